/*
 * Shows all users as a single-choice main list and, in the second list, the trace actions parsed
 * from the param's initDataStr. It returns the chosen user as nextApproverId and the chosen action
 * as traceActionId.
 */
package com.oa8000.android.trace.activity;

import android.content.Intent;
import android.os.Bundle;

import com.oa8000.android.trace.model.TraceFreeStepModel;
import com.oa8000.android.util.CommToast;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自由步骤（旧版服务器，bundle param）：选择下一审批人和动作（param的initDataStr：[{traceActionId, traceActionName}]），
 * 传回nextApproverId、traceActionId
 */
public class TraceFreeStepCommonActivityForOldVersion extends TraceChoiceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initChoice(R.string.traceSelectApprover);
		TraceFreeStepModel setting = getParam("param");
		List<String> actionIds = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		try {
			// Missing traceActionId or traceActionName fields become empty strings; a parse error
			// keeps the actions read up to that point.
			JSONArray actions = new JSONArray(setting.getInitDataStr());
			for (int i = 0; i < actions.length(); i++) {
				JSONObject action = actions.getJSONObject(i);
				actionIds.add(Util.getJasonValue(action, "traceActionId", ""));
				names.add(Util.getJasonValue(action, "traceActionName", ""));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		showSecondChoices(actionIds, names);
		// Users load asynchronously, so the action list can be visible while the user list is
		// still empty.
		loadUsers(null, false);
	}

	@Override
	protected void onSure() {
		// The base class checks only the main list, so the action list is checked here before
		// anything is returned.
		if (checkedSecondId() == null) {
			CommToast.show(this, R.string.commonPleaseSelect);
			return;
		}
		Intent data = new Intent();
		data.putExtra("nextApproverId", checkedIds().get(0));
		data.putExtra("traceActionId", checkedSecondId());
		giveBack("TraceFreeStepSetting", data);
	}
}
