/*
 * Carries the result of a people selection made from a filter: the rights model in force and the
 * list of chosen people, both stored by reference as passed.
 */
package com.oa8000.android.sort.model;

import com.oa8000.android.selection.model.SelectionPeopleModel;
import com.oa8000.android.selection.model.SelectionRightsModel;

import java.util.List;

/**
 * 筛选 -》人员 后置传递model  主要传递给 titlebar
 */
public class FiltratePassModel {

	/**
	 * 返回选人权限model selectPeopleModel 子类 selectRightsModel集合
	 */
	private SelectionRightsModel selectionRightsModel;
	
	/**
	 * selectFiltrateModel 选人选择的List
	 */
	private List<SelectionPeopleModel> choosePerList;
	
	/**
	 * Neither argument is checked, so either may be null and readers must handle that.
	 */
	public FiltratePassModel(SelectionRightsModel selectionRightsModel,List<SelectionPeopleModel> choosePerList){
		
		this.selectionRightsModel = selectionRightsModel;
		this.choosePerList = choosePerList;
		
	}

	public SelectionRightsModel getSelectionRightsModel() {
		return selectionRightsModel;
	}

	public void setSelectionRightsModel(SelectionRightsModel selectionRightsModel) {
		this.selectionRightsModel = selectionRightsModel;
	}

	/**
	 * Returns the caller's own list, so edits made through it change this model's contents.
	 */
	public List<SelectionPeopleModel> getChoosePerList() {
		return choosePerList;
	}

	public void setChoosePerList(List<SelectionPeopleModel> choosePerList) {
		this.choosePerList = choosePerList;
	}

}
