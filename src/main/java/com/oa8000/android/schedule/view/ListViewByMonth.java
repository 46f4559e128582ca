/*
 * Extends ListView so that, with pull handling on, a downward drag that starts with the list at
 * its very top is handed to a parent ViewGroup and reported through the move callback.
 * dispatchTouchEvent records the Y of the down and latest move events and, on each event, decides
 * from them whether the parent may intercept. Nothing changes for the parent unless
 * setPullFlg(true) and setParentScrollView have been called.
 */
package com.oa8000.android.schedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 名称：ListView 适用于月视图 功能：适用于月视图，解决MonthView与ListView手势冲突问题。
 */
public class ListViewByMonth extends ListView {

    /**
     * System touch slop in pixels; a drag no longer than this never releases the gesture to the
     * parent.
     */
    private int mTouchSlop;
    private boolean mDragging = false;
    private float mLastMotionY;
    private float mStartMotionY = 0;
    private boolean mDisallow;
    private boolean isPullFlg;
    private ViewGroup mParentScrollView;
    private ListViewMoveAnimInterface listViewMoveAnimInterface;

    public interface ListViewMoveAnimInterface {

        /**
         * listView滚动
         */
        public void moveAnim();
    }

    public ListViewByMonth(Context context) {
        super(context);
        init(context);
    }

    public ListViewByMonth(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListViewByMonth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setParentScrollView(ViewGroup parentScrollView) {
        this.mParentScrollView = parentScrollView;
    }

    public void setPullFlg(boolean isPullFlg) {
        this.isPullFlg = isPullFlg;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The default keeps the parent from intercepting; only the pull-at-top case below clears
        // it.
        mDisallow = true;
        if (isPullFlg) {
            if (mDragging) {
                // Uses the Y stored by the previous event, because the switch below updates it
                // afterwards. Example with slop 8: start 100 and last 120 give -20, which is past
                // the slop and negative, so the finger has moved down.
                final float y = mStartMotionY - mLastMotionY;
                if (Math.abs(y) > mTouchSlop && y < 0 && getFirstVisiblePosition() == 0) {
                    View view = getChildAt(0);
                    // The first child's top must be exactly 0, so a list scrolled even one pixel
                    // into item 0 keeps the gesture.
                    if (view != null && view.getTop() == 0) {
                        mDisallow = false;
                        // Runs on every event while the condition holds, not once per gesture.
                        if (listViewMoveAnimInterface != null) {
                            listViewMoveAnimInterface.moveAnim();
                        }
                    }
                }
            }
            // Pointer down and up actions of extra fingers match no case and leave the recorded
            // state as it is.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastMotionY = ev.getY();
                    mStartMotionY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    mLastMotionY = ev.getY();
                    if (!mDragging) {
                        mDragging = true;
                    }
                    break;
            }
            // Sent on every event while pull handling is on, so the parent's intercept state
            // follows the latest decision.
            if (mParentScrollView != null) {
                mParentScrollView.requestDisallowInterceptTouchEvent(mDisallow);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setListViewMoveAnimInterface(ListViewMoveAnimInterface listViewMoveAnimInterface) {
        this.listViewMoveAnimInterface = listViewMoveAnimInterface;
    }
}
