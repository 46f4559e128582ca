package com.oa8000.android.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;

import com.oa8000.android.App;
import com.oa8000.android.common.activity.AttachmentDetailAct;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.common.view.FileOperationDialogView;
import com.oa8000.android.trace.manager.TraceManager;
import com.oa8000.android.util.CommToast;
import com.oa8000.androidphone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 附件和文件的下载：通过FileManager分块下载到本地，完成后交给界面（FileOperationInterface），
 * 或由文件操作对话框保存到下载目录、在AttachmentDetailAct中查看
 */
public class FileOperationManager {
	// 每次下载的字节数
	private static final int CHUNK = 262144;
	private final Activity activity;
	private FileOperationInterface fileOperationInterface;

	public FileOperationManager(Activity activity) {
		this.activity = activity;
	}

	public void setFileOperationInterface(FileOperationInterface fileOperationInterface) {
		this.fileOperationInterface = fileOperationInterface;
	}

	/**
	 * 本帐号的文件目录
	 */
	public static String getBaseDir() {
		return Environment.getExternalStorageDirectory() + "/" + App.APP_DIR_NAME + "/" + App.BASE_KEY;
	}

	/**
	 * 查看附件时的缓存目录
	 */
	public static File getCacheDir() {
		return new File(getBaseDir() + "/cache");
	}

	/**
	 * 下载流程的附件到downLoadSavePath（本帐号目录下，以"/"开头），完成后交给界面
	 * （traceInstanceIndexId、traceManager为附件所属的流程；下载只需要附件本身）
	 */
	public void downloadTraceContent(Activity activity, AttachFileModel file, String traceInstanceIndexId, String downLoadSavePath,
			TraceManager traceManager) {
		new DownloadTask(file, new File(getBaseDir() + downLoadSavePath)).execute();
	}

	/**
	 * 分块下载；失败时为null
	 */
	private static File download(AttachFileModel file, File dir) {
		FileManager fileManager = new FileManager();
		File localFile = new File(dir, file.getFileName());
		dir.mkdirs();
		localFile.delete();
		long length = file.getExactSize();
		try {
			FileOutputStream out = new FileOutputStream(localFile);
			try {
				for (int offset = 0; offset < length; offset += CHUNK) {
					byte[] bytes = fileManager.downLoad(file.getFileStorageId(), offset, (int) Math.min(CHUNK, length - offset));
					if (bytes == null) {
						return null;
					}
					out.write(bytes);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return localFile;
	}

	/**
	 * 按路径分块下载，直到不满一块；convertFlg时为查看用的形式（getDownloadByteByPath），否则为原文件（download2）；失败时为null
	 */
	private static File downloadByPath(String filePath, File localFile, boolean convertFlg) {
		FileManager fileManager = new FileManager();
		localFile.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(localFile);
			try {
				for (int offset = 0;; offset += CHUNK) {
					byte[] bytes = convertFlg ? fileManager.getDownloadByteByPath(filePath, offset, CHUNK) : fileManager.downLoadByPath(filePath, offset,
							CHUNK);
					if (bytes == null) {
						return null;
					}
					out.write(bytes);
					if (bytes.length < CHUNK) {
						return localFile;
					}
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 文件操作对话框：下载到本帐号的download目录，或查看（AttachmentDetailAct）；
	 * 没有fileStorageId的文件（压缩文件中的文件）按url中的路径下载
	 */
	public void showFileOperation(final AttachFileModel file) {
		new FileOperationDialogView(activity, file.getFileName()) {
			@Override
			protected void onDownload() {
				new OperationTask(file, false).execute();
			}

			@Override
			protected void onCheck() {
				new OperationTask(file, true).execute();
			}
		}.show();
	}

	private class OperationTask extends AsyncTask<String, String, File> {
		private final AttachFileModel file;
		private final boolean checkFlg;

		OperationTask(AttachFileModel file, boolean checkFlg) {
			this.file = file;
			this.checkFlg = checkFlg;
		}

		@Override
		protected File doInBackground(String... params) {
			boolean byPath = file.getFileStorageId() == null || "".equals(file.getFileStorageId());
			if (!checkFlg) {
				File dir = new File(getBaseDir() + "/download");
				return byPath ? downloadByPath(file.getUrl(), new File(dir, file.getFileName()), false) : download(file, dir);
			}
			String path = byPath ? file.getUrl() : new FileManager().downloadByConvert(file.getJStrForSend());
			return path == null ? null : downloadByPath(path, new File(getCacheDir(), file.getFileName()), true);
		}

		@Override
		protected void onPostExecute(File result) {
			if (result == null || activity.isFinishing()) {
				return;
			}
			if (checkFlg) {
				activity.startActivity(new Intent(activity, AttachmentDetailAct.class).putExtra("url", result.getPath()));
			} else {
				CommToast.show(activity, activity.getString(R.string.commonDownloadTo, result.getPath()));
			}
		}
	}

	private class DownloadTask extends AsyncTask<String, String, File> {
		private final AttachFileModel file;
		private final File dir;

		DownloadTask(AttachFileModel file, File dir) {
			this.file = file;
			this.dir = dir;
		}

		@Override
		protected File doInBackground(String... params) {
			return download(file, dir);
		}

		@Override
		protected void onPostExecute(File result) {
			if (result != null && fileOperationInterface != null && !activity.isFinishing()) {
				fileOperationInterface.checkAttachFileView(file.getUrl(), result.getPath(), false);
			}
		}
	}

	/**
	 * 使用下载的文件的界面
	 */
	public interface FileOperationInterface {
		/**
		 * 文件已下载
		 * 
		 * @param url 附件的地址
		 * @param path 本地文件
		 * @param update 是否是更新后的文件
		 */
		void checkAttachFileView(String url, String path, boolean update);

		/**
		 * 在查看界面中打开了附件
		 */
		void checkAttachFileView(AttachmentDetailAct attachmentDetailAct, String url, String path);
	}
}
