package com.oa8000.android.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.IBinder;

import com.oa8000.android.hrwork.service.HrWorkService;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 定时上报位置：上班时间内把设备最后已知的位置发送到服务器（TimerBroadcast.Alarmreceiver启动）
 */
public class TimerLoctionService extends Service {
	// 定时上报位置的flg（0：上班、1：下班以外的值）
	private static final String LOCATION_FLG = "2";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// 登录时保存的位置设置
		SharedPreferences locationFile = getSharedPreferences("locationInfoFile", Context.MODE_PRIVATE);
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		Location location = null;
		if (locationFile.getBoolean("App.sendLocationToServerFlg", false) && now.compareTo(locationFile.getString("App.workStartTime", "")) >= 0
				&& now.compareTo(locationFile.getString("App.workEndTime", "")) <= 0) {
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		}
		if (location != null) {
			new SendLocationTask().execute(location);
		} else {
			stopSelf();
		}
	}

	private class SendLocationTask extends AsyncTask<Location, String, Object> {
		@Override
		protected Object doInBackground(Location... params) {
			return new HrWorkService().setPhoneLocationOnlineTime("", String.valueOf(params[0].getLongitude()), String.valueOf(params[0].getLatitude()),
					LOCATION_FLG, "", "", "");
		}

		@Override
		protected void onPostExecute(Object result) {
			stopSelf();
		}
	}
}
