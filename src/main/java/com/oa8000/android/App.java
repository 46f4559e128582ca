/*
 * Holds the process-wide session state as static fields that screens and the chat poller read and
 * write directly: the server address built by setBaseUrl, login data, module and permission flags,
 * and the screen currently in front. The single instance is captured in onCreate, so getApp and
 * getAppContext can reach it from static code. Screens register in activityList so that exit can
 * finish them all. getRankDB hands out one RankDB per BASE_KEY and reopens it when that key
 * changes.
 */
package com.oa8000.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.oa8000.android.common.activity.BaseAct;
import com.oa8000.android.login.activity.LoginActivity;
import com.oa8000.android.util.RankDB;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序：保存会话状态（登录信息、模块权限）和打开的界面
 */
public class App extends Application {

	/**
	 * Set in onCreate. getApp and getAppContext read it, so both need the application to have been
	 * created first.
	 */
	private static App app;

	// 服务器地址
	public static String BASE_URL = "";
	/**
	 * Scheme plus host, as set by setBaseUrl. The chat code appends its own paths to this value,
	 * while BASE_URL adds the web service root.
	 */
	public static String BASE_DOMAIN = "";
	public static String BASE_KEY = "";
	// 登录信息
	public static String LOGIN_S_ID = "";
	public static String USER_ID;
	public static String USER_NAME;
	public static String USER_PW;
	public static String API_KEY;
	public static String DEVICE_ID;
	public static String JPUSH_ID;
	public static String LANGUAGE;
	public static String LANGUAGE_CURRENT;
	// 服务器版本
	public static String SERVER_FLG = "";
	public static final String SERVER_7 = "7";
	public static final String APP_DIR_NAME = "oa8000";
	// 服务器返回的错误信息
	public static String info;
	// 上班时间、下班时间
	public static String workStartTime = "";
	public static String workEndTime = "";

	// 业务种类ID
	public static final String contactId = "1";
	public static final String diaryId = "2";
	public static final String meetingId = "3";
	public static final String reportId = "4";
	public static final String traceId = "5";
	public static final String dispatchId = "6";
	public static final String incomeId = "7";
	public static final String taskId = "8";

	public static boolean AUTO_LOGIN;
	public static boolean isGroupFlag;
	public static boolean isGetContactFlg;
	public static boolean isStopImgFlg;
	public static boolean isLoadHeadFlg = true;
	public static boolean isKickOff;
	public static boolean returnMainDesk;
	public static boolean isInteruptScheduleFlg;
	public static boolean sendLocationToServerFlg;
	public static boolean showTrace03;
	public static boolean showTrace04;
	public static boolean fileReport;

	// 模块是否开通（xxxModule）和用户是否有权限（xxxFlg）
	public static boolean msgModule;
	public static boolean fileModule;
	public static boolean webModule;
	public static boolean trace01Module;
	public static boolean trace01Flg;
	public static boolean trace03Module;
	public static boolean trace04Module;
	public static boolean attendanceModule;
	public static boolean attendanceFlag;
	public static boolean meetingModule;
	public static boolean meetingFlg;
	public static boolean taskModule;
	public static boolean taskFlg;
	public static boolean addressModule;
	public static boolean addressFlg;
	public static boolean chatModule;
	public static boolean chatFlg;
	public static boolean calendarModule;
	public static boolean calendarFlg;
	public static boolean diaryModule;
	public static boolean diaryFlg;
	public static boolean reportModule;

	public static int SKIN_INDEX;
	public static int FONT_SIZE_INDEX;

	// 当前显示的界面
	public static BaseAct baseAct;
	// 跳转到网页模块之前的界面
	public static Activity recordLastAct;
	// 网页模块（"标题_路径"）
	public static List<String> htmlModule = new ArrayList<String>();

	/**
	 * Screens in the order they called addActivity, minus those that called removeActivity. exit
	 * walks this list to finish them.
	 */
	private final List<Activity> activityList = new LinkedList<Activity>();
	private RankDB rankDB;
	/**
	 * The BASE_KEY that the current rankDB was opened for. getRankDB compares the two to tell
	 * whether the account changed.
	 */
	private String rankDBKey;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}

	public static App getApp() {
		return app;
	}

	public static Context getAppContext() {
		return app.getApplicationContext();
	}

	/**
	 * 设定服务器地址
	 * 
	 * @param scheme
	 *            "http://" 或 "https://"
	 * @param host
	 *            服务器地址（含端口）
	 */
	public static void setBaseUrl(String scheme, String host) {
		// BASE_DOMAIN keeps only scheme and host, so callers that need another path can build it
		// from BASE_DOMAIN instead of BASE_URL.
		BASE_DOMAIN = scheme + host;
		BASE_URL = BASE_DOMAIN + "/OAapp/WebObjects/OAapp.woa/ws/";
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	public int getActivityCount() {
		return activityList.size();
	}

	/**
	 * 当前帐号的权限库
	 */
	public synchronized RankDB getRankDB() {
		// A new RankDB is opened when none exists yet or when BASE_KEY differs from the key it was
		// opened for. The old one is closed first, so at most one stays open. The method is
		// synchronized, so two threads cannot both see null and each create one.
		if (rankDB == null || !BASE_KEY.equals(rankDBKey)) {
			if (rankDB != null) {
				rankDB.close();
			}
			rankDB = new RankDB(this);
			rankDBKey = BASE_KEY;
		}
		return rankDB;
	}

	/**
	 * 关闭所有界面
	 * 
	 * @param exitFlg
	 *            true：退出程序；false：结束会话，只留下登录界面
	 */
	public void exit(boolean exitFlg) {
		// Walks a copy, because finishing a screen may lead it to call removeActivity and change
		// activityList during the loop. With exitFlg false, LoginActivity instances survive; with
		// true, every screen is finished.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (!(activity instanceof LoginActivity) || exitFlg) {
				activity.finish();
			}
		}
		// Clearing the session id makes a running ChatGetMessageThread stop at its next check.
		// Setting baseAct to null keeps the poller from handing messages to a finished screen.
		LOGIN_S_ID = "";
		baseAct = null;
	}

	/**
	 * 日志
	 */
	public static class Logger {
		public static void e(String tag, String msg) {
			// String.valueOf turns a null msg into the text "null" rather than passing null on to
			// Log.e.
			Log.e(tag, String.valueOf(msg));
		}

		public static void e(String tag, String msg, Throwable throwable) {
			Log.e(tag, String.valueOf(msg), throwable);
		}
	}
}
