/*
 * Holds a step's name as a single serializable String, which is null until setStepName is called.
 */
package com.oa8000.android.trace.model;

import java.io.Serializable;

/*
 * 公文步骤头部model
 */
public class TraceStepHeaderModel implements Serializable {

	private static final long serialVersionUID = 1L;

	// 步骤名称
	private String mStepName;

	public String getStepName() {
		return mStepName;
	}

	public void setStepName(String stepName) {
		this.mStepName = stepName;
	}


}
