package com.oa8000.android.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.oa8000.android.chat.activity.ChatImageActivity;
import com.oa8000.android.common.photoview.PhotoView;
import com.oa8000.android.util.Util;

import java.util.HashMap;
import java.util.List;

/**
 * 图片浏览 适配器.
 */
public class ViewPageAdapter extends PagerAdapter {

    private Context mContext;

    private ChatImageActivity chatImageActivity;

    private RelativeLayout relativeLayout;

    /**
     * Pages currently instantiated, keyed by pager position. Entries are added in instantiateItem
     * and removed in destroyItem.
     */
    private HashMap<Integer, PhotoView> viewMap = new HashMap<Integer, PhotoView>();

    private List<String> mPaths;

    private ViewTreeObserver viewTreeObserver;

    /**
     * @param act
     *            act.
     * @param context
     *            context.
     */
    public ViewPageAdapter(ChatImageActivity act, Context context) {
        mContext = context.getApplicationContext();
        chatImageActivity = act;
    }

    /**
     *
     * @param paths
     *            路径.
     */
    public void change(List<String> paths) {
        // Must be called before the pager asks for getCount, because mPaths starts as null.
        mPaths = paths;
    }

    @Override
	public int getCount() {
        return mPaths.size();
    }

    /**
     * @param relativeLayout
     *          relativeLayout;
     */
    public void setRelativeLayout(RelativeLayout relativeLayout) {
        this.relativeLayout = relativeLayout;
    }

    @Override
	public boolean isViewFromObject(View itemView, Object objectView) {
        // instantiateItem returns the page view itself as its key object, so an identity check is
        // enough.
        return itemView == ((View) objectView);
    }


    public HashMap<Integer, PhotoView> getViewMap() {
        return viewMap;
    }

    // 当前是第几页，位置.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView dragImageView = new PhotoView(container.getContext());
        // If decoding throws OutOfMemoryError, the page is still added and recorded, but with no
        // bitmap and no activity or layout set.
        try {
            Bitmap bm = Util.fitSizeImg(mPaths.get(position));
            dragImageView.setImageBitmap(bm);
            dragImageView.setmActivity(chatImageActivity);
            dragImageView.setRelativeLayout(relativeLayout);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        ((ViewPager) container).addView(dragImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewMap.put(position, dragImageView);
        return dragImageView;
    }

    /**
     * @param container
     *            Container.
     * @param position
     *            位置.
     * @param object
     *            页面视图.
     */

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Drops the map entry so viewMap only holds pages that are still attached.
        container.removeView((View) object);
        if (viewMap.get(position) != null) {
            viewMap.remove(position);
        }
    }
}
