/*
 * Shows a drawing pad where the user writes a signature, then saves and uploads it. Save scales
 * the PaintView's cached bitmap to 200×100 and writes it as image.jpg under a per-user folder on
 * external storage. It then reads that file back into bytes and hands them to UploadImageTask,
 * which calls SignatureManager off the main thread. On success the server's path goes back to the
 * calling activity as the "signImagePath" extra with RESULT_OK. Cancel finishes without a result,
 * and the third button clears the pad.
 */
package com.oa8000.android.signature.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oa8000.android.App;
import com.oa8000.android.common.activity.BaseAct;
import com.oa8000.android.signature.manager.SignatureManager;
import com.oa8000.android.signature.view.PaintView;
import com.oa8000.android.util.BitmapUtil;
import com.oa8000.android.util.CommToast;
import com.oa8000.android.util.SpinnerProgressTask;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SignatureCommonActivity extends BaseAct implements OnClickListener {
	private SignatureManager signatureManager;
	private PaintView mView;
	/**
	 * Folder for the saved file, built from external storage, App.APP_DIR_NAME, App.BASE_KEY, a
	 * signature subfolder and App.USER_ID as they stand when the activity is created.
	 */
	private String url = Environment.getExternalStorageDirectory() + "/"
			+ App.APP_DIR_NAME + "/" + App.BASE_KEY + "/签名/" + App.USER_ID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.scrawl_common);

		TextView save = (TextView) findViewById(R.id.btn_nv_save);
		save.setOnClickListener(this);
		
		TextView cancel = (TextView) findViewById(R.id.btn_nv_cancel);
		cancel.setOnClickListener(this);
		TextView clear = (TextView) findViewById(R.id.btn_nv_attach);
		clear.setOnClickListener(this);

		int width = Util.getActiveWidth(this, true);
		int height = Util.getActiveHeight(this, true);
		// Fits the pad to a 2:1 box inside the screen: 1080×1920 keeps the width and sets the
		// height to 540, giving 1080×540, while 2400×1000 sets the width to 2000, giving
		// 2000×1000.
		if(width/2 > height){
			width = height * 2 ;
		}else{
			height = width/2 ;
		}
		mView = new PaintView(this,width,height);
		FrameLayout fll = (FrameLayout) findViewById(R.id.tablet_view);
		fll.addView(mView);
		mView.requestFocus();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Passing 0 for both animations closes the screen without a transition.
		overridePendingTransition(0, 0);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mView.destoryCatche();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_nv_save:
			saveBitMap();
			break;
		case R.id.btn_nv_cancel:
			this.finish();
			break;
		case R.id.btn_nv_attach:
			mView.clear();
			break;
		default:
			break;
		}

	}

	private void saveBitMap() {
		Bitmap small = BitmapUtil.getBitmap(mView.getCachebBitmap(),200, 100);
		BitmapUtil.saveBmpToSd(small, url, "image" + ".jpg",100);
		uploadImage();
		System.gc();
	}

	private void uploadImage() {
		File file = new File(url + "/" + "image" + ".jpg");
		FileInputStream fis = null;
		if (file.exists()) {
			// The array is sized to the whole file. An empty file still starts the upload, because
			// reading into a zero-length array returns 0, not -1.
			byte[] bFile = new byte[(int) file.length()];
			try {
				fis = new FileInputStream(url + "/" + "image" + ".jpg");
				if (fis.read(bFile) != -1) {
					new UploadImageTask(this, R.string.commonWait,
							R.string.commonWait).execute(bFile);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

	}

	/**
	 * 得到manager实例
	 * 
	 * @return
	 */
	private synchronized SignatureManager getSignatureManager() {
		// Created lazily and synchronized because it is first reached from doInBackground on a
		// worker thread.
		if (this.signatureManager == null) {
			this.signatureManager = new SignatureManager();
		}
		return this.signatureManager;
	}

	class UploadImageTask extends
			SpinnerProgressTask<byte[], String> {
		public UploadImageTask(Context context, int idMsg, int idDialog) {
			super(context, idMsg, idDialog);
		}

		@Override
		protected String doInBackground(byte[]... paras) {
			return getSignatureManager().uploadSignImg(paras[0], "");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result means the manager got no reply text; any other string, even an empty
			// one, is treated as the saved image path.
			if (result == null) {
				CommToast.show(SignatureCommonActivity.this, R.string.traceSignatureFailed);
			} else {
				Intent backIntent = new Intent();
				backIntent.putExtra("signImagePath",result);
				SignatureCommonActivity.this.setResult(RESULT_OK, backIntent);
				SignatureCommonActivity.this.finish();
				CommToast.show(SignatureCommonActivity.this, R.string.traceSignatureSuccessed);
			}

		}
	}

}
