/*
 * Extends ListView but does not show itself: each constructor binds a DetailListAdapter to the
 * ListView passed in and keeps that adapter for later calls. Changes to the data, to the type and
 * to the detail display go through adapter setters followed by notifyDataSetChanged.
 */
package com.oa8000.android.common.view;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oa8000.android.common.adapter.DetailListAdapter;
import com.oa8000.android.common.model.ReplyInforModel;

import java.util.List;

/**
 * 类描述：回复明细列表控件
 */
public class DetailListView extends ListView {

	/**
	 * 回复明细显示适配器
	 */
	private DetailListAdapter detailAdapter;

	/**
	 * 控制回复明细显示
	 */
	protected boolean showFlg;

	/**
	 * 回复信息列表
	 */
	private List<ReplyInforModel> replyInforList;


	/**
	 * 回复明细构造方法
	 */
	public DetailListView(List<LinearLayout> detailLayout,Activity act,List<ReplyInforModel> replyInforList,String type,String indexId , ListView detailListView){
		// The superclass is built only from the activity; the reply rows appear in detailListView,
		// the argument.
		super(act);
		this.replyInforList = replyInforList;
		this.detailAdapter=new DetailListAdapter(replyInforList,act,type,indexId,detailLayout);
		detailListView.setAdapter(detailAdapter);
		detailAdapter.notifyDataSetChanged();
	}

	/**
	 * 回复明细构造方法
	 */
	public DetailListView(List<LinearLayout> detailLayout,Activity act,List<ReplyInforModel> replyInforList,String type,String indexId , ListView detailListView, boolean isFormatFlag){
		// Same as the other constructor, except that isFormatFlag is passed on to the adapter.
		super(act);
		this.replyInforList = replyInforList;
		this.detailAdapter=new DetailListAdapter(replyInforList,act,type,indexId,detailLayout, isFormatFlag);
		detailListView.setAdapter(detailAdapter);
		detailAdapter.notifyDataSetChanged();
	}

	/**
	 * 显示回复明细
	 *@param isShowDetailFlag true:显示回复明细
	 */
	public void showSelectedStste(boolean isShowDetailFlag){
		detailAdapter.controlShowFlg(isShowDetailFlag);
		detailAdapter.notifyDataSetChanged();
	}

	/**
	 * 获得回复信息列表
	 * @return
	 */
	public List<ReplyInforModel> getReplyInforList() {
		// Reads the list back from the adapter, not from the replyInforList field.
		return detailAdapter.getReplyInforList();
	}

	/**
	 * 改变显示
	 *@param notifyList
	 */
	public void nodifyDataChange(List<ReplyInforModel> notifyList){
		// Hands the new list to the adapter, then collapses the detail display.
		this.replyInforList=notifyList;
		detailAdapter.setReplyInforList(notifyList);
		// showSelectedStste also notifies the adapter, so the new list is redrawn with its details
		// collapsed.
		this.showSelectedStste(false);
	}

	/**
	 * 改变类型
	 */
	public void nodifyTypeChange(String type,List<ReplyInforModel> notifyList){
		// The list is set first, which already notifies once; the type is set afterwards, so a
		// second notify is needed for the new type to be drawn.
		nodifyDataChange(notifyList);
		detailAdapter.setType(type);
		detailAdapter.notifyDataSetChanged();
	}

}
