/*
 * Guards against repeated clicks in two ways: a shared set of locked monitor objects, and a shared
 * time of the last click compared against a time window.
 */
package com.oa8000.android.util;

import com.oa8000.android.App;

import java.util.HashSet;
import java.util.Set;

/**
 * 点击锁,防止重复点击
 *
 */
public class SingleClickSync {
	private static long lastClickTime;
	public static Set<Object> set = new HashSet<Object>();
    /**
     * Returns false and locks the monitor on first use. Returns true for as long as it stays
     * locked, until clickUnlock removes it.
     */
    public static boolean clickLock(final Object monitor) {
        boolean result = false;
        synchronized (set) {
            if (set.contains(monitor)) {
                result = true;
                App.Logger.e("HTOA DEBUG TAG:", "button click has been locked");
            } else {
            	set.add(monitor);
                App.Logger.e("HTOA DEBUG TAG:", "button click is locking");
            }
        }
        return result;
    }
    /**
     * 描述：解除点击锁
     * 注意：释放上个页面后，需要手动解锁
     * @param monitor 加锁对象
     */
    public static void clickUnlock(final Object monitor) {
    	synchronized (set) {
    		set.remove(monitor);
    	}
        App.Logger.e("HTOA DEBUG TAG:", "button click has been unlocked");
    }
	public static boolean isFastDoubleClick() {
	     return isFastDoubleClick(500);
	}
	/**
	 * Every call records its time, even when it reports a double click. Example: a last call at
	 * 1000 ms, this one at 1300 ms and a window of 500 give 300, which lies between 0 and 500, so
	 * the result is true.
	 */
	public static boolean isFastDoubleClick(int scheduleTime) {
		 long time = System.currentTimeMillis();
	     long timeD = time - lastClickTime;
	     lastClickTime = time;
	     if ( 0 < timeD && timeD < scheduleTime) {
	            return true;
	     }
	     return false;
	} 
}
