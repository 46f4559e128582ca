/*
 * Describes one address-book node: ids linking it to a parent and a module, its name in five
 * languages, a child count, pinyin, and check, concern and rank flags. It has no logic beyond
 * constructors and plain accessors. SerializableMap collects these by level, and
 * ObjectModelParcelable extends it.
 */
package com.oa8000.android.common.model;

import java.io.Serializable;

/**
 * 
 * 主要存放通讯录要返回的model对象，
 */
public class ObjectModel
	implements Serializable
{
	private static final long serialVersionUID = 992656220784905172L;
	
	private String functionId;//类型Id
	private String parentId;
	private String moduleId;
	private String moduleTypeId;
	private String nameCn;
	private String nameEn;//en
	private String nameKn;
	private String nameTw;
	private String nameJp;//j
	/**
	 * Kept as a string, so any numeric use means parsing by the caller.
	 */
	private String count;//总共多少个子节点
	private String pinYin;//拼音
	/**
	 * Public and also reached through isCheckFlg and setCheckFlg, so both paths read and write the
	 * same value.
	 */
	public boolean isCheckFlg;//是否选中
	
	private boolean isConcernFlg;
	
	private boolean  rankFlg;
	
	/**
	 * @param isCheckFlg 是否选中
	 */
	public ObjectModel(boolean isCheckFlg, String nameCn)
	{
		this.isCheckFlg = isCheckFlg;
		this.nameCn = nameCn;
	}
	public ObjectModel()
	{
	}
	/**
	 * @param parentId 上一级联系人Id（可用于树形结构的叶子节点）
	 */
	public ObjectModel(String functionId, String parentId, String moduleId,
			String nameCn, String nameEn, String nameKn, String nameTw,
			String nameJp,String moduleTypeId)
	{
		this.functionId = functionId;
		this.parentId = parentId;
		this.moduleId = moduleId;
		this.moduleTypeId = moduleTypeId;
		this.nameCn = nameCn;
		this.nameEn = nameEn;
		this.nameKn = nameKn;
		this.nameJp = nameJp;
		this.nameTw = nameTw;
	}
	
	
	public boolean isConcernFlg()
	{
		return isConcernFlg;
	}
	public void setConcernFlg(boolean isConcernFlg)
	{
		this.isConcernFlg = isConcernFlg;
	}
	public boolean isCheckFlg()
	{
		return isCheckFlg;
	}
	public void setCheckFlg(boolean isCheckFlg)
	{
		this.isCheckFlg = isCheckFlg;
	}
	public String getCount()
	{
		return count;
	}
	public void setCount(String count)
	{
		this.count = count;
	}
	/**
	 * This accessor pair is named mPy but reads and writes the pinYin field.
	 */
	public String getmPy()
	{
		return pinYin;
	}
	public void setmPy(String mPy)
	{
		this.pinYin = mPy;
	}
	public String getFunctionId()
	{
		return functionId;
	}
	public void setFunctionId(String functionId)
	{
		this.functionId = functionId;
	}
	public String getParentId()
	{
		return parentId;
	}
	public void setParentId(String parentId)
	{
		this.parentId = parentId;
	}
	public String getModuleId()
	{
		return moduleId;
	}
	public void setModuleId(String moduleId)
	{
		this.moduleId = moduleId;
	}
	public String getModuleTypeId()
	{
		return moduleTypeId;
	}
	public void setModuleTypeId(String moduleTypeId)
	{
		this.moduleTypeId = moduleTypeId;
	}
	public String getNameCn()
	{
		return nameCn;
	}
	public void setNameCn(String nameCn)
	{
		this.nameCn = nameCn;
	}
	public String getNameEn()
	{
		return nameEn;
	}
	public void setNameEn(String nameEn)
	{
		this.nameEn = nameEn;
	}
	public String getNameKn()
	{
		return nameKn;
	}
	public void setNameKn(String nameKn)
	{
		this.nameKn = nameKn;
	}
	public String getNameJp()
	{
		return nameJp;
	}
	public void setNameJp(String nameJp)
	{
		this.nameJp = nameJp;
	}
	public String getNameTw()
	{
		return nameTw;
	}
	public void setNameTw(String nameTw)
	{
		this.nameTw = nameTw;
	}
	public boolean isRankFlg()
	{
		return rankFlg;
	}
	public void setRankFlg(boolean _rankFlg)
	{
		this.rankFlg = _rankFlg;
	}
	
	
	
	
}
