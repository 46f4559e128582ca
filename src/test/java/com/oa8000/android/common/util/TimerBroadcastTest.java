/*
 * Sends two boot-completed broadcasts and then one time tick to the application, and checks that
 * exactly one TimerOutService start results. Broadcasts are delivered only when the main looper is
 * idled, so it is idled after each batch. getNextStartedService removes the start it returns, so
 * the final null shows that no second start was recorded.
 */
package com.oa8000.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.oa8000.android.common.service.TimerOutService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimerBroadcastTest {

	@Test
	public void afterBootEachMinuteStartsTheTimerOnce() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(TimerOutService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
