/*
 * Loads, on a background thread, the steps a trace instance can be sent back to. It shows them as
 * a single-choice list and returns the chosen step's ID as backId.
 */
package com.oa8000.android.trace.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.oa8000.android.message.manager.MessageManager;
import com.oa8000.android.trace.model.TraceModel;
import com.oa8000.androidphone.R;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 退回（extra traceInstanceIndexId）：可退回的步骤中选择一个，传回backId
 */
public class TraceBackStepCommonActivity extends TraceChoiceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initChoice(R.string.traceBack);
		new LoadStepsTask().execute(getIntent().getStringExtra("traceInstanceIndexId"));
	}

	@Override
	protected void onSure() {
		// onClick calls onSure only when checkedIds is non-empty, and the list is single-choice,
		// so element 0 is the one selected step.
		giveBack("TraceBackStep", new Intent().putExtra("backId", checkedIds().get(0)));
	}

	private class LoadStepsTask extends AsyncTask<String, String, HashMap<String, Object>> {
		@Override
		protected HashMap<String, Object> doInBackground(String... params) {
			return new MessageManager(TraceBackStepCommonActivity.this).getTraceMsgTypeContent(params[0]);
		}

		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			// A null result never calls showChoices, so "sure" keeps showing the please-select
			// toast. Step IDs and names come from two parallel arrays built by
			// TraceManager.getTraceModel, so row positions match IDs.
			if (result != null) {
				TraceModel trace = (TraceModel) result.get("trace");
				showChoices(Arrays.asList(trace.getTracePathId()), Arrays.asList(trace.getTracePathName()), false);
			}
		}
	}
}
