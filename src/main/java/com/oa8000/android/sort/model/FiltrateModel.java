package com.oa8000.android.sort.model;

import com.oa8000.android.popmenu.PopuItem;

import java.util.List;

/**
 * One filter tab. Each constructor fills only the fields its kind of filter uses, and all other
 * fields stay null, false or 0. The exception is isSingleSelectflg, which starts true.
 */
public class FiltrateModel {
	
	/**
	 * 页签名称
	 */
	private String Name;
	
	/**
	 * 页签类型
	 */
	private String type;
	
	/**
	 * 前台显示数据
	 */
	private String value;
	
	/**
	 * 第一个选择
	 */
	private String oneChoice;
	
	/**
	 * 第二个选择
	 */
	private String twoChoice;
	
	/**
	 * 数据库字段名称
	 */
	private String dbName;
	
	/**
	 * 获取数据类型
	 */
	private String modelType;
	
	/**
	 * 数据查询模式 eq 为相等 between 为 范围
	 */
	private String searchMode;
	
	/**
	 * 起始时间(筛选为日期类型时需要传递)
	 */
	private String startTime;
	
	/**
	 * 结束时间（筛选为日期类型时需要传递）
	 */
	private String endTime;
	
	/**
	 * 快捷筛选图片显示非显示数量
	 */
	private int shortcutCount;
	
	/**
	 * 快捷筛选名称列表（包含图标）
	 */
	private List<String> nameList;
	
	/**
	 * 快捷筛选开始日期列表
	 */
	private List<String> startDateList;
	
	/**
	 * 快捷筛选结束时间
	 */
	private String endDate;
	
	/**
	 * 是否点击textStyle样式
	 */
	private boolean isStyleFlg;
	
	/**
	 * 页签 --》 第二次弹出选择的  选中id
	 */
	private List<Integer> modelVauleIntList;
	
	/**
	 * 第二次弹出选择的 名称集合
	 */
	private List<String> choiceNameList;
	
	/**
	 * 是否设置单选
	 */
	private boolean isSingleSelectflg = true;
	
	/**
	 * 是否联动
	 */
	private boolean isLinkageFlg;
	
	/**
	 * popuwindow--》条目内容
	 */
	private List<PopuItem> popuItems;
	
	/**
	 * 筛选条件列表的条数
	 */
	private String viewHolderMark;
	
	/**
	 * 前台一层布局
	 */
	private List<String> viewHolderMarkList;
	
	/**
	 * 筛选条件所选中的位置
	 */
	private int selectPos;
	
	/**
	 * Every field keeps its default, so isSingleSelectflg is true and selectPos and shortcutCount
	 * are 0.
	 */
	public FiltrateModel(){}
	
	/**
	 * 快捷筛选构造方法
	 * @param Name 名称
	 * @param type 类型
	 * @param shortcutCount 图片非显示个数
	 * @param nameList 名称列表
	 * @param startDateList 开始日期列表
	 * @param endDate 结束日期
	 */
	public FiltrateModel(String Name,String type,int shortcutCount,List<String> nameList,List<String> startDateList,String endDate){
		
		// Only the shortcut fields are set here. dbName, modelType and searchMode stay null.
		this.Name = Name;	
		this.type = type;
		this.shortcutCount = shortcutCount;
		this.nameList = nameList;
		this.startDateList = startDateList;
		this.endDate = endDate;
		
	}
	
	
	/**
	 * 构造方法所有类型
	 * @param Name 页签名称
	 * @param type 页签类型
	 * @param dbName 数据库字段名称
	 * @param modelType 获取数据model类型
	 * @param searchMode 查询方式
	 */
	public FiltrateModel(String Name,String type,String dbName, String modelType,String searchMode){
		
		// Generic filter. No list or date fields are set, so popuItems, choiceNameList, startTime
		// and endTime read as null.
		this.Name = Name;
		this.type = type;
		this.dbName = dbName;
		this.modelType = modelType;
		this.searchMode = searchMode;
				
	}
	
	/**
	 * 日期类型
	 * @param Name 页签名称
	 * @param type 页签类型
	 * @param dbName 数据库字段名称
	 * @param searchMode 查询方式
	 * @param startTime 起始时间
	 * @param endTime 结束时间
	 */
	public FiltrateModel(String Name,String type,String dbName,String searchMode,String startTime,String endTime,boolean isStyleFlg){
		
		// The parameter order differs from the generic constructor: searchMode sits where
		// modelType goes there. Both are Strings, so a swapped call still compiles. modelType
		// stays null here.
		this.Name = Name;
		this.type = type;
		this.dbName = dbName;
		this.searchMode = searchMode;
		this.startTime = startTime;
		this.endTime = endTime;
		this.isStyleFlg = isStyleFlg;
	}
	
	/**
	 * 构造方法所有类型 popuwindow过滤条件
	 * @param Name 页签名称
	 * @param type 页签类型
	 * @param dbName 数据库字段名称
	 * @param modelType 获取数据model类型
	 * @param searchMode 查询方式
	 * @param isLinkageFlg 是否联动
	 * @param popuItems 条目
	 */
	public FiltrateModel(String Name,String type,String dbName, String modelType,String searchMode,boolean isSingleSelectflg,boolean isLinkageFlg,List<PopuItem> popuItems,String viewHolderMark,List<String> viewHolderMarkList){
		
		// This is the only constructor that sets isSingleSelectflg. Passing false turns off single
		// selection. popuItems and viewHolderMarkList are stored by reference, not copied.
		this.Name = Name;
		this.type = type;
		this.dbName = dbName;
		this.modelType = modelType;
		this.searchMode = searchMode;
		this.isSingleSelectflg = isSingleSelectflg;
		this.isLinkageFlg = isLinkageFlg;
		this.popuItems = popuItems;
		this.viewHolderMark = viewHolderMark;
		this.viewHolderMarkList = viewHolderMarkList;
		
	}
	/**
	 * 
	 * @param Name 页签名字
	 * @param type 页签类型
	 * @param choiceNameList （第二个选择框） 的名字集合
	 * @param dbName 数据库表字段
	 * @param modelType 一般用于userId
	 * @param searchMode 执行方式
	 * @param modelVauleIntList 第二次弹出选择的 选中id 集合
	 * @param pos 设置选中
	 */
	public FiltrateModel(String Name,String type,List<String> choiceNameList,String dbName,String modelType,String searchMode,List<Integer> modelVauleIntList,int pos){
		
		// pos becomes selectPos with no range check against choiceNameList. The lists are kept as
		// the caller's references.
		this.Name = Name;
		this.type = type;
		this.dbName = dbName;
		this.modelType = modelType;
		this.searchMode = searchMode;
		this.modelVauleIntList = modelVauleIntList;
		this.choiceNameList = choiceNameList;
		this.selectPos = pos;
		
	}
	/**
	 * 
	 * @param Name 页签名字
	 * @param type 页签类型
	 * @param choiceNameList （第二个选择框） 的名字集合
	 * @param dbName 数据库表字段
	 * @param modelType 一般用于userId
	 * @param searchMode 执行方式
	 * @param modelVauleIntList 第二次弹出选择的 选中id 集合
	 */
	public FiltrateModel(String Name,String type,List<String> choiceNameList,String dbName,String modelType,String searchMode,List<Integer> modelVauleIntList){
		// This is the same as the full form with selectPos 0.
		this(Name, type, choiceNameList, dbName, modelType, searchMode, modelVauleIntList, 0);
		
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		// The parameter is lowercase name, so this assigns the field Name. Renaming the parameter
		// to Name would shadow the field and turn this into a self-assignment.
		Name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getOneChoice() {
		return oneChoice;
	}

	public void setOneChoice(String oneChoice) {
		this.oneChoice = oneChoice;
	}

	public String getTwoChoice() {
		return twoChoice;
	}

	public void setTwoChoice(String twoChoice) {
		this.twoChoice = twoChoice;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public String getSearchMode() {
		return searchMode;
	}

	public void setSearchMode(String searchMode) {
		this.searchMode = searchMode;
	}
	
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getShortcutCount() {
		return shortcutCount;
	}

	public void setShortcutCount(int shortcutCount) {
		this.shortcutCount = shortcutCount;
	}

	public List<String> getNameList() {
		return nameList;
	}

	public void setNameList(List<String> nameList) {
		this.nameList = nameList;
	}

	public List<String> getStartDateList() {
		return startDateList;
	}

	public void setStartDateList(List<String> startDateList) {
		this.startDateList = startDateList;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public boolean isStyleFlg() {
		return isStyleFlg;
	}

	public void setStyleFlg(boolean isStyleFlg) {
		this.isStyleFlg = isStyleFlg;
	}

	public List<Integer> getModelVauleIntList() {
		return modelVauleIntList;
	}

	public void setModelVauleIntList(List<Integer> modelVauleIntList) {
		this.modelVauleIntList = modelVauleIntList;
	}

	public List<String> getChoiceNameList() {
		return choiceNameList;
	}

	public void setChoiceNameList(List<String> choiceNameList) {
		this.choiceNameList = choiceNameList;
	}

	public boolean isSingleSelectflg() {
		return isSingleSelectflg;
	}

	public void setSingleSelectflg(boolean isSingleSelectflg) {
		this.isSingleSelectflg = isSingleSelectflg;
	}

	public boolean isLinkageFlg() {
		return isLinkageFlg;
	}

	public void setLinkageFlg(boolean isLinkageFlg) {
		this.isLinkageFlg = isLinkageFlg;
	}

	public List<PopuItem> getPopuItems() {
		return popuItems;
	}

	public void setPopuItems(List<PopuItem> popuItems) {
		this.popuItems = popuItems;
	}

	public String getViewHolderMark() {
		return viewHolderMark;
	}

	public void setViewHolderMark(String viewHolderMark) {
		this.viewHolderMark = viewHolderMark;
	}

	public List<String> getViewHolderMarkList() {
		return viewHolderMarkList;
	}

	public void setViewHolderMarkList(List<String> viewHolderMarkList) {
		this.viewHolderMarkList = viewHolderMarkList;
	}

	public int getSelectPos() {
		return selectPos;
	}

	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
	}
	
}
