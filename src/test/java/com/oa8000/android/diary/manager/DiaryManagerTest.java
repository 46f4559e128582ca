/*
 * Checks that the diary menu from DiaryManager depends on who is logged in. One login gets two
 * entries: the first has function id FUNCDiary01 and the second is named for others' diaries. A
 * second login gets only one entry.
 */
package com.oa8000.android.diary.manager;

import static org.junit.Assert.assertEquals;

import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.common.model.ObjectModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiaryManagerTest extends OaServerTestCase {
	@Test
	public void diaryMenuFollowsTheUsersRights() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		List<ObjectModel> menu = new DiaryManager().getDiaryMenuRankList("");
		assertEquals(2, menu.size());
		assertEquals("FUNCDiary01", menu.get(0).getFunctionId());
		assertEquals("Others' diaries", menu.get(1).getNameCn());

		// Logging in again on the same test server switches the session, so this count reflects
		// the second user's rights.
		OaTestSupport.login(server, "lisi", "123456");
		assertEquals(1, new DiaryManager().getDiaryMenuRankList("").size());
	}
}
