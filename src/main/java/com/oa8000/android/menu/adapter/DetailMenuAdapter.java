/*
 * Feeds one page of a paged grid from a shared list of MainBottomModel items, showing only each
 * item's title in a detail_grid_item row. The adapter is fixed to one page (screenNo) of
 * NUMBER_PER_SCREEN items. getCount sizes that page, and getItem, getItemId and getView all map a
 * page-local position to the list index screenNo * NUMBER_PER_SCREEN + position.
 */
package com.oa8000.android.menu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oa8000.android.menu.model.MainBottomModel;
import com.oa8000.androidphone.R;

import java.util.List;

/**
 * 类名：DetailMenuAdapter
 * 说明：更多选项提示栏弹出对应的adapter
 */
public class DetailMenuAdapter extends BaseAdapter {

    /**
     * Caches the title view on the inflated row through setTag, so recycled rows skip
     * findViewById.
     */
    class ViewHolder {
        public TextView title;
    }

    private List<MainBottomModel> gridItemList;
    private Context               context;
    private int                   itemHeight;
    // 总的页数
    private int                   screenCount;
    // 当前页数
    private int                   screenNo;
    // 每页的item个数
    private int                   NUMBER_PER_SCREEN;

    /**
     * 构造函数
     * 
     * @param gridItemList
     * @param context
     * @param itemHeight
     * @param screenCount
     * @param screenNo
     */
    public DetailMenuAdapter(List<MainBottomModel> gridItemList, Context context, int itemHeight, int screenCount, int screenNo,
            int NUMBER_PER_SCREEN) {
        this.gridItemList = gridItemList;
        this.context = context;
        this.itemHeight = itemHeight;
        this.screenCount = screenCount;
        this.screenNo = screenNo;
        this.NUMBER_PER_SCREEN = NUMBER_PER_SCREEN;
    }

    /**
     * 取得总条数
     */
    public int getCount() {
        // Every page but the last holds NUMBER_PER_SCREEN items, and the last holds the remainder
        // unless the list divides evenly. With 10 items, 4 per page and screenCount 3, page 2
        // shows 10 % 4 = 2 while pages 0 and 1 show 4; with 8 items the last page shows 4.
        // NUMBER_PER_SCREEN must be nonzero, or the modulo throws ArithmeticException.
        int itemCount;
        // 最后一页且不满一页时，取剩余的条数
        if (screenNo == screenCount - 1 && gridItemList.size() % NUMBER_PER_SCREEN != 0) {
            itemCount = gridItemList.size() % NUMBER_PER_SCREEN;
        } else {
            itemCount = NUMBER_PER_SCREEN;
        }
        return itemCount;
    }

    public Object getItem(int position) {
        return gridItemList.get(screenNo * NUMBER_PER_SCREEN + position);
    }

    public long getItemId(int position) {
        return screenNo * NUMBER_PER_SCREEN + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.detail_grid_item, null);
            viewHolder = new ViewHolder();
            // 设置标题
            viewHolder.title = (TextView) convertView.findViewById(R.id.grid_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // 每个页面的位置
        int index = screenNo * NUMBER_PER_SCREEN + position;
        // 设置标题
        viewHolder.title.setText(gridItemList.get(index).getTitle());

        return convertView;
    }
}
