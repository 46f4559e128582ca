/*
 * A grid that measures itself tall enough to show every row, so it can sit inside a scrolling
 * parent.
 */
package com.oa8000.android.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 阅读记录的网格：在列表中显示全部行（不自己滚动）
 */
public class ReadRecordView extends GridView {

	public ReadRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge size lets the grid report its full content height; the shift
		// by 2 keeps the size clear of the MeasureSpec mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
