/*
 * Scales bitmaps and writes them as JPEG files, creating the target directory first.
 */
package com.oa8000.android.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的缩放和保存
 */
public class BitmapUtil {

	/**
	 * 缩放到指定的大小
	 */
	public static Bitmap getBitmap(Bitmap bitmap, int width, int height) {
		// The true flag turns on filtering. The aspect ratio is not kept, so scaling 200x100 to
		// 50x50 squashes the image.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 以JPEG保存到目录dirPath下的fileName（目录不存在时创建）
	 */
	public static void saveBmpToSd(Bitmap bitmap, String dirPath, String fileName, int quality) {
		File dir = new File(dirPath);
		// If the directory still does not exist afterwards, opening the stream throws, and the
		// error is only printed.
		dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			// quality is passed to compress, which expects 0 to 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// out stays null when opening failed, so only a stream that was opened is closed.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
