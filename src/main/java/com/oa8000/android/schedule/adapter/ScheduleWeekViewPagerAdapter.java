/*
 * Pages through weeks on a ViewPager with 1000 positions, where the middle position 500 holds the
 * starting OaPubDateManager and each other position is offset from it in whole weeks.
 * getDateManagerFromPosition computes a manager per position and caches it in dateMap.
 * instantiateItem hands that manager, with the optional date, to the activity's createWeekDayView
 * and caches the resulting view in viewMap.
 */
package com.oa8000.android.schedule.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.oa8000.android.schedule.activity.ScheduleShowListActivity;
import com.oa8000.android.util.OaPubDateManager;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ScheduleWeekViewPagerAdapter extends PagerAdapter {

    /**
     * Views keyed by position; they stay here after destroyItem, so a revisited page reuses its
     * old view until clearViewMap runs.
     */
    public HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
    private HashMap<Integer, OaPubDateManager> dateMap = new HashMap<Integer, OaPubDateManager>();
    public List<Integer> listDate;
    private Context mContext;
    private ScheduleShowListActivity scheduleDayViewActivity;
    private Date date;
    private OaPubDateManager opdm;

    public ScheduleWeekViewPagerAdapter(List<Integer> listDate, Context mContext, ScheduleShowListActivity
            scheduleDayViewActivity) {
        this.listDate = listDate;
        this.mContext = mContext;
        this.scheduleDayViewActivity = scheduleDayViewActivity;
        if (opdm == null) {
            opdm = new OaPubDateManager();
        }
        // Seeds the middle position, 1000 / 2 = 500, with opdm, so that page takes the dateMap
        // branch and needs no offset.
        dateMap.put(getCount() / 2, opdm);
    }

    public ScheduleWeekViewPagerAdapter(Context mContext, ScheduleShowListActivity scheduleDayViewActivity, Date date) {
        // Passes a null week list and then stores date, which every later createWeekDayView call
        // receives.
        this(null, mContext, scheduleDayViewActivity);
        this.date = date;
    }

    @Override
    public int getCount() {
        return 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == (View) obj;
    }

    public void clearViewMap() {
        if (viewMap != null) {
            viewMap.clear();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        OaPubDateManager currentDateManager = getDateManagerFromPosition(position);
        if (viewMap.get(position) == null) {
            view = scheduleDayViewActivity.createWeekDayView(currentDateManager,date);
            viewMap.put(position, view);
        } else {
            view = viewMap.get(position);
        }
        container.addView(view);
        return view;
    }

    public OaPubDateManager getDateManagerFromPosition(int position) {
        int days = 0;
        OaPubDateManager currentDateManager = null;
        if (dateMap.containsKey(position)) {
            currentDateManager = dateMap.get(position);
        } else {
            // each page is one week away from the middle page
            if (position - (getCount() / 2) > 0) {
                // Example: position 503 gives (503 - 500) * 7 = 21 days through addDay; position
                // 498 gives (500 - 498) * 7 = 14 days through subDay.
                days = (position - (getCount() / 2)) * 7;
                currentDateManager = new OaPubDateManager(opdm.addDay(days));
            } else if (position - (getCount() / 2) < 0) {
                days = ((getCount() / 2) - position) * 7;
                currentDateManager = new OaPubDateManager(opdm.subDay(days));
            }
            dateMap.put(position, currentDateManager);
        }
        return currentDateManager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view from the container; the view and its date manager stay cached for
        // reuse.
        container.removeView(viewMap.get(position));
    }
}
