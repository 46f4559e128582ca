/*
 * Drives MessageCreateActivity as a user would: opening a new message for a module, choosing
 * people through the real picker or through a mocked picker result, writing the title and body,
 * attaching a camera photo or a stored picture, and sending. Delivery is then checked through
 * MessageManager, logging in as each receiver to read their inbox, and attachments are checked by
 * downloading their stored bytes. The helpers share the server session, so inbox() leaves whoever
 * it last logged in as active. Other cases cover sending with no receiver or body, reopening the
 * picker after failed sends, and reply-all keeping the cc list.
 */
package com.oa8000.android.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.common.activity.NewContentActivity;
import com.oa8000.android.common.activity.UploadImageAttachments;
import com.oa8000.android.common.manager.FileManager;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.message.manager.MessageManager;
import com.oa8000.android.message.model.MsgInfoModel;
import com.oa8000.android.selection.activity.SelectPeopleFirstActivity;
import com.oa8000.androidphone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageCreateActivityTest extends OaServerTestCase {
	/** A new message of a module, opened as the message list opens it, with its config loaded. */
	private static MessageCreateActivity newMessage(int moduleType) throws Exception {
		// The extras are nested in a Bundle under the "bundle" key because the activity reads
		// ModuleType and operation from that Bundle, not from the intent itself.
		Bundle b = new Bundle();
		b.putInt("ModuleType", moduleType);
		b.putInt("operation", MessageCreateActivity.OPERATION_CREATE);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCreateActivity.class).putExtra("bundle", b);
		final MessageCreateActivity create = Robolectric.buildActivity(MessageCreateActivity.class, intent).setup().get();
		// The progress layout is hidden once the module config has loaded; taps made before that
		// would act on a screen that is not ready.
		OaTestSupport.waitFor(() -> create.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
		return create;
	}

	/** The receivers (or, with its field's id, cc or bcc) as the people picker gives them back. */
	private static void giveReceivers(Activity create, String ids, String names) {
		// Receivers use the receiver_choose_layout field; cc and bcc go through givePeople with
		// their own field ids.
		givePeople(create, R.id.receiver_choose_layout, ids, names);
	}

	private static void givePeople(Activity create, int fieldId, String ids, String names) {
		// Clicking the field must start the picker, and that start is consumed below, so later
		// checks of the started-activity queue see only later activities.
		create.findViewById(fieldId).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SelectPeopleFirstActivity.class.getName(), started.getComponent().getClassName());
		// The result imitates the picker's answer: the "SelectionActivity" type, ids and names
		// joined with ';' in the same order, for example "U002;U003" and "Li Si;Wang Wu".
		shadowOf(create).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("activityType", "SelectionActivity")
				.putExtra("selectionIdStr", ids).putExtra("selectionNameStr", names));
	}

	/** Titles of a user's inbox of a module. */
	private String inbox(String user, String type) throws Exception {
		// Logging in switches the session to this user, so a caller that goes on sending must log
		// back in first.
		OaTestSupport.login(server, user, "123456");
		StringBuilder titles = new StringBuilder();
		// Every title is followed by ';', so one message gives "Budget;", two give the newest
		// first, as in "Re: Plan;Plan;", and an empty inbox gives "".
		for (MsgInfoModel msg : new MessageManager(RuntimeEnvironment.getApplication()).getMsgList(type, "1", 1, "", "", "")) {
			titles.append(msg.getTitle()).append(';');
		}
		return titles.toString();
	}

	@Test
	public void newMessageToTwoUsersReachesBothLists() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		final MessageCreateActivity create = newMessage(2);
		// This test uses the real picker rather than givePeople, to cover choosing people through
		// the list.
		create.findViewById(R.id.receiver_choose_layout).performClick();
		final SelectPeopleFirstActivity picker = OaTestSupport.nextActivity(SelectPeopleFirstActivity.class);
		final ListView list = (ListView) picker.findViewById(R.id.select_list);
		OaTestSupport.waitFor(() -> OaTestSupport.findByText(list, "Sales") != null);
		((View) OaTestSupport.findByText(list, "Sales").getParent()).findViewById(R.id.selected_sign_layout).performClick();
		OaTestSupport.findByText(list, "Administration").performClick();
		// The list reloads on its own after the click, so the test waits for Li Si to appear
		// before tapping position 1.
		OaTestSupport.waitFor(() -> OaTestSupport.findByText(list, "Li Si") != null);
		list.performItemClick(null, 1, 1);
		picker.findViewById(R.id.right_part).performClick();
		OaTestSupport.waitFor(picker::isFinishing);
		// giveBack delivers the picker's result intent to the create screen, just as the system
		// would when the picker finishes.
		OaTestSupport.giveBack(picker, create);

		((EditText) create.findViewById(R.id.theme_detail)).setText("Budget");
		// In this module the body is written in a separate NewContentActivity, whose text comes
		// back through giveBack.
		create.findViewById(R.id.content_detail).performClick();
		NewContentActivity content = OaTestSupport.nextActivity(NewContentActivity.class);
		((EditText) content.findViewById(R.id.content_edit)).setText("The budget is ready.");
		content.findViewById(R.id.right_part).performClick();
		OaTestSupport.giveBack(content, create);
		create.findViewById(R.id.right_part).performClick();
		OaTestSupport.waitFor(create::isFinishing);
		assertEquals("Sent", ShadowToast.getTextOfLatestToast());

		assertEquals("Budget;", inbox("lisi", "2"));
		assertEquals("Budget;", inbox("wangwu", "2"));
		// The sender is not among the chosen people, so their own inbox stays empty.
		assertEquals("", inbox("zhangsan", "2"));
	}

	/** Types the title and the body, sends, and waits until the message is sent. */
	private static void send(MessageCreateActivity create, String title) throws Exception {
		((EditText) create.findViewById(R.id.theme_detail)).setText(title);
		((EditText) create.findViewById(R.id.content_detail)).setText("Text of " + title);
		// The send button is right_part, and finishing marks the end of a successful send; a send
		// that fails validation leaves the activity open and this wait would never end.
		create.findViewById(R.id.right_part).performClick();
		OaTestSupport.waitFor(create::isFinishing);
	}

	@Test
	public void everyoneChosenInThePickerReceivesTheMessage() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		MessageCreateActivity create = newMessage(2);
		create.findViewById(R.id.receiver_choose_layout).performClick();
		SelectPeopleFirstActivity picker = OaTestSupport.nextActivity(SelectPeopleFirstActivity.class);
		// "All" sends back the id string ";;", which the server treats as everyone, as the later
		// receiver check shows.
		picker.findViewById(R.id.select_tab_all).performClick();
		picker.findViewById(R.id.right_part).performClick();
		OaTestSupport.waitFor(picker::isFinishing);
		assertEquals(";;", shadowOf(picker).getResultIntent().getStringExtra("selectionIdStr"));
		OaTestSupport.giveBack(picker, create);
		send(create, "Party");

		assertEquals("Party;", inbox("wangwu", "2"));
		assertEquals("Party;", inbox("lisi", "2"));
		// Because ";;" means everyone, the sender receives the message too.
		assertEquals("Party;", inbox("zhangsan", "2"));
		MessageManager manager = new MessageManager(RuntimeEnvironment.getApplication());
		// The session is the sender's after the last inbox call, and the stored receiver reads
		// "Everyone" rather than a list of names.
		assertEquals("Everyone", manager.getMsgInfo(manager.getMsgList("2", "1", 1, "", "", "").get(0).getId(), "", 0, "").getReceiver());
	}

	@Test
	public void ccToEveryoneReachesEveryUser() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		MessageCreateActivity create = newMessage(2);
		giveReceivers(create, "U002", "Li Si");
		// The receiver title is tapped before the cc field is used, so that cc_layout can take the
		// click in givePeople.
		create.findViewById(R.id.receiver_title_layout).performClick();
		givePeople(create, R.id.cc_layout, ";;", "Everyone");
		send(create, "Fire drill");
		assertEquals("Fire drill;", inbox("wangwu", "2"));
	}

	@Test
	public void cameraPhotoIsAttachedAndSent() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		MessageCreateActivity create = newMessage(2);
		giveReceivers(create, "U003", "Wang Wu");
		create.findViewById(R.id.attachment_fuction_layout).performClick();
		OaTestSupport.latestPopup().findViewById(R.id.upload_camera).performClick();
		// The camera entry in the popup only selects the source; second_text is what starts the
		// capture intent.
		create.findViewById(R.id.second_text).performClick();
		Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes the photo where the intent asks, then answers OK
		FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Three bytes are enough to check later that the stored attachment has the photo's size.
		out.write(new byte[] { 9, 8, 7 });
		out.close();
		// The result carries no data intent, so the activity must read the photo from the path it
		// put in EXTRA_OUTPUT.
		shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
		final ListView attachments = (ListView) create.findViewById(R.id.attachment_list_small);
		// Sending waits until the photo appears in the attachment list, so that it goes out with
		// the message.
		OaTestSupport.waitFor(() -> attachments.getAdapter().getCount() == 1);
		send(create, "Whiteboard");

		OaTestSupport.login(server, "wangwu", "123456");
		MessageManager manager = new MessageManager(RuntimeEnvironment.getApplication());
		AttachFileModel file = manager.getMsgInfo(manager.getMsgList("2", "1", 1, "", "", "").get(0).getId(), "", 0, "").getAttachments().get(0);
		// Camera photos get a name generated by the app, numbered from 0, instead of a name from
		// the file.
		assertEquals("图片文件0.jpeg", file.getFileName());
		// Asking for up to 262144 bytes from offset 0 returns the whole three-byte file.
		assertEquals(3, new FileManager().downLoad(file.getFileStorageId(), 0, 262144).length);
	}

	@Test
	public void sendWithoutReceiverOrBodySaysSoAndSendsNothing() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		final MessageCreateActivity create = newMessage(3);
		// Module 3 hides the title field, so in this module a message is sent without a title.
		assertEquals(View.GONE, create.findViewById(R.id.theme_layout).getVisibility());
		create.findViewById(R.id.right_part).performClick();
		assertEquals("Please choose a receiver", ShadowToast.getTextOfLatestToast());

		giveReceivers(create, "U002", "Li Si");
		create.findViewById(R.id.right_part).performClick();
		// The missing-body toast is awaited instead of read at once, so it can appear after the
		// click has returned.
		OaTestSupport.waitFor(() -> "Please enter the content".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(create.isFinishing());
		// Nothing reached the chosen receiver, which shows that neither failed send reached the
		// server.
		assertEquals("", inbox("lisi", "3"));
	}

	@Test
	public void pickerAfterFailedSendsStillHoldsTheReceivers() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		MessageCreateActivity create = newMessage(3);
		giveReceivers(create, "U002;U003", "Li Si;Wang Wu");
		// The toast is reset on each pass, so the wait has to see a new toast from this send
		// rather than the one left by the previous pass.
		for (int i = 0; i < 2; i++) {
			ShadowToast.reset();
			create.findViewById(R.id.right_part).performClick();
			OaTestSupport.waitFor(() -> "Please enter the content".equals(ShadowToast.getTextOfLatestToast()));
		}
		create.findViewById(R.id.receiver_choose_layout).performClick();
		SelectPeopleFirstActivity picker = OaTestSupport.nextActivity(SelectPeopleFirstActivity.class);
		// Confirming the reopened picker without changes must give back the same receivers that
		// were chosen before the failed sends.
		picker.findViewById(R.id.right_part).performClick();
		OaTestSupport.waitFor(picker::isFinishing);
		assertEquals("U002;U003", shadowOf(picker).getResultIntent().getStringExtra("selectionIdStr"));
		assertEquals("Li Si;Wang Wu", shadowOf(picker).getResultIntent().getStringExtra("selectionNameStr"));
	}

	@Test
	public void replyAllKeepsTheCcPeople() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		// The message is sent directly through the manager, with receivers ";U002;" and cc
		// ";U003;", so that reply-all has a cc list to carry over.
		new MessageManager(RuntimeEnvironment.getApplication()).sendMsg(2, "[]", "Plan", "The plan.", ";U002;", ";U003;", "", "[]", 0, 0, "", false);
		OaTestSupport.login(server, "lisi", "123456");
		// The static model is cleared so that none left by an earlier test is used; the detail
		// screen then has only the msgId extra to load from.
		MessageShowList.passToDetailModel = null;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class);
		intent.putExtra("msgId", new MessageManager(RuntimeEnvironment.getApplication()).getMsgList("2", "1", 1, "", "", "").get(0).getId());
		final MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		OaTestSupport.waitFor(() -> OaTestSupport.findByText(detail.getWindow().getDecorView(), "Reply all") != null);
		OaTestSupport.clickText(detail.getWindow().getDecorView(), "Reply all");

		final MessageCreateActivity reply = OaTestSupport.nextActivity(MessageCreateActivity.class);
		// The reply screen fills in "Re: Plan" after it opens, so the test waits for the title
		// before sending.
		OaTestSupport.waitFor(() -> "Re: Plan".equals(((EditText) reply.findViewById(R.id.theme_detail)).getText().toString()));
		reply.findViewById(R.id.right_part).performClick();
		OaTestSupport.waitFor(reply::isFinishing);

		assertEquals("Re: Plan;", inbox("zhangsan", "2"));
		// The cc user of the original gets the reply as well, and it is listed above the original
		// because inboxes are newest first.
		assertEquals("Re: Plan;Plan;", inbox("wangwu", "2"));
	}

	@Test
	public void attachedPictureUploadsAndTravelsWithTheMessage() throws Exception {
		// 300000 bytes is more than one 262144-byte chunk, so the download below takes two pieces,
		// 262144 and 37856 bytes. The i*31 pattern makes any shifted or repeated byte show up.
		byte[] picture = new byte[300000];
		for (int i = 0; i < picture.length; i++) {
			picture[i] = (byte) (i * 31);
		}
		// The picker lists images in the public DCIM directory, so the file is written there
		// before the activity starts.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "photo.png"));
		out.write(picture);
		out.close();
		OaTestSupport.login(server, "zhangsan", "123456");
		final MessageCreateActivity create = newMessage(2);
		giveReceivers(create, "U003", "Wang Wu");
		create.findViewById(R.id.attachment_fuction_layout).performClick();
		OaTestSupport.latestPopup().findViewById(R.id.upload_image).performClick();
		// Choosing the image source shows change_image_layout, and second_text then opens the
		// image list.
		assertEquals(View.VISIBLE, create.findViewById(R.id.change_image_layout).getVisibility());
		create.findViewById(R.id.second_text).performClick();
		UploadImageAttachments images = OaTestSupport.nextActivity(UploadImageAttachments.class);
		ListView imageList = (ListView) images.findViewById(R.id.image_list);
		// The adapter items are file names, with the only file at row 0.
		assertEquals("photo.png", imageList.getAdapter().getItem(0));
		imageList.performItemClick(null, 0, 0);
		images.findViewById(R.id.right_part).performClick();
		OaTestSupport.giveBack(images, create);
		final ListView attachments = (ListView) create.findViewById(R.id.attachment_list_small);
		OaTestSupport.waitFor(() -> attachments.getAdapter().getCount() == 1);
		create.findViewById(R.id.right_part).performClick();
		OaTestSupport.waitFor(create::isFinishing);

		OaTestSupport.login(server, "wangwu", "123456");
		MessageManager manager = new MessageManager(RuntimeEnvironment.getApplication());
		List<AttachFileModel> files = manager.getMsgInfo(manager.getMsgList("2", "1", 1, "", "", "").get(0).getId(), "", 0, "").getAttachments();
		assertEquals("photo.png", files.get(0).getFileName());
		// The second request starts at offset 262144, where the first one stopped, so together the
		// two pieces should cover the file.
		byte[] first = new FileManager().downLoad(files.get(0).getFileStorageId(), 0, 262144);
		byte[] rest = new FileManager().downLoad(files.get(0).getFileStorageId(), 262144, 262144);
		assertEquals(picture.length, first.length + rest.length);
		for (int i = 0; i < picture.length; i++) {
			// Each byte is compared with the two pieces joined in order, so a gap or an overlap at
			// the chunk boundary fails the test.
			assertEquals(picture[i], i < first.length ? first[i] : rest[i - first.length]);
		}
	}
}
