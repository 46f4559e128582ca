/*
 * Abstract BaseAdapter whose only addition is a protected list of SelectionPeopleModel for
 * subclasses to use.
 */
package com.oa8000.android.selection.adapter;

import android.widget.BaseAdapter;

import com.oa8000.android.selection.model.SelectionPeopleModel;

import java.util.List;

/**
 * 选人界面中部门、岗位列表的共同部分
 */
public abstract class SelectionBaseAdapter extends BaseAdapter {
	protected List<SelectionPeopleModel> list;
}
