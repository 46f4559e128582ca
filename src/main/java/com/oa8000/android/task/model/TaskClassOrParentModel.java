/*
 * Plain Serializable holder of two ID and name pairs with getters and setters; nothing here links
 * the pairs or checks which one is set, and unset fields stay null.
 */
package com.oa8000.android.task.model;

import java.io.Serializable;

/**
 * 任务类别或父任务（选择列表的一项）：类别时为classId/className，父任务时为parentId/parentName
 */
public class TaskClassOrParentModel implements Serializable {
	/**
	 * Explicit so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/** 类别ID */
	private String classId;
	/** 类别名称 */
	private String className;
	/** 父任务ID */
	private String parentId;
	/** 父任务标题 */
	private String parentName;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
}
