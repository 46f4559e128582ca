/*
 * Multi-selects from the users listed in the param's nextTraceUserList and returns the chosen IDs
 * ";"-joined as selectionIdStr.
 */
package com.oa8000.android.trace.activity;

import android.content.Intent;
import android.os.Bundle;

import com.oa8000.androidphone.R;

/**
 * 从指定的审批人（bundle param的nextTraceUserList）中选择，传回selectionIdStr
 */
public class TraceSpecifiedCommonActivity extends TraceChoiceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initChoice(R.string.traceSelectApprover);
		// An empty nextTraceUserList makes loadUsers fall back to all users.
		loadUsers(getParam("param").getNextTraceUserList(), true);
	}

	@Override
	protected void onSure() {
		giveBack("TraceSpecified", new Intent().putExtra("selectionIdStr", join(checkedIds())));
	}
}
