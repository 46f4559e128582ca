/*
 * Shows a web page in a WebView for a module chosen by the launching Intent, with a title, back
 * navigation and a percentage load indicator. onCreate sets the layout and calls initData, which
 * reads the extras, wires the views, sizes and configures the WebView, then calls init to choose
 * the title and URL and start loading. TestWebChromeClient updates the loading text as progress
 * arrives and hides it at 100. The left header button, the back key and backToLastActivity all go
 * through doBack.
 */
package com.oa8000.android.test.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android.App;
import com.oa8000.android.common.activity.DetailAct;
import com.oa8000.androidphone.R;

public class TestViewActivity extends DetailAct implements View.OnClickListener {

	private WebView mWebView;
	private LinearLayout loadTipLayout;
	private TextView tv;
	private int width;

	// 传递过来的第几个
	private int modelCount;
	private String singleUrl;
	private String testTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_view);

		initData();
	}

	/**
	 * 初始化相关数据
	 *
	 */
	private void initData() {

		super.initNavigation();

		// 模块区别标记
		modelCount = getIntent().getExtras().getInt("modelCount");

		singleUrl = getIntent().getStringExtra("singleUrl");
		testTitle = getIntent().getStringExtra("testTitle");

		mWebView = (WebView) findViewById(R.id.web_view);
		// pullDownImageView, leftPartImageView, leftPartLinearLayout and moduleNameTextView are
		// not declared in this class, so they are fields inherited from DetailAct.
		pullDownImageView = (ImageView) findViewById(R.id.pull_down);
		pullDownImageView.setVisibility(View.GONE);

		// 向左箭头按钮
		leftPartImageView = (ImageView) findViewById(R.id.left_part_img);
		leftPartImageView.setVisibility(View.VISIBLE);
		leftPartImageView.setImageResource(R.drawable.left_back);

		leftPartLinearLayout = (LinearLayout) findViewById(R.id.left_part_layout);
		leftPartLinearLayout.setOnClickListener(this);

		// 加载条,会根据网页加载的进度不同更改百分比
		loadTipLayout = (LinearLayout) findViewById(R.id.layout_load_tip);
		loadTipLayout.bringToFront();
		tv = (TextView) findViewById(R.id.txt_web_view_loading);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;

		// 获取屏幕密度
		int screenDensity = getResources().getDisplayMetrics().densityDpi;

		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;

		// Chooses the default zoom from screen density: at or below DENSITY_LOW gives CLOSE,
		// strictly between LOW and HIGH gives MEDIUM, and HIGH or above gives FAR; for example,
		// 160 dpi yields MEDIUM and 240 dpi yields FAR.
		if (screenDensity <= DisplayMetrics.DENSITY_LOW) {
			// ldpi
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
		} else if (screenDensity > DisplayMetrics.DENSITY_LOW && screenDensity < DisplayMetrics.DENSITY_HIGH) {
			// mdpi
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		} else {
			zoomDensity = WebSettings.ZoomDensity.FAR;
		}
		// 屏幕宽度720对应的倍率是80
		int changeScale = width * 80 / 720;

		// 设置放大缩小的控件
		mWebView.getSettings().setBuiltInZoomControls(true);
		// 支持缩放
		mWebView.getSettings().setSupportZoom(true);
		// 设置webview加载的页面的默认显示大小
		mWebView.getSettings().setDefaultZoom(zoomDensity);
		// 设置js可用
		mWebView.getSettings().setJavaScriptEnabled(true);

		// The initial scale grows linearly with pixel width and uses integer division, so 1080 px
		// gives 1080*80/720 = 120 and 480 px gives 53.
		mWebView.setInitialScale(changeScale);
		// 使用软件渲染
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		mWebView.setWebChromeClient(new TestWebChromeClient());

		init();
	}

	public void init() {

		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);

		// 关闭动画
		hideLoading();

		// 1111 selects direct mode, where the title and relative URL come from the testTitle and
		// singleUrl extras; any other value indexes App.htmlModule.
		if(modelCount==1111){
			moduleNameTextView.setText(testTitle);
			mWebView.loadUrl(App.BASE_DOMAIN + "/" + singleUrl);
		}else{
			// Each entry is split on underscores into a title and a URL part; an entry with no
			// underscore sets only the title and loads no page.
			String[] currentInfo = App.htmlModule.get(modelCount).split("_");
			moduleNameTextView.setText(currentInfo[0]);
			if (currentInfo.length > 1) {
				String url = currentInfo[1];
				if (url != null) {
					mWebView.loadUrl(App.BASE_DOMAIN + "/" + url);
				}
			}
		}
	}

	@Override
	protected void getEditContent(Intent data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_part_layout:
				doBack();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		doBack();
	}

	private void doBack() {
		if (App.recordLastAct == null) {
			// 结束当前页面动画.
			doBackAnim();
		} else {
			// 不等于空,跳转到记录的上一个页面.
			Intent it = new Intent(TestViewActivity.this, App.recordLastAct.getClass());
			// Cleared before the new activity starts, so a later back press does not return to the
			// same recorded page again.
			App.recordLastAct = null;
			startActivity(it);
			doBackAnim();
		}
	}

	@Override
	public void backToLastActivity() {
		super.backToLastActivity();
		doBack();
	}

	class TestWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// 更新html的百分比
			tv.setText(
					getString(R.string.commonTraceViewLoading) + newProgress + "%");
			// Only the exact value 100 hides the indicator; lower values just refresh the
			// percentage text.
			if (newProgress == 100) {
				loadTipLayout.setVisibility(View.GONE);
			}
		}

	}
}
