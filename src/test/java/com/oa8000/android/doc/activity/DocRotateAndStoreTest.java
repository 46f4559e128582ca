/*
 * Checks that a received message's attachments can be stored into the document folders, either one
 * at a time from an attachment row or all at once through Transfer. One helper uploads the files
 * and sends the message as one user, then logs in as the recipient and opens the message detail
 * screen. A second helper walks the store panel down to Handbook and stores there. The tests then
 * read DC02 through DocManager to confirm names, order and bytes.
 */
package com.oa8000.android.doc.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.common.manager.FileManager;
import com.oa8000.android.doc.manager.DocManager;
import com.oa8000.android.doc.model.DocModel;
import com.oa8000.android.message.activity.MessageDetailActivity;
import com.oa8000.android.message.activity.MessageShowList;
import com.oa8000.android.message.manager.MessageManager;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocRotateAndStoreTest extends OaServerTestCase {
	/** Li Si mails Zhang San these attachments (name, bytes); Zhang San opens the mail as his inbox does. */
	private MessageDetailActivity mailWithAttachments(Object... files) throws Exception {
		OaTestSupport.login(server, "lisi", "123456");
		StringBuilder attachments = new StringBuilder();
		// Files come in pairs of name and bytes, so i steps by two; an odd count would fail on the
		// cast or the index.
		for (int i = 0; i < files.length; i += 2) {
			byte[] bytes = (byte[]) files[i + 1];
			// Each upload's info is joined into one JSON array string: "[" goes before the first,
			// "," before the rest, and "]" is added when sending.
			attachments.append(i == 0 ? "[" : ",").append(new FileManager().uploadFile(bytes, ".txt", "[{\"fileName\":\"" + files[i] + "\"}]", "", "",
					bytes.length));
		}
		MessageManager manager = new MessageManager(RuntimeEnvironment.getApplication());
		// The message goes to U001, and the test then logs in as the recipient.
		manager.sendMsg(2, attachments + "]", "Notes", "See the notes.", "U001", "", "", "[]", 0, 0, "", false);
		OaTestSupport.login(server, "zhangsan", "123456");
		// The static is cleared before the screen starts, so nothing left from an earlier run
		// stays in it.
		MessageShowList.passToDetailModel = null;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDetailActivity.class)
				.putExtra("msgId", manager.getMsgList("2", "1", 1, "", "", "").get(0).getId()).putExtra("receiveFlg", 1).putExtra("isTransferFlg", true);
		final MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
		// The layout may not exist yet, so null is checked first; the screen counts as loaded once
		// its progress layout is gone.
		OaTestSupport.waitFor(() -> detail.findViewById(R.id.progress_layout) != null
				&& detail.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
		return detail;
	}

	/** In the store panel shown last: opens the company documents, then the handbook, and stores there. */
	private static void storeInHandbook() throws Exception {
		View panel = OaTestSupport.latestPopup();
		final ListView folders = (ListView) panel.findViewById(R.id.doc_store_list);
		// The panel starts with three entries, company documents first. Each click opens a row,
		// and an empty list means Handbook has no subfolders.
		OaTestSupport.waitFor(() -> folders.getCount() == 3 && "Company documents".equals(folders.getItemAtPosition(0)));
		folders.performItemClick(null, 0, 0);
		OaTestSupport.waitFor(() -> folders.getCount() == 2 && "Handbook".equals(folders.getItemAtPosition(0)));
		folders.performItemClick(null, 0, 0);
		OaTestSupport.waitFor(() -> folders.getCount() == 0);
		// The path line shows where "store here" will put the file.
		assertEquals("/Company documents/Handbook", ((TextView) panel.findViewById(R.id.doc_store_path)).getText().toString());
		panel.findViewById(R.id.doc_store_here).performClick();
		// The success toast is the only sign the store finished, so the test waits on it.
		OaTestSupport.waitFor(() -> "Saved to documents".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static List<String> names(List<DocModel> docs) {
		List<String> names = new ArrayList<String>();
		for (DocModel doc : docs) {
			names.add(doc.getName());
		}
		return names;
	}

	@Test
	public void anAttachmentStoredFromAMessageShowsInTheChosenFolder() throws Exception {
		MessageDetailActivity detail = mailWithAttachments("notes.txt", new byte[] { 7, 8 });
		ListView rows = (ListView) detail.findViewById(R.id.message_detail_listview);
		// Row 1 of the detail list holds the attachment list, and the first attachment's store
		// button opens the store panel.
		ListView attachments = (ListView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.attach_list);
		attachments.getAdapter().getView(0, null, attachments).findViewById(R.id.attach_store).performClick();
		storeInHandbook();

		List<DocModel> handbook = new DocManager().folderAll("DC02");
		// The stored file follows Handbook's two files, so it sits at index 2, with its bytes
		// intact.
		assertEquals("notes.txt", handbook.get(2).getName());
		assertArrayEquals(new byte[] { 7, 8 }, new FileManager().downLoad(handbook.get(2).getId(), 0, 10));
	}

	@Test
	public void transferringAMessageStoresAllItsAttachments() throws Exception {
		MessageDetailActivity detail = mailWithAttachments("a.txt", new byte[] { 1 }, "b.txt", new byte[] { 2 });
		Thread.sleep(550);
		OaTestSupport.clickText(detail.findViewById(R.id.bottom_menu_layout_change), "Transfer");
		storeInHandbook();

		// Transfer stores both attachments in the order sent, after the two existing files.
		assertEquals("[Holidays.txt, Forms.zip, a.txt, b.txt]", names(new DocManager().folderAll("DC02")).toString());
	}
}
