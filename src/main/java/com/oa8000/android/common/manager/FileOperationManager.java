package com.oa8000.android.common.manager;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import com.oa8000.android.App;
import com.oa8000.android.common.activity.AttachmentDetailAct;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.trace.manager.TraceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 附件的下载：通过FileManager分块下载到本地，完成后交给界面（FileOperationInterface）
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
