/*
 * Pages through a long, fixed strip of day views. Position 500, the middle of 1000 pages, is the
 * date held by a no-argument OaPubDateManager, and each step away adds or subtracts one day. Each
 * page's view comes from the owning ScheduleShowListActivity's createDayView. It is cached per
 * position in one of two maps, one for the user's own calendar and one for another's, chosen by
 * checkOtherCalendar. Date managers are cached per position in dateMap, so each page's date is
 * worked out once.
 */
package com.oa8000.android.schedule.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.oa8000.android.schedule.activity.ScheduleShowListActivity;
import com.oa8000.android.util.OaPubDateManager;

import java.util.HashMap;
import java.util.List;

/**
 *
 * 业务描述：日程日视图翻页adaper
 *
 */
public class ScheduleDayViewPagerAdapter extends PagerAdapter {
    private Context mContext;

    /**
     * 显示当前周的日视图的activity
     */
    private ScheduleShowListActivity scheduleDayViewActivity;

    /**
     * 当前周的日视图的时间
     */
    public List<Integer> listDate;

    /**
     * Cache of own-calendar views; clearViewMap empties only this map, so views in viewOtherMap
     * survive it.
     */
    private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();

    private HashMap<Integer, View> viewOtherMap = new HashMap<Integer, View>();
    private HashMap<Integer, OaPubDateManager> dateMap = new HashMap<Integer, OaPubDateManager>();
    private OaPubDateManager opdm;
    public boolean checkOtherCalendar = false;

    /**
     * 构造方法
     */
    public ScheduleDayViewPagerAdapter(Context context, ScheduleShowListActivity scheduleDayViewActivity) {
        // listDate stays null with this constructor; none of this adapter's own methods read it.
        this(null, context, scheduleDayViewActivity);
    }

    /**
     * 构造方法
     */
    public ScheduleDayViewPagerAdapter(List<Integer> listDate, Context context,
                                       ScheduleShowListActivity scheduleDayViewActivity) {
        super();
        this.listDate = listDate;
        mContext = context;
        this.scheduleDayViewActivity = scheduleDayViewActivity;
        if (opdm == null) {
            opdm = new OaPubDateManager();
        }
        // The centre page is seeded with opdm itself, because getDateManagerFromPosition matches
        // neither branch at offset zero and would otherwise store null for it.
        dateMap.put(getCount() / 2, opdm);
    }

    public void setCheckOtherCalendar(final boolean state) {
        checkOtherCalendar = state;
    }

    @Override
    public int getCount() {
        // With 1000 pages and the start day at 500, the user can swipe 500 days back (to 0) and
        // 499 days forward (to 999).
        return 1000;
    }

    /**
     * @param view
     *            View
     * @param object
     *            Object
     * @return
     */
    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == (View) object;
    }

    public void clearViewMap(){
        if(viewMap!=null){
            viewMap.clear();
        }
    }

    /**
     * @param container
     *            ViewGroup
     * @param position
     *            int
     * @return
     */
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final OaPubDateManager dm = getDateManagerFromPosition(position);

        HashMap<Integer, View> curViewMap = viewMap;
        // The flag is read when a page is instantiated, so pages already built keep the view of
        // the calendar that was selected then.
        if (checkOtherCalendar) {
            curViewMap = viewOtherMap;
        }
        View view = null;
        // destroyItem removes a view from the container but keeps it cached here, so the same view
        // can be added again when its page returns.
        if (curViewMap.get(position) == null) {
            view = scheduleDayViewActivity.createDayView(dm, checkOtherCalendar);
            curViewMap.put(position, view);
        } else {
            view = curViewMap.get(position);
        }

        container.addView(view);
        return view;
    }

    /**
     * 根据当前position获取日期情况
     * @param position
     * @return
     */
    private OaPubDateManager getDateManagerFromPosition(int position) {
        OaPubDateManager startDate;
        if (dateMap.containsKey(position)) {
            startDate = dateMap.get(position);
        } else {
            startDate = null;
            // Example: position 503 gives opdm.addDay(3) and position 497 gives opdm.subDay(3).
            if (position - getCount() / 2 > 0) {
                int addIndex = position - getCount() / 2;
                startDate = new OaPubDateManager(opdm.addDay(addIndex));
            } else if (position - getCount() / 2 < 0) {
                int addIndex = getCount() / 2 - position;
                startDate = new OaPubDateManager(opdm.subDay(addIndex));
            }
            // Caching means a later call for the same position returns the same date manager.
            dateMap.put(position, startDate);
        }

        return startDate;
    }

    /**
     * @param container
     *            ViewGroup
     * @param position
     *            int
     * @param object
     *            Object
     */
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

}
