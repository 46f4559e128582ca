/*
 * Holds one node of a category tree (a display name, a count kept as text, link type strings, the
 * parent's name and a list of child nodes of the same type), so a whole tree can be built and
 * serialized as one object graph.
 */
package com.oa8000.android.sort.model;

import java.io.Serializable;
import java.util.List;

public class ClassifyModel implements Serializable{

	/**
	 * Fixed serialization version; changing it stops previously serialized instances from being
	 * read back.
	 */
	private static final long serialVersionUID = -4265720667927746838L;
	
	/**
	 * 分类名称
	 */
	private String name;
	
	/**
	 * 数量
	 */
	private String count;
	
	/**
	 * 子分类 
	 */
	private List<ClassifyModel> subClassifyList;
	
	/**
	 * 点击是否仅有文字变颜色
	 */
	private boolean isCheckFlg;
	
	/**
	 * 关联模块二级类型
	 */
	private String linkModuleMenuType;
	
	/**
	 * 关联模块类型
	 */
	private String linkModuleType;
	
	/**
	 * 父类的名称
	 */
	private String parentName;
	
	public ClassifyModel(){
		
	}
	
	/**
	 * Sets every field except the check flag, which stays false; the child list is stored as the
	 * same reference, so later changes by the caller appear here.
	 */
	public ClassifyModel(String name,
						 String count,
						 List<ClassifyModel> subClassifyList,
						 String linkModuleMenuType,
						 String linkModuleType,
						 String parentName
						 ){

		this.name = name;
		this.count = count;
		this.subClassifyList = subClassifyList;
		this.linkModuleMenuType = linkModuleMenuType;
		this.linkModuleType = linkModuleType;
		this.parentName = parentName;
		
	}

	public String getLinkModuleMenuType() {
		return linkModuleMenuType;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public void setLinkModuleMenuType(String linkModuleMenuType) {
		this.linkModuleMenuType = linkModuleMenuType;
	}

	public String getLinkModuleType() {
		return linkModuleType;
	}

	public void setLinkModuleType(String linkModuleType) {
		this.linkModuleType = linkModuleType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<ClassifyModel> getSubClassifyList() {
		return subClassifyList;
	}

	/**
	 * For serialization to succeed, the list and every child in it must be serializable.
	 */
	public void setSubClassifyList(List<ClassifyModel> subClassifyList) {
		this.subClassifyList = subClassifyList;
	}

	public boolean isCheckFlg() {
		return isCheckFlg;
	}

	public void setCheckFlg(boolean isCheckFlg) {
		this.isCheckFlg = isCheckFlg;
	}
	
}
