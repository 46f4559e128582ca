/*
 * Tests ReportManager calls against the test server, logged in as the first account before each
 * test. They cover browsing the report folder tree and searching it, the URL that a report opens
 * at, folder rights and how they carry to subfolders, rename, move, copy and delete, a user who
 * lacks rights, and the flags on followed reports. Tests that switch user also build a new
 * ReportManager after the new login. The names and concerns helpers turn a DocModel list into
 * plain values so that whole listings can be compared in order.
 */
package com.oa8000.android.report.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oa8000.android.App;
import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.doc.model.DocModel;
import com.oa8000.android.service.BaseService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest extends OaServerTestCase {

	@Before
	public void setUp() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
	}

	@Test
	public void foldersBrowseAndSearchFindsAReport() {
		ReportManager manager = new ReportManager();
		assertEquals("Report centre", manager.getFileReportMenuRankList().get(0).getNameEn());
		// An empty folder id lists the top-level folders.
		assertEquals(Arrays.asList("Finance", "Sales"), names(manager.getFileReportContent("")));

		List<DocModel> finance = manager.getFileReportContent("RD01");

		// A folder listing puts subfolders before reports. Index 0 is the folder "Monthly", whose
		// id is RD03, as the rename test shows.
		assertEquals(Arrays.asList("Monthly", "Budget 2026", "Cash flow"), names(finance));
		assertEquals(DocModel.FileType.TYPE_DIR, finance.get(0).getType());
		assertEquals(DocModel.FileType.TYPE_FILE, finance.get(1).getType());
		// getValue reflects the last listing. RD01 sits at the top level, so its parent id is
		// empty.
		Map<String, String> value = manager.getValue();
		assertEquals("", value.get("parentDirId"));
		assertEquals("RD01", value.get("currentDirId"));
		// getSortList splits the last listing into folders under "fileList" and reports under
		// "reportList".
		assertEquals(Arrays.asList("Monthly"), names(manager.getSortList().get("fileList")));
		assertEquals(Arrays.asList("Budget 2026", "Cash flow"), names(manager.getSortList().get("reportList")));

		// The search ignores case, so "cash" matches "Cash flow", which is report R002.
		List<DocModel> found = manager.searchFileReport("cash");
		assertEquals(Arrays.asList("Cash flow"), names(found));
		assertEquals("R002", found.get(0).getId());
	}

	@Test
	public void aReportOpensAtItsUrl() throws Exception {
		String url = new ReportManager().getFileReportUrl("R003");

		// The returned URL is fetched over plain HTTP, so the test server must serve the rendered
		// report page at it.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, connection.getResponseCode());
		InputStream in = connection.getInputStream();
		String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		assertTrue(page.contains("<h1>Orders by region</h1>"));
		assertTrue(page.contains("<td>North</td><td>412</td>"));
	}

	@Test
	public void rightsOnAFolderReachItsSubfolders() throws Exception {
		ReportManager manager = new ReportManager();
		// The first account may delete and update RD01, but update is "false" at the root (empty
		// id).
		Map<String, String> rank = manager.getFileReportRank("RD01");
		assertEquals("true", rank.get("deleteFlg"));
		assertEquals("true", rank.get("updateFlg"));
		assertEquals("false", manager.getFileReportRank("").get("updateFlg"));
		List<DocModel> finance = manager.getFileReportContent("RD01");
		// getFolderRank for the subfolder RD03 sets the update flag on its entry in the passed
		// listing, which is entry 0.
		assertEquals("success", manager.getFolderRank(finance, "RD03"));
		assertTrue(finance.get(0).isUpdateFlg());

		OaTestSupport.login(server, "lisi", "123456");
		manager = new ReportManager();
		// The second account has no delete right on RD01, and the same call leaves the subfolder
		// entry not updatable.
		assertEquals("false", manager.getFileReportRank("RD01").get("deleteFlg"));
		finance = manager.getFileReportContent("RD01");
		manager.getFolderRank(finance, "RD03");
		assertFalse(finance.get(0).isUpdateFlg());
	}

	@Test
	public void renameMoveAndDeleteChangeTheListing() {
		ReportManager manager = new ReportManager();
		assertEquals("success", manager.renameFileReport("R001", "Budget 2027"));
		assertEquals("success", manager.renameCommonDir("RD03", "Months"));
		// With flag 1 the report moves: R002 leaves RD01 and appears in RD02. The next test uses
		// flag 0, which copies instead.
		assertEquals("success", manager.moveReport("R002", "RD02", 1));

		assertEquals(Arrays.asList("Months", "Budget 2027"), names(manager.getFileReportContent("RD01")));
		assertEquals(Arrays.asList("Cash flow", "Orders by region"), names(manager.getFileReportContent("RD02")));

		// Deleting folder RD03 and report R001 from RD01 empties RD01. The search for "January", a
		// report that was inside RD03, finds nothing, so deleting a folder also removes what it
		// held.
		assertEquals("success", manager.deleteReportAndDir("RD03", "R001", "RD01"));
		assertEquals(Arrays.asList(), names(manager.getFileReportContent("RD01")));
		assertEquals(0, manager.searchFileReport("January").size());
	}

	@Test
	public void aCopyStaysAndAUserWithoutTheRightChangesNothing() throws Exception {
		ReportManager manager = new ReportManager();
		// Flag 0 copies: R003 stays in RD02 and also shows in RD03 next to "January".
		assertEquals("success", manager.moveReport("R003", "RD03", 0));
		assertEquals(Arrays.asList("Orders by region"), names(manager.getFileReportContent("RD02")));
		assertEquals(Arrays.asList("January", "Orders by region"), names(manager.getFileReportContent("RD03")));

		OaTestSupport.login(server, "lisi", "123456");
		manager = new ReportManager();
		// An account without the right gets null back and the listing stays unchanged.
		assertNull(manager.renameFileReport("R001", "Mine"));
		assertNull(manager.deleteReportAndDir("RD01", "", ""));
		assertEquals(Arrays.asList("Monthly", "Budget 2026", "Cash flow"), names(manager.getFileReportContent("RD01")));
	}

	@Test
	public void followedReportsAreFlaggedInListAndSearch() {
		// Follows report R002, "Cash flow", under the report module App.reportId. The manager
		// built afterwards reads these flags.
		new BaseService().createConcernList("Cash flow", "R002", "1", App.reportId, "", "", "", "", "");
		ReportManager manager = new ReportManager();

		List<DocModel> finance = manager.getFileReportContent("RD01");
		assertFalse(finance.get(1).isConcernFlg());
		assertTrue(finance.get(2).isConcernFlg());
		// An empty search term returns every folder and report in tree order, and only "Cash flow"
		// is flagged as followed.
		List<DocModel> found = manager.searchFileReport("");
		assertEquals(Arrays.asList("Finance", "Sales", "Monthly", "Budget 2026", "Cash flow", "Orders by region", "January"), names(found));
		assertEquals(Arrays.asList(false, false, false, false, true, false, false), concerns(found));
	}

	private static List<String> names(List<DocModel> list) {
		List<String> names = new ArrayList<String>();
		for (DocModel doc : list) {
			names.add(doc.getName());
		}
		return names;
	}

	private static List<Boolean> concerns(List<DocModel> list) {
		List<Boolean> flags = new ArrayList<Boolean>();
		for (DocModel doc : list) {
			flags.add(doc.isConcernFlg());
		}
		return flags;
	}
}
