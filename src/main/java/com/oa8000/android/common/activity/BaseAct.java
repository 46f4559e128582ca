/*
 * Base of every screen. onCreate registers the activity with App, onResume marks it as App.baseAct
 * so other code can reach the screen in front, and onDestroy unregisters it. Subclasses call
 * setShowHeadImage before initNavigation, and call initNavigation after setContentView, to bind
 * the shared navigation bar. The nested tasks run attention and cache-cleanup work off the UI
 * thread through one lazily created BaseManager and report back through overridable hooks. The
 * alertTimeout overloads turn errors into dialogs on the UI thread, and the no-argument form
 * handles a forced logout.
 */
package com.oa8000.android.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android.App;
import com.oa8000.android.common.manager.BaseManager;
import com.oa8000.android.common.manager.FileOperationManager;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.exception.OaSocketTimeoutException;
import com.oa8000.android.login.activity.LoginActivity;
import com.oa8000.android.util.PromptOkCancel;
import com.oa8000.androidphone.R;

import java.io.File;
import java.util.List;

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
	// 加载中视图（layout/loading_view）、其中的进度条、无内容提示
	protected View progressLayout;
	protected View mLoadingPrg;
	protected LinearLayout listNoContentImg;
	private BaseManager baseManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in both onCreate and onResume, so after returning from another screen App.baseAct
		// again points at the visible one.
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
		// The head image appears only when enabled and a user id is set; if the stored image path
		// is not a file, the layout's own image stays.
		if (showHeadImage && App.USER_ID != null) {
			String imagePath = new BaseManager().exeGetContactInfo(App.USER_ID).get("imagePath");
			if (new File(imagePath).isFile()) {
				leftPartImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
			}
		}
	}

	/**
	 * Synchronized because the tasks below call it from background threads; the manager is created
	 * once and reused by later calls.
	 */
	public synchronized BaseManager getBaseManager() {
		if (baseManager == null) {
			baseManager = new BaseManager();
		}
		return baseManager;
	}

	/**
	 * 显示界面中的加载中视图（界面的布局含layout/loading_view）
	 */
	protected void initLoadingView() {
		progressLayout = findViewById(R.id.progress_layout);
		mLoadingPrg = findViewById(R.id.loading_progress);
		// The loading view starts visible and subclasses call hideLoading when data arrives; both
		// show and hide do nothing if the layout has no progress_layout.
		showLoading();
	}

	public void showLoading() {
		if (progressLayout != null) {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	public void hideLoading() {
		if (progressLayout != null) {
			progressLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 返回上一界面（子类结束自己的界面；这里没有要处理的）
	 */
	public void backToLastActivity() {
	}

	/**
	 * 关注成功后（子类更新界面）
	 */
	public void setAttentionParent() {
	}

	/**
	 * 取消关注成功后（子类更新界面）
	 */
	public void cancelAttentionParent() {
	}

	/**
	 * 关注：构造时为标题、链接ID、链接类型、模块类型、模块名、是否有附件，执行时为功能ID、关注模块组、模块键
	 */
	public class SetAttentionTask extends AsyncTask<String, String, String> {
		private final String title;
		private final String linkId;
		private final String linkType;
		private final String linkModuleType;
		private final String moduleName;
		private final String attachmentFlg;

		public SetAttentionTask(String title, String linkId, String linkType, String linkModuleType, String moduleName, String attachmentFlg) {
			this.title = title;
			this.linkId = linkId;
			this.linkType = linkType;
			this.linkModuleType = linkModuleType;
			this.moduleName = moduleName;
			this.attachmentFlg = attachmentFlg;
		}

		@Override
		protected String doInBackground(String... params) {
			// execute must be given all three params, which fill the function id, attention group
			// and module key slots of createConcernList.
			return getBaseManager().createConcernList(title, linkId, linkType, linkModuleType, params[0], attachmentFlg, params[1], params[2], moduleName);
		}

		@Override
		protected void onPostExecute(String result) {
			// Only a non-null result runs the setAttentionParent hook; a null result leaves the
			// screen as it is.
			if (result != null) {
				setAttentionParent();
			}
		}
	}

	/**
	 * 取消关注（链接ID）
	 */
	public class CancelAttentionTask extends AsyncTask<String, String, String> {
		private final String linkId;

		public CancelAttentionTask(String linkId) {
			this.linkId = linkId;
		}

		@Override
		protected String doInBackground(String... params) {
			return getBaseManager().deleteConcernListByLinkId(linkId);
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				cancelAttentionParent();
			}
		}
	}

	/**
	 * 删除查看附件时下载到缓存目录的文件
	 */
	public static class DeleteCatcheFileTask extends AsyncTask<String, String, String> {
		private final List<AttachFileModel> files;

		public DeleteCatcheFileTask(List<AttachFileModel> files) {
			this.files = files;
		}

		@Override
		protected String doInBackground(String... params) {
			for (AttachFileModel file : files) {
				// The class is static, so it keeps no reference to a screen. Each attachment is
				// removed from the cache folder by file name, and a missing file or a failed
				// delete is ignored.
				new File(FileOperationManager.getCacheDir(), file.getFileName()).delete();
			}
			return null;
		}
	}

	/**
	 * 带动画打开界面
	 */
	public void startActivityAnim(Intent intent) {
		startActivity(intent);
		// This call follows startActivity so the fade replaces the default transition.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * 带动画返回
	 */
	public void doBackAnim() {
		finish();
		// Called after finish so the closing screen uses the return animation; subclasses use it
		// for their back actions.
		overridePendingTransition(R.anim.return_back_in, R.anim.return_back_out);
	}

	/**
	 * 显示服务器返回的错误信息（可在任意线程调用）
	 */
	public void alertTimeout(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skips the dialog when the screen is already finishing, so none is shown over a
				// closing screen.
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
		// Maps the exception code to a message, for example TIME_OUT gives commonTimeOut; any
		// other code falls back to the network error. The string overload then handles the UI
		// thread.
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

		/**
		 * There is nothing to do after the user acknowledges an error.
		 */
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
			// The login screen is started first, and only then is App.exit(false) called.
			startActivity(new Intent(BaseAct.this, LoginActivity.class));
			App.getApp().exit(false);
		}
	}
}
