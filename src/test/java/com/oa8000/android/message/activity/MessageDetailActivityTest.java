/*
 * Tests MessageDetailActivity as it is reached from the Mail list and from a push. Messages are
 * set up through MessageManager as one user, and another user then opens the list, taps a row and
 * reads the detail screen's list rows, which include the header, attachments and read records.
 * Other tests drive the bottom menu to star, follow, archive and delete, render HTML bodies that
 * hold a table or a picture, and stop the server partway through loading. The tests depend on the
 * Robolectric started-activity queue and on the static MessageShowList.passToDetailModel, which
 * the list sets and the detail screen reads.
 */
package com.oa8000.android.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.common.activity.AttachmentDetailAct;
import com.oa8000.android.common.manager.FileManager;
import com.oa8000.android.menu.manager.MenuManager;
import com.oa8000.android.message.manager.MessageManager;
import com.oa8000.android.message.model.MessageItemModel;
import com.oa8000.android.message.model.MsgInfoModel;
import com.oa8000.android.message.model.MsgReadRecordModel;
import com.oa8000.androidphone.R;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest extends OaServerTestCase {
	private static MessageManager manager() {
		// A new manager for every call acts for whichever user is currently logged in.
		return new MessageManager(RuntimeEnvironment.getApplication());
	}

	/** The Mail list as the message entry opens it, loaded. */
	private static MessageShowList mailList() throws Exception {
		// The started-activity queue is cleared so that open() later finds only the detail screen
		// started by the tap.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Bundle b = new Bundle();
		// The Mail item is searched for by name in the menu; if several match, the last one is
		// used.
		for (MessageItemModel item : new MenuManager().getMainMessageList()) {
			if (item.getModuleName().equals("Mail")) {
				b.putSerializable("MsgModuleItem", item);
			}
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageShowList.class).putExtra("bundle", b);
		// The progress layout hides once the list's first page has loaded, which open() needs
		// before it can tap a row.
		final MessageShowList list = Robolectric.buildActivity(MessageShowList.class, intent).setup().get();
		OaTestSupport.waitFor(() -> list.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
		return list;
	}

	/** Taps a row of the list and waits until the message shows. */
	private static MessageDetailActivity open(MessageShowList list, int row) throws Exception {
		((ListView) list.findViewById(R.id.msg_list)).performItemClick(null, row, row);
		// peekNextStartedActivity leaves the intent in the queue, so that nextActivity can then
		// take and build it.
		OaTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		final MessageDetailActivity detail = OaTestSupport.nextActivity(MessageDetailActivity.class);
		OaTestSupport.waitFor(() -> detail.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
		return detail;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps an entry of the bottom menu (taps less than 0.5 s apart count as one). */
	private static void tap(MessageDetailActivity detail, String entry) throws InterruptedException {
		// 550 ms is more than the half-second window, so each tap counts even when taps follow
		// each other closely.
		Thread.sleep(550);
		OaTestSupport.clickText(detail.findViewById(R.id.bottom_menu_layout_change), entry);
	}

	@Test
	public void readingShowsTheMessageAndRecordsTheReader() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		// The upload answers with a JSON string that includes fileId; the picture and the
		// attachment are sent below as one-element JSON arrays.
		String picture = new FileManager().uploadFile(new byte[] { 1, 2, 3 }, ".png", "[{\"fileName\":\"cover.png\"}]", "", "", 3);
		String attachment = new FileManager().uploadFile(new byte[] { 4 }, ".txt", "[{\"fileName\":\"notes.txt\"}]", "", "", 1);
		manager().sendMsg(2, "[" + attachment + "]", "Outing", "We go on Friday.", "U002;U003", "", "", "[" + picture + "]", 0, 1, "", false);
		OaTestSupport.login(server, "lisi", "123456");
		MessageShowList list = mailList();
		MessageDetailActivity detail = open(list, 0);

		assertEquals("View Mail", text(detail.getWindow().getDecorView(), R.id.module_name));
		ListView rows = (ListView) detail.findViewById(R.id.message_detail_listview);
		// The adapter rows are built one at a time: row 0 is the header, row 1 the attachment
		// count and row 3 the read records.
		View top = rows.getAdapter().getView(0, null, rows);
		assertEquals("Outing", text(top, R.id.message_title));
		assertEquals("Zhang San", text(top, R.id.message_sender));
		assertEquals("Li Si;Wang Wu", text(top, R.id.message_receiver));
		assertEquals("We go on Friday.", text(top, R.id.message_content));
		// The expected text uses full-width parentheses exactly as the screen shows them.
		assertEquals("Attachments（1 items）", text(rows.getAdapter().getView(1, null, rows), R.id.attach_num));
		assertEquals(View.VISIBLE, top.findViewById(R.id.img_news_layout).getVisibility());
		GridView records = (GridView) rows.getAdapter().getView(3, null, rows).findViewById(R.id.read_record_gridView);
		assertEquals("Li Si", ((MsgReadRecordModel) records.getAdapter().getItem(0)).getUserName());
		// The server's view list agrees with the screen, so opening the message recorded the
		// reader.
		assertEquals("Li Si", manager().getMsgViewList(MessageShowList.passToDetailModel.getId(), "").get(0).getUserName());

		top.findViewById(R.id.img_news_view).performClick();
		Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MessageImageViewActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer's URL ends with the file path built from the uploaded picture's fileId.
		assertTrue(viewer.getStringExtra("url").endsWith("/OAapp/file/" + new JSONObject(picture).getString("fileId")));
	}

	@Test
	public void bottomMenuFollowsStarsArchivesAndDeletes() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		manager().sendMsg(2, "[]", "First", "1", "U002", "", "", "[]", 0, 0, "", false);
		manager().sendMsg(2, "[]", "Second", "2", "U002", "", "", "[]", 0, 0, "", false);
		OaTestSupport.login(server, "lisi", "123456");
		final MessageShowList list = mailList();
		// The list is newest first, so row 1 is "First".
		final MessageDetailActivity detail = open(list, 1);
		String firstId = MessageShowList.passToDetailModel.getId();

		// Each tap waits for its label to switch before the next one, and the server state is
		// checked between taps.
		tap(detail, "Star");
		OaTestSupport.waitFor(() -> OaTestSupport.findByText(detail.getWindow().getDecorView(), "Unstar") != null);
		assertEquals("true", manager().getMsgInfo(firstId, "", 0, "").getIsStarFlg());
		tap(detail, "Follow");
		OaTestSupport.waitFor(() -> OaTestSupport.findByText(detail.getWindow().getDecorView(), "Unfollow") != null);
		assertTrue(manager().getMsgInfo(firstId, "", 0, "").isConcernFlg());
		tap(detail, "Unstar");
		OaTestSupport.waitFor(() -> OaTestSupport.findByText(detail.getWindow().getDecorView(), "Star") != null);
		tap(detail, "Unfollow");
		OaTestSupport.waitFor(() -> OaTestSupport.findByText(detail.getWindow().getDecorView(), "Follow") != null);
		MsgInfoModel first = manager().getMsgInfo(firstId, "", 0, "");
		assertFalse(first.isConcernFlg() || "true".equals(first.getIsStarFlg()));

		tap(detail, "Archive");
		OaTestSupport.waitFor(detail::isFinishing);
		assertEquals("Archived", ShadowToast.getTextOfLatestToast());
		OaTestSupport.giveBack(detail, list);
		final ListView rows = (ListView) list.findViewById(R.id.msg_list);
		// One message remains, and the adapter counts one row beyond the messages, just as 0 + 1
		// below does when none are left.
		assertEquals(1 + 1, rows.getAdapter().getCount());

		final MessageDetailActivity second = open(list, 0);
		tap(second, "Delete");
		// Delete asks for confirmation, and confirm accepts that dialog before the screen can
		// finish.
		OaTestSupport.confirm();
		OaTestSupport.waitFor(second::isFinishing);
		OaTestSupport.giveBack(second, list);
		assertEquals(0 + 1, rows.getAdapter().getCount());
		assertEquals(0, manager().getMsgList("2", "1", 1, "", "", "").size());
		OaTestSupport.login(server, "zhangsan", "123456");
		// Deleting from the receiver's list leaves the sender's list "0" holding both messages.
		assertEquals(2, manager().getMsgList("2", "0", 1, "", "", "").size());
	}

	@Test
	public void bodyEndingWithItsTableShowsTheTable() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		// The final true argument goes with an HTML body, here one that ends with a table.
		manager().sendMsg(2, "[]", "Figures", "<p>Sales</p><table><tr><td>42</td></tr></table>", "U002", "", "", "[]", 0, 0, "", true);
		OaTestSupport.login(server, "lisi", "123456");
		final MessageDetailActivity detail = open(mailList(), 0);
		OaTestSupport.waitFor(() -> detail.findViewById(R.id.message_content_footer).getVisibility() == View.VISIBLE
				&& text(detail.getWindow().getDecorView(), R.id.message_content).contains("Sales"));
		// the text after the table is parsed on a thread of its own, after the text before it
		Thread.sleep(300);
		// The sleep lets the second parse finish; idling the main looper then runs the result it
		// posted.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.message_content_webview).getVisibility());
		// Nothing follows the table, so the footer ends up blank once the table is shown in the
		// web view.
		assertEquals("", text(detail.getWindow().getDecorView(), R.id.message_content_footer).trim());
	}

	@Test
	public void pictureInTheBodyOpensWhenTapped() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		String picture = new FileManager().uploadFile(new byte[] { 1, 2, 3 }, ".png", "[{\"fileName\":\"map.png\"}]", "", "", 3);
		String url = "http://" + server.getAddress() + "/OAapp/file/" + new JSONObject(picture).getString("fileId");
		manager().sendMsg(2, "[]", "Map", "<p>The way</p><img src=\"" + url + "\">", "U002", "", "", "[]", 0, 0, "", true);
		OaTestSupport.login(server, "lisi", "123456");
		MessageDetailActivity detail = open(mailList(), 0);
		final TextView content = (TextView) detail.findViewById(R.id.message_content);
		OaTestSupport.waitFor(() -> content.getText().toString().contains("The way"));
		// a tap on the words opens nothing, a tap on the picture opens it
		Spanned text = (Spanned) content.getText();
		// No clickable span covers the first character of the words, while the last character is
		// the picture, whose span starts the viewer.
		assertEquals(0, text.getSpans(0, 1, ClickableSpan.class).length);
		text.getSpans(text.length() - 1, text.length(), ClickableSpan.class)[0].onClick(content);
		Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AttachmentDetailAct.class.getName(), viewer.getComponent().getClassName());
		// The viewer gets the same URL that the img tag held.
		assertEquals(url, viewer.getStringExtra("url"));
	}

	@Test
	public void messageFromAPushShowsWhenTheServerGoesAwayAfterIt() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		manager().sendMsg(2, "[]", "Lunch", "At noon.", "U002", "", "", "[]", 0, 0, "", false);
		OaTestSupport.login(server, "lisi", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
				.putExtra("msgId", manager().getMsgList("2", "1", 1, "", "", "").get(0).getId())
				.putExtra("fromWhere", MessageDetailActivity.FROM_PUSH_MESSAGE);
		MessageShowList.passToDetailModel = null;
		// the screen's tasks: the config, the message, then its module and read records, when the server is gone
		final AtomicInteger tasks = new AtomicInteger();
		// Each task still runs on the thread pool; the count only stops the server just before the
		// third task starts.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			if (tasks.incrementAndGet() == 3) {
				server.stop();
			}
			AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
		});
		// The activity is built after the executor is overridden, so that every task it starts is
		// counted.
		final MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		OaTestSupport.waitFor(() -> detail.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
		ListView rows = (ListView) detail.findViewById(R.id.message_detail_listview);
		// The title was loaded before the server stopped, so the message still shows even though
		// the later tasks fail.
		assertEquals("Lunch", text(rows.getAdapter().getView(0, null, rows), R.id.message_title));
	}
}
