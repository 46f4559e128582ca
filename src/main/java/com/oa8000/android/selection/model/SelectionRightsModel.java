/*
 * Holds the boolean options for a selection: single choice, whether posts, departments and the all
 * option are offered, isPerFlg, ordering, repetition, and several department and post sub-modes.
 * Four constructors set overlapping subsets of flags, and every flag also has a getter and a
 * setter, so a caller can start from a constructor and adjust the rest. Apart from isPerFlg, which
 * starts true, each flag not passed in stays false. Because it is Serializable, an instance can be
 * written out and read back whole.
 */
package com.oa8000.android.selection.model;

import com.oa8000.android.common.model.ObjectModel;

import java.io.Serializable;

public class SelectionRightsModel extends ObjectModel implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after the class changes, as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -1858803040865883674L;
	/**
	 * 单选
	 */
	private boolean isSingleFlg;
	/**
	 * 岗位
	 */
	private boolean isPostFlg;
	/**
	 * 部门
	 */
	private boolean isDeptFlg;
	/**
	 * 全部
	 */
	private boolean isAllFlg;
	/**
	 * This is the only flag that defaults to true. The four- and six-argument constructors leave
	 * it true, while the five- and seven-argument ones overwrite it.
	 */
	private boolean isPerFlg = true;

	/**
	 * 部門選管理人
	 */
	private boolean isDeptSelectPersonFlg;
	/**
	 * 部門選部門
	 */
	private boolean isDeptSelectDeptFlg;
	
	/**
	 * 岗位选人（选部门）
	 */
	private boolean isPostSelectPersonFlg;
	
	/**
	 * 岗位选岗位
	 */
	private boolean isPostSelectPostFlg;

	/**
	 * 有序
	 */
	private boolean isOrderFlg;

	/**
	 * 重复
	 */
	private boolean isRepeatFlg;
	
	/**
	 * This flag and isConcurrentFlg, like the two post sub-mode flags above, are set by no
	 * constructor and stay false until their setters are called.
	 */
	private boolean isCounterSignFlg;
	
	private boolean isConcurrentFlg;
	
	/**
	 * Leaves ordering, repetition and the department and post sub-mode flags false.
	 */
	public SelectionRightsModel(boolean isSingleFlg, boolean isPostFlg,
			boolean isDeptFlg, boolean isAllFlg) {
		super();
		this.isSingleFlg = isSingleFlg;
		this.isPostFlg = isPostFlg;
		this.isDeptFlg = isDeptFlg;
		this.isAllFlg = isAllFlg;
	}

	public SelectionRightsModel(boolean isSingleFlg, boolean isPostFlg,
			boolean isDeptFlg, boolean isAllFlg, boolean isPerFlg) {
		super();
		this.isSingleFlg = isSingleFlg;
		this.isPostFlg = isPostFlg;
		this.isDeptFlg = isDeptFlg;
		this.isAllFlg = isAllFlg;
		this.isPerFlg = isPerFlg;
	}

	/**
	 * Sets the same four flags as the four-argument form, plus ordering and repetition, and leaves
	 * isPerFlg at its default of true. Its signature differs from the five-argument form only in
	 * count, so passing a sixth boolean is what selects this one.
	 */
	public SelectionRightsModel(boolean isSingleFlg, boolean isPostFlg,
			boolean isDeptFlg, boolean isAllFlg, boolean isOrderFlg,
			boolean isRepeatFlg) {
		super();
		this.isSingleFlg = isSingleFlg;
		this.isPostFlg = isPostFlg;
		this.isDeptFlg = isDeptFlg;
		this.isAllFlg = isAllFlg;
		this.isOrderFlg = isOrderFlg;
		this.isRepeatFlg = isRepeatFlg;
	}

	/**
	 * The only constructor that sets the department sub-mode flags; ordering and repetition stay
	 * false.
	 */
	public SelectionRightsModel(boolean isSingleFlg, boolean isPostFlg,
			boolean isDeptFlg, boolean isAllFlg, boolean isPerFlg,boolean isDeptSelectPersonFlg,boolean isDeptSelectDeptFlg) {
		super();
		this.isSingleFlg = isSingleFlg;
		this.isPostFlg = isPostFlg;
		this.isDeptFlg = isDeptFlg;
		this.isAllFlg = isAllFlg;
		this.isPerFlg = isPerFlg;
		this.isDeptSelectPersonFlg = isDeptSelectPersonFlg;
		this.isDeptSelectDeptFlg = isDeptSelectDeptFlg;
	}

	public boolean isSingleFlg() {
		return isSingleFlg;
	}

	public void setSingleFlg(boolean isSingleFlg) {
		this.isSingleFlg = isSingleFlg;
	}

	public boolean isPostFlg() {
		return isPostFlg;
	}

	public void setPostFlg(boolean isPostFlg) {
		this.isPostFlg = isPostFlg;
	}

	public boolean isDeptFlg() {
		return isDeptFlg;
	}

	public void setDeptFlg(boolean isDeptFlg) {
		this.isDeptFlg = isDeptFlg;
	}

	public boolean isAllFlg() {
		return isAllFlg;
	}

	public void setAllFlg(boolean isAllFlg) {
		this.isAllFlg = isAllFlg;
	}

	public boolean isPerFlg() {
		return isPerFlg;
	}

	public void setPerFlg(boolean isPerFlg) {
		this.isPerFlg = isPerFlg;
	}

	public boolean isDeptSelectPersonFlg() {
		return isDeptSelectPersonFlg;
	}

	public void setDeptSelectPersonFlg(boolean isDeptSelectPersonFlg) {
		this.isDeptSelectPersonFlg = isDeptSelectPersonFlg;
	}

	public boolean isDeptSelectDeptFlg() {
		return isDeptSelectDeptFlg;
	}

	public void setDeptSelectDeptFlg(boolean isDeptSelectDeptFlg) {
		this.isDeptSelectDeptFlg = isDeptSelectDeptFlg;
	}

	public boolean isOrderFlg() {
		return isOrderFlg;
	}

	public void setOrderFlg(boolean isOrderFlg) {
		this.isOrderFlg = isOrderFlg;
	}

	public boolean isRepeatFlg() {
		return isRepeatFlg;
	}

	public void setRepeatFlg(boolean isRepeatFlg) {
		this.isRepeatFlg = isRepeatFlg;
	}

	public boolean isPostSelectPersonFlg() {
		return isPostSelectPersonFlg;
	}

	public void setPostSelectPersonFlg(boolean isPostSelectPersonFlg) {
		this.isPostSelectPersonFlg = isPostSelectPersonFlg;
	}

	public boolean isConcurrentFlg() {
		return isConcurrentFlg;
	}

	public void setConcurrentFlg(boolean isConcurrentFlg) {
		this.isConcurrentFlg = isConcurrentFlg;
	}

	public boolean isCounterSignFlg() {
		return isCounterSignFlg;
	}

	public void setCounterSignFlg(boolean isCounterSignFlg) {
		this.isCounterSignFlg = isCounterSignFlg;
	}

	public boolean isPostSelectPostFlg() {
		return isPostSelectPostFlg;
	}

	public void setPostSelectPostFlg(boolean isPostSelectPostFlg) {
		this.isPostSelectPostFlg = isPostSelectPostFlg;
	}

}
