/*
 * Shows a modal alert dialog with a custom layout, holding either OK and Cancel buttons or a
 * single OK button, and turns clicks into overridable callbacks. Each show variant inflates its
 * layout, fills in the texts, builds a dialog that neither the back key nor an outside touch can
 * dismiss, and registers this object as the listener of its buttons. onClick closes the dialog
 * with cancel(), which fires the cancel listener and so reaches onDismiss, then calls onOk or
 * onCancel. The dialog field holds only the most recently built dialog, and that is the one
 * onClick closes.
 */
package com.oa8000.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.oa8000.androidphone.R;

/**
 * 描述： - 对话框 - 确定/取消两个按钮的提示
 *
 */
public abstract class PromptOkCancel implements View.OnClickListener {
    private Context mContext;
    private AlertDialog dialog;

    public PromptOkCancel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * okTxt and CancelTxt are string resource ids, not literal texts, while title and message are
     * used as given. Any exception thrown by dialog.show() is printed and swallowed.
     */
    public void show(String title,String message,int okTxt,int CancelTxt){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        //设置标题
        builder.setTitle(title);
        //加载自定义布局
        View view = View.inflate(mContext, R.layout.prompt_ok_cancel, null);
        TextView ok_btn = (TextView) view.findViewById(R.id.btn_dialog_ok);
        TextView cancel_btn = (TextView) view.findViewById(R.id.btn_dialog_cancel);
        //设置内容
        TextView message_txt = (TextView) view.findViewById(R.id.txt_dialog_message);
        //设置自定义样式
        builder.setView(view);

        //设置点击空白处不取消
        builder.setCancelable(false); 

        message_txt.setText(message);
        ok_btn.setText(okTxt);
        cancel_btn.setText(CancelTxt);

        dialog = builder.create();
        //取消时回调onDismiss
        dialog.setOnCancelListener(new CancelDialogOnclickListener());
        ok_btn.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);

        if (!dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Resolves the title and message resource ids to strings; the button ids pass through
     * unchanged.
     */
    public void show(int title,int message,int okTxt,int CancelTxt){
        show(mContext.getString(title),mContext.getString(message),okTxt,CancelTxt);
    }
    /**
     * This overload and the ones below fall back to the commonSure and commonCancel strings for
     * the two buttons.
     */
    public void show(int title,int message){
        show(mContext.getString(title),mContext.getString(message),R.string.commonSure,R.string.commonCancel);
    }
    public void show(String title,int message){
        show(title,mContext.getString(message),R.string.commonSure,R.string.commonCancel);
    }
    public void show(String title,String message){
        show(title,message,R.string.commonSure,R.string.commonCancel);
    }
    public void show(int title,String message){
        show(mContext.getString(title),message,R.string.commonSure,R.string.commonCancel);
    }
    /**
     * 只有一个按钮弹出框
     * @param title 标题
     * @param msg 内容
     */
    public void showOkButton(String title,String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        //设置标题
        builder.setTitle(title);
        //加载自定义布局
        View view = View.inflate(mContext, R.layout.prompt_ok, null);
        TextView ok_btn = (TextView) view.findViewById(R.id.dialog_ok);
        TextView message_txt = (TextView) view.findViewById(R.id.txt_dialog_msg);
        //设置自定义样式
        builder.setView(view);
        //设置点击空白处不取消
        builder.setCancelable(false); 
        message_txt.setText(msg);
        dialog = builder.create();
        //取消时回调onDismiss
        dialog.setOnCancelListener(new CancelDialogOnclickListener());
        ok_btn.setOnClickListener(this);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Required hook, run after either layout's OK button has closed the dialog.
     */
    protected abstract void onOk();

    protected void onCancel() {
    }

    protected void onDismiss() {
    }

    @Override
    public void onClick(View v) {
        // The two layouts use different OK ids, so both dialog_ok and btn_dialog_ok map to onOk.
        switch(v.getId()){
            case R.id.dialog_ok:
                dialog.cancel();
                onOk();
                break;
            case R.id.btn_dialog_ok:
                dialog.cancel();
                onOk();
                break;
            case R.id.btn_dialog_cancel:
                dialog.cancel();
                onCancel();
                break;
        }
    }
	/**
	 * Bridges the dialog's cancel event to the onDismiss hook of the enclosing object.
	 */
	class CancelDialogOnclickListener implements DialogInterface.OnCancelListener{
		@Override
		public void onCancel(DialogInterface dialog) {
			  onDismiss();
		}
    }
}
