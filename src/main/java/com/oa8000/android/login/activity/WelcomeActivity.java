/*
 * Shows a splash screen for three seconds, then sends the user either to manual login or through
 * automatic login. Manual login is used when the saved auto-login flag is off or there is no
 * network. Otherwise the server address, credentials and device id are restored from the
 * "loginFile" preferences and a background login runs. onCreate starts the timer thread, the
 * thread calls doLogin, and doLogin starts the AsyncTask. A non-null login result leads to
 * goHomePage; a null result or any exception returns the user to LoginActivity.
 */
package com.oa8000.android.login.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.oa8000.android.App;
import com.oa8000.android.util.PromptOkCancel;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

/**
 * 欢迎界面
 *
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings("deprecation")
public class WelcomeActivity extends LoginBaseAct {
	/**
	 * Read once in onCreate from "passCheckStr"; it picks manual or automatic login and is copied
	 * into App.AUTO_LOGIN.
	 */
	private boolean isAutoFlg;
	// 进入主页背景
	private LinearLayout welcomeLayout;
	private SharedPreferences sharePreferences;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.welcome_layout);
		welcomeLayout = (LinearLayout) findViewById(R.id.welcome_bg);
		welcomeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.welcom_layout));
		sharePreferences = getSharedPreferences("loginFile", Context.MODE_PRIVATE);
		isAutoFlg = sharePreferences.getBoolean("passCheckStr", false);
		welcomePageHanlder = new WelcomePageHanlder(WelcomeActivity.this);
		App.isGetContactFlg = true;

		// The 3000 ms wait runs on its own thread, so the splash screen is not blocked while it
		// sleeps.
		new Thread(new WelcomePageActivityRunnable()).start();

	}

	class WelcomePageActivityRunnable implements Runnable {
		@Override
		public void run() {
			// 开启3秒倒计时
			try {
				Thread.sleep(3000);
				if (!isAutoFlg) {
					// The activity is started through the application context, which is not an
					// activity, so the new-task flag is required.
					Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 这句话必须加上否则会报错。
					getApplicationContext().startActivity(intent);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
				} else {
					// Even with auto-login on, a missing network connection falls back to the
					// manual login screen.
					if (Util.checkNetworkConnect(WelcomeActivity.this)) {
						doLogin();
					} else {
						Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 这句话必须加上否则会报错。
						getApplicationContext().startActivity(intent);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						finish();
					}
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void doLogin() {

		// 取地址
		String httpServerStr = sharePreferences.getString("httpServerStr", "").trim();

		if (httpServerStr.contains("http://")) {
			httpServerStr = httpServerStr.replace("http://", "");
			App.setBaseUrl("http://", httpServerStr);
		} else if ((httpServerStr.contains("https://"))) {
			httpServerStr = httpServerStr.replace("https://", "");
			App.setBaseUrl("https://", httpServerStr);
		} else {
			if (sharePreferences.getBoolean("httpsCheckStr", false)) {
				App.setBaseUrl("https://", httpServerStr);
			} else {
				App.setBaseUrl("http://", httpServerStr);
			}
		}

		String cardNumStr = sharePreferences.getString("cardNumStr", "").trim();
		String passwordStr = sharePreferences.getString("passwordStr", "");
		String deviceID = sharePreferences.getString("DeviceId", "");
		// A stored id is used when present. Otherwise the device id is used, or the Android id
		// when the device id is null, with "123" appended; for example, "abc" becomes "abc123".
		if (deviceID.length() == 0) {
			if (Util.getDeviceId(this) == null) { // 没有权限时
				App.DEVICE_ID = Util.getAndroidId(this) + "123";
			} else {
				App.DEVICE_ID = Util.getDeviceId(this) + "123";
			}
		} else {
			App.DEVICE_ID = deviceID;
		}

		if (isAutoFlg) {
			App.AUTO_LOGIN = true;
		} else {
			App.AUTO_LOGIN = false;
		}

		WelcomePageActivityShortUITask welcomePageActivityShortUITask = new WelcomePageActivityShortUITask();
		// Params arrive in order: card number, password, then the server address.
		welcomePageActivityShortUITask.execute(cardNumStr, passwordStr, httpServerStr);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (welcomeLayout != null) {
			// Detaches the splash drawable from the layout when the activity is destroyed.
			welcomeLayout.setBackgroundDrawable(null);
		}
	}

	class WelcomePageActivityShortUITask extends AsyncTask<String, String, String> {
		String id, pwd, url;

		@Override
		protected String doInBackground(String... params) {
			id = params[0];
			pwd = params[1];
			url = params[2];
			String result = null;
			try {
				App.isStopImgFlg = false;
				result = getLoginManager().getWapLogin(id, pwd);
			} catch (Exception e) {
				Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 这句话必须加上否则会报错。
				getApplicationContext().startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				finish();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result means the login call produced nothing or threw.
			if (result == null) {
				Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 这句话必须加上否则会报错。
				getApplicationContext().startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				finish();
				return;
			}

			try {
				// An exception while going to the home page also falls back to the login screen.
				goHomePage();

			} catch (Exception e) {
				Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 这句话必须加上否则会报错。
				getApplicationContext().startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				finish();
			}
		}
	}

	/**
	 * 重写后退事件
	 */
	@Override
	public void onBackPressed() {
		// Back shows a confirmation dialog instead of leaving at once.
		new LoginActivityPromptOKCancel(WelcomeActivity.this).show(
				R.string.commonAlert, R.string.sureToLoginOut);
	}

	class LoginActivityPromptOKCancel extends PromptOkCancel {
		public LoginActivityPromptOKCancel(Context context) {
			super(context);
		}

		@Override
		protected void onOk() {
			// Confirming finishes this activity first, then calls the app-wide exit with true.
			WelcomeActivity.this.finish();
			App.getApp().exit(true);
		}
	}
}
