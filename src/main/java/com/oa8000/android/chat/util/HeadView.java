/*
 * Turns a row of clickable LinearLayouts into a tab bar, each paired by index with an ImageView
 * whose drawable shows whether that tab is selected. The constructor stores both lists and calls
 * result(), which puts a MyListener on every layout. A click notifies the HeadOnclickListener
 * before and after the change, puts the previously selected image back to its plain drawable and
 * shows the highlighted one for the new position. initClickTextView runs the same click path by
 * hand to choose a starting tab.
 */
package com.oa8000.android.chat.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oa8000.androidphone.R;

import java.util.List;

/**
 * 头部按钮
 */
public class HeadView extends View {

	/**
	 * 头部点击对象的集合
	 */
	private List<LinearLayout> listItem;
	/**
	 * 底部图片对象
	 */
	private List<ImageView> footerImageList;
	/**
	 * 当前选中的图片对象
	 */
	private ImageView selectView;
	/**
	 * 当前选中的位置
	 */
	private int selectedPos = 99;

	private Context context;
	public HeadView(Context context){
		super(context);
		this.context = context;
	}
	
	/**
	 * Both lists must be index-aligned: the layout at i drives the image at i.
	 */
	public HeadView(Context context, List<LinearLayout> listItem,List<ImageView> footerImageList) {
		this(context);
		this.listItem = listItem;
		this.footerImageList= footerImageList;
		result();
	}

	/**
	 * 初始化数据
	 */
	public void result() {
		// Each listener holds its own position, layout and image. If footerImageList is shorter
		// than listItem, get(position) throws IndexOutOfBoundsException.
		for (int i = 0; i < listItem.size(); i++) {
			final int position = i;
			MyListener myListener = new MyListener();
			myListener.position = position;
			myListener.txtView = listItem.get(position);
			myListener.imageView = footerImageList.get(position);
			listItem.get(i).setOnClickListener(myListener);
		}
	}
	
	/**
	 * 初始加载默认选中的标签
	 * @param position
	 */
	public void initClickTextView(int position,LinearLayout txtView,ImageView imageView) {
		
		// The loop only checks that position lies in 0..size-1. It then calls onClick directly on
		// the given views rather than on listItem's entries.
		for (int j = 0; j < listItem.size(); j++) {
			
			if (position == j) {
				
				MyListener myListener = new MyListener();
				myListener.txtView = txtView;
				myListener.position = position;
				myListener.imageView = imageView;
				myListener.onClick(txtView);
			}
		}
		
	}
	
	/**
	 * 项目菜单监听子类
	 */
	public class MyListener implements View.OnClickListener {
		public ImageView imageView;
		int position;
		LinearLayout txtView;

		@Override
		public void onClick(View v) {
			if(myOnclickListener!=null){
				myOnclickListener.BeforeOnclick(v, position);
			}
			// selectedPos starts at 99, which matches none of 0, 1 or 2, so nothing is reset
			// before the first selection.
			if (selectView != null) {
				if(selectedPos==0){
					selectView.setImageResource(R.drawable.chat_msg);
				}else if(selectedPos==1){
					selectView.setImageResource(R.drawable.contact);
				}else if(selectedPos==2){
					selectView.setImageResource(R.drawable.chat_setting);
				}
			}
			
			// The new image and position are stored only when a HeadOnclickListener is set.
			// Positions above 2 are stored but get no highlighted drawable.
			if(myOnclickListener!=null){
				myOnclickListener.AfterOnclick(v, position);
				selectView = imageView;
				selectedPos = position;
				if(selectedPos==0){
					imageView.setImageResource(R.drawable.chat_msged);
				}else if(selectedPos==1){
					imageView.setImageResource(R.drawable.chat_contacted);
				}else if(selectedPos==2){
					imageView.setImageResource(R.drawable.chat_settinged);
				}
			}
		}
	}

	/**
	 * 点击按钮前后的监听
	 */
	public interface HeadOnclickListener {
		/**
		 * 点击Button按钮后触发的监听事件
		 */
		void AfterOnclick(View v, int position);
		/**
		 * 点击Button按钮前触发的监听事件
		 */
		void BeforeOnclick(View v, int position);
	}

	private HeadOnclickListener myOnclickListener;

	public void setHeadOnclickListener(HeadOnclickListener myOnclickListener) {
		this.myOnclickListener = myOnclickListener;
	}
}
