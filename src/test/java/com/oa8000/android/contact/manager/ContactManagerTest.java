/*
 * Tests ContactManager against a local OaServer, logged in as zhangsan before each test. It covers
 * syncing the company book into the "SP" and "DEPT" shared preferences, browsing a department, and
 * the personal book's menu, list, details, titles and edits. It also covers photo downloads saved
 * under BaseManager.getHeadImageDir() and pinyin sorting. Server data is changed under
 * server.store's lock, and downloaded files are compared byte for byte with server.store.files.
 */
package com.oa8000.android.contact.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.oa8000.android.App;
import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.common.manager.BaseManager;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.common.model.ObjectModel;
import com.oa8000.android.contact.model.ContactModel;
import com.oa8000.android.util.PinyinComparator;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactManagerTest extends OaServerTestCase {
	private Context context;

	@Before
	public void setUp() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void companySyncKeepsTheCacheAndDropsWhoLeft() throws Exception {
		ContactManager manager = new ContactManager(context);
		// The first fetch fills the caches with all three users, so the second call below starts
		// from a full cache.
		assertEquals(new HashSet<String>(Arrays.asList("U001", "U002", "U003")), manager.fetchAddressDetail(2, context, false).keySet());

		// Between the two syncs, U003 leaves the company and U002's mobile number changes on the
		// server.
		synchronized (server.store) {
			server.store.users.remove("U003");
			server.store.user("U002").mobile = "13800000022";
		}
		// The second call reflects both server changes: U003 is gone and U002 has the new phone,
		// while unchanged fields such as U001's department remain.
		Map<String, ContactModel> book = manager.getAddressDetail(2, context, false);

		assertEquals(new HashSet<String>(Arrays.asList("U001", "U002")), book.keySet());
		assertEquals("Li Si", book.get("U002").getName());
		assertEquals("13800000022", book.get("U002").getPhone());
		assertEquals("Administration", book.get("U001").getDep());
		SharedPreferences sp = context.getSharedPreferences("SP", Context.MODE_PRIVATE);
		// The company list is cached under a key that starts with App.BASE_DOMAIN, and after the
		// sync it holds two entries.
		assertEquals(2, new JSONArray(sp.getString(App.BASE_DOMAIN + "listCompany", "")).length());
		SharedPreferences dept = context.getSharedPreferences("DEPT", Context.MODE_PRIVATE);
		// "DEPT" maps a user id to a department name, and the sync removes the entry of the user
		// who left.
		assertEquals("Administration", dept.getString("U001", ""));
		assertFalse(dept.contains("U003"));
	}

	@Test
	public void browsingADepartmentListsItsDepartmentsThenItsPeople() {
		ContactManager manager = new ContactManager(context);
		// At level 0, department D02 lists its sub-departments first, each with id "deptOption"
		// and its own dept id, and then its people.
		List<ContactModel> list = manager.getAddressListByDeptId(0, "D02");

		assertEquals(Arrays.asList("Archives", "Zhang San", "Li Si"), names(list));
		assertEquals("deptOption", list.get(0).getId());
		assertEquals("D04", list.get(0).getDeptId());
		// D02 has one sub-department (Archives). returnRootName gives D02's own name, and
		// returnPersonList holds only the people.
		assertEquals(1, manager.getdeptNum());
		assertEquals("Administration", manager.returnRootName());
		assertEquals(Arrays.asList("Zhang San", "Li Si"), names(manager.returnPersonList()));
		assertEquals("Administration", manager.returnPersonList().get(1).getDep());
	}

	@Test
	public void personalBookShowsMenuListDetailsAndTitles() {
		ContactManager manager = new ContactManager(context);
		List<String> menu = new ArrayList<String>();
		for (ObjectModel item : manager.getAddressMenuRankList("")) {
			menu.add(item.getNameEn());
		}
		assertEquals(Arrays.asList("Personal address book", "Company address book"), menu);

		List<ContactModel> list = manager.getAddressList(1, "", "");
		assertEquals(Arrays.asList("张伟", "王芳"), names(list));
		assertEquals("13911110002", list.get(1).getPhone());

		ContactModel detail = manager.getAddressDetailInfo(list.get(0).getId(), "").get(0);
		assertEquals("Huaxin Trading", detail.getPersonalCompany());
		assertEquals("zhangwei@huaxin.example", detail.getmBussinessEmail());
		assertEquals("1985-03-12", detail.getmBirthday());
		assertEquals("zhangsan", detail.getmUserShowId());

		// The argument selects the language of the field titles: 1 gives English and 0 gives
		// Chinese, both keyed by field name such as "personnelMobile".
		assertEquals("Mobile", manager.getAddressListName(1).get("personnelMobile"));
		assertEquals("手机", manager.getAddressListName(0).get("personnelMobile"));
	}

	@Test
	public void personalEntryAddedEditedAndDeleted() {
		ContactManager manager = new ContactManager(context);
		// An empty first argument creates a new entry and returns its id, and passing that id at
		// the edit below updates the entry instead.
		String id = manager.saveAddressListDetail("", "", "Zhao Lei", "Mr", "Dongfang Steel", "Purchasing", "", "zhaolei@dongfang.example", "", "", "", "", "13922220000",
				"", "", "", "", "", "", "", "1990-05-01", "", 1, "");
		assertEquals(Arrays.asList("张伟", "王芳", "Zhao Lei"), names(manager.getAddressList(1, "", "")));

		manager.saveAddressListDetail(id, "", "Zhao Lei", "Mr", "Dongfang Steel", "Sales", "", "zhaolei@dongfang.example", "", "", "", "", "13933330000", "", "", "",
				"", "", "", "", "1990-05-01", "", 1, "");
		ContactModel detail = manager.getAddressDetailInfo(id, "").get(0);
		assertEquals("13933330000", detail.getPhone());
		// The department field, "Sales" on the edit, comes back through getDeptId.
		assertEquals("Sales", detail.getDeptId());
		assertEquals("1990-05-01", detail.getmBirthday());
		// Searching "zhao" finds the entry. Its pinyin field is the name in lower case without the
		// space: "Zhao Lei" becomes "zhaolei".
		assertEquals("zhaolei", manager.getAddressList(1, "zhao", "").get(0).getmPy());

		assertEquals("success", manager.deleteAddressDetail(id, ""));
		assertEquals(Arrays.asList("张伟", "王芳"), names(manager.getAddressList(1, "", "")));
	}

	@Test
	public void personalPhotoDownloadsInPiecesAsStored() throws Exception {
		ContactManager manager = new ContactManager(context);
		AttachFileModel photo = manager.getNormalAddressImageInfo("A001", "");
		// The file name is set by hand before the download, and the saved path is built from it:
		// the head directory plus "A001.jpg".
		photo.setFileName("A001.jpg");
		String path = manager.doDownloadAddressImage(photo, "/head");

		byte[] stored = server.store.files.get("address/A001.jpg");
		assertArrayEquals(stored, Files.readAllBytes(new File(path).toPath()));
		assertEquals(BaseManager.getHeadImageDir() + "A001.jpg", path);
		assertArrayEquals(stored, manager.downloadNormalAddressImage("A001", ""));
	}

	@Test
	public void aLargePhotoComesInSeveralPiecesAndADownloadAgainReplacesIt() throws Exception {
		// The 600,000 bytes come from a Random with seed 7, so every run downloads the same data.
		byte[] large = new byte[600000];
		new Random(7).nextBytes(large);
		synchronized (server.store) {
			server.store.files.put("address/A002.jpg", large);
		}
		ContactManager manager = new ContactManager(context);
		AttachFileModel photo = manager.getNormalAddressImageInfo("A002", "");
		photo.setFileName("A002.jpg");

		manager.doDownloadAddressImage(photo, "/head");
		// The second download writes over the first one's file, and the bytes must still match
		// exactly, so a file that had been appended to would fail.
		String path = manager.doDownloadAddressImage(photo, "/head");

		assertArrayEquals(large, Files.readAllBytes(new File(path).toPath()));
	}

	@Test
	public void noPhotoGivesNothing() {
		synchronized (server.store) {
			// With both files gone from the server, getImgStream returns null and writes no local
			// file, and the image info comes back null.
			server.store.files.remove("head/U003.jpg");
			server.store.files.remove("address/A002.jpg");
		}
		ContactManager manager = new ContactManager(context);

		assertNull(manager.getImgStream("U003", BaseManager.getHeadImageDir()));
		assertFalse(new File(BaseManager.getHeadImageDir() + "U003.jpg").exists());
		assertNull(manager.getNormalAddressImageInfo("A002", ""));
	}

	@Test
	public void peopleSortByTheirPinyin() {
		List<ContactModel> book = new ContactManager(context).getAddressList(1, "", "");
		// PinyinComparator orders by reading, so 王 (wang) comes before 张 (zhang), the reverse of
		// the list's order from the server.
		Collections.sort(book, new PinyinComparator());

		assertEquals(Arrays.asList("王芳", "张伟"), names(book));
	}

	@Test
	public void contactInfoComesFromTheSyncedBookAndItsPhotos() throws Exception {
		ContactManager manager = new ContactManager(context);
		// exeGetContactInfo reads the synced book and the downloaded photo, so both the sync and
		// the download must run before it.
		manager.fetchAddressDetail(2, context, false);
		manager.getImgStream("U002", BaseManager.getHeadImageDir());

		Map<String, String> info = new BaseManager().exeGetContactInfo("U002");

		assertEquals("Li Si", info.get("name"));
		assertEquals("Administration", info.get("dept"));
		assertArrayEquals(server.store.files.get("head/U002.jpg"), Files.readAllBytes(new File(info.get("imagePath")).toPath()));
	}

	/**
	 * Reduces contacts to their display names in list order, for comparing whole lists at once.
	 */
	private static List<String> names(List<ContactModel> list) {
		List<String> names = new ArrayList<String>();
		for (ContactModel contact : list) {
			names.add(contact.getName());
		}
		return names;
	}
}
