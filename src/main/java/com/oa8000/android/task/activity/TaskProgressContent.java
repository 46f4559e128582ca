/*
 * Edits one task progress value: the passed text fills the field, and saving parses it. A value
 * outside 0 to 100 is refused with a toast; otherwise the screen finishes with the value and the
 * unchanged submit flag.
 */
package com.oa8000.android.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.oa8000.android.common.activity.BaseAct;
import com.oa8000.android.util.CommToast;
import com.oa8000.androidphone.R;

/**
 * 任务进展编辑：由功能条（SwitchFunctionBar）的进展按钮打开，传入当前进展taskProgress和
 * 提交标志taskSubmitProgress。保存时交回新的进展taskProgress（0～100）和提交标志，
 * 打开它的界面以saveTaskFeedBack的进展参数提交。
 */
public class TaskProgressContent extends BaseAct implements View.OnClickListener {
	private EditText progressEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示头像
		super.setShowHeadImage(false);
		setContentView(R.layout.task_progress_content);
		initNavigation();
		moduleNameTextView.setText(R.string.taskProgressTitle);
		pullDownImageView.setVisibility(View.GONE);
		leftPartImageView.setImageResource(R.drawable.left_back);
		leftPartLinearLayout.setOnClickListener(this);
		rightPartTextView.setVisibility(View.VISIBLE);
		rightPartTextView.setText(R.string.commonSave);
		rightPartTextView.setOnClickListener(this);
		progressEditText = (EditText) findViewById(R.id.task_progress_edit);
		// 初始进展
		progressEditText.setText(getIntent().getStringExtra("taskProgress"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_part_layout:// 返回
			// Finishing without setResult gives the caller RESULT_CANCELED.
			finish();
			break;
		case R.id.right_part:// 保存
			int progress;
			try {
				progress = Integer.parseInt(progressEditText.getText().toString().trim());
			} catch (NumberFormatException e) {
				// Empty or non-numeric input becomes -1 so the range check rejects it; "050"
				// parses to 50 and is returned as "50".
				progress = -1;
			}
			if (progress < 0 || progress > 100) {
				CommToast.show(this, R.string.taskProgressInputError);
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("taskProgress", String.valueOf(progress));
			// Passed back as received, or false when the extra was absent; this screen never
			// changes it.
			intent.putExtra("taskSubmitProgress", getIntent().getBooleanExtra("taskSubmitProgress", false));
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
