package com.oa8000.android.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oa8000.android.util.CommToast;
import com.oa8000.androidphone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机中的图片（相机和图片目录）：传回imagePaths；extra singleSelectFlg时只能选一张
 */
public class UploadImageAttachments extends BaseAct implements View.OnClickListener {
	private final List<File> images = new ArrayList<File>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowHeadImage(false);
		setContentView(R.layout.upload_image_attachments);
		initNavigation();
		moduleNameTextView.setText(R.string.msgAttachmentImgUpload);
		pullDownImageView.setVisibility(View.GONE);
		leftPartImageView.setImageResource(R.drawable.left_back);
		leftPartLinearLayout.setOnClickListener(this);
		rightPartTextView.setText(R.string.commonSure);
		rightPartTextView.setVisibility(View.VISIBLE);
		rightPartTextView.setOnClickListener(this);
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		List<String> names = new ArrayList<String>();
		for (File image : images) {
			names.add(image.getName());
		}
		boolean single = getIntent().getBooleanExtra("singleSelectFlg", false);
		listView = (ListView) findViewById(R.id.image_list);
		listView.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, single ? android.R.layout.simple_list_item_single_choice
				: android.R.layout.simple_list_item_multiple_choice, names));
	}

	private void findImages(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				findImages(file);
			} else if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp)")) {
				images.add(file);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_part) {
			ArrayList<String> paths = new ArrayList<String>();
			SparseBooleanArray checked = listView.getCheckedItemPositions();
			for (int i = 0; i < images.size(); i++) {
				if (checked.get(i)) {
					paths.add(images.get(i).getPath());
				}
			}
			if (paths.isEmpty()) {
				CommToast.show(this, R.string.commonPleaseSelect);
				return;
			}
			setResult(RESULT_OK, new Intent().putStringArrayListExtra("imagePaths", paths));
		}
		doBackAnim();
	}
}
