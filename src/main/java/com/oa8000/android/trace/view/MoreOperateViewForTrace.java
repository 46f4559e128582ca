/*
 * Shows a centered popup of extra flow actions as ViewPager pages of eight grid items with page
 * dots. A tapped item goes to an external dispatch callback or to moreOperation, which starts a
 * flow activity or reports a button through ButtonOnClickInterface. The constructor only stores
 * its arguments and starts ShortUITask; pages and dots are built in initData once that task
 * finishes, so viewPager and viewList stay null until then. exDetailDispatch is a second entry
 * point that opens the screen matching a dispatch type. mDidAction, cleared by show and set by
 * item clicks, decides whether onDismiss notifies the listener.
 */
package com.oa8000.android.trace.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.oa8000.android.App;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.hrwork.manager.HrWorkManager;
import com.oa8000.android.menu.adapter.MainBottomViewPagerAdapter;
import com.oa8000.android.menu.adapter.MainGridItemAdapter;
import com.oa8000.android.menu.model.MainBottomModel;
import com.oa8000.android.message.activity.MessageCreateActivity;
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
import java.util.HashMap;
import java.util.List;

public class MoreOperateViewForTrace extends PopupWindows implements PopupWindow.OnDismissListener {

    /**
     * 每页显示个数
     */
    private int NUMBER_PER_SCREEN = 8;
    /**
     * 当前页数
     */
    private int currentIndex;
    /**
     * 请求码
     */
    private int requestCode = 101;
    /**
     * 总屏幕数
     */
    private int screenCount;
    /**
     * ViewPager
     */
    public ViewPager viewPager;
    /**
     * Reassigned on every getPagerViewItem call, so once building is done it refers only to the
     * last page's grid.
     */
    private GridView functionLayout;
    private List<MainBottomModel> dataList;
    private List<View> viewList;
    private TraceBottomMenuView traceBottomMenuView;

    private Activity activity;
    private String id;
    private ButtonOnClickInterface buttonOnClickInterface;
    private MoreOperationForTraceDispatchInterface moreOperationDispatchInterface;
    private CloseOnClickInterface closeOnClickInterface;
    private OnDismissListener mDismissListener;
    /**
     * True once an item was tapped during the current showing; it stops onDismiss from notifying
     * the listener and restoring the background.
     */
    private boolean mDidAction;
    /**
     * Optional; moreOperation reads its "noButtonShow" entry so that a custom title acts as a
     * disagree button.
     */
    private HashMap<String, Object> permissionsMap;
    // 附件处理
    private List<AttachFileModel> attachFileModelList;

    /**
     * Dots
     */
    private ImageView[] dots;

    /**
     * 初始化
     *
     * @param activity             上下文
     * @param dataList             菜单项
     * @param id                   流程实例ID
     * @param attachFileModelList  附件
     * @param traceBottomMenuView  底部菜单
     */
    @SuppressWarnings("unchecked")
    public MoreOperateViewForTrace(Activity activity, List<MainBottomModel> dataList, String id,
                                   List<AttachFileModel> attachFileModelList,
                                   TraceBottomMenuView traceBottomMenuView) {
        super(activity);
        this.dataList = dataList;
        this.activity = activity;
        this.id = id;
        this.attachFileModelList = attachFileModelList;
        this.traceBottomMenuView = traceBottomMenuView;

        // Building waits for the background call: initData runs from onPostExecute on the UI
        // thread, and until then viewPager, viewList and dots are null.
        new ShortUITask().execute(new String[][]{});
    }

    public void setPermissionsMap(HashMap<String, Object> permissionsMap) {
        this.permissionsMap = permissionsMap;
    }

    private void initData() {
        // Views are looked up in the activity's own layout, so the activity must contain
        // view_pager_more_view and dot_layout_more_view; initDots reads viewList, so addViewPager
        // must run first.
        viewPager = (ViewPager) activity.findViewById(R.id.view_pager_more_view);
        addViewPager();
        initDots();
    }

    /**
     * 添加ViewPager
     *
     * @return void
     */
    public void addViewPager() {
        // 计算总屏幕数
        if (dataList.size() % NUMBER_PER_SCREEN == 0) {
            // Ceiling division: with 8 per page, 16 items give 2 pages, 10 items give 10/8+1 = 2
            // pages, and an empty list gives 0 pages and an empty pager.
            screenCount = dataList.size() / NUMBER_PER_SCREEN;
        } else {
            screenCount = dataList.size() / NUMBER_PER_SCREEN + 1;
        }
        viewList = new ArrayList<View>();
        // 将每页的内容放到View中
        for (int i = 0; i < screenCount; i++) {
            viewList.add(getPagerViewItem(i));
        }
        // 设置适配器
        viewPager.setAdapter(new MainBottomViewPagerAdapter(viewList, this));
    }

    /**
     * 获取当前页数
     *
     * @return
     */
    public int getCurrentPageNumber() {
        return currentIndex;
    }

    /**
     * ViewPager中每页的内容
     *
     * @param screenNo
     * @return 每页内容的View
     */
    public View getPagerViewItem(int screenNo) {
        // 将布局转换为View
        functionLayout = (GridView) View.inflate(activity, R.layout.main_grid_view, null);
        // 设置内容
        GridView gridView = (GridView) functionLayout.findViewById(R.id.main_grid_view);
        // Each grid row gets one twelfth of the active screen height.
        int itemHeight = Util.getActiveHeight(activity, true) / 12;
        // Every page's adapter receives the same full dataList together with its page number and
        // the page size; ItemClickListener uses the same page size to map positions back.
        MainGridItemAdapter gridItermAdapter = new MainGridItemAdapter(dataList, activity,
                itemHeight, screenCount, screenNo, NUMBER_PER_SCREEN);
        gridView.setAdapter(gridItermAdapter);
        // The listener keeps screenNo so it can turn a position on this page into a dataList
        // index.
        gridView.setOnItemClickListener(new ItemClickListener(screenNo));
        gridItermAdapter.notifyDataSetChanged();

        return gridView;
    }

    /**
     * 初始化显示，多个Dot
     *
     * @return void
     */
    public void initDots() {
        LinearLayout dotLinearLayout = (LinearLayout) activity
                .findViewById(R.id.dot_layout_more_view);
        // 大于1页显示，分页标识
        if (viewList.size() >= 2) {
            // Dots appear only for two or more pages; the dot layout must already hold at least
            // that many ImageView children, which are reused rather than created.
            dots = new ImageView[viewList.size()];
            for (int i = 0; i < viewList.size(); i++) {
                // If the layout is missing, the array entries stay null, and only the null check
                // below keeps the first-dot update from failing.
                if (dotLinearLayout != null) {
                    dots[i] = (ImageView) dotLinearLayout.getChildAt(i);
                    dots[i].setVisibility(View.VISIBLE);
                    dots[i].setBackgroundResource(R.drawable.dot_normal);
                }
            }

            currentIndex = 0;
            if (dots[currentIndex] != null) {
                dots[currentIndex].setBackgroundResource(R.drawable.dot_focused);
            }

            // The page listener is attached only here, so with a single page setCurrentDot is
            // never called and dots stays null.
            viewPager.setOnPageChangeListener(new MainBottomOnPageChangeListener());
        }
    }

    /**
     * 设置当前页
     *
     * @param position
     * @return void
     */
    private void setCurrentDot(int position) {
        // Ignores out-of-range positions and the page that is already focused, so selecting the
        // same page leaves the dots unchanged.
        if (position < 0 || position > viewList.size() - 1 || currentIndex == position) {
            return;
        }

        dots[position].setBackgroundResource(R.drawable.dot_focused);
        dots[currentIndex].setBackgroundResource(R.drawable.more_view_dot_normal);

        currentIndex = position;
    }

    /**
     * 更多操作分开显示
     */
    public void exDetailDispatch(String dispatchType, TraceFreeStepModel setting,
                                 List<AttachFileModel> attachFileModelList) {
        //根据类型跳转到不同的Activity
        if (dispatchType.equals("FREE")) {//自由步骤
            // dispatchType must not be null because equals is called on it, and setting must be
            // non-null for every type, including unknown ones whose message is shown.
            enterFreeStepSettingAct(setting, attachFileModelList);

        } else if (dispatchType.equals("STEP")) {//步骤
            enterBranchAct(setting, attachFileModelList);

        } else if (dispatchType.equals("USER")) {//指定人员
            // Free order takes precedence over mode; otherwise a mode above 1, for example 2,
            // opens selection from all users, and a mode of 0 or 1 opens the specified-approver
            // screen.
            if (setting.isFreeOrderFlg()) {//自由顺序
                enterFreeOrderAct(setting, attachFileModelList);
            } else {
                if (setting.getMode() > 1) {//从全部人员中选择
                    enterFromAllAct(setting, attachFileModelList);
                } else {//指定审批人
                    enterSpecifiedApproversAct(setting, attachFileModelList);
                }
            }
        } else if (dispatchType.equals("CON")) {//并发
            enterComplicatingAct(setting, attachFileModelList);

        } else if (dispatchType.equals("SELECTROLEFORCREATER") || dispatchType.equals("SELECTROLE")) {
            enterSelectRoleAct(setting, attachFileModelList);
        } else {
            // Any other type, including an empty one, only shows the model's message, lets the
            // host close, and runs onDismiss, which notifies the listener only if no item was
            // tapped.
            CommToast.show(activity, setting.getMessage());
            if (null != closeOnClickInterface) {
                closeOnClickInterface.setCloseOnClick();
            }
            onDismiss();
        }
    }

    /**
     * 设置背景半透明
     */
    @Override
    public void setTransparent(Activity activity) {
        // linearLayout and relativeLayout come from PopupWindows; only the first non-null one is
        // dimmed, while textView is dimmed on its own.
        if (null != linearLayout) {
            linearLayout.setBackgroundColor(Color.BLACK);
            linearLayout.setAlpha(0.2f);
        } else if (null != relativeLayout) {
            relativeLayout.setBackgroundColor(Color.BLACK);
            relativeLayout.setAlpha(0.2f);
        }

        if (null != textView) {
            textView.setBackgroundColor(Color.BLACK);
            textView.setAlpha(0.2f);
        }
    }

    public void show(View view) {
        preShow();
        // Reset on each showing so that a dismissal without choosing an item reaches the listener.
        mDidAction = false;
        mWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        setTransparent(activity);
    }

    @Override
    public void onDismiss() {
        // Runs both as the popup's dismiss callback and through direct calls in this class; after
        // an item tap mDidAction is true, so the listener is not called and the background is not
        // restored here.
        if (!mDidAction && mDismissListener != null) {
            mDismissListener.onDismiss();
            setBackgroundResume(activity);
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        // Passing this resolves to the overload that takes PopupWindow.OnDismissListener, because
        // this class implements that interface and not the nested one; the popup's dismissal then
        // lands in onDismiss above.
        setOnDismissListener(this);
        setBackgroundResume(activity);
        mDismissListener = listener;
    }

    /**
     * Host-side listener, distinct from PopupWindow.OnDismissListener; it is called only through
     * onDismiss.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    public void setButtonOnClickInterface(ButtonOnClickInterface buttonOnClickInterface) {
        this.buttonOnClickInterface = buttonOnClickInterface;
    }

    public interface ButtonOnClickInterface {
        /**
         * type is a MessageCreateActivity state constant and showMsgId is the string resource of
         * the chosen button.
         */
        void buttonOnClick(int type, int showMsgId);
    }

    public void setMoreOperationDispatchInterface(
            MoreOperationForTraceDispatchInterface moreOperationDispatchInterface) {
        this.moreOperationDispatchInterface = moreOperationDispatchInterface;
    }

    public interface MoreOperationForTraceDispatchInterface {
        void moreOperation(MainBottomModel mainBottomModel);
    }

    public void setCloseOnClickInterface(CloseOnClickInterface closeOnClickInterface) {
        this.closeOnClickInterface = closeOnClickInterface;
    }

    public interface CloseOnClickInterface {
        void setCloseOnClick();
    }

    /**
     * GridView单项点击监听器
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        private int screenNo;

        public ItemClickListener(int screenNo) {
            this.screenNo = screenNo;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Converts a page-relative position into a full-list index: page 1, position 2 gives
            // 1*8+2 = 10.
            MainBottomModel mainBottomModel = dataList.get(screenNo
                    * NUMBER_PER_SCREEN + position);
            // Set before dismiss so the onDismiss that follows skips the dismiss listener and the
            // background restore.
            mDidAction = true;
            dismiss();
            onDismiss();

            //底部菜单允许更多操作时才分发
            if (traceBottomMenuView == null || traceBottomMenuView.isMoreFlg) {
                // Nothing is dispatched when the bottom menu exists and its isMoreFlg is false; an
                // external dispatcher, when set, replaces the built-in moreOperation.
                if (null != moreOperationDispatchInterface) {
                    moreOperationDispatchInterface.moreOperation(mainBottomModel);
                } else {
                    moreOperation(mainBottomModel);
                }
            }
        }
    }

    /**
     * ViewPager的OnPageChangeListener
     */
    private class MainBottomOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * 实现OnPageChangeListener接口，当前页改变时触发
         */
        @Override
        public void onPageSelected(int position) {
            setCurrentDot(position);
        }

        /**
         * 实现OnPageChangeListener接口，滑动状态改变时触发
         */
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * 实现OnPageChangeListener接口，当前页滑动时触发
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

    }

    /**
     * 处理更多操作菜单项点击
     *
     * @param mainBottomModel
     */
    public void moreOperation(MainBottomModel mainBottomModel) {
        // Items are matched by visible title against localized strings, so the first equal title
        // wins and a title that matches none does nothing; getTitle must not be null.
        if (mainBottomModel.getTitle().equals(activity.getResources().getString(R.string.traceBack))) {// 回退
            Intent intent = new Intent();
            intent.putExtra("traceInstanceIndexId", id);
            intent.setClass(activity, TraceBackStepCommonActivity.class);
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            onDismiss();

        } else if (mainBottomModel.getTitle().equals(activity.getResources().getString(R.string.traceDisagree))) {//不同意

            clickBtn(MessageCreateActivity.STATE_DISAGREE, R.string.traceDisagree);
        } else if (mainBottomModel.getTitle().equals(activity.getResources().getString(R.string.traceAddPersonBefore))) {//前加签

            actAddPathBtn("before");
        } else if (mainBottomModel.getTitle().equals(activity.getResources().getString(R.string.traceAddPersonAfter))) {//后加签

            actAddPathBtn("after");
        } else if (mainBottomModel.getTitle().equals(activity.getResources().getString(R.string.traceFinish))) {//完结

            clickBtn(MessageCreateActivity.STATE_FINISH, R.string.traceFinish);

        } else if (null != permissionsMap && null != permissionsMap.get("noButtonShow") && mainBottomModel.getTitle().equals(permissionsMap.get("noButtonShow"))) {//反对

            // The title configured under "noButtonShow" in permissionsMap also acts as disagree;
            // this check comes last, so a built-in title equal to it takes its own branch first.
            clickBtn(MessageCreateActivity.STATE_DISAGREE, R.string.traceDisagree);
        }
    }

    /**
     * 点击按钮监听器
     *
     * @param buttonNo
     */
    private void clickBtn(int buttonNo, int showMsgId) {
        // Without a ButtonOnClickInterface the button press is dropped.
        if (null != buttonOnClickInterface) {
            buttonOnClickInterface.buttonOnClick(buttonNo, showMsgId);
        }
    }

    /**
     * 加签处理
     *
     * @param addType 加签类型
     */

    private void actAddPathBtn(String addType) {
        Intent intent = new Intent();
        intent.putExtra("traceInstanceIndexId", id);
        // addType is "before" or "after"; the attachments travel as one JSON array string built by
        // Util.
        intent.putExtra("addType", addType);
        intent.putExtra("attachFile",
                Util.getFileJSONArrayString(attachFileModelList));
        intent.setClass(activity, TraceAddTagCommonActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        onDismiss();
    }

    private void enterFreeOrderAct(TraceFreeStepModel setting, List<AttachFileModel> attachFileModelList) {
        Intent intent = new Intent();
        // Sends only the free-order flag to the same screen that enterFromAllAct opens; no bundle
        // is attached.
        intent.putExtra("isNoOrderFlg", true);
        intent.setClass(activity, TraceFromAllCommonActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 自由步骤设置
     *
     * @param setting
     * @param attachFileModelList
     */
    private void enterFreeStepSettingAct(TraceFreeStepModel setting,
                                         List<AttachFileModel> attachFileModelList) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The attachments are written into the caller's setting object before that object is
        // serialized into the bundle under "param".
        setting.setAttachFiles(Util.getFileJSONArrayString(attachFileModelList));
        bundle.putSerializable("param", setting);
        intent.putExtra("bundle", bundle);

        // SERVER_FLG must be non-null; only the SERVER_7 value selects the settings screen, and
        // every other value selects the older-version screen.
        if (App.SERVER_FLG.equals(App.SERVER_7)) {
            intent.setClass(activity, TraceFreeStepSettingCommonActivity.class);
        } else {
            intent.setClass(activity, TraceFreeStepCommonActivityForOldVersion.class);
        }
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 角色选择
     *
     * @param setting
     * @param attachFileModelList
     */
    private void enterSelectRoleAct(TraceFreeStepModel setting, List<AttachFileModel> attachFileModelList) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        setting.setAttachFiles(Util.getFileJSONArrayString(attachFileModelList));
        // Stored under "setting", not under "param" as in the other launchers.
        bundle.putSerializable("setting", setting);
        intent.putExtra("bundle", bundle);
        intent.setClass(activity, TraceRoleSelectCommonActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 分支分发
     *
     * @param setting
     * @param attachFileModelList
     */
    private void enterBranchAct(TraceFreeStepModel setting,
                                List<AttachFileModel> attachFileModelList) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        setting.setAttachFiles(Util.getFileJSONArrayString(attachFileModelList));
        bundle.putSerializable("param", setting);
        intent.putExtra("bundle", bundle);
        intent.setClass(activity, TraceBranchCommonActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 从全部人员中选择
     *
     * @param setting
     * @param attachFileModelList
     */
    private void enterFromAllAct(TraceFreeStepModel setting,
                                 List<AttachFileModel> attachFileModelList) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        setting.setAttachFiles(Util.getFileJSONArrayString(attachFileModelList));
        bundle.putSerializable("param", setting);
        intent.putExtra("bundle", bundle);
        intent.setClass(activity, TraceFromAllCommonActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 指定审批人
     *
     * @param setting
     * @param attachFileModelList
     */
    private void enterSpecifiedApproversAct(TraceFreeStepModel setting,
                                            List<AttachFileModel> attachFileModelList) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        setting.setAttachFiles(Util.getFileJSONArrayString(attachFileModelList));
        bundle.putSerializable("param", setting);
        intent.putExtra("bundle", bundle);
        intent.setClass(activity, TraceSpecifiedCommonActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 并发
     *
     * @param setting
     * @param attachFileModelList
     */
    private void enterComplicatingAct(TraceFreeStepModel setting,
                                      List<AttachFileModel> attachFileModelList) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        setting.setAttachFiles(Util.getFileJSONArrayString(attachFileModelList));
        bundle.putSerializable("param", setting);
        intent.putExtra("bundle", bundle);
        intent.setClass(activity, TraceComplicatingCommonActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private class ShortUITask extends AsyncTask<String[], String[], String> {

        @Override
        protected String doInBackground(String[]... params) {
            HrWorkManager hrWorkManager = new HrWorkManager(activity);
            return hrWorkManager.getAttendanceRank();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so building pages and touching views here
            // happens on the thread that owns them.
            initData();
        }
    }
}
