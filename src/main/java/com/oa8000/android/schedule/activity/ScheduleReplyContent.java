/*
 * Edits a schedule content text passed in through the "content" extra and hands the edited text
 * back to the caller. Saving non-blank text returns RESULT_OK with "replyContent" and the incoming
 * "returnFlag" echoed back. Saving blank text shows an alert and stays on the screen. Going back
 * closes at once when the text is blank or unchanged; otherwise a PromptOkCancel asks first, and
 * its OK closes without setting a result.
 */
package com.oa8000.android.schedule.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android.common.activity.BaseAct;
import com.oa8000.android.util.PromptOkCancel;
import com.oa8000.androidphone.R;

/**
 *
 * 日程内容编辑
 *
 */
public class ScheduleReplyContent extends BaseAct implements View.OnClickListener {

	private AlertDialog.Builder dialog;
	private EditText replyCreateContent;
	private String returnFlag = "";
	/**
	 * Keeps the text as it was passed in; doBack compares the trimmed edit box against it to
	 * decide whether there are unsaved changes.
	 */
	private String content = "";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示头像
		super.setShowHeadImage(false);
		setContentView(R.layout.schedule_edit_content);
		init();
	}

	private void init() {

		navigationRelativeLayout = (RelativeLayout) findViewById(R.id.navigation);
		moduleNameTextView = (TextView) findViewById(R.id.module_name);
		moduleNameTextView.setText(R.string.scheduleContent);

		pullDownImageView = (ImageView) findViewById(R.id.pull_down);
		pullDownImageView.setVisibility(View.GONE);

		leftPartImageView = (ImageView) findViewById(R.id.left_part_img);
		leftPartImageView.setVisibility(View.VISIBLE);
		leftPartImageView.setImageResource(R.drawable.left_back);
		leftPartLinearLayout = (LinearLayout) findViewById(R.id.left_part_layout);
		leftPartLinearLayout.setOnClickListener(this);
		rightPartTextView = (TextView) findViewById(R.id.right_part);
		rightPartTextView.setVisibility(View.VISIBLE);
		rightPartTextView.setText(R.string.commonSave);
		rightPartTextView.setOnClickListener(this);

		replyCreateContent = (EditText) findViewById(R.id.reply_content_content);
		// 初始化内容
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent, so the empty defaults above are
		// replaced either way.
		returnFlag = intent.getStringExtra("returnFlag");
		content = intent.getStringExtra("content");
		replyCreateContent.setText(content);
		if ("schedule_view".equals(returnFlag)) {
			moduleNameTextView.setText(R.string.scheduleContent);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_part_layout:// 返回
				doBack();
				break;
			case R.id.right_part:
				saveReply();
				break;
			default:
				break;
		}

	}

	// 如果回复内容为空
	private void saveReply() {
		// The text is trimmed first, so whitespace-only input such as "   " counts as empty.
		if ("".equals(replyCreateContent.getText().toString().trim())) {
			dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.commonAlert)
					.setMessage(R.string.commonEditContent).create();
			// Flag 0 matches neither branch of DialogOnClick, so OK only dismisses the alert and
			// the editor stays open with its text.
			dialog.setPositiveButton(R.string.commonSure, new DialogOnClick(0));
			dialog.show();
		} else {
			goBack();
		}

	}

	// 返回
	private void doBack() {
		// The trimmed edit text is compared with the untrimmed original, so if the original was
		// "abc" and the edit is "abc  ", it counts as unchanged and the screen closes without
		// asking.
		if ("".equals(replyCreateContent.getText().toString().trim())
				|| content.equals(replyCreateContent.getText().toString()
						.trim())) {
			// 如果输入框为空或内容没变放回到上个页面
			finish();
		} else {
			CustomFileSavePromptOkCancel customPromptOkCancel = new CustomFileSavePromptOkCancel(
					ScheduleReplyContent.this);
			customPromptOkCancel.show(R.string.commonAlert,
					getResources().getString(R.string.commonIfCancelOperate));
		}

	}

	class CustomFileSavePromptOkCancel extends PromptOkCancel {

		int state;

		public CustomFileSavePromptOkCancel(final Context context) {
			super(context);

		}

		@Override
		protected void onOk() {
			// No result is set before finishing, so the caller receives the default canceled
			// result and the edit is dropped.
			ScheduleReplyContent.this.finish();
		}
	}

	/**
	 * 对话框点击事件
	 * */
	class DialogOnClick implements DialogInterface.OnClickListener {

		int flg = -1;

		/**
		 * @param flg
		 *            1：设置返回结果并结束当前界面 2：结束当前界面
		 */
		public DialogOnClick(final int flg) {
			this.flg = flg;
		}

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			// Flag 1 returns RESULT_OK with an empty intent, flag 2 closes without a result, and
			// any other value only dismisses the dialog.
			if (flg == 1) {
				Intent intent = new Intent();
				ScheduleReplyContent.this.setResult(RESULT_OK, intent);// 返回，并设置返回标记
				ScheduleReplyContent.this.finish();

			} else if (flg == 2) {
				ScheduleReplyContent.this.finish();
			}

			dialog.dismiss();
		}
	}

	// 执行跳转
	private void goBack() {
		Intent intent = new Intent();
		// The untrimmed text is returned, so leading and trailing spaces the user typed are kept.
		intent.putExtra("replyContent", replyCreateContent.getText().toString());
		// Echoes the flag received in onCreate, which is null if the caller passed none.
		intent.putExtra("returnFlag", returnFlag);
		ScheduleReplyContent.this.setResult(RESULT_OK, intent);// 返回，并设置返回标记
		ScheduleReplyContent.this.finish();
	}
}
