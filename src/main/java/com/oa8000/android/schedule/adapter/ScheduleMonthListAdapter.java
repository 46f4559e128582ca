/*
 * Binds a list of CalendarVOModel entries to calendar_list_item rows for a month list. getView
 * fills each row in four steps: a time label chosen by the entry's circle type, an owner label
 * taken from userList when others' schedules are shown, the memo as title, and a finish marker.
 * The marker depends on state, parent id, the activity's shared cycleMap and the adapter's
 * OaPubDateManager day. Rows are recycled through a holder kept in each view's tag.
 */
package com.oa8000.android.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android.schedule.activity.ScheduleShowListActivity;
import com.oa8000.android.schedule.model.CalendarVOModel;
import com.oa8000.android.util.OaPubDateManager;
import com.oa8000.androidphone.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleMonthListAdapter extends BaseAdapter {
    /**
     * Starts empty and is replaced only by a non-null constructor list, so getCount never sees
     * null; a passed list is kept by reference, so the adapter and caller share it.
     */
    private List<CalendarVOModel> mData = new ArrayList<CalendarVOModel>();
    private Context mContext;
    private String[] userList;
    private boolean isCheckOtherFlg = false;
    /**
     * One 24-hour formatter shared by all rows, so 9:05 and 13:30 render as "09:05-13:30".
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
    private OaPubDateManager dateManager;
    private ListView monthListView;

    public ScheduleMonthListAdapter(Context mContext, List<CalendarVOModel> mData,
                                    String[] userList, boolean checkOther,OaPubDateManager opdm,ListView monthListView) {
        if (mData != null) {
            this.mData = mData;
        }
        this.mContext = mContext;
        this.userList = userList;
        this.isCheckOtherFlg = checkOther;
        this.dateManager = opdm;
        this.monthListView = monthListView;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Empties the list in place, which is the caller's own list when one was passed in; nothing is
     * notified here, so the caller must refresh the view.
     */
    public void clearData() {
        if (mData != null) {
            mData.clear();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer, not the CalendarVOModel at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterItemHolder holder = null;
        int type = 0;
        // Inflate and look up the views only for a new row; a recycled row brings its holder back
        // through getTag.
        if (convertView == null) {
            holder = new AdapterItemHolder();
            convertView = View.inflate(mContext, R.layout.calendar_list_item, null);
            holder.mType = (TextView) convertView.findViewById(R.id.calendar_list_type);
            holder.mOther = (TextView) convertView.findViewById(R.id.calendar_list_other);
            holder.mTitle = (TextView) convertView.findViewById(R.id.calendar_list_title);
            holder.finishImage = (ImageView) convertView.findViewById(R.id.calendar_list_finish);
            convertView.setTag(holder);
        } else {
            holder = (AdapterItemHolder) convertView.getTag();
        }
        CalendarVOModel item = mData.get(position);
        type = item.getCalendarCircleType();
        // Type 0 shows the all-day label or the start–end times. Type -1 shows no time.
        if (type == 0) {
            if (item.getIsFullDayCalendar() == 1) {
                holder.mType.setText(mContext.getString(R.string.scheduleCreateAllDay));
            } else {
                holder.mType.setText(
                        simpleDateFormat.format(item.getStartTime()) + "-"
                                + simpleDateFormat.format(item.getOverTime()));
            }
        } else if (type != -1) {
            // For the other circle types the end shown comes from the start time passed through
            // addMinute with getAwokeTimeslice, and getOverTime is not used.
            OaPubDateManager opdm = new OaPubDateManager(item.getStartTime());
            Date overDate = opdm.addMinute(item.getAwokeTimeslice());
            holder.mType.setText(
                    simpleDateFormat.format(item.getStartTime()) + "-" + simpleDateFormat.format(overDate));
        } else {
            holder.mType.setText("");
        }

        if (isCheckOtherFlg && item.getUserId() != null) {
            holder.mOther.setVisibility(View.VISIBLE);
            int userIndex = 0;
            // userList[0] holds ";"-separated ids and userList[1] holds names in the same order.
            // Both must exist whenever isCheckOtherFlg is set. If no id matches, userIndex stays 0
            // and the first name is shown. If an id appears twice, the last match wins.
            String[] users = userList[0].split(";");
            for (int i = 0; i < users.length; i++) {
                if (users[i].equals(item.getUserId())) {
                    userIndex = i;
                }
            }
            String[] userNames = userList[1].split(";");
            holder.mOther.setText("【" + userNames[userIndex] + "】");
        } else {
            holder.mOther.setVisibility(View.GONE);
        }
        holder.mTitle.setText(item.getMemo());

        Date date = new Date();
        // endD is the day end of the adapter's dateManager; todayEnd comes from a new no-argument
        // OaPubDateManager.
        Date endD = dateManager.getDayEnd();
        Date todayEnd = new OaPubDateManager().getDayEnd();
        // && binds tighter than ||, so the marker shows when state is 1 and the parent id is not
        // "ROOT", or when the parent id is "ROOT", the detail id has no cycleMap entry, the start
        // is not after now, and todayEnd is earlier than endD.
        if (item.getState() != null && item.getState() == 1 && (!"ROOT".equals(item
                .getParentId())) || (item.getParentId() != null && "ROOT".equals(item
                .getParentId()) && ScheduleShowListActivity.cycleMap.get(item.getCalendarDetailId()) == null
                && (date.getTime() - item.getStartTime().getTime() >= 0 && todayEnd.getTime() < endD.getTime()))) {
            holder.finishImage.setVisibility(View.VISIBLE);
        } else {
            holder.finishImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the row's four views so findViewById runs once per inflated row.
     */
    private class AdapterItemHolder {
        public TextView mType;
        public TextView mOther;
        public TextView mTitle;
        public ImageView finishImage;
    }
}
