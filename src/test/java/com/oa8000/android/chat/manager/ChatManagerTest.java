/*
 * Exercises ChatManager against a local OaServer that is started and logged in as zhangsan before
 * each test, with the session ended after it. The tests cover a discussion group from creation
 * through one sent message, the group and discussion lists including their empty results when the
 * call fails, the chat address book, and saving chat settings. What the client sent is checked
 * directly in the server's state through server.chat, and the local message store is checked
 * through MessageDB.
 */
package com.oa8000.android.chat.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.oa8000.android.App;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.chat.activity.ChatTalkActivity;
import com.oa8000.android.chat.activity.ChatTalkActivityTest;
import com.oa8000.android.chat.model.ChatNewItemModel;
import com.oa8000.android.chat.util.MessageDB;
import com.oa8000.android.contact.model.ContactModel;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oaserver.OaServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatManagerTest {
	private OaServer server;
	private ChatManager chatManager;

	@Before
	public void setUp() throws Exception {
		server = OaTestSupport.startServer();
		OaTestSupport.login(server, "zhangsan", "123456");
		// The manager is built after login on the Robolectric application context, so every call
		// it makes carries zhangsan's session.
		chatManager = new ChatManager(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() throws Exception {
		// groupListsOfAFailedCallAreEmpty calls this same helper partway through, so that the
		// calls after it fail.
		ChatTalkActivityTest.endSession(server);
	}

	/**
	 * Reduces contacts to their display names in list order, so a whole list can be compared in
	 * one assertEquals.
	 */
	private static List<String> names(List<ContactModel> users) {
		List<String> names = new ArrayList<String>();
		for (ContactModel user : users) {
			names.add(user.getName());
		}
		return names;
	}

	@Test
	public void discussionGroupCreatedJoinedRenamedAndTalkedIn() throws Exception {
		String groupId = chatManager.addDiscussionGroup("Trip");
		assertEquals("success", chatManager.addMoreUserInUserGroup("U002;U003;", groupId));
		assertEquals("success", chatManager.renameUserGroup(groupId, "Trip to Xi'an"));
		// Removing U003 leaves only the creator and U002 in the group, which is why the user list
		// below holds just Zhang San and Li Si.
		assertEquals("success", chatManager.removeGroupUser("U003", groupId));
		List<ChatNewItemModel> groups = chatManager.getDiscussionGroupList("");
		assertEquals(1, groups.size());
		assertEquals("Trip to Xi'an", groups.get(0).getGroupName());
		// The discussion list id is the logged-in user's id U001 placed before the group id; a
		// group id gid becomes "U001gid".
		assertEquals("U001" + groupId, groups.get(0).getId());
		assertEquals(List.of("Zhang San", "Li Si"), names(chatManager.getGroupUserList(groupId, "")));

		// A typeFlg of "4" opens the talk as this discussion group, and the screen's module title
		// then shows the group name.
		ChatTalkActivity talk = ChatTalkActivityTest.openTalk("groupId", groupId, "groupName", "Trip to Xi'an", "typeFlg", "4");
		assertEquals("Trip to Xi'an", ((TextView) talk.findViewById(R.id.module_name)).getText().toString());
		ChatTalkActivityTest.send(talk, "Tickets booked");
		// Only U002 remains besides the sender, so exactly one copy goes out, addressed to U002
		// and carrying the group id and type flag "4".
		assertEquals(1, server.chat.messages.size());
		JSONObject copy = server.chat.messages.get(0);
		assertEquals("U002", copy.getString("receiver"));
		assertEquals(groupId, copy.getString("group_id"));
		assertEquals("4", copy.getString("type_flg"));
		// The local message window is looked up by the sender U001 together with the group id, and
		// it keeps the latest text and the type flag.
		ChatNewItemModel window = MessageDB.getMessageDB(talk).getChatNew("U001", groupId).get(0);
		assertEquals("Tickets booked", window.getContent());
		assertEquals("4", window.getTypeFlg());
	}

	@Test
	public void groupListsOfAFailedCallAreEmpty() throws Exception {
		List<ChatNewItemModel> groups = chatManager.getGroupList("");
		assertEquals(1, groups.size());
		assertEquals("Administration team", groups.get(0).getGroupName());
		// G01 is a seeded group, so its member list comes back filled.
		assertEquals(List.of("Zhang San", "Li Si"), names(chatManager.getGroupUserList("G01", "")));

		// For an unknown group the list is empty, and the server's reason is left in App.info.
		assertTrue(chatManager.getGroupUserList("G99", "").isEmpty());
		assertEquals("No such group", App.info);
		// 服务器停止：调用失败
		ChatTalkActivityTest.endSession(server);
		assertTrue(chatManager.getGroupList("").isEmpty());
		assertTrue(chatManager.getDiscussionGroupList("").isEmpty());
	}

	@Test
	public void chatAddressBookGivesTheCompanyAndADepartmentsPeople() {
		Map<String, ContactModel> book = chatManager.fetchChatAddressDetail(2);
		assertEquals(Set.of("U001", "U002", "U003"), book.keySet());
		assertEquals("Sales", book.get("U003").getDep());

		List<ContactModel> dept = chatManager.getChatAddressListByDeptId(0, "D02");
		assertEquals(List.of("Archives", "Zhang San", "Li Si"), names(dept));
		assertEquals("D04", dept.get(0).getDeptId());
		assertEquals("Administration", dept.get(2).getDep());
	}

	@Test
	public void chatSettingsSaved() throws Exception {
		assertTrue(chatManager.saveChatSetting(true, false, true, false, true, ""));
		JSONObject setting = server.chat.settings.get("U001");
		assertTrue(setting.getBoolean("acceptNotificationFlg"));
		assertTrue(!setting.getBoolean("ringNotificationFlg") && setting.getBoolean("groupRemindFlg"));
		assertTrue(!setting.getBoolean("acceptChatFromWapFlg") && setting.getBoolean("acceptChatFromClientFlg"));
	}
}
