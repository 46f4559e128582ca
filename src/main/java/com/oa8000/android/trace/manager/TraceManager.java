/*
 * Turns trace server responses into models. Menu permission lists come from TraceService and pass
 * through the inherited toMenuRankList. Operation results and trace state are read from JSON that
 * callers pass in. The two result parsers unwrap the nested info object, fill missing fields with
 * defaults, and return null on null input or a parse error. getTraceModel instead reads the object
 * directly and throws.
 */
package com.oa8000.android.trace.manager;

import com.oa8000.android.common.manager.BaseManager;
import com.oa8000.android.common.model.ObjectModel;
import com.oa8000.android.trace.model.TraceFreeStepModel;
import com.oa8000.android.trace.model.TraceModel;
import com.oa8000.android.trace.model.TraceResultModel;
import com.oa8000.android.trace.model.TraceStepModel;
import com.oa8000.android.trace.model.TraceUserRoleModel;
import com.oa8000.android.trace.service.TraceService;
import com.oa8000.android.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流程的业务：菜单权限，流程操作结果的转换
 */
public class TraceManager extends BaseManager {
	private TraceService traceService;

	/**
	 * traceService is always null in a new instance, so each manager creates its own service.
	 */
	public TraceManager() {
		if (traceService == null) {
			traceService = new TraceService();
		}
	}

	/**
	 * 流程模块的菜单权限
	 */
	public List<ObjectModel> getTraceMenuRankList(String otherData) {
		return toMenuRankList(traceService.getTraceMenuRankList(otherData), "");
	}

	/**
	 * 发文（type "1"）、收文（"0"）的菜单权限
	 */
	public List<ObjectModel> getReceiptDispatchMenuRankList(String type, String otherData) {
		return toMenuRankList(traceService.getReceiptDispatchMenuRankList(type, otherData), "");
	}

	/**
	 * 流程操作的结果（info）：下一步的种类（target）、信息和可选的步骤、人、角色
	 */
	public TraceFreeStepModel getTraceFreeStepModel(JSONObject result) {
		if (result == null) {
			return null;
		}
		TraceFreeStepModel model = new TraceFreeStepModel();
		try {
			// info is read as text through getJasonValue and parsed again. A missing info falls
			// back to "{}", which leaves every field below at its default.
			JSONObject info = new JSONObject(Util.getJasonValue(result, "info", "{}"));
			model.setId(Util.getJasonValue(info, "id", ""));
			// Only target defaults to null rather than an empty string, so callers can tell when
			// no target was given.
			model.setTarget(Util.getJasonValue(info, "target", null));
			model.setMessage(Util.getJasonValue(info, "message", ""));
			// optBoolean and optInt give false and 0 for missing or unconvertible values.
			model.setErrorFlg(info.optBoolean("errorFlg"));
			model.setStep(info.optInt("step"));
			model.setState(info.optInt("state"));
			model.setMode(info.optInt("mode"));
			model.setNextTraceUserList(Util.getJasonValue(info, "nextTraceUserList", ""));
			model.setTraceInstanceIndexId(Util.getJasonValue(info, "traceInstanceIndexId", ""));
			model.setNextStepMap(Util.getJasonValue(info, "nextStepMap", ""));
			model.setInitDataStr(Util.getJasonValue(info, "initDataStr", ""));
			model.setFreeOrderFlg(info.optBoolean("freeOrderFlg"));
			model.setSingleRelationFlg(info.optBoolean("singleRelationFlg"));
			// Read from the key moreRelationFlg; the concurrent step screen uses it to choose
			// single or multiple choice.
			model.setIsMoreRelationFlg(info.optBoolean("moreRelationFlg"));
			// Missing arrays become empty lists, never null, so the branch and concurrent screens
			// can iterate them directly.
			model.setTracePathDetailArray(toStepList(info.optJSONArray("tracePathDetailArray")));
			model.setRelationList(toStepList(info.optJSONArray("relationList")));
			List<TraceUserRoleModel> roleList = new ArrayList<TraceUserRoleModel>();
			JSONArray roles = info.optJSONArray("roleList");
			// The null check inside the loop condition makes a missing roleList give an empty
			// list.
			for (int i = 0; roles != null && i < roles.length(); i++) {
				JSONObject role = roles.getJSONObject(i);
				roleList.add(new TraceUserRoleModel(Util.getJasonValue(role, "roleId", ""), Util.getJasonValue(role, "roleName", "")));
			}
			model.setRoleList(roleList);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return model;
	}

	/**
	 * A null array gives an empty list, and missing fields get defaults. Every step is marked with
	 * traceFlg true. An entry that is not an object throws, and the callers turn that into a null
	 * result.
	 */
	private static List<TraceStepModel> toStepList(JSONArray steps) throws JSONException {
		List<TraceStepModel> stepList = new ArrayList<TraceStepModel>();
		for (int i = 0; steps != null && i < steps.length(); i++) {
			JSONObject json = steps.getJSONObject(i);
			TraceStepModel step = new TraceStepModel();
			step.setStepId(json.optInt("stepId"));
			step.setPathTitle(Util.getJasonValue(json, "pathTitle", ""));
			step.setUserIdList(Util.getJasonValue(json, "userIdList", ""));
			step.setNeedSelUserFlag(json.optBoolean("needSelUserFlag"));
			step.setTraceFlg(true);
			stepList.add(step);
		}
		return stepList;
	}

	/**
	 * 流程操作的结果（info的message、errorFlg）
	 */
	public TraceResultModel getTraceResultModel(JSONObject result) {
		if (result == null) {
			return null;
		}
		TraceResultModel model = new TraceResultModel();
		try {
			// Unwraps info the same way as getTraceFreeStepModel, but reads only message and
			// errorFlg.
			JSONObject info = new JSONObject(Util.getJasonValue(result, "info", "{}"));
			model.setResultInfo(Util.getJasonValue(info, "message", ""));
			model.setErrorFlag(info.optBoolean("errorFlg"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return model;
	}

	/**
	 * 流程的状态：当前用户可以做的操作，可退回的步骤（backSteps）
	 */
	public TraceModel getTraceModel(JSONObject json) throws JSONException {
		// The fields are read from json itself, with no info wrapper, and a bad backSteps entry
		// throws to the caller.
		TraceModel trace = new TraceModel();
		trace.setId(Util.getJasonValue(json, "id", ""));
		trace.setAgreeFlg(json.optBoolean("agreeFlg"));
		trace.setDisagreeFlg(json.optBoolean("disagreeFlg"));
		trace.setAddTagFlg(json.optBoolean("addTagFlg"));
		trace.setLastStepFlg(json.optBoolean("lastStepFlg"));
		trace.setOverFlg(json.optBoolean("overFlg"));
		trace.setSecretFlg(json.optBoolean("secretFlg"));
		JSONArray backSteps = json.optJSONArray("backSteps");
		// A missing backSteps gives zero-length arrays. The ID and name arrays stay parallel: two
		// entries give stepIds [s1, s2] and stepNames [n1, n2], which the back-step screen lists
		// by position.
		int count = backSteps == null ? 0 : backSteps.length();
		String[] stepIds = new String[count];
		String[] stepNames = new String[count];
		for (int i = 0; i < count; i++) {
			stepIds[i] = Util.getJasonValue(backSteps.getJSONObject(i), "stepId", "");
			stepNames[i] = Util.getJasonValue(backSteps.getJSONObject(i), "stepName", "");
		}
		trace.setTracePathId(stepIds);
		trace.setTracePathName(stepNames);
		return trace;
	}
}
