/*
 * Shows each entry of a caller-supplied selection list as a selected_list_item row with a delete
 * sign and a name. It sets no click listeners itself.
 */
package com.oa8000.android.selection.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa8000.android.selection.model.SelectionPeopleModel;
import com.oa8000.androidphone.R;

import java.util.List;

public class SelectedListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference; getCount and getView read the caller's list directly.
	 */
	private List<SelectionPeopleModel> selectedList;

	public SelectedListAdapter(Context context,List<SelectionPeopleModel> selectedList){
		this.context=context;
		this.selectedList=selectedList;
	}
	@Override
	public int getCount() {
		return selectedList.size();
	}

	@Override
	public Object getItem(int position) {
		return selectedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectionPeopleModel selectionModel=selectedList.get(position);
		ViewHolder viewHolder;
		// Rows are inflated once and then reused through the tag; the icon is set again on every
		// call.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.selected_list_item, null);
			viewHolder.selectedSignImageView = (ImageView) convertView.findViewById(R.id.selected_sign);
			viewHolder.selectedNameTextView = (TextView) convertView.findViewById(R.id.selected_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.selectedSignImageView.setImageResource(R.drawable.delete_sign);
		// The label is picked in order: a user, then a department, then a post. A userId of
		// exactly ";;" shows the sectUserAll string in place of a user name.
		if(selectionModel.getUserId() != null){
			if(selectionModel.getUserId().equals(";;")){
				viewHolder.selectedNameTextView.setText(context.getResources().getString(R.string.sectUserAll));
			}else{
				viewHolder.selectedNameTextView.setText(selectionModel.getUserName());
			}
		}else if(selectionModel.getDeptName() != null){
			viewHolder.selectedNameTextView.setText(selectionModel.getDeptName());
		}else if(selectionModel.getPostName() != null){
			viewHolder.selectedNameTextView.setText(selectionModel.getPostName());
		}
		return convertView;
	}

	public class ViewHolder {
		private ImageView selectedSignImageView;
		private TextView selectedNameTextView;
	}
}
