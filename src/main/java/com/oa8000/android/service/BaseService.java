/*
 * Sends the OA web service's remote operations and turns their replies into JSON. Each public
 * method names one operation and its parameters and passes them to getSoapResponse. That method
 * builds a DataAccessSoap request, sends it, and parses the reply text into a JSONObject. A reply
 * whose "type" field is "0" counts as a server-reported error: its "info" text goes to App.info,
 * is shown through App.baseAct when possible, and null is returned. getSoapResponseByString and
 * getSoapResponseBybyte build the same request but skip that check and return the raw text or
 * decoded bytes. Every public method sends the login check and yields null when the call, the
 * parse or the error check fails.
 */
package com.oa8000.android.service;

import com.oa8000.android.App;
import com.oa8000.android.service.model.ServiceDataObjectModel;
import com.oa8000.android.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseService{
    // url
    protected String url = App.BASE_DOMAIN + "/OAapp/WebObjects/OAapp.woa/ws/";

    // ------------------------------------------------------------------------------------
    // Protected Methods

    /**
     * 根据webservice端方法名,请求Soap方法,获得返回的json
     *
     * @param serviceOperationName
     *            String Web方法名
     * @param fieldList
     *            Object... ServiceDataObjectModel的列表
     * @return JSONObject json
     */
    protected JSONObject getSoapResponse(String serviceOperationName, boolean userInfoFLg,
            ServiceDataObjectModel... fieldList){
        JSONObject json = null;

        // App.BASE_URL is the SOAP namespace of the request body, and BASE_URL plus
        // "WSClientInterface65" is the endpoint. When userInfoFLg is true, the constructor adds
        // checkUserInfo before any field below.
        DataAccessSoap ksoap = new DataAccessSoap(App.BASE_URL, App.BASE_URL
                + "WSClientInterface65", serviceOperationName, userInfoFLg);

        // 设定所有属性
        if (null != fieldList) {
            // Parameters are added in the order the caller passes them, after checkUserInfo if
            // that was added.
            for (ServiceDataObjectModel serviceDataObject : fieldList) {
                ksoap.setProperty(serviceDataObject.getFieldName(), serviceDataObject
                        .getFieldValue(), serviceDataObject.getPropertyType());
            }
        }
        // 请求
        String str = ksoap.request();
        // 结果处理
        if (null != str) {
            try {
                // If the reply is not valid JSON, the constructor throws before json is assigned,
                // so the catch below leaves json null.
                json = new JSONObject(str);

                // 判断所获得的数据信息
                // 当type为0时，结果为异常错误信息，提示用户后，返回null
                String type = Util.getJasonValue(json, "type", "");
                // A missing "type" reads as "" and is not treated as an error. A missing "info"
                // reads as null.
                String info = Util.getJasonValue(json, "info", null);
                // Only the exact text "0" marks an error. For example, {"type":"0","info":"x"}
                // shows "x" and returns null, while {"type":"1"} returns the whole object.
                if ("0".equals(type)) {
                    // App.info is set even when no activity is available to show the message.
                    App.info = info;
                    // 显示 提示框
                    if (App.baseAct != null && !info.equals("")) {
                        App.baseAct.alertTimeout(info);
                    }
                    // The error reply is dropped, so callers see the same null as for a failed
                    // request.
                    json = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Null when request() returned null, the text was not JSON, or the reply was a type "0"
        // error.
        return json;
    }

    /**
     * 根据webservice端方法名,请求Soap方法,获得返回的String
     *
     * @param serviceOperationName
     *            String Web方法名
     * @param fieldList
     *            Object... ServiceDataObjectModel的列表
     * @return String
     */
    protected String getSoapResponseByString(String serviceOperationName, boolean userInfoFLg,
            ServiceDataObjectModel... fieldList){

        // Returns the "<operation>Return" text exactly as request() gives it, so a type "0" error
        // reply reaches the caller as ordinary text.
        DataAccessSoap ksoap = new DataAccessSoap(App.BASE_URL, App.BASE_URL
                + "WSClientInterface65", serviceOperationName, userInfoFLg);

        // 设定所有属性
        if (null != fieldList) {
            for (ServiceDataObjectModel serviceDataObject : fieldList) {
                ksoap.setProperty(serviceDataObject.getFieldName(), serviceDataObject
                        .getFieldValue(), serviceDataObject.getPropertyType());
            }
        }
        // 请求
        return ksoap.request();
    }

    /**
     * 根据webservice端方法名,请求Soap方法,获得返回的byte
     *
     * @param serviceOperationName
     *            String Web方法名
     * @param fieldList
     *            Object... ServiceDataObjectModel的列表
     * @return byte[]
     */
    protected byte[] getSoapResponseBybyte(String serviceOperationName, boolean userInfoFLg,
            ServiceDataObjectModel... fieldList){

        // Returns null on the same failures as request(), otherwise the base64-decoded bytes of
        // the reply.
        DataAccessSoap ksoap = new DataAccessSoap(App.BASE_URL, App.BASE_URL
                + "WSClientInterface65", serviceOperationName, userInfoFLg);

        // 设定所有属性
        if (null != fieldList) {
            for (ServiceDataObjectModel serviceDataObject : fieldList) {
                ksoap.setProperty(serviceDataObject.getFieldName(), serviceDataObject
                        .getFieldValue(), serviceDataObject.getPropertyType());
            }
        }
        // 请求
        return ksoap.requestBytes();
    }

    // ------------------------------------------------------------------------------------
    // 工作圈

    /**
     * 获取工作圈人员信息
     *
     * @param rankType
     *            Integer
     * @return JSONObject
     */
    public JSONObject getWorkRankUserList(Integer rankType, String otherData){
        JSONObject json = null;

        // Any exception, including one raised while building the parameters, is printed and leaves
        // json null.
        try {
            // rankType is unboxed here, so a null rankType throws NullPointerException, which is
            // caught below and gives null.
            json = getSoapResponse("getWorkRankUserList", true, new ServiceDataObjectModel(
                    "rankType", rankType.intValue()), new ServiceDataObjectModel("otherData", otherData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 移动应用获得子节点工作圈模块
     *
     * @param parentId
     *            String 父节点ID
     * @param otherData
     *            String 其他数据
     * @return JSONObject
     */
    public JSONObject getChildBtnRankList(String parentId, String otherData){
        JSONObject json = null;

        try {
            json = getSoapResponse("getChildBtnRankList", true, new ServiceDataObjectModel(
                    "parentId", parentId), new ServiceDataObjectModel("otherData", otherData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 获取多个模块是否关注
     *
     * @param functionIdList
     *            String 功能ID列表
     * @param otherData
     *            String 其他数据
     * @return JSONObject
     */
    public JSONObject getRankFlg(String functionIdList, String otherData){
        JSONObject json = null;

        try {
            json = getSoapResponse("getRankFlg", true, new ServiceDataObjectModel(
                    "functionIdList", functionIdList), new ServiceDataObjectModel("otherData",
                    otherData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 获得对应关注模块类别列表
     *
     * @param categoryType
     *            String 种类
     * @return JSONObject
     */
    public JSONObject getCategoryList(String categoryType, String otherData){
        JSONObject json = null;

        try {
            json = getSoapResponse("getCategoryList", true, new ServiceDataObjectModel(
                    "categoryType", categoryType), new ServiceDataObjectModel("otherData",
                    otherData));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 创建关注动态，将数据进行一次提交
     *
     * @param titleList
     *            String 标题列表
     * @param linkIdList
     *            String 链接IDList
     * @param linkType
     *            String 关联功能ID
     * @param linkModuleType
     *            String 关联模块类型
     * @param linkModuleFunctionId
     *            String 关联模块功能ID
     * @param attachmentFlgList
     *            String 是否有附件
     * @param linkModuleMenuType
     *            String 关注模块组
     * @param linkModuleMenuKey
     *            String 模块键
     * @param otherData
     *            String 其他数据JSON
     * @return JSONObject
     */
    public JSONObject createConcernList(String titleList, String linkIdList, String linkType,
            String linkModuleType, String linkModuleFunctionId, String attachmentFlgList,
            String linkModuleMenuType, String linkModuleMenuKey, String otherData){
        JSONObject json = null;

        try {
            // The nine values go out in this order, one parameter each, under the names shown.
            json = getSoapResponse("createConcernList", true, new ServiceDataObjectModel(
                    "titleList", titleList), new ServiceDataObjectModel("linkIdList", linkIdList),
                    new ServiceDataObjectModel("linkType", linkType), new ServiceDataObjectModel(
                            "linkModuleType", linkModuleType), new ServiceDataObjectModel(
                            "linkModuleFunctionId", linkModuleFunctionId),
                    new ServiceDataObjectModel("attachmentFlgList", attachmentFlgList),
                    new ServiceDataObjectModel("linkModuleMenuType", linkModuleMenuType),
                    new ServiceDataObjectModel("linkModuleMenuKey", linkModuleMenuKey),
                    new ServiceDataObjectModel("otherData", otherData));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 删除关注动态，根据链接ID
     *
     * @param concernListId
     *            String
     * @param otherData
     *            String
     * @return JSONObject
     */
    public JSONObject deleteConcernListByLinkId(String concernListId, String otherData){
        JSONObject json = null;

        try {
            json = getSoapResponse("deleteConcernListByLinkId", true,
                    new ServiceDataObjectModel("concernListId", concernListId),
                    new ServiceDataObjectModel("otherData", otherData));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 获取轨迹路线开启状态
     * 
     * @param traceType
     *            查询轨迹类型
     * @return 轨迹开启状态
     */
    public JSONObject getTracePathFlg(Integer traceType){
        JSONObject json = null;

        try {
            // traceType is unboxed, so null gives a caught exception and a null result. otherData
            // is always sent as "".
            json = getSoapResponse("getTracePathFlg", true, new ServiceDataObjectModel("traceType",
                    traceType.intValue()), new ServiceDataObjectModel("otherData", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 获取是否推送位置到服务器的设置
     * 
     * @return JSONObject
     */
    public JSONObject getSendLocationToServerFlg(String otherData){
        JSONObject json = null;

        try {
            // The only parameters are otherData and the checkUserInfo added by the constructor.
            json = getSoapResponse("getSendLocationToServerFlg", true, new ServiceDataObjectModel(
                    "otherData", otherData));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

}
