/*
 * Supplies one page of a paged grid of operation items. Each adapter instance sees the whole
 * shared list but exposes only the slice for its page, starting at screenNo * NUMBER_PER_SCREEN.
 * getCount sizes that slice, and getItem, getItemId and getView all map a grid position to the
 * same absolute list index.
 */
package com.oa8000.android.more.adapter;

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
 * 
 * 功能描述：更多操作适配器
 *
 */
public class MoreOperationGridViewAdapter extends BaseAdapter {
	private List<MainBottomModel> gridItemList;
	private Context context;  
	private int screenCount;
	private int screenNo;
	/**
	 * Page size; it must be nonzero, since getCount takes the list size modulo it.
	 */
	private int NUMBER_PER_SCREEN;
	
	/**
	 * 更多操作适配器
	 * @param gridItemList 数据列表
	 * @param context 上下文
	 * @param screenCount 分页数量
	 * @param screenNo 分页标识
	 * @param NUMBER_PER_SCREEN 每页数量
	 */
    public MoreOperationGridViewAdapter(List<MainBottomModel> gridItemList, 
    		Context context, int screenCount, int screenNo, int NUMBER_PER_SCREEN) {
        this.gridItemList = gridItemList;      
        this.context = context;  
        this.screenCount = screenCount;
        this.screenNo = screenNo;
        this.NUMBER_PER_SCREEN = NUMBER_PER_SCREEN;
    }  
  
    @Override  
    public int getCount() {    
    	// Only the final page can be short. With 20 items, 9 per page and 3 pages, page 2 gets 20
    	// % 9 = 2 cells and pages 0 and 1 get 9. A remainder of 0 means the last page is full.
    	int pageSize;  
        //如果是最后一页的话，返回剩余的item
        if(screenNo == screenCount-1 && gridItemList.size() % NUMBER_PER_SCREEN != 0)  
            pageSize = gridItemList.size() % NUMBER_PER_SCREEN;
        else
            pageSize = NUMBER_PER_SCREEN;
 
        return pageSize;  
    }  
  
    @Override  
    public Object getItem(int position) {  
        return gridItemList.get(screenNo * NUMBER_PER_SCREEN + position);  
    }  
   
    @Override  
    public long getItemId(int position) {  
        // The id is the absolute list index, e.g. position 4 on page 1 with 9 per page gives 13.
        return screenNo * NUMBER_PER_SCREEN + position;  
    }  
   
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {           
    	ViewHolder viewHolder;
    	// Recycled cells reuse the ViewHolder stored in their tag, so the two findViewById lookups
    	// happen once per inflated cell.
    	if (convertView == null) {
    		viewHolder = new ViewHolder();
    		convertView = View.inflate(context, R.layout.more_operation_grid_view_item, null);
    		viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.more_oper_title);
    		viewHolder.imageView = (ImageView) convertView.findViewById(R.id.more_operation_img);
    		convertView.setTag(viewHolder);
    	} else {
    		viewHolder = (ViewHolder) convertView.getTag();
    	}
    	viewHolder.titleTextView.setText(gridItemList.get(screenNo
                * NUMBER_PER_SCREEN + position)
                .getTitle());
    	viewHolder.imageView.setImageResource(gridItemList.get(screenNo
                * NUMBER_PER_SCREEN + position).getImageId());
    	return convertView;  
    }  
    
    /**
     * 
     *  功能描述：ViewHolder内部类
     *
     */
    class ViewHolder {
        public TextView titleTextView;
        public ImageView imageView;
    }
}
