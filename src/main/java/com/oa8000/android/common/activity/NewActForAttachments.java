/*
 * Adds image attachments to a create screen. Picked images or a taken photo come back through
 * onActivityResult. UploadTask then uploads each file in pieces of CHUNK bytes on a background
 * thread behind a spinner, and the resulting AttachFileModel list goes to the subclass's
 * afterUploadImageOrAudio. Every piece after the first carries the writeToPath the server returned
 * for the piece before it.
 */
package com.oa8000.android.common.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.oa8000.android.common.manager.FileManager;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.common.view.AttachListView;
import com.oa8000.android.util.SpinnerProgressTask;
import com.oa8000.android.util.UploadAttachmentsView;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可添加附件的新建界面：选图片（UploadImageAttachments）或拍照后上传，上传完的附件交给afterUploadImageOrAudio
 */
public abstract class NewActForAttachments extends NewAct implements UploadAttachmentsView.FuctionOnClickInterface {
	// 选图片界面的请求码
	public static final int REQUEST_IMAGE = 100001;
	// 每次上传的字节数
	private static final int CHUNK = 262144;
	protected UploadAttachmentsView uploadAttachmentsView;
	protected AttachListView attachListView;
	// 添加附件的按钮区域
	protected LinearLayout attachmentMenuLayout;
	// 已添加的录音、视频、图片的个数（用于文件名）
	protected int attachNumVoice;
	protected int attachNumVideo;
	protected int attachNumImag;

	/**
	 * 添加附件区域：点击时打开添加附件面板
	 */
	protected void testUploadHeight() {
		// This only wires the click, so uploadAttachmentsView and attachmentMenuLayout must be
		// assigned first.
		attachmentMenuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadAttachmentsView.show(attachmentMenuLayout);
			}
		});
	}

	protected String getUpFileJSON(List<AttachFileModel> attachFileModelList) {
		return Util.getFileJSONArrayString(attachFileModelList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first so NewAct still sees selection results; only OK results reach the
		// upload branches below.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_IMAGE && data != null) {
			List<String> paths = data.getStringArrayListExtra("imagePaths");
			// All chosen images go to one task and are uploaded one after another.
			new UploadTask().execute(paths.toArray(new String[paths.size()]));
		} else if (requestCode == Util.TAKE_PHOTO) {
			// Camera results use the path held in Util.photoPath.
			new UploadTask().execute(Util.photoPath);
		}
	}

	/**
	 * 上传完成的附件
	 */
	public abstract void afterUploadImageOrAudio(List<AttachFileModel> files);

	/**
	 * 分块上传一个文件；失败时为null
	 */
	private AttachFileModel upload(FileManager fileManager, File file) throws IOException, JSONException {
		String name = file.getName();
		// The suffix keeps the dot, so "a.jpg" gives ".jpg", and a name without a dot gives an
		// empty suffix.
		String suffix = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
		String nameAry = new JSONArray().put(new JSONObject().put("fileName", name)).toString();
		byte[] buffer = new byte[CHUNK];
		String info = null;
		String writeToPath = "";
		FileInputStream in = new FileInputStream(file);
		try {
			// read may return fewer bytes than the buffer holds, so only the first n are copied. A
			// 600000-byte file, for example, makes three calls of 262144, 262144 and 75712 bytes.
			for (int n; (n = in.read(buffer)) > 0;) {
				info = fileManager.uploadFile(Arrays.copyOf(buffer, n), suffix, nameAry, "", writeToPath, n);
				if (info == null) {
					return null;
				}
				// The first piece is sent with an empty writeToPath, and each reply supplies the
				// value used for the next piece.
				writeToPath = Util.getJasonValue(new JSONObject(info), "writeToPath", "");
			}
		} finally {
			in.close();
		}
		// The last reply is parsed as a one-item array into the attachment model. An empty file
		// never enters the loop and yields null.
		return info == null ? null : Util.getFileListByJSONStr("[" + info + "]").get(0);
	}

	private class UploadTask extends SpinnerProgressTask<String, List<AttachFileModel>> {
		UploadTask() {
			super(NewActForAttachments.this, R.string.commonWait, R.string.commonWait);
		}

		@Override
		protected List<AttachFileModel> doInBackground(String... paths) {
			FileManager fileManager = new FileManager();
			List<AttachFileModel> files = new ArrayList<AttachFileModel>();
			for (String path : paths) {
				try {
					AttachFileModel file = upload(fileManager, new File(path));
					if (file != null) {
						files.add(file);
						attachNumImag++;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return files;
		}

		@Override
		protected void onPostExecute(List<AttachFileModel> files) {
			super.onPostExecute(files);
			// The subclass gets the list even when it is empty, for example when every upload
			// failed.
			afterUploadImageOrAudio(files);
		}
	}
}
