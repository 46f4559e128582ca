/*
 * Serializable pair of a numeric list category and its display name, fixed at construction; the
 * home page turns each one into a menu entry.
 */
package com.oa8000.android.doc.model;

import java.io.Serializable;

/**
 * 文档中心的分类
 */
public class DocCenterModel implements Serializable {
	private static final long serialVersionUID = 1L;
	// 列表分类
	private int type;
	// 分类名称
	private String name;

	public DocCenterModel(int type, String name) {
		this.type = type;
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}
}
