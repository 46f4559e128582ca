/*
 * Tests the document upload screen on its own, started directly with the folder id, category and
 * path extras. The first test covers saving with no files and removing an attachment added from
 * code. The second picks a file from the document centre and saves it into another folder. It then
 * checks through DocManager and FileManager that the content was copied and the source folder kept
 * its two entries.
 */
package com.oa8000.android.doc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.common.activity.UploadDocCenterFileListAct;
import com.oa8000.android.common.manager.FileManager;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.doc.manager.DocManager;
import com.oa8000.android.doc.model.DocModel;
import com.oa8000.androidphone.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocFileUploadActivityTest extends OaServerTestCase {
	@Test
	public void withoutFilesSavingAsksForOneAndAFileWithoutUrlCanBeRemoved() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocFileUploadActivity.class).putExtra("currentDirId", "DC02")
				.putExtra("listCategory", 1).putExtra("filePath", "/Company documents/Handbook");
		DocFileUploadActivity upload = Robolectric.buildActivity(DocFileUploadActivity.class, intent).setup().get();
		upload.findViewById(R.id.right_part).performClick();
		// With no attachments, saving only shows a toast and the screen stays open.
		assertEquals("Please add a file", ShadowToast.getTextOfLatestToast());
		assertFalse(upload.isFinishing());

		AttachFileModel file = new AttachFileModel();
		file.setFileName("draft.txt");
		// afterUploadImageOrAudio takes the picked files; a model holding just a name adds a row
		// and shows the attachment area.
		upload.afterUploadImageOrAudio(Arrays.asList(file));
		ListView attachments = (ListView) upload.findViewById(R.id.attachment_list_small);
		assertEquals(View.VISIBLE, upload.findViewById(R.id.attachment_layout).getVisibility());
		// Builds the first row from the adapter and clicks its delete button; removing the last
		// file hides the attachment area again.
		attachments.getAdapter().getView(0, null, attachments).findViewById(R.id.attach_delete).performClick();
		assertEquals(0, attachments.getAdapter().getCount());
		assertEquals(View.GONE, upload.findViewById(R.id.attachment_layout).getVisibility());
	}
	@Test
	public void filesPickedFromTheCentreAreCopiedAndSaved() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocFileUploadActivity.class).putExtra("currentDirId", "DC03")
				.putExtra("listCategory", 1).putExtra("filePath", "/Company documents/Board");
		final DocFileUploadActivity upload = Robolectric.buildActivity(DocFileUploadActivity.class, intent).setup().get();
		upload.findViewById(R.id.attachment_fuction_layout).performClick();
		OaTestSupport.latestPopup().findViewById(R.id.upload_doc).performClick();
		UploadDocCenterFileListAct pick = OaTestSupport.nextActivity(UploadDocCenterFileListAct.class);
		final ListView rows = (ListView) pick.findViewById(R.id.image_list);
		// The centre's picker first lists three entries. Each click on row 0 opens it, down to
		// Handbook, and the last click selects Holidays.txt.
		OaTestSupport.waitFor(() -> rows.getCount() == 3);
		rows.performItemClick(null, 0, 0);
		OaTestSupport.waitFor(() -> "Handbook".equals(rows.getItemAtPosition(0)));
		rows.performItemClick(null, 0, 0);
		OaTestSupport.waitFor(() -> "Holidays.txt".equals(rows.getItemAtPosition(0)));
		rows.performItemClick(null, 0, 0);
		pick.findViewById(R.id.right_part).performClick();
		// Confirming finishes the picker, and its choice shows in the upload screen's attachment
		// list.
		OaTestSupport.waitFor(pick::isFinishing);
		final ListView attachments = (ListView) upload.findViewById(R.id.attachment_list_small);
		assertEquals("Holidays.txt", ((AttachFileModel) attachments.getAdapter().getItem(0)).getFileName());

		upload.findViewById(R.id.right_part).performClick();
		OaTestSupport.waitFor(upload::isFinishing);
		// The copy lands at index 1 of DC03, after that folder's existing file, with the same text
		// as the source.
		List<DocModel> board = new DocManager().folderAll("DC03");
		assertEquals("Holidays.txt", board.get(1).getName());
		assertEquals("New Year: 1 January\nLabour Day: 1 May\n", new String(new FileManager().downLoad(board.get(1).getId(), 0, 100), "UTF-8"));
		// Handbook still has both of its files, so the file was copied, not moved.
		assertEquals(2, new DocManager().folderAll("DC02").size());
	}
}
