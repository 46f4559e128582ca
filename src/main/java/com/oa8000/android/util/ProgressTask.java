/*
 * Base AsyncTask that shows a cancellable ProgressDialog while the background work runs. The
 * dialog is built in the constructor, shown in onPreExecute and dismissed in onPostExecute. Its
 * Cancel button leads to onClick, which closes it, cancels the task with interruption, calls
 * DataAccessSoap.stopHttp and then the optional DeleteDownloadFileListener. Subclasses supply
 * doInBackground.
 */
package com.oa8000.android.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.oa8000.android.service.DataAccessSoap;
import com.oa8000.androidphone.R;

public abstract class ProgressTask<Params, Progress, Result> extends AsyncTask<Params, Integer, Result> implements DialogInterface.OnDismissListener, DialogInterface.OnClickListener{
    protected Context context;
    protected int progressTitle;
    protected ProgressDialog progressDialog;
    protected String progressMessage;
    private DeleteDownloadFileListener deleteDownloadFileListener;

    public interface DeleteDownloadFileListener {
        public void deleteDownloadFile();
    }

    public ProgressTask(Context context, int progressStyle, String message, int title){
        this.context = context;
        this.progressMessage = message;
        this.progressTitle = title;

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(progressStyle);
        progressDialog.setMessage(message);
        // Width is 350 dp converted to pixels; height fills the parent.
        progressDialog.getWindow().setLayout(Util.dip2px(context, 350.0F), ViewGroup.LayoutParams.MATCH_PARENT);
        if(title > 0){
            progressDialog.setTitle(title);
        }
        // This task is the button's click listener, so Cancel runs onClick below.
        progressDialog.setButton(context.getResources().getString(R.string.commonCancel), this);
        progressDialog.setOnDismissListener(this);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    protected void onDismiss(){

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onDismiss(dialog);
        // After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so the
        // dismissal just above is what closes the dialog on this path.
        this.cancel(true);
        DataAccessSoap.stopHttp();
        if(deleteDownloadFileListener != null){
            deleteDownloadFileListener.deleteDownloadFile();
        }
    }

    public void setDeleteDownloadFileListener(DeleteDownloadFileListener deleteDownloadFileListener) {
        this.deleteDownloadFileListener = deleteDownloadFileListener;
    }
}
