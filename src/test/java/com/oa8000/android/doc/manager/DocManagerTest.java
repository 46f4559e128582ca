/*
 * Walks DocManager's shared-document tree from owner to folder to file, and checks that search
 * finds the file only in the share category. It then reads the user's own root folder and, as a
 * second user, checks that that user has no shared folders and gets null when listing the first
 * user's folder ids. Each login sets the session that every later manager call acts for, so the
 * order of logins decides whose view each assertion checks.
 */
package com.oa8000.android.doc.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.doc.model.DocCenterModel;
import com.oa8000.android.doc.model.DocModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocManagerTest extends OaServerTestCase {
	/**
	 * Joins the names in list order into the List toString form, such as "[Drafts]", or "[]" for
	 * an empty list, so that a single assertEquals checks both the names and their order.
	 */
	private static String names(List<DocModel> docs) {
		List<String> names = new ArrayList<String>();
		for (DocModel doc : docs) {
			names.add(doc.getName());
		}
		return names.toString();
	}

	@Test
	public void sharedFoldersAreListedByOwnerAndOwnFoldersStartEmpty() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		DocManager manager = new DocManager();
		DocModel shared = manager.getCategoryRoot(new DocCenterModel(DocManager.SHARE_CATEGORY, "Shared with me"));
		List<DocModel> owners = manager.getContent(shared);
		assertEquals("[Wang Wu]", names(owners));
		List<DocModel> folders = manager.getContent(owners.get(0));
		assertEquals("[Drafts]", names(folders));
		assertEquals("1", folders.get(0).getIsShareDir());
		assertEquals("[Draft plan.txt]", names(manager.getContent(folders.get(0))));
		assertEquals("[Draft plan.txt]", names(manager.searchFileAndDir("plan", DocManager.SHARE_CATEGORY)));
		// The same query in category 2 finds nothing, so a search stays within the category it is
		// given.
		assertEquals("[]", names(manager.searchFileAndDir("plan", 2)));
		// not the owner: no right to change the folder
		assertNull(manager.renameCommonDir("DP02", "Mine"));

		// The root id is read twice so that the next line can show a repeated call returns the
		// same folder instead of making a new one.
		String root = manager.getRootFolder(2);
		assertEquals(root, manager.getRootFolder(2));
		assertEquals("[]", names(manager.folderAll(root)));
		assertEquals("/My documents", manager.getDirPath(root));

		OaTestSupport.login(server, "lisi", "123456");
		assertEquals("[]", names(manager.getShareFolderUserAry()));
		// The folder ids here belong to the first user's view, and the second user's listing of
		// them comes back null rather than empty.
		assertNull(manager.folderAll("DP02"));
		assertNull(manager.folderAll("DC03"));
	}
}
