/*
 * Builds a bottom menu from BottomModel items in two rows of the activity's layout, and forwards
 * item clicks with each item's mark to the listener set later. With four items or fewer, all go in
 * the first row. With more, the first row holds items 0 to 2 plus a "more" item, and the rest go
 * in the second row. titleViews keeps one title view per real item in list order, so
 * changeShowMenu can update model and view by the same index.
 */
package com.oa8000.android.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android.model.BottomModel;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 详细界面的底部菜单（布局bottom_menu_layout_change）：多于4项时第一行为前3项和"更多"，其余在第二行
 */
public class BottomMenu {
	private static final int FIRST_ROW_COUNT = 4;
	private final List<BottomModel> bottomList;
	private final List<TextView> titleViews = new ArrayList<TextView>();
	private BottomMenuDetailInterface bottomMenuDetailInterface;

	public BottomMenu(List<BottomModel> bottomList, Activity activity) {
		this.bottomList = bottomList;
		LinearLayout firstRow = (LinearLayout) activity.findViewById(R.id.bottom_menu_first_row);
		LinearLayout secondRow = (LinearLayout) activity.findViewById(R.id.bottom_menu_second_row);
		// Clearing both rows first lets a new BottomMenu rebuild the menu in the same layout
		// without duplicating items.
		firstRow.removeAllViews();
		secondRow.removeAllViews();
		boolean moreFlg = bottomList.size() > FIRST_ROW_COUNT;
		for (int i = 0; i < bottomList.size(); i++) {
			// With 6 items, moreFlg is true: items 0 to 2 go in the first row and items 3 to 5 in
			// the second. With exactly 4 items, moreFlg is false and all four share the first row.
			LinearLayout row = !moreFlg || i < FIRST_ROW_COUNT - 1 ? firstRow : secondRow;
			titleViews.add(addItem(activity, row, bottomList.get(i)));
			// Adding "more" right after item 2 makes it fourth in the first row. Its title view is
			// not kept, so titleViews indices still match bottomList, and its mark "more" reaches
			// the listener like any other.
			if (moreFlg && i == FIRST_ROW_COUNT - 2) {
				addItem(activity, firstRow, new BottomModel(R.drawable.more_bottom, activity.getString(R.string.commonMore), "more"));
			}
		}
	}

	private TextView addItem(Activity activity, LinearLayout row, final BottomModel model) {
		View item = View.inflate(activity, R.layout.bottom_menu_item, null);
		((ImageView) item.findViewById(R.id.bottom_menu_img)).setImageResource(model.getImageId());
		TextView title = (TextView) item.findViewById(R.id.bottom_menu_title);
		title.setText(model.getTitle());
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so setting it after construction still
				// works; clicks before that are dropped.
				if (bottomMenuDetailInterface != null) {
					bottomMenuDetailInterface.bottomMenuDetailOnClick(v, model.getMark());
				}
			}
		});
		// Width 0 with weight 1 gives every item in a row an equal share of the width.
		row.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return title;
	}

	/**
	 * 改变第index项的文字
	 */
	public void changeShowMenu(int index, String title) {
		// index must lie within bottomList; the new title is stored in the model as well as shown.
		bottomList.get(index).setTitle(title);
		titleViews.get(index).setText(title);
	}

	public void setBottomMenuDetailInterface(BottomMenuDetailInterface bottomMenuDetailInterface) {
		this.bottomMenuDetailInterface = bottomMenuDetailInterface;
	}

	public interface BottomMenuDetailInterface {
		void bottomMenuDetailOnClick(View v, String mark);
	}
}
