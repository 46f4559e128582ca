/*
 * Shared end of the login flow for the welcome and login screens: once a subclass has logged in
 * through getLoginManager it calls goHomePage, which saves session data, opens the home page,
 * applies the stored language and starts follow-up work. That work is push registration (triggered
 * through welcomePageHanlder), fetching location-reporting settings, and loading calendar data on
 * its own thread. Subclasses must create welcomePageHanlder before calling goHomePage.
 */
package com.oa8000.android.login.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.oa8000.android.App;
import com.oa8000.android.common.activity.BaseAct;
import com.oa8000.android.common.service.TimerOutService;
import com.oa8000.android.homepage.activity.HomePageNewActivity;
import com.oa8000.android.login.manager.LoginManager;
import com.oa8000.android.schedule.manager.ScheduleManager;
import com.oa8000.android.schedule.util.DBOpenHandler;
import com.oa8000.android.util.PreferenceUtil;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

import java.lang.ref.WeakReference;

/**
 * 欢迎界面（自动登录）和登录界面共用：登录成功后进入主页
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public abstract class LoginBaseAct extends BaseAct {
	protected WelcomePageHanlder welcomePageHanlder;
	protected LoginManager loginManager;

	/**
	 * Registers a custom notification layout with the push library; called from the handler just
	 * before the registration id is uploaded.
	 */
	private void setStyleCustom() {
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(this, R.layout.customer_notitfication_layout, R.id.cus_icon, R.id.cus_title,
				R.id.cus_text);
		builder.layoutIconDrawable = R.drawable.ic_launcher;
		builder.developerArg0 = "developerArg2";
		JPushInterface.setPushNotificationBuilder(2, builder);
	}

	/**
	 * Synchronized because it is called both from the UI thread and from background doInBackground
	 * methods, so only one LoginManager is created this way.
	 */
	protected synchronized LoginManager getLoginManager() {
		if (loginManager == null) {
			loginManager = new LoginManager();
		}
		return loginManager;
	}

	/**
	 * 登录成功后：保存配置，打开主页，上传推送ID，取得位置设置和日程数据
	 */
	protected void goHomePage() {
		// Order matters: the group flag is read before saveConfig persists the session, and finish
		// comes last so this screen closes only after every task has been started.
		App.isGroupFlag = getLoginManager().isGroup();
		saveConfig();
		SharedPreferences seetingConfig = getSharedPreferences("settingFile", Context.MODE_PRIVATE);
		App.SKIN_INDEX = seetingConfig.getInt("App.SKIN_INDEX", 0);
		App.FONT_SIZE_INDEX = seetingConfig.getInt("App.FONT_SIZE_INDEX", 0);
		App.isLoadHeadFlg = seetingConfig.getBoolean("App.isLoadHeadFlg", true);

		Intent intent = new Intent(LoginBaseAct.this, HomePageNewActivity.class);
		startActivityAnim(intent);
		Util.setBadgeNum(LoginBaseAct.this, 0);

		dealWithLanguage();

		// The message is queued on the handler, so push setup and the registration-id upload run
		// after goHomePage returns.
		welcomePageHanlder.sendEmptyMessage(0);
		// Without a user id the location settings are not fetched and no timer service is started.
		if (App.USER_ID != null) {
			startGetSendLocationToServerFlgTask();
		}
		startGetCalendarDataTask();
		finish();
	}

	/**
	 * 获取日程数据的线程
	 */
	public class GetCalendarDataTask extends Thread {
		@Override
		public void run() {
			new ScheduleManager().getCalendarData(LoginBaseAct.this, false, null);
		}
	}

	public class GetSendLocationToServerFlgTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			if (loginManager == null) {
				loginManager = new LoginManager();
			}
			return loginManager.getSendLocationToServerFlg("");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Writes the App fields, not result; clear() first drops keys left from a previous
			// session.
			SharedPreferences locationFile = App.baseAct.getSharedPreferences("locationInfoFile", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = locationFile.edit();
			editor.clear();
			editor.putBoolean("App.sendLocationToServerFlg", App.sendLocationToServerFlg);
			editor.putString("App.workStartTime", App.workStartTime);
			editor.putString("App.workEndTime", App.workEndTime);
			editor.commit();
			// 需要上报位置时启动定时器
			if (App.sendLocationToServerFlg) {
				startService(new Intent(LoginBaseAct.this, TimerOutService.class));
			}
		}
	}

	public void startGetSendLocationToServerFlgTask() {
		GetSendLocationToServerFlgTask getSendLocationToServerFlgTask = new GetSendLocationToServerFlgTask();
		getSendLocationToServerFlgTask.execute();
	}

	private void dealWithLanguage() {
		App.LANGUAGE = getResources().getConfiguration().locale.getCountry();
		PreferenceUtil.init(LoginBaseAct.this);
		String tempLanguage = java.util.Locale.getDefault().getLanguage();
		// A stored choice wins over the system language.
		App.LANGUAGE_CURRENT = PreferenceUtil.getString("language", tempLanguage);
		switchLanguage(App.LANGUAGE_CURRENT);
	}

	/**
	 * 切换语言种类
	 * 
	 * @param language
	 */
	protected void switchLanguage(String language) {
		Resources resources = getResources();
		Configuration configuration = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// Only prefix and suffix are examined: "en_GB" maps to US English, "zh_tw" or "zh_hk" to
		// traditional Chinese, and plain "zh", an upper-case "zh_TW" or an unknown value such as
		// "fr" to simplified Chinese.
		if (language.startsWith("en")) {
			configuration.locale = java.util.Locale.US;
		} else if (language.startsWith("zh")) {
			if (language.endsWith("hk") || language.endsWith("tw")) {
				configuration.locale = java.util.Locale.TRADITIONAL_CHINESE;
			} else {
				configuration.locale = java.util.Locale.SIMPLIFIED_CHINESE;
			}
		} else if (language.startsWith("ja")) {
			configuration.locale = java.util.Locale.JAPAN;
		} else if (language.startsWith("ko")) {
			configuration.locale = java.util.Locale.KOREA;
		} else {
			configuration.locale = java.util.Locale.SIMPLIFIED_CHINESE;
		}
		resources.updateConfiguration(configuration, dm);
		// The chosen string is stored so the next login's dealWithLanguage starts from it instead
		// of the system default.
		PreferenceUtil.commitString("language", language);
	}

	private void saveConfig() {
		// 请求结果成功，记录登陆帐号和自动登陆状态
		SharedPreferences spConfig = getSharedPreferences("configFile",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spConfig.edit();
		// Clearing first means nothing from an earlier login survives alongside the new values.
		editor.clear();
		editor.putString("App.USER_ID", App.USER_ID);
		editor.putString("App.USER_NAME", App.USER_NAME);
		editor.putString("App.USER_PW", App.USER_PW);
		editor.putString("App.LOGIN_S_ID", App.LOGIN_S_ID);
		editor.putString("App.API_KEY", App.API_KEY);
		editor.putBoolean("App.showTrace03", App.showTrace03);
		editor.putBoolean("App.showTrace04", App.showTrace04);
		editor.putBoolean("App.fileReport", App.fileReport);
		editor.putString("App.BASE_URL", App.BASE_URL);
		editor.putString("App.BASE_DOMAIN", App.BASE_DOMAIN);
		editor.putString("App.BASE_KEY", App.BASE_KEY);
		editor.putBoolean("App.AUTO_LOGIN", App.AUTO_LOGIN);
		editor.commit();
	}

	/**
	 * 开启一个获取日程安排的线程
	 */
	public void startGetCalendarDataTask() {
		// Done before start() so the new thread never sees the previous instance.
		if (DBOpenHandler.mInstance != null) {
			DBOpenHandler.mInstance = null;
		}

		GetCalendarDataTask getCalendarThread = new GetCalendarDataTask();
		// NORM_PRIORITY - 2 is priority 3, keeping the calendar load below normal-priority work.
		getCalendarThread.setPriority(Thread.NORM_PRIORITY - 2);
		getCalendarThread.start();
	}

	protected class WelcomePageHanlder extends Handler {
		WeakReference<Activity> mActivityReference;

		public WelcomePageHanlder(Activity activity) {
			mActivityReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, whatever its content, sets up notifications and uploads the current
			// push registration id.
			setStyleCustom();
			UpdateRegistrationIdTask regIdTask = new UpdateRegistrationIdTask();
			regIdTask.execute(JPushInterface.getRegistrationID(LoginBaseAct.this));
		}

	}

	private class UpdateRegistrationIdTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Any exception from the upload yields null; the task has no onPostExecute, so the
			// result is discarded either way.
			String result = null;

			try {
				result = getLoginManager().updateBaiduId(params[0]);
			} catch (Exception e) {

			}
			return result;
		}

	}

}
