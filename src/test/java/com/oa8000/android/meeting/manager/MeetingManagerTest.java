/*
 * Reads the meeting menu as two users: the first gets two entries tied to the meeting module and
 * the second gets an empty list.
 */
package com.oa8000.android.meeting.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oa8000.android.App;
import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.common.model.ObjectModel;
import com.oa8000.android.meeting.model.MeetingModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeetingManagerTest extends OaServerTestCase {
	@Test
	public void meetingMenuLists() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		List<ObjectModel> menu = new MeetingManager().getMeetingMenuRankList("");
		assertEquals(2, menu.size());
		// The entries come back as MeetingModel, while the list is typed as ObjectModel.
		assertTrue(menu.get(0) instanceof MeetingModel);
		assertEquals("My meetings", menu.get(0).getNameCn());
		assertEquals("FUNCMeeting02", menu.get(1).getFunctionId());
		// Each entry's module type id must match the App.meetingId in effect after login.
		assertEquals(App.meetingId, menu.get(1).getModuleTypeId());

		OaTestSupport.login(server, "lisi", "123456");
		// The second user's menu is empty, not null, so size() can be called on it.
		assertEquals(0, new MeetingManager().getMeetingMenuRankList("").size());
	}
}
