/*
 * On each start, schedules a repeating wake-up alarm that broadcasts to
 * TimerBroadcast.Alarmreceiver, first at once and then every 30 minutes.
 */
package com.oa8000.android.common.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.oa8000.android.common.util.TimerBroadcast;

public class TimerOutService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		
		Intent mintent = new Intent(this, TimerBroadcast.Alarmreceiver.class);
		mintent.setAction("arui.alarm.action");
        // Every start builds an equal intent with request code 0, so it gets the same
        // PendingIntent. setRepeating then replaces the earlier alarm instead of adding a second
        // one.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, mintent, 0);
        long firstime = System.currentTimeMillis();
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);  
        //每隔30分钟触发一次
        int Time=30*60*1000;
        am.setRepeating(AlarmManager.RTC_WAKEUP, firstime ,  
        		Time, sender);  

	}

}
