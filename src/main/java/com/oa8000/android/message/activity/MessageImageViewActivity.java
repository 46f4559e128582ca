/*
 * Shows a single picture. onCreate starts a background task that downloads and decodes the image
 * at the "url" extra, and the bitmap is put into the ImageView when it arrives. Tapping the image
 * leaves the screen through doBackAnim.
 */
package com.oa8000.android.message.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.oa8000.android.common.activity.BaseAct;
import com.oa8000.androidphone.R;

import java.io.InputStream;
import java.net.URL;

/**
 * 消息的主题图片：extra url的图片，点击返回
 */
public class MessageImageViewActivity extends BaseAct implements View.OnClickListener {
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_image_view);
		imageView = (ImageView) findViewById(R.id.message_image);
		imageView.setOnClickListener(this);
		new LoadImageTask().execute(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		doBackAnim();
	}

	private class LoadImageTask extends AsyncTask<String, String, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				InputStream in = new URL(params[0]).openStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					// The stream is closed in finally, whether decoding succeeds or throws.
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, including a missing or malformed url, yields null. decodeStream
				// also returns null for data that is not an image, and in both cases the view
				// stays empty.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				imageView.setImageBitmap(result);
			}
		}
	}
}
