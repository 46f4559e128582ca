/*
 * Drives ChatGetMessageThread, the background poll, against a local OaServer. In the first test
 * zhangsan sends two texts; the test then deletes the local message database and logs in as lisi,
 * so the poll delivers those texts into a store that holds only what it received. In the second
 * test the server session is removed while the poll runs, and the test checks that the thread
 * stops and shows the kick-off dialog. tearDown clears the static App.isKickOff flag so that it
 * does not carry into the next test.
 */
package com.oa8000.android.chat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.oa8000.android.App;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.chat.activity.ChatTalkActivity;
import com.oa8000.android.chat.activity.ChatTalkActivityTest;
import com.oa8000.android.chat.model.ChatNewItemModel;
import com.oa8000.android.homepage.activity.HomePageNewActivity;
import com.oa8000.androidphone.R;

import java.util.Arrays;
import java.util.List;

import oaserver.OaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatGetMessageThreadTest {
	private OaServer server;
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = OaTestSupport.startServer();
	}

	@After
	public void tearDown() throws Exception {
		App.isKickOff = false;
		ChatTalkActivityTest.endSession(server);
	}

	@Test
	public void textsSentByOneUserArePolledOnceByTheOther() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		ChatTalkActivity talk = ChatTalkActivityTest.openTalk("userId", "U002", "userName", "Li Si");
		ChatTalkActivityTest.send(talk, "Hello");
		ChatTalkActivityTest.send(talk, "Lunch at noon?");
		assertEquals(Arrays.asList("Hello", "Lunch at noon?"), ChatTalkActivityTest.shownTexts(talk).stream().map(Object::toString).toList());

		// 李四的手机：自己的消息库
		MessageDB.getMessageDB(context).close();
		context.deleteDatabase(MessageDB.MSG_DBNAME);
		OaTestSupport.login(server, "lisi", "123456");
		ChatGetMessageThread poll = new ChatGetMessageThread(context);
		poll.start();
		final MessageDB db = MessageDB.getMessageDB(context);
		// 消息窗口在消息之后保存：等到窗口记下第二条
		OaTestSupport.waitFor(() -> db.getMessageCountUnRead("U002") == 2 && db.getChatNew("U002", "").stream().anyMatch(w -> "2".equals(w.getUncheckNum())));
		List<ChatNewItemModel> windows = db.getChatNew("U002", "");
		// Both texts fall into one window for sender U001. Its content is the latest text, and its
		// unchecked count is 2.
		assertEquals(1, windows.size());
		assertEquals("U001", windows.get(0).getSenderId());
		assertEquals("2", windows.get(0).getUncheckNum());
		assertEquals("Lunch at noon?", windows.get(0).getContent());

		// 打开聊天：两条显示并为已读
		ChatTalkActivity received = ChatTalkActivityTest.openTalk("userId", "U001", "userName", "Zhang San");
		assertEquals(Arrays.asList("Hello", "Lunch at noon?"), ChatTalkActivityTest.shownTexts(received).stream().map(Object::toString).toList());
		// Opening the talk marks both messages read, so the unread count and the window's count
		// both drop to zero.
		assertEquals(0, db.getMessageCountUnRead("U002"));
		assertEquals("0", db.getChatNew("U002", "").get(0).getUncheckNum());
		poll.stop();
	}

	@Test
	public void kickOffStopsThePoll() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		OaTestSupport.nextActivity(HomePageNewActivity.class);
		ChatGetMessageThread poll = new ChatGetMessageThread(context);
		poll.start();
		// Removing the current session id from the server's store makes the poll's next request
		// fail as a kicked-off session.
		server.store.sessions.remove(App.LOGIN_S_ID);
		// The test waits for both effects, because the thread stopping and the dialog appearing
		// are separate events.
		OaTestSupport.waitFor(() -> !poll.isRunning() && ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(App.isKickOff);
		TextView message = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_dialog_msg);
		assertEquals(context.getString(R.string.commonKickOff), message.getText().toString());
	}
}
