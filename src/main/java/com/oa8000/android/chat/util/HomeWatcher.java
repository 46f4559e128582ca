/*
 * Reports Home key presses, the recent-apps key, locking and incoming calls by registering a
 * broadcast receiver for system-dialog-close and screen-off broadcasts. startWatch and stopWatch
 * register and unregister it against the stored Context. The receiver is static and reads the
 * static listener, so the listener last set on any HomeWatcher gets events from every registered
 * receiver.
 */
package com.oa8000.android.chat.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.oa8000.android.App;

/**
 * 监听Home键、锁屏等系统事件
 */
public class HomeWatcher {
	static final String TAG = "HomeWatcher";
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * IntentFilter
	 */
	private IntentFilter mFilter;
	/**
	 * 自定义的广播接收者
	 */
	private InnerRecevier mRecevier;
	/**
	 * 是否已经注册了广播接收者
	 */
	private boolean isRegisteredFlg;
	
	/**
	 * This constructor leaves mRecevier null, so startWatch and stopWatch do nothing.
	 */
	public HomeWatcher(){
		
	}
	
	/**
	 * 
	 * @param context
	 * 初始化数据
	 */
	public HomeWatcher(Context context){
		this.mContext = context;
		this.mRecevier = new InnerRecevier();
		//创建过滤器
		this.mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		this.mFilter.addAction(Intent.ACTION_SCREEN_OFF);
	}
	
	//监听接口
	private static OnHomePressedListener mListener;
	/**
	 * The field is static, so this replaces the listener for all instances.
	 */
	public void setOnHomePressedListener(OnHomePressedListener listener){
		this.mListener = listener;
	}
	//开始监听，注册广播
	public void startWatch(){
		// The flag stops a second registration, and it stops unregisterReceiver from being called
		// on a receiver that isn't registered, which would throw IllegalArgumentException.
		if(mRecevier!=null && !isRegisteredFlg){
			mContext.registerReceiver(mRecevier,mFilter);
			isRegisteredFlg = true;
		}
	}
	
	//停止监听，注销广播
	public void stopWatch(){
		if(mRecevier!=null && isRegisteredFlg){
			mContext.unregisterReceiver(mRecevier);
			isRegisteredFlg = false;
		}
	}
	
	/**
	 * 回调函数
	 *
	 */
	public interface OnHomePressedListener{
		public void onHomePressed();
		public void onHomeLongPressed();
		public void onLockPressed();
		public void onTellPhoneCallIn();
	}
	
	
	//广播接收者
	static public class InnerRecevier extends BroadcastReceiver{
		
		final String SYSTEM_DIALOG_REASON_KEY = "reason";
	    final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
	    final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
	    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	    final String SYSTEM_DIALOG_REASON_LOCK_KEY = "lock";
	    final String SYSTEM_DIALOG_REASON_CALL = "call";

	    @Override
		public void onReceive(Context context, Intent intent) {
	    	String action = intent.getAction();
	    	System.out.println("action。。。"+action);
		    // A null reason, or one matching none of the four constants, is ignored.
		    if(action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
		        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
		        System.out.println("reason。。。"+reason);
		        if(reason != null){
			        if(mListener != null){
			        	if(reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)){//短按Home键
			        		mListener.onHomePressed();
			        		// The Home key also sets the app-wide returnMainDesk flag after the
			        		// callback.
			        		App.returnMainDesk = true;
				        }else if(reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)){//长按Home键
				            mListener.onHomeLongPressed();
				        }else if (reason.equals(SYSTEM_DIALOG_REASON_LOCK_KEY)) {//按锁屏键
				        	mListener.onLockPressed();
			            }else if(reason.equals(SYSTEM_DIALOG_REASON_CALL)){//拨打电话
			            	mListener.onTellPhoneCallIn();
			            }
			        }
           		}
            }else if(action.equals(Intent.ACTION_SCREEN_OFF)){
            	// Screen-off is reported through the same callback as the lock reason.
            	if(mListener != null){
            		mListener.onLockPressed();
            	}
			}
        }
	}
}
