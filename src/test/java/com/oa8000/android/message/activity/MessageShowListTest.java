/*
 * Robolectric tests of the message list screen, run against the test server that the
 * OaServerTestCase base provides. Each test logs in, sends messages through MessageManager, then
 * opens the Mail list through openMail and checks its rows. openMail is the shared route: it logs
 * in as the receiving account, taps the first home grid item, waits for the detail menu and picks
 * the second of three popup entries. One test checks paging: ten messages plus one extra row come
 * first, and "Load more" brings in the rest. The other checks that switching tabs quickly still
 * leaves only the chosen tab's rows.
 */
package com.oa8000.android.message.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.homepage.activity.HomePageNewActivity;
import com.oa8000.android.message.manager.MessageManager;
import com.oa8000.android.message.model.MsgInfoModel;
import com.oa8000.androidphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageShowListTest extends OaServerTestCase {
	/** lisi opens the Mail list from the home page's message entry. */
	private MessageShowList openMail() throws Exception {
		OaTestSupport.login(server, "lisi", "123456");
		final HomePageNewActivity home = OaTestSupport.nextActivity(HomePageNewActivity.class);
		GridView grid = (GridView) home.findViewById(R.id.main_grid_view);
		// The first grid item opens the message menu. The menu is shown later, so the next line
		// waits for it to become visible.
		grid.performItemClick(null, 0, 0);
		OaTestSupport.waitFor(() -> home.findViewById(R.id.home_detail_menu_layout).getVisibility() == View.VISIBLE);
		ListView modules = (ListView) OaTestSupport.latestPopup().findViewById(R.id.popu_list);
		// The popup must list exactly three modules, and index 1 below is the Mail entry.
		assertEquals(3, modules.getAdapter().getCount());
		modules.performItemClick(null, 1, 1);
		return OaTestSupport.nextActivity(MessageShowList.class);
	}

	@Test
	public void homeEntryOpensModuleListPaged() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		MessageManager manager = new MessageManager(RuntimeEnvironment.getApplication());
		for (int i = 1; i <= 12; i++) {
			// All twelve are sent to U002, whose Mail list openMail then reads. "Mail 12" is sent
			// last.
			manager.sendMsg(2, "[]", "Mail " + i, "Text " + i, "U002", "", "", "[]", 0, 0, "", false);
		}
		final MessageShowList list = openMail();
		final ListView rows = (ListView) list.findViewById(R.id.msg_list);
		// The count passes 1 only after the first page has loaded, because the adapter always
		// holds one row beyond the messages.
		OaTestSupport.waitFor(() -> rows.getAdapter().getCount() > 1);
		assertEquals("Mail", ((TextView) list.findViewById(R.id.module_name)).getText().toString());
		// The first page is ten messages plus the extra row, newest first, so item 0 is "Mail 12".
		assertEquals(10 + 1, rows.getAdapter().getCount());
		assertEquals("Mail 12", ((MsgInfoModel) rows.getAdapter().getItem(0)).getTitle());
		OaTestSupport.clickText(list.getWindow().getDecorView(), "Load more");
		// After "Load more" all twelve are shown plus the extra row. Item 11 is the oldest, "Mail
		// 1", and the button is hidden because nothing remains to load.
		OaTestSupport.waitFor(() -> rows.getAdapter().getCount() == 12 + 1);
		assertEquals("Mail 1", ((MsgInfoModel) rows.getAdapter().getItem(11)).getTitle());
		assertEquals(View.GONE, OaTestSupport.findByText(list.getWindow().getDecorView(), "Load more").getVisibility());
	}

	@Test
	public void quickTabChangesShowTheChosenTabsRowsOnce() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		// The first account sends two "In" messages to U002, and the account logged in next sends
		// three "Out" messages to U001. The Mail list is read as that second account, so its
		// receive tab holds two rows and its send tab three.
		for (int i = 1; i <= 2; i++) {
			new MessageManager(RuntimeEnvironment.getApplication()).sendMsg(2, "[]", "In " + i, "Text", "U002", "", "", "[]", 0, 0, "", false);
		}
		OaTestSupport.login(server, "lisi", "123456");
		for (int i = 1; i <= 3; i++) {
			new MessageManager(RuntimeEnvironment.getApplication()).sendMsg(2, "[]", "Out " + i, "Text", "U001", "", "", "[]", 0, 0, "", false);
		}
		final MessageShowList list = openMail();
		final ListView rows = (ListView) list.findViewById(R.id.msg_list);
		OaTestSupport.waitFor(() -> rows.getAdapter().getCount() > 1);
		// Send and then receive are tapped without waiting, so the send tab's load can still be
		// running when the receive tab's load starts.
		list.findViewById(R.id.msg_tab_send).performClick();
		list.findViewById(R.id.msg_tab_receive).performClick();
		// The wait covers the background tasks, and the looper is then drained so that a late
		// send-tab result is delivered before the count. A count of 2 + 1 shows that no "Out" row
		// was shown or appended.
		OaTestSupport.waitFor(() -> rows.getAdapter().getCount() > 1 && OaTestSupport.tasksIdle());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2 + 1, rows.getAdapter().getCount());
		assertEquals("In 2", ((MsgInfoModel) rows.getAdapter().getItem(0)).getTitle());
	}
}
