/*
 * Lets the user put the bottom menu shortcut tiles in order in a drag grid, and saves that order
 * to the "shortcut" preferences. onCreate sets the layout and calls initData. initData wires the
 * navigation bar and calls initModuleList, which fills dataList with any saved tiles first and
 * then with each enabled module not already placed. The same list instance goes to the
 * DragAdapter. Tapping save runs execFinish, which rewrites the preferences from dataList in its
 * current order and leaves the page. Tapping back closes the page without writing anything.
 */
package com.oa8000.android.setting.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.oa8000.android.App;
import com.oa8000.android.common.activity.BaseAct;
import com.oa8000.android.draggridview.DragGridView;
import com.oa8000.android.menu.model.MainBottomModel;
import com.oa8000.android.setting.adapter.DragAdapter;
import com.oa8000.androidphone.R;

import java.util.LinkedList;

/**
 * Activity for arranging the bottom menu shortcuts.
 */
public class BottomMenuShortcutActivity extends BaseAct implements OnClickListener {

    /**
     * Grid that shows dataList; its adapter is created once, in initData.
     */
    private DragGridView dragGridView;
    
    /**
     * Tiles in display order, built by initModuleList and handed as the same instance to the
     * DragAdapter. execFinish saves whatever order this list holds at the moment save is tapped.
     */
    private LinkedList<MainBottomModel> dataList;
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be in place before initData, because initData looks up views by id.
        setContentView(R.layout.bottom_menu_shortcut_layout);

        initData();
    }

    /**
     * initial data from resource
     */
    private void initData() {
        // Runs before any of the inherited navigation views below are used.
        super.initNavigation();
        pullDownImageView.setVisibility(View.GONE);
        moduleNameTextView.setText(this.getResources()
                .getString(R.string.settingBottomMenuSet));
        leftPartImageView.setVisibility(View.VISIBLE);
        leftPartImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.left_arrow_white));
        // The back area and the save text both go to onClick, which tells them apart by view id.
        leftPartLinearLayout.setOnClickListener(this);
        rightPartTextView.setVisibility(View.VISIBLE);
        rightPartTextView.setText(this.getResources().getString(R.string.commonSave));
        rightPartTextView.setOnClickListener(this);
        
        TextView selectedTitle = (TextView) this.findViewById(R.id.selected_menu_title);
        selectedTitle.setText(this.getResources().getString(R.string.settingSelected));
        
        dragGridView = (DragGridView) this.findViewById(R.id.selected_grid_view);
        // Must run before the adapter is built, because the adapter is given dataList and this
        // method creates it.
        initModuleList();
        DragAdapter mDragAdapter = new DragAdapter(this, dataList);
        dragGridView.setAdapter(mDragAdapter);
    }
    
    /**
     * 初始化可选模块列表
     */
    private void initModuleList() {
        dataList = new LinkedList<MainBottomModel>();
        
        // These stay empty when no save exists, so in that case the duplicate checks below drop no
        // module tile.
        String firstTitle = "";
        String secondTitle = "";
        String thirdTitle = "";
        SharedPreferences sharePreferences = this.getSharedPreferences("shortcut", Context.MODE_PRIVATE);
        boolean addFlg = sharePreferences.getBoolean("addFlg", false);
        // addFlg is only written by execFinish. The first three saved entries go to the front in
        // saved order; fewer saved entries give fewer tiles.
        if (addFlg) {
            // These three titles are used only to skip duplicates below; a missing key leaves the
            // value empty.
            firstTitle = sharePreferences.getString("title_0", "");
            secondTitle = sharePreferences.getString("title_1", "");
            thirdTitle = sharePreferences.getString("title_2", "");
            
            // Stops at the first missing index. Saved tiles are added whether or not their module
            // is still enabled.
            for (int i = 0; i < 3 && sharePreferences.contains("title_" + i); i++) {
                dataList.add(new MainBottomModel(sharePreferences.getString("title_" + i, ""), sharePreferences.getInt("id_" + i, 0)));
            }
        }

        // Each block below adds a module tile when that module's flags are set and its title is
        // not one of the three saved ones, so the block order fixes the order after the saved
        // tiles. Example: if Chat, Meeting and Contact were saved first, the list starts with
        // those three, then trace center, attendance, message and so on, with the meeting, contact
        // and chat blocks adding nothing.
        String title;
        if (App.trace01Module && App.trace01Flg) {
            title = this.getResources().getString(R.string.menuTraceCenter);
            if (!title.equals(firstTitle) && !title.equals(secondTitle) && !title.equals(thirdTitle)) {
                dataList.add(new MainBottomModel(title, R.drawable.bottom_trace));
            }
        }
        if (App.attendanceModule && App.attendanceFlag) {
            title = this.getResources().getString(R.string.menuLocateAttendance);
            if (!title.equals(firstTitle) && !title.equals(secondTitle) && !title.equals(thirdTitle)) {
                dataList.add(new MainBottomModel(title, R.drawable.bottom_checking));
            }
        }
        if (App.msgModule) {
            title = this.getResources().getString(R.string.menuMsgCenter);
            if (!title.equals(firstTitle) && !title.equals(secondTitle) && !title.equals(thirdTitle)) {
                dataList.add(new MainBottomModel(title, R.drawable.bottom_msg));
            }
        }
        if (App.meetingModule && App.meetingFlg) {
            title = this.getResources().getString(R.string.menuMeeting);
            if (!title.equals(firstTitle) && !title.equals(secondTitle) && !title.equals(thirdTitle)) {
                dataList.add(new MainBottomModel(title, R.drawable.bottom_meeting));
            }
        }
        if (App.taskFlg && App.taskModule) {
            title = this.getResources().getString(R.string.menuTaskManage);
            if (!title.equals(firstTitle) && !title.equals(secondTitle) && !title.equals(thirdTitle)) {
                dataList.add(new MainBottomModel(title, R.drawable.bottom_task));
            }
        }
        if (App.showTrace04 && App.trace04Module) {
            title = this.getResources().getString(R.string.menuTraceSend);
            if (!title.equals(firstTitle) && !title.equals(secondTitle) && !title.equals(thirdTitle)) {
                dataList.add(new MainBottomModel(title, R.drawable.bottom_send_doc));
            }
        }
        if (App.showTrace03 && App.trace03Module) {
            title = this.getResources().getString(R.string.menuTraceReceive);
            if (!title.equals(firstTitle) && !title.equals(secondTitle) && !title.equals(thirdTitle)) {
                dataList.add(new MainBottomModel(title, R.drawable.bottom_receive_doc));
            }
        }
        if (App.addressModule && App.addressFlg) {
            title = this.getResources().getString(R.string.menuContact);
            if (!title.equals(firstTitle) && !title.equals(secondTitle) && !title.equals(thirdTitle)) {
                dataList.add(new MainBottomModel(title, R.drawable.bottom_contact));
            }
        }
        if (App.chatFlg && App.chatModule) {
            title = this.getResources().getString(R.string.menuChat);
            if (!title.equals(firstTitle) && !title.equals(secondTitle) && !title.equals(thirdTitle)) {
                dataList.add(new MainBottomModel(title, R.drawable.bottom_chat));
            }
        }
        if (App.fileModule) {
            title = this.getResources().getString(R.string.menuFileCenter);
            if (!title.equals(firstTitle) && !title.equals(secondTitle) && !title.equals(thirdTitle)) {
                dataList.add(new MainBottomModel(title, R.drawable.bottom_doc));
            }
        }
        if (App.calendarModule && App.calendarFlg) {
            title = this.getResources().getString(R.string.menuCalendarManage);
            if (!title.equals(firstTitle) && !title.equals(secondTitle) && !title.equals(thirdTitle)) {
                dataList.add(new MainBottomModel(title, R.drawable.bottom_schedule));
            }
        }
        if (App.diaryFlg && App.diaryModule) {
            title = this.getResources().getString(R.string.menuWorkDiary);
            if (!title.equals(firstTitle) && !title.equals(secondTitle) && !title.equals(thirdTitle)) {
                dataList.add(new MainBottomModel(title, R.drawable.bottom_diary));
            }
        }
        if (App.fileReport && App.reportModule) {
            title = this.getResources().getString(R.string.menuReportCenter);
            if (!title.equals(firstTitle) && !title.equals(secondTitle) && !title.equals(thirdTitle)) {
                dataList.add(new MainBottomModel(title, R.drawable.bottom_report));
            }
        }
        // This is the last block, so the web tile, when enabled and not saved first, ends the
        // list.
        if (App.webModule) {
            title = this.getResources().getString(R.string.menuLoginWEB);
            if (!title.equals(firstTitle) && !title.equals(secondTitle) && !title.equals(thirdTitle)) {
                dataList.add(new MainBottomModel(title, R.drawable.bottom_web));
            }
        }
    }
    
    /**
     * 完成快捷方式的设置，并关闭当前页面
     */
    private void execFinish() {
        SharedPreferences shortcutSp = this.getSharedPreferences("shortcut", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shortcutSp.edit();
        // Removes every key from the previous save, so a list shorter than last time leaves no
        // stale title_i or id_i beyond its own length.
        editor.clear();
        // initModuleList reads the saved entries only when this flag is true.
        editor.putBoolean("addFlg", true);
        // Writes every tile, not just the first three, indexed from 0 in list order; for example,
        // ten tiles give title_0 through title_9 and id_0 through id_9.
        for (int i = 0; i < dataList.size(); i++) {
            editor.putInt("id_" + i, dataList.get(i).getImageId());
            editor.putString("title_" + i, dataList.get(i).getTitle());
        }
        // commit writes synchronously, so the data is stored before the toast appears and the page
        // closes.
        editor.commit();
        Toast.makeText(this, this.getResources().getString(R.string.commonSaveSuccess), Toast.LENGTH_SHORT).show();

        this.doBackAnim();
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.left_part_layout:
            // Back closes without calling execFinish, so any rearrangement is discarded.
            this.finish();
            break;
        case R.id.right_part:
            execFinish();
            break;
        }
    }

}
