/*
 * Intercepts touches in dispatchTouchEvent, remembering the down point and judging the gesture on
 * lift; every other event goes through normal dispatch.
 */
package com.oa8000.android.slide.util;

import android.view.MotionEvent;

import com.oa8000.android.common.activity.BaseAct;

/**
 * 可以向右滑动关闭的界面：从左向右滑过屏幕宽度的三分之一时返回上一个界面
 */
public class SwipeBackActivity extends BaseAct {
	// 按下的位置
	private float downX;
	private float downY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float distanceX = ev.getX() - downX;
			// 横向滑动（比纵向距离长）且超过宽度的三分之一
			if (distanceX > getWindow().getDecorView().getWidth() / 3 && distanceX > Math.abs(ev.getY() - downY)) {
				doBackAnim();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
