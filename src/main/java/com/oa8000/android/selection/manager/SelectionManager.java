/*
 * Turns JSON replies fetched through SelectionService into lists of SelectionPeopleModel for
 * users, departments and posts. Each lookup asks the service for one reply, walks its "info" array
 * and builds one model per entry, and most lookups skip entries with a blank id. In getUserList,
 * ids ";" or ";;" or ending in "*" are kept but given a fixed resource name. The department, post
 * and post-user lists drop those entries instead. Failures surface differently per method: as
 * null, as an empty list, or as the entries read so far.
 */
package com.oa8000.android.selection.manager;

import android.content.Context;

import com.oa8000.android.App;
import com.oa8000.android.selection.model.SelectionPeopleModel;
import com.oa8000.android.selection.service.SelectionService;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectionManager {

	/**
	 * Created once in the constructor and reused by every lookup.
	 */
	private SelectionService selectionService;
	/**
	 * Read only in getUserList, to fetch the fixed display names from string resources.
	 */
	private Context context;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            Context对象
	 */
	public SelectionManager(Context context) {
		if (selectionService == null) {
			selectionService = new SelectionService();
		}
		this.context = context;

	}

	/**
	 * 
	 * 描述：获取人員列表的返回
	 * 
	 * @param queryDeptId
	 * @return
	 */
	public List<SelectionPeopleModel> getUserList(String queryDeptId) {
		// Stays null when the service is missing or replies null. Once a reply arrives, the list
		// exists before parsing starts, so a JSONException partway through the array returns the
		// entries read so far.
		List<SelectionPeopleModel> selectedList = null;
		JSONObject result;
		SelectionPeopleModel selectedModel;
		if (selectionService != null) {
			// 获得服务值
			result = selectionService.getUserList(queryDeptId);

			if (result == null) {
				return null;
			}
			try {
				selectedList = new ArrayList<SelectionPeopleModel>();
				// A reply without "info" makes getJSONArray throw, which gives an empty list.
				JSONArray jary = result.getJSONArray("info");
				if (jary != null) {
					JSONObject joTemp;
					int count = jary.length();
					for (int i = 0; i < count; i++) {
						joTemp = jary.getJSONObject(i);
						String userId = Util.getJasonValue(joTemp, "userId", "");
						if (null == userId || "".equals(userId.trim())) {
							continue;
						}
						String userName = Util.getJasonValue(joTemp,
								"userName", "");

						// 全体项显示为固定名称
						if (";;".endsWith(userId)) {

							// Reached only for the ids ";" and ";;", since those are the only
							// non-empty strings that ";;" ends with; App.isGroupFlag then picks
							// sectGroupPeople over sectUserAll.
							if (App.isGroupFlag) {
								userName = context.getResources()
										.getString(R.string.sectGroupPeople);
							} else {
								userName = context.getResources().getString(
										R.string.sectUserAll);
							}

						} else if (userId.endsWith("*")) {
							// An id such as "a*" gets sectUserAll whatever App.isGroupFlag says,
							// replacing the server's userName.
							userName = context.getResources().getString(
									R.string.sectUserAll);
						}

						String pinYin = Util.getJasonValue(joTemp, "pinyin",
								"");
						selectedModel = new SelectionPeopleModel();
						selectedModel.setUserId(userId);
						selectedModel.setUserName(userName);
						selectedModel.setmPy(pinYin);
						selectedList.add(selectedModel);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return selectedList;
	}

	/**
	 * 
	 * 描述：组获取的返回列表
	 * 
	 * @param companyId
	 * @return
	 */
	public List<SelectionPeopleModel> getDeptList(String companyId) {
		List<SelectionPeopleModel> selectedList = null;
		// A null reply makes getJSONArray throw NullPointerException, which the broad catch
		// absorbs, so null is returned. A failure after the list is made returns what was read up
		// to that point.
		JSONObject result = null;
		if (selectionService != null) {
			result = selectionService.getDeptList(companyId);
			try {
				JSONArray jary = result.getJSONArray("info");
				if (jary != null) {
					selectedList = new ArrayList<SelectionPeopleModel>();
					JSONObject joTemp;
					int count = jary.length();
					for (int i = 0; i < count; i++) {
						joTemp = jary.getJSONObject(i);
						String deptId = Util.getJasonValue(joTemp, "deptId", "");
						if (null == deptId || "".equals(deptId.trim())) {
							continue;
						}
						String deptName = Util.getJasonValue(joTemp,
								"deptName", "");
						// Unlike in getUserList, ids ";" and ";;" and ids ending in "*" are
						// dropped here rather than renamed.
						if (";;".endsWith(deptId) || deptId.endsWith("*")) {
							continue;
						}
						SelectionPeopleModel item = new SelectionPeopleModel();
						item.setDeptId(deptId);
						item.setDeptName(deptName);
						selectedList.add(item);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return selectedList;
	}

	/**
	 * 
	 * 描述：获取岗位的列表
	 * 
	 * @return
	 */
	public List<SelectionPeopleModel> getRoleList() {
		List<SelectionPeopleModel> selectedList = null;
		JSONObject result = null;
		if (selectionService != null) {
			result = selectionService.getRoleList();
			try {
				// Works like getDeptList but reads postId and postName; the service call takes no
				// arguments.
				JSONArray jary = result.getJSONArray("info");
				if (jary != null) {
					selectedList = new ArrayList<SelectionPeopleModel>();
					JSONObject joTemp;
					int count = jary.length();
					for (int i = 0; i < count; i++) {
						joTemp = jary.getJSONObject(i);
						String postId = Util.getJasonValue(joTemp, "postId", "");
						if (null == postId || "".equals(postId.trim())) {
							continue;
						}

						String postName = Util.getJasonValue(joTemp,
								"postName", "");
						if (";;".endsWith(postId) || postId.endsWith("*")) {
							continue;
						}
						SelectionPeopleModel item = new SelectionPeopleModel();
						item.setPostId(postId);
						item.setPostName(postName);
						selectedList.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return selectedList;
	}

	public List<SelectionPeopleModel> getUserListByPostId(String userIdList,
			String postId) {
		List<SelectionPeopleModel> selectedList = null;
		JSONObject result;
		if (selectionService != null) {
			// 获得服务值
			result = selectionService.getUserListByPostId(userIdList, postId);
			// Created before parsing, so a null or malformed reply yields an empty list instead of
			// null; only a missing service gives null.
			selectedList = new ArrayList<SelectionPeopleModel>();
			try {
				JSONArray jary = result.getJSONArray("info");
				if (jary != null) {
					JSONObject joTemp;
					int count = jary.length();
					for (int i = 0; i < count; i++) {
						joTemp = jary.getJSONObject(i);
						String userId = Util.getJasonValue(joTemp, "userId", "");
						if (null == userId || "".equals(userId.trim())) {
							continue;
						}
						String userName = Util.getJasonValue(joTemp,
								"userName", "");
						if (";;".endsWith(userId) || userId.endsWith("*")) {
							continue;
						}
						SelectionPeopleModel item = new SelectionPeopleModel();
						item.setUserId(userId);
						item.setUserName(userName);
						selectedList.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return selectedList;
	}

	/**
	 * 用户ID（";"分隔）对应的人员；失败时为null
	 */
	public List<SelectionPeopleModel> getUserAryFromUserIdList(String userIdList) {
		JSONObject result = selectionService.getUserAryFromUserIdList(userIdList);
		if (result == null) {
			return null;
		}
		List<SelectionPeopleModel> selectedList = new ArrayList<SelectionPeopleModel>();
		try {
			JSONArray jary = result.getJSONArray("info");
			// Unlike the other lookups, no id is filtered here; each entry becomes a model built
			// from userName and then userId.
			for (int i = 0; i < jary.length(); i++) {
				JSONObject joTemp = jary.getJSONObject(i);
				selectedList.add(new SelectionPeopleModel(Util.getJasonValue(joTemp, "userName", ""), Util.getJasonValue(joTemp, "userId", "")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse error discards the entries already read, so callers see null both for a
			// failed call and for bad JSON.
			return null;
		}
		return selectedList;
	}

}
