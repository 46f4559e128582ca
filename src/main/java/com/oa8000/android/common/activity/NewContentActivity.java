/*
 * Edits a block of text passed in the title and content extras. The confirm button returns the
 * text tagged as NewContentActivity, back returns nothing, and both leave with the return
 * animation.
 */
package com.oa8000.android.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.oa8000.androidphone.R;

/**
 * 内容编辑：extra title、content、skipFlg（"msg"：回复、转发的内容，光标在开头），完成时传回content
 */
public class NewContentActivity extends BaseAct implements View.OnClickListener {
	private EditText contentEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowHeadImage(false);
		setContentView(R.layout.new_content);
		initNavigation();
		moduleNameTextView.setText(getIntent().getStringExtra("title"));
		pullDownImageView.setVisibility(View.GONE);
		leftPartImageView.setImageResource(R.drawable.left_back);
		leftPartLinearLayout.setOnClickListener(this);
		rightPartTextView.setText(R.string.commonSure);
		rightPartTextView.setVisibility(View.VISIBLE);
		rightPartTextView.setOnClickListener(this);
		contentEditText = (EditText) findViewById(R.id.content_edit);
		String content = getIntent().getStringExtra("content");
		// A missing content extra starts an empty editor.
		contentEditText.setText(content == null ? "" : content);
		// For skipFlg "msg" the cursor sits before the text; otherwise it sits after it, so with
		// 12 characters it is placed at 12.
		contentEditText.setSelection("msg".equals(getIntent().getStringExtra("skipFlg")) ? 0 : contentEditText.length());
	}

	@Override
	public void onClick(View v) {
		// Any other click counts as back: no result is set, so the caller receives RESULT_CANCELED
		// and result handlers that need RESULT_OK ignore it.
		if (v.getId() == R.id.right_part) {
			Intent intent = new Intent();
			intent.putExtra("activityType", "NewContentActivity");
			intent.putExtra("content", contentEditText.getText().toString());
			setResult(RESULT_OK, intent);
		}
		doBackAnim();
	}
}
