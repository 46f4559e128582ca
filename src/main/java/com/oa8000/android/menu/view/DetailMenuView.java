/*
 * Shows a titled popup listing the titles of a given list of MainBottomModel entries. When one is
 * picked, it opens either the message list or a document category screen, chosen by skipFlagStr
 * being "msg" or "doc". Constructing the object does the work: the constructor chain initData,
 * initDataList, showPopMenu builds the PopuJar and shows it at once, with detailMenuRelativeLayout
 * passed to show. Item clicks map the popup position straight back into dataList. Dismissal hides
 * the menu and background layouts, calls the inherited setBackgroundResume and then calls the
 * optional ResumeUpMenuBgInterface.
 */
package com.oa8000.android.menu.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.oa8000.android.common.adapter.PopuJarCommonAdapter;
import com.oa8000.android.doc.activity.DocCategoryListActivity;
import com.oa8000.android.doc.model.DocCenterModel;
import com.oa8000.android.menu.model.MainBottomModel;
import com.oa8000.android.message.activity.MessageShowList;
import com.oa8000.android.message.model.MessageItemModel;
import com.oa8000.android.popmenu.PopuJar;
import com.oa8000.android.util.PopupWindows;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：DetailMenuView
 * 说明：我的消息和文档中心右上角点击更多选项弹出popuJar
 */
public class DetailMenuView extends PopupWindows implements PopuJar.OnPopuItemClickListener, PopuJar.PopuJarOnDismissListener {
	
	private View view = null;

    /** mPopu:更多提示栏 */
    private PopuJar              mPopu               = null;

    /** Actitity对象 */
    private Activity             activity;

    /** LinearLayout对象:底部的背景布局 */
    private LinearLayout           classBgLayout;

    /** LinearLayout对象:更多菜单的布局 */
    private LinearLayout		detailMenuRelativeLayout;

    /** LinearLayout对象:底部的背景布局 */
    private LinearLayout		bottomBgLinearLayout;

    /** list<String>:更多提示栏的文字 */
    private List<String>         themeList           = new ArrayList<String>();

    /** MainBottomModel:底部分类对象的列表 */
    private List<MainBottomModel> dataList;

    /** String:判断哪个模块的更多选项点击,msg或者doc的标识 */
    private String               skipFlagStr;
    
    /** 恢复最上面菜单布局背景的监听事件 */
    private ResumeUpMenuBgInterface resumeUpMenuBgInterface;

    /**
     * All fields must be assigned before initData runs, because it immediately builds and shows
     * the popup from dataList, skipFlagStr and the layouts.
     */
    public DetailMenuView(Activity activity, List<MainBottomModel> list, LinearLayout classBgLayout, LinearLayout detailMenuRelativeLayout,
            LinearLayout bottomBgLinearLayout, String skipFlagStr) {
        super(activity);
        this.activity = activity;
        this.dataList = list;
        this.classBgLayout = classBgLayout;
        this.detailMenuRelativeLayout = detailMenuRelativeLayout;
        this.bottomBgLinearLayout = bottomBgLinearLayout;
        this.skipFlagStr = skipFlagStr;
        initData();
    }

    public DetailMenuView(View view, Activity activity, List<MainBottomModel> list, LinearLayout classBgLayout, LinearLayout detailMenuRelativeLayout,
            LinearLayout bottomBgLinearLayout, String skipFlagStr) {
        super(activity);
        this.view = view;
        this.activity = activity;
        this.dataList = list;
        this.classBgLayout = classBgLayout;
        this.detailMenuRelativeLayout = detailMenuRelativeLayout;
        this.bottomBgLinearLayout = bottomBgLinearLayout;
        this.skipFlagStr = skipFlagStr;
        initData();
    }
    
    /**
     * 方法名：initData
     * <p>
     * 本方法的作用：初始化所要展示的数据
     * <p>
     * 返回值：void
     */
    private void initData() {
        initDataList();
    }

    /**
     * Takes effect at click time, because skipFuction reads skipFlagStr when an item is chosen;
     * the popup that is already built is unchanged.
     */
    public void setSkipFlgStr(String skipFlagStr) {
        this.skipFlagStr = skipFlagStr;
    }

    /**
     * 方法名：initDataList
     * <p>
     * 本方法的作用：初始化DataList中的数据
     * <p>
     * 返回值：void
     */
    private void initDataList() {
        showPopMenu();
    }

    /**
     * 方法名：showPopMenu
     * <p>
     * 本方法的作用：初始化显示更多的弹出提示栏
     * <p>
     * 返回值：void
     */
    private void showPopMenu() {
        // The list is cleared and rebuilt in dataList order, so a popup position equals the
        // dataList index that onItemClick uses. For entries A, B and C, picking position 1
        // resolves to B.
        themeList.clear();
        for (int i = 0; i < dataList.size(); i++) {
            themeList.add(dataList.get(i).getTitle());
        }
        PopuJarCommonAdapter adapter = new PopuJarCommonAdapter(activity, themeList);
        // Both flags build the same titled PopuJar; the flag only changes what happens on
        // selection in skipFuction.
        if (skipFlagStr != null) {
        	if (skipFlagStr.equals("msg")) {
                // 弹出信息选择提示栏(设置添加标题)
                mPopu = new PopuJar(activity, activity.getWindow(), adapter, true, activity.getResources().getString(R.string.menuSelectModule), false,
                        false);
            } else if (skipFlagStr.equals("doc")) {
                // 弹出信息选择提示栏(设置添加标题)
                mPopu = new PopuJar(activity, activity.getWindow(), adapter, true, activity.getResources().getString(R.string.menuSelectModule), false,
                        false);
            }
        }
    	// 弹出信息选择提示栏
        mPopu.setIsTransparent(bottomBgLinearLayout);
        // Registers this object for clicks and dismissal before show, so the first interaction
        // already reaches onItemClick and popuJarOnDismiss.
        mPopu.setOnPopuItemClickListener(this);
        mPopu.setOnDismissListener(this);
        mPopu.show(detailMenuRelativeLayout);
    }

    /**
     * 方法名：skipFuction
     * <p>
     * 本方法的作用：跳转函数
     * <p>
     * 返回值：void
     */
    private void skipFuction(MainBottomModel detailModel) {
        
    	// 跳转函数
        if (skipFlagStr != null) {
        	// For msg the chosen entry must carry a MessageItemModel. It is passed as a
        	// Serializable in a bundle under MsgModuleItem, and its functionId is sent as a
        	// separate extra to MessageShowList.
        	if (skipFlagStr.equals("msg")) {
                MessageItemModel item = detailModel.getMsgItemModel();
                Bundle b = new Bundle();
                // 更多选项中的消息模块(选择其中的一个类型)
                b.putSerializable("MsgModuleItem", item);
                // 传递bundle到下一页面
                Intent intent = new Intent();
                intent.putExtra("bundle", b);
                // 设置要展示的模块的功能ID
                intent.putExtra("functionId", item.getFunctionId());

                intent.setClass(activity, MessageShowList.class);
                activity.startActivity(intent);

                // The current activity is finished so the target replaces it, and the fade
                // animation is applied to this switch.
                activity.finish();
                // 设置切换效果
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            } else if (skipFlagStr.equals("doc")) {
                // For doc the entry must carry a DocCenterModel. Its type and name go into the
                // bundle as listCategory and titleName for DocCategoryListActivity, which then
                // replaces this activity with the same fade.
                DocCenterModel item = detailModel.getDocItemModel();
                Bundle b = new Bundle();
                // 更多选项中的文档分类(选择其中的一个类型
                b.putInt("listCategory", item.getType());
                // 设置标题名称
                b.putString("titleName", item.getName());
                // 传递bundle到下一页面
                Intent intent = new Intent();
                intent.putExtra("bundle", b);

                intent.setClass(activity, DocCategoryListActivity.class);
                activity.startActivity(intent);

                activity.finish();
                // 设置切换效果
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
        }
    }
    
    /**
     * 设置恢复最上面菜单布局背景的监听事件
	 * @param resumeUpMenuBgInterface ResumeUpMenuBgInterface
	 */
	public void setResumeUpMenuBgInterface(ResumeUpMenuBgInterface resumeUpMenuBgInterface) {
		this.resumeUpMenuBgInterface = resumeUpMenuBgInterface;
	}

	/**
	 * Both layouts shown for the menu are set to GONE, the inherited setBackgroundResume is called
	 * with the activity, and the listener, if one was set, is notified last.
	 */
	@Override
	public void popuJarOnDismiss() {
		// 恢复底部按钮的原来状态
		detailMenuRelativeLayout.setVisibility(View.GONE);
		// 恢复最上面的左侧布局的背景
		this.setBackgroundResume(activity);
		bottomBgLinearLayout.setVisibility(View.GONE);
		
		if(resumeUpMenuBgInterface != null){
			resumeUpMenuBgInterface.resumeUpMenuBg();
		}
	}
	
	@Override
	public void onItemClick(PopuJar source, int pos, int actionId) {
		
		// pos indexes dataList directly because themeList was built in the same order.
		MainBottomModel detailModel =  dataList.get(pos);
		this.skipFuction(detailModel);
	}
	
	public interface ResumeUpMenuBgInterface {
		/**
		 * 恢复最上面菜单布局背景的函数
		 */
		void resumeUpMenuBg();
	}
}
