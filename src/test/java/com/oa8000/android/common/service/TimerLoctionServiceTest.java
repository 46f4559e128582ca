/*
 * Follows the location-report chain that begins at login. The login starts TimerOutService;
 * running that service schedules a repeating alarm; the alarm's PendingIntent starts
 * TimerLoctionService; and that service reports the last GPS fix to the attendance history only
 * when the current time falls within the seeded work hours. setUp plants a fixed last-known GPS
 * location. Each test seeds the work hours before login and then reads the history back through
 * HrWorkService.
 */
package com.oa8000.android.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.hrwork.service.HrWorkService;

import java.time.LocalTime;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class TimerLoctionServiceTest extends OaServerTestCase {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(121.4737);
		location.setLatitude(31.2304);
		// This is the position the report must carry, and the history assertions compare against
		// it.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** Logs in, runs the timer that the login starts until its alarm starts the location service, and runs that. */
	private ServiceController<TimerLoctionService> runTimerAfterLogin(String workStartTime, String workEndTime) throws Exception {
		// The hours are set before login, because the chain they affect starts with the login.
		server.store.seed.getJSONObject("location").put("workStartTime", workStartTime).put("workEndTime", workEndTime);
		OaTestSupport.login(server, "zhangsan", "123456");
		// The service is started asynchronously after login, so the test waits until Robolectric
		// has queued a started service.
		OaTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(app).peekNextStartedService() != null;
			}
		});
		Intent timer = shadowOf(app).getNextStartedService();
		assertEquals(TimerOutService.class.getName(), timer.getComponent().getClassName());
		// Robolectric only records a service start, so the timer service's create and startCommand
		// are run here by hand.
		Robolectric.buildService(TimerOutService.class, timer).create().startCommand(0, 1);

		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The repeat interval is 30 minutes: 30 × 60 × 1000 = 1,800,000 ms.
		assertEquals(30 * 60 * 1000, alarm.getIntervalMs());
		// Sending the alarm's PendingIntent now fires it without waiting out the interval.
		alarm.operation.send();
		OaTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(app).peekNextStartedService() != null;
			}
		});
		Intent report = shadowOf(app).getNextStartedService();
		assertEquals(TimerLoctionService.class.getName(), report.getComponent().getClassName());
		return Robolectric.buildService(TimerLoctionService.class, report).create().startCommand(0, 1);
	}

	@Test
	public void insideWorkHoursTheAlarmReportsOneLocation() throws Exception {
		// The window from 00:00 to 23:59 contains almost any moment the test runs, so the service
		// reports.
		final TimerLoctionService service = runTimerAfterLogin("00:00", "23:59").get();
		OaTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(service).isStoppedBySelf();
			}
		});
		// Exactly one record is expected, with flg "2" and the coordinates planted in setUp.
		JSONArray history = new HrWorkService().getAttendanceHistoryList("1", "").getJSONArray("info");
		assertEquals(1, history.length());
		assertEquals("2", history.getJSONObject(0).getString("flg"));
		assertEquals("121.4737", history.getJSONObject(0).getString("longitude"));
		assertEquals("31.2304", history.getJSONObject(0).getString("latitude"));
	}

	@Test
	public void outsideWorkHoursNothingIsReported() throws Exception {
		// The window is placed in the other half of the day from now. For a start of "20:00" the
		// replace gives an end of "21:00". The string "02:00" contains no "0:", so it stays as it
		// is and both ends equal "02:00".
		String window = LocalTime.now().getHour() < 12 ? "20:00" : "02:00";
		TimerLoctionService service = runTimerAfterLogin(window, window.replace("0:", "1:")).get();
		// No wait is needed here: the service has already stopped itself, without reporting, by
		// the time startCommand returns.
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertEquals(0, new HrWorkService().getAttendanceHistoryList("1", "").getJSONArray("info").length());
	}
}
