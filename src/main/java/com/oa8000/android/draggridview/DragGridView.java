/*
 * Lets the user reorder a grid: a long press marks an item as dragged, and each move over another
 * cell swaps the two through the adapter, which must be a DragAdapter.
 */
package com.oa8000.android.draggridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.oa8000.android.setting.adapter.DragAdapter;

/**
 * 可拖动排序的GridView：长按一项后拖到其他位置，DragAdapter随之调整顺序
 */
public class DragGridView extends GridView {
	// 正在拖动的项的位置，没有拖动时为INVALID_POSITION
	private int dragPosition = INVALID_POSITION;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragPosition = position;
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Swaps happen one cell at a time as the finger passes: dragging from 2 to 4 via 3
			// calls exchange(2,3) then exchange(3,4), and dragPosition follows the moved item.
			if (position != INVALID_POSITION && position != dragPosition) {
				((DragAdapter) getAdapter()).exchange(dragPosition, position);
				dragPosition = position;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragPosition = INVALID_POSITION;
			break;
		}
		// While a drag is active every event is consumed, so scrolling and clicks are off until up
		// or cancel ends it.
		return true;
	}
}
