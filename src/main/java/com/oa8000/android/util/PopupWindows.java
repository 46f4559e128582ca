/*
 * Wraps a PopupWindow that fills the width, wraps its height, has a transparent background and
 * closes on outside touches. Subclasses set the content with setContentView and must call preShow
 * before showing; preShow throws if no content was set. Callers register views through
 * setIsTransparent; setTransparent dims them, and setBackgroundResume undoes the dimming.
 */
package com.oa8000.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 弹出窗口的基类：内容视图、点击外部关闭、弹出时使背景变暗
 */
public class PopupWindows {
	protected Context mContext;
	protected PopupWindow mWindow;
	protected View mRootView;
	// 弹出时变暗的背景（设置了哪个就使哪个变暗）
	protected LinearLayout linearLayout;
	protected RelativeLayout relativeLayout;
	protected TextView textView;

	public PopupWindows(Context context) {
		mContext = context;
		mWindow = new PopupWindow(context);
		mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mWindow.setTouchable(true);
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
	}

	/**
	 * 显示前：内容视图必须已设定
	 */
	protected void preShow() {
		if (mRootView == null) {
			throw new IllegalStateException("setContentView was not called");
		}
		mWindow.setContentView(mRootView);
	}

	public void setContentView(View root) {
		mRootView = root;
		mWindow.setContentView(root);
	}

	public void dismiss() {
		mWindow.dismiss();
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		mWindow.setOnDismissListener(listener);
	}

	/**
	 * The overloads work by view type, and registering again replaces the earlier view of that
	 * type.
	 */
	public void setIsTransparent(TextView textView) {
		this.textView = textView;
	}

	public void setIsTransparent(LinearLayout linearLayout) {
		this.linearLayout = linearLayout;
	}

	public void setIsTransparent(RelativeLayout relativeLayout) {
		this.relativeLayout = relativeLayout;
	}

	/**
	 * 背景变暗
	 */
	public void setTransparent(Activity activity) {
		// linearLayout comes first: relativeLayout is dimmed only when no linear layout is set,
		// while textView is dimmed on its own either way.
		if (null != linearLayout) {
			linearLayout.setBackgroundColor(Color.BLACK);
			// Alpha 0.2 makes the whole view, children included, 20% opaque over a black
			// background.
			linearLayout.setAlpha(0.2f);
		} else if (null != relativeLayout) {
			relativeLayout.setBackgroundColor(Color.BLACK);
			relativeLayout.setAlpha(0.2f);
		}
		if (null != textView) {
			textView.setBackgroundColor(Color.BLACK);
			textView.setAlpha(0.2f);
		}
	}

	/**
	 * 背景恢复
	 */
	public void setBackgroundResume(Activity activity) {
		// Resets every registered view, including a relativeLayout that setTransparent skipped
		// because a linearLayout was set.
		for (View view : new View[] { linearLayout, relativeLayout, textView }) {
			if (view != null) {
				view.setBackgroundColor(Color.TRANSPARENT);
				view.setAlpha(1f);
			}
		}
	}
}
