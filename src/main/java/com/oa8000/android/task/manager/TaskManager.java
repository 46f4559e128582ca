/*
 * Converts the JSON replies of TaskService into model objects for the task screens, and turns
 * action replies into a "success" string or null. Each public method makes one TaskService call,
 * treats the reply as valid only when its "type" is "1", then parses the "info" string and fills
 * models field by field through Util.getJasonValue with fallback defaults. The four list methods
 * that page also store the server's page count in a field, which the matching getter returns
 * afterward, so a getter reflects only the most recent successful fetch of that list. Rows that
 * carry a user id get department, photo and name from the inherited exeGetContactInfo lookup. Most
 * methods catch and print exceptions, so callers receive null or partly filled results rather than
 * an exception.
 */
package com.oa8000.android.task.manager;

import android.content.Context;
import android.text.Html;

import com.oa8000.android.App;
import com.oa8000.android.common.manager.BaseManager;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.common.model.ObjectModel;
import com.oa8000.android.common.model.ReplyInforModel;
import com.oa8000.android.exception.OaSocketTimeoutException;
import com.oa8000.android.selection.model.SelectionPeopleModel;
import com.oa8000.android.task.model.TaskClassOrParentModel;
import com.oa8000.android.task.model.TaskDelayModel;
import com.oa8000.android.task.model.TaskListModel;
import com.oa8000.android.task.service.TaskService;
import com.oa8000.android.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务管理器
 */
public class TaskManager extends BaseManager {
	/**
	 * Set once in the constructor and used by every public method. Each method still checks it for
	 * null and skips the call when it is missing.
	 */
	private TaskService taskService;

	/**
	 * Written by getTaskListData from "lastPageNumber" and kept until that method next parses a
	 * reply. It is 0 before any successful fetch.
	 */
	private int taskTotalPage;
	/**
	 * Written by getTaskChangeList from "lastPageNumber". It is updated even when the reply holds
	 * no rows.
	 */
	private int taskChangeTotalPage;
	/**
	 * Written by getTaskVisitList. Unlike the other counters, it comes from the "pageCount" key
	 * rather than "lastPageNumber".
	 */
	private int taskVisitTotalPage;
	/**
	 * Written by getTaskFeedbackList, and only after a reply with type "1" and a non-empty info
	 * string.
	 */
	private int taskFeedBackTotalPage;

	public TaskManager(Context pContext) {
		// On a new instance the field is still null at this point, so the service is created on
		// each construction.
		if (taskService == null) {
			taskService = new TaskService();
		}
		// mContext is inherited from BaseManager, which presumably needs it for helpers such as
		// the contact lookup.
		this.mContext = pContext;
	}

	/**
	 * 获得任务反馈列表总页数
	 */
	public int getTaskFeedBackTotalPage() {
		// Meaningful only after getTaskFeedbackList has run. Before that it returns 0.
		return taskFeedBackTotalPage;
	}

	/**
	 * 获得任务总页数
	 */
	public int getTaskToltalPage() {
		// Holds the page count from the most recent getTaskListData parse, so a paging caller
		// should fetch a page first and read this afterward.
		return taskTotalPage;
	}

	/**
	 * 获得任务变更历史列表总页数
	 */
	public int getTaskChangeToltalPage() {
		// Holds the value set by getTaskChangeList and goes stale if a different task's history is
		// loaded later.
		return taskChangeTotalPage;
	}

	/**
	 * 获得任务访问历史日志总页数
	 */
	public int getTaskVisitToltalPage() {
		// Holds the value set by getTaskVisitList from its "pageCount" key.
		return taskVisitTotalPage;
	}

	// 任务
	/**
	 * 获得任务列表
	 */
	public List<TaskListModel> getTaskListData(String searchModelList, String parentId, Integer checkFlg,
			Integer pageNum, String orderName, String orderType, String otherData) {
		// Stays null unless the reply type is "1". That lets a caller tell a failed request (null)
		// from a successful one with no rows (empty list).
		List<TaskListModel> list = null;
		if (taskService != null) {
			JSONObject result = taskService.getTaskList(searchModelList, parentId, checkFlg, pageNum,
					orderName, orderType, otherData);
			// The default "0" makes a reply with no "type" key count as failure.
			String type = Util.getJasonValue(result, "type", "0");
			if (null != type && type.equals("1")) {
				list = new ArrayList<TaskListModel>();
				String info = Util.getJasonValue(result, "info", "");
				JSONObject jo;
				try {
					jo = new JSONObject(info);
					// If "lastPageNumber" is missing, parsing the empty default throws
					// NumberFormatException. The generic catch below handles it, so the method
					// returns an empty list that is not null.
					taskTotalPage = Integer.parseInt(Util.getJasonValue(jo,
							"lastPageNumber", ""));
					String taskList = Util.getJasonValue(jo, "searchList", "");
					JSONArray ja = new JSONArray(taskList);
					// An exception on any row stops the loop. Rows already added stay in the list,
					// so a caller can receive a truncated page without any signal.
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jobTemp = ja.getJSONObject(i);
						TaskListModel taskListModuleVO = new TaskListModel();

						String taskTitle = Util.getJasonValue(jobTemp,
								"taskTitle", "");
						taskListModuleVO.setTaskTitle(taskTitle);

						String ReceiveRank = Util.getJasonValue(jobTemp,
								"ReceiveRank", "");
						// Only the exact string "true" grants the receive permission. A missing
						// key or any other value gives false.
						taskListModuleVO.setReceiveRank("true".equals(ReceiveRank));
						
						String responsiblePerson = Util.getJasonValue(jobTemp,
								"responsiblePerson", "");
						taskListModuleVO.setResponsiblePerson(responsiblePerson);
						
						String startTime = Util.getJasonValue(jobTemp,
								"startTime", "");
						taskListModuleVO.setStartTime(startTime);

						 boolean subTaskFlg = false;
							// Here the default is "false" rather than "", but only "true" sets the
							// flag, so both defaults behave the same.
							if("true".equals(Util.getJasonValue(jobTemp, "subTaskFlg", "false"))) {
								subTaskFlg = true;
							}
						taskListModuleVO.setSubTask(subTaskFlg);

						String taskStatus = Util.getJasonValue(jobTemp,
								"taskStatus", "");
						taskListModuleVO.setTaskState(taskStatus);

						String taskProgress = Util.getJasonValue(jobTemp,
								"taskProgress", "");
						taskListModuleVO.setTaskProgress(taskProgress);

							// Defaults to "0" when absent, matching the default used in
							// getTaskInfo for the same key.
							String colorFlg = Util.getJasonValue(jobTemp
									,"colorFlg", "0");
						taskListModuleVO.setColorFlg(colorFlg);

						String importantFlg =Util.getJasonValue(jobTemp
								,"importantFlg", "");
						taskListModuleVO
								.setTaskImportant(importantFlg);

						String taskId = Util.getJasonValue(jobTemp, "taskId",
								"");
						String attachmentsSign = Util.getJasonValue(jobTemp,
								"attachmentFlg", "");
						// The attachment flag comes from "attachmentFlg", not from any attachment
						// list. List rows carry no file details.
						taskListModuleVO.setAttachmentsSign("true"
								.equals(attachmentsSign));
						taskListModuleVO.setTaskId(taskId);

						String concernFlg = Util.getJasonValue(jobTemp,
								"concernFlg", "");
					    taskListModuleVO.setIsConcernFlg(concernFlg);

						// 任务创建人
						String performerUser = Util.getJasonValue(jobTemp,
								"performerUser", "");
						taskListModuleVO.setTaskCreaterId(performerUser);
						// 获取用户公共信息
						Map<String, String> contactMap = super
								.exeGetContactInfo(performerUser);
						taskListModuleVO.setCreaterDept(contactMap.get("dept"));
						taskListModuleVO.setHeadPortraitUrl(contactMap
								.get("imagePath"));
						taskListModuleVO
								.setTaskCreaterName(contactMap.get("name"));
						taskListModuleVO
								.setResponsiblePersonId(performerUser);
						list.add(taskListModuleVO);
					}
				} catch (JSONException e) {
					// Only the stack trace is printed; the list built so far is still returned.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// The result is null when the service is missing or the type is not "1". Otherwise it is a
		// list, possibly empty or truncated.
		return list;
	}

	/**
	 * 获得任务详情
	 */
	public TaskListModel getTaskInfo(String taskId, String otherData) {
		// Unlike the list methods, this method never returns null. A failed request or an empty
		// info string yields a model whose fields are all unset, so callers cannot tell failure
		// from an empty task by null checks.
		TaskListModel taskModel = new TaskListModel();
		if (taskService != null) {
			JSONObject result = taskService.getTaskListDetail(taskId, otherData);
			// This method checks the reply for null before reading "type"; most other methods here
			// pass the reply straight to getJasonValue.
			if (result != null
					&& "1".equals(Util.getJasonValue(result, "type", ""))) {
				String info = Util.getJasonValue(result, "info", "");
				// An empty info string leaves the blank model as the result.
				if (info.equals("")) {
				} else {
					try {
						JSONObject jsonBject = new JSONObject(info);
						// taskTime holds both ends of a range in one string. The first 10
						// characters become the start and everything from index 13 on becomes the
						// end, so "yyyy-MM-dd - yyyy-MM-dd" splits into two 10-character dates
						// around the 3-character " - ". A shorter value leaves both times unset.
						String taskTime = Util.getJasonValue(jsonBject, "taskTime", "");
						if (taskTime.length() >= 13) {
							taskModel.setStartTime(taskTime.substring(0, 10));
							taskModel.setEndTime(taskTime.substring(13));
						}
						taskModel.setTaskTitle(Util.getJasonValue(jsonBject,
								"title", ""));
						String taskProgress = Util.getJasonValue(jsonBject,
								"taskProgress", "");
						taskModel.setTaskProgress(taskProgress);
						// The content arrives as HTML. Html.fromHtml interprets tags and entities,
						// and toString drops the styling spans, so the model stores plain text.
						taskModel.setTaskContent(Html.fromHtml(
								Util.getJasonValue(jsonBject, "taskContent", ""))
								.toString());

						String taskState = Util.getJasonValue(jsonBject,
								"taskStatus", "");
						taskModel.setTaskState(taskState);

						String assignUser = Util.getJasonValue(jsonBject,
								"assignUser", "");
						taskModel.setAssignUser(assignUser);

						String needAssessmentFlg = Util.getJasonValue(
								jsonBject, "needAssessmentFlg", "");
						taskModel.setNeedAssesmentFlg(needAssessmentFlg);

						String assessmentResult = Util.getJasonValue(
								jsonBject, "assessmentResult", "");
						// The server's "assessmentResult" is stored as the assessment score.
						taskModel.setAssesmentScore(assessmentResult);

						String assignUserId = Util.getJasonValue(jsonBject,
								"assignUserId", "");
						taskModel.setAssignUserId(assignUserId);

						String performUser = Util.getJasonValue(jsonBject,
								"performUser", "");
						// The "performUser" name and "performUserId" become the responsible
						// person's name and id.
						taskModel.setResponsiblePerson(performUser);
						String performUserId = Util.getJasonValue(jsonBject,
								"performUserId", "");
						taskModel.setResponsiblePersonId(performUserId);

						String keyword = Util.getJasonValue(jsonBject,
								"keyword", "");
						taskModel.setKeyword(keyword);
						String category = Util.getJasonValue(jsonBject,
								"category", "");
						taskModel.setCategory(category);
						String categoryId = Util.getJasonValue(jsonBject,
								"categoryId", "");
						taskModel.setCategoryId(categoryId);
						String monitorUser = Util.getJasonValue(jsonBject,
								"monitorUser", "");
						taskModel.setMonitorUser(monitorUser);
						String monitorUserId = Util.getJasonValue(jsonBject,
								"monitorUserId", "");
						taskModel.setMonitorUserId(monitorUserId);

						String referenceUser = Util.getJasonValue(jsonBject,
								"referenceUser", "");
						taskModel.setReferenceUser(referenceUser);
						String referenceUserId = Util.getJasonValue(jsonBject,
								"referenceUserId", "");
						taskModel.setReferenceUserId(referenceUserId);

						// 父任务相关
						String parentId = Util.getJasonValue(jsonBject,
								"parentId", "");
						taskModel.setParentId(parentId);
						String parentName = Util.getJasonValue(jsonBject,
								"parentTaskTitle", "");
						taskModel.setParentName(parentName);

						String needAssesmentFlg = Util.getJasonValue(jsonBject,
								"needAssessmentFlg", "");
						taskModel.setNeedAssesmentFlg(needAssesmentFlg);

						String needAssessmentTraceFlg = Util.getJasonValue(
								jsonBject, "needAssessmentTraceFlg", "");
						taskModel
								.setAssesmentNeedCheckFlg(needAssessmentTraceFlg);
						// Defaults to "0" when the key is absent, where most other text fields
						// default to "".
						String importantState = Util.getJasonValue(jsonBject,
								"importantState", "0");
						taskModel.setTaskImportant(importantState);

						String isConcernFlg = Util.getJasonValue(jsonBject,
								"concernFlg", "");
						taskModel.setIsConcernFlg(isConcernFlg);
					  

						String progressRank = Util.getJasonValue(jsonBject,
								"progressRank", "");
						// This and each permission flag below follow one rule: only the exact
						// string "true" enables the action, and a missing key or any other text
						// disables it.
						if (progressRank.equals("true")) {
							taskModel.setProgressRank(true);
						} else {
							taskModel.setProgressRank(false);
						}

						String feedBackRank = Util.getJasonValue(jsonBject,
								"feedBackRank", "");
						if (feedBackRank.equals("true")) {
							taskModel.setFeedBackRank(true);
						} else {
							taskModel.setFeedBackRank(false);
						}

						String taskStatusSimple = Util.getJasonValue(jsonBject,
								"taskStatusSimple", "");
						taskModel.setStateSimp(taskStatusSimple);
						String colorFlg = Util.getJasonValue(jsonBject
								,"colorFlg", "0");
						taskModel.setColorFlg(colorFlg);
						
						String feedbackConfirmFinishRank = Util.getJasonValue(
								jsonBject, "feedbackConfirmFinishRank", "");
						if (feedbackConfirmFinishRank.equals("true")) {
							// 确认完成权限
							taskModel.setFeedbackConfirmFinishRank(true);
						} else {
							taskModel.setFeedbackConfirmFinishRank(false);
						}
						String confirmFinishRank = Util.getJasonValue(jsonBject,
								"confirmFinishRank", "");
						if (confirmFinishRank.equals("true")) {
							// 审核完成
							taskModel.setConfirmFinishRank(true);
						} else {
							taskModel.setConfirmFinishRank(false);
						}

						String updateRank = Util.getJasonValue(jsonBject,
								"updateRank", "");
						if (updateRank.equals("true")) {
							// 修改任务
							taskModel.setUpdateRank(true);
						} else {
							taskModel.setUpdateRank(false);
						}

						String checkRank = Util.getJasonValue(jsonBject,
								"checkRank", "");
						if (checkRank.equals("true")) {
							taskModel.setCheckRank(true);
						} else {
							taskModel.setCheckRank(false);
						}

						String delayCheckRank = Util.getJasonValue(jsonBject,
								"delayCheckRank", "");
						if (delayCheckRank.equals("true")) {
							// 任务延迟审核
							taskModel.setDelayCheckRank(true);
						} else {
							taskModel.setDelayCheckRank(false);
						}

						// The delay-apply permission is read from the "postponeFlg" key, which
						// does not follow the "...Rank" naming used by the other flags.
						String delayApplyRank = Util.getJasonValue(jsonBject,
								"postponeFlg", "");
						if (delayApplyRank.equals("true")) {
							// 申请延办
							taskModel.setDelayApplyRank(true);
						} else {
							taskModel.setDelayApplyRank(false);
						}

						String addSubTaskRank = Util.getJasonValue(jsonBject,
								"addSubTaskRank", "");
						if (addSubTaskRank.equals("true")) {
							// 添加子任务
							taskModel.setAddSubTaskRank(true);
						} else {
							taskModel.setAddSubTaskRank(false);
						}

						String overRank = Util.getJasonValue(jsonBject,
								"overRank", "");
						if (overRank.equals("true")) {
							// 任务完结
							taskModel.setOverRank(true);
						} else {
							taskModel.setOverRank(false);
						}

						String changeMonitorRank = Util.getJasonValue(jsonBject,
								"changeMonitorRank", "");
						if (changeMonitorRank.equals("true")) {
							// 变更监控人
							taskModel.setChangeMonitorRank(true);
						} else {
							taskModel.setChangeMonitorRank(false);
						}

						String changeReferenceRank = Util.getJasonValue(
								jsonBject, "changeReferenceRank", "");
						if (changeReferenceRank.equals("true")) {
							taskModel.setChangeReferenceRank(true);
						} else {
							taskModel.setChangeReferenceRank(false);
						}

						String changePerformerRank = Util.getJasonValue(
								jsonBject, "changePerformerRank", "");
						if (changePerformerRank.equals("true")) {
							// 变更执行人
							taskModel.setChangePerformerRank(true);
						} else {
							taskModel.setChangePerformerRank(false);
						}

						String ReceiveRank = Util.getJasonValue(jsonBject,
								"ReceiveRank", "");
						// The key is spelled "ReceiveRank" with a capital R, the same as in the
						// list rows. A lowercase key would not match.
						if (ReceiveRank.equals("true")) {
							// 接收任务权限(虚任务)
							taskModel.setReceiveRank(true);
						} else {
							taskModel.setReceiveRank(false);
						}

						String attachment = Util.getJasonValue(jsonBject,
								"attachment", "");
						// When "attachment" is empty, the attachment sign and list keep their
						// model defaults. Otherwise Util.getFileListByJSONStr turns the JSON text
						// into file models.
						if (!attachment.equals("")) {
							taskModel.setAttachmentsSign(true);
							List<AttachFileModel> list = Util
									.getFileListByJSONStr(attachment);
							taskModel.setListAttach(list);
						}

					} catch (JSONException e) {
						// Only JSONException is caught here. Fields assigned before the failing
						// read remain set, so the returned model can be partly filled.
						e.printStackTrace();
					}

				}
			}
		}
		return taskModel;
	}

	/**
	 * 获取任务反馈列表
	 */
	public List<ReplyInforModel> getTaskFeedbackList(String taskListId,
			String pageNum, String otherData) {
		// Returns null unless the type is "1" and info is non-empty. From that point the list
		// exists, even if later parsing fails.
		List<ReplyInforModel> list = null;
		if (taskService != null) {
			JSONObject result;
			try {
				result = taskService.getTaskFeedbackList(taskListId, pageNum, otherData);
				if (Util.getJasonValue(result, "type", "").equals("1")) {
					String info = Util.getJasonValue(result, "info", "");
					if (!info.equals("")) {
						list = new ArrayList<ReplyInforModel>();
						JSONObject jobInfo = new JSONObject(info);
						// A missing "lastPageNumber" makes parseInt throw. The outer catch then
						// returns the empty list created just above.
						taskFeedBackTotalPage = Integer.parseInt(Util
								.getJasonValue(jobInfo, "lastPageNumber", ""));
						String changeList = Util.getJasonValue(jobInfo,
								"changeList", "");
						// An empty "changeList" gives an empty list rather than null.
						if (!changeList.equals("")) {
							JSONArray jaray = new JSONArray(changeList);
							for (int i = 0; i < jaray.length(); i++) {
								ReplyInforModel taskFeedBackVO = new ReplyInforModel();
								JSONObject jsonObject = jaray.getJSONObject(i);

								String content = Util.getJasonValue(jsonObject,
										"content", "");
								taskFeedBackVO.setOriginalContent(content);

								String feedbackId = Util.getJasonValue(
										jsonObject, "feedbackId", "");
								taskFeedBackVO.setReplyInforID(feedbackId);

								String feedbackUserId = Util.getJasonValue(
										jsonObject, "feedbackUserId", "");
								taskFeedBackVO.setReplyUserID(feedbackUserId);
								 // 转换时间
								String feedbackTime = Util.getJasonValue(jsonObject, "feedbackTime", "");
								// "feedbackTime" is itself a JSON object serialized as a string.
								// Only its "time" member is kept, and when it is absent the reply
								// time stays unset.
								if(!feedbackTime.equals("")) {
									JSONObject feedbackTimeInfo = new JSONObject(feedbackTime);
									String time =Util.getJasonValue(feedbackTimeInfo, "time", "");
									taskFeedBackVO.setReplyTime(time);
								}

								// 处理反馈附件的问题
								String feedbackAttachment = Util.getJasonValue(
										jsonObject, "feedbackAttachment", "");
								// Feedback attachments are parsed inline here, with the same field
								// mapping that getTaskPostpone uses for delay attachments.
								if (!feedbackAttachment.equals("")) {
									JSONArray jar = new JSONArray(
											feedbackAttachment);
									List<AttachFileModel> listAttachFile = new ArrayList<AttachFileModel>();
									for (int j = 0; j < jar.length(); j++) {
										JSONObject jobTemp = jar.getJSONObject(j);
										AttachFileModel attachFile = new AttachFileModel();

										String fileId = Util.getJasonValue(
												jobTemp, "fileId", "");
										attachFile.setFileStorageId(fileId);

										String fileLength = Util.getJasonValue(
												jobTemp, "fileLength", "");
										// An empty length leaves the size at its default. A
										// non-numeric length throws NumberFormatException, which
										// escapes the loops and ends parsing of every remaining
										// feedback row.
										if (!fileLength.equals("")) {
											attachFile.setSize(Long
													.parseLong(fileLength));
										}

										String downloadLink = Util
												.getJasonValue(jobTemp,
														"downloadLink", "");
										// The server sends a relative link, so the stored URL is
										// App.BASE_DOMAIN followed directly by that text. A link
										// "/f?id=3" becomes BASE_DOMAIN + "/f?id=3" with no
										// separator added.
										attachFile.setUrl(App.BASE_DOMAIN
												+ downloadLink);

										String fileName = Util.getJasonValue(
												jobTemp, "fileName", "");
										attachFile.setFileName(fileName);

										listAttachFile.add(attachFile);
									}
									taskFeedBackVO
											.setAttachFileList(listAttachFile);
								}

								// 获取用户公共信息
								Map<String, String> contactMap = super
										.exeGetContactInfo(taskFeedBackVO
												.getReplyUserID());
								taskFeedBackVO.setReplyDept(contactMap
										.get("dept"));
								taskFeedBackVO.setReplyPhotoUrl(contactMap
										.get("imagePath"));
								taskFeedBackVO
										.setReplyName(contactMap.get("name"));

								list.add(taskFeedBackVO);
							}
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return list;
	}

	/**
	 * 获得任务变更列表
	 */
	public List<ReplyInforModel> getTaskChangeList(String taskListId,
			String pageNum, String otherData) {
		// The history is grouped. Each "changeList" entry holds a "dateList" array, and every
		// element of every group becomes one flat row. Groups of 3 and 2 entries give 5 rows, in
		// server order.
		List<ReplyInforModel> changeHistoryList = null;
		try {
			if (taskService != null) {
				JSONObject result = taskService.getTaskChangeList(taskListId,
						pageNum, otherData);
				String type = Util.getJasonValue(result, "type", "");
				if (type.equals("1")) {
					String info = Util.getJasonValue(result, "info", "");
					if (!info.equals("")) {
						JSONObject jobInfo = new JSONObject(info);
						// A missing page number throws before the list exists, so the catch makes
						// the method return null.
						taskChangeTotalPage = Integer.parseInt(Util
								.getJasonValue(jobInfo, "lastPageNumber", ""));
						String changeList = Util.getJasonValue(jobInfo,
								"changeList", "");
						if (!changeList.equals("")) {
							// The list is created only when "changeList" is non-empty. An empty
							// history returns null here, whereas getTaskFeedbackList returns an
							// empty list.
							changeHistoryList = new ArrayList<ReplyInforModel>();
							JSONArray jar = new JSONArray(changeList);
							for (int i = 0; i < jar.length(); i++) {
								JSONObject jobTemp = jar.getJSONObject(i);
								String dateList = Util.getJasonValue(jobTemp,
										"dateList", "");
								// A group with an empty "dateList" adds nothing, but the loop
								// continues with the next group.
								if (!dateList.equals("")) {
									JSONArray jarry = new JSONArray(dateList);
									for (int j = 0; j < jarry.length(); j++) {
										ReplyInforModel taskHistoryModuleVO = new ReplyInforModel();
										JSONObject jobTempt = jarry
												.getJSONObject(j);

										// The change description is sent under "taskTitle" and
										// stored as the row's content.
										String taskTitle = Util.getJasonValue(
												jobTempt, "taskTitle", "");
										taskHistoryModuleVO
												.setOriginalContent(taskTitle);

										String dateTime = Util.getJasonValue(
												jobTempt, "createTime", "");
										// "createTime" is a nested JSON object; only its "time"
										// member becomes the row time.
										if (!dateTime.equals("")) {
											JSONObject createTimeInfo = new JSONObject(
													dateTime);
											String time = Util.getJasonValue(
													createTimeInfo, "time", "");
											taskHistoryModuleVO
													.setReplyTime(time);
										}

										String userId = Util.getJasonValue(
												jobTempt, "userId", "");
										taskHistoryModuleVO
												.setReplyUserID(userId);

										// 获取用户公共信息
										Map<String, String> contactMap = super
												.exeGetContactInfo(taskHistoryModuleVO
														.getReplyUserID());
										taskHistoryModuleVO
												.setReplyDept(contactMap
														.get("dept"));
										taskHistoryModuleVO
												.setReplyPhotoUrl(contactMap
														.get("imagePath"));
										taskHistoryModuleVO
												.setReplyName(contactMap
														.get("name"));

										changeHistoryList
												.add(taskHistoryModuleVO);
									}

								}
							}
						}
					}
				}
				// This return is reached only when the service exists. It carries null for a
				// failed type or empty info, or the list built so far.
				return changeHistoryList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when the service is missing or when any exception was caught, discarding rows
		// already parsed.
		return null;
	}

	/**
	 * 获得任务访问历史列表
	 */
	public List<ReplyInforModel> getTaskVisitList(String taskListId,
			Integer pageNum, String otherData) {
		List<ReplyInforModel> accessHistoryList = null;
		try {
			if (taskService != null) {
				JSONObject result = taskService.getTaskAccessLog(taskListId,
						pageNum, otherData);
				String type = Util.getJasonValue(result, "type", "");
				if (type.equals("1")) {
					String info = Util.getJasonValue(result, "info", "");
					if (!info.equals("")) {
						JSONObject jobInfo = new JSONObject(info);
						// The page count comes from "pageCount", not "lastPageNumber". A missing
						// key throws before the list is created, so the method returns null.
						taskVisitTotalPage = Integer.parseInt(Util
								.getJasonValue(jobInfo, "pageCount", ""));
						String accessList = Util.getJasonValue(jobInfo,
								"searchList", "");
						// Rows come from "searchList". Each row holds only a user id and an access
						// time.
						if (!accessList.equals("")) {
							accessHistoryList = new ArrayList<ReplyInforModel>();
							JSONArray jar = new JSONArray(accessList);
							for (int i = 0; i < jar.length(); i++) {
								JSONObject jobTemp = jar.getJSONObject(i);
								ReplyInforModel taskHistoryModuleVO = new ReplyInforModel();
								String userId = Util.getJasonValue(jobTemp,
										"userId", "");
								taskHistoryModuleVO.setReplyUserID(userId);
								String dateList = Util.getJasonValue(jobTemp,
										"accessTime", "");
								// "accessTime" is a nested JSON object whose "time" member becomes
								// the row time. An empty value leaves the time unset.
								if (!dateList.equals("")) {
									JSONObject dateTime = new JSONObject(
											dateList);
									String time = Util.getJasonValue(dateTime,
											"time", "");
									taskHistoryModuleVO.setReplyTime(time);
								}
								// 获取用户公共信息
								Map<String, String> contactMap = super
										.exeGetContactInfo(taskHistoryModuleVO
												.getReplyUserID());
								taskHistoryModuleVO.setReplyDept(contactMap
										.get("dept"));
								taskHistoryModuleVO.setReplyPhotoUrl(contactMap
										.get("imagePath"));
								taskHistoryModuleVO.setReplyName(contactMap
										.get("name"));
								accessHistoryList.add(taskHistoryModuleVO);
							}
						}
					}
				}
				// Null when the type is not "1", info is empty or the list is empty. Otherwise the
				// parsed visitor rows.
				return accessHistoryList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 保存任务反馈
	 */
	public String saveTaskFeedBack(String taskListId, String feedbackContent,
			String newTaskProcess, String attachmentList, String processFlg, String otherData) {
		// All the action methods below follow this shape: return "success" when the reply type is
		// "1", and null for any other type, a missing service or a caught exception.
		try {
			if (taskService != null) {
				JSONObject result = taskService.saveTaskFeedBack(taskListId,
						feedbackContent, newTaskProcess, attachmentList,
						processFlg, otherData);
				// A reply with type "0" is treated the same as a failure to connect: both give
				// null, and the server's message is discarded.
				if (Util.getJasonValue(result, "type", "").equals("1")) {
					return "success";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 变更任务人员
	 */
	public String changeUserList(String taskListId, String newUserIdList,
			Integer changeType, String attachmentList, String changeMemo, String otherData) {
		// The changeType code is passed through unchanged, so its meaning is settled between the
		// caller and TaskService.
		try {
			if (taskService != null) {
				JSONObject result = taskService.changeUserList(taskListId,
						newUserIdList, changeType, attachmentList, changeMemo, otherData);
				if (Util.getJasonValue(result, "type", "").equals("1")) {
					return "success";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 完成任务
	 */
	public String finishTask(String taskListId, String otherData) throws OaSocketTimeoutException {
		// Returns "success" only for type "1". Any exception raised inside this block, the service
		// call included, is printed and turned into null.
		try {
			if (taskService != null) {
				JSONObject result = taskService.finishTask(taskListId, otherData);
				if (Util.getJasonValue(result, "type", "").equals("1")) {
					return "success";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取任务执行人列表
	 */
	public List<SelectionPeopleModel> getTaskPerformerList(String otherData) {
		// Here "info" is a JSON array itself, not an object wrapping one. An empty info string
		// gives null, while "[]" gives an empty list.
		try {
			if (taskService != null) {
				JSONObject result = taskService.getTaskPerformerList(otherData);
				if (Util.getJasonValue(result, "type", "").equals("1")) {
					String info = Util.getJasonValue(result, "info", "");
					if (!info.equals("")) {
						List<SelectionPeopleModel> list = new ArrayList<SelectionPeopleModel>();
						JSONArray jsonArray = new JSONArray(info);
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each element supplies only "userName" and "userId". No contact
							// lookup is made for selection rows.
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							SelectionPeopleModel userSelectItem = new SelectionPeopleModel();
							String userName = Util.getJasonValue(jsonObject,
									"userName", "");
							userSelectItem.setUserName(userName);
							String userId = Util.getJasonValue(jsonObject,
									"userId", "");
							userSelectItem.setUserId(userId);
							list.add(userSelectItem);
						}
						// The list is returned from inside the try. A failure on any element goes
						// to the catch, so no partial list is ever returned.
						return list;
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取任务监控人列表
	 */
	public List<SelectionPeopleModel> getTaskMonitorList(String otherData) {
		// Same parsing as getTaskPerformerList, applied to the monitor candidates reply.
		try {
			if (taskService != null) {
				JSONObject result = taskService.getTaskMonitorList(otherData);
				if (Util.getJasonValue(result, "type", "").equals("1")) {
					String info = Util.getJasonValue(result, "info", "");
					if (!info.equals("")) {
						List<SelectionPeopleModel> list = new ArrayList<SelectionPeopleModel>();
						JSONArray jsonArray = new JSONArray(info);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							SelectionPeopleModel userSelectItem = new SelectionPeopleModel();
							String userName = Util.getJasonValue(jsonObject,
									"userName", "");
							userSelectItem.setUserName(userName);
							String userId = Util.getJasonValue(jsonObject,
									"userId", "");
							userSelectItem.setUserId(userId);
							list.add(userSelectItem);
						}
						return list;
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取任务相关人列表
	 */
	public List<SelectionPeopleModel> getTaskReferenceList(String otherData) {
		// Same parsing as getTaskPerformerList, applied to the reference-person candidates reply.
		try {
			if (taskService != null) {
				JSONObject result = taskService
						.getTaskReferenceList(otherData);
				if (Util.getJasonValue(result, "type", "").equals("1")) {
					String info = Util.getJasonValue(result, "info", "");
					if (!info.equals("")) {
						List<SelectionPeopleModel> list = new ArrayList<SelectionPeopleModel>();
						JSONArray jsonArray = new JSONArray(info);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							SelectionPeopleModel userSelectItem = new SelectionPeopleModel();
							String userName = Util.getJasonValue(jsonObject,
									"userName", "");
							userSelectItem.setUserName(userName);
							String userId = Util.getJasonValue(jsonObject,
									"userId", "");
							userSelectItem.setUserId(userId);
							list.add(userSelectItem);
						}
						return list;
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 申请任务延办
	 */
	public String applyDelayTask(String taskListId, String applyContent,
			String attachmentList, String date, String otherData) {
		// The requested date is passed through as a string. Its format is whatever TaskService and
		// the server agree on.
		try {
			if (taskService != null) {
				JSONObject result = taskService.applyDelayTask(taskListId,
						applyContent, attachmentList, date, otherData);
				if (Util.getJasonValue(result, "type", "").equals("1")) {
					return "success";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取任务延办详情
	 */
	public TaskDelayModel getTaskPostpone(String taskListId, String otherData) {
		// Returns a fully built model, or null on a failed type, empty info, missing service or
		// any parse error. No partial model escapes.
		try {
			if (taskService != null) {
				JSONObject result = taskService.getTaskPostpone(taskListId, otherData);
				String type = Util.getJasonValue(result, "type", "");
				if (type.equals("1")) {
					String info = Util.getJasonValue(result, "info", "");
					if (!info.equals("")) {
						TaskDelayModel model = new TaskDelayModel();
						JSONObject jsonObject = new JSONObject(info);
						String userId = Util.getJasonValue(jsonObject,
								"applyUserId", "");
						model.setApplyUserId(userId);
						String applyContent = Util.getJasonValue(jsonObject,
								"applyContent", "");
						model.setApplyContent(applyContent);
						
						// The postpone id read here is what traceDelayTask later needs to approve
						// or reject this request.
						String taskPostponeId = Util.getJasonValue(jsonObject, "taskPostponeId", "");
						model.setTaskPostponeId(taskPostponeId);
						
						String delayTime = Util.getJasonValue(jsonObject,
								"newEndTime", "");
						// 判断延时时间是否为空
						if (!"".equals(delayTime)) {
							// "newEndTime" is a nested JSON object. Only its "time" member is
							// stored as the delay date.
							JSONObject delayTimeInfo = new JSONObject(delayTime);
							String time = Util
									.getJasonValue(delayTimeInfo, "time",
											"");
							model.setDelayDate(time);
						}
						String attachment = Util.getJasonValue(jsonObject,
								"attachmentList", "");
						if (!attachment.equals("")) {
							JSONArray jar = new JSONArray(attachment);
							List<AttachFileModel> list = new ArrayList<AttachFileModel>();
							for (int i = 0; i < jar.length(); i++) {
								JSONObject jobTemp = jar.getJSONObject(i);
								AttachFileModel attachFile = new AttachFileModel();
								String fileId = Util.getJasonValue(jobTemp,
										"fileId", "");
								attachFile.setFileStorageId(fileId);
								String fileLength = Util.getJasonValue(jobTemp,
										"fileLength", "");
								// A non-numeric length throws, which discards the whole model and
								// returns null.
								if (!fileLength.equals("")) {
									attachFile.setSize(Long
											.parseLong(fileLength));
								}
								String downloadLink = Util.getJasonValue(
										jobTemp, "downloadLink", "");
								// As with feedback files, the relative link is appended directly
								// to App.BASE_DOMAIN.
								attachFile.setUrl(App.BASE_DOMAIN
										+ downloadLink);
								String fileName = Util.getJasonValue(jobTemp,
										"fileName", "");
								attachFile.setFileName(fileName);
								list.add(attachFile);
							}
							model.setListAttach(list);
						}
						return model;

					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 审核任务延办
	 */
	public String traceDelayTask(String taskPostponeId,String taskListId, String traceComment,
			Integer passFlg, String attachmentList, String date, String otherData) {
		// Needs the taskPostponeId from getTaskPostpone. The passFlg code is forwarded unchanged
		// to select approval or rejection.
		try {
			if (taskService != null) {
				JSONObject result = taskService.traceDelayTask(taskPostponeId,taskListId,
						traceComment, passFlg, attachmentList, date, otherData);
				if (Util.getJasonValue(result, "type", "").equals("1")) {
					return "success";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 任务完结
	 */
	public String overTask(String taskListId, String overContent,
			String attachmentList, String otherData) {
		// Sends the closing remark and attachments in one call. "success" means the server
		// accepted it with type "1".
		try {
			if (taskService != null) {
				JSONObject result = taskService.overTask(taskListId,
						overContent, attachmentList, otherData);
				if (Util.getJasonValue(result, "type", "").equals("1")) {
					return "success";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 任务评分
	 */
	public String saveTaskAssessment(String assessmentContent,
			String checkNum, String taskListId, String otherData) {
		// checkNum is forwarded as a string. Any range check is left to the server.
		try {
			if (taskService != null) {
				JSONObject result = taskService.saveTaskAssessment(
						assessmentContent, checkNum, taskListId, otherData);
				if (Util.getJasonValue(result, "type", "").equals("1")) {
					return "success";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 接收任务
	 */
	public String receiveTask(String taskListId, String otherData) {
		// Accepts a task that shows the receive permission. The result follows the same "success"
		// or null rule.
		try {
			if (taskService != null) {
				JSONObject result = taskService
						.receiveTask(taskListId, otherData);
				if (Util.getJasonValue(result, "type", "").equals("1")) {
					return "success";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取任务类别列表
	 */
	public List<TaskClassOrParentModel> getTaskCategoryList(String otherData) {
		// Each element maps "className" and "classId" onto a TaskClassOrParentModel. Empty info
		// gives null.
		try {
			if (taskService != null) {
				JSONObject result = taskService
						.getTaskCategoryList(otherData);
				if (Util.getJasonValue(result, "type", "").equals("1")) {
					String info = Util.getJasonValue(result, "info", "");
					if (!info.equals("")) {
						List<TaskClassOrParentModel> list = new ArrayList<TaskClassOrParentModel>();
						JSONArray jsonArray = new JSONArray(info);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							TaskClassOrParentModel taskClassModuleVO = new TaskClassOrParentModel();
							String className = Util.getJasonValue(jsonObject,
									"className", "");
							taskClassModuleVO.setClassName(className);
							String classId = Util.getJasonValue(jsonObject,
									"classId", "");
							taskClassModuleVO.setClassId(classId);
							list.add(taskClassModuleVO);
						}
						return list;
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取父任务列表
	 */
	public List<TaskClassOrParentModel> getParentTask(String otherData) {
		// Reuses TaskClassOrParentModel for parent tasks, filling only its parent fields:
		// "taskTitle" becomes the name and "taskListId" the id.
		try {
			if (taskService != null) {
				JSONObject result = taskService.getParentTask(otherData);
				if (Util.getJasonValue(result, "type", "").equals("1")) {
					String info = Util.getJasonValue(result, "info", "");
					if (!info.equals("")) {
						List<TaskClassOrParentModel> list = new ArrayList<TaskClassOrParentModel>();
						JSONArray jsonArray = new JSONArray(info);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							TaskClassOrParentModel taskClassModuleVO = new TaskClassOrParentModel();
							String taskTitle = Util.getJasonValue(jsonObject,
									"taskTitle", "");
							taskClassModuleVO.setParentName(taskTitle);
							String taskListId = Util.getJasonValue(jsonObject,
									"taskListId", "");
							taskClassModuleVO.setParentId(taskListId);
							list.add(taskClassModuleVO);
						}
						return list;
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 保存任务
	 */
	public String saveTaskList(String taskId, String keywords,
			String categoryId, String beginDate, String endDate,
			String performerId, String monitorId, String referenceId,
			String title, String content, String attachmentList,
			String parentTaskId, String importantFlg, Integer needAssessmentTraceFlg,
			Integer needAssessmentFlg, String otherData) {
		try {
			if (taskService != null) {
				JSONObject result = taskService.saveTaskList(taskId, keywords,
						categoryId, beginDate, endDate,
						performerId, monitorId, referenceId, title,
						content, attachmentList, parentTaskId, importantFlg,
						needAssessmentTraceFlg, needAssessmentFlg, otherData);
				// Three outcomes: "success" for type "1", the server's "info" text for type "0",
				// and null otherwise. Callers must compare the result with "success", because an
				// error message is also a non-null string.
				String type = Util.getJasonValue(result, "type", "");
				if (type.equals("1")) {
					return "success";
				} else if (type.equals("0")) {
					// If a type "0" reply lacks "info", the empty default is returned, which is
					// neither null nor "success".
					return Util.getJasonValue(result, "info", "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取任务模块菜单权限列表
	 */
	public List<ObjectModel> getTaskRankMenuList(String otherData) {
		// The list is created before parsing, so a reply with type "1" gives at least an empty
		// list, and a parse failure keeps the entries added so far.
		List<ObjectModel> taskMenuList = null;
		if (taskService != null) {
			JSONObject result = taskService.getTaskRankMenuList(otherData);
			if (result != null
					&& "1".equals(Util.getJasonValue(result, "type", ""))) {
				taskMenuList = new ArrayList<ObjectModel>();
				try {
					// Unlike the other methods, "info" is read directly as a JSON array from the
					// reply rather than re-parsed from a string. If the key is missing or not an
					// array, a JSONException leaves the list empty.
					JSONArray infoArray = result.getJSONArray("info");
					for (int i = 0; i < infoArray.length(); i++) {
						// Each element is serialized and parsed again, which accepts both nested
						// objects and elements stored as JSON text.
						JSONObject json = new JSONObject(infoArray.get(i)
								.toString());

						// A TaskListModel is used as the concrete ObjectModel, so the entries are
						// TaskListModel instances typed as their parent class.
						ObjectModel objectModel = new TaskListModel();
						objectModel.setFunctionId(Util.getJasonValue(json,
								"functionId", ""));
						objectModel.setParentId(Util.getJasonValue(json,
								"parentId", ""));
						objectModel.setModuleId(Util.getJasonValue(json,
								"moduleId", ""));
						// The module type is always App.taskId rather than a value from the reply,
						// which tags every entry as belonging to the task module.
						objectModel
								.setModuleTypeId(App.taskId);
						objectModel.setNameCn(Util.getJasonValue(json,
								"name", ""));
						objectModel.setNameEn(Util.getJasonValue(json,
								"nameEn", ""));
						objectModel.setNameKn(Util.getJasonValue(json,
								"nameKn", ""));
						objectModel.setNameJp(Util.getJasonValue(json,
								"nameJp", ""));
						objectModel.setNameTw(Util.getJasonValue(json,
								"nameTw", ""));
						taskMenuList.add(objectModel);
					}
				} catch (JSONException e) {
					// Only JSONException is caught. Any other exception from parsing reaches the
					// caller.
					e.printStackTrace();
				}
			}
		}
		return taskMenuList;
	}
}
