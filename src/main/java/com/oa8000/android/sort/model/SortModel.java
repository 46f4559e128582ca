/*
 * Describes one entry of a sort option list (its label, whether it is selected, whether it renders
 * as a subtitle row, plus optional module, order name and order type strings); the constructors
 * chain through this(...), each adding fields to a smaller one, and fields a constructor does not
 * take stay null or false.
 */
package com.oa8000.android.sort.model;

public class SortModel {
	
	/**
	 * 排序名字
	 */
	private String sortName;
	
	/**
	 * 是否选择
	 */
	private boolean isSelectedFlg;
	
	/**
	 * 是否为 小标题 样式
	 */
	private boolean isSubtitleFlg;
	
	/**
	 * 排序模块名字
	 */
	private String moduleName;
	
	/**
	 * 排序数据库名字
	 */
	private String orderName;
	
	/**
	 * 排序类型
	 */
	private String orderType;
	
	
	/**
	 * Base of every constructor chain; only label and selection are set, so the subtitle flag
	 * stays false and the three order strings stay null.
	 */
	public SortModel(String sortName,boolean isSelectedFlg){
		
		this.sortName = sortName;
		this.isSelectedFlg = isSelectedFlg;
		
	}
	
	/**
	 * 是否 小标题 
	 */
	public SortModel(String sortName,boolean isSelectedFlg,boolean isSubtitleFlg){
		this(sortName,isSelectedFlg);
		this.isSubtitleFlg = isSubtitleFlg;		
	}
	
	public SortModel(String sortName,boolean isSelectedFlg,String orderName,String orderType){
		this(sortName,isSelectedFlg);
		this.orderName = orderName;
		this.orderType = orderType;
	}
	
	public SortModel(String sortName,boolean isSelectedFlg,boolean isSubtitleFlg,String orderName,String orderType){
		this(sortName, isSelectedFlg, isSubtitleFlg);
		this.orderName = orderName;
		this.orderType = orderType;
	}
	
	/**
	 * moduleName precedes orderName here, so mixing up the string arguments fills the wrong fields
	 * without error; it chains to the subtitle-plus-order form and then sets the module.
	 */
	public SortModel(String sortName,boolean isSelectedFlg,boolean isSubtitleFlg,String moduleName,String orderName,String orderType){
		this(sortName, isSelectedFlg, isSubtitleFlg, orderName, orderType);
		this.moduleName = moduleName;
		
	}
	
	
	/**
	 * Like the six-argument form but leaves the subtitle flag false; chains through the
	 * four-argument form, then sets the module name.
	 */
	public SortModel(String sortName,boolean isSelectedFlg,String moduleName,String orderName,String orderType){
		this(sortName, isSelectedFlg, orderName, orderType);
		this.moduleName = moduleName;
		
	}

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public boolean isSelectedFlg() {
		return isSelectedFlg;
	}

	public void setSelectedFlg(boolean isSelectedFlg) {
		this.isSelectedFlg = isSelectedFlg;
	}

	public boolean isSubtitleFlg() {
		return isSubtitleFlg;
	}

	public void setSubtitleFlg(boolean isSubtitleFlg) {
		this.isSubtitleFlg = isSubtitleFlg;
	}
	
	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getOrderName() {
		return orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

}
