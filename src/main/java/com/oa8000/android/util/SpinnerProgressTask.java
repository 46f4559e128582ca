/*
 * Specializes ProgressTask with an Integer progress type and a fixed 0 as its second constructor
 * argument. After the base pre-execute step, it turns the progress dialog's message text black.
 */
package com.oa8000.android.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public abstract class SpinnerProgressTask<Params, Result> extends ProgressTask<Params, Integer, Result> {

    private static final String LOG_TAG = "SpinnerProgressTask";


    public SpinnerProgressTask(Context context, String message, int cancelMessageId) {
        super(context, 0, message, cancelMessageId);
    }

    public SpinnerProgressTask(Context context, String message) {
        this(context, message, 0);
    }

    /**
     * Resolves the message resource id to a string before passing it on.
     */
    public SpinnerProgressTask(Context context, int messagId, int cancelMessageId) {
        super(context, 0, context.getString(messagId), cancelMessageId);
    }

    @Override
    protected void onPreExecute() {
    	super.onPreExecute();
    	setProgressStyel();
    }
    
   /**
    * 通过反射将进度框的消息文字颜色设为黑色.
    */
	private void setProgressStyel() {
		try {
			Class<?> internalRId = Class.forName("com.android.internal.R");
			Class<?> idClass = ReflectUtil.getInnerClass(internalRId,"id");
			if(idClass==null){
				return;
			}
			View progressView = progressDialog.getWindow().getDecorView();
			Integer messageID = (Integer)ReflectUtil.getFieldValue(idClass, "message");
			TextView message = (TextView)progressView.findViewById(messageID);
			message.setTextColor(Color.BLACK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
