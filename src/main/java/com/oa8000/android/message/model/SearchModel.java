/*
 * Bundles one search condition: a database name, a model type, a value and a search mode. The
 * value is held either as a String or as an int, depending on which constructor is used. The field
 * the other constructor would fill stays at its default, null or 0, so readers must know which
 * form was set.
 */
package com.oa8000.android.message.model;

import com.oa8000.android.common.model.ObjectModel;

public class SearchModel extends ObjectModel {
	private String modelType;
	
	private String modelValue;
	
	/**
	 * Set only by the int constructor or its setter; otherwise it is 0, which can't be told apart
	 * from a real 0.
	 */
	private int modelValueInt;
	
	private String searchMode;
	
	private String dbName;
	
	public SearchModel(String dbName , String modelType,String modelValue,String searchMode){
		this.dbName = dbName;
		this.modelType = modelType;
		this.modelValue = modelValue;
		this.searchMode = searchMode;
	}
	
	public SearchModel(String dbName , String modelType,int modelValueInt,String searchMode){
		this.dbName = dbName;
		this.modelType = modelType;
		this.modelValueInt = modelValueInt;
		this.searchMode = searchMode;
	}

	public int getModelValueInt() {
		return modelValueInt;
	}

	public void setModelValueInt(int modelValueInt) {
		this.modelValueInt = modelValueInt;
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

	public String getModelValue() {
		return modelValue;
	}

	public void setModelValue(String modelValue) {
		this.modelValue = modelValue;
	}

	public String getSearchMode() {
		return searchMode;
	}

	public void setSearchMode(String searchMode) {
		this.searchMode = searchMode;
	}

		  	
}
