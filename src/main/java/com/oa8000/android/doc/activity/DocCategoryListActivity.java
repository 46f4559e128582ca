package com.oa8000.android.doc.activity;

import android.os.Bundle;
import android.view.View;

import com.oa8000.android.common.activity.BaseAct;
import com.oa8000.androidphone.R;

/**
 * 文档中心的一个分类（extra bundle：listCategory、titleName）；浏览由文档中心一起完成
 */
public class DocCategoryListActivity extends BaseAct implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowHeadImage(false);
		setContentView(R.layout.title_only_layout);
		initNavigation();
		moduleNameTextView.setText(getIntent().getBundleExtra("bundle").getString("titleName"));
		pullDownImageView.setVisibility(View.GONE);
		leftPartImageView.setImageResource(R.drawable.left_back);
		leftPartLinearLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		doBackAnim();
	}
}
