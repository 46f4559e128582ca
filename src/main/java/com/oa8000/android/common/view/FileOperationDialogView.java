/*
 * Builds an alert dialog whose list rows come from FileOperationDialogAdapter, and leaves the
 * actions for the first two rows, onDownload and onCheck, to subclasses. show must run before any
 * row click, because onItemClick cancels the dialog that show stored. The dialog's cancel listener
 * calls the onDismiss hook, which does nothing unless a subclass overrides it.
 */
package com.oa8000.android.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oa8000.android.common.adapter.FileOperationDialogAdapter;
import com.oa8000.androidphone.R;

public abstract class FileOperationDialogView implements AdapterView.OnItemClickListener,
		DialogInterface.OnCancelListener {

	private AlertDialog dialog;
	private Context mContext;
	private String fileName;

	public FileOperationDialogView(Context context) {
		mContext = context;

	}

	public FileOperationDialogView(Context context, String fileName) {
		mContext = context;
		this.fileName = fileName;
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.commonOperation);
		View dialogView = View.inflate(mContext, R.layout.dialog_files, null);
		ListView lv = (ListView) dialogView.findViewById(R.id.lv_dialog);
		lv.setAdapter(new FileOperationDialogAdapter(mContext,fileName));

		builder.setView(dialogView);
		dialog = builder.create();

		lv.setOnItemClickListener(this);
		dialog.setOnCancelListener(this);

		dialog.show();

	}

	/**
	 * Empty hook called from onCancel; subclasses override it to react when the dialog goes away.
	 */
	protected void onDismiss() {

	}

	@Override
	public void onCancel(DialogInterface dialog) {
		onDismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses cancel rather than dismiss, so the cancel listener, and with it onDismiss, also
		// runs after a row click.
		dialog.cancel();
		// Row 0 starts a download and row 1 a check; this relies on the adapter's row order, and
		// any other row does nothing.
		switch (position) {
		case 0:
			onDownload();
			break;
		case 1:
			onCheck();
			break;
		default:
			break;
		}

	}

	protected abstract void onCheck();

	protected abstract void onDownload();

}
