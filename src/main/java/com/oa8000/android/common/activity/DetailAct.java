/*
 * Base for detail screens. testBottomHeight records the screen height and the natural height of
 * the bottom menu, and onActivityResult passes every successful result that carries data to the
 * subclass's getEditContent.
 */
package com.oa8000.android.common.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 详细界面的基类：可展开的底部菜单，其他界面传回的编辑内容
 */
public abstract class DetailAct extends BaseAct implements View.OnClickListener {
	// 底部菜单（两行，平时只露出第一行）
	protected LinearLayout changeBottomLinearLayout;
	// 界面高度、底部菜单高度
	protected int frameHeight;
	protected int bottomHeight;

	/**
	 * 计算界面和底部菜单（changeBottomLinearLayout）的高度
	 */
	protected void testBottomHeight() {
		frameHeight = getResources().getDisplayMetrics().heightPixels;
		// An exact screen width and an unspecified height give the menu's full height even before
		// layout; changeBottomLinearLayout must be assigned first.
		changeBottomLinearLayout.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.UNSPECIFIED);
		bottomHeight = changeBottomLinearLayout.getMeasuredHeight();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code qualifies, but cancelled results and results without data are dropped.
		if (resultCode == RESULT_OK && data != null) {
			getEditContent(data);
		}
	}

	/**
	 * 其他界面传回的内容
	 */
	protected abstract void getEditContent(Intent data);
}
