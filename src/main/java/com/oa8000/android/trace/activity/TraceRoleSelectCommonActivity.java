/*
 * Shows the roles from the bundle's setting entry as a single-choice list and returns the chosen
 * role's ID as roleId.
 */
package com.oa8000.android.trace.activity;

import android.content.Intent;
import android.os.Bundle;

import com.oa8000.android.trace.model.TraceUserRoleModel;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择下一步的角色（bundle setting的roleList），传回roleId
 */
public class TraceRoleSelectCommonActivity extends TraceChoiceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initChoice(R.string.traceSelectRole);
		List<String> roleIds = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		// The roles are read from the bundle entry "setting", not "param" as the other trace
		// screens use.
		for (TraceUserRoleModel role : getParam("setting").getRoleList()) {
			roleIds.add(role.getRoleId());
			names.add(role.getRoleName());
		}
		showChoices(roleIds, names, false);
	}

	@Override
	protected void onSure() {
		// The list is single-choice and onClick guards it, so exactly one ID is present.
		giveBack("TraceRoleSelect", new Intent().putExtra("roleId", checkedIds().get(0)));
	}
}
