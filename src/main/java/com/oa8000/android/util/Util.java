/*
 * Shared static helpers: reading JSON and converting attachment lists both ways, dp and
 * screen-size maths, network and device queries, the badge broadcast, a file-type check,
 * down-sampled image loading, sizing a ListView to all its rows, and starting the camera. The only
 * state is photoPath, which takePhoto sets so the later camera result can find the picture.
 */
package com.oa8000.android.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.oa8000.android.common.model.AttachFileModel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共通工具类
 */
public class Util {

	/** WebView可以直接显示的文件类型 */
	private static final String[] WEB_VIEW_TYPES = { "txt", "htm", "html", "jpg", "jpeg", "png", "gif", "bmp" };

	/** takePhoto的requestCode */
	public static final int TAKE_PHOTO = 100002;

	/** takePhoto最后一次拍照的文件 */
	public static String photoPath;

	/** fitSizeImg缩放后的最大边长 */
	private static final int FIT_IMAGE_SIZE = 1024;

	/**
	 * 取得JSON中key对应的值；嵌套的对象和数组返回其JSON文本，对象为null、没有key或值为null时返回默认值
	 */
	public static String getJasonValue(JSONObject json, String key, String defaultValue) {
		// has and isNull together cover a missing key and JSONObject.NULL, and both give
		// defaultValue.
		if (json == null || key == null || !json.has(key) || json.isNull(key)) {
			return defaultValue;
		}
		Object value = json.opt(key);
		// toString turns numbers and booleans into text and nested objects or arrays into their
		// JSON text; for example, 5 becomes "5".
		return value == null ? defaultValue : value.toString();
	}

	/**
	 * dp转px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, and adding 0.5 gives
		// 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 附件列表转换为JSON数组文本（没有附件时为"[]"）
	 */
	public static String getFileJSONArrayString(List<AttachFileModel> fileList) {
		JSONArray array = new JSONArray();
		if (fileList != null) {
			for (AttachFileModel file : fileList) {
				try {
					// A stored JStrForSend is sent as it is, so a file read by
					// getFileListByJSONStr goes back with all its original keys.
					if (file.getJStrForSend() != null && !"".equals(file.getJStrForSend())) {
						array.put(new JSONObject(file.getJStrForSend()));
					} else {
						JSONObject json = new JSONObject();
						json.put("fileName", file.getFileName());
						json.put("fileId", file.getFileStorageId());
						json.put("fileLength", file.getExactSize());
						json.put("downloadLink", file.getUrl());
						array.put(json);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return array.toString();
	}

	/**
	 * JSON数组文本转换为附件列表（getFileJSONArrayString的逆操作）
	 */
	public static List<AttachFileModel> getFileListByJSONStr(String jsonArrayStr) {
		List<AttachFileModel> fileList = new ArrayList<AttachFileModel>();
		try {
			// Any failure, such as a null or malformed text or a non-object element, ends the loop
			// but keeps the files already read.
			JSONArray array = new JSONArray(jsonArrayStr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				AttachFileModel file = new AttachFileModel();
				file.setFileName(getJasonValue(json, "fileName", ""));
				file.setFileStorageId(getJasonValue(json, "fileId", ""));
				// A missing fileLength gives 0, and a missing downloadLink gives a null url.
				file.setSize(json.optLong("fileLength", 0));
				file.setUrl(getJasonValue(json, "downloadLink", null));
				// Keeping the whole object lets getFileJSONArrayString send it back unchanged.
				file.setJStrForSend(json.toString());
				fileList.add(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileList;
	}

	/**
	 * 只保留字母、数字和下划线（可用于表名）
	 */
	public static String stringFilter(String str) {
		// For example, user-1.a becomes user1a, and null gives an empty result.
		return str == null ? "" : str.replaceAll("[^A-Za-z0-9_]", "");
	}

	/**
	 * 字符串的UTF-8字节转换为Base64
	 */
	public static String encodeBase64String(String str) {
		try {
			// NO_WRAP keeps the result on one line; for example, abc gives YWJj.
			return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
		}
	}

	/**
	 * 屏幕可用宽度
	 * 
	 * @param pxFlg
	 *            true：像素；false：dp
	 */
	public static int getActiveWidth(Activity activity, boolean pxFlg) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The dp value is pixels divided by density, truncated: 1080 px at density 3.0 gives 360.
		return pxFlg ? dm.widthPixels : (int) (dm.widthPixels / dm.density);
	}

	/**
	 * 屏幕可用高度
	 * 
	 * @param pxFlg
	 *            true：像素；false：dp
	 */
	public static int getActiveHeight(Activity activity, boolean pxFlg) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return pxFlg ? dm.heightPixels : (int) (dm.heightPixels / dm.density);
	}

	/**
	 * 是否连接网络
	 */
	public static boolean checkNetworkConnect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network both count as not connected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 设备ID，没有权限时为null
	 */
	public static String getDeviceId(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return manager.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 设置桌面图标上的未读数
	 */
	public static void setBadgeNum(Context context, int num) {
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Without a launch intent for this package there is no component to name, so nothing is
		// sent.
		ComponentName component = launcher == null ? null : launcher.getComponent();
		if (component == null) {
			return;
		}
		// Receivers of this action read the count together with the package and class of the
		// launcher activity.
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", num);
		intent.putExtra("badge_count_package_name", component.getPackageName());
		intent.putExtra("badge_count_class_name", component.getClassName());
		context.sendBroadcast(intent);
	}

	/**
	 * 附件是否可以在WebView中直接查看
	 */
	public static boolean checkAttachForWebView(AttachFileModel file) {
		String name = file.getFileName();
		if (name == null || name.lastIndexOf('.') < 0) {
			return false;
		}
		// The extension after the last dot is lower-cased with Locale.US so letters map the same
		// in every locale: a.JPG gives jpg and true, while report. gives no extension and false.
		String type = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		for (String webViewType : WEB_VIEW_TYPES) {
			if (webViewType.equals(type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 按屏幕大小缩小读入图片
	 */
	public static Bitmap fitSizeImg(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubling until the longer side fits 1024: for 3000 x 2000 the longer side goes 3000,
		// 1500, 750, so sampleSize ends at 4 and about 750 x 500 is loaded.
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > FIT_IMAGE_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 按所有行的高度设定ListView的高度（在ScrollView中显示全部行）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built anew with no convertView, so measuring never reuses the list's own
			// views.
			View item = adapter.getView(i, null, listView);
			// Zero specs are UNSPECIFIED, so rows take their natural width and the height of
			// wrapped text is not counted.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		setListViewHeight(listView, totalHeight, adapter.getCount());
	}

	/**
	 * 同上，行的宽度按界面宽度测量（文字换行时高度正确）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView, Activity activity) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// An AT_MOST screen width lets long text wrap, giving the taller height the row really
		// has.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(getActiveWidth(activity, true), View.MeasureSpec.AT_MOST);
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, 0);
			totalHeight += item.getMeasuredHeight();
		}
		setListViewHeight(listView, totalHeight, adapter.getCount());
	}

	/**
	 * 新建界面的附件列表：没有附件时高度为0
	 */
	public static void setListViewHeightBasedOnChildrenForCreate(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.getCount() == 0) {
			// Unlike the plain version, a missing adapter here also collapses the list to 0
			// instead of leaving its height unchanged.
			setListViewHeight(listView, 0, 0);
			return;
		}
		setListViewHeightBasedOnChildren(listView);
	}

	private static void setListViewHeight(ListView listView, int totalHeight, int count) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			// A list not yet placed in a layout has no params, so a MATCH_PARENT one is created.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		// Dividers sit only between rows: 3 rows of 50 px with a 2 px divider give 154, and 0 rows
		// give 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(count - 1, 0);
		listView.setLayoutParams(params);
	}

	/**
	 * 拍照，照片保存为dirPath下的fileName
	 */
	public static void takePhoto(Activity activity, String dirPath, String fileName) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Stored statically because with EXTRA_OUTPUT the camera result usually carries no data,
		// so the caller finds the picture by this path.
		photoPath = new File(dir, fileName).getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, fileName)));
		activity.startActivityForResult(intent, TAKE_PHOTO);
	}
}
