/*
 * Wraps the server's attendance and HR operations. Each public method packs its arguments as named
 * ServiceDataObjectModel pairs and calls the inherited getSoapResponse with an operation name and
 * true. It then returns the JSONObject that comes back. Any exception is printed and swallowed, so
 * every method returns null on failure and callers must check for null. The methods share no state
 * and can be called in any order.
 */
package com.oa8000.android.hrwork.service;

import android.content.Context;

import com.oa8000.android.service.BaseService;
import com.oa8000.android.service.model.ServiceDataObjectModel;

import org.json.JSONObject;

/**
 * 人力资源模块service
 */
public class HrWorkService extends BaseService{
	
	/**
	 * 获取从业排名
	 */
	public JSONObject getAttendanceRank()
	{
		JSONObject object = null;
		
		try {
			// Sends the "isHaveOnlineAttendanceFlag" operation with an empty otherData value and
			// returns the server's answer unchanged.
			object = super.getSoapResponse("isHaveOnlineAttendanceFlag", true,new ServiceDataObjectModel("otherData", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
	
	/**
	 * 查询考勤信息
	 */
	public JSONObject getAttendanceHistoryList(String pageNum,String otherData)
	{
		JSONObject object = null;
		
		try {
			// Calls the same operation as the manager overload below, but without a userId pair,
			// so only the page number and otherData go to the server.
			object = super.getSoapResponse("getAttendanceHistoryList", true,
					new ServiceDataObjectModel("pageNum", pageNum),
					new ServiceDataObjectModel("otherData", otherData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
	
	/**
	 * 保存考勤位置信息、时间信息（上下班）
	 * 
	 * @param address 地址
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @param flg 0：上班；1：下班
	 * @param recordPic 图片
	 * @param memo 备注
	 * @param otherData 备用
	 */
	public JSONObject setPhoneLocationOnlineTime(String address,String longitude,String latitude,String flg,String recordPic,String memo,String otherData){
		JSONObject jsonObject = null;
		try {
			// Every value is sent as a string in the order listed; per the doc comment, flg "0"
			// records clocking in and "1" clocking out.
			jsonObject = super.getSoapResponse("setPhoneLocationOnlineTime", true,
					new ServiceDataObjectModel("address", address),
					new ServiceDataObjectModel("longitude", longitude),
					new ServiceDataObjectModel("latitude", latitude),
					new ServiceDataObjectModel("flg", flg),
					new ServiceDataObjectModel("recordPic", recordPic),
					new ServiceDataObjectModel("memo", memo),
					new ServiceDataObjectModel("otherData", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * 获取下级员工集合
	 */
	public JSONObject getSubUserIdList(String otherData){
		JSONObject object = null;
		
		try {
			object = super.getSoapResponse("getSubUserIdList", true,new ServiceDataObjectModel("otherData",""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
	
	/**
	 * 查询考勤信息（管理者)
	 */
	public JSONObject getAttendanceHistoryList(String userId,String pageNum,String otherData)
	{
		JSONObject object = null;
		
		try {
			// Adds a userId pair so the shared "getAttendanceHistoryList" operation returns one
			// chosen user's records.
			object = super.getSoapResponse("getAttendanceHistoryList", true,
					new ServiceDataObjectModel("userId", userId),
					new ServiceDataObjectModel("pageNum", pageNum),
					new ServiceDataObjectModel("otherData", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
	
	/**
	 * 调用wseserver 获取 地址信息
	 * @param showType 为 2 时 dateString 传空字符串
	 */
	public JSONObject fetchAddressDetail(int showType,Context mContext,boolean updateAddress) {

		// dateStr stays null for every showType except 2, where it becomes an empty string; for
		// example, showType 1 sends type "1" with a null dateString.
		String dateStr = null;
		if (showType == 2) {
			dateStr = "";
		}

		JSONObject object = null;
		try {
			// showType is turned into text by concatenation, so 2 is sent as "2".
			object = super.getSoapResponse("getAddress", true,
					new ServiceDataObjectModel("type", showType + ""),
					new ServiceDataObjectModel("dateString", dateStr),
					new ServiceDataObjectModel("otherData", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return object;
	}
	
}
