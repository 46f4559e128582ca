/*
 * Exercises the document browser screen end to end under Robolectric against the test server. It
 * covers opening a category from the home page, walking into folders and back, searching,
 * uploading pictures including replacing a same-named file, downloading and viewing, opening an
 * archive as a folder, renaming, moving, deleting and granting upload rights. The helpers read the
 * browser's adapter as DocModel rows and click rows by name. Every check after an action waits
 * with OaTestSupport.waitFor, because rows change only some time after the click. Folder DC02 is
 * the one the browser shows as Handbook, so direct DocManager and FileManager calls on it confirm
 * what the screen did.
 */
package com.oa8000.android.doc.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.common.activity.AttachmentDetailAct;
import com.oa8000.android.common.activity.UploadImageAttachments;
import com.oa8000.android.common.manager.FileManager;
import com.oa8000.android.common.manager.FileOperationManager;
import com.oa8000.android.doc.manager.DocManager;
import com.oa8000.android.doc.model.DocModel;
import com.oa8000.android.homepage.activity.HomePageNewActivity;
import com.oa8000.android.menu.model.MainBottomModel;
import com.oa8000.android.selection.activity.SelectPeopleFirstActivity;
import com.oa8000.androidphone.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocCategoryListActivityTest extends OaServerTestCase {
	/** The company documents, opened as the home page's document entry opens them. */
	private static DocCategoryListActivity openCompanyDocuments() throws Exception {
		// The extras sit in a Bundle under the key "bundle"; a listCategory of 1 with this title
		// gives the "/Company documents" root.
		Bundle b = new Bundle();
		b.putInt("listCategory", 1);
		b.putString("titleName", "Company documents");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocCategoryListActivity.class).putExtra("bundle", b);
		DocCategoryListActivity browser = Robolectric.buildActivity(DocCategoryListActivity.class, intent).setup().get();
		// Returns only after the root rows have loaded, so callers can click rows straight away.
		waitForRows(browser, "Handbook", "Board");
		return browser;
	}

	/**
	 * Returns the names of the rows now in the adapter, in display order; the clicks and waits
	 * compare against this list.
	 */
	private static List<String> rows(DocCategoryListActivity browser) {
		ListView list = (ListView) browser.findViewById(R.id.doc_list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((DocModel) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	private static void waitForRows(DocCategoryListActivity browser, String... names) throws Exception {
		// Matches the exact names in order, so an extra or missing row keeps the wait going; with
		// no names it waits for an empty folder.
		OaTestSupport.waitFor(() -> rows(browser).equals(Arrays.asList(names)));
	}

	private static String path(DocCategoryListActivity browser) {
		return ((TextView) browser.findViewById(R.id.doc_current_path)).getText().toString();
	}

	private static void click(DocCategoryListActivity browser, String name, boolean longFlg) {
		ListView list = (ListView) browser.findViewById(R.id.doc_list);
		// indexOf gives -1 for a name that is not shown, so callers must wait for the row before
		// clicking it.
		int position = rows(browser).indexOf(name);
		if (longFlg) {
			// The long-click listener is called directly with no view, passing the position as the
			// id as well.
			list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		} else {
			list.performItemClick(null, position, position);
		}
	}

	/** Picks an operation of the file dialog shown last (0 download, 1 view). */
	private static void fileOperation(int position) {
		// Reads the operations list from the newest dialog, so this must directly follow the click
		// that opened it.
		ListView operations = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
		operations.performItemClick(null, position, position);
	}

	@Test
	public void homeEntryBrowsesACategoryAndASubFolder() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		final HomePageNewActivity home = OaTestSupport.nextActivity(HomePageNewActivity.class);
		GridView grid = (GridView) home.findViewById(R.id.main_grid_view);
		for (int i = 0; i < grid.getCount(); i++) {
			// The document entry is found by its icon rather than by its position in the grid.
			if (((MainBottomModel) grid.getItemAtPosition(i)).getImageId() == R.drawable.bottom_doc) {
				grid.performItemClick(null, i, i);
			}
		}
		// Clicking the entry opens a category popup over the home page, not a new screen, so the
		// test waits for the menu layout to show.
		OaTestSupport.waitFor(() -> home.findViewById(R.id.home_detail_menu_layout).getVisibility() == View.VISIBLE);
		ListView categories = (ListView) OaTestSupport.latestPopup().findViewById(R.id.popu_list);
		// Index 2 is the shared category; index 0, clicked next, opens the company documents.
		assertEquals("Shared with me", categories.getAdapter().getItem(2));
		categories.performItemClick(null, 0, 0);

		DocCategoryListActivity browser = OaTestSupport.nextActivity(DocCategoryListActivity.class);
		waitForRows(browser, "Handbook", "Board");
		assertEquals("Company documents", ((TextView) browser.findViewById(R.id.module_name)).getText().toString());
		assertEquals("/Company documents", path(browser));
		click(browser, "Handbook", false);
		waitForRows(browser, "Holidays.txt", "Forms.zip");
		assertEquals("/Company documents/Handbook", path(browser));
		// The header's left part goes up one folder, back to the root rows.
		browser.findViewById(R.id.left_part_layout).performClick();
		waitForRows(browser, "Handbook", "Board");
		((EditText) browser.findViewById(R.id.doc_search_text)).setText("MIN");
		browser.findViewById(R.id.doc_search_button).performClick();
		waitForRows(browser, "Minutes.txt");
	}

	@Test
	public void uploadsTwoFilesAndASecondOfTheSameNameAsksAndReplaces() throws Exception {
		// The picture chooser is expected to list the files written here, so two small pictures
		// are placed in DCIM first.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		Files.write(new File(dir, "a.png").toPath(), new byte[] { 1, 2, 3 });
		Files.write(new File(dir, "b.png").toPath(), new byte[] { 4, 5 });
		OaTestSupport.login(server, "zhangsan", "123456");
		DocCategoryListActivity browser = openCompanyDocuments();
		click(browser, "Handbook", false);
		waitForRows(browser, "Holidays.txt", "Forms.zip");
		upload(browser, "a.png", "b.png");
		waitForRows(browser, "Holidays.txt", "Forms.zip", "a.png", "b.png");

		// Rewriting a.png as a single byte makes the second upload differ from the first, so the
		// final download shows whether the file was replaced.
		Files.write(new File(dir, "a.png").toPath(), new byte[] { 9 });
		DocFileUploadActivity upload = upload(browser, "a.png");
		// A file of that name already exists, so saving stops at a confirm dialog and the upload
		// helper returns without giving back the result.
		assertEquals(upload.getString(R.string.documentSameFile), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		OaTestSupport.waitFor(upload::isFinishing);
		// The result is handed back here, since the helper skipped that step while the dialog was
		// open.
		OaTestSupport.giveBack(upload, browser);
		// The replaced a.png now lists after b.png, at index 3, which is the row the download
		// below reads.
		waitForRows(browser, "Holidays.txt", "Forms.zip", "b.png", "a.png");
		DocModel replaced = new DocManager().folderAll("DC02").get(3);
		assertArrayEquals(new byte[] { 9 }, new FileManager().downLoad(replaced.getId(), 0, 10));
	}

	/**
	 * Opens the upload screen from the browser, adds these pictures of the phone and saves; gives
	 * the result back unless the screen asks about a file of the same name.
	 */
	private static DocFileUploadActivity upload(DocCategoryListActivity browser, String... pictures) throws Exception {
		// The header's right part on the browser opens the upload screen for the current folder.
		browser.findViewById(R.id.right_part).performClick();
		final DocFileUploadActivity upload = OaTestSupport.nextActivity(DocFileUploadActivity.class);
		assertEquals("/Company documents/Handbook", ((TextView) upload.findViewById(R.id.current_path)).getText().toString());
		upload.findViewById(R.id.attachment_fuction_layout).performClick();
		OaTestSupport.latestPopup().findViewById(R.id.upload_image).performClick();
		UploadImageAttachments images = OaTestSupport.nextActivity(UploadImageAttachments.class);
		ListView imageList = (ListView) images.findViewById(R.id.image_list);
		for (String picture : pictures) {
			for (int i = 0; i < imageList.getCount(); i++) {
				// Each name is matched against the chooser rows; a name with no row is skipped,
				// and the count wait below then never ends.
				if (picture.equals(imageList.getItemAtPosition(i))) {
					imageList.performItemClick(null, i, i);
				}
			}
		}
		images.findViewById(R.id.right_part).performClick();
		// Passes the chooser's result to the upload screen, whose attachment list should then hold
		// one row per picture.
		OaTestSupport.giveBack(images, upload);
		final ListView attachments = (ListView) upload.findViewById(R.id.attachment_list_small);
		OaTestSupport.waitFor(() -> attachments.getAdapter().getCount() == pictures.length);
		// Clearing old dialogs means the wait below can only see a dialog raised by this save.
		ShadowAlertDialog.reset();
		upload.findViewById(R.id.right_part).performClick();
		// Saving either finishes the screen or, when a same-named file exists, shows an alert;
		// either one ends the wait.
		OaTestSupport.waitFor(() -> upload.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);
		if (upload.isFinishing()) {
			OaTestSupport.giveBack(upload, browser);
		}
		return upload;
	}

	@Test
	public void aFileDownloadedAndViewedIsWhatWasUploaded() throws Exception {
		// 600000 bytes of a repeating pattern span several upload pieces, so a lost or reordered
		// piece would change the bytes read back.
		byte[] bytes = new byte[600000];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i * 7);
		}
		OaTestSupport.login(server, "zhangsan", "123456");
		// uploaded in pieces as the upload screen uploads them, then saved in the folder
		FileManager fileManager = new FileManager();
		String names = new JSONArray().put(new JSONObject().put("fileName", "scan.png")).toString();
		String writeToPath = "";
		String info = null;
		// Pieces are 262144 bytes long: offsets 0, 262144 and 524288, with the last piece 75712
		// long. Each call passes the writeToPath returned by the call before, starting from an
		// empty one.
		for (int offset = 0; offset < bytes.length; offset += 262144) {
			int length = Math.min(262144, bytes.length - offset);
			info = fileManager.uploadFile(Arrays.copyOfRange(bytes, offset, offset + length), ".png", names, "", writeToPath, length);
			writeToPath = new JSONObject(info).getString("writeToPath");
		}
		// Only the last piece's info is saved, wrapped in a JSON array, into DC02; "success" means
		// the file now lists in Handbook.
		assertEquals("success", new DocManager().saveFileStorage("[" + info + "]", "DC02", 1, 0, 1, ""));

		DocCategoryListActivity browser = openCompanyDocuments();
		click(browser, "Handbook", false);
		waitForRows(browser, "Holidays.txt", "Forms.zip", "scan.png");
		click(browser, "scan.png", false);
		// Operation 0 downloads the file, and the toast names the saved path, which the wait
		// matches exactly.
		fileOperation(0);
		File saved = new File(FileOperationManager.getBaseDir() + "/download", "scan.png");
		OaTestSupport.waitFor(() -> ("Saved to " + saved.getPath()).equals(ShadowToast.getTextOfLatestToast()));
		assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));

		// Draining the intents already started makes the next one read below come from the view
		// operation and not from an earlier screen.
		while (shadowOf(browser).getNextStartedActivity() != null) {
			// the screens started before
		}
		click(browser, "scan.png", false);
		// Operation 1 views the file, which starts the attachment screen with the local file's
		// path in the "url" extra.
		fileOperation(1);
		Intent[] view = new Intent[1];
		OaTestSupport.waitFor(() -> (view[0] = shadowOf(browser).getNextStartedActivity()) != null);
		assertEquals(AttachmentDetailAct.class.getName(), view[0].getComponent().getClassName());
		assertArrayEquals(bytes, Files.readAllBytes(new File(view[0].getStringExtra("url")).toPath()));
	}

	@Test
	public void anArchiveOpensAsAFolderAndItsFilesDownload() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		DocCategoryListActivity browser = openCompanyDocuments();
		click(browser, "Handbook", false);
		waitForRows(browser, "Holidays.txt", "Forms.zip");
		// Clicking an archive lists its contents like a folder: readme.txt and the leave
		// subfolder, two rows.
		click(browser, "Forms.zip", false);
		OaTestSupport.waitFor(() -> rows(browser).contains("readme.txt"));
		assertEquals(2, rows(browser).size());
		click(browser, "leave", false);
		OaTestSupport.waitFor(() -> rows(browser).contains("request.txt"));
		// The path grows by the archive's name just as it would for a folder.
		assertEquals("/Company documents/Handbook/Forms.zip/leave", path(browser));
		click(browser, "request.txt", false);
		fileOperation(0);
		File saved = new File(FileOperationManager.getBaseDir() + "/download", "request.txt");
		OaTestSupport.waitFor(() -> ("Saved to " + saved.getPath()).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Leave request: name, days, reason.", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
	}

	@Test
	public void renameMoveAndDeleteChangeWhatTheFoldersList() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		DocCategoryListActivity browser = openCompanyDocuments();
		click(browser, "Handbook", false);
		waitForRows(browser, "Holidays.txt", "Forms.zip");

		click(browser, "Holidays.txt", true);
		// In this row menu, item 0 is rename, item 1 is move and item 2 is delete; the rights test
		// uses item 4.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("Holidays 2027.txt");
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForRows(browser, "Holidays 2027.txt", "Forms.zip");

		// Resetting makes the move menu and folder chooser found next the new dialogs rather than
		// the rename dialog.
		ShadowAlertDialog.reset();
		click(browser, "Holidays 2027.txt", true);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Once loaded, the folder chooser lists three paths, and index 2, the Board path, is the
		// move target.
		OaTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 3);
		assertEquals("/Company documents/Board", ShadowAlertDialog.getLatestAlertDialog().getListView().getItemAtPosition(2));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// After the move, only Forms.zip remains in Handbook.
		waitForRows(browser, "Forms.zip");

		click(browser, "Forms.zip", true);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// Delete asks for confirmation before it removes the row.
		OaTestSupport.confirm();
		// Called with no names, so this waits until Handbook is empty.
		waitForRows(browser);
		browser.findViewById(R.id.left_part_layout).performClick();
		waitForRows(browser, "Handbook", "Board");
		click(browser, "Board", false);
		// The moved file now shows in Board beside its existing Minutes.txt.
		waitForRows(browser, "Holidays 2027.txt", "Minutes.txt");
	}
	@Test
	public void rightsGivenInTheBrowserLetAnotherUserUpload() throws Exception {
		OaTestSupport.login(server, "lisi", "123456");
		DocManager manager = new DocManager();
		DocModel dir = new DocModel();
		dir.setId("DC02");
		// getFolderRank sets the rights flags on the given models from a semicolon-ended list of
		// folder ids.
		manager.getFolderRank(Arrays.asList(dir), "DC02;");
		// At first the second user has no update right on DC02, sees only Handbook under DC01, and
		// a save into DC02 returns null.
		assertEquals(false, dir.isUpdateFlg());
		assertEquals(Arrays.asList("Handbook"), names(manager.folderAll("DC01")));
		String file = new FileManager().uploadFile(new byte[] { 1 }, ".txt", "[{\"fileName\":\"note.txt\"}]", "", "", 1);
		assertEquals(null, manager.saveFileStorage("[" + file + "]", "DC02", 1, 0, 1, ""));

		OaTestSupport.login(server, "zhangsan", "123456");
		DocCategoryListActivity browser = openCompanyDocuments();
		click(browser, "Handbook", true);
		// Item 4 of the row menu, then item 1 of the next dialog, lead to the people picker for
		// upload rights.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent picker = shadowOf(browser).getNextStartedActivity();
		assertEquals(SelectPeopleFirstActivity.class.getName(), picker.getComponent().getClassName());
		// The picker's result is fed back directly, choosing user U002; the browser then saves the
		// rights and shows "Done".
		shadowOf(browser).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("activityType", "SelectionActivity")
				.putExtra("selectionIdStr", "U002;").putExtra("selectionNameStr", "Li Si;"));
		OaTestSupport.waitFor(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
		// The update list now holds both users with the chosen one first, the folder's keyword
		// "rules" is kept, and the change is the newest log entry.
		assertEquals("Li Si;Zhang San;", manager.getDirRank("DC02").get("updateUserNames"));
		assertEquals("rules", manager.getDirInfo("DC02").getKeyWords());
		assertEquals("Changed the rights", manager.getFileOperationLog("DC02", 1).get(0).getLogOperaterContent());

		OaTestSupport.login(server, "lisi", "123456");
		manager.getFolderRank(Arrays.asList(dir), "DC02;");
		assertEquals(true, dir.isUpdateFlg());
		// The same uploaded file, saved again under the new rights, now succeeds and lists last in
		// DC02.
		assertEquals("success", manager.saveFileStorage("[" + file + "]", "DC02", 1, 0, 1, ""));
		assertEquals(Arrays.asList("Holidays.txt", "Forms.zip", "note.txt"), names(manager.folderAll("DC02")));
	}

	/**
	 * Returns the row names of the DocModels in order, for comparing folder listings.
	 */
	private static List<String> names(List<DocModel> docs) {
		List<String> names = new ArrayList<String>();
		for (DocModel doc : docs) {
			names.add(doc.getName());
		}
		return names;
	}
}
