/*
 * Builds a title bar with up to three menu tabs and a reply button, and can move the bar between a
 * slot in its inflated layout and a slot in the host activity. Each constructor stores its
 * arguments, wires the views in initLayout, then fills in the tab texts in getDetailData, so any
 * field those two read must be set before they run. A tab click goes to the
 * SwitchFunctionInterface, with the tab's operate type as its tag. A reply click notifies the
 * ReplyOnClickListener, then starts either the reply screen or the progress edit screen with
 * request code 1.
 */
package com.oa8000.android.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android.common.activity.ReplyCreateActivity;
import com.oa8000.android.model.ReplyMenuModel;
import com.oa8000.android.task.activity.TaskProgressContent;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

public class SwitchFunctionBar implements View.OnClickListener {
	/**
	 * 回复区功能条
	 */
	public LinearLayout replyLayoutTitleBar;
	/**
	 * 回复区功能条
	 */
	public RelativeLayout replyTitleBar;
	/**
	 * 顶层位置区域
	 */
	public LinearLayout replyLocationTop;
	/**
	 * 中层位置区域
	 */
	public LinearLayout replyLocationMid;

	/**
	 * The reply button; onClick handles its clicks under the i_want_reply_layout case.
	 */
	private LinearLayout replyMenuLayout;
	/**
	 * 我要回复文字及菜单文字
	 */
	private TextView replyMenu, firstTitle, secondTitle, thirdTitle;
	/**
	 * 底部线
	 */
	private View titleLine;

	/**
	 * Optional: when it is null, a reply click still opens a screen.
	 */
	private ReplyOnClickListener replyOnClickListener;

	public interface ReplyOnClickListener {
		void replyOnClick();
	}

	/**
	 * Supplies the reply button's label and the operate type that is sent to the reply or progress
	 * screen.
	 */
	private ReplyMenuModel replyMenuModel;

	private List<ReplyMenuModel> switchMenuList = new ArrayList<ReplyMenuModel>();

	private Activity activity;

	/**
	 * Passed to the reply screen as modelType; it stays empty unless the constructor taking a
	 * String is used.
	 */
	private String modelType = "";
	
	/**
	 * 是否隐藏提交按钮
	 */
	private boolean hideButtonFlg;
	
	/**
	 * When it is set through setTaskFeedbackProgressFlg, a reply click opens the progress edit
	 * screen instead of the reply screen.
	 */
	private boolean taskFeedbackProgressFlg = false;
	/**
	 * 是由列表进入的进展
	 */
	private boolean taskProgressFlg = false;

	public SwitchFunctionBar(List<ReplyMenuModel> switchMenuList, ReplyMenuModel replyMenuModel, Activity activity) {
		this.switchMenuList = switchMenuList;
		this.replyMenuModel = replyMenuModel;
		this.activity = activity;
		// 初始化布局
		initLayout();
		// 获取详细数据
		getDetailData();
	}

	public SwitchFunctionBar(List<ReplyMenuModel> switchMenuList, ReplyMenuModel replyMenuModel, Activity activity, String modelType) {
		this.modelType = modelType;
		this.switchMenuList = switchMenuList;
		this.replyMenuModel = replyMenuModel;
		this.activity = activity;
		// 初始化布局
		initLayout();
		// 获取详细数据
		getDetailData();
	}
	
	/**
	 * hideButtonFlg is assigned before initLayout runs, which is what lets initLayout hide the
	 * reply button.
	 */
	public SwitchFunctionBar(List<ReplyMenuModel> switchMenuList, ReplyMenuModel replyMenuModel, Activity activity, boolean hideButtonFlg) {
		this.switchMenuList = switchMenuList;
		this.replyMenuModel = replyMenuModel;
		this.activity = activity;
		this.hideButtonFlg = hideButtonFlg;
		// 初始化布局
		initLayout();
		// 获取详细数据
		getDetailData();
	}
	/**
	 *  构造方法（任务进展作为参数）
	 * taskProgressFlg 是由列表进入的进展
	 * @param switchMenuList 菜单List
	 * @param replyMenuModel 回复菜单Model
	 * @param activity 所在Activity
	 * @param taskProgressFlg 是由列表进入的进展
	 */
	public SwitchFunctionBar(List<ReplyMenuModel> switchMenuList, ReplyMenuModel replyMenuModel,boolean taskProgressFlg, Activity activity) {
		// taskProgressFlg can be set after layout and data setup because it is read only when the
		// reply screen starts.
		this(switchMenuList, replyMenuModel, activity);
		this.taskProgressFlg = taskProgressFlg;
	}
	
	/**
	 * 初始化布局
	 */
	public void initLayout() {
		// 从xml文件获取到回复区功能区布局
		replyLayoutTitleBar = (LinearLayout) View.inflate(activity, R.layout.switch_function_bar, null);
		// 回复区标题栏
		replyTitleBar = (RelativeLayout) replyLayoutTitleBar.findViewById(R.id.reply_title_bar);
		// 回复位置（Top）
		replyLocationTop = (LinearLayout) activity.findViewById(R.id.reply_location_top);
		// 回复位置（Mid）
		replyLocationMid = (LinearLayout) replyLayoutTitleBar.findViewById(R.id.reply_location_mid);
		// 底部线
		titleLine = replyLayoutTitleBar.findViewById(R.id.reply_title_line);
		// 菜单1
		firstTitle = (TextView) replyLayoutTitleBar.findViewById(R.id.reply_title_1);
		// 菜单2
		secondTitle = (TextView) replyLayoutTitleBar.findViewById(R.id.reply_title_2);
		// 菜单3
		thirdTitle = (TextView) replyLayoutTitleBar.findViewById(R.id.reply_title_3);
		// 我要回复layout
		replyMenuLayout = (LinearLayout) replyLayoutTitleBar.findViewById(R.id.i_want_reply_layout);
		// 我要回复设置监听
		replyMenuLayout.setOnClickListener(this);
		// 如果要隐藏底部回复按钮
		if (hideButtonFlg) {
			// 隐藏底部回复按钮
			replyMenuLayout.setVisibility(View.GONE);
		}
		// 菜单名
		replyMenu = (TextView) replyLayoutTitleBar.findViewById(R.id.i_want_reply);
	}

	/**
	 * 获取详细数据
	 */
	public void getDetailData() {
		// 回复区tab名称
		replyMenu.setText(replyMenuModel.getMenuName());
		// 设置文字名称与ID
		for (int i = 0; i < switchMenuList.size(); i++) {
			// Only the first three entries get a tab and later entries are ignored; with fewer
			// entries, the remaining tabs get no text or listener here. Each tab's tag holds its
			// operate type, which onClick later hands to switchFunctionOnClick.
			switch (i) {
			case 0:
				// 设置回复区菜单文字
				firstTitle.setText(switchMenuList.get(i).getMenuName());
				// 设置回复区ID
				firstTitle.setTag(switchMenuList.get(i).getOperateType());
				// 设置监听
				firstTitle.setOnClickListener(this);
				break;
			case 1:
				// 设置回复区菜单文字
				secondTitle.setText(switchMenuList.get(i).getMenuName());
				// 设置回复区ID
				secondTitle.setTag(switchMenuList.get(i).getOperateType());
				// 设置监听
				secondTitle.setOnClickListener(this);
				break;
			case 2:
				// 设置回复区菜单文字
				thirdTitle.setText(switchMenuList.get(i).getMenuName());
				// 设置回复区ID
				thirdTitle.setTag(switchMenuList.get(i).getOperateType());
				// 设置监听
				thirdTitle.setOnClickListener(this);
				break;

			}
		}
	}

	/**
	 * 启动回复页面
	 */
	private void startReply() {
		Intent replyIntent = new Intent(activity, ReplyCreateActivity.class);
		replyIntent.putExtra("operateType", replyMenuModel.getOperateType());
		replyIntent.putExtra("modelType", modelType);
		//是否是进展提交操作
		if(replyMenuModel.getOperateType().startsWith("taskCreate_")){
			//传递是否是从列表进入的进展标志位
			replyIntent.putExtra("taskProgressFlg", taskProgressFlg);
		}
		// The taskProgressFlg extra is added only for operate types that start with taskCreate_.
		// This screen and the progress screen both use request code 1.
		activity.startActivityForResult(replyIntent, 1);
	}

	/**
	 * 实现菜单点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 我要回复
		case R.id.i_want_reply_layout:
			// 如果监听类不为空
			if (replyOnClickListener != null) {
				// 调监听类的方法
				replyOnClickListener.replyOnClick();
			}
			// The listener is notified before either screen starts. startSubmitProgress takes the
			// text after the first underscore of the operate type as the initial progress:
			// taskCreate_50 gives 50, and an operate type without an underscore is passed whole.
			if(taskFeedbackProgressFlg){
				// 启动编辑进展页面
				startSubmitProgress();
				break;
			}
			// 启动回复页面
			startReply();
			break;
		// Any other clicked view is a menu tab whose tag holds its operate type; with no interface
		// registered, the click does nothing.
		default:
			// 如果功能切换接口类不为空
			if (switchFunctionInterface != null) {
				// 调功能切换接口类的功能切换点击事件
				switchFunctionInterface.switchFunctionOnClick(view, (String) view.getTag());
			}
			break;

		}

	}

	/**
	 * 改变菜单项下面显示的线,相当于为菜单添加下划线
	 * 
	 * @param posX 当前点击位置
	 */
	public void changeShowLine(int posX) {

		// Slides the underline to fixed offsets of 0, 77 and 156 dp for tabs 0 to 2; any other
		// position leaves it where it is.
		switch (posX) {
		case 0:
			titleLine.animate().x(Util.dip2px(activity, 0));
			break;
		case 1:
			titleLine.animate().x(Util.dip2px(activity, 77));
			break;
		case 2:
			titleLine.animate().x(Util.dip2px(activity, 156));
			break;

		}

	}

	/**
	 * Read only at click time, so it may be set after construction; while it is null, tab clicks
	 * are ignored.
	 */
	private SwitchFunctionInterface switchFunctionInterface;

	/**
	 * 菜单切换接口类
	 */
	public interface SwitchFunctionInterface {
		/**
		 * 功能切换方法
		 * 
		 * @param view 点击切换菜单
		 * @param tag 点击切换菜单Tag
		 */
		void switchFunctionOnClick(View view, String tag);
	}

	/**
	 * 设置功能切换
	 * 
	 * @param switchFunctionInterface 菜单切换接口
	 */
	public void setSwitchFunctionInterface(SwitchFunctionInterface switchFunctionInterface) {
		this.switchFunctionInterface = switchFunctionInterface;
	}

	/**
	 * 设置回复点击事件
	 * 
	 * @param replyOnClickListener 编辑回复点击事件监听
	 */
	public void setReplyOnClickListener(ReplyOnClickListener replyOnClickListener) {
		this.replyOnClickListener = replyOnClickListener;
	}
	
	/**
	 * 回复区切换
	 * 
	 * @param firstVisibleItem 可视区域的第一个Item
	 * @param FuctionBarItem 出现回复区位置
	 */
	public void hoverReplyTitleBar(int firstVisibleItem, int FuctionBarItem) {
		// 可视区大于回复区位置时
		if (firstVisibleItem > FuctionBarItem - 1) {
			// 判断当前是否已在顶层位置区域
			if (replyTitleBar.getParent() != replyLocationTop) {
				// 关闭中层位置区域并隐藏
				replyLocationMid.removeView(replyTitleBar);
				replyLocationMid.setVisibility(View.INVISIBLE);
				// 显示顶层位置区域
				replyLocationTop.setVisibility(View.VISIBLE);
				// reply_location_top is found in the activity's layout rather than in the inflated
				// bar, so the host screen must provide it.
				replyLocationTop.addView(replyTitleBar);
			}
		} else {
			// The parent checks turn repeated scroll calls into no-ops, and the bar is detached
			// before addView because a view can have only one parent. Example with FuctionBarItem
			// 3: first visible item 3 pins the bar at the top, and item 2 returns it to the mid
			// slot.
			if (replyTitleBar.getParent() != replyLocationMid) {
				replyLocationTop.removeView(replyTitleBar);
				// 隐藏顶层位置区域
				replyLocationTop.setVisibility(View.INVISIBLE);
				// 显示中层位置区域
				replyLocationMid.setVisibility(View.VISIBLE);
				replyLocationMid.addView(replyTitleBar);
			}
		}
	}
	
	/**
	 * 设置 不显示提交按钮
	 */
	public void setHiddenReplyButton() {
		if (replyMenuLayout != null) {
			replyMenuLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置显示提交按钮
	 */
	public void setShowReplyButton() {
		if (replyMenuLayout != null) {
			replyMenuLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 设置点击回复时是否启动进展编辑页面
	 * @param taskFeedbackProgressFlg 是否启动进展编辑页面
	 */
	public void setTaskFeedbackProgressFlg(boolean taskFeedbackProgressFlg) {
		// Read only when the reply button is clicked, so it can be changed at any time after
		// construction.
		this.taskFeedbackProgressFlg = taskFeedbackProgressFlg;
	}
	/**
	 * 启动进展提交页面
	 */
	private void startSubmitProgress() {
		// 任务进展操作类型
		String operateType = replyMenuModel.getOperateType();
		//截取任务进展
		String replyProgress = operateType.substring(operateType.indexOf("_")+1)+"%";
		//编辑任务进展的Intent
		Intent submitProgressIntent = new Intent(activity, TaskProgressContent.class);
		// 将初始进展传值
		submitProgressIntent.putExtra("taskProgress", replyProgress.substring(0,replyProgress.indexOf("%")));
		// 标记为提交进展
		submitProgressIntent.putExtra("taskSubmitProgress", true);
		// 启动编辑任务进展页面
		activity.startActivityForResult(submitProgressIntent, 1);
	}

}
