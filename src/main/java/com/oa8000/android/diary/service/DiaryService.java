/*
 * Wraps each diary operation of a remote service in one method that names the operation, packs its
 * arguments as named ServiceDataObjectModel values, and passes them to the inherited
 * getSoapResponse, returning its JSONObject as is. Most methods start with a null result, catch
 * any Exception from the call, print its stack trace and return null, so callers must treat null
 * as failure. getDiaryDetail and getDiaryDetailContent have no such guard and let exceptions reach
 * the caller. The methods share no state and can be called in any order.
 */
package com.oa8000.android.diary.service;

import com.oa8000.android.service.BaseService;
import com.oa8000.android.service.model.ServiceDataObjectModel;

import java.util.Map;

import org.json.JSONObject;

/**
 * 日志后台调用服务
 */
public class DiaryService extends BaseService {
	
	/**
	 * 获取日志列表<br>
	 * 参数描述：<br>
	 * 	searchModelList /String 搜索语句（{["月份":"MM","年份":"YYYY"]}）<br>
	 * 	checkOtherFlg/Integer  是否查寻其他人日志标识（0:否；1：是）<br>
	 * 	pageNum/Integer 分页数<br>
	 *  orderName 排序名字<br>
	 *  orderType 排序条件<br>
	 * otherData/String 备用字段<br>
	 * */
	public JSONObject getDiaryList(String searchModelList,Integer checkOtherFlg,Integer pageNum,String orderName,String orderType,String otherData){
		// Stays null unless getSoapResponse returns normally, so any exception during the call
		// ends in a null return; that includes the NullPointerException from unboxing a null
		// checkOtherFlg or pageNum, which is thrown inside the try.
		JSONObject jsonObject=null;
		try {
			jsonObject= super.getSoapResponse(
					"getDiaryList", 
					true,
					new ServiceDataObjectModel("searchModelList", searchModelList),
					new ServiceDataObjectModel("checkOtherFlg", checkOtherFlg.intValue()),
					new ServiceDataObjectModel("pageNum", pageNum.intValue()),
					new ServiceDataObjectModel("orderName", orderName),
					new ServiceDataObjectModel("orderType", orderType),
					new ServiceDataObjectModel("otherData", otherData));
		} catch (Exception e) {
			// The failure is only printed; the caller gets null and no exception or message.
			e.printStackTrace();
		}
		return jsonObject;
		
	}
	
	/**
	 * 获取当前登陆用户能否查看其他人日志的标识<br>
	 * 参数描述：<br>
	 * otherData/ 备用字段<br>
	 * */
	public JSONObject getCheckOtherDiaryFlg(String otherData){
		JSONObject jsonObject=null;
		try {
			jsonObject= super.getSoapResponse(
					"getCheckOtherDiaryFlg", 
					true,
					new ServiceDataObjectModel("otherData", otherData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
		
	}

	
	/** 
	 * 获取日志列表回复内容<br>
	 * 参数描述：<br>
	 * diaryIndexId/String 回复日志索引ID<br>
	 * otherData/String 备用字段<br>
	 * */
	public JSONObject getDiaryDetail(String diaryIndexId,String otherData){
		// No try/catch here, unlike most neighbouring methods, so an exception from
		// getSoapResponse propagates to the caller instead of becoming a null return.
		return super.getSoapResponse(
				"getDiaryDetail", 
				true,
				new ServiceDataObjectModel("diaryIndexId", diaryIndexId),
				new ServiceDataObjectModel("otherData", otherData));		
	}
	
	/**
	 * 上拉加载更多获取日志列表回复内容<br>
	 * 参数描述：<br>
	 * diaryId/String 所要取得回复日志索引ID<br>
	 * pageNum/Integer 页码<br>
	 * otherData/String 备用字段<br>
	 * */
	public JSONObject getDiaryDetailContent(String diaryId,int pageNum,String otherData){
		// pageNum is a primitive int here, so there is no unboxing step; exceptions are not
		// caught, as in getDiaryDetail.
		return super.getSoapResponse(
				"getDiaryDetailContent", 
				true,
				new ServiceDataObjectModel("diaryId", diaryId),
				new ServiceDataObjectModel("pageNum", pageNum),
				new ServiceDataObjectModel("otherData", otherData));				
	}
	
	/**
	 * 保存新建日志<br>
	 * 
	 * 参数描述：<br>
	 *  memo/String 日志内容<br>
	 *  diaryDate/String 日志所对应的日期String<br>
	 *  attachment/String 附件Str，作为otherData传递
	 * */
	public JSONObject saveDiaryIndex(Map<String, String> params){
		// Values are looked up by the keys "memo", "diaryDate" and "attachment", and the
		// attachment string is sent under the name otherData. A null params map throws inside the
		// try and so yields null.
		JSONObject jsonObject=null;
		try {
			jsonObject= super.getSoapResponse(
					"saveDiaryIndex", 
					true,
					new ServiceDataObjectModel("memo", params.get("memo")),
					new ServiceDataObjectModel("diaryDate", params.get("diaryDate")),
					new ServiceDataObjectModel("otherData", params.get("attachment")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
		
	}
	
	/**
	 * 保存日志回复或编辑 <br>
	 * 
	 * 参数描述：<br>
	 * replyContent/String 回复内容String<br>
	 * diaryIndexId/String 日志索引Id<br>
	 * attachStr/String 附件Str<br>
	 * */
	public JSONObject saveDiaryDetail(Map<String, String> params){
		// Same map-based pattern as the map overload of saveDiaryIndex, with keys "replyContent",
		// "diaryIndexId" and "attachStr", and attachStr sent as otherData.
		JSONObject jsonObject=null;
		try {
			jsonObject= super.getSoapResponse(
					"saveDiaryDetail", 
					true,
					new ServiceDataObjectModel("replyContent", params.get("replyContent")),
					new ServiceDataObjectModel("diaryIndexId", params.get("diaryIndexId")),
					new ServiceDataObjectModel("otherData", params.get("attachStr")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
		
	}
	
	/**
	 * 执行日志回复删除<br>
	 * 
	 * 参数描述：<br>
	 * diaryIndexId/String 日志索引id<br>
	 * diaryDetailIdList/String 需要删除的日志回复集合，id以逗号隔开<br>
	 * otherData/String 备用字段<br>
	 * */
	public JSONObject deleteDiaryDetailList(String diaryIndexId,String diaryDetailIdList,String otherData){
		// diaryDetailIdList is one comma-separated string of reply ids, for example "r1,r2,r3",
		// passed through without splitting or checking.
		JSONObject jsonObject=null;
		try {
			jsonObject= super.getSoapResponse(
					"deleteDiaryDetailList", 
					true,
					new ServiceDataObjectModel("diaryIndexId", diaryIndexId),
					new ServiceDataObjectModel("diaryDetailIdList", diaryDetailIdList),
					new ServiceDataObjectModel("otherData", otherData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;		
	}
	
	
	/**
	 * 执行日志回复更新(只更新正文内容)<br>
	 * 
	 * 参数描述：<br>
	 * diaryDetailId/String 回复索引id<br>
	 * diaryContent/String 回复正文内容String<br>
	 * otherData/String 备用字段<br>
	 * */
	public JSONObject updateDiaryDetail(String diaryDetailId,String diaryContent,String otherData){
		// Only the reply id and its new text are sent; attachments are not part of this request.
		JSONObject jsonObject=null;
		try {
			jsonObject= super.getSoapResponse(
					"updateDiaryDetail", 
					true,
					new ServiceDataObjectModel("diaryDetailId", diaryDetailId),
					new ServiceDataObjectModel("diaryContent", diaryContent),
					new ServiceDataObjectModel("otherData", otherData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;		
	}
	
	
	/**
	 * 执行日志删除<br>
	 * 
	 * 参数描述：<br>
	 * diaryIndexIdList/String 需要删除的索引Id集合<br>
	 * otherData/String 备用字段<br>
	 * */
	public JSONObject deleteDiaryIndexList(String diaryIndexIdList,String otherData){
		// The id list is passed as one string with no parsing here.
		JSONObject jsonObject=null;
		try {
			jsonObject= super.getSoapResponse(
					"deleteDiaryIndexList", 
					true,
					new ServiceDataObjectModel("diaryIndexIdList", diaryIndexIdList),
					new ServiceDataObjectModel("otherData", otherData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;		
	}	
	
	/**
	 * 获取日志当前人在排行信息<br>
	 * 
	 * 参数描述：<br>
	 * otherData/String 备用字段<br>
	 * */
	public JSONObject getDiaryMenuRankList(String otherData){
		JSONObject jsonObject=null;
		try {
			jsonObject= super.getSoapResponse(
					"getDiaryMenuRankList", 
					true,
					new ServiceDataObjectModel("otherData", otherData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;		
	}
	
	
	/**
	 * 保存或修改日志<br>
	 * 
	 * 参数描述：<br>
	 * diaryIndexId/String 日志索引ID<br>
	 * memo/String 日志内容<br>
	 * attachmentList/String 附件Str<br>
	 * otherData/String 备用字段<br>
	 * */
	public JSONObject saveDiaryIndex(String diaryIndexId,String memo,String attachmentList,String otherData){
		// Calls the same remote operation name as the map overload but with a different argument
		// set: diaryIndexId and a separate attachmentList instead of diaryDate, with otherData as
		// its own argument. The two overloads therefore build different requests.
		JSONObject jsonObject=null;
		try {
			jsonObject= super.getSoapResponse(
					"saveDiaryIndex", 
					true,
					new ServiceDataObjectModel("diaryIndexId", diaryIndexId),
					new ServiceDataObjectModel("memo", memo),
					new ServiceDataObjectModel("attachmentList", attachmentList),
					new ServiceDataObjectModel("otherData", otherData));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;		
	}
}
