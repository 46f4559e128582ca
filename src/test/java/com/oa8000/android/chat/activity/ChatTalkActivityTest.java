/*
 * Exercises the one-to-one chat screen against OaServer, whose chat records of sent messages and
 * uploaded files are checked after each user action. Each test logs in and opens ChatTalkActivity
 * through openTalk or the home page. It then acts through clicks or returned results and waits
 * with OaTestSupport.waitFor until the screen reflects the action. shownTexts reads message rows
 * straight from the list adapter, so checks see the same text and spans a user would see.
 * endSession, openTalk, send and shownTexts are public and static, so other test classes can use
 * them.
 */
package com.oa8000.android.chat.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android.App;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.chat.model.ChatMessageItemModel;
import com.oa8000.android.chat.util.ChatGetMessageThread;
import com.oa8000.android.chat.util.ChatUtil;
import com.oa8000.android.chat.util.MessageDB;
import com.oa8000.android.common.photoview.PhotoView;
import com.oa8000.android.homepage.activity.HomePageNewActivity;
import com.oa8000.android.selection.activity.SelectPeopleFirstActivity;
import com.oa8000.androidphone.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import oaserver.OaServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ChatTalkActivityTest {
	private OaServer server;

	@Before
	public void setUp() throws Exception {
		server = OaTestSupport.startServer();
	}

	@After
	public void tearDown() throws Exception {
		endSession(server);
	}

	/**
	 * Ends a test's session: waits for the calendar sync that the login started (so that it
	 * reaches no later test), stops the polls, closes the message store, stops the server.
	 */
	public static void endSession(OaServer server) throws Exception {
		final SharedPreferences sync = RuntimeEnvironment.getApplication().getSharedPreferences("CalendarData", 0);
		// Polls the flag with the main looper running, and fails after waitFor's 20 s if the sync
		// never ends.
		OaTestSupport.waitFor(() -> sync.getBoolean("previousDataFlg", false));
		App.LOGIN_S_ID = "";
		MessageDB.getMessageDB(RuntimeEnvironment.getApplication()).close();
		server.stop();
	}

	/** The conversation screen, opened with the extras given as name, value, ... */
	public static ChatTalkActivity openTalk(String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatTalkActivity.class);
		// Extras come in name, value pairs; an odd count makes extras[i + 1] throw.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// setup brings the screen to resumed and visible, so its list and buttons are ready to
		// use.
		return Robolectric.buildActivity(ChatTalkActivity.class, intent).setup().get();
	}

	/** Types a text and presses send; waits until it is sent. */
	public static void send(ChatTalkActivity talk, String text) throws Exception {
		final EditText edit = (EditText) talk.findViewById(R.id.chat_talk_edit);
		edit.setText(text);
		talk.findViewById(R.id.chat_talk_send).performClick();
		OaTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The field is emptied once the message has gone out, so an empty field marks the
				// send as finished; if the text never clears, waitFor times out.
				return edit.getText().length() == 0;
			}
		});
	}

	/** The texts of the messages that the screen shows. */
	public static List<CharSequence> shownTexts(Activity talk) {
		ListView list = (ListView) talk.findViewById(R.id.chat_talk_list);
		List<CharSequence> texts = new ArrayList<CharSequence>();
		// Starts after the header rows, such as the load-more row, so index 0 of the result is the
		// first message.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			// getView with no convertView builds each row afresh, so the text is read as the
			// adapter formats it, spans included.
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.chat_item_content)).getText());
		}
		return texts;
	}

	@Test
	public void homePagesChatEntryPicksAPersonAndOpensTheirConversation() throws Exception {
		// Clicking the chat icon on the home page starts the people picker rather than a
		// conversation.
		HomePageNewActivity home = OaTestSupport.openModule(server, "zhangsan", R.drawable.bottom_chat);
		SelectPeopleFirstActivity picker = OaTestSupport.nextActivity(SelectPeopleFirstActivity.class);
		final ListView list = (ListView) picker.findViewById(R.id.select_list);
		// The department list loads in the background, so each level is awaited before it is
		// clicked.
		OaTestSupport.waitFor(() -> OaTestSupport.findByText(list, "Administration") != null);
		OaTestSupport.findByText(list, "Administration").performClick();
		OaTestSupport.waitFor(() -> OaTestSupport.findByText(list, "Li Si") != null);
		// The position is taken from the row showing Li Si, so the click does not depend on list
		// order.
		list.performItemClick(null, list.getPositionForView(OaTestSupport.findByText(list, "Li Si")), 0);
		// right_part confirms the choice, and the picker then finishes with that choice as its
		// result.
		picker.findViewById(R.id.right_part).performClick();
		OaTestSupport.waitFor(picker::isFinishing);
		// Delivers the picker's result to the home page, which starts the conversation checked
		// next.
		OaTestSupport.giveBack(picker, home);

		ChatTalkActivity talk = OaTestSupport.nextActivity(ChatTalkActivity.class);
		assertEquals("Li Si", ((TextView) talk.findViewById(R.id.module_name)).getText().toString());
		send(talk, "Hello");
		// U002 is Li Si's id, so the text reached the server addressed to the picked person.
		assertEquals("U002", server.chat.messages.get(0).getString("receiver"));
	}

	@Test
	public void faceTappedGoesIntoTheTextAndEmptyTextSendsNothing() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		ChatTalkActivity talk = openTalk("userId", "U002", "userName", "Li Si");
		assertEquals("Li Si", ((TextView) talk.findViewById(R.id.module_name)).getText().toString());

		talk.findViewById(R.id.chat_talk_send).performClick();
		// A condition that is always true runs the main looper once, so anything the click posted
		// has run before the check.
		OaTestSupport.waitFor(() -> true);
		assertTrue(server.chat.messages.isEmpty());

		EditText edit = (EditText) talk.findViewById(R.id.chat_talk_edit);
		edit.setText("Hi ");
		// The cursor sits at the end, where the face code is inserted.
		edit.setSelection(3);
		talk.findViewById(R.id.chat_talk_face).performClick();
		ListView faces = (ListView) talk.findViewById(R.id.chat_face_list);
		assertEquals(View.VISIBLE, faces.getVisibility());
		assertEquals(2, faces.getAdapter().getCount());
		((LinearLayout) faces.getAdapter().getView(0, null, faces)).getChildAt(2).performClick();
		assertEquals("Hi [wink]", edit.getText().toString());
		// The text keeps the code while one ImageSpan draws the face over it.
		assertEquals(1, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);

		send(talk, edit.getText().toString());
		Spanned shown = (Spanned) shownTexts(talk).get(0);
		assertEquals("Hi [wink]", shown.toString());
		// The shown message turns the code back into a face in the same way.
		assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
		// The server receives the plain code, not the picture.
		assertEquals("Hi [wink]", server.chat.messages.get(0).getString("content"));

		// Ampersand, plus, percent and non-ASCII characters must arrive unchanged, which catches
		// any encoding step that would alter them.
		send(talk, "R&D +1 = 100% 你好");
		assertEquals("R&D +1 = 100% 你好", server.chat.messages.get(1).getString("content"));
	}

	@Test
	public void messagesArePagedTenAtATimeAndReadWhenShown() throws Exception {
		OaTestSupport.login(server, "lisi", "123456");
		MessageDB db = MessageDB.getMessageDB(RuntimeEnvironment.getApplication());
		// Twelve unread messages between U001 and U002 are saved straight into the store before
		// the screen opens.
		for (int i = 1; i <= 12; i++) {
			db.saveMsg(new ChatMessageItemModel("m" + i, "U001", "U002", "Zhang San", "Li Si", "", String.valueOf(1000 + i), "text " + i, "", "", "", "",
					"c" + i, "1", "0", "", "", "0", "", ""));
		}
		assertEquals(12, db.getMessageCountUnRead("U002"));

		ChatTalkActivity talk = openTalk("userId", "U001", "userName", "Zhang San");
		List<CharSequence> texts = shownTexts(talk);
		// Only the newest ten are shown at first, text 3 to text 12.
		assertEquals(10, texts.size());
		assertEquals("text 3", texts.get(0).toString());
		// Position 0 is the load-more header, and the adapter returns that same view, so later
		// visibility changes show on this reference.
		View more = ((ListView) talk.findViewById(R.id.chat_talk_list)).getAdapter().getView(0, null, null);
		assertEquals(View.VISIBLE, more.getVisibility());
		// Showing the messages marks those ten as read, leaving 12 - 10 = 2 unread.
		assertEquals(2, db.getMessageCountUnRead("U002"));

		send(talk, "reply");
		// Loading more after the reply adds the two older messages above, so 12 stored messages
		// plus the reply make 13 rows, with the reply last at index 12.
		more.performClick();
		assertEquals("text 1", shownTexts(talk).get(0).toString());
		assertEquals("reply", shownTexts(talk).get(12).toString());
		assertEquals(13, shownTexts(talk).size());
		// With nothing older left, the load-more row hides and every message counts as read.
		assertEquals(View.GONE, more.getVisibility());
		assertEquals(0, db.getMessageCountUnRead("U002"));
	}

	@Test
	public void pictureIsSentStoredAndOpensInTheViewerOnBothSides() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		OaTestSupport.login(server, "zhangsan", "123456");
		final ChatTalkActivity talk = openTalk("userId", "U002", "userName", "Li Si");
		talk.findViewById(R.id.chat_talk_picture).performClick();
		// The picture button asks the system for content to pick, and the test answers that
		// request itself.
		Intent pick = shadowOf(talk).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A real 40 x 30 JPEG is used, so a later decode can prove the same image arrived.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		byte[] bytes = out.toByteArray();
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// The content resolver returns these bytes for the picked URI, as a gallery provider
		// would.
		shadowOf(context.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(bytes));
		// Answering the recorded request delivers the pick to the screen's result handling.
		shadowOf(talk).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		// Sending runs in the background, so one shown row means it has finished.
		OaTestSupport.waitFor(() -> shownTexts(talk).size() == 1);

		assertEquals("[Picture]", shownTexts(talk).get(0).toString());
		JSONObject sent = server.chat.messages.get(0);
		assertEquals("1", sent.getString("type"));
		assertEquals("U002", sent.getString("receiver"));
		// The local copy is named after the message's client_id, and the server must hold
		// identical bytes under that name.
		File photo = new File(ChatUtil.getChatFileDir(), sent.getString("client_id") + ".jpg");
		assertArrayEquals(bytes, server.chat.files.get(photo.getName()));
		openViewer(talk, photo);

		// 李四的手机：自己的消息库，图片从服务器下载
		MessageDB.getMessageDB(context).close();
		// Dropping the database and the local file leaves the receiving side with nothing but what
		// the server holds.
		context.deleteDatabase(MessageDB.MSG_DBNAME);
		photo.delete();
		OaTestSupport.login(server, "lisi", "123456");
		// The poll runs until one unread message has arrived, and the picture file must then be
		// back with the original bytes.
		ChatGetMessageThread poll = new ChatGetMessageThread(context);
		poll.start();
		MessageDB db = MessageDB.getMessageDB(context);
		OaTestSupport.waitFor(() -> db.getMessageCountUnRead("U002") == 1);
		poll.stop();
		assertArrayEquals(bytes, Files.readAllBytes(photo.toPath()));
		openViewer(openTalk("userId", "U001", "userName", "Zhang San"), photo);
	}

	private static void openViewer(ChatTalkActivity talk, File photo) {
		ListView list = (ListView) talk.findViewById(R.id.chat_talk_list);
		// Clicks the first message row, past any header rows.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		ChatImageActivity viewer = OaTestSupport.nextActivity(ChatImageActivity.class);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.chat_image_pager);
		// One picture in the conversation gives one page and the index text 1/1.
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals("1/1", ((TextView) viewer.findViewById(R.id.chat_image_index)).getText().toString());
		PhotoView photoView = (PhotoView) pager.getChildAt(0);
		// Width 40 matches the sent bitmap, which proves the file decoded into the real image.
		assertEquals(40, photoView.getDrawable().getIntrinsicWidth());
	}
	@Test
	public void voiceMessagePlaysHoldingTheAudioFocus() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		OaTestSupport.login(server, "lisi", "123456");
		File voice = new File(ChatUtil.getChatFileDir(), "v1.amr");
		voice.getParentFile().mkdirs();
		Files.write(voice.toPath(), new byte[] { 1 });
		// One byte is enough because playback is simulated; the registered media info supplies a
		// 3000 ms duration with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		MessageDB.getMessageDB(context).saveMsg(new ChatMessageItemModel("m1", "U001", "U002", "Zhang San", "Li Si", "", "1001", "", "", "", voice.getPath(),
				"3", "c1", "1", "0", "", "", "2", "", ""));
		ChatTalkActivity talk = openTalk("userId", "U001", "userName", "Zhang San");
		assertEquals("[Voice] 3 s", shownTexts(talk).get(0).toString());

		ListView list = (ListView) talk.findViewById(R.id.chat_talk_list);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		ShadowAudioManager audio = shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
		// Starting playback requested audio focus, and the listener is kept to compare with the
		// one released later.
		AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;
		assertNull(audio.getLastAbandonedAudioFocusListener());
		// Advancing the main looper 4 s goes past the 3 s duration, so playback completes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// On completion, the same listener gives the focus back.
		assertSame(focus, audio.getLastAbandonedAudioFocusListener());
	}
	@Test
	public void locationIsSentWithItsCoordinates() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		final ChatTalkActivity talk = openTalk("userId", "U002", "userName", "Li Si");
		talk.findViewById(R.id.chat_talk_location).performClick();
		// Without permission or a known position nothing is sent, and only a toast appears.
		assertEquals("The location is not known", ShadowToast.getTextOfLatestToast());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(34.26);
		location.setLongitude(108.94);
		// Permission comes first, then a GPS position that the screen can read.
		shadowOf((LocationManager) talk.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		talk.findViewById(R.id.chat_talk_location).performClick();
		OaTestSupport.waitFor(() -> shownTexts(talk).size() == 1);
		// Shown as longitude, then latitude.
		assertEquals("[Location] 108.94,34.26", shownTexts(talk).get(0).toString());
		JSONObject sent = server.chat.messages.get(0);
		assertEquals("4", sent.getString("type"));
		// On the wire, latitude goes in html_content and longitude in reserve_2, both as strings.
		assertEquals("34.26", sent.getString("html_content"));
		assertEquals("108.94", sent.getString("reserve_2"));
		ChatMessageItemModel saved = MessageDB.getMessageDB(talk).getMsg("U001", "U002", 1, "").get(0);
		assertEquals("34.26", saved.getChatLatitude());
		// The stored message keeps the same split.
		assertEquals("108.94", saved.getReserve2());
	}
}
