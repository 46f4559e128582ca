/*
 * Extends ScrollView so that a ViewFlipper, set through setViewFlipper before any touch arrives,
 * is kept from intercepting touches that reach this view while a gesture is under way.
 */
package com.oa8000.android.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

/**
 * 名称：ScrollView 适用于月视图 功能：适用于月视图，ScrollView与ViewFlipper滑动冲突问题。
 */
public class ScrollViewByMonth extends ScrollView {

    private ViewFlipper flipper;

    public ScrollViewByMonth(Context context) {
        this(context, null);
    }

    public ScrollViewByMonth(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollViewByMonth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewFlipper(ViewFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling the gesture lets the flipper intercept again.
                flipper.requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                flipper.requestDisallowInterceptTouchEvent(true);
                break;
        }
        // Returns false without calling ScrollView's onTouchEvent, so this view reports the touch
        // as not handled.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Set on every event before the ScrollView sees it, so flipper must be non-null by the
        // first touch.
        flipper.requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
