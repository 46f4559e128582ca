/*
 * Holds only whether a popup menu item is checked, and can be serialised.
 */
package com.oa8000.android.popmenu;

import java.io.Serializable;

/**
 * 弹出菜单的一项
 */
public class PopuItem implements Serializable {
	private static final long serialVersionUID = 1L;
	// 是否选中
	private boolean checkFlg;

	public boolean isCheckFlg() {
		return checkFlg;
	}

	public void setCheckFlg(boolean checkFlg) {
		this.checkFlg = checkFlg;
	}
}
