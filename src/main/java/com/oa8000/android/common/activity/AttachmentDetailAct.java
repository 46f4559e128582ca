/*
 * Shows one attachment, given by the url extra, in a zoomable AttachmentWebView, with the file
 * name as title and the back area closing the screen with the return animation.
 */
package com.oa8000.android.common.activity;

import android.os.Bundle;
import android.view.View;

import com.oa8000.android.common.view.AttachmentWebView;
import com.oa8000.androidphone.R;

/**
 * 查看附件或图片：extra url（网址或本地文件）显示在AttachmentWebView中
 */
public class AttachmentDetailAct extends BaseAct implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowHeadImage(false);
		setContentView(R.layout.attachment_detail);
		initNavigation();
		String url = getIntent().getStringExtra("url");
		// The title is the text after the last slash, so "/sdcard/docs/a.pdf" shows "a.pdf"; a url
		// with no slash shows whole.
		moduleNameTextView.setText(url.substring(url.lastIndexOf('/') + 1));
		pullDownImageView.setVisibility(View.GONE);
		leftPartImageView.setImageResource(R.drawable.left_back);
		leftPartLinearLayout.setOnClickListener(this);
		AttachmentWebView webView = (AttachmentWebView) findViewById(R.id.attachment_web_view);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl(url.startsWith("/") ? "file://" + url : url);
	}

	@Override
	public void onClick(View v) {
		doBackAnim();
	}
}
