/*
 * Holds only a public isMoreFlg flag, which other code sets and reads.
 */
package com.oa8000.android.trace.view;

/**
 * 流程界面的底部菜单：isMoreFlg为true时"更多"面板中的操作才会执行
 */
public class TraceBottomMenuView {
	public boolean isMoreFlg;
}
