package com.oa8000.android.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oa8000.androidphone.R;

import java.util.List;

/**
 * 弹出选择栏的文字列表
 */
public class PopuJarCommonAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> titleList;

	public PopuJarCommonAdapter(Context context, List<String> titleList) {
		this.context = context;
		this.titleList = titleList;
	}

	@Override
	public int getCount() {
		return titleList.size();
	}

	@Override
	public Object getItem(int position) {
		return titleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.popu_jar_item, null);
		}
		((TextView) convertView.findViewById(R.id.popu_item_title)).setText(titleList.get(position));
		return convertView;
	}
}
