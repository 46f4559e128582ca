/*
 * Wraps remote calls through the inherited getSoapResponse. Each method names a remote operation,
 * passes true and a set of named string parameters, always including an empty "otherData", and
 * returns the JSON reply. Any exception is printed and swallowed, so callers get null and must
 * check for it before reading the reply.
 */
package com.oa8000.android.selection.service;

import com.oa8000.android.service.BaseService;
import com.oa8000.android.service.model.ServiceDataObjectModel;

import org.json.JSONObject;

public class SelectionService extends BaseService {

	/**
	 * 
	 * 描述：部门的返回
	 * 
	 * @param companyId
	 * @return
	 */
	public JSONObject getDeptList(final String companyId) {
		JSONObject result = null;
		try {
			result = super.getSoapResponse("getDeptAryForM", true,
					new ServiceDataObjectModel("otherData", ""),
					new ServiceDataObjectModel("companyId", companyId));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 返回获取部门接值
		return result;
	}

	/**
	 * 
	 * 描述：获取人员的返回
	 * 
	 * @param queryDeptId
	 * @return
	 */
	public JSONObject getUserList(final String queryDeptId) {
		JSONObject result = null;
		try {
			result = super.getSoapResponse("getUserArrayForM", true,
					new ServiceDataObjectModel("otherData", ""),
					new ServiceDataObjectModel("deptId", queryDeptId));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 返回获取人员的返回
		return result;
	}

	public JSONObject getUserAryFromUserIdList(final String selectedIdList) {
		JSONObject result = null;
		try {
			// Unlike the department and user calls, otherData goes last here; the ids string is
			// forwarded exactly as given.
			result = super.getSoapResponse("getUserAryFromUserIdList", true,
					new ServiceDataObjectModel("selectedIdList", selectedIdList),
					new ServiceDataObjectModel("otherData", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public JSONObject getRoleList() {
		JSONObject result = null;
		try {
			result = super.getSoapResponse("getRoleList", true,
					new ServiceDataObjectModel("otherData", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public JSONObject getUserListByPostId(String userIdList, String postId) {
		JSONObject result = null;
		try {
			// Both arguments are forwarded unchanged as the named parameters "userIdList" and
			// "postId".
			result = super.getSoapResponse("getUserListByPostId", true,
					new ServiceDataObjectModel("userIdList", userIdList),
					new ServiceDataObjectModel("postId", postId),
					new ServiceDataObjectModel("otherData", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
