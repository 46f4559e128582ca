/*
 * Records attendance through setPhoneLocationOnlineTime and reads it back through the history
 * calls, logging in as different users. One test shows that a user's own history holds both of
 * their records, newest first. The other records as a user whose rank call answers "false", then
 * switches to the manager to list subordinates, the address book and that subordinate's history,
 * and finally shows that a third user gets null for the same history. The single service field is
 * shared across logins, so each call acts for whoever logged in last.
 */
package com.oa8000.android.hrwork.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HrWorkServiceTest extends OaServerTestCase {
	/**
	 * One service instance serves every login in a test, because the session, not the object,
	 * decides the user.
	 */
	private final HrWorkService hrWorkService = new HrWorkService();

	@Test
	public void clockInAndOutShowInHistory() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		assertEquals("true", hrWorkService.getAttendanceRank().getString("info"));
		// The fourth argument is read back as "flg": this record sends "0" with a picture string
		// and a memo, and the next one sends "1" with neither.
		hrWorkService.setPhoneLocationOnlineTime("1 Main Street", "121.47", "31.23", "0", "cGhvdG8=", "On time", "");
		hrWorkService.setPhoneLocationOnlineTime("1 Main Street", "121.48", "31.24", "1", "", "Home", "");

		JSONArray history = hrWorkService.getAttendanceHistoryList("1", "").getJSONArray("info");
		assertEquals(2, history.length());
		// Index 0 holds the record sent second, so the history is newest first, and the address,
		// picture and memo checks therefore look at index 1.
		assertEquals("1", history.getJSONObject(0).getString("flg"));
		assertEquals("0", history.getJSONObject(1).getString("flg"));
		assertEquals("1 Main Street", history.getJSONObject(1).getString("address"));
		assertEquals("cGhvdG8=", history.getJSONObject(1).getString("recordPic"));
		assertEquals("On time", history.getJSONObject(1).getString("memo"));
	}

	@Test
	public void onlyTheManagerSeesASubordinatesHistory() throws Exception {
		OaTestSupport.login(server, "lisi", "123456");
		assertEquals("false", hrWorkService.getAttendanceRank().getString("info"));
		hrWorkService.setPhoneLocationOnlineTime("2 Park Road", "121.50", "31.20", "0", "", "", "");

		OaTestSupport.login(server, "zhangsan", "123456");
		JSONArray subordinates = hrWorkService.getSubUserIdList("").getJSONArray("info");
		assertEquals(2, subordinates.length());
		assertEquals("U002", subordinates.getJSONObject(0).getString("userId"));
		assertEquals("Wang Wu", subordinates.getJSONObject(1).getString("userName"));
		JSONArray book = hrWorkService.fetchAddressDetail(2, RuntimeEnvironment.getApplication(), false).getJSONObject("info").getJSONArray("unDelete");
		assertEquals(3, book.length());
		// The user-id overload reads another user's history, here U002's record made just before
		// under the other login.
		JSONArray history = hrWorkService.getAttendanceHistoryList("U002", "1", "").getJSONArray("info");
		assertEquals("2 Park Road", history.getJSONObject(0).getString("address"));

		OaTestSupport.login(server, "wangwu", "123456");
		// The same call made by a user who is not U002's manager returns null rather than an empty
		// list.
		assertNull(hrWorkService.getAttendanceHistoryList("U002", "1", ""));
	}
}
