/*
 * One editor with a back and a save button. Save checks the text and returns it with the extras of
 * the opening intent, while back finishes without a result.
 */
package com.oa8000.android.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.oa8000.android.util.CommToast;
import com.oa8000.androidphone.R;

/**
 * 回复（反馈）内容编辑：由详细界面的功能条（SwitchFunctionBar）的回复按钮打开。
 * 传入operateType（回复的操作）、modelType（模块）、taskProgressFlg（任务进展时），
 * 保存时原样交回，并加上输入的内容replyContent，由打开它的界面提交。
 */
public class ReplyCreateActivity extends BaseAct implements View.OnClickListener {
	private EditText replyContentEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示头像
		super.setShowHeadImage(false);
		setContentView(R.layout.reply_create_layout);
		initNavigation();
		moduleNameTextView.setText(R.string.replyCreateTitle);
		pullDownImageView.setVisibility(View.GONE);
		leftPartImageView.setImageResource(R.drawable.left_back);
		leftPartLinearLayout.setOnClickListener(this);
		rightPartTextView.setVisibility(View.VISIBLE);
		rightPartTextView.setText(R.string.commonSave);
		rightPartTextView.setOnClickListener(this);
		replyContentEditText = (EditText) findViewById(R.id.reply_content_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_part_layout:// 返回
			// A plain finish, with no return animation and no result, so the caller sees
			// RESULT_CANCELED.
			finish();
			break;
		case R.id.right_part:// 保存
			String content = replyContentEditText.getText().toString();
			// Whitespace-only input is refused with a toast and the screen stays open; the saved
			// text itself is not trimmed.
			if ("".equals(content.trim())) {
				CommToast.show(this, R.string.replyInputContent);
				return;
			}
			Intent intent = new Intent();
			// Copying the incoming extras returns operateType, modelType and taskProgressFlg
			// unchanged, along with anything else the caller passed.
			intent.putExtras(getIntent());
			intent.putExtra("replyContent", content);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
