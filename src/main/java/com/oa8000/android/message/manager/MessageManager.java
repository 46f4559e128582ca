/*
 * Turns MessageService replies into models for the message screens, and passes workflow replies to
 * TraceManager for conversion. Each method makes one service call and returns null when the call
 * returns null or its "info" value cannot be parsed. Simple actions return the raw info text
 * through getInfo. getMsgList also records the reply's last page number in msgTotalPage, which
 * callers read afterwards through getMsgTotalPage. Message JSON from lists, from single messages
 * and from workflow messages all passes through toMsgInfoItem.
 */
package com.oa8000.android.message.manager;

import android.content.Context;

import com.oa8000.android.common.manager.BaseManager;
import com.oa8000.android.menu.manager.MenuManager;
import com.oa8000.android.message.model.MessageItemModel;
import com.oa8000.android.message.model.MsgInfoModel;
import com.oa8000.android.message.model.MsgReadRecordModel;
import com.oa8000.android.message.service.MessageService;
import com.oa8000.android.trace.manager.TraceManager;
import com.oa8000.android.trace.model.TraceFreeStepModel;
import com.oa8000.android.trace.model.TraceResultModel;
import com.oa8000.android.util.OaBaseTools;
import com.oa8000.android.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心的业务：调用MessageService，把结果转换为model；失败时返回null
 */
public class MessageManager extends BaseManager {
	private MessageService messageService;
	private TraceManager traceManager;
	// 消息列表的总页数
	private int msgTotalPage;

	public MessageManager(Context context) {
		if (messageService == null) {
			messageService = new MessageService();
		}
		traceManager = new TraceManager();
		this.mContext = context;
	}

	public int getMsgTotalPage() {
		return msgTotalPage;
	}

	/**
	 * 模块的配置（needTitleFlg、ccMarkFlg等，"1"为有效）
	 */
	public HashMap<String, String> getMsgConfig(String msgType) {
		JSONObject result = messageService.getMsgConfig(msgType);
		if (result == null) {
			return null;
		}
		HashMap<String, String> configMap = new HashMap<String, String>();
		try {
			JSONObject info = new JSONObject(Util.getJasonValue(result, "info", "{}"));
			// Every key of info is copied as text. For example, {"needTitleFlg":"1"} becomes the
			// map entry needTitleFlg → "1".
			Iterator<String> keys = info.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				configMap.put(key, Util.getJasonValue(info, key, ""));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return configMap;
	}

	/**
	 * 消息列表（一页）
	 * 
	 * @param msgCategoryType "1"：收件；"0"：发件
	 */
	public List<MsgInfoModel> getMsgList(String msgType, String msgCategoryType, int pageNum, String searchModel, String orderName,
			String orderType) {
		// The page number is sent as text, and the final empty string is otherData.
		JSONObject result = messageService.getMsgList(msgType, msgCategoryType, pageNum + "", searchModel, orderName, orderType, "");
		if (result == null) {
			return null;
		}
		List<MsgInfoModel> msgList = new ArrayList<MsgInfoModel>();
		try {
			JSONObject info = new JSONObject(Util.getJasonValue(result, "info", "{}"));
			// msgTotalPage is updated before the entries are parsed, so it changes even when a
			// later entry makes the whole call return null.
			msgTotalPage = Integer.parseInt(Util.getJasonValue(info, "lastPageNumber", "0"));
			JSONArray searchList = new JSONArray(Util.getJasonValue(info, "searchList", "[]"));
			for (int i = 0; i < searchList.length(); i++) {
				msgList.add(toMsgInfoItem(searchList.getJSONObject(i)));
			}
		} catch (Exception e) {
			// The catch covers Exception, not only JSONException, so a non-numeric lastPageNumber
			// also ends in a null list.
			e.printStackTrace();
			return null;
		}
		return msgList;
	}

	/**
	 * 查看消息
	 */
	public MsgInfoModel getMsgInfo(String msgId, String link, int senderFlg, String otherData) {
		return toMsgInfo(messageService.getMsgInfo(msgId, link, senderFlg, otherData));
	}

	/**
	 * 回复、全部回复、转发时的消息（收件人、标题、内容已按操作准备好）
	 * 
	 * @param type "0"回复、"1"全部回复、"2"转发
	 */
	public MsgInfoModel replyMsg(String msgId, String type) {
		return toMsgInfo(messageService.replyMsg(msgId, type, ""));
	}

	/**
	 * 发送消息（收件人等为";"分隔的ID）；内容为HTML时用sendMsg，否则用sendMsgForPhone
	 * 
	 * @param tracePathIndexId 沿此流程路径发送（为空时不走流程）
	 * @return 成功时含新消息的msgId
	 */
	public HashMap<String, Object> sendMsg(int type, String upFile, String title, String content, String receiver, String cc, String bcc,
			String picAttchmentAry, int important, int needReply, String tracePathIndexId, boolean htmlFlag) {
		// The message fields travel as one JSON string in otherData, and commentary is always 0.
		JSONObject otherData = new JSONObject();
		try {
			otherData.put("receiver", receiver);
			otherData.put("cc", cc);
			otherData.put("bcc", bcc);
			otherData.put("msgTitle", title);
			// Only the content is Base64-encoded before sending; the title and recipients go as
			// plain text.
			otherData.put("msgContent", OaBaseTools.encodeBase64StringForCS(content));
			otherData.put("importance", important);
			otherData.put("needReply", needReply);
			otherData.put("commentary", 0);
			// An empty path ID leaves the key out, so the message is sent without following a
			// workflow path.
			if (!"".equals(tracePathIndexId)) {
				otherData.put("tracePathIndexId", tracePathIndexId);
			}
		} catch (JSONException e) {
			// A JSONException is only printed, and the send still goes ahead with the keys added
			// so far.
			e.printStackTrace();
		}
		JSONObject result;
		// htmlFlag picks the service call; both calls receive the same arguments.
		if (htmlFlag) {
			result = messageService.sendMsg(true, upFile, picAttchmentAry, type, otherData.toString());
		} else {
			result = messageService.sendMsgForPhone(true, upFile, picAttchmentAry, type, otherData.toString());
		}
		if (result == null) {
			return null;
		}
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		// The map holds a single key, msgId, whose value is the reply's info text.
		resultMap.put("msgId", Util.getJasonValue(result, "info", ""));
		return resultMap;
	}

	/**
	 * 沿流程路径发送（msgJson为消息界面做好的otherData）
	 * 
	 * @param userIdList 需要选人的路径中选择的人（";"分隔）
	 */
	public TraceFreeStepModel sendMsgByTracePath(int type, String attachmentAry, String picAttchmentAry, String msgJson, String tracePathIndexId,
			String userIdList) {
		String otherData = msgJson;
		try {
			// The path and the chosen users are added to the screen's JSON. If msgJson cannot be
			// parsed, the original string is sent unchanged.
			otherData = new JSONObject(msgJson).put("tracePathIndexId", tracePathIndexId).put("traceUserIdList", userIdList).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This always uses sendMsgForPhone, whatever the content type, and TraceManager turns the
		// reply into the next-step model.
		return traceManager.getTraceFreeStepModel(messageService.sendMsgForPhone(true, attachmentAry, picAttchmentAry, type, otherData));
	}

	/**
	 * 删除
	 * 
	 * @param senderFlg true：发件
	 */
	public String deleteMsgList(String msgIdList, boolean senderFlg) {
		return getInfo(messageService.deleteMsgList(msgIdList, senderFlg, ""));
	}

	/**
	 * 归档
	 * 
	 * @param receiveFlg "1"：收件；"0"：发件
	 */
	public String archiveMsg(String msgIdList, int msgType, String receiveFlg) {
		// The receive or send side is wrapped as JSON, for example {"receiveFlg":"1"}, and passed
		// as otherData.
		JSONObject otherData = new JSONObject();
		try {
			otherData.put("receiveFlg", receiveFlg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getInfo(messageService.archiveMsg(msgIdList, msgType, otherData.toString()));
	}

	public String saveStarMsg(String msgIdList) {
		return getInfo(messageService.saveStarMsg(msgIdList, ""));
	}

	public String cancelStarMsg(String msgIdList) {
		return getInfo(messageService.cancelStarMsg(msgIdList, ""));
	}

	/**
	 * 设为已读
	 */
	public String setReadFlg(String msgIdList) {
		return getInfo(messageService.setReadFlg(msgIdList, ""));
	}

	/**
	 * 阅读记录
	 */
	public List<MsgReadRecordModel> getMsgViewList(String msgId, String otherData) {
		JSONObject result = messageService.getMsgViewList(msgId, otherData);
		if (result == null) {
			return null;
		}
		List<MsgReadRecordModel> recordList = new ArrayList<MsgReadRecordModel>();
		try {
			JSONArray info = new JSONArray(Util.getJasonValue(result, "info", "[]"));
			for (int i = 0; i < info.length(); i++) {
				JSONObject record = info.getJSONObject(i);
				recordList.add(new MsgReadRecordModel(Util.getJasonValue(record, "userName", ""), Util.getJasonValue(record, "readTime", "")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return recordList;
	}

	/**
	 * 消息模块列表中类型为msgType的模块
	 */
	public MessageItemModel getMsgModuleItem(int msgType) {
		// The module list is fetched again through MenuManager on each call, and null is returned
		// when nothing matches.
		for (MessageItemModel item : new MenuManager().getMainMessageList()) {
			// Types are compared as text, so 3 matches "3" but not "03".
			if ((msgType + "").equals(item.getModuleType())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 流程消息：message（MsgInfoModel）、trace（TraceModel）、同意和反对按钮的文字（yesButtonShow、noButtonShow）
	 */
	public HashMap<String, Object> getTraceMsgTypeContent(String msgId) {
		JSONObject result = messageService.getTraceMsgTypeContent(msgId);
		if (result == null) {
			return null;
		}
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		try {
			JSONObject info = new JSONObject(Util.getJasonValue(result, "info", "{}"));
			// getJSONObject throws when "message" or "trace" is missing, so a reply lacking either
			// yields null for the whole map.
			dataMap.put("message", toMsgInfoItem(info.getJSONObject("message")));
			dataMap.put("trace", traceManager.getTraceModel(info.getJSONObject("trace")));
			dataMap.put("yesButtonShow", Util.getJasonValue(info, "yesButtonShow", ""));
			dataMap.put("noButtonShow", Util.getJasonValue(info, "noButtonShow", ""));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return dataMap;
	}

	/**
	 * 流程：结束
	 */
	public TraceFreeStepModel sendMsgForTraceByActFinish(String attachmentAry, String picAttchmentAry, String type, String otherData, String msgId,
			String otherData2) {
		// The service takes otherData, then msgId, then otherData2, in this order.
		return traceManager.getTraceFreeStepModel(messageService.sendMsgForTraceByActFinish(attachmentAry, picAttchmentAry, type, otherData, msgId,
				otherData2));
	}

	/**
	 * 流程：同意（state 0）、不同意（1）等
	 */
	public TraceFreeStepModel sendMsgForTraceBySaveTrace(String attachmentAry, String picAttchmentAry, String type, String state, String otherData,
			String msgId, String otherData2) {
		// The state argument moves from before otherData in this signature to after msgId in the
		// service call.
		return traceManager.getTraceFreeStepModel(messageService.sendMsgForTraceBySaveTrace(attachmentAry, picAttchmentAry, type, otherData, msgId,
				state, otherData2));
	}

	/**
	 * 流程：加签（addTraceMethod：before、after）
	 */
	public TraceResultModel sendMsgForTraceByAddPerson(String attachmentAry, String picAttchmentAry, String type, String otherData, String msgId,
			String addUserIdList, String jqCategory, String addTraceMethod, String otherData2) {
		// Each step-selection reply is converted by TraceManager into a TraceResultModel, rather
		// than the next-step model used by the finish and approve calls.
		return traceManager.getTraceResultModel(messageService.sendMsgForTraceByAddPerson(attachmentAry, picAttchmentAry, type, otherData, msgId,
				addUserIdList, jqCategory, addTraceMethod, otherData2));
	}

	/**
	 * 流程：选择下一步的人
	 */
	public TraceResultModel sendMsgForTraceBySelectUser(String attachmentAry, String picAttchmentAry, String type, String otherData, String msgId,
			String selectUserId, String otherData2, String nextStepMap) {
		return traceManager.getTraceResultModel(messageService.sendMsgForTraceBySelectUser(attachmentAry, picAttchmentAry, type, otherData, msgId,
				selectUserId, otherData2, nextStepMap));
	}

	/**
	 * 流程：选择下一步（分支、并发）
	 */
	public TraceResultModel sendMsgForTraceBySelectStep(String attachmentAry, String picAttchmentAry, String type, String otherData, String msgId,
			String selectedSteps, String otherData2) {
		return traceManager.getTraceResultModel(messageService.sendMsgForTraceBySelectStep(attachmentAry, picAttchmentAry, type, otherData, msgId,
				selectedSteps, otherData2));
	}

	/**
	 * 流程：选择下一步的角色
	 */
	public TraceResultModel sendMsgForTraceBySelectRole(String attachmentAry, String picAttchmentAry, String type, String otherData, String msgId,
			String roleId, String otherData2) {
		return traceManager.getTraceResultModel(messageService.sendMsgForTraceBySelectRole(attachmentAry, picAttchmentAry, type, otherData, msgId,
				roleId, otherData2));
	}

	/**
	 * 流程：自由步骤（下一审批人，是否会签）
	 */
	public TraceResultModel sendMsgForTraceBySelectFree(String attachmentAry, String picAttchmentAry, String type, String otherData, String msgId,
			String traceUserId, String isAndMode, String otherData2) {
		// All parameters are Strings, so the two sendMsgForTraceBySelectFree overloads are told
		// apart only by their count, eight here and nine below.
		return traceManager.getTraceResultModel(messageService.sendMsgForTraceBySelectFree(attachmentAry, picAttchmentAry, type, otherData, msgId,
				traceUserId, isAndMode, otherData2));
	}

	/**
	 * 流程：自由步骤（旧版服务器：路径名、下一审批人、动作）
	 */
	public TraceResultModel sendMsgForTraceBySelectFree(String attachmentAry, String picAttchmentAry, String type, String otherData, String msgId,
			String pathTitle, String traceUserId, String traceActionDictId, String otherData2) {
		// This version sends pathTitle and traceActionDictId in place of isAndMode.
		return traceManager.getTraceResultModel(messageService.sendMsgForTraceBySelectFree(attachmentAry, picAttchmentAry, type, otherData, msgId,
				pathTitle, traceUserId, traceActionDictId, otherData2));
	}

	/**
	 * 流程：退回到步骤orderId；成功时为"success;信息"，否则为服务器的信息，失败时为null
	 */
	public String sendMsgForTraceByBackStep(String attachmentAry, String picAttchmentAry, String type, String otherData, String msgId,
			String orderId, String otherData2) {
		// The result comes back through getInfo as raw text, not converted into a model.
		return getInfo(messageService.sendMsgForTraceByBackStep(attachmentAry, picAttchmentAry, type, otherData, msgId, orderId, otherData2));
	}

	/**
	 * Keeps null as the failure signal. Otherwise it returns the info text, which is "" when that
	 * key is absent.
	 */
	private static String getInfo(JSONObject result) {
		return result == null ? null : Util.getJasonValue(result, "info", "");
	}

	/**
	 * 结果的info（消息）转换为MsgInfoModel
	 */
	private static MsgInfoModel toMsgInfo(JSONObject result) {
		// Returns null both for a failed call and for info that cannot be parsed as an object.
		if (result == null) {
			return null;
		}
		try {
			return toMsgInfoItem(new JSONObject(Util.getJasonValue(result, "info", "{}")));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Missing keys become "" for strings, 0 through optInt and false through optBoolean. The same
	 * conversion serves list entries, single messages and workflow messages.
	 */
	private static MsgInfoModel toMsgInfoItem(JSONObject json) {
		MsgInfoModel info = new MsgInfoModel();
		info.setId(Util.getJasonValue(json, "msgId", ""));
		info.setType(json.optInt("msgType"));
		// moduleName alone falls back to null instead of "".
		info.setModuleName(Util.getJasonValue(json, "moduleName", null));
		info.setTitle(Util.getJasonValue(json, "msgTitle", ""));
		info.setSender(Util.getJasonValue(json, "sender", ""));
		info.setTime(Util.getJasonValue(json, "sendTime", ""));
		info.setReceiver(Util.getJasonValue(json, "receiver", ""));
		info.setReceiverId(Util.getJasonValue(json, "receiverId", ""));
		info.setCc(Util.getJasonValue(json, "cc", ""));
		info.setCcId(Util.getJasonValue(json, "ccId", ""));
		info.setBcc(Util.getJasonValue(json, "bcc", ""));
		info.setBccId(Util.getJasonValue(json, "bccId", ""));
		info.setContent(Util.getJasonValue(json, "msgContent", ""));
		info.setImgUrl(Util.getJasonValue(json, "imgUrl", ""));
		info.setImportant(json.optInt("importance"));
		info.setNeedReply(json.optInt("needReply"));
		// The attachments and pictures arrive as JSON array strings, with "[]" giving empty lists.
		info.setAttachments(Util.getFileListByJSONStr(Util.getJasonValue(json, "attachmentAry", "[]")));
		info.setPicImageList(Util.getFileListByJSONStr(Util.getJasonValue(json, "picAttchmentAry", "[]")));
		info.setHtmlFlag(json.optBoolean("htmlFlag"));
		info.setReplyFlg(json.optBoolean("replyFlg"));
		info.setRevertFlg(json.optBoolean("revertFlg"));
		info.setSystemSend(json.optBoolean("systemSend"));
		info.setReadFlg(json.optBoolean("readFlg"));
		info.setTraceFlg(json.optBoolean("traceFlg"));
		// The star and concern booleans are stored as "true" or "false" text, which
		// MessageShowList compares against "true".
		info.setIsStarFlg(String.valueOf(json.optBoolean("starFlg")));
		info.setIsConcernFlg(String.valueOf(json.optBoolean("concernFlg")));
		return info;
	}
}
