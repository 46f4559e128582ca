/*
 * Checks that a signature drawn on the pad is saved to a local file, uploaded, and returned to the
 * caller as a server path. The test draws one stroke, presses save and waits for the screen to
 * close. It then compares the local file with what the server returns for the path given in the
 * result.
 */
package com.oa8000.android.signature.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.oa8000.android.App;
import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.androidphone.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignatureCommonActivityTest extends OaServerTestCase {
	/**
	 * x and y are taken in view's own coordinates, which is what dispatchTouchEvent expects when
	 * called on that view.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void drawnSignatureIsUploadedAndItsPathGivenBack() throws Exception {
		OaTestSupport.openSetting(server, "zhangsan", 2);
		final SignatureCommonActivity activity = OaTestSupport.nextActivity(SignatureCommonActivity.class);
		// The drawing view is the first child of the tablet frame, so the events go straight to
		// it.
		View paintView = ((FrameLayout) activity.findViewById(R.id.tablet_view)).getChildAt(0);
		touch(paintView, MotionEvent.ACTION_DOWN, 20, 20);
		touch(paintView, MotionEvent.ACTION_MOVE, 120, 60);
		touch(paintView, MotionEvent.ACTION_UP, 200, 30);
		activity.findViewById(R.id.btn_nv_save).performClick();
		OaTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});

		// -1 is Activity.RESULT_OK.
		assertEquals(-1, shadowOf(activity).getResultCode());
		String path = shadowOf(activity).getResultIntent().getStringExtra("signImagePath");
		assertTrue(path, path.startsWith("OAapp/images/sign/U001/"));
		assertEquals("Signature saved", ShadowToast.getTextOfLatestToast());
		byte[] saved = Files.readAllBytes(Paths.get(Environment.getExternalStorageDirectory() + "/" + App.APP_DIR_NAME + "/oa8000demo/签名/U001/image.jpg"));
		assertTrue(saved.length > 0);
		// The returned path has no leading slash, so the slash is added here when it is joined to
		// the server address.
		InputStream uploaded = new URL("http://" + server.getAddress() + "/" + path).openStream();
		assertArrayEquals(saved, uploaded.readAllBytes());
		uploaded.close();
	}
}
