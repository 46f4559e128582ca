/*
 * Shows MainBottomModel entries as grid cells of title and image, reusing recycled cells, and
 * provides exchange to move one entry to another index.
 */
package com.oa8000.android.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa8000.android.menu.model.MainBottomModel;
import com.oa8000.androidphone.R;

import java.util.List;

/**
 * 底部快捷方式设置的模块（可拖动排序）；排序直接改变传入的列表
 */
public class DragAdapter extends BaseAdapter {
	private Context context;
	private List<MainBottomModel> dataList;

	public DragAdapter(Context context, List<MainBottomModel> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing cell is inflated; a recycled cell has its text and image overwritten
		// below.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.grid_item, null);
		}
		((TextView) convertView.findViewById(R.id.ItemText)).setText(dataList.get(position).getTitle());
		((ImageView) convertView.findViewById(R.id.ItemImage)).setBackgroundResource(dataList.get(position).getImageId());
		return convertView;
	}

	/**
	 * 把拖动的模块从from移到to
	 */
	public void exchange(int from, int to) {
		// Index to applies after the removal: with [A,B,C,D], exchange(0,2) removes A and inserts
		// it at 2, giving [B,C,A,D]. Either index out of range throws IndexOutOfBoundsException.
		dataList.add(to, dataList.remove(from));
		notifyDataSetChanged();
	}
}
