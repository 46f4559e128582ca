/*
 * A text view the user drags with touch events. autoMouse turns each event into an offset, and
 * setLocation moves the view's frame by that offset. The frame is clamped so it stays right of the
 * left edge, below a 60dp top band and above a bottom margin chosen by the attach flag.
 * moveImageView slides the view to the right screen edge with an animation.
 */
package com.oa8000.android.more.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.TextView;

import com.oa8000.android.util.Util;

/**
 * 浮动视图
 *
 */
public class CustomFloatingView extends TextView{
	
	// 触点
	private float afterY, afterX;
	//元素宽、高
	private int width, height;
	// 动态移动控制切换变量
	private boolean switchFlg;
	private int screenW;
	
	/**
	 * 底部边距标记，true 时底部留出80dp，false 时底部留出25dp
	 */
	private boolean isAttachFlg = true;
	
	/**
	 * @param context 上下文
	 */
	public CustomFloatingView(Context context) {
		super(context);
	}
	
	/**
	 * @param context 上下文
	 * @param attrs Attr属性
	 */
	public CustomFloatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * @param context 上下文
	 * @param attrs Attr属性
	 * @param defStyle 样式编号
	 */
	public CustomFloatingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
	}
	
	/**
	 * 设置底部边距标记
	 * @param attachFlg true 底部留出80dp，false 底部留出25dp
	 */
	public void setAttachFlg(boolean attachFlg){
		isAttachFlg = attachFlg;
	}
	
	/**
	 * 设置View显示位置
	 * @param deltaX X
	 * @param deltaY Y
	 */
	public void setLocation(int deltaX, int deltaY) {
		// left、Top、right、bottom分别为左上右下角坐标
		int left = this.getLeft() + deltaX;
		if (left < 0) {
			left = 0;
		}
		int right = this.getRight() + deltaX;
		if (right < width) {
			right = width;
		}
		int top = this.getTop() + deltaY;
		int bottom = this.getBottom() + deltaY;
		
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) getContext()).getWindowManager()
				.getDefaultDisplay().getMetrics(metric);
		
		int frameHeight = metric.heightPixels ;
		// The vertical clamps keep the height fixed by recomputing the opposite edge. At density 2
		// with a height of 100px, a top of 50 becomes 120 (60dp) and the bottom becomes 220.
		if (top < Util.dip2px(getContext(), 60)) {
			top = Util.dip2px(getContext(), 60);
			bottom = top + height;
		}
		
		//根据标记限制底部位置
		if(isAttachFlg){
			// The 80dp or 25dp bottom margin is measured from the full display height in pixels.
			if (bottom > frameHeight - Util.dip2px(getContext(), 80)) {
				bottom = frameHeight - Util.dip2px(getContext(), 80);
				top = bottom - height;
			}
		}else{
			if (bottom > frameHeight - Util.dip2px(getContext(), 25)) {
				bottom = frameHeight - Util.dip2px(getContext(), 25);
				top = bottom - height;
			}
		}
		
		setFrame(left, top, right, bottom);
	}

	/**
	 * 移动到屏幕右侧
	 * @param activity 当前activity
	 * @param X 
	 */
	public void moveImageView(Activity activity, int X) {
		int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		// The animation runs for 1000 ms and moves x so that the view's right edge meets the
		// display width.
		animate().setDuration(1000);
		animate().x(screenWidth - getWidth());
		animate().start();
	}

	// touch事件自动跟踪控制
	public void autoMouse(MotionEvent event) {
		
		// The size is cached only on the first touch, and switchFlg is never cleared, so later
		// size changes do not reach setLocation's clamps; until then width is 0.
		if (!switchFlg) {
			//控件宽度
			width = getWidth();
			//控件高度
			height = getHeight();
			//控制变量切换成  true
			switchFlg = true;
		}
		// The offset puts the view one width left of the touch x and 30px above the touch y.
		afterX = event.getX() - getWidth();
		afterY = event.getY() - 30;
		setLocation((int) afterX, (int) afterY);
		postInvalidate();
	}
}
