/*
 * Asks the user to pick people to add before or after the current step, and whether they
 * countersign, then hands the choice back through giveBack. The addType extra picks the screen
 * title and is echoed back unchanged as addTraceMethod.
 */
package com.oa8000.android.trace.activity;

import android.content.Intent;
import android.os.Bundle;

import com.oa8000.androidphone.R;

/**
 * 加签（extra addType：before、after）：选择加签的人和是否会签，传回addUserIdList、jqCategory、addTraceMethod
 */
public class TraceAddTagCommonActivity extends TraceChoiceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any addType other than "before", including a missing one, gets the "after" title.
		boolean before = "before".equals(getIntent().getStringExtra("addType"));
		initChoice(before ? R.string.traceAddPersonBefore : R.string.traceAddPersonAfter);
		showCheckBox(R.string.traceCounterSign);
		// A null user list loads every user, with multiple choice allowed.
		loadUsers(null, true);
	}

	@Override
	protected void onSure() {
		Intent data = new Intent();
		data.putExtra("addUserIdList", join(checkedIds()));
		// The check box state is sent as the string "1" or "0", not as a boolean.
		data.putExtra("jqCategory", checkBox.isChecked() ? "1" : "0");
		data.putExtra("addTraceMethod", getIntent().getStringExtra("addType"));
		giveBack("TraceAddTagCommon", data);
	}
}
