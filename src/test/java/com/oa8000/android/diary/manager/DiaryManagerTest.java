package com.oa8000.android.diary.manager;

import static org.junit.Assert.assertEquals;

import com.oa8000.android.OaTestSupport;
import com.oa8000.android.common.model.ObjectModel;

import java.util.List;

import oaserver.OaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiaryManagerTest {
	private OaServer server;

	@Before
	public void setUp() throws Exception {
		server = OaTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void diaryMenuFollowsTheUsersRights() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		List<ObjectModel> menu = new DiaryManager().getDiaryMenuRankList("");
		assertEquals(2, menu.size());
		assertEquals("FUNCDiary01", menu.get(0).getFunctionId());
		assertEquals("Others' diaries", menu.get(1).getNameCn());

		OaTestSupport.login(server, "lisi", "123456");
		assertEquals(1, new DiaryManager().getDiaryMenuRankList("").size());
	}
}
