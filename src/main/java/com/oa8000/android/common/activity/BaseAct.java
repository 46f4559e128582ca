package com.oa8000.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android.App;
import com.oa8000.android.common.manager.BaseManager;
import com.oa8000.android.exception.OaSocketTimeoutException;
import com.oa8000.android.login.activity.LoginActivity;
import com.oa8000.android.util.PromptOkCancel;
import com.oa8000.androidphone.R;

import java.io.File;

/**
 * 所有界面的基类：登记为当前界面（App.baseAct），显示通信错误，导航栏
 */
public class BaseAct extends Activity {
	// 导航栏
	protected RelativeLayout navigationRelativeLayout;
	protected TextView moduleNameTextView;
	protected TextView leftPartTextView;
	protected TextView rightPartTextView;
	protected ImageView pullDownImageView;
	protected ImageView leftPartImageView;
	protected LinearLayout leftPartLinearLayout;
	// 导航栏左侧是否显示用户头像
	private boolean showHeadImage = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.baseAct = this;
		App.getApp().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		App.baseAct = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.getApp().removeActivity(this);
	}

	public void setShowHeadImage(boolean showHeadImage) {
		this.showHeadImage = showHeadImage;
	}

	/**
	 * 绑定导航栏
	 */
	protected void initNavigation() {
		navigationRelativeLayout = (RelativeLayout) findViewById(R.id.navigation);
		moduleNameTextView = (TextView) findViewById(R.id.module_name);
		pullDownImageView = (ImageView) findViewById(R.id.pull_down);
		leftPartImageView = (ImageView) findViewById(R.id.left_part_img);
		leftPartLinearLayout = (LinearLayout) findViewById(R.id.left_part_layout);
		leftPartTextView = (TextView) findViewById(R.id.left_part);
		rightPartTextView = (TextView) findViewById(R.id.right_part);
		if (showHeadImage && App.USER_ID != null) {
			String imagePath = new BaseManager().exeGetContactInfo(App.USER_ID).get("imagePath");
			if (new File(imagePath).isFile()) {
				leftPartImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
			}
		}
	}

	/**
	 * 带动画打开界面
	 */
	public void startActivityAnim(Intent intent) {
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * 带动画返回
	 */
	public void doBackAnim() {
		finish();
		overridePendingTransition(R.anim.return_back_in, R.anim.return_back_out);
	}

	/**
	 * 显示服务器返回的错误信息（可在任意线程调用）
	 */
	public void alertTimeout(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					new AlertPrompt().showOkButton(getString(R.string.commonAlert), message);
				}
			}
		});
	}

	/**
	 * 显示通信错误
	 */
	public void alertTimeout(OaSocketTimeoutException e) {
		int messageId;
		switch (e.getCode()) {
		case OaSocketTimeoutException.TIME_OUT:
			messageId = R.string.commonTimeOut;
			break;
		case OaSocketTimeoutException.PARSE_ERROR:
			messageId = R.string.commonParseError;
			break;
		case OaSocketTimeoutException.SERVER_FAULT:
			messageId = R.string.commonServerError;
			break;
		case OaSocketTimeoutException.CANCELLED:
			messageId = R.string.commonRequestCancelled;
			break;
		default:
			messageId = R.string.commonNetworkError;
			break;
		}
		alertTimeout(getString(messageId));
	}

	/**
	 * 帐号在其他地方登录：确认后回到登录界面
	 */
	public void alertTimeout() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					new KickOffPrompt().showOkButton(getString(R.string.commonAlert), getString(R.string.commonKickOff));
				}
			}
		});
	}

	private class AlertPrompt extends PromptOkCancel {
		AlertPrompt() {
			super(BaseAct.this);
		}

		@Override
		protected void onOk() {
		}
	}

	private class KickOffPrompt extends PromptOkCancel {
		KickOffPrompt() {
			super(BaseAct.this);
		}

		@Override
		protected void onOk() {
			startActivity(new Intent(BaseAct.this, LoginActivity.class));
			App.getApp().exit(false);
		}
	}
}
