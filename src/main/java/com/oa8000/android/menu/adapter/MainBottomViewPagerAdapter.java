/*
 * Feeds a ViewPager from a prepared list of views, one view per page. The adapter adds a page's
 * view to the container when the pager asks for it and removes that view when the pager discards
 * the page.
 */
package com.oa8000.android.menu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 分页显示的网格：每页一个视图
 */
public class MainBottomViewPagerAdapter extends PagerAdapter {
	private final List<View> viewList;

	public MainBottomViewPagerAdapter(List<View> viewList) {
		this.viewList = viewList;
	}

	/**
	 * @param owner 显示这些页的弹出窗口
	 */
	public MainBottomViewPagerAdapter(List<View> viewList, Object owner) {
		this(viewList);
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough to match them.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Android lets a view have only one parent, so each list entry must be a distinct view
		// that is not already attached elsewhere.
		container.addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
