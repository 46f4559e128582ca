/*
 * Turns the server's message-module response into MessageItemModel objects. The constructor
 * creates a MenuService, and getMainMessageList asks it for the JSON and walks info.rank. For each
 * module it reads the name, count and type, then scans the module's typeAry entries to find which
 * actions exist by the suffix of FunctionId. Any parse failure is caught and logged, so callers
 * always get a list, possibly empty or holding only the modules parsed before the failure.
 */
package com.oa8000.android.menu.manager;

import com.oa8000.android.App;
import com.oa8000.android.menu.service.MenuService;
import com.oa8000.android.message.manager.MessageManager;
import com.oa8000.android.message.model.MessageItemModel;
import com.oa8000.android.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类名：MenuManager
 * 类说明：菜单管理
 *
 */
public class MenuManager {

	private MenuService menuService = null;
	
	public MenuManager(){
		if(menuService == null){
			menuService = new MenuService();
        }
	}
	
	/**
     * getMainMessageList(QUERY：我的消息列表)
     */
    public List<MessageItemModel> getMainMessageList() {
    	
    	JSONObject jso = null;

        List<MessageItemModel> msgModuleList = new ArrayList<MessageItemModel>();

        if (menuService != null) {
            jso = menuService.getMainMessageList();
        
            // A null response from the service makes jso.getJSONObject throw inside this try, so
            // the method returns an empty list instead of failing.
            try {

                JSONObject infoJso = jso.getJSONObject("info");

                JSONArray jsa = infoJso.getJSONArray("rank");

                int count = jsa.length();

                for (int i = 0; i < count; i++) {
                    JSONObject moduleJso = null;
                    boolean readReceiveFlag = false;
                    boolean readSendFlag = false;
                    boolean sendFlag = false;

                    // Each rank entry is re-parsed from its string form into a standalone
                    // JSONObject.
                    moduleJso = new JSONObject(jsa.get(i).toString());

                    // 模块名称
                    String muduleName = Util.getJasonValue(moduleJso, "msgModuleName", "");
                    // 待阅收/阅收数量
                    String msgNum = Util.getJasonValue(moduleJso, "msgNum", "");
                    String msgType=Util.getJasonValue(moduleJso, "msgType", "");
                    MessageItemModel item = new MessageItemModel(muduleName, msgNum);
                    
                    item.setModuleType(msgType);

                    // 内层json数据
                    JSONArray typeJsa = moduleJso.getJSONArray("typeAry");

                    // Suffixes are checked independently: 001 marks the create action, 002 the
                    // sent list and 003 the to-read list, and each match sets its menu-name field
                    // and flag. Every match overwrites functionId, so with entries ending 001 then
                    // 003 the item keeps the 003 id. A module with no matching entries keeps all
                    // three flags false.
                    for (int j = 0; j < typeJsa.length(); j++) {
                        JSONObject typeJso = new JSONObject(typeJsa.get(j).toString());
                        String functionId = Util.getJasonValue(typeJso, "FunctionId", "");

                        if (functionId.endsWith("001")) {
                            item.setSendName(Util.getJasonValue(typeJso, "MenuName", ""));
                            // 可以发送信息(新建)
                            item.setFunctionId(functionId);
                            sendFlag = true;
                        }

                        if (functionId.endsWith("002")) {
                            item.setSendModuleName(Util.getJasonValue(typeJso, "MenuName", ""));
                            // 已发信息(已阅)
                            item.setFunctionId(functionId);
                            readSendFlag = true;
                        }

                        if (functionId.endsWith("003")) {
                            item.setReceiveModuleName(Util.getJasonValue(typeJso, "MenuName", ""));
                            // 待阅信息(待阅)
                            item.setFunctionId(functionId);
                            readReceiveFlag = true;
                        }
                    }

                    item.setReadReceiveFlag(readReceiveFlag);
                    item.setReadSendFlag(readSendFlag);
                    item.setSendFlag(sendFlag);
                    // An item is added only after its typeAry loop finishes, so an exception in
                    // the middle of a module drops that module but keeps the earlier ones.
                    msgModuleList.add(item);
                }

                // 调试信息级别
                App.Logger.e("HTOA DEBUG TAG:", jso.toString());
            } catch (Exception e) {
                e.printStackTrace();
                App.Logger.e("HTOA DEBUG TAG:" + MessageManager.class.getSimpleName(), "getMainMsgList occured exception", e);
            }
        }

        return msgModuleList;
    }
}
