package com.oa8000.android.model;

import java.io.Serializable;

/**
 * 
 * 评论删除菜单项
 * 
 */
public class ReplyMenuModel implements Serializable {
	//序列化版本id
	private static final long serialVersionUID = -7525854693240309482L;

	/**
	 *  菜单名称
	 **/
	private String menuName;
	
	/**
	 * 指定操作
	 */
	private String operateType;
	
	/**
	 * 构造
	 * @param menuName 菜单名称
	 * @param operateType 指定操作
	 */
	public ReplyMenuModel(String menuName, String operateType) {
		super();
		// Both values are stored as given, with no null or empty check. The getters return exactly
		// what was passed here or to the setters.
		this.menuName = menuName;
		this.operateType = operateType;
	}

	/**
	 * 获取菜单名称
	 * @return 菜单名称
	 */
	public String getMenuName() {
		return menuName;
	}

	/**
	 * 设置菜单名称
	 * @param menuName 菜单名称
	 */
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	/**
	 * 获取操作指定名称
	 * @return 操作指定名称
	 */
	public String getOperateType() {
		return operateType;
	}

	/**
	 * 设置操作指定名称
	 * @param operateType 操作指定名称
	 */
	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}
	
	
}
