/*
 * Shows a centered popup of workflow operations laid out as swipeable pages of nine-cell grids
 * with a dot indicator, then starts the matching screen or hands the choice back to the host. The
 * constructor inflates the layout, builds one grid per page and sets up the dots, and show
 * displays the popup. A click closes the popup and routes the item to a dispatch callback if one
 * is set, otherwise to moreOperation, which matches item titles against string resources.
 * exDetailDispatch separately maps a target code to a step-setting screen. Every screen is started
 * for result with the same request code.
 */
package com.oa8000.android.more.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.oa8000.android.App;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.menu.adapter.MainBottomViewPagerAdapter;
import com.oa8000.android.menu.model.MainBottomModel;
import com.oa8000.android.message.activity.MessageCreateActivity;
import com.oa8000.android.more.adapter.MoreOperationGridViewAdapter;
import com.oa8000.android.trace.activity.TraceAddTagCommonActivity;
import com.oa8000.android.trace.activity.TraceBackStepCommonActivity;
import com.oa8000.android.trace.activity.TraceBranchCommonActivity;
import com.oa8000.android.trace.activity.TraceComplicatingCommonActivity;
import com.oa8000.android.trace.activity.TraceFreeStepCommonActivityForOldVersion;
import com.oa8000.android.trace.activity.TraceFreeStepSettingCommonActivity;
import com.oa8000.android.trace.activity.TraceFromAllCommonActivity;
import com.oa8000.android.trace.activity.TraceRoleSelectCommonActivity;
import com.oa8000.android.trace.activity.TraceSpecifiedCommonActivity;
import com.oa8000.android.trace.model.TraceFreeStepModel;
import com.oa8000.android.util.CommToast;
import com.oa8000.android.util.PopupWindows;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：更多操作
 *
 */
public class MoreOperationView extends PopupWindows implements
		PopupWindow.OnDismissListener {
	/**
	 * functionLayout and moreGridView are overwritten each time getPagerViewItem builds a page, so
	 * after construction they hold only the last page's grid.
	 */
	private GridView functionLayout;
	/**
	 * 网格视图
	 */
	private GridView moreGridView;
	/**
	 * 每页单元数
	 */
	private int NUMBER_PER_SCREEN = 9;
	/**
	 * One grid view per page, in page order; its size also drives the dots.
	 */
	private List<View> viewList;
	private ViewPager viewPager;
	private ImageView[] dots;
	/**
	 * Index of the page whose dot is highlighted.
	 */
	private int currentIndex;
	/**
	 * 业务数据
	 */
	private List<MainBottomModel> dataList;
	/**
	 *  分页数量
	 **/
	private int screenCount;
	private Activity activity;
	private LayoutInflater mInflater;
	private OnDismissListener mDismissListener;
	/**
	 * Set true when an item is clicked and reset by show; while it is true, onDismiss does not
	 * notify mDismissListener.
	 */
	private boolean mDidAction;

	/**
	 * Shared request code for every screen this popup starts, so the host activity receives all
	 * their results under 101.
	 */
	private int requestCode = 101;

	private ButtonOnClickInterface buttonOnClickInterface;

	private String id;

	private List<AttachFileModel> attachFileModelList;

	/**
	 * When set, item clicks go to this callback instead of to moreOperation.
	 */
	private MoreOperationDispatchInterface moreOperationDispatchInterface;
	
	private CloseOnClickInterface closeOnClickInterface;

	/**
	 * 更多操作
	 * @param activity 当前actiivty
	 * @param dataList 数据列表
	 * @param id 流程实例id
	 * @param attachFileModelList 附件列表
	 */
	public MoreOperationView(Activity activity, List<MainBottomModel> dataList,
			String id, List<AttachFileModel> attachFileModelList) {
		// The superclass gets the activity first; initData then needs activity and dataList
		// already assigned.
		super(activity);
		this.dataList = dataList;
		this.activity = activity;
		this.id = id;
		this.attachFileModelList = attachFileModelList;
		initData();
	}

	private void initData() {
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// mRootView is an inherited field. It must be set before setContentView and before
		// initDots looks up the dot layout in it.
		mRootView = (ViewGroup) mInflater.inflate(
				R.layout.more_operation_layout, null);
		viewPager = (ViewPager) mRootView.findViewById(R.id.viewPager);
		super.setContentView(mRootView);
		addViewPager();
		initDots();
	}

	/**
	 * 分页数据增加
	 */
	public void addViewPager() {
		// The page count is the ceiling of size / 9: 20 items give 20 / 9 + 1 = 3 pages, 18 give
		// 2, and an empty list gives 0 pages.
		screenCount = dataList.size() % NUMBER_PER_SCREEN == 0 ? dataList
				.size()
				/ NUMBER_PER_SCREEN :
				dataList.size() / NUMBER_PER_SCREEN + 1;
		viewList = new ArrayList<View>();
		for (int i = 0; i < screenCount; i++) {
			viewList.add(getPagerViewItem(i));
		}
		viewPager.setAdapter(new MainBottomViewPagerAdapter(viewList));
	}

	/**
	 * @param index index
	 * @return View
	 */
	public View getPagerViewItem(int index) {
		// Each page gets its own adapter over the full dataList. The adapter is told its page
		// index and the total page count so it can size the last page.
		functionLayout = (GridView) View.inflate(activity,
				R.layout.more_operation_grid_view, null);
		moreGridView = (GridView) functionLayout
				.findViewById(R.id.slide_grid_view);
		MoreOperationGridViewAdapter adapter = new MoreOperationGridViewAdapter(
				dataList, activity, screenCount, index,
				NUMBER_PER_SCREEN);
		moreGridView.setAdapter(adapter);
		moreGridView.setOnItemClickListener(new ItemClickListener(index));
		adapter.notifyDataSetChanged();
		return moreGridView;
	}

	/**
	 * Remembers which page its grid belongs to, so a cell position can be turned back into a
	 * dataList index.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		private int screenNo;

		public ItemClickListener(int screenNo) {
			super();
			this.screenNo = screenNo;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Absolute index: position 2 on page 1 is item 1 * 9 + 2 = 11.
			MainBottomModel mainBottomModel = dataList.get(screenNo
					* NUMBER_PER_SCREEN + position);
			// Marking the action first makes the onDismiss call below skip the dismiss listener
			// and the background restore, since the popup closed because of a choice.
			mDidAction = true;
			dismiss();
			onDismiss();
			
			if(moreOperationDispatchInterface != null){
				moreOperationDispatchInterface.moreOperation(mainBottomModel);
			}else{
				moreOperation(mainBottomModel);
			}
		}

	}

	/**
	 * 初始化指示器
	 */
	public void initDots() {
		LinearLayout dotLinearLayout = (LinearLayout) mRootView
				.findViewById(R.id.dot_layout);
		// Dots appear only with two or more pages. With one page, dots stays null and no page
		// listener is attached, so setCurrentDot is never reached.
		if (viewList.size() >= 2) {
			dots = new ImageView[viewList.size()];
			for (int i = 0; i < viewList.size(); i++) {
				if (dotLinearLayout != null) {
					// The layout must already hold at least as many ImageView children as there
					// are pages; the first N are shown and reset to the normal drawable.
					dots[i] = (ImageView) dotLinearLayout.getChildAt(i);
					dots[i].setVisibility(View.VISIBLE);
					dots[i].setBackgroundResource(R.drawable.more_view_dot_normal);
				}
			}

			currentIndex = 0;
			// Entries stay null when the dot layout is missing, hence the check before
			// highlighting page 0.
			if (dots[currentIndex] != null) {
				dots[currentIndex].setBackgroundResource(R.drawable.dot_focused);
			}

			viewPager.setOnPageChangeListener(new MainBottomOnPageChangeListener());
		}
	}

	// 监听viewpager监听器
	private class MainBottomOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			setCurrentDot(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	/**
	 * 设置选中
	 * @param position position
	 */
	private void setCurrentDot(int position) {
		// Ignores out-of-range positions and reselecting the current page; otherwise it highlights
		// the new dot and returns the old one to normal.
		if (position < 0 || position > viewList.size() - 1
				|| currentIndex == position) {
			return;
		}
		dots[position].setBackgroundResource(R.drawable.dot_focused);
		dots[currentIndex].setBackgroundResource(R.drawable.more_view_dot_normal);
		currentIndex = position;
	}

	public void exDetailDispatch(String target,
			TraceFreeStepModel settingModel,
			List<AttachFileModel> attachFileModelList) {
		// target chooses the screen. FREE, STEP, CON and the two role codes map one-to-one, USER
		// splits further, and any other value only shows the model's message and closes.
		if (target.equals("FREE")) {
			// 自由设置步骤
			enterFreeStepSettingAct(settingModel, attachFileModelList);

		} else if (target.equals("STEP")) {
			// 预定义步骤
			enterBranchAct(settingModel, attachFileModelList);

		} else if (target.equals("USER")) {
			// UserDefined 自由和指定 free里转自由~~ specified里转指定...
			if (settingModel.isFreeOrderFlg()) {
				// 自由
				enterFreeOrderAct(settingModel, attachFileModelList);
			} else {
				// A USER model that is not free-order goes to the all-users picker when its mode
				// is 2 or more, and to the specified-approvers screen when it is 1 or less.
				if (settingModel.getMode() > 1) {
					//Mode 大于1 转全局
					enterFromAllAct(settingModel, attachFileModelList);
				} else {
					// 指定
					enterSpecifiedApproversAct(settingModel,
							attachFileModelList);
				}
			}
		} else if (target.equals("CON")) {
			// 复杂化
			enterComplicatingAct(settingModel, attachFileModelList);
		} else if (target.equals("SELECTROLEFORCREATER")
				|| target.equals("SELECTROLE")) {
			// 角色选人
			enterSelectRoleAct(settingModel, attachFileModelList);
		} else {
			// Unknown targets start no screen. The close callback lets the host react first, then
			// onDismiss notifies the dismiss listener if no item was chosen.
			CommToast.show(activity, settingModel.getMessage());
			if (closeOnClickInterface != null) {
				closeOnClickInterface.setCloseOnClick();
			}
			onDismiss();
		}

	}

	@Override
	public void setTransparent(Activity activity) {
		// Dims with black at 0.2 alpha. linearLayout takes precedence over relativeLayout, and
		// textView is dimmed as well whenever it is present; all three are inherited fields.
		if (null != linearLayout) {
			linearLayout.setBackgroundColor(Color.BLACK);
			linearLayout.setAlpha((float) 0.2);

		} else if (null != relativeLayout) {
			relativeLayout.setBackgroundColor(Color.BLACK);
			relativeLayout.setAlpha((float) 0.2);
		}
		if (null != textView) {
			textView.setBackgroundColor(Color.BLACK);
			textView.setAlpha((float) 0.2);
		}
	}

	/**
	 * 显示方法
	 * @param anchor anchor
	 */
	public void show(View anchor) {
		// preShow is inherited. Resetting mDidAction here means that closing this showing without
		// a choice will notify the listener.
		preShow();
		mDidAction = false;
		mWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		setTransparent(activity);
	}

	@Override
	public void onDismiss() {
		// Also called directly by this class after it launches screens; the listener and
		// background restore run only when no item was chosen since show.
		if (!mDidAction && mDismissListener != null) {
			mDismissListener.onDismiss();
			setBackgroundResume(activity);
		}
	}

	/**
	 * 设置消失监听
	 * @param listener listener
	 */
	public void setOnDismissListener(OnDismissListener listener) {
		// this is passed as a PopupWindow.OnDismissListener, so Java picks the inherited overload
		// rather than recursing into this method.
		setOnDismissListener(this);
		setBackgroundResume(activity);
		mDismissListener = listener;

	}

	/**
	 * 
	 * 功能描述：按钮的点击监听事件
	 *
	 */
	public interface ButtonOnClickInterface {
		/**
		 * @param state 行为的标识
		 * @param showMsgId 提示信息资源id
		 */
		void buttonOnClick(int state, int showMsgId);
	}
	
	
	/**
	 * 
	 * 功能描述: 点击空白关闭dialog处理接口
	 *
	 */
    public interface CloseOnClickInterface {
    	/**
    	 * 关闭显示的Dialog时调用
    	 */
    	void setCloseOnClick();
    }

	/**
	 * 
	 * 功能描述: 弹窗消失监听
	 *
	 */
	public interface OnDismissListener {
			/**
			 * 消失时处理
			 */
			void onDismiss();
	}

	/**
	 * 
	 * 功能描述：更多操作界面控制接口
	 *
	 */
	public interface MoreOperationDispatchInterface {
		/**
		 * 更多操作
		 * @param mainBottomModel mainBottomModel
		 */
		void moreOperation(MainBottomModel mainBottomModel);

	}

	public void setButtonOnClickInterface(
			ButtonOnClickInterface buttonOnClickInterface) {
		this.buttonOnClickInterface = buttonOnClickInterface;
	}

	public void setMoreOperationDispatchInterface(
			MoreOperationDispatchInterface moreOperationDispatchInterface) {
		this.moreOperationDispatchInterface = moreOperationDispatchInterface;
	}

	
	
	public void setCloseOnClickInterface(
			CloseOnClickInterface closeOnClickInterface) {
		this.closeOnClickInterface = closeOnClickInterface;
	}

	/**
	 * 更多操作
	 * @param mainBottomModel mainBottomModel
	 */
	public void moreOperation(MainBottomModel mainBottomModel) {
		
		// Items are recognised by their displayed title compared with localized strings, so titles
		// must match these resources exactly. An unmatched title does nothing.
		if (mainBottomModel.getTitle().equals(
				activity.getResources().getString(R.string.traceBack))) {
			Intent intent = new Intent();
			intent.putExtra("traceInstanceIndexId", id);
			intent.setClass(activity, TraceBackStepCommonActivity.class);
			activity.startActivityForResult(intent, requestCode);
			activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			onDismiss();
		} else if (mainBottomModel.getTitle().equals(
				activity.getResources().getString(R.string.traceDisagree))) {
			// Disagree and finish do no navigation here. They pass a state constant and the
			// message resource to buttonOnClickInterface, and nothing happens if that interface is
			// unset.
			clickBtn(MessageCreateActivity.STATE_DISAGREE, R.string.traceDisagree);
		} else if (mainBottomModel.getTitle().equals(
				activity.getResources()
						.getString(R.string.traceAddPersonBefore))) {
			actAddPathBtn("before");
		} else if (mainBottomModel.getTitle().equals(
				activity.getResources().getString(R.string.traceAddPersonAfter))) {
			actAddPathBtn("after");
		} else if (mainBottomModel.getTitle().equals(
				activity.getResources().getString(R.string.traceFinish))) {
			clickBtn(MessageCreateActivity.STATE_FINISH, R.string.traceFinish);
		}
	}

	private void clickBtn(int state, int showMsgId) {
		if (buttonOnClickInterface != null) {
			buttonOnClickInterface.buttonOnClick(state, showMsgId);
		}

	}

	/**
	 * 增加跳转
	 * @param addType addType
	 */
	private void actAddPathBtn(String addType) {
		Intent intent = new Intent();
		intent.putExtra("traceInstanceIndexId", id);
		intent.putExtra("addType", addType);
		// Attachments travel to the add screen as a JSON array string built by Util.
		intent.putExtra("attachFile", Util
				.getFileJSONArrayString(attachFileModelList));
		intent.setClass(activity, TraceAddTagCommonActivity.class);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		onDismiss();
	}

	/**
	 * 自由顺序选人
	 * @param setting 流程描述
	 * @param attachFileModelList 附件列表
	 */
	private void enterFreeOrderAct(TraceFreeStepModel setting,
			List<AttachFileModel> attachFileModelList) {
		Intent intent = new Intent();
		// Unlike the other step screens, this one receives only the no-order flag, not the setting
		// bundle.
		intent.putExtra("isNoOrderFlg", true);
		intent.setClass(activity, TraceFromAllCommonActivity.class);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * 自由设置
	 * @param setting 流程描述
	 * @param attachFileModelList 附件列表
	 */
	private void enterFreeStepSettingAct(TraceFreeStepModel setting,
			List<AttachFileModel> attachFileModelList) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The attachments are written into the setting model itself before it is serialized into
		// the bundle under "param".
		setting.setAttachFiles(Util
				.getFileJSONArrayString(attachFileModelList));
		bundle.putSerializable("param", setting);
		intent.putExtra("bundle", bundle);
		// 跳自由设置界面
		if (App.SERVER_FLG.equals(App.SERVER_7)) {
			// The server flag picks the free-step screen: SERVER_7 uses the newer setting screen,
			// and any other value uses the old-version screen.
			intent.setClass(activity, TraceFreeStepSettingCommonActivity.class);
		} else {
			intent.setClass(activity,
					TraceFreeStepCommonActivityForOldVersion.class);
		}
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * 预定义步骤
	 * @param setting 流程描述
	 * @param attachFileModelList 附件列表
	 */
	private void enterBranchAct(TraceFreeStepModel setting,
			List<AttachFileModel> attachFileModelList) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		setting.setAttachFiles(Util
				.getFileJSONArrayString(attachFileModelList));
		bundle.putSerializable("param", setting);
		intent.putExtra("bundle", bundle);
		intent.setClass(activity, TraceBranchCommonActivity.class);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * 全局选人
	 * @param settingModel 流程描述
	 * @param attachFileModelList 附件列表
	 */
	private void enterFromAllAct(TraceFreeStepModel settingModel,
			List<AttachFileModel> attachFileModelList) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		settingModel.setAttachFiles(Util
				.getFileJSONArrayString(attachFileModelList));
		bundle.putSerializable("param", settingModel);
		intent.putExtra("bundle", bundle);
		intent.setClass(activity, TraceFromAllCommonActivity.class);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	/**
	 * 指定审批人
	 * @param settingModel 流程描述
	 * @param attachFileModelList 附件列表
	 */
	private void enterSpecifiedApproversAct(TraceFreeStepModel settingModel,
			List<AttachFileModel> attachFileModelList) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		settingModel.setAttachFiles(Util
				.getFileJSONArrayString(attachFileModelList));
		bundle.putSerializable("param", settingModel);
		intent.putExtra("bundle", bundle);
		intent.setClass(activity, TraceSpecifiedCommonActivity.class);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);

	}

	/**
	 * 复杂化
	 * @param settingModel 流程描述
	 * @param attachFileModelList 附件列表
	 */
	private void enterComplicatingAct(TraceFreeStepModel settingModel,
			List<AttachFileModel> attachFileModelList) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		settingModel.setAttachFiles(Util
				.getFileJSONArrayString(attachFileModelList));
		bundle.putSerializable("param", settingModel);
		intent.putExtra("bundle", bundle);
		intent.setClass(activity, TraceComplicatingCommonActivity.class);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);

	}

	/***
	 * 角色选人
	 * @param settingModel 流程描述
	 * @param attachFileModelList 附件列表
	 */
	private void enterSelectRoleAct(TraceFreeStepModel settingModel,
			List<AttachFileModel> attachFileModelList) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		settingModel.setAttachFiles(Util
				.getFileJSONArrayString(attachFileModelList));
		// This screen gets the model under "setting", not under "param" as the other step screens
		// do.
		bundle.putSerializable("setting", settingModel);
		intent.putExtra("bundle", bundle);
		intent.setClass(activity, TraceRoleSelectCommonActivity.class);
		activity.startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

}
