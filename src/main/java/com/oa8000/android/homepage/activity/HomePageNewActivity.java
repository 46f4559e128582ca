/*
 * Builds the home screen from the module flags in App: a grid of every enabled module, plus a
 * bottom bar of up to three shortcuts that is rebuilt on each resume. Grid taps and shortcut taps
 * both end in openModule, which uses the module's drawable id as its key, so a module's icon and
 * its action must stay paired. Message and document modules load their sub-menus on background
 * tasks and hand them to DetailMenuView together with the bottom bar; chat goes through a people
 * picker and returns via onActivityResult; settings and web modules open choice dialogs.
 */
package com.oa8000.android.homepage.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android.App;
import com.oa8000.android.chat.activity.ChatTalkActivity;
import com.oa8000.android.common.activity.BaseAct;
import com.oa8000.android.doc.manager.DocManager;
import com.oa8000.android.doc.model.DocCenterModel;
import com.oa8000.android.login.activity.LoginActivity;
import com.oa8000.android.menu.adapter.MainGridItemAdapter;
import com.oa8000.android.menu.manager.MenuManager;
import com.oa8000.android.menu.model.MainBottomModel;
import com.oa8000.android.menu.view.DetailMenuView;
import com.oa8000.android.message.model.MessageItemModel;
import com.oa8000.android.schedule.activity.ScheduleShowListActivity;
import com.oa8000.android.selection.activity.SelectPeopleFirstActivity;
import com.oa8000.android.selection.model.SelectionRightsModel;
import com.oa8000.android.setting.activity.BottomMenuShortcutActivity;
import com.oa8000.android.setting.activity.SettingModifyPsActivity;
import com.oa8000.android.setting.manager.SettingManager;
import com.oa8000.android.signature.activity.SignatureCommonActivity;
import com.oa8000.android.test.activity.TestViewActivity;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：用户有权限的模块和底部快捷方式
 */
public class HomePageNewActivity extends BaseAct implements AdapterView.OnItemClickListener {
	// 底部快捷方式的个数
	private static final int SHORTCUT_COUNT = 3;

	/**
	 * Enabled modules in grid order; the grid adapter and onItemClick both index into this list,
	 * and it is the default source of shortcuts.
	 */
	private List<MainBottomModel> moduleList;
	private LinearLayout bottomLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page_layout);
		super.initNavigation();
		moduleNameTextView.setText(App.USER_NAME);
		pullDownImageView.setVisibility(View.GONE);
		leftPartLinearLayout.setVisibility(View.GONE);

		// The order of these checks is the display order; calendar and chat need both their module
		// flag and a second flag to appear.
		moduleList = new ArrayList<MainBottomModel>();
		if (App.msgModule) {
			moduleList.add(new MainBottomModel(getString(R.string.menuMsgCenter), R.drawable.bottom_msg));
		}
		if (App.fileModule) {
			moduleList.add(new MainBottomModel(getString(R.string.menuFileCenter), R.drawable.bottom_doc));
		}
		if (App.calendarModule && App.calendarFlg) {
			moduleList.add(new MainBottomModel(getString(R.string.menuCalendarManage), R.drawable.bottom_schedule));
		}
		if (App.chatFlg && App.chatModule) {
			moduleList.add(new MainBottomModel(getString(R.string.menuChat), R.drawable.bottom_chat));
		}
		if (App.webModule) {
			moduleList.add(new MainBottomModel(getString(R.string.menuLoginWEB), R.drawable.bottom_web));
		}
		// Settings is added unconditionally, so the list is never empty and the default bottom bar
		// always has at least one entry.
		moduleList.add(new MainBottomModel(getString(R.string.menuSetting), R.drawable.bottom_setting));

		GridView gridView = (GridView) View.inflate(this, R.layout.main_grid_view, null);
		gridView.setAdapter(new MainGridItemAdapter(moduleList, this, Util.dip2px(this, 80), 1, 0, moduleList.size()));
		gridView.setOnItemClickListener(this);
		((FrameLayout) findViewById(R.id.home_grid_layout)).addView(gridView);

		bottomLinearLayout = (LinearLayout) findViewById(R.id.home_bottom_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume rather than once in onCreate so that shortcuts changed in
		// BottomMenuShortcutActivity appear when the user comes back.
		initBottomMenu();
	}

	/**
	 * 底部快捷方式：BottomMenuShortcutActivity保存的前几个，没有保存时为主页的前几个模块
	 */
	private void initBottomMenu() {
		// Without clearing, each resume would append another copy of the shortcuts.
		bottomLinearLayout.removeAllViews();
		List<MainBottomModel> shortcutList = new ArrayList<MainBottomModel>();
		SharedPreferences sharePreferences = getSharedPreferences("shortcut", Context.MODE_PRIVATE);
		// Once the saved flag is set, saved entries replace the defaults entirely, even if fewer
		// than three were saved.
		if (sharePreferences.getBoolean("addFlg", false)) {
			// Reads title_0, title_1, title_2 with their id_ values and stops at the first missing
			// title: with only title_0 and title_1 saved, two shortcuts appear; a missing id
			// defaults to 0, which matches no case in openModule.
			for (int i = 0; i < SHORTCUT_COUNT && sharePreferences.contains("title_" + i); i++) {
				shortcutList.add(new MainBottomModel(sharePreferences.getString("title_" + i, ""), sharePreferences.getInt("id_" + i, 0)));
			}
		} else {
			// Default shortcuts are the first grid modules: with messages, documents and settings
			// enabled that gives those three; with only settings, one.
			shortcutList.addAll(moduleList.subList(0, Math.min(SHORTCUT_COUNT, moduleList.size())));
		}
		for (final MainBottomModel shortcut : shortcutList) {
			View item = View.inflate(this, R.layout.grid_item, null);
			((TextView) item.findViewById(R.id.ItemText)).setText(shortcut.getTitle());
			((ImageView) item.findViewById(R.id.ItemImage)).setBackgroundResource(shortcut.getImageId());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openModule(shortcut.getImageId());
				}
			});
			// Zero width with weight 1 shares the bar equally among however many shortcuts there
			// are.
			bottomLinearLayout.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is valid for moduleList because the grid adapter was built from the same list.
		openModule(moduleList.get(position).getImageId());
	}

	/**
	 * 打开模块（按模块的图标区分）
	 */
	private void openModule(int imageId) {
		// Keyed by icon resource: a grid module and a shortcut saved with the same icon open the
		// same thing; an id matching no case does nothing.
		switch (imageId) {
		case R.drawable.bottom_schedule:
			startActivityAnim(new Intent(this, ScheduleShowListActivity.class));
			break;
		case R.drawable.bottom_setting:
			showSettingMenu();
			break;
		case R.drawable.bottom_msg:
			new MsgModuleTask().execute();
			break;
		case R.drawable.bottom_web:
			openWebModule();
			break;
		case R.drawable.bottom_chat:
			Intent intent = new Intent(this, SelectPeopleFirstActivity.class);
			intent.putExtra("selectRights", new SelectionRightsModel(true, false, true, false));
			// The request code is not checked on return; onActivityResult recognises the picker by
			// its activityType extra instead.
			startActivityForResult(intent, 0);
			break;
		case R.drawable.bottom_doc:
			new DocModuleTask().execute();
			break;
		}
	}

	/**
	 * 即时通讯：选中的人打开对话
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed result from the selection screen opens a chat; the selected id and name
		// strings are passed straight through as the chat partner.
		if (resultCode == RESULT_OK && data != null && "SelectionActivity".equals(data.getStringExtra("activityType"))) {
			Intent intent = new Intent(this, ChatTalkActivity.class);
			intent.putExtra("userId", data.getStringExtra("selectionIdStr"));
			intent.putExtra("userName", data.getStringExtra("selectionNameStr"));
			startActivityAnim(intent);
		}
	}

	/**
	 * WEB模块：登录时给的模块，一个直接打开，多个时选择
	 */
	private void openWebModule() {
		// With exactly one web module the dialog is skipped; the index passed on is always the
		// position in App.htmlModule.
		if (App.htmlModule.size() == 1) {
			openWebModule(0);
			return;
		}
		String[] titles = new String[App.htmlModule.size()];
		for (int i = 0; i < titles.length; i++) {
			// Each row shows the text before the first underscore, e.g. "Reports_1" shows as
			// "Reports"; the row index chosen equals the list index.
			titles[i] = App.htmlModule.get(i).split("_")[0];
		}
		new AlertDialog.Builder(this).setTitle(R.string.menuLoginWEB).setItems(titles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openWebModule(which);
			}
		}).show();
	}

	private void openWebModule(int modelCount) {
		Intent intent = new Intent(this, TestViewActivity.class);
		intent.putExtra("modelCount", modelCount);
		startActivityAnim(intent);
	}

	/**
	 * 设置：修改密码、底部快捷方式、签名、注销
	 */
	private void showSettingMenu() {
		// Dialog rows 0 to 2 map to these screens by position; the fourth row, logout, falls past
		// the array and is handled separately, so the two arrays must stay aligned.
		final Class<?>[] screens = { SettingModifyPsActivity.class, BottomMenuShortcutActivity.class, SignatureCommonActivity.class };
		String[] items = { getString(R.string.settingPsTitle), getString(R.string.settingBottomMenuSet), getString(R.string.settingSignature),
				getString(R.string.settingLogout) };
		new AlertDialog.Builder(this).setTitle(R.string.menuSetting).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which < screens.length) {
					startActivityAnim(new Intent(HomePageNewActivity.this, screens[which]));
				} else {
					new LogoutTask().execute();
				}
			}
		}).show();
	}

	/**
	 * 注销：结束会话，回到登录界面
	 */
	private class LogoutTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			return new SettingManager(HomePageNewActivity.this).logout();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result from logout counts as failure and the user stays on the home page;
			// otherwise the login screen is opened before the app's exit routine runs.
			if (result != null) {
				startActivity(new Intent(HomePageNewActivity.this, LoginActivity.class));
				App.getApp().exit(false);
			}
		}
	}

	/**
	 * 消息中心：选择消息模块
	 */
	private class MsgModuleTask extends AsyncTask<String, String, List<MessageItemModel>> {
		@Override
		protected List<MessageItemModel> doInBackground(String... params) {
			return new MenuManager().getMainMessageList();
		}

		@Override
		protected void onPostExecute(List<MessageItemModel> result) {
			List<MainBottomModel> list = new ArrayList<MainBottomModel>();
			// Each entry keeps the whole message item, not just its module name.
			for (MessageItemModel item : result) {
				list.add(new MainBottomModel(item.getModuleName(), item));
			}
			LinearLayout detailMenuLayout = (LinearLayout) findViewById(R.id.home_detail_menu_layout);
			LinearLayout bottomBgLayout = (LinearLayout) findViewById(R.id.home_bottom_bg_layout);
			detailMenuLayout.setVisibility(View.VISIBLE);
			bottomBgLayout.setVisibility(View.VISIBLE);
			// Both overlay layouts are made visible before DetailMenuView is built; the "msg" tag
			// distinguishes this call from the document one below.
			new DetailMenuView(HomePageNewActivity.this, list, bottomLinearLayout, detailMenuLayout, bottomBgLayout, "msg");
		}
	}

	/**
	 * 文档中心：选择分类
	 */
	private class DocModuleTask extends AsyncTask<String, String, List<DocCenterModel>> {
		@Override
		protected List<DocCenterModel> doInBackground(String... params) {
			return new DocManager().getDocumentCenterList();
		}

		@Override
		protected void onPostExecute(List<DocCenterModel> result) {
			// A null list returns before the overlays are made visible, so nothing changes on
			// screen.
			if (result == null) {
				return;
			}
			List<MainBottomModel> list = new ArrayList<MainBottomModel>();
			for (DocCenterModel item : result) {
				list.add(new MainBottomModel(item.getName(), item));
			}
			LinearLayout detailMenuLayout = (LinearLayout) findViewById(R.id.home_detail_menu_layout);
			LinearLayout bottomBgLayout = (LinearLayout) findViewById(R.id.home_bottom_bg_layout);
			detailMenuLayout.setVisibility(View.VISIBLE);
			bottomBgLayout.setVisibility(View.VISIBLE);
			new DetailMenuView(HomePageNewActivity.this, list, bottomLinearLayout, detailMenuLayout, bottomBgLayout, "doc");
		}
	}
}
