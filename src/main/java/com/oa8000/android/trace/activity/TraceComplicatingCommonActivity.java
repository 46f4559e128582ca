/*
 * Shows the concurrent steps from the param bundle's relation list, single- or multiple-choice as
 * its more-relation flag says. The chosen steps return as a JSON array string under selectedSteps,
 * and each entry holds the step ID and that step's user ID list.
 */
package com.oa8000.android.trace.activity;

import android.content.Intent;
import android.os.Bundle;

import com.oa8000.android.trace.model.TraceFreeStepModel;
import com.oa8000.android.trace.model.TraceStepModel;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 并发（bundle param）：下一步的并发步骤中选择（可多选时多个），传回selectedSteps（[{tracePathDetailId, userIdList}]）
 */
public class TraceComplicatingCommonActivity extends TraceChoiceActivity {
	private List<TraceStepModel> steps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initChoice(R.string.traceSelectStep);
		TraceFreeStepModel setting = getParam("param");
		steps = setting.getRelationList();
		List<String> stepIds = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		for (TraceStepModel step : steps) {
			stepIds.add(step.getStepId() + "");
			names.add(step.getPathTitle());
		}
		// With the flag false the list is single-choice, so selectedSteps then holds exactly one
		// entry.
		showChoices(stepIds, names, setting.getIsMoreRelationFlg());
	}

	@Override
	protected void onSure() {
		JSONArray selectedSteps = new JSONArray();
		try {
			for (String stepId : checkedIds()) {
				// Chosen IDs come back in row order, and each one maps to its step by its position
				// in ids.
				TraceStepModel step = steps.get(ids.indexOf(stepId));
				selectedSteps.put(new JSONObject().put("tracePathDetailId", stepId).put("userIdList", step.getUserIdList()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		giveBack("TraceComplicating", new Intent().putExtra("selectedSteps", selectedSteps.toString()));
	}
}
