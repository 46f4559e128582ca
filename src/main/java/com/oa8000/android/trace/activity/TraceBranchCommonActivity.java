/*
 * Lets the user pick one branch step from the path detail list in the param bundle. It returns
 * that step's ID and user ID list.
 */
package com.oa8000.android.trace.activity;

import android.content.Intent;
import android.os.Bundle;

import com.oa8000.android.trace.model.TraceStepModel;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分支（bundle param）：下一步从预定义的步骤中选一个，传回selectTraceStep和该步骤的userIdList
 */
public class TraceBranchCommonActivity extends TraceChoiceActivity {
	private List<TraceStepModel> steps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initChoice(R.string.traceSelectStep);
		steps = getParam("param").getTracePathDetailArray();
		List<String> stepIds = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		for (TraceStepModel step : steps) {
			// IDs are built in the same order as steps, so onSure can map a chosen ID back to its
			// step by its position in ids.
			stepIds.add(step.getStepId() + "");
			names.add(step.getPathTitle());
		}
		showChoices(stepIds, names, false);
	}

	@Override
	protected void onSure() {
		// indexOf returns the first match, so if two steps share a step ID, the first of them is
		// returned.
		TraceStepModel step = steps.get(ids.indexOf(checkedIds().get(0)));
		Intent data = new Intent();
		data.putExtra("selectTraceStep", step.getStepId() + "");
		data.putExtra("userIdList", step.getUserIdList());
		giveBack("TraceBranchCommon", data);
	}
}
