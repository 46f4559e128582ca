/*
 * Starts an attachment download for a trace instance as soon as it is constructed. If
 * Util.checkAttachForWebView accepts the file, it goes straight to
 * FileOperationManager.downloadTraceContent. Otherwise a confirmation dialog appears, worded for
 * archives or for other files, and the download starts only from its OK button.
 */
package com.oa8000.android.trace.manager;

import android.app.Activity;
import android.content.Context;

import com.oa8000.android.common.manager.FileOperationManager;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.util.PromptOkCancel;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

public class DownloadTraceContent {
    private Activity activity;

    private AttachFileModel file;

    private FileOperationManager fileOperation;

    private String downLoadSavePath;

    /**
     * Only onOk is overridden, so pressing OK is the sole path from this dialog to the download.
     */
    class CustomPromptOkCancel extends PromptOkCancel {
        public CustomPromptOkCancel(Context context) {
            super(context);
        }

        @Override
        protected void onOk() {
            prepareDownloadAttach();
        }

    }

    private String traceInstanceIndexId;
    private TraceManager traceManager;

    /**
     * Order matters: getFileOperation must run before executeDownload, because
     * prepareDownloadAttach reads the fileOperation field directly and would hit a null without
     * it.
     */
    public DownloadTraceContent(Activity activity, AttachFileModel file, String traceInstanceIndexId,
            String downLoadSavePath, TraceManager traceManager) {
        super();
        this.file = file;
        this.activity = activity;
        this.downLoadSavePath = downLoadSavePath;
        this.traceManager = traceManager;
        this.traceInstanceIndexId = traceInstanceIndexId;
        getFileOperation();
        executeDownload();
    }

    private synchronized FileOperationManager getFileOperation() {
        if (fileOperation == null) {
            fileOperation = new FileOperationManager(activity);
            // The activity must implement FileOperationManager.FileOperationInterface, or this
            // cast throws ClassCastException during construction.
            fileOperation.setFileOperationInterface((FileOperationManager.FileOperationInterface) activity);
        }
        return fileOperation;
    }

    private void executeDownload() {
        // 附件可直接查看时直接下载，否则先弹窗确认
        if (Util.checkAttachForWebView(file)) {
            prepareDownloadAttach();
        } else {
            CustomPromptOkCancel customPromptOkCancel = new CustomPromptOkCancel(activity);
            // Lowercasing makes the test case-insensitive: "Report.ZIP" becomes "report.zip", ends
            // with "zip", and gets the archive prompt.
            if (file.getFileName().toLowerCase().endsWith("rar") || file.getFileName().toLowerCase().endsWith("zip")) {
                // 附件为压缩包
                customPromptOkCancel.show(R.string.commonAlert, activity.getResources().getString(
                        R.string.commonSureToCheckZipFile));
            } else {
                // 附件为非压缩包
                customPromptOkCancel.show(R.string.commonAlert,
                        activity.getResources().getString(R.string.commonSureToCheckFile));
            }

        }
    }

    private void prepareDownloadAttach() {
        fileOperation.downloadTraceContent(activity, file, traceInstanceIndexId, downLoadSavePath, traceManager);
    }

}
