/*
 * Holds one bottom-menu entry: an image resource ID, a title that can be changed later, and a
 * fixed mark string.
 */
package com.oa8000.android.model;

/**
 * 底部菜单的一项：图标、文字、标识（点击时传回）
 */
public class BottomModel {
	private int imageId;
	private String title;
	private String mark;

	public BottomModel(int imageId, String title, String mark) {
		this.imageId = imageId;
		this.title = title;
		this.mark = mark;
	}

	public int getImageId() {
		return imageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMark() {
		return mark;
	}
}
