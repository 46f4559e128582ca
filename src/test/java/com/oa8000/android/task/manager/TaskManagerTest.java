/*
 * Exercises TaskManager as signed-in users, with every call going to the test server, across the
 * life of a task: creating and editing it, listing by role with sorting, search and paging, rights
 * shown in the detail, feedback and progress, changing the performer, finishing, closing and
 * assessment, and postponement. Tests switch users through login, which builds a fresh manager, so
 * each step is checked from the role that performs it. A refused call returns null and leaves the
 * server's reason in App.info. Page counts are read from the manager after the list call they
 * belong to.
 */
package com.oa8000.android.task.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oa8000.android.App;
import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.common.model.ObjectModel;
import com.oa8000.android.common.model.ReplyInforModel;
import com.oa8000.android.selection.model.SelectionPeopleModel;
import com.oa8000.android.task.model.TaskClassOrParentModel;
import com.oa8000.android.task.model.TaskDelayModel;
import com.oa8000.android.task.model.TaskListModel;
import com.oa8000.android.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * TaskManager's calls as a caller makes them after logging in, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest extends OaServerTestCase {
	/**
	 * Status filter that the tests use as the list of open tasks; a finished task must drop out of
	 * it.
	 */
	private static final String OPEN = "[{\"dbName\":\"taskStatusSimple\",\"searchMode\":\"eq\",\"value\":\"0;1\"}]";
	private TaskManager login(String user) throws Exception {
		// Every test user has the same password.
		OaTestSupport.login(server, user, "123456");
		// A fresh manager after each login, so page totals read from it belong only to this user's
		// calls.
		return new TaskManager(RuntimeEnvironment.getApplication());
	}

	/** A new task, as the create screen saves it. */
	private static String create(TaskManager manager, String title, String performerId, String parentId, int needAssessment) {
		// Always the same category, dates 2030-01-01 to 2030-01-10, and U003 in the people field
		// after the performer; only the title, performer, parent and assessment flag vary. An
		// empty first argument makes the call a create.
		return manager.saveTaskList("", "", "TC01", "2030-01-01", "2030-01-10", performerId, "U003;", "", title, "Content of " + title, "[]",
				parentId, "0", 0, needAssessment, "");
	}

	/** The id of the user's task with the title (checkFlg 0: any role). */
	private static String taskId(TaskManager manager, String title) {
		// Scans only page 1 of the any-role list, so once there are more tasks than one page holds
		// (10, as the paging test shows) a title can be missed and null returned.
		for (TaskListModel task : manager.getTaskListData("", "", 0, 1, "", "", "")) {
			if (task.getTaskTitle().equals(title)) {
				return task.getTaskId();
			}
		}
		return null;
	}

	private static List<String> titles(List<? extends Object> list) {
		List<String> titles = new ArrayList<String>();
		for (Object item : list) {
			// Anything that is not a TaskListModel is cast to ReplyInforModel, so a list of any
			// other type throws ClassCastException.
			titles.add(item instanceof TaskListModel ? ((TaskListModel) item).getTaskTitle() : ((ReplyInforModel) item).getOriginalContent());
		}
		return titles;
	}

	@Test
	public void createdTasksListForTheirPerformerWithSearchOrderAndPaging() throws Exception {
		TaskManager manager = login("zhangsan");
		// Tasks are created from 12 down to 1, so ascending title order differs from insertion
		// order and the sort is really exercised.
		for (int i = 12; i >= 1; i--) {
			assertEquals("success", create(manager, String.format("Task %02d", i), "U002;", "", 0));
		}
		// The third argument picks the role: as assigner this user has no tasks under value 1, and
		// all 12 show up across two pages under value 2.
		assertEquals(0, manager.getTaskListData("", "", 1, 1, "", "", "").size());
		assertEquals(12, manager.getTaskListData("", "", 2, 1, "", "", "").size() + manager.getTaskListData("", "", 2, 2, "", "", "").size());

		manager = login("lisi");
		List<TaskListModel> page1 = manager.getTaskListData("", "", 1, 1, "taskTitle", "asc", "");
		assertEquals(10, page1.size());
		// The manager keeps the total page count from its last list call: 12 tasks at 10 per page
		// give 2.
		assertEquals(2, manager.getTaskToltalPage());
		assertEquals("Task 01", page1.get(0).getTaskTitle());
		assertEquals("Li Si", page1.get(0).getResponsiblePerson());
		assertEquals("U002", page1.get(0).getResponsiblePersonId());
		assertTrue(page1.get(0).getHeadPortraitUrl().endsWith("/U002.jpg"));
		assertTrue(page1.get(0).isReceiveRank());
		assertEquals("Waiting", page1.get(0).getTaskState());
		assertEquals(titles(manager.getTaskListData("", "", 1, 2, "taskTitle", "asc", "")), List.of("Task 11", "Task 12"));
		assertEquals(titles(manager.getTaskListData("", "", 1, 1, "taskTitle", "desc", "")).get(0), "Task 12");

		String search = "[{\"dbName\":\"taskTitle\",\"searchMode\":\"like\",\"value\":\"task 1\"}]";
		// The like search ignores case: "task 1" matches Task 10 to 12 but not Task 01, and the
		// page total then drops to 1.
		assertEquals(List.of("Task 10", "Task 11", "Task 12"), titles(manager.getTaskListData(search, "", 0, 1, "taskTitle", "asc", "")));
		assertEquals(1, manager.getTaskToltalPage());
	}

	@Test
	public void detailGivesTheUsersRightsAndTheAttachments() throws Exception {
		TaskManager manager = login("zhangsan");
		AttachFileModel file = new AttachFileModel();
		file.setFileName("plan.txt");
		file.setFileStorageId("F1");
		file.setUrl("/OAapp/files/F1");
		// The content contains an entity and tags, and the detail below gives it back as plain
		// text.
		manager.saveTaskList("", "plan", "TC01", "2030-01-01", "2030-01-10", "U002;", "", "U003;", "Plan", "Write &amp; <b>send</b>",
				Util.getFileJSONArrayString(Collections.singletonList(file)), "", "1", 0, 0, "");
		String id = taskId(manager, "Plan");
		TaskListModel assigned = manager.getTaskInfo(id, "");
		// The assigner may update, change the performer and close the task, but may neither
		// receive it nor set progress.
		assertTrue(assigned.isUpdateRank() && assigned.isChangePerformerRank() && assigned.isOverRank());
		assertFalse(assigned.isReceiveRank() || assigned.isProgressRank());

		manager = login("lisi");
		TaskListModel task = manager.getTaskInfo(id, "");
		assertEquals("Plan", task.getTaskTitle());
		assertEquals("Write & send", task.getTaskContent());
		assertEquals("2030-01-01", task.getStartTime());
		assertEquals("2030-01-10", task.getEndTime());
		assertEquals("Zhang San", task.getAssignUser());
		assertEquals("Li Si", task.getResponsiblePerson());
		assertEquals("Wang Wu", task.getReferenceUser());
		assertEquals("Project", task.getCategory());
		// The performer may receive the task and give feedback, but may not edit, close or set
		// progress here.
		assertTrue(task.isReceiveRank() && task.isFeedBackRank());
		assertFalse(task.isUpdateRank() || task.isOverRank() || task.isProgressRank());
		assertTrue(task.isAttachmentsSign());
		assertEquals("plan.txt", task.getListAttach().get(0).getFileName());
		assertEquals("F1", task.getListAttach().get(0).getFileStorageId());

		// the reader reads it and has no right on it
		task = login("wangwu").getTaskInfo(id, "");
		// The reader, named in the last people field, can open the detail but holds none of the
		// rights.
		assertEquals("Plan", task.getTaskTitle());
		assertFalse(task.isFeedBackRank() || task.isOverRank() || task.isReceiveRank());
	}

	@Test
	public void createAndEditWithThePickersLists() throws Exception {
		TaskManager manager = login("zhangsan");
		// These are the picker lists the create screen would show; their ids feed the save below.
		List<TaskClassOrParentModel> categories = manager.getTaskCategoryList("");
		assertEquals("Routine", categories.get(1).getClassName());
		List<SelectionPeopleModel> performers = manager.getTaskPerformerList("");
		assertEquals(2, performers.size());
		assertEquals("Li Si", performers.get(1).getUserName());
		assertEquals(3, manager.getTaskMonitorList("").size());
		assertEquals("Wang Wu", manager.getTaskReferenceList("").get(2).getUserName());
		create(manager, "Release", "U002;", "", 0);
		// The first parent offered is the task just created, so the next save makes a subtask of
		// it.
		TaskClassOrParentModel parent = manager.getParentTask("").get(0);
		assertEquals("Release", parent.getParentName());

		assertEquals("success", manager.saveTaskList("", "", categories.get(1).getClassId(), "2030-01-02", "2030-01-03",
				performers.get(1).getUserId() + ";", "", "", "Release notes", "", "[]", parent.getParentId(), "0", 0, 0, ""));
		String id = taskId(manager, "Release notes");
		// Passing the id as the first argument turns the save into an edit of that task.
		assertEquals("success", manager.saveTaskList(id, "", categories.get(1).getClassId(), "2030-01-02", "2030-01-05", "U002;", "", "", "Release notes v2",
				"", "[]", parent.getParentId(), "0", 0, 0, ""));
		TaskListModel task = manager.getTaskInfo(id, "");
		assertEquals("Release notes v2", task.getTaskTitle());
		assertEquals("2030-01-05", task.getEndTime());
		assertEquals("Routine", task.getCategory());
		assertEquals("Release", task.getParentName());
		// Filtering by the parent id lists only its subtasks, and each is marked as a subtask.
		assertEquals(List.of("Release notes v2"), titles(manager.getTaskListData("", parent.getParentId(), 0, 1, "", "", "")));
		assertTrue(manager.getTaskListData("", parent.getParentId(), 0, 1, "", "", "").get(0).isSubTask());

		// the server refuses a task without dates, and the performer may not edit it
		assertNull(manager.saveTaskList("", "", "TC01", "", "", "U002;", "", "", "No dates", "", "[]", "", "0", 0, 0, ""));
		// The server's reason for refusing is left in App.info.
		assertTrue(App.info.contains("date"));
		manager = login("lisi");
		// The performer's edit of a valid task is refused too, so the edit right belongs to the
		// assigner.
		assertNull(manager.saveTaskList(id, "", "TC01", "2030-01-02", "2030-01-05", "U002;", "", "", "Mine now", "", "[]", "", "0", 0, 0, ""));
	}

	@Test
	public void feedbackWithProgressShowsInTheThreadTheDetailAndTheHistory() throws Exception {
		create(login("zhangsan"), "Report", "U002;", "", 0);
		TaskManager manager = login("lisi");
		String id = taskId(manager, "Report");
		assertEquals("success", manager.receiveTask(id, ""));
		// Sets progress to 60, which both the detail and the change history reflect below.
		assertEquals("success", manager.saveTaskFeedBack(id, "Half done", "60", "[]", "1", ""));

		List<ReplyInforModel> thread = manager.getTaskFeedbackList(id, "1", "");
		// The thread lists feedback newest first, as the check after the assigner's reply below
		// confirms.
		assertEquals(List.of("Half done"), titles(thread));
		assertEquals("U002", thread.get(0).getReplyUserID());
		assertTrue(thread.get(0).getReplyTime().startsWith("20"));
		assertEquals(1, manager.getTaskFeedBackTotalPage());
		assertEquals("60", manager.getTaskInfo(id, "").getTaskProgress());
		// The history is also newest first: the progress change, then the receiving, then the
		// creation.
		assertEquals(List.of("Progress 0% to 60%", "Received the task", "Created the task"), titles(manager.getTaskChangeList(id, "1", "")));
		List<ReplyInforModel> visits = manager.getTaskVisitList(id, 1, "");
		assertEquals("U002", visits.get(0).getReplyUserID());
		assertEquals(1, manager.getTaskVisitToltalPage());

		// a progress outside 0..100 is refused; the assigner writes feedback but sets no progress
		assertNull(manager.saveTaskFeedBack(id, "", "150", "[]", "1", ""));
		manager = login("zhangsan");
		assertNull(manager.saveTaskFeedBack(id, "", "80", "[]", "1", ""));
		assertEquals("success", manager.saveTaskFeedBack(id, "Thanks", "", "[]", "0", ""));
		assertEquals(List.of("Thanks", "Half done"), titles(manager.getTaskFeedbackList(id, "1", "")));
		// Progress stays at 60 after the assigner's reply, because an empty progress leaves it
		// unchanged.
		assertEquals("60", manager.getTaskInfo(id, "").getTaskProgress());
	}

	@Test
	public void changingThePerformerMovesTheTaskToTheNewPerformersList() throws Exception {
		TaskManager manager = login("zhangsan");
		create(manager, "Audit", "U002;", "", 0);
		String id = taskId(manager, "Audit");
		// An empty list of new performers is refused.
		assertNull(manager.changeUserList(id, "", 2, "[]", "", ""));
		assertEquals("success", manager.changeUserList(id, "U001;", 2, "[]", "Li Si is away", ""));
		// The assigner, now the performer, finds the task in the performer list.
		assertEquals(List.of("Audit"), titles(manager.getTaskListData("", "", 1, 1, "", "", "")));
		// The newest history entry joins the new performer's name with the reason given.
		assertEquals("Performers changed to Zhang San: Li Si is away", titles(manager.getTaskChangeList(id, "1", "")).get(0));

		// the former performer has no role on it any more: no detail, the server's reason, no change
		manager = login("lisi");
		assertEquals(0, manager.getTaskListData("", "", 1, 1, "", "", "").size());
		// Without a role the detail still comes back as a model, but an empty one whose title is
		// null.
		assertNull(manager.getTaskInfo(id, "").getTaskTitle());
		assertTrue(App.info.contains("no right"));
		assertNull(manager.changeUserList(id, "U002;", 2, "[]", "", ""));
	}

	@Test
	public void finishedAndClosedTasksLeaveTheOpenList() throws Exception {
		create(login("zhangsan"), "Survey", "U002;", "", 1);
		TaskManager manager = login("lisi");
		String id = taskId(manager, "Survey");
		// Finishing a task that has not been received is refused.
		assertNull(manager.finishTask(id, ""));
		assertEquals("success", manager.receiveTask(id, ""));
		assertEquals("In progress", manager.getTaskInfo(id, "").getTaskState());
		assertEquals("success", manager.finishTask(id, ""));
		// Once finished, the task drops out of the open list.
		assertEquals(0, manager.getTaskListData(OPEN, "", 1, 1, "", "", "").size());
		// Closing is the assigner's step, so the performer is refused.
		assertNull(manager.overTask(id, "", "[]", ""));

		manager = login("zhangsan");
		TaskListModel task = manager.getTaskInfo(id, "");
		assertEquals("100", task.getTaskProgress());
		// Finishing sets progress to 100 and gives the assigner the right to confirm it.
		assertTrue(task.isConfirmFinishRank());
		// Assessment is refused until the task has been closed.
		assertNull(manager.saveTaskAssessment("Early", "90", id, ""));
		assertEquals("success", manager.overTask(id, "Archived", "[]", ""));
		assertEquals("success", manager.saveTaskAssessment("Well done", "90", id, ""));
		task = manager.getTaskInfo(id, "");
		assertEquals("Closed", task.getTaskState());
		assertEquals("90", task.getAssesmentScore());
		assertFalse(task.isFeedBackRank() || task.isCheckRank());
		// A status filter without searchMode still matches, and the closed task appears in the
		// assigner's list.
		assertEquals(List.of("Survey"), titles(manager.getTaskListData("[{\"dbName\":\"taskStatusSimple\",\"value\":\"3\"}]", "", 2, 1, "", "", "")));
	}

	@Test
	public void approvedPostponementMovesTheEndDateAndRefusedOneDoesNot() throws Exception {
		create(login("zhangsan"), "Move", "U002;", "", 0);
		TaskManager manager = login("lisi");
		String id = taskId(manager, "Move");
		manager.receiveTask(id, "");
		// A requested date before the current end date of 2030-01-10 is refused.
		assertNull(manager.applyDelayTask(id, "Too early", "[]", "2029-12-31", ""));
		assertEquals("success", manager.applyDelayTask(id, "Need more time", "[]", "2030-01-20", ""));
		// While an application is pending, the performer loses the right to apply again.
		assertFalse(manager.getTaskInfo(id, "").isDelayApplyRank());

		manager = login("zhangsan");
		TaskDelayModel delay = manager.getTaskPostpone(id, "");
		assertEquals("U002", delay.getApplyUserId());
		assertEquals("Need more time", delay.getApplyContent());
		assertEquals("2030-01-20", delay.getDelayDate());
		assertTrue(manager.getTaskInfo(id, "").isDelayCheckRank());
		// 1 approves: the end date becomes the requested date and the pending application is
		// cleared.
		assertEquals("success", manager.traceDelayTask(delay.getTaskPostponeId(), id, "Fine", 1, "[]", "", ""));
		assertEquals("2030-01-20", manager.getTaskInfo(id, "").getEndTime());
		assertNull(manager.getTaskPostpone(id, ""));

		manager = login("lisi");
		manager.applyDelayTask(id, "Once more", "[]", "2030-02-01", "");
		manager = login("zhangsan");
		// 0 refuses: the end date stays at the date approved earlier.
		assertEquals("success", manager.traceDelayTask(manager.getTaskPostpone(id, "").getTaskPostponeId(), id, "No", 0, "[]", "", ""));
		assertEquals("2030-01-20", manager.getTaskInfo(id, "").getEndTime());
	}

	@Test
	public void taskMenuFollowsTheUsersRights() throws Exception {
		List<ObjectModel> menus = login("zhangsan").getTaskRankMenuList("");
		// The assigner gets three menu entries and the performer two; the third entry carries
		// App.taskId as its module type.
		assertEquals(3, menus.size());
		assertEquals("FUNCTask03", menus.get(2).getFunctionId());
		assertEquals(App.taskId, menus.get(2).getModuleTypeId());
		assertEquals("New task", menus.get(1).getNameCn());
		assertEquals(2, login("lisi").getTaskRankMenuList("").size());
	}
}
