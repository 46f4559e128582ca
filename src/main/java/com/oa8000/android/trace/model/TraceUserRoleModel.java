/*
 * Serializable pair of role ID and display name; TraceManager builds it from roleList, and the
 * role selection screen lists it.
 */
package com.oa8000.android.trace.model;

import java.io.Serializable;

/**
 * 流程中可选的角色
 */
public class TraceUserRoleModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String roleId;
	private String roleName;

	public TraceUserRoleModel(String roleId, String roleName) {
		this.roleId = roleId;
		this.roleName = roleName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}
}
