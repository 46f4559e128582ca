/*
 * Multi-selects next-step people from all users and returns their IDs ";"-joined as
 * selectionIdStr; for example, two picks give "u1;u2".
 */
package com.oa8000.android.trace.activity;

import android.content.Intent;
import android.os.Bundle;

import com.oa8000.androidphone.R;

/**
 * 从全部人员中选择下一步的人（extra isNoOrderFlg：自由顺序），传回selectionIdStr
 */
public class TraceFromAllCommonActivity extends TraceChoiceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initChoice(R.string.traceSelectApprover);
		loadUsers(null, true);
	}

	@Override
	protected void onSure() {
		giveBack("TraceFromAll", new Intent().putExtra("selectionIdStr", join(checkedIds())));
	}
}
