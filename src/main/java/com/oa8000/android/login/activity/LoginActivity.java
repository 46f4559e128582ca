/*
 * Collects server, user and password, turns the server text into the base URL and starts the login
 * request; a successful login saves the form to preferences and hands over to goHomePage in the
 * base class. Saved values prefill the form on the next start.
 */
package com.oa8000.android.login.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.oa8000.android.App;
import com.oa8000.android.util.CommToast;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

/**
 * 登录界面
 */
public class LoginActivity extends LoginBaseAct implements View.OnClickListener {
	private EditText serverEditText;
	private CheckBox httpsCheckBox;
	private EditText userEditText;
	private EditText passwordEditText;
	private CheckBox autoLoginCheckBox;
	private SharedPreferences sharePreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		// Must be set before any login can finish, because goHomePage sends a message through this
		// handler.
		welcomePageHanlder = new WelcomePageHanlder(this);
		serverEditText = (EditText) findViewById(R.id.login_server);
		httpsCheckBox = (CheckBox) findViewById(R.id.login_https);
		userEditText = (EditText) findViewById(R.id.login_user);
		passwordEditText = (EditText) findViewById(R.id.login_password);
		autoLoginCheckBox = (CheckBox) findViewById(R.id.login_auto);
		findViewById(R.id.login_button).setOnClickListener(this);

		sharePreferences = getSharedPreferences("loginFile", Context.MODE_PRIVATE);
		serverEditText.setText(sharePreferences.getString("httpServerStr", ""));
		httpsCheckBox.setChecked(sharePreferences.getBoolean("httpsCheckStr", false));
		userEditText.setText(sharePreferences.getString("cardNumStr", ""));
		// 修改密码后需要重新输入密码
		if (!getIntent().getBooleanExtra("modifyPs", false)) {
			passwordEditText.setText(sharePreferences.getString("passwordStr", ""));
			autoLoginCheckBox.setChecked(sharePreferences.getBoolean("passCheckStr", false));
		}
	}

	@Override
	public void onClick(View v) {
		String server = serverEditText.getText().toString().trim();
		String user = userEditText.getText().toString().trim();
		// The password is not trimmed, so leading or trailing spaces are sent as typed.
		String password = passwordEditText.getText().toString();
		// Checks run in form order and stop at the first empty field, showing one message.
		if (server.length() == 0) {
			CommToast.show(this, R.string.loginInputServer);
			return;
		}
		if (user.length() == 0) {
			CommToast.show(this, R.string.loginInputUser);
			return;
		}
		if (password.length() == 0) {
			CommToast.show(this, R.string.loginInputPassword);
			return;
		}
		if (server.startsWith("https://")) {
			App.setBaseUrl("https://", server.substring("https://".length()));
		} else if (server.startsWith("http://")) {
			App.setBaseUrl("http://", server.substring("http://".length()));
		} else {
			App.setBaseUrl(httpsCheckBox.isChecked() ? "https://" : "http://", server);
		}
		// The device id is built once, from the device id or the Android id when that is null,
		// then reused from preferences after the first successful login saves it.
		App.DEVICE_ID = sharePreferences.getString("DeviceId", "");
		if (App.DEVICE_ID.length() == 0) {
			String deviceId = Util.getDeviceId(this);
			App.DEVICE_ID = (deviceId == null ? Util.getAndroidId(this) : deviceId) + "123";
		}
		App.AUTO_LOGIN = autoLoginCheckBox.isChecked();
		new LoginTask().execute(user, password, server);
	}

	/**
	 * 登录；成功时保存登录信息，进入主页
	 */
	private class LoginTask extends AsyncTask<String, String, String> {
		/**
		 * Copies of the arguments kept for onPostExecute, which saves them only after a successful
		 * login.
		 */
		private String user;
		private String password;
		private String server;

		@Override
		protected String doInBackground(String... params) {
			user = params[0];
			password = params[1];
			server = params[2];
			App.isStopImgFlg = false;
			return getLoginManager().getWapLogin(user, password);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Null means the login failed; nothing is saved and the screen stays open.
			if (result == null) {
				return;
			}
			SharedPreferences.Editor editor = sharePreferences.edit();
			// The server is saved as typed, including any scheme, so the next prefill reproduces
			// the same input.
			editor.putString("httpServerStr", server);
			editor.putBoolean("httpsCheckStr", httpsCheckBox.isChecked());
			editor.putString("cardNumStr", user);
			editor.putString("passwordStr", password);
			editor.putBoolean("passCheckStr", autoLoginCheckBox.isChecked());
			editor.putString("DeviceId", App.DEVICE_ID);
			editor.commit();
			goHomePage();
		}
	}
}
