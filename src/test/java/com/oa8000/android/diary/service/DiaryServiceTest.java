/*
 * Drives DiaryService against the test server through a diary's life: saving, replying, editing
 * and deleting replies, listing own and others' diaries, and paging replies. Each service call
 * returns a JSON object whose "info" member carries the payload, which may be an id, a flag or a
 * JSON string, and the helpers unwrap it. Every call runs as whoever OaTestSupport.login logged in
 * last, so the order of logins decides whose diaries are listed.
 */
package com.oa8000.android.diary.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiaryServiceTest extends OaServerTestCase {
	/**
	 * One service instance serves every login in a test, and the rights test shows it answering
	 * for whichever user is current.
	 */
	private final DiaryService diaryService = new DiaryService();

	private String createDiary(String memo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("memo", memo);
		params.put("diaryDate", "2026-12-15");
		params.put("attachment", "[]");
		// The info member holds the new diary's id, which the other helpers and the assertions use
		// as the key.
		return diaryService.saveDiaryIndex(params).optString("info");
	}

	private String reply(String diaryIndexId, String content) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("replyContent", content);
		params.put("diaryIndexId", diaryIndexId);
		params.put("attachStr", "[]");
		// Returns the reply's id, which is needed later to edit or delete just that reply.
		return diaryService.saveDiaryDetail(params).optString("info");
	}

	private JSONArray list(int checkOtherFlg) throws Exception {
		// A checkOtherFlg of 0 lists the current user's own diaries and 1 lists others' diaries,
		// as the rights test shows; it always asks for page 1 with empty sort arguments.
		return new JSONArray(diaryService.getDiaryList("", checkOtherFlg, 1, "", "", "").getString("info"));
	}

	@Test
	public void diaryGetsReplyEditedAndDeletedThenDiaryDeleted() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		String diaryId = createDiary("Visited two customers");
		String replyId = reply(diaryId, "Well done");

		diaryService.updateDiaryDetail(replyId, "Well done, go on", "");
		JSONObject detail = new JSONObject(diaryService.getDiaryDetail(diaryId, "").getString("info"));
		assertEquals("Visited two customers", detail.getString("memo"));
		assertEquals("Well done, go on", detail.getJSONArray("replyList").getJSONObject(0).getString("replyContent"));

		diaryService.deleteDiaryDetailList(diaryId, replyId, "");
		assertEquals(0, new JSONObject(diaryService.getDiaryDetail(diaryId, "").getString("info")).getJSONArray("replyList").length());

		// Diary ids are passed as a list ending in a semicolon, so a single id still carries the
		// trailing separator.
		diaryService.deleteDiaryIndexList(diaryId + ";", "");
		assertEquals(0, list(0).length());
	}

	@Test
	public void othersDiariesOnlyWithTheRight() throws Exception {
		OaTestSupport.login(server, "lisi", "123456");
		String diaryId = createDiary("Filed the invoices");
		assertEquals("0", diaryService.getCheckOtherDiaryFlg("").getString("info"));
		// Without the right, the list call returns null rather than an empty list, so the list(1)
		// helper cannot be used here and the raw call is checked.
		assertNull(diaryService.getDiaryList("", 1, 1, "", "", ""));

		OaTestSupport.login(server, "zhangsan", "123456");
		createDiary("Own diary");
		assertEquals("1", diaryService.getCheckOtherDiaryFlg("").getString("info"));
		JSONArray others = list(1);
		assertEquals(1, others.length());
		assertEquals(diaryId, others.getJSONObject(0).getString("diaryIndexId"));
		assertEquals("Own diary", list(0).getJSONObject(0).getString("memo"));
	}

	@Test
	public void repliesComePagedAndTheSaveFormEditsTheDiary() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		String diaryId = createDiary("Draft");
		for (int i = 1; i <= 11; i++) {
			reply(diaryId, "Reply " + i);
		}
		JSONObject detail = new JSONObject(diaryService.getDiaryDetail(diaryId, "").getString("info"));
		assertEquals(11, detail.getInt("replyCount"));
		// With 11 replies, the detail reports the full count but holds only the first 10, so page
		// 2 starts with reply 11.
		assertEquals(10, detail.getJSONArray("replyList").length());
		JSONArray secondPage = new JSONArray(diaryService.getDiaryDetailContent(diaryId, 2, "").getString("info"));
		assertEquals("Reply 11", secondPage.getJSONObject(0).getString("replyContent"));

		// With an existing id, this overload updates that diary and returns its id; with an empty
		// id, as on the next line, it creates a new diary.
		assertEquals(diaryId, diaryService.saveDiaryIndex(diaryId, "Final", "[]", "").getString("info"));
		diaryService.saveDiaryIndex("", "Another day", "[]", "");
		// Sorted on memo ascending, "Another day" comes before "Final"; here info is read directly
		// as an array, not as a string to parse.
		JSONArray own = diaryService.getDiaryList("", 0, 1, "memo", "asc", "").getJSONArray("info");
		assertEquals(2, own.length());
		assertEquals("Another day", own.getJSONObject(0).getString("memo"));
		assertEquals("Final", own.getJSONObject(1).getString("memo"));
	}
}
