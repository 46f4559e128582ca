package com.oa8000.android.common.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.oa8000.androidphone.R;

/**
 * 文件操作对话框（FileOperationDialogView）的行：0下载，1查看
 */
public class FileOperationDialogAdapter extends ArrayAdapter<String> {

	/**
	 * @param fileName 操作的文件（每个文件的操作相同）
	 */
	public FileOperationDialogAdapter(Context context, String fileName) {
		super(context, android.R.layout.simple_list_item_1, new String[] { context.getString(R.string.commonDownload),
				context.getString(R.string.commonCheck) });
	}
}
