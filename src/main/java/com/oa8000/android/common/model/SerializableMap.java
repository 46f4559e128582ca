/*
 * Bundles a level-keyed map of selected contacts and the final chosen contact into one
 * Serializable object. The map starts empty, and setMap swaps in the caller's map rather than
 * copying into it.
 */
package com.oa8000.android.common.model;

import java.io.Serializable;
import java.util.HashMap;

public class SerializableMap implements Serializable {
	private static final long serialVersionUID = 7415515008475581107L;
	
	/*
	 * 
	 * 存放用户选中的人名。map.key为层级。map.value为选中的真实对象
	 */
    private HashMap<String,ObjectModel> map = new HashMap<String,ObjectModel>();
    
    /**
     * 最终的选中的联系人
     */
    private ObjectModel objectModel;
   
	public HashMap<String, ObjectModel> getMap() {
		return map;
	}
	
	public void setMap(HashMap<String, ObjectModel> rankFlgMap) {
		this.map = rankFlgMap;
	}

	public ObjectModel getObjectModel()
	{
		return objectModel;
	}

	public void setObjectModel(ObjectModel objectModel)
	{
		this.objectModel = objectModel;
	}

}
