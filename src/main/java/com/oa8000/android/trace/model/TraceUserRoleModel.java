package com.oa8000.android.trace.model;

import java.io.Serializable;

/**
 * 流程中待选择的人员角色（回复信息的待选人员列表的元素）
 */
public class TraceUserRoleModel implements Serializable {
	private static final long serialVersionUID = 1L;
}
