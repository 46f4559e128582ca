/*
 * Shows a list of attachment models in a ListView and keeps the container layout visible only
 * while that list has items. The first constructor binds an AttachListAdapter to `adapter`; the
 * other three bind an AttachAdapter to `attachAdapter`. Each constructor then either shows the
 * container and sizes the list to its rows, or hides the container when the list is empty. add,
 * remove and replace change `attachList` and notify `adapter`, while their Upload variants notify
 * `attachAdapter`, so callers must use the family that matches the constructor they chose. When a
 * change leaves the list empty, one of two listeners is told, chosen by the theme-image flag.
 */
package com.oa8000.android.common.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android.common.adapter.AttachAdapter;
import com.oa8000.android.common.adapter.AttachListAdapter;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

import java.util.List;

/**
 * 类描述：附件列表控件
 */
public class AttachListView {

	/**
	 * Activity used to find views by id and passed to the adapters and to the activity-aware
	 * height calculation.
	 */
	private Activity context;
	/**
	 * Public, and set together with fileObjectId only by setDownloadPathData; this class stores
	 * them and never reads them.
	 */
	public String moduleName;
	public String fileObjectId;
	/**
	 * The list handed to the adapter at construction; every add, remove and replace method mutates
	 * this same list in place instead of replacing it.
	 */
	private List<AttachFileModel> attachList;
	private ListView attachListView;
	private boolean editFlag;//编辑状态
	private boolean viewFlag;//显示状态
	/**
	 * Decides which listener remove and replace call when the list becomes empty: true calls
	 * attachThemeInterface, false calls attachInterface.
	 */
	private boolean isThemeImage;//是否是议题附件
	private AttachThemeInterface attachThemeInterface;
	private ViewGroup viewLayout;
	/**
	 * Assigned only by the first constructor; add, remove, replace, getItemHeight and
	 * setRunAfterRotate go through it.
	 */
	private AttachListAdapter adapter;
	private boolean bigFlag;//判断是大列表，还是小列表
	private TextView textView;
	/**
	 * Assigned by the three constructors that build an AttachAdapter; only the Upload variants
	 * notify it.
	 */
	private BaseAdapter attachAdapter;
	/**
	 * Container whose visibility show and hidden toggle; both skip the call when it is null.
	 */
	private LinearLayout attachLayout;
	private boolean showImageLine;//显示的时候是否包含下面的有时候为false，例如表单里的。
	private AttachInterface attachInterface;

	public AttachListView() {
	}

	public void setAttachInterface(AttachInterface attachInterface) {
		this.attachInterface = attachInterface;
	}

	public void setAttachThemeInterface(AttachThemeInterface attachThemeInterface) {
		this.attachThemeInterface = attachThemeInterface;
	}



	public void setIsThemeImage(boolean isThemeImage) {
		this.isThemeImage = isThemeImage;
	}




	/**
	 *
	 *@param act
	 *@param list 附件列表
	 *@param editFlag true:编辑状态
	 *@param viewFlag true:查询状态
	 *@param attachLayout 显示隐藏控制
	 *@param attachListView
	 *@param viewLayout
	 *@param textView
	 */
	public AttachListView(Activity act,List<AttachFileModel> list,boolean editFlag,boolean viewFlag,LinearLayout attachLayout,ListView attachListView,ViewGroup viewLayout,TextView textView){
		this.context = act;
		this.attachListView = attachListView;
		this.attachList = list;
		this.editFlag=editFlag;
		this.viewFlag=viewFlag;
		this.attachLayout=attachLayout;
		this.textView=textView;

		adapter = new AttachListAdapter(textView,attachList,editFlag,viewFlag,act,this,viewLayout);
		attachListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();


		// Edit mode uses the create-style measurement and other modes use the plain one; an empty
		// list hides the container so that no empty attachment area is shown.
		if(!attachList.isEmpty()){
			this.show();
			if(editFlag){
				this.setHeightBaseOnChildrenForUpdownLoad();
			}else{
				this.setHeightBaseOnChildren();
			}


		}else{
			this.hidden();
		}
	}

	/**
	 *
	 * @param act
	 * @param list 附件列表
	 * @param editFlag true:编辑状态
	 * @param viewFlag true:查询状态
	 * @param relativeLayout 显示隐藏控制
	 * @param showImageLine 显示的时候是否包含下面的，例如表单里的。true:显示
	 */
	public AttachListView(Activity act, List<AttachFileModel> list,
			boolean editFlag, boolean viewFlag, LinearLayout relativeLayout,boolean showImageLine) {
		this.context= act;
		// Takes the list by the fixed id attachment_list_small, so the activity's layout must
		// contain that ListView.
		this.attachListView = (ListView) act.findViewById(R.id.attachment_list_small);
		this.attachList = list;
		this.bigFlag = false;
		this.editFlag=editFlag;
		this.viewFlag=viewFlag;
		this.showImageLine=showImageLine;
		this.attachLayout=relativeLayout;
		// Needs a RelativeLayout with id header in the activity, because
		// hidePullToRefreshListViewHead casts it and hides it without a null check.
		hidePullToRefreshListViewHead();
		this.attachAdapter= new AttachAdapter(this,context,attachList,bigFlag,editFlag,viewFlag,showImageLine);
		attachListView.setAdapter(attachAdapter);
		attachAdapter.notifyDataSetChanged();

		if(!attachList.isEmpty()){
			this.show();
			if(editFlag){
				this.setHeightBaseOnChildrenForUpdownLoad();
			}else{
				// Only this constructor measures with the activity overload.
				this.setHeightBaseOnChildren(act);
			}
		}else{
			this.hidden();
		}
	}

	/**
	 *
	 * @param act
	 * @param list 附件列表
	 * @param editFlag true:编辑状态
	 * @param viewFlag true:查询状态
	 * @param relativeLayout 显示隐藏控制
	 * @param showImageLine 显示的时候是否包含下面的，例如表单里的。true:显示
	 */
	public AttachListView(Activity act, List<AttachFileModel> list,
			boolean editFlag, boolean viewFlag, LinearLayout relativeLayout,boolean showImageLine,ListView attachListView) {
		this.context= act;
		this.attachListView = attachListView;
		this.attachList = list;
		this.bigFlag = false;
		this.editFlag=editFlag;
		this.viewFlag=viewFlag;
		this.showImageLine=showImageLine;
		this.attachLayout=relativeLayout;

		hidePullToRefreshListViewHead();
		this.attachAdapter= new AttachAdapter(this,context,attachList,bigFlag,editFlag,viewFlag,showImageLine);
		attachListView.setAdapter(attachAdapter);
		attachAdapter.notifyDataSetChanged();

		if(!attachList.isEmpty()){
			this.show();
			if(editFlag){
				this.setHeightBaseOnChildrenForUpdownLoad();
			}else{
				this.setHeightBaseOnChildren();
			}
		}else{
			this.hidden();
		}
	}


	public AttachListView(Activity act, List<AttachFileModel> list,
			boolean editFlag, boolean viewFlag, LinearLayout relativeLayout) {
		this.context= act;
		this.attachListView = (ListView) act.findViewById(R.id.attachment_list_small);
		this.attachList = list;
		this.bigFlag = false;
		this.editFlag=editFlag;
		this.viewFlag=viewFlag;
		this.attachLayout=relativeLayout;

		hidePullToRefreshListViewHead();
		// showImageLine is never assigned in this constructor, so the adapter gets the field
		// default, false.
		this.attachAdapter= new AttachAdapter(this,context,attachList,bigFlag,editFlag,viewFlag,showImageLine);
		this.attachListView.setAdapter(attachAdapter);
		attachAdapter.notifyDataSetChanged();

		if(!attachList.isEmpty()){
			this.show();
			if(editFlag){
				this.setHeightBaseOnChildrenForUpdownLoad();
			}else{
				this.setHeightBaseOnChildren();
			}

		}else{
			this.hidden();
		}
	}




	/**
	 * 赋值下载附件时需要的参数
	 * @param moudleName
	 * @param fileObjectId
	 */
	public void setDownloadPathData(String moudleName,String fileObjectId){
		this.moduleName = moudleName;
		this.fileObjectId = fileObjectId;
	}

	/**
	 * 隐藏
	 */
	public void hidden(){
		if(attachLayout!=null){
			attachLayout.setVisibility(RelativeLayout.GONE);
		}
	}

	/**
	 * 显示
	 */
	public void show(){
		if(attachLayout!=null){
			attachLayout.setVisibility(RelativeLayout.VISIBLE);
		}
	}

	/**
	 * 添加
	 * @param files
	 */
	public void addFiles(List<AttachFileModel> files){
		// Checked before addAll, so the container is shown only when the list goes from empty to
		// non-empty.
		if(attachList.isEmpty()){
			this.show();
		}
		attachList.addAll(files);

		adapter.notifyDataSetChanged();
		// Always re-measures with the create-style calculation, whatever editFlag was at
		// construction.
		setHeightBaseOnChildrenForUpdownLoad();
	}
	
	/**
	 * 添加
	 * @param files
	 */
	public void addFilesUpload(List<AttachFileModel> files){
		if(attachList.isEmpty()){
			this.show();
		}
		attachList.addAll(files);
		
		attachAdapter.notifyDataSetChanged();
		setHeightBaseOnChildrenForUpdownLoad();
	}

	/**
	 * 删除对象
	 * @param object
	 */
	public void remove(AttachFileModel object){
		// List.remove(Object) drops the first element equal to object, and does nothing if there
		// is none.
		if(attachList!=null&&!attachList.isEmpty()){
			attachList.remove(object);
		}
		// Runs on every call that ends with an empty list, even when object was not in it; a
		// missing listener for the chosen branch means no callback.
		if(attachList.isEmpty()){
			this.hidden();
			if(isThemeImage&&attachThemeInterface!=null){
				attachThemeInterface.afterRemoveThemeImage();
			}else if(!isThemeImage&&attachInterface!=null){
				attachInterface.afterRemove();
			}
		}

		adapter.notifyDataSetChanged();
		setHeightBaseOnChildrenForUpdownLoad();
	}
	
	/**
	 * 删除对象
	 * @param object
	 */
	public void removeUpload(AttachFileModel object){
		if(attachList!=null&&!attachList.isEmpty()){
			attachList.remove(object);
		}
		if(attachList.isEmpty()){
			this.hidden();
			if(isThemeImage&&attachThemeInterface!=null){
				attachThemeInterface.afterRemoveThemeImage();
			}else if(!isThemeImage&&attachInterface!=null){
				attachInterface.afterRemove();
			}
		}
		
		attachAdapter.notifyDataSetChanged();
		setHeightBaseOnChildrenForUpdownLoad();
	}

	/**
	 * 修改（用新对象替换特定位置的对象）
	 * @param position
	 * @param object
	 */
	public void replace(int position, AttachFileModel object) {
		// Removing and re-inserting at the same index keeps the length and order: for [a,b,c],
		// replace(1,x) gives [a,x,c]. A position outside 0..size-1 throws
		// IndexOutOfBoundsException from remove.
		if(attachList!=null&&!attachList.isEmpty()){
			attachList.remove(position);
			attachList.add(position, object);
		}
		// Replacing never shrinks a list, so this branch runs only when the list was already empty
		// on entry.
		if(attachList.isEmpty()){
			this.hidden();
			if(isThemeImage&&attachThemeInterface!=null){
				attachThemeInterface.afterRemoveThemeImage();
			}else if(!isThemeImage&&attachInterface!=null){
				attachInterface.afterRemove();
			}
		}

		adapter.notifyDataSetChanged();
		setHeightBaseOnChildrenForUpdownLoad();

	}
	/**
	 * 修改（用新对象替换特定位置的对象）
	 * @param position
	 * @param object
	 */
	public void replaceUpload(int position, AttachFileModel object) {
		if(attachList!=null&&!attachList.isEmpty()){
			attachList.remove(position);
			attachList.add(position, object);
		}
		if(attachList.isEmpty()){
			this.hidden();
			if(isThemeImage&&attachThemeInterface!=null){
				attachThemeInterface.afterRemoveThemeImage();
			}else if(!isThemeImage&&attachInterface!=null){
				attachInterface.afterRemove();
			}
		}
		
		attachAdapter.notifyDataSetChanged();
		setHeightBaseOnChildrenForUpdownLoad();
		
	}

	public void setHeightBaseOnChildrenForUpdownLoad(){
		Util.setListViewHeightBasedOnChildrenForCreate(attachListView);
	}

	public void setHeightBaseOnChildren(){
		Util.setListViewHeightBasedOnChildren(attachListView);
	}

	public void setHeightBaseOnChildren(Activity act){
		Util.setListViewHeightBasedOnChildren(attachListView,act);
	}

	/**
	 * Builds a fresh row view without a recycled view and measures it with spec 0, which is
	 * MeasureSpec.UNSPECIFIED, so the row takes its natural height. Adding the divider gives one
	 * row's step: for example, a 48 px row with a 1 px divider returns 49.
	 */
	public int getItemHeight(int position){
		View listItem = adapter.getView(position, null, attachListView);
		listItem.measure(0, 0); // 计算子项View 的宽高
		int totalHeight = 0;
		totalHeight += listItem.getMeasuredHeight(); // 子项的高度
		int divideHeight = attachListView.getDividerHeight();
		totalHeight+=divideHeight;
		return totalHeight;
	}

	protected void hidePullToRefreshListViewHead() {
		RelativeLayout relativeLayout=(RelativeLayout) context.findViewById(R.id.header);
		relativeLayout.setVisibility(View.GONE);
	}


	/**
	 * 设置旋转后回调
	 * @param runAfterRotate
	 */
	public void setRunAfterRotate(RunAfterRotate runAfterRotate){
		// Only reaches an AttachListAdapter; for the other constructors `adapter` is null and the
		// call does nothing.
		if(adapter!=null){
			adapter.setRunAfterRotate(runAfterRotate);
		}
	}


	/**
	 * 删除后的操作
	 */
	public void noticeDetele(){
		// Forwards to the delete-notice listener if one was set; nothing in this class calls this
		// method.
		if(createDeleteNoticeInterface!=null){
			createDeleteNoticeInterface.createDeleteNotice();
		}
	}

	private CreateDeleteNoticeInterface createDeleteNoticeInterface;
	public void setCreateDeleteNoticeInterface(
			CreateDeleteNoticeInterface createDeleteNoticeInterface) {
		this.createDeleteNoticeInterface = createDeleteNoticeInterface;
	}

	public interface CreateDeleteNoticeInterface{
		public void createDeleteNotice();
	}

	/**
	 *  旋转后的回调接口
	 */
	public interface RunAfterRotate{
		public void runAfterRotate();
	}

	public interface AttachThemeInterface{
		public void afterRemoveThemeImage();
	}

	public interface AttachInterface{
		public void afterRemove();
	}
}
