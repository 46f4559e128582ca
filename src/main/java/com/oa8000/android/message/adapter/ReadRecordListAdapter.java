/*
 * Adapts a list of read records to a ListView, with one row per record showing the reader's name
 * and the read time. The list is held by reference rather than copied, so changes made by the
 * caller appear after notifyDataSetChanged. Rows are inflated only when no recycled view is
 * offered.
 */
package com.oa8000.android.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oa8000.android.message.model.MsgReadRecordModel;
import com.oa8000.androidphone.R;

import java.util.List;

/**
 * 阅读记录：姓名和阅读时间
 */
public class ReadRecordListAdapter extends BaseAdapter {
	private final List<MsgReadRecordModel> recordList;
	private final Context context;

	public ReadRecordListAdapter(List<MsgReadRecordModel> recordList, Context context) {
		this.recordList = recordList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item ID is simply the position, since records carry no ID of their own here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both texts are set on every call, so a recycled row never shows an earlier record.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.read_record_item, null);
		}
		MsgReadRecordModel record = recordList.get(position);
		((TextView) convertView.findViewById(R.id.read_record_name)).setText(record.getUserName());
		((TextView) convertView.findViewById(R.id.read_record_time)).setText(record.getReadTime());
		return convertView;
	}
}
