/*
 * Wraps chat, group and chat address-book operations as SOAP calls. Each public method packs its
 * arguments into named ServiceDataObjectModel pairs and passes them to the inherited
 * getSoapResponse, together with an operation name and a boolean flag. The class keeps no fields
 * and sets no order in which its methods must be called. Every method returns the JSONObject from
 * that call, or null if it throws: each catches Exception, prints the stack trace and returns a
 * result variable that was never assigned.
 */
package com.oa8000.android.chat.service;

import com.oa8000.android.service.BaseService;
import com.oa8000.android.service.model.ServiceDataObjectModel;

import org.json.JSONObject;

/**
 * 聊天 / 讨论组
 * 
 */
public class ChatService extends BaseService {

	/**
	 * 保存个人通讯设置
	 * 
	 * @param acceptNotificationFlg
	 * @param ringNotificationFlg
	 * @param groupRemindFlg
	 * @param acceptChatFromWapFlg
	 * @param acceptChatFromClientFlg
	 * @param otherData
	 * @return
	 */
	public JSONObject saveChatSetting(boolean acceptNotificationFlg,
			boolean ringNotificationFlg, boolean groupRemindFlg,
			boolean acceptChatFromWapFlg, boolean acceptChatFromClientFlg,
			String otherData) {
		// Stays null unless getSoapResponse returns normally, so callers must handle a null
		// result.
		JSONObject obj = null;
		try {
			// The operation name is "saveChatSetup", not the method's name. Each boolean is sent
			// as the string "1" for true or "0" for false, so passing (true, false, …) gives
			// acceptNotificationFlg="1" and ringNotificationFlg="0".
			obj = super.getSoapResponse("saveChatSetup", true,
					new ServiceDataObjectModel("acceptNotificationFlg",
							acceptNotificationFlg ? "1" : "0"),
					new ServiceDataObjectModel("ringNotificationFlg",
							ringNotificationFlg ? "1" : "0"),
					new ServiceDataObjectModel("groupRemindFlg",
							groupRemindFlg ? "1" : "0"),
					new ServiceDataObjectModel("acceptChatFromWapFlg",
							acceptChatFromWapFlg ? "1" : "0"),
					new ServiceDataObjectModel("acceptChatFromClientFlg",
							acceptChatFromClientFlg ? "1" : "0"),
					new ServiceDataObjectModel("otherData", otherData));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any exception from the SOAP call ends up here as a null return rather than being
		// rethrown.
		return obj;
	}

	/**
	 * 返回用户自定义群组
	 * 
	 * @param otherData
	 * @return
	 */
	public JSONObject getGroupList(String otherData) {
		JSONObject obj = null;
		try {
			obj = super.getSoapResponse(
					"getGroupList",
					true,
					new ServiceDataObjectModel("otherData",
							otherData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 得到讨论组
	 * 
	 * @param otherData
	 * @return
	 */
	public JSONObject getDiscussionGroupList(String otherData) {
		JSONObject obj = null;
		try {
			// userId and deptId are always sent as empty strings, so only otherData varies between
			// calls.
			obj = super.getSoapResponse(
					"getDiscussionGroupList",
					true,
					new ServiceDataObjectModel("userId",""),
					new ServiceDataObjectModel("deptId",""),
					new ServiceDataObjectModel("otherData",
							otherData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	
    /**
     * 上传图片文件
     * @param bytes 图片流
     * @param senderId 发送者Id
     * @param receiverId 接收者Id
     * @param groupId  接收群组Id
     * @param type 1 1人对1人 、2群聊 、4讨论组聊天
     * @param voiceLength 音频长度
     * @param clientId clientId
     * @return
     */
    public JSONObject uploadImageFileForWapChat(byte[] bytes,
			String senderId,
			String receiverId, 
			String groupId,
			String type,
			String voiceLength,
			String clientId) {
		JSONObject obj = null;
		try {
			// Uses flag false, as sendLocationForChat does, where the other operations here pass
			// true. The raw byte array goes into the model unchanged, and the operation is
			// uploadFileForWapChat. By the documented type codes, a one-to-one message would pass
			// "1", a group chat "2" and a discussion-group chat "4".
			obj = super.getSoapResponse("uploadFileForWapChat",false,
					new ServiceDataObjectModel("bytes", bytes),
					new ServiceDataObjectModel("senderId", senderId),
					new ServiceDataObjectModel("receiverId", receiverId),
					new ServiceDataObjectModel("groupId", groupId),
					new ServiceDataObjectModel("type", type),
					new ServiceDataObjectModel("voiceLength", voiceLength),
					new ServiceDataObjectModel("clientId", clientId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return obj;

	}
    
    
    /**
     * 获取组成员
     * 
     * @param groupId
     *            组ID
     * @param otherData
     *            可以传ukey
     * @return
     */
    public JSONObject getGroupUserList(String groupId, String otherData){
    	
    	JSONObject obj = null;
		try {
			obj = super.getSoapResponse("getGroupUserList",
					true, new ServiceDataObjectModel("groupId", groupId),
					new ServiceDataObjectModel("otherData", otherData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
    }
    
    
    /**
     * 创建讨论组
     * @param groupName
     * @return
     */
    public JSONObject addDiscussionGroup(String groupName){
    	
    	JSONObject obj = null;
		try {
			// Only the name comes from the caller. otherData is fixed to an empty string, as it
			// also is in addMoreUserInUserGroup, renameUserGroup and removeGroupUser.
			obj = super.getSoapResponse("addDiscussionGroup",
					true, new ServiceDataObjectModel("groupName", groupName),
					new ServiceDataObjectModel("otherData", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
    	
    }
    
    /**
     * 增加用户
     * @param userIdList 讨论组人员列表
     * @param groupId 讨论组ID
     * @return
     */
    public JSONObject addMoreUserInUserGroup(String userIdList,String groupId){
    	JSONObject obj = null;
		try {
			// userIdList is one string and is sent as given. Any splitting into separate users
			// happens outside this method.
			obj = super.getSoapResponse("addMoreUserInUserGroup",
					true, new ServiceDataObjectModel("userIdList", userIdList),
					new ServiceDataObjectModel("groupId", groupId),
					new ServiceDataObjectModel("otherData", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
    }
    
    /**
     * 群组改名
     * @param groupId 讨论组Id
     * @param groupName 讨论组名字
     * @return
     */
    public JSONObject renameUserGroup(String groupId,String groupName){
    	JSONObject obj = null;
		try {
			obj = super.getSoapResponse("renameUserGroup",
					true, new ServiceDataObjectModel("groupId", groupId),
					new ServiceDataObjectModel("groupName", groupName),
					new ServiceDataObjectModel("otherData", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
    }
    
    /**
     * 移除组成员
     * @param userId
     * @param groupId
     * @return
     */
    public JSONObject removeGroupUser(String userId,String groupId){
    	JSONObject obj = null;
		try {
			// Sends exactly one userId per call, so removing several members means calling this
			// once for each.
			obj = super.getSoapResponse("removeGroupUser",
					true, new ServiceDataObjectModel("userId", userId),
					new ServiceDataObjectModel("groupId", groupId),
					new ServiceDataObjectModel("otherData", "")
					);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
    	
    }
    
    /**
     * 发送地图
     * @param senderId 发送者Id
     * @param receiverId 接收者Id
     * @param groupId 组ID
     * @param longAndLan 经度和纬度
     * @param location 具体位置
     * @param clientId clientId
     * @return
     */
    public JSONObject sendLocationForChat(String senderId,
    		String receiverId,
    		String groupId,
    		String longAndLan,
    		String location,
    		String clientId){
    	JSONObject obj = null;
    	try {
			// Latitude and longitude travel together in the single longAndLan string, and the
			// place description goes separately in location.
			obj = super.getSoapResponse("sendLocationForChat",false, new ServiceDataObjectModel("senderId", senderId),
					new ServiceDataObjectModel("receiverId", receiverId),
					new ServiceDataObjectModel("groupId", groupId),
					new ServiceDataObjectModel("longAndLan", longAndLan),
					new ServiceDataObjectModel("location", location),
					new ServiceDataObjectModel("clientId", clientId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
    }
    

    /**
	 * 根据类型获取通讯录
	 * 
	 * @return
	 */
	public JSONObject fetchChatAddressDetail(int showType) {
		// No line changes this value, so every request sends an empty dateString.
		String date = "";

		JSONObject obj = null;
		try {
			// String concatenation turns showType into its decimal text, so 3 is sent as "3".
			// otherData is fixed to "chat".
			obj = super.getSoapResponse("getAddress", true,
					new ServiceDataObjectModel("type", showType + ""),
					new ServiceDataObjectModel("dateString", date),
					new ServiceDataObjectModel("otherData", "chat"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}
	
	/**
     * 根据部门ID获取通讯录
     * 
     * @param category
     *            :未知内容
     * @param searchModelList
     *            ：查询条件，可以是部门ID或用户ID，如果有多个，接口会把多个查询结果合并到一起
     * @return
     */
    public JSONObject getChatAddressListByDeptId(Integer category,String searchModelList){
    	JSONObject obj = null;
    	try {
			// Unlike the other calls, category is passed as an int rather than a string. A null
			// category makes intValue() throw NullPointerException; the catch below handles it,
			// and the method returns null.
			obj = super.getSoapResponse("getAddressListByDeptId",true, 
						new ServiceDataObjectModel("category", category.intValue()),
							new ServiceDataObjectModel("searchModelList",searchModelList),
					        new ServiceDataObjectModel("otherData", "chat"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
    }

}
