/*
 * Checks the screen that orders the home page's bottom shortcuts. One test drags a tile within the
 * grid by sending raw touch events and saves. It then builds the home page and reads the three
 * tiles shown there. The other test writes a single saved shortcut into the preferences and checks
 * that the grid still offers only titled tiles.
 */
package com.oa8000.android.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.draggridview.DragGridView;
import com.oa8000.android.homepage.activity.HomePageNewActivity;
import com.oa8000.android.menu.model.MainBottomModel;
import com.oa8000.androidphone.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BottomMenuShortcutActivityTest extends OaServerTestCase {
	/**
	 * Sends one event at the centre of at; getLeft and getTop are relative to at's parent, so at
	 * must be a direct child of view for the point to land on it.
	 */
	private static void touch(View view, int action, View at) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, at.getLeft() + at.getWidth() / 2, at.getTop() + at.getHeight() / 2, 0);
		view.dispatchTouchEvent(event);
		// Returns the event to the pool that obtain took it from; it is not used after dispatch.
		event.recycle();
	}

	@Test
	public void draggedOrderIsSavedAndShownOnHomePage() throws Exception {
		OaTestSupport.openSetting(server, "zhangsan", 1);
		BottomMenuShortcutActivity activity = OaTestSupport.nextActivity(BottomMenuShortcutActivity.class);
		DragGridView grid = (DragGridView) activity.findViewById(R.id.selected_grid_view);
		View chat = grid.getChildAt(8);
		assertEquals("Chat", ((TextView) chat.findViewById(R.id.ItemText)).getText().toString());

		// 长按"Chat"，拖到第一个位置后松开
		touch(grid, MotionEvent.ACTION_DOWN, chat);
		// Advancing the main looper by a second while the finger is still down lets the long press
		// that starts a drag fire before the move arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(0));
		touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(0));
		// Saving writes the new order and closes the screen; the home page built next reads that
		// saved order.
		activity.findViewById(R.id.right_part).performClick();
		assertTrue(activity.isFinishing());

		HomePageNewActivity home = Robolectric.buildActivity(HomePageNewActivity.class).setup().get();
		LinearLayout bottom = (LinearLayout) home.findViewById(R.id.home_bottom_layout);
		// Only three tiles are shown, taken from the front of the saved order, so the dragged tile
		// now comes first.
		assertEquals(3, bottom.getChildCount());
		String[] expected = { "Chat", "Workflow", "Attendance" };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], ((TextView) bottom.getChildAt(i).findViewById(R.id.ItemText)).getText().toString());
		}
	}

	@Test
	public void fewerThanThreeSavedGiveNoBlankTiles() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		SharedPreferences.Editor saved = RuntimeEnvironment.getApplication().getSharedPreferences("shortcut", 0).edit();
		// Saves a list with a single entry: addFlg marks a saved list as present, and title_0 with
		// id_0 give its only tile.
		saved.putBoolean("addFlg", true).putString("title_0", "Chat").putInt("id_0", R.drawable.bottom_chat).commit();
		BottomMenuShortcutActivity activity = Robolectric.buildActivity(BottomMenuShortcutActivity.class).setup().get();
		ListAdapter adapter = ((DragGridView) activity.findViewById(R.id.selected_grid_view)).getAdapter();
		assertEquals(14, adapter.getCount());
		assertEquals("Chat", ((MainBottomModel) adapter.getItem(0)).getTitle());
		// Every tile must still have a non-empty title, so the slots a short saved list leaves
		// open are not filled with empty models.
		for (int i = 0; i < adapter.getCount(); i++) {
			assertTrue(((MainBottomModel) adapter.getItem(i)).getTitle().length() > 0);
		}
	}
}
