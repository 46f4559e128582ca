/*
 * Wraps the message module's remote operations. Each public method packs its arguments into named
 * ServiceDataObjectModel parameters, calls the inherited getSoapResponse with an operation name,
 * and casts the reply to JSONObject. Every method catches any exception, prints the stack trace
 * and returns null. A failed call, a null reply and a reply that is not a JSONObject therefore
 * look the same to the caller. The methods share no state and need no call order; several
 * overloads differ only in the operation they call or the parameter names they send.
 */
package com.oa8000.android.message.service;

import com.oa8000.android.App;
import com.oa8000.android.service.BaseService;
import com.oa8000.android.service.model.ServiceDataObjectModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息模块相关的Service类
 *
 */
public class MessageService extends BaseService {
	/**
	 * 获取消息列表
	 * @param msgType
	 * @param msgCategoryType
	 * @param pageNum
	 * @param searchModel
	 * @param orderName
	 * @param orderType
	 * @param otherData
	 * @return
	 */
	public JSONObject getMsgList(String msgType, String msgCategoryType,String pageNum, String searchModel,String orderName,String orderType,String otherData) {
		
		// Starts as null and stays null if anything inside the try throws; that null is the
		// caller's only sign of failure.
		JSONObject objBack = null;
		try {
			// Passes true as the second argument, as most methods here do; only getMsgViewList
			// passes false. The seven paging, search and ordering values go out exactly as given,
			// with no checks in this method.
			Object obj = super.getSoapResponse("getMsgList", true,new ServiceDataObjectModel("msgType", msgType),
					new ServiceDataObjectModel("msgCategoryType", msgCategoryType),
					new ServiceDataObjectModel("pageNum", pageNum),
					new ServiceDataObjectModel("searchModel", searchModel),
					new ServiceDataObjectModel("orderName", orderName),
					new ServiceDataObjectModel("orderType", orderType),
					new ServiceDataObjectModel("otherData", otherData));
			// A reply of any other type throws ClassCastException here, which the catch below
			// turns into a null result.
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	
	/**
	 * 获取消息信息
	 * @param msgId
	 * @param link
	 * @param senderFlg
	 * @param otherData
	 * @return
	 */
	public JSONObject getMsgInfo(String msgId, String link, Integer senderFlg, String otherData) {
		
		JSONObject objBack = null;
		try {
			// senderFlg.intValue() is evaluated before the call, so a null senderFlg throws
			// NullPointerException, skips the request and returns null. Here the flag is sent as
			// an int under its own name, unlike the two other getMsgInfo overloads.
			Object obj = super.getSoapResponse("getMsgInfo", true,new ServiceDataObjectModel("msgId", msgId),
					new ServiceDataObjectModel("link", link),
					new ServiceDataObjectModel("senderFlg", senderFlg.intValue()),
					new ServiceDataObjectModel("otherData", otherData));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	/**
	 * 消息查看对象列表
	 * @param msgId
	 * @param otherData
	 * @return
	 */
	public JSONObject getMsgViewList(String msgId,String otherData) {
		
		JSONObject objBack = null;
		try {
			// The only method in this class that passes false as the second getSoapResponse
			// argument; copying it as a template for another operation carries that difference
			// along.
			Object obj = super.getSoapResponse("getMsgViewList", false,new ServiceDataObjectModel("msgId", msgId),
					new ServiceDataObjectModel("otherData", otherData));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the catch, so it prints null on failure as well as the reply on success, to
		// standard output rather than a logger.
		System.out.println("service getMsgViewList result" + objBack);
		return objBack;
	}
	
	/**
	 * 归档消息
	 * @param msgIdList
	 * @param msgType
	 * @param otherData
	 * @return
	 */
	public JSONObject archiveMsg(String msgIdList, int msgType, String otherData) {
		
		JSONObject objBack = null;
		try {
			// msgType goes out as an int, while msgIdList is a single String, so the caller must
			// already have joined several ids into one value.
			Object obj = super.getSoapResponse("archiveMsg", true,new ServiceDataObjectModel("msgIdList", msgIdList),
					new ServiceDataObjectModel("msgType", msgType),
					new ServiceDataObjectModel("otherData", otherData));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	/**
	 * 设置消息阅读标记
	 * @param msgIdList
	 * @param otherData
	 * @return
	 */
	public JSONObject setReadFlg(String msgIdList, String otherData) {
		
		JSONObject objBack = null;
		try {
			// Only the ids and otherData are sent, with no flag value, so this call cannot itself
			// choose between read and unread.
			Object obj = super.getSoapResponse("setReadFlg", true,new ServiceDataObjectModel("msgIdList", msgIdList),
					new ServiceDataObjectModel("otherData", otherData));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	/**
	 * 删除消息列表
	 * @param msgIdList
	 * @param senderFlg
	 * @param otherData
	 * @return
	 */
	public JSONObject deleteMsgList(String msgIdList, boolean senderFlg, String otherData) {
		
		JSONObject objBack = null;
		try {
			// senderFlg travels as a boolean here; getMsgInfo instead sends its sender flag as an
			// int or inside otherData.
			Object obj = super.getSoapResponse("deleteMsgList", true,new ServiceDataObjectModel("msgIdList", msgIdList),
					new ServiceDataObjectModel("senderFlg", senderFlg),
					new ServiceDataObjectModel("otherData", otherData));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	/**
	 * 保存星标信件
	 * @param msgIdList
	 * @param otherData
	 * @return
	 */
	public JSONObject saveStarMsg(String msgIdList, String otherData) {
		
		JSONObject objBack = null;
		try {
			Object obj = super.getSoapResponse("saveStarMsg", true,new ServiceDataObjectModel("msgIdList", msgIdList),
					new ServiceDataObjectModel("otherData", otherData));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	/**
	 * 取消星标信件
	 * @param msgIdList
	 * @param otherData
	 * @return
	 */
	public JSONObject cancelStarMsg(String msgIdList, String otherData) {
		
		JSONObject objBack = null;
		try {
			// Identical to saveStarMsg except for the operation name, so the two requests have the
			// same shape.
			Object obj = super.getSoapResponse("cancelStarMsg", true,new ServiceDataObjectModel("msgIdList", msgIdList),
					new ServiceDataObjectModel("otherData", otherData));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	/**
	 * 发送信件或发送投票
	 * @param sendFlg
	 * @param upFile  附件，以attachmentAry传递
	 * @param picAttchmentAry
	 * @param type
	 * @param otherData
	 * @return resultJson 返回
	 */
	public JSONObject sendMsgForPhone(boolean sendFlg, String upFile , String picAttchmentAry, int type ,String otherData) {
		
		JSONObject objBack = null;
		try {
			// upFile is sent under the name attachmentAry, which is the name the request carries,
			// not the Java parameter name. sendMsg below builds the same five parameters and
			// differs only in the operation it calls.
			Object obj = super.getSoapResponse("sendMsgForPhone", true, new ServiceDataObjectModel("sendFlg", sendFlg),
																			new ServiceDataObjectModel("attachmentAry", upFile),
																			new ServiceDataObjectModel("picAttchmentAry", picAttchmentAry),
																			new ServiceDataObjectModel("type", type),
																			new ServiceDataObjectModel("otherData", otherData));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	/**
	 * 发送信件或发送投票
	 * @param sendFlg
	 * @param upFile  附件，以attachmentAry传递
	 * @param picAttchmentAry
	 * @param type
	 * @param otherData
	 * @return resultJson 返回
	 */
	public JSONObject sendMsg(boolean sendFlg, String upFile , String picAttchmentAry, int type ,String otherData) {
		
		JSONObject objBack = null;
		try {
			// Same payload as sendMsgForPhone, but aimed at the sendMsg operation; callers choose
			// the operation by choosing the method.
			Object obj = super.getSoapResponse("sendMsg", true, new ServiceDataObjectModel("sendFlg", sendFlg),
																			new ServiceDataObjectModel("attachmentAry", upFile),
																			new ServiceDataObjectModel("picAttchmentAry", picAttchmentAry),
																			new ServiceDataObjectModel("type", type),
																			new ServiceDataObjectModel("otherData", otherData));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	/**
	 * 发起多环节信件（自选环节）
	 * @param attachmentAry		附件属性集合对象
	 * @param picAttchmentAry	图片附件属性集合对象
	 * @param type
	 * @param otherData
	 * @param msgId
	 * @param selectedSteps	用户自选环节的相关属性
	 * @param otherData2
	 * @return resultJson 返回
	 */
	public JSONObject sendMsgForTraceBySelectStep(String attachmentAry, String picAttchmentAry, String type,String otherData,
											String msgId,String selectedSteps,String otherData2) {
		
		JSONObject objBack = null;
		try {
			// Here type is a String, although sendMsg takes an int. otherData and otherData2 are
			// separate values sent under separate names.
			Object obj = super.getSoapResponse("sendMsgForTraceBySelectStep", true, 
					new ServiceDataObjectModel("attachmentAry", attachmentAry),
					new ServiceDataObjectModel("picAttchmentAry", picAttchmentAry),
					new ServiceDataObjectModel("type", type),
					new ServiceDataObjectModel("otherData", otherData),
					new ServiceDataObjectModel("msgId", msgId),
					new ServiceDataObjectModel("selectedSteps", selectedSteps),
					new ServiceDataObjectModel("otherData2", otherData2));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	

	/**
	 * 发起流程环节（环节自由）
	 * @param attachmentAry 附件属性集合对象
	 * @param picAttchmentAry 图片附件属性集合对象
	 * @param type
	 * @param otherData
	 * @param msgId
	 * @param traceUserId  节点id
	 * @param isAndMode  是否需要会签
	 * @param otherData2
	 * @return resultJson 返回
	 */
	public JSONObject sendMsgForTraceBySelectFree(String attachmentAry, String picAttchmentAry, String type,String otherData,
			  String msgId,String traceUserId,String isAndMode,String otherData2 ) {

	JSONObject objBack = null;
	try {
		// This overload and the next both call sendMsgForTraceBySelectFree, and Java picks between
		// them by argument count. The eight-String form sends traceUserId and isAndMode; the
		// nine-String form sends pathTitle, traceUserId and traceActionDictId. A call with eight
		// or nine Strings always binds to exactly one of them.
		Object obj = super.getSoapResponse("sendMsgForTraceBySelectFree", true, 
				new ServiceDataObjectModel("attachmentAry", attachmentAry),
				new ServiceDataObjectModel("picAttchmentAry", picAttchmentAry),
				new ServiceDataObjectModel("type", type),
				new ServiceDataObjectModel("otherData", otherData),
				new ServiceDataObjectModel("msgId", msgId),
				new ServiceDataObjectModel("traceUserId",traceUserId ),
				new ServiceDataObjectModel("isAndMode",isAndMode ),
				new ServiceDataObjectModel("otherData2", otherData2 ));
		objBack = (JSONObject) obj;
	} catch (Exception e) {
		e.printStackTrace();
	}
	return objBack;
	
	}
	
	/**
	 * 发起流程环节（路径自由）
	 * @return resultJson 返回
	 */
	
	public JSONObject sendMsgForTraceBySelectFree(String attachmentAry,String picAttchmentAry,String type,
			String otherData,String msgId, String pathTitle,String traceUserId,String traceActionDictId,
			String otherData2) {
		
		JSONObject objBack = null;
		try {
			// Same operation as the eight-argument overload above. The two requests differ only in
			// their parameter names: pathTitle and traceActionDictId here, isAndMode there.
			Object obj = super.getSoapResponse("sendMsgForTraceBySelectFree", true, 
					new ServiceDataObjectModel("attachmentAry", attachmentAry),
					new ServiceDataObjectModel("picAttchmentAry", picAttchmentAry),
					new ServiceDataObjectModel("type", type),
					new ServiceDataObjectModel("otherData", otherData),
					new ServiceDataObjectModel("msgId", msgId),
					new ServiceDataObjectModel("pathTitle", pathTitle),
					new ServiceDataObjectModel("traceUserId", traceUserId),
					new ServiceDataObjectModel("traceActionDictId", traceActionDictId),
					new ServiceDataObjectModel("otherData2", otherData2));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	/**
	 * 发起流程环节（用户自选（不传环节id））
	 * @return resultJson 返回
	 */
	
	public JSONObject sendMsgForTraceBySelectUser(String attachmentAry, String picAttchmentAry,String type,
			String otherData,String msgId,String selectUserId,String otherData2,String nextStepMap) {
		
		JSONObject objBack = null;
		try {
			// nextStepMap is added after otherData2, whereas in the other trace methods otherData2
			// ends the parameter list.
			Object obj = super.getSoapResponse("sendMsgForTraceBySelectUser", true, 
					new ServiceDataObjectModel("attachmentAry", attachmentAry),
					new ServiceDataObjectModel("picAttchmentAry", picAttchmentAry),
					new ServiceDataObjectModel("type", type),
					new ServiceDataObjectModel("otherData", otherData),
					new ServiceDataObjectModel("msgId", msgId), 
					new ServiceDataObjectModel("selectUserId", selectUserId),
					new ServiceDataObjectModel("otherData2", otherData2),
					new ServiceDataObjectModel("nextStepMap", nextStepMap));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	/**
	 * 发起流程环节（用户自选（传角色id））
	 * @return resultJson 返回
	 */
	
	public JSONObject sendMsgForTraceBySelectRole(String attachmentAry, String picAttchmentAry,String type,
			String otherData,String msgId,String roleId,String otherData2) {
		
		JSONObject objBack = null;
		try {
			// roleId takes the place that selectUserId has in sendMsgForTraceBySelectUser, and no
			// nextStepMap is sent.
			Object obj = super.getSoapResponse("sendMsgForTraceBySelectRole", true, 
					new ServiceDataObjectModel("attachmentAry", attachmentAry),
					new ServiceDataObjectModel("picAttchmentAry", picAttchmentAry),
					new ServiceDataObjectModel("type", type),
					new ServiceDataObjectModel("otherData", otherData),
					new ServiceDataObjectModel("msgId", msgId), 
					new ServiceDataObjectModel("roleId", roleId),
					new ServiceDataObjectModel("otherData2", otherData2));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}

	
	/**
	 * 获取消息信息（含附件详情）
	 * @param msgId
	 * @param isEdit 作为SenderFlg传递
	 * @return msg info json
	 */
	public JSONObject getMsgInfo(String msgId,boolean isEdit) {		
		// Builds otherData as a JSON object holding only SenderFlg; for example, isEdit true
		// serializes to {"SenderFlg":true}.
		JSONObject jData = new JSONObject();
		JSONObject objBack = null;
		try {
			jData.put("SenderFlg", isEdit);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Kept in its own try, so a failure while filling jData still lets the request go out,
		// with {} as otherData.
		try {
			// Calls getMsgInfoWithAttachmentDetail rather than getMsgInfo, and always sends
			// App.BASE_DOMAIN as link, so callers of this overload cannot choose the link.
			Object obj = super.getSoapResponse("getMsgInfoWithAttachmentDetail", true,new ServiceDataObjectModel("msgId", msgId),
					new ServiceDataObjectModel("link", App.BASE_DOMAIN),
					new ServiceDataObjectModel("otherData", jData.toString()));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	
	/**
	 * 获取流转信息消息标题和内容
	 * @param msgId
	 * @return msg info json
	 */
	public JSONObject getTraceMsgTypeContent(String msgId) {
		JSONObject objBack = null;
		try {
			// msgId is the only parameter; unlike the other operations here, no otherData is sent.
			Object obj = super.getSoapResponse("getTraceMsgTypeContent", true,new ServiceDataObjectModel("msgId", msgId));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	
	
	/**
	 * 回复消息，信件
	 * @param msgId
	 * @param type
	 * @param otherData
	 * @return
	 */
	public JSONObject replyMsg(String msgId, String type, String otherData) {
		
		JSONObject objBack = null;
		try {
			// type is a String here, as in the trace methods, not an int as in sendMsg.
			Object obj = super.getSoapResponse("replyMsg", true,new ServiceDataObjectModel("msgId", msgId),
					new ServiceDataObjectModel("type", type),
					new ServiceDataObjectModel("otherData", otherData));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	
	
	
	
	
	/**
	 * 发起多环节信件（环节结束）
	 * @param attachmentAry		附件属性集合对象
	 * @param picAttchmentAry	图片附件属性集合对象
	 * @param type
	 * @param otherData
	 * @param msgId
	 * @param otherData2
	 * @return resultJson 返回
	 */
	public JSONObject sendMsgForTraceByActFinish(String attachmentAry, String picAttchmentAry, String type,String otherData,
											String msgId,String otherData2 ) {
		
		JSONObject objBack = null;
		try {
			// Same six parameters as sendMsgForTraceBySendTraceToFinished; only the operation name
			// differs.
			Object obj = super.getSoapResponse("sendMsgForTraceByActFinish", true, 
					new ServiceDataObjectModel("attachmentAry", attachmentAry),
					new ServiceDataObjectModel("picAttchmentAry", picAttchmentAry),
					new ServiceDataObjectModel("type", type),
					new ServiceDataObjectModel("otherData", otherData),
					new ServiceDataObjectModel("msgId", msgId),
					new ServiceDataObjectModel("otherData2", otherData2));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	/**
	 * 发起多环节信件（保存流程）
	 * @param attachmentAry		附件属性集合对象
	 * @param picAttchmentAry	图片附件属性集合对象
	 * @param type
	 * @param otherData
	 * @param msgId
	 * @param state
	 * @param otherData2
	 * @return resultJson 返回
	 */
	public JSONObject sendMsgForTraceBySaveTrace(String attachmentAry, String picAttchmentAry, String type,String otherData,
											String msgId,String state ,String otherData2) {
		
		JSONObject objBack = null;
		try {
			// state is passed through as a String with no check on its value.
			Object obj = super.getSoapResponse("sendMsgForTraceBySaveTrace", true, 
					new ServiceDataObjectModel("attachmentAry", attachmentAry),
					new ServiceDataObjectModel("picAttchmentAry", picAttchmentAry),
					new ServiceDataObjectModel("type", type),
					new ServiceDataObjectModel("otherData", otherData),
					new ServiceDataObjectModel("msgId", msgId),
					new ServiceDataObjectModel("state", state),
					new ServiceDataObjectModel("otherData2", otherData2));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	/**
	 * 发起多环节信件（退回上一步）
	 * @param attachmentAry		附件属性集合对象
	 * @param picAttchmentAry	图片附件属性集合对象
	 * @param type
	 * @param otherData
	 * @param msgId
	 * @param orderId   回退到流程哪一步
	 * @param otherData2
	 * @return resultJson 返回
	 */
	
	public JSONObject sendMsgForTraceByBackStep(String attachmentAry, String picAttchmentAry, String type,String otherData,
											String msgId ,String orderId, String otherData2) {
		
		JSONObject objBack = null;
		try {
			// orderId is sent as a String and is not checked in this method.
			Object obj = super.getSoapResponse("sendMsgForTraceByBackStep", true, 
					new ServiceDataObjectModel("attachmentAry", attachmentAry),
					new ServiceDataObjectModel("picAttchmentAry", picAttchmentAry),
					new ServiceDataObjectModel("type", type),
					new ServiceDataObjectModel("otherData", otherData),
					new ServiceDataObjectModel("msgId", msgId),
					new ServiceDataObjectModel("orderId", orderId),
					new ServiceDataObjectModel("otherData2", otherData2));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	
	/**
	 * 发起多环节信件（任意结束）
	 * @param attachmentAry		附件属性集合对象
	 * @param picAttchmentAry	图片附件属性集合对象
	 * @param type
	 * @param otherData
	 * @param msgId
	 * @param otherData2
	 * @return resultJson 返回
	 */
	
	public JSONObject sendMsgForTraceBySendTraceToFinished(String attachmentAry, String picAttchmentAry, String type,String otherData,
											String msgId,String otherData2) {
		
		JSONObject objBack = null;
		try {
			Object obj = super.getSoapResponse("sendMsgForTraceBySendTraceToFinished", true, 
					new ServiceDataObjectModel("attachmentAry", attachmentAry),
					new ServiceDataObjectModel("picAttchmentAry", picAttchmentAry),
					new ServiceDataObjectModel("type", type),
					new ServiceDataObjectModel("otherData", otherData),
					new ServiceDataObjectModel("msgId", msgId),
					new ServiceDataObjectModel("otherData2", otherData2));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}

	/**
	 * 发起多环节信件（加签）
	 * @param attachmentAry		附件属性集合对象
	 * @param picAttchmentAry	图片附件属性集合对象
	 * @param type
	 * @param otherData
	 * @param msgId
	 * @param addUserIdList		加签用户List
	 * @param jqCategory		是否会签
	 * @param addTraceMethod	加签方法
	 * @param otherData2
	 * @return resultJson 返回
	 */
	public JSONObject sendMsgForTraceByAddPerson(String attachmentAry, String picAttchmentAry, String type,String otherData,
											String msgId ,String addUserIdList,String jqCategory,
											String addTraceMethod, String otherData2) {
		
		JSONObject objBack = null;
		try {
			// addUserIdList, jqCategory and addTraceMethod each go out as a single String, so a
			// list of users must reach this method already serialized.
			Object obj = super.getSoapResponse("sendMsgForTraceByAddPerson", true, 
					new ServiceDataObjectModel("attachmentAry", attachmentAry),
					new ServiceDataObjectModel("picAttchmentAry",picAttchmentAry),
					new ServiceDataObjectModel("type", type),
					new ServiceDataObjectModel("otherData", otherData),
					new ServiceDataObjectModel("msgId", msgId),
					new ServiceDataObjectModel("addUserIdList", addUserIdList),
					new ServiceDataObjectModel("jqCategory", jqCategory),
					new ServiceDataObjectModel("addTraceMethod", addTraceMethod),
					new ServiceDataObjectModel("otherData2", otherData2));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	/**
	 * 获取消息模块主列表
	 * @return resultJson 返回
	 */
	public JSONObject getMainMessageList(){
		JSONObject objBack = null;
		try {
			// Calls the getMsgModuleList operation, whose name differs from this method's. It
			// sends an empty otherData and no other input.
			Object obj = super.getSoapResponse("getMsgModuleList", true,new ServiceDataObjectModel("otherData", ""));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	
	/**
	 * 获取消息信息
	 * @param msgId
	 * @param link
	 * @param senderFlg 作为otherData传递
	 * @return
	 */
	public JSONObject getMsgInfo(String msgId, String link, String senderFlg) {
		
		JSONObject objBack = null;
		try {
			// senderFlg is not sent under its own name; it fills the otherData slot. Its string
			// therefore replaces the otherData that the Integer overload sends next to a separate
			// senderFlg.
			Object obj = super.getSoapResponse("getMsgInfo", true,new ServiceDataObjectModel("msgId", msgId),
					new ServiceDataObjectModel("link", link),
					new ServiceDataObjectModel("otherData", senderFlg));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	/**
	 * 获取信件的权限配置信息
	 * @return resultJson 返回
	 */
	public JSONObject getMsgConfig(String msgTyp){
		JSONObject objBack = null;
		try {
			// The parameter name msgTyp is sent exactly as spelled, and otherData is always empty.
			Object obj = super.getSoapResponse("getMsgConfig", true,new ServiceDataObjectModel("msgTyp", msgTyp),
					new ServiceDataObjectModel("otherData", ""));
			// Prints the raw reply before the cast, so a reply that then fails the cast still
			// shows up in standard output.
			System.out.println("getMsgConfig : " + obj);
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	
	/**
	 * 获取信件自定义优先级列表
	 * @return resultJson 返回
	 */
	public JSONObject getMsgRankByUserDefined(String msgTyp){
		JSONObject objBack = null;
		try {
			// Same request shape as getMsgConfig, aimed at getMsgRankByUserDefined, without the
			// debug print.
			Object obj = super.getSoapResponse("getMsgRankByUserDefined", true,new ServiceDataObjectModel("msgTyp", msgTyp),
					new ServiceDataObjectModel("otherData", ""));
			objBack = (JSONObject) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objBack;
	}
	

	
}
