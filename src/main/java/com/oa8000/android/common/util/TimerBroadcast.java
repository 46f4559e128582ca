/*
 * Chains three receivers to keep periodic services running. The outer receiver, on whatever
 * broadcast it gets, registers a TIME_TICK listener on the application context once per process.
 * Each minute that listener starts TimerOutService if it is not running. TimerOutService's
 * repeating alarm then reaches Alarmreceiver, which starts TimerLoctionService.
 */
package com.oa8000.android.common.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.oa8000.android.App;
import com.oa8000.android.common.service.TimerLoctionService;
import com.oa8000.android.common.service.TimerOutService;

/**
 * 系统的广播监听
 */
public class TimerBroadcast extends BroadcastReceiver {

    /**
     * Static so that the one-time registration check holds across receiver instances, since the
     * system creates a new instance for each broadcast.
     */
    private static Timerreceiver timeReceiver;

    @Override
    public void onReceive(Context context, Intent mintent) {
        // 只注册一次，注册在Application上（静态注册的广播的Context不能注册接收者）
        if (timeReceiver == null) {
            // TIME_TICK is sent once a minute and is delivered only to receivers registered at
            // runtime, which is why it is registered here rather than declared.
            IntentFilter timefilter = new IntentFilter(Intent.ACTION_TIME_TICK);//时间的流逝
            timeReceiver = new Timerreceiver();
            context.getApplicationContext().registerReceiver(timeReceiver, timefilter);
        }
    }


    //AlarmManager设置的定时发送广播的对象
    public static class Alarmreceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent i = new Intent();
            i.setClass(context, TimerLoctionService.class);
            context.startService(i);
        }
    }

    //  时间变化需要启动的服务内容
    public static class Timerreceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                boolean isServiceRunning = false;
                ActivityManager manager = (ActivityManager) App.getAppContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);
                // Passing Integer.MAX_VALUE asks for every running service, so the check cannot
                // miss TimerOutService because of a size cap.
                for (ActivityManager.RunningServiceInfo service : manager
                        .getRunningServices(Integer.MAX_VALUE)) {
                    // Matches by the fully qualified class name as a string, so this must change
                    // if TimerOutService is renamed or moved.
                    if ("com.oa8000.android.common.service.TimerOutService"
                            .equals(service.service.getClassName()) == true) {
                        isServiceRunning = true;
                    }
                }
                if (!isServiceRunning) {
                    Intent i = new Intent(context, TimerOutService.class);
                    context.startService(i);
                }
            }

        }
    }
}
