package com.oa8000.android.common.activity;

import android.os.Bundle;
import android.view.View;

import com.oa8000.androidphone.R;

/**
 * 从文档中心选择文件作为附件（文档中心的浏览由文档中心一起完成）：选好的文件的JSON交给uploadFileFromDocCenter
 */
public class UploadDocCenterFileListAct extends BaseAct implements View.OnClickListener {
	// 打开本界面的添加附件面板设定的回调
	public static UploadFileFromDocCenter uploadFileFromDocCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowHeadImage(false);
		setContentView(R.layout.title_only_layout);
		initNavigation();
		moduleNameTextView.setText(R.string.menuFileCenter);
		pullDownImageView.setVisibility(View.GONE);
		leftPartImageView.setImageResource(R.drawable.left_back);
		leftPartLinearLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		doBackAnim();
	}

	public interface UploadFileFromDocCenter {
		/**
		 * @param uploadFileNameAryJArrayString 选择的文件（附件JSON数组）
		 */
		void uploadFileFromDocCenter(String uploadFileNameAryJArrayString);
	}
}
