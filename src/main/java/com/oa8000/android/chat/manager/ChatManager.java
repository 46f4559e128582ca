package com.oa8000.android.chat.manager;

import android.content.Context;

import com.oa8000.android.App;
import com.oa8000.android.chat.model.ChatNewItemModel;
import com.oa8000.android.chat.service.ChatService;
import com.oa8000.android.common.manager.BaseManager;
import com.oa8000.android.contact.model.ContactModel;
import com.oa8000.android.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 聊天管理类.
 */
public class ChatManager extends BaseManager {
    private ChatService chatService;

    /**
     *  chatService定义.
     */
    public ChatManager() {
        // Fields are still null when this runs, so a new ChatService is always created.
        if (chatService == null) {
            chatService = new ChatService();
        }
    }
    /**
     * @param context
     *          context;
     */
    public ChatManager(Context context) {
        // this() runs first so chatService exists before mContext (from BaseManager) is set.
        this();
        this.mContext = context;
    }

    /**
     *
     * @param acceptNotificationFlg
     *            布尔.
     * @param ringNotificationFlg
     *            布尔.
     * @param groupRemindFlg
     *              布尔.
     * @param acceptChatFromWapFlg
     *             布尔.
     * @param acceptChatFromClientFlg
     *             布尔.
     * @param otherData
     *            假数据.
     * @return 布尔.
     */
    public boolean saveChatSetting(boolean acceptNotificationFlg,
            boolean ringNotificationFlg, boolean groupRemindFlg,
            boolean acceptChatFromWapFlg, boolean acceptChatFromClientFlg,
            String otherData) {
        // Returns true only when the response "type" is exactly "1". Any other value, a missing
        // field, or no chatService gives false.
        boolean result = false;
        if (chatService == null) {
            return result;
        }
        JSONObject jsonResult = chatService.saveChatSetting(
                acceptNotificationFlg, ringNotificationFlg, groupRemindFlg,
                acceptChatFromWapFlg, acceptChatFromClientFlg, otherData);
        String type = Util.getJasonValue(jsonResult, "type", "");
        if ("1".equals(type)) {
            result = true;
        }

        return result;
    }

    /**
     * 取得组列表.
     * @param otherData
     *          假数据.
     * @return list 列表.
     */
    public List<ChatNewItemModel> getGroupList(String otherData) {
        // Returns null only when there is no chatService. Otherwise returns a list, which may be
        // empty.
        JSONObject jo = null;
        List<ChatNewItemModel> listGroup = null;
        if (chatService == null) {
            return listGroup;
        }
        jo = chatService.getGroupList(otherData);
        listGroup = new ArrayList<>();
        setListData(jo, listGroup);
        return listGroup;
    }

    /**
     * A null response gives no items. Only JSONException is caught, so items parsed before a bad
     * entry stay in the list.
     */
    private void setListData(JSONObject jo, List<ChatNewItemModel> listGroup) {
        try {
            //请求数据中info数据为数据位置
            JSONArray ja = new JSONArray(Util.getJasonValue(jo, "info", "[]"));
            for (int i = 0; i < ja.length(); i++) {
                JSONObject joTemp = ja.getJSONObject(i);
                ChatNewItemModel chatModel = new ChatNewItemModel();
                chatModel.setGroupId(Util.getJasonValue(joTemp, "groupId", ""));
                chatModel.setGroupName(Util.getJasonValue(joTemp, "groupName",
                        ""));
                // The row id joins App.USER_ID and the group id. For example, user "u1" and group
                // "g9" give "u1g9".
                chatModel.setId(App.USER_ID + chatModel.getGroupId());
                // The avatar path comes from the local contact lookup in BaseManager, keyed by
                // group id.
                Map<String, String> mapTemp = super.exeGetContactInfo(chatModel
                        .getGroupId());
                chatModel.setImagePath(mapTemp.get("imagePath"));
                listGroup.add(chatModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 取得讨论组列表.
     * @param otherData
     *          假数据.
     * @return list 列表.
     */
    public List<ChatNewItemModel> getDiscussionGroupList(String otherData) {
        JSONObject jo = null;
        List<ChatNewItemModel> listGroup = null;
        if (chatService == null) {
            return listGroup;
        }
        jo = chatService.getDiscussionGroupList(otherData);
        listGroup = new ArrayList<>();
        setListData(jo, listGroup);
        return listGroup;
    }
    /**
     * 手机外发图片.
     * @param fileBytes
     *            fileBytes.
     * @param senderId
     *            senderId.
     * @param receiverId
     *            receiverId
     * @param groupId
     *            groupId
     * @param type
     *            type
     * @param voiceLength
     *            voiceLength
     * @param clientId
     *            clientId
     * @return String
     */
    public String uploadImageFileForWapChat(byte[] fileBytes, String senderId,
            String receiverId, String groupId, String type, String voiceLength,
            String clientId) {
        // Returns the raw response JSON as text. Returns null when there is no chatService or no
        // response.
        JSONObject result = null;
        if (chatService != null) {
            result = chatService.uploadImageFileForWapChat(fileBytes,
                senderId, receiverId, groupId, type, voiceLength, clientId);
        }
        if (result != null) {
            return result.toString();
        } else {
            return null;
        }
    }
    /**
     * 获取组用户信息列表.
     * @param groupId
     *            组Id.
     * @param otherData
     *            otherData
     * @return 返回组联系人列表一览.
     */
    public List<ContactModel> getGroupUserList(String groupId, String otherData) {
        JSONObject jo = null;
        List<ContactModel> listContact = null;
        if (chatService == null) {
            return listContact;
        }
        jo = chatService.getGroupUserList(groupId, otherData);
        listContact = new ArrayList<>();
        setContactData(jo, listContact);

        return listContact;
    }

    private void setContactData(JSONObject jo, List<ContactModel> listContact) {
        try {
            JSONArray userArry = new JSONArray(Util.getJasonValue(jo, "info", "[]"));
            for (int i = 0; i < userArry.length(); i++) {
                JSONObject userJson = userArry.getJSONObject(i);
                ContactModel contactModel = new ContactModel();
                contactModel.setId(Util.getJasonValue(userJson, "userId", ""));
                contactModel.setName(Util.getJasonValue(userJson, "userName", ""));
                // 查询本地联系人库C端，处理拿取个人头像地址
                Map<String, String> mapTemp =
                        super.exeGetContactInfo(contactModel.getId());
                contactModel.setImagePath(mapTemp.get("imagePath"));
                listContact.add(contactModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加讨论组.
     * @param groupName
     *          组名.
     * @return GroupId
     *
     */
    public String addDiscussionGroup(String groupName) {
        JSONObject jo = null;
        String groupId = null;
        if (chatService != null) {
            jo = chatService.addDiscussionGroup(groupName);
            // The new group id is the "info" field, with "" as the fallback.
            groupId = Util.getJasonValue(jo, "info", "");  //返回组ID
        }
        return groupId;
    }

    /**
     * 添加多个联系人到某个组.
     * @param userIdList
     *            userIdList
     * @param groupId
     *            groupId
     * @return String
     */
    public String addMoreUserInUserGroup(String userIdList, String groupId) {
        JSONObject result = null;
        if (chatService != null) {
            result = chatService.addMoreUserInUserGroup(userIdList, groupId);
        } else {
            return null;
        }
        // Any non-null response counts as "success". Its contents are not checked.
        if (result != null) {
            return "success";
        } else {
            return null;
        }
    }

    /**
     * 重命名讨论组.
     * @param groupId
     *            groupId
     * @param groupName
     *            groupName
     * @return String
     */
    public String renameUserGroup(String groupId, String groupName) {
        JSONObject result = null;
        if (chatService != null) {
            result = chatService.renameUserGroup(groupId, groupName);
        } else {
            return null;
        }
        if (result != null) {
            return "success";
        } else {
            return null;
        }
    }

    /**
     * 移除组中的某个用户.
     * @param userId
     *            userId
     * @param groupId
     *            groupId
     * @return String
     */
    public String removeGroupUser(String userId, String groupId) {
        JSONObject result = null;
        if (chatService != null) {
            result = chatService.removeGroupUser(userId, groupId);
        } else {
            return null;
        }
        if (result != null) {
            return "success";
        } else {
            return null;
        }
    }

    /**
     * 发送位置信息.
     * @param myId
     *            我id.
     * @param receiverId
     *            receiverId
     * @param groupId
     *            groupId
     * @param atAndLan
     *            定位信息.
     * @param addressInfo
     *            address.
     * @param clientId clientId.
     * @return String
     */
    public String sendLocationForChat(String myId, String receiverId,
            String groupId, String atAndLan, String addressInfo, String clientId) {
        JSONObject result = null;
        if (chatService != null) {
            // addressInfo is sent Base64-encoded via Util.encodeBase64String.
            result = chatService.sendLocationForChat(myId,
                    receiverId, groupId, atAndLan, Util.encodeBase64String(addressInfo), clientId);
        } else {
            return null;
        }
        if (result != null) {
            return result.toString();
        } else {
            return null;
        }
    }

    /**
     * 获取c端用户通讯录数据接口.
     * @param showType
     *         显示类型.
     * @return HashMap<String, ContactModel>
     */
    public HashMap<String, ContactModel> fetchChatAddressDetail(int showType) {
        JSONObject result;
        // Keyed by addressListDetailId, so a repeated id keeps the last entry. Any exception stops
        // parsing and returns the entries added so far. An empty map is returned when there is no
        // chatService.
        HashMap<String, ContactModel> contactUnDelete = new HashMap<>();
        if (chatService != null) {
            result = chatService.fetchChatAddressDetail(showType);
            String info;
            JSONArray ja;
            try {
                // "info" holds JSON as a string, so it is parsed again into an object.
                info = result.getString("info");
                JSONObject joson = new JSONObject(info);
                String unDeleteList = joson.getString("unDelete");
                String deleteList = joson.getString("delete");
                ja = new JSONArray(unDeleteList);
                new JSONArray(deleteList);
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject joTemp = ja.getJSONObject(i);
                    ContactModel contact = new ContactModel();
                    contact.setId(Util.getJasonValue(joTemp,
                            "addressListDetailId", ""));
                    contact.setName(Util.getJasonValue(joTemp, "userName", ""));
                    contact.setDep(Util.getJasonValue(joTemp, "deptName", ""));
                    contact.setDeptId(Util.getJasonValue(joTemp, "deptId", ""));
                    contact.setPhone(Util.getJasonValue(joTemp, "personnelMobile", ""));
                    contact.setBizPhone(Util.getJasonValue(joTemp, "businessTel", ""));
                    contact.setmPy(Util.getJasonValue(joTemp, "personnelPy", ""));
                    contact.setIsSelected(0);
                    contactUnDelete.put(contact.getId(), contact);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contactUnDelete;
    }

    /**
     * 获取某部门结构.
     * @param category
     *          类别
     * @param otherData
     *        简单数据.
     * @return list 联系人/组
     */
    public List<ContactModel> getChatAddressListByDeptId(int category, String otherData) {
        // Result lists departments first, then people. It is empty when there is no chatService,
        // no response, or "type" is not "1".
        JSONObject jo = null;
        String info = null;
        List<ContactModel> listDeptContact = new ArrayList<>();
        List<ContactModel> listPersonContact = new ArrayList<>();
        List<ContactModel> listContact = new ArrayList<>();
        if (chatService != null) {
            jo = chatService.getChatAddressListByDeptId(category, otherData);
        } else {
            return listContact;
        }
        if (jo != null) {
            String type = Util.getJasonValue(jo, "type", "");
            if ("1".equals(type)) {
                info = Util.getJasonValue(jo, "info", "");
                JSONObject joInfo;
                try {
                    joInfo = new JSONObject(info);
                    String outDeputName = Util.getJasonValue(joInfo, "deptName", "");
                    String deptArry = Util.getJasonValue(joInfo, "deptArray", "");
                    JSONArray deptJA = new JSONArray(deptArry);
                    for (int i = 0; i < deptJA.length(); i++) {
                        String itemMsg = deptJA.get(i).toString();
                        JSONObject joTemp = new JSONObject(itemMsg);
                        ContactModel contact = new ContactModel();
                        // Department rows get the fixed id "deptOption" so they can be told apart
                        // from person rows, whose id is addressListDetailId.
                        contact.setId("deptOption");
                        contact.setName(Util.getJasonValue(joTemp, "deptName", ""));
                        contact.setDeptId(Util.getJasonValue(joTemp, "hrDeptId", ""));
                        listDeptContact.add(contact);
                    }
                    String personArry = Util.getJasonValue(joInfo, "personArray", "");
                    JSONArray personJA = new JSONArray(personArry);
                    for (int i = 0; i < personJA.length(); i++) {
                        String itemMsg = personJA.get(i).toString();
                        JSONObject joTemp = new JSONObject(itemMsg);
                        ContactModel contact = new ContactModel();
                        String id = Util.getJasonValue(joTemp, "addressListDetailId", "");
                        contact.setId(id);
                        contact.setName(Util.getJasonValue(joTemp, "personnelName", ""));
                        // Every person is given the outer deptName, not a name of their own.
                        contact.setDep(outDeputName);
                        contact.setDeptId(Util.getJasonValue(joTemp, "deptId", ""));
                        // The flag is set only when concernFlg is exactly the string "true".
                        contact.setConcernFlg("true".equals(Util.getJasonValue(joTemp, "concernFlg", "")));
                        contact.setPhone(Util.getJasonValue(joTemp, "personnelMobile", ""));
                        contact.setHomePhone(Util.getJasonValue(joTemp, "personalTel", ""));
                        contact.setBizPhone(Util.getJasonValue(joTemp, "businessTel", ""));
                        contact.setOthersPhone(Util.getJasonValue(joTemp, "otherTel", ""));
                        contact.setEmail(Util.getJasonValue(joTemp, "personalEmail", ""));
                        contact.setmBussinessEmail(Util.getJasonValue(joTemp, "businessEmail", ""));
                        contact.setOthersEmail(Util.getJasonValue(joTemp, "otherEmail", ""));
                        // 查询本地联系人库C端，处理拿取个人头像地址
                        Map<String, String> mapTemp =
                                super.exeGetContactInfo(id);
                        contact.setPhotoUrl(mapTemp.get("imagePath"));
                        listPersonContact.add(contact);
                    }
                    int catalogLength = 0;
                    if (listDeptContact != null) {
                        catalogLength = listDeptContact.size();
                    }
                    // Both lists are merged only after both arrays parse, so a JSONException
                    // anywhere yields an empty result.
                    listContact.addAll(listDeptContact);
                    listContact.addAll(listPersonContact);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return listContact;
    }

}
