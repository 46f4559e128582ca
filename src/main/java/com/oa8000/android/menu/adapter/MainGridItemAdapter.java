/*
 * Supplies one page of the main screen's icon grid from a shared list of MainBottomModel items,
 * rendering each as a grid_item with title text and an image background. The page is fixed at
 * construction. getCount gives its size, and getItem, getItemId and getView translate a page-local
 * position into the full-list index screenNo * NUMBER_PER_SCREEN + position.
 */
package com.oa8000.android.menu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android.menu.model.MainBottomModel;
import com.oa8000.androidphone.R;

import java.util.List;

/**
 * 主界面中间的模块的gridItem的adapter
 */
public class MainGridItemAdapter extends BaseAdapter {
    /**
     * Holds the looked-up row views, attached with setTag on first inflation so recycled
     * convertViews reuse them without findViewById.
     */
    class ViewHolder {
        public RelativeLayout layout;
        public ImageView      image;
        public TextView       title;

    }

    private List<MainBottomModel> gridItemList;
    private Context  context;
    private int      itemHeight;
    // 总的页数
    private int      screenCount;
    // 当前页数
    private int      screenNo;
    // 每页的item个数
    private int NUMBER_PER_SCREEN;

    /**
     * 构造函数
     * 
     * @param gridItemList
     * @param context
     * @param itemHeight
     * @param screenCount
     * @param screenNo
     */
    public MainGridItemAdapter(List<MainBottomModel> gridItemList, Context context, int itemHeight, int screenCount, int screenNo, int NUMBER_PER_SCREEN) {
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
        // Full pages report NUMBER_PER_SCREEN; only the last page (screenNo == screenCount - 1)
        // with an uneven split reports size % NUMBER_PER_SCREEN. For 7 items at 3 per page over 3
        // screens, page 2 reports 1.
        int itemCount = 0;
        // 最后一页且不满一页时，取剩余的条数
        if (screenNo == screenCount - 1 && gridItemList.size() % NUMBER_PER_SCREEN != 0) {
            itemCount = gridItemList.size() % NUMBER_PER_SCREEN;
        } else {
            itemCount = NUMBER_PER_SCREEN;
        }
        return itemCount;
    }

    public Object getItem(int position) {
        // On page 1 with 3 items per page, position 2 maps to list index 5.
        return gridItemList.get(screenNo * NUMBER_PER_SCREEN + position);
    }

    public long getItemId(int position) {
        return screenNo * NUMBER_PER_SCREEN + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Whether the row is new or recycled, title and image are rebound below from the item at
        // the global index, so a recycled row never keeps the previous item's content; imageId is
        // used as a drawable resource for the image background.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.grid_item, null);
            viewHolder = new ViewHolder();
            // 设置标题
            viewHolder.title = (TextView) convertView.findViewById(R.id.ItemText);
            // 设置图标
            viewHolder.image = (ImageView) convertView.findViewById(R.id.ItemImage);
            // 设置背景
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.MyGridItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // 每个页面的位置
        int index = screenNo * NUMBER_PER_SCREEN + position;
        // 设置标题
        viewHolder.title.setText(gridItemList.get(index).getTitle());
        // 设置背景图片
        viewHolder.image.setBackgroundResource(gridItemList.get(index).getImageId());
        return convertView;
    }

}
