package com.oa8000.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 滚动到头时可以多拉出一段（回弹）的ListView
 */
public class BounceListView extends ListView {
	private static final int MAX_OVERSCROLL_DP = 60;

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
			int maxOverScrollY, boolean isTouchEvent) {
		int max = (int) (MAX_OVERSCROLL_DP * getResources().getDisplayMetrics().density);
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, max, isTouchEvent);
	}
}
