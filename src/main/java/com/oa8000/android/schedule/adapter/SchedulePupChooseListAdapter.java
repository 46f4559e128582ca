/*
 * Shows a list of strings as schedule_pup_list_item rows, one string per row as its text,
 * recycling rows through a holder kept in the view tag.
 */
package com.oa8000.android.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

public class SchedulePupChooseListAdapter extends BaseAdapter {

    private Context context;
    private List<String> pupChooseList = new ArrayList<String>();

    /**
     * Keeps the given list by reference; it must not be null, as getCount calls size on it.
     */
    public SchedulePupChooseListAdapter(Context context,List<String> pupChooseList){
        this.context = context;
        this.pupChooseList=pupChooseList;
    }

    @Override
    public int getCount() {
        return pupChooseList.size();
    }

    @Override
    public Object getItem(int position) {
        return pupChooseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setData(List<String> data) {
        pupChooseList = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        String titleName = pupChooseList.get(position);
        // Inflate and find the views once per new row; recycled rows reuse the holder from getTag.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.schedule_pup_list_item, null);

            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView)convertView.findViewById(R.id.schedule_choose_item_name);
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.link_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();

        }
        viewHolder.textView.setText(titleName);


        return convertView;
    }

    class ViewHolder {

        TextView textView;
        ImageView imageView;
    }
}
