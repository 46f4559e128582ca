/*
 * Wraps a set of remote task operations (listing, details, feedback, change and access logs,
 * replies, delays, assessments, creation and lookups) as calls to the inherited getSoapResponse.
 * Every public method follows the same path: it packs its arguments into ServiceDataObjectModel
 * name/value pairs, passes them with an operation name equal to its own method name, and returns
 * the resulting JSONObject. The class keeps no state of its own, so its calls need no particular
 * order. Any Exception, including one raised while unboxing a null Integer argument, is printed
 * and turns into a null return.
 */
package com.oa8000.android.task.service;

import com.oa8000.android.service.BaseService;
import com.oa8000.android.service.model.ServiceDataObjectModel;

import org.json.JSONObject;

/**
 * Uses nothing from BaseService except getSoapResponse, so each method is a thin adapter; adding
 * an operation means repeating the same shape with the operation and parameter names the server
 * expects.
 */
public class TaskService extends BaseService {
	/**
	 * 任务首页查询调用.
	 * 
	 * @param searchModelList
	 *            选择内容
	 * @param parentId
	 *            父任务id
	 * @param checkFlg
	 *            选择内容
	 * @param pageNum
	 *            查询页数
	 * @param orderName
	 *            排序列名
	 * @param orderType
	 *            排序方式
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject getTaskList(String searchModelList, String parentId, Integer checkFlg, Integer pageNum, String orderName,
			String orderType, String otherData) {
		
		// Stays null unless getSoapResponse returns normally, so a null result tells the caller
		// that the call failed or produced nothing.
		JSONObject requestJson = null;
		
		try
		{
			// The Integer arguments checkFlg and pageNum are unboxed while the argument list is
			// built, so a null value throws NullPointerException before getSoapResponse runs; the
			// catch below turns that into a null result.
			requestJson = super.getSoapResponse(
					"getTaskList", true, 
					new ServiceDataObjectModel("searchModelList", searchModelList),
					new ServiceDataObjectModel("parentId", parentId),
					new ServiceDataObjectModel("checkFlg", checkFlg.intValue()),
					new ServiceDataObjectModel("pageNum", pageNum.intValue()),
					new ServiceDataObjectModel("orderName", orderName),
					new ServiceDataObjectModel("orderType", orderType),
					new ServiceDataObjectModel("otherData", otherData));
			
			// Writes the raw response to standard output on success; no other method in this class
			// does this.
			System.out.println("result===" + requestJson);
		}
		catch (Exception e)
		{
			// Prints the stack trace and swallows the Exception, so no Exception reaches the
			// caller, who must null-check the returned JSONObject instead.
			e.printStackTrace();
		}
		return requestJson;
	}
	
	/**
	 * 获取任务详情.
	 * 
	 * @param taskListId
	 *            任务id
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject getTaskListDetail(String taskListId, String otherData) {
		JSONObject requestJson = null;
		
		try
		{
			// Sends only the task id and otherData, with no paging value, unlike the log and
			// feedback list calls.
			requestJson = super.getSoapResponse(
					"getTaskListDetail", true, 
					new ServiceDataObjectModel("taskListId", taskListId),
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
	}

	
	/**
	 * 任务反馈调用.调用并返回的是任务反馈列表.
	 * 
	 * @param taskListId
	 *            任务id
	 * @param pageNum
	 *            查询页数
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject getTaskFeedbackList(String taskListId, String pageNum, String otherData) {
		JSONObject requestJson = null;
		
		try
		{
			// Unlike getTaskList and getTaskAccessLog, pageNum here is a String that is passed
			// through as is, so the page goes out as text and a null pageNum does not fail at this
			// point.
			requestJson = super.getSoapResponse(
					"getTaskFeedbackList", true, 
					new ServiceDataObjectModel("taskListId", taskListId),
					new ServiceDataObjectModel("pageNum", pageNum),
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
	}

	
	/**
	 * 变更记录接口.
	 * 
	 * @param taskListId
	 *            任务id
	 * @param pageNum
	 *            查询页数
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject getTaskChangeList(String taskListId, String pageNum, String otherData) {
		JSONObject requestJson = null;
		
		try
		{
			// Same parameter shape as getTaskFeedbackList, including the String pageNum; only the
			// operation name differs.
			requestJson = super.getSoapResponse(
					"getTaskChangeList", true, 
					new ServiceDataObjectModel("taskListId", taskListId),
					new ServiceDataObjectModel("pageNum", pageNum),
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
	}

	
	/**
	 * 获取任务流转记录.
	 * 
	 * @param taskListId
	 *            任务id
	 * @param pageNum
	 *            查询页数
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject getTaskAccessLog(String taskListId, Integer pageNum, String otherData) {
		JSONObject requestJson = null;
		
		try
		{
			// pageNum is unboxed to int here, as in getTaskList, so a null page number ends in a
			// null return instead of a request.
			requestJson = super.getSoapResponse(
					"getTaskAccessLog", true, 
					new ServiceDataObjectModel("taskListId", taskListId),
					new ServiceDataObjectModel("pageNum", pageNum.intValue()),
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
	}

	
	/**
	 * 回复任务.
	 * 
	 * @param taskListId
	 *            任务id
	 * @param feedbackContent
	 *            回复内容
	 * @param newTaskProcess
	 *            进度
	 * @param attachmentList
	 *            附件列表
	 * @param processFlg
	 *            是否改变任务进度标志
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject saveTaskFeedBack(String taskListId, String feedbackContent, String newTaskProcess, String attachmentList,
			String processFlg, String otherData) {
		JSONObject requestJson = null;
		
		try
		{
			// newTaskProcess and processFlg are sent as Strings with no checking on this side, so
			// their format is entirely up to the caller, as is the content of attachmentList.
			requestJson = super.getSoapResponse(
					"saveTaskFeedBack", true, 
					new ServiceDataObjectModel("taskListId", taskListId),
					new ServiceDataObjectModel("feedbackContent", feedbackContent),
					new ServiceDataObjectModel("newTaskProcess", newTaskProcess),
					new ServiceDataObjectModel("attachmentList", attachmentList),
					new ServiceDataObjectModel("processFlg", processFlg),
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
	}

	
	/**
	 * 更改监控人，参与人，参阅人.
	 * 
	 * @param taskListId
	 *            任务Id
	 * @param newUserIdList
	 *            新的人员id集合
	 * @param changeType
	 *            要更改的人员类别
	 * @param attachmentList
	 *            附件列表
	 * @param changeMemo
	 *            变更说明
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject changeUserList(String taskListId, String newUserIdList, Integer changeType, String attachmentList,
			String changeMemo, String otherData) {
		
		JSONObject requestJson = null;
		
		try
		{
			// newUserIdList carries all the new user ids in one String, and changeType chooses
			// which group is changed; changeType is unboxed, so a null value ends in a null
			// return.
			requestJson = super.getSoapResponse(
					"changeUserList", true, 
					new ServiceDataObjectModel("taskListId", taskListId),
					new ServiceDataObjectModel("newUserIdList", newUserIdList),
					new ServiceDataObjectModel("changeType", changeType.intValue()),
					new ServiceDataObjectModel("attachmentList", attachmentList),
					new ServiceDataObjectModel("changeMemo", changeMemo),
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
		
	}

	
	/**
	 * 完成任务.
	 * 
	 * @param taskListId
	 *            任务id
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject finishTask(String taskListId, String otherData) {
		JSONObject requestJson = null;
		
		try
		{
			requestJson = super.getSoapResponse(
					"finishTask", true, 
					new ServiceDataObjectModel("taskListId", taskListId),
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
	}

	
	/**
	 * 获取任务参与人列表.
	 * 
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject getTaskPerformerList(String otherData) {
		JSONObject requestJson = null;
		
		try
		{
			// The performer, monitor and reference lookups send only otherData and name no task,
			// so each request is the same whichever task the caller is viewing.
			requestJson = super.getSoapResponse(
					"getTaskPerformerList", true, 
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
	}

	
	/**
	 * 获取任务监控人列表.
	 * 
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject getTaskMonitorList(String otherData) {
		JSONObject requestJson = null;
		
		try
		{
			requestJson = super.getSoapResponse(
					"getTaskMonitorList", true, 
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
	}

	
	/**
	 * 获取任务参阅人列表.
	 * 
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject getTaskReferenceList(String otherData) {
		JSONObject requestJson = null;
		
		try
		{
			requestJson = super.getSoapResponse(
					"getTaskReferenceList", true, 
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
	}

	
	/**
	 * 申请延期.
	 * 
	 * @param taskListId
	 *            任务id
	 * @param applyContent
	 *            申请内容
	 * @param attachmentList
	 *            附件列表
	 * @param date
	 *            日期
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject applyDelayTask(String taskListId, String applyContent, String attachmentList, String date, String otherData) {
		JSONObject requestJson = null;
		
		try
		{
			// date goes out as an unparsed String; no format is checked on this side.
			requestJson = super.getSoapResponse(
					"applyDelayTask", true, 
					new ServiceDataObjectModel("taskListId", taskListId),
					new ServiceDataObjectModel("applyContent", applyContent),
					new ServiceDataObjectModel("attachmentList", attachmentList),
					new ServiceDataObjectModel("date", date),
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
	}

	
	/**
	 * 获取延期列表.
	 * 
	 * @param taskListId
	 *            任务id
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject getTaskPostpone(String taskListId, String otherData) {
		JSONObject requestJson = null;
		
		try
		{
			requestJson = super.getSoapResponse(
					"getTaskPostpone", true, 
					new ServiceDataObjectModel("taskListId", taskListId),
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
	}

	
	/**
	 * 延期批复,同意/不同意.
	 * 
	 * @param taskPostponeId
	 *            任务延期Id
	 * @param taskListId
	 *            任务id
	 * @param traceComment
	 *            批复内容
	 * @param passFlg
	 *            通过标志
	 * @param attachmentList
	 *            附件列表
	 * @param date
	 *            日期
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject traceDelayTask(String taskPostponeId, String taskListId, String traceComment, Integer passFlg,
			String attachmentList, String date, String otherData) {
		JSONObject requestJson = null;
		
		try
		{
			// Identifies the delay entry by taskPostponeId alongside taskListId; passFlg is
			// unboxed to int, so a null flag ends in a null return instead of a request.
			requestJson = super.getSoapResponse(
					"traceDelayTask", true, 
					new ServiceDataObjectModel("taskPostponeId", taskPostponeId),
					new ServiceDataObjectModel("taskListId", taskListId),
					new ServiceDataObjectModel("traceComment", traceComment),
					new ServiceDataObjectModel("passFlg", passFlg.intValue()),
					new ServiceDataObjectModel("attachmentList", attachmentList),
					new ServiceDataObjectModel("date", date),
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
	}

	
	/**
	 * 结束任务.
	 * 
	 * @param taskListId
	 *            任务id
	 * @param overContent
	 *            完成内容
	 * @param attachmentList
	 *            附件列表
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject overTask(String taskListId, String overContent, String attachmentList, String otherData) {
		JSONObject requestJson = null;
		
		try
		{
			// overTask carries closing content and attachments, while finishTask sends only the
			// task id and otherData; they are separate operations.
			requestJson = super.getSoapResponse(
					"overTask", true, 
					new ServiceDataObjectModel("taskListId", taskListId),
					new ServiceDataObjectModel("overContent", overContent),
					new ServiceDataObjectModel("attachmentList", attachmentList),
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
	}

	
	/**
	 * 保存任务点评内容.
	 * 
	 * @param assessmentContent
	 *            点评内容
	 * @param checkNum
	 *            评价分值
	 * @param taskListId
	 *            任务id
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject saveTaskAssessment(String assessmentContent, String checkNum, String taskListId, String otherData) {
		JSONObject requestJson = null;
		
		try
		{
			// Takes taskListId third rather than first, unlike the other task calls, so callers
			// must mind the argument order; checkNum is sent as a String.
			requestJson = super.getSoapResponse(
					"saveTaskAssessment", true, 
					new ServiceDataObjectModel("assessmentContent", assessmentContent),
					new ServiceDataObjectModel("checkNum", checkNum),
					new ServiceDataObjectModel("taskListId", taskListId),
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
	}

	
	/**
	 * 接受任务.
	 * 
	 * @param taskListId
	 *            任务id
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject receiveTask(String taskListId, String otherData) {
		JSONObject requestJson = null;
		
		try
		{
			// receiveTask, finishTask and getTaskListDetail send identical payloads (taskListId
			// and otherData), so the operation name alone decides which action the server
			// performs.
			requestJson = super.getSoapResponse(
					"receiveTask", true, 
					new ServiceDataObjectModel("taskListId", taskListId),
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
	}

	
	/**
	 * 获取任务类型列表.
	 * 
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject getTaskCategoryList(String otherData) {
		JSONObject requestJson = null;
		
		try
		{
			// Like the participant lookups, the category, parent-task and rank-menu lists send
			// only otherData, the value every method here passes last.
			requestJson = super.getSoapResponse(
					"getTaskCategoryList", true, 
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
	}

	
	/**
	 * 获取父任务列表.
	 * 
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject getParentTask(String otherData) {
		JSONObject requestJson = null;
		
		try
		{
			requestJson = super.getSoapResponse(
					"getParentTask", true, 
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
	}

	
	/**
	 * 保存新建（修改）部分任务信息.
	 * 
	 * @param taskId
	 *            任务id
	 * @param keywords
	 *            关键字
	 * @param categoryId
	 *            任务类型
	 * @param beginDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @param performerId
	 *            参与人
	 * @param monitorId
	 *            监控人
	 * @param referenceId
	 *            参阅人
	 * @param title
	 *            任务主题
	 * @param content
	 *            内容
	 * @param attachmentList
	 *            附件列表
	 * @param parentTaskId
	 *            父任务id
	 * @param importantFlg
	 *            重要等级
	 * @param needAssessmentTraceFlg
	 *            评价是否必须
	 * @param needAssessmentFlg
	 *            评价是否必须
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject saveTaskList(String taskId, String keywords, String categoryId, String beginDate, String endDate,
			String performerId, String monitorId, String referenceId, String title, String content, String attachmentList,
			String parentTaskId, String importantFlg, Integer needAssessmentTraceFlg, Integer needAssessmentFlg, String otherData) {
		
		JSONObject requestJson = null;
		
		try
		{
			// Sends sixteen named values; needAssessmentTraceFlg and needAssessmentFlg are the
			// only Integers and are unboxed, so either being null ends in a null return.
			requestJson = super.getSoapResponse(
					"saveTaskList", true, 
					new ServiceDataObjectModel("taskId", taskId),
					new ServiceDataObjectModel("keywords", keywords),
					new ServiceDataObjectModel("categoryId", categoryId),
					new ServiceDataObjectModel("beginDate", beginDate),
					new ServiceDataObjectModel("endDate", endDate),
					new ServiceDataObjectModel("performerId", performerId),
					new ServiceDataObjectModel("monitorId", monitorId),
					new ServiceDataObjectModel("referenceId", referenceId),
					new ServiceDataObjectModel("title", title),
					new ServiceDataObjectModel("content", content),
					new ServiceDataObjectModel("attachmentList", attachmentList),
					new ServiceDataObjectModel("parentTaskId", parentTaskId),
					new ServiceDataObjectModel("importantFlg", importantFlg),
					new ServiceDataObjectModel("needAssessmentTraceFlg", needAssessmentTraceFlg.intValue()),
					new ServiceDataObjectModel("needAssessmentFlg", needAssessmentFlg.intValue()),
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
	}

	
	/**
	 * 获取重要等级选择列表.
	 * 
	 * @param otherData
	 *            记录最后一次访问的任务
	 */
	public JSONObject getTaskRankMenuList(String otherData) {
		JSONObject requestJson = null;
		
		try
		{
			requestJson = super.getSoapResponse(
					"getTaskRankMenuList", true, 
					new ServiceDataObjectModel("otherData", otherData));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return requestJson;
	}

}
