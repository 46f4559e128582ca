/*
 * Lets the user choose one or more next approvers from all users, and whether all of them must
 * agree. The IDs return ";"-joined as nextApproverId, and the check box returns as isAndMode "1"
 * or "0".
 */
package com.oa8000.android.trace.activity;

import android.content.Intent;
import android.os.Bundle;

import com.oa8000.androidphone.R;

/**
 * 自由步骤（bundle param）：选择下一审批人和是否需要全部同意，传回nextApproverId、isAndMode
 */
public class TraceFreeStepSettingCommonActivity extends TraceChoiceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initChoice(R.string.traceSelectApprover);
		showCheckBox(R.string.traceCounterSign);
		loadUsers(null, true);
	}

	@Override
	protected void onSure() {
		Intent data = new Intent();
		data.putExtra("nextApproverId", join(checkedIds()));
		data.putExtra("isAndMode", checkBox.isChecked() ? "1" : "0");
		giveBack("TraceFreeStepSetting", data);
	}
}
