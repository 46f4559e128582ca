/*
 * Bundles a FiltrateModel with an arbitrary payload object so both travel as one argument; both
 * are stored by reference with no null check.
 */
package com.oa8000.android.sort.model;

/**
 * 筛选grid传递适配器model
 */
public class FiltrateAdapterModel {
	
	//筛选Model
	private FiltrateModel filtrateModel;
	
	//传递对象
	private Object object;
	
	public FiltrateAdapterModel(FiltrateModel filtrateModel,Object object){
		
		this.filtrateModel = filtrateModel;
		this.object = object;
		
	}

	public FiltrateModel getFiltrateModel() {
		return filtrateModel;
	}

	public void setFiltrateModel(FiltrateModel filtrateModel) {
		this.filtrateModel = filtrateModel;
	}

	/**
	 * Callers cast this back to the type they put in.
	 */
	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
	
}
