/*
 * Checks AttachmentWebView's tap detection. A press at (100,100), moves straight down in 8-pixel
 * steps and a release at y 140 must never call the touch callback, so a 40-pixel drag does not
 * count as a tap.
 */
package com.oa8000.android.common.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttachmentWebViewTest {
	private int taps;

	@Test
	public void slowDragIsNoTap() {
		AttachmentWebView view = new AttachmentWebView(RuntimeEnvironment.getApplication());
		view.setTouchEvent(() -> taps++);
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// This sends five moves, at y 108, 116, 124, 132 and 140.
		for (int y = 108; y <= 140; y += 8) {
			view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 140, 0));
		assertEquals(0, taps);
	}
}
