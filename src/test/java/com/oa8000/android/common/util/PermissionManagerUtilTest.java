/*
 * Loads a module's rights through PermissionManagerUtil, whose result arrives in a callback, and
 * checks that a second load keeps the menu and the button set from the first load while taking
 * each button's flag from the server.
 */
package com.oa8000.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oa8000.android.App;
import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.common.model.ObjectModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerUtilTest extends OaServerTestCase {
	private HashMap<String, ObjectModel> flags;
	private List<String> menu;

	/** Loads a module's rights as a screen does and waits for the bottom menu's callback. */
	private void load(String modelType) throws Exception {
		// Clearing flags first lets the wait below detect this load's callback rather than an
		// earlier one.
		flags = null;
		PermissionManagerUtil util = new PermissionManagerUtil();
		// The callback passes the map of button flags and the menu items, and only each item's
		// function id is kept for comparison.
		util.setStartInitBottomMenuInterface((rankFlgMap, menuList) -> {
			flags = rankFlgMap;
			menu = new ArrayList<String>();
			for (ObjectModel item : menuList) {
				menu.add(item.getFunctionId());
			}
		});
		util.getRankList(modelType);
		OaTestSupport.waitFor(() -> flags != null);
	}

	@Test
	public void diaryRightsLoadThenComeFromTheCache() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		load(App.diaryId);
		assertEquals(List.of("FUNCDiary01", "FUNCDiary02"), menu);
		assertEquals(Set.of("FUNCDiary0101", "FUNCDiary0102", "FUNCDiary0901"), flags.keySet());
		assertTrue(flags.get("FUNCDiary0102").isRankFlg());

		// the server takes away "Others' diaries" and "Delete diary": the menu and its buttons
		// come from the cache, only their flags from the server
		synchronized (server.store) {
			JSONArray rights = server.store.user("U001").seed.getJSONArray("functionRights");
			// The loop walks backwards so that removing an entry does not shift entries it has not
			// visited yet.
			for (int i = rights.length() - 1; i >= 0; i--) {
				if (rights.getString(i).equals("FUNCDiary02") || rights.getString(i).equals("FUNCDiary0102")) {
					rights.remove(i);
				}
			}
		}
		load(App.diaryId);
		assertEquals(List.of("FUNCDiary01", "FUNCDiary02"), menu);
		assertEquals(Set.of("FUNCDiary0101", "FUNCDiary0102", "FUNCDiary0901"), flags.keySet());
		// FUNCDiary0102 is still among the keys, but its flag now comes back false.
		assertFalse(flags.get("FUNCDiary0102").isRankFlg());
	}
}
