/*
 * Opens the scan-result screen directly from an intent that carries the scanned text under
 * "result", with no server involved. One test checks that the text and title are shown and that
 * the back area finishes the screen with RESULT_OK. The other sends synthetic touch pairs: a
 * rightward swipe to half the width closes the screen, while a quarter-width swipe or a leftward
 * swipe does not.
 */
package com.oa8000.android.scan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.oa8000.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QRcodeDetailActivityTest {

	private static QRcodeDetailActivity open(String text) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRcodeDetailActivity.class).putExtra("result", text);
		// setup() runs the activity through create, start and resume, so its views are filled
		// before the test reads them.
		return Robolectric.buildActivity(QRcodeDetailActivity.class, intent).setup().get();
	}

	private static void swipe(Activity activity, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		// The down and up events are 100 ms apart at y 100 and y 110, so the gesture is nearly
		// horizontal and only the x distance varies between swipes.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 110, 0);
		activity.dispatchTouchEvent(down);
		activity.dispatchTouchEvent(up);
	}

	@Test
	public void showsTheScannedTextAndBackGivesOk() {
		QRcodeDetailActivity activity = open("WIFI:S:office;T:WPA;P:secret;;");
		assertEquals("WIFI:S:office;T:WPA;P:secret;;", ((TextView) activity.findViewById(R.id.show_content)).getText().toString());
		assertEquals("Scan result", ((TextView) activity.findViewById(R.id.module_name)).getText().toString());
		activity.findViewById(R.id.left_part_layout).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void onlyALongRightSwipeCloses() {
		QRcodeDetailActivity activity = open("text");
		int width = activity.getWindow().getDecorView().getWidth();
		// A rightward swipe of a quarter of the width, from x 10 to width / 4, is too short to
		// close the screen.
		swipe(activity, 10, width / 4);
		assertFalse(activity.isFinishing());
		// A long swipe to the left does not close it either.
		swipe(activity, width - 10, 10);
		assertFalse(activity.isFinishing());
		swipe(activity, 10, width / 2);
		assertTrue(activity.isFinishing());
	}
}
