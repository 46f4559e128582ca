/*
 * Tests two helpers of the chat home with Robolectric, and each listener appends what it receives
 * to events. The tab test builds three LinearLayout tabs with matching ImageView icons, selects
 * tab 0, then clicks the other tabs. After each step it checks the icons by the drawable resource
 * they were made from. The watcher test sends system broadcasts while HomeWatcher is watching and
 * again after stopWatch, idling the main looper so that they are delivered.
 */
package com.oa8000.android.chat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oa8000.android.App;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The parts that the chat's home hosts: its three tabs and the home key watcher.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadViewTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> events = new ArrayList<String>();

	/**
	 * Compares icons by the resource id their drawable was created from, which Robolectric's
	 * shadow records, because drawable objects cannot be compared directly.
	 */
	private static int icon(ImageView imageView) {
		return shadowOf(imageView.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tabsSwitchTheirIcons() {
		List<LinearLayout> tabs = new ArrayList<LinearLayout>();
		List<ImageView> icons = new ArrayList<ImageView>();
		for (int i = 0; i < 3; i++) {
			tabs.add(new LinearLayout(context));
			icons.add(new ImageView(context));
		}
		HeadView headView = new HeadView(context, tabs, icons);
		headView.setHeadOnclickListener(new HeadView.HeadOnclickListener() {
			@Override
			public void AfterOnclick(View v, int position) {
				events.add("tab " + position);
			}

			@Override
			public void BeforeOnclick(View v, int position) {
			}
		});
		// Selecting tab 0 also fires AfterOnclick, which is why "tab 0" comes first in events even
		// though only tabs 2 and 1 are clicked.
		headView.initClickTextView(0, tabs.get(0), icons.get(0));
		assertEquals(R.drawable.chat_msged, icon(icons.get(0)));
		// Each click sets the clicked tab's icon to its selected drawable (the "ed" resource) and
		// sets the tab selected before it back to its plain drawable.
		tabs.get(2).performClick();
		assertEquals(R.drawable.chat_msg, icon(icons.get(0)));
		assertEquals(R.drawable.chat_settinged, icon(icons.get(2)));
		tabs.get(1).performClick();
		assertEquals(R.drawable.chat_setting, icon(icons.get(2)));
		assertEquals(R.drawable.chat_contacted, icon(icons.get(1)));
		assertEquals(List.of("tab 0", "tab 2", "tab 1"), events);
	}

	@Test
	public void homeKeyAndLockReachTheListenerWhileWatching() {
		HomeWatcher watcher = new HomeWatcher(context);
		watcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				events.add("home");
			}

			@Override
			public void onHomeLongPressed() {
				events.add("recent");
			}

			@Override
			public void onLockPressed() {
				events.add("lock");
			}

			@Override
			public void onTellPhoneCallIn() {
				events.add("call");
			}
		});
		// The flag is cleared first, so the assertion after the broadcasts shows that the home key
		// set it.
		App.returnMainDesk = false;
		watcher.startWatch();
		// The "reason" extra picks the callback: "homekey" reaches onHomePressed, "recentapps"
		// reaches onHomeLongPressed, and the screen-off broadcast below reaches onLockPressed.
		context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
		context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Broadcasts are queued on the main looper and only reach the receiver when it is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("home", "recent", "lock"), events);
		assertTrue(App.returnMainDesk);

		watcher.stopWatch();
		context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		// After stopWatch the receiver no longer gets the home key broadcast, so the count stays
		// at the three earlier events.
		assertEquals(3, events.size());
	}
}
