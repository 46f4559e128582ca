/*
 * Holds one step of a document's flow as a serializable bean made entirely of Strings. It covers
 * the action dict id, rank, title and type, the nodeItem and nodifyTime value/unit pairs, state,
 * receive and deal times, and overdue and deal-mode markers. Each value, including times and rank,
 * is kept as raw text and returned unchanged. Nothing here parses, compares or validates the
 * values, so a caller that needs numbers or dates must convert them itself.
 */
package com.oa8000.android.trace.model;

import java.io.Serializable;

/*
 * 公文步骤圆的点对象类
 */
public class TraceNodeModel implements Serializable {

	/**
	 * While this id stays the same, default serialization still reads streams written with a
	 * different field set; missing fields come back null.
	 */
	private static final long serialVersionUID = 3038523583271780745L;
	
	private String traceActionDictId;
	
	private String rank;
	
	private String actionTitle;
	
	private String actionType;
	
	private String nodeItemValue;
	
	private String nodeItemUnite;
	
	private String nodifyTimeValue;
	
	private String nodifyTimeUnite;
	
	private String state;
	
	private String recieveTime;
	
	private String dealTime;

	private String dealItem;

	public String getState() {
		return state;
	}

	public String getBeforeNodifyTime() {
		return beforeNodifyTime;
	}

	public void setBeforeNodifyTime(String beforeNodifyTime) {
		this.beforeNodifyTime = beforeNodifyTime;
	}

	/**
	 * Declared after its accessors, which has no effect on behaviour; it is null until
	 * setBeforeNodifyTime runs.
	 */
	private String beforeNodifyTime;
	
	/**
	 * A String rather than a boolean, so its meaning depends on the text the caller stores; it is
	 * null when unset.
	 */
	private String overdueFlg;

	private String point;

	private String dealMode;

	public String getOverdueFlg() {
		return overdueFlg;
	}

	public void setOverdueFlg(String overdueFlg) {
		this.overdueFlg = overdueFlg;
	}
	public String getDealItem() {
		return dealItem;
	}

	public void setDealItem(String dealItem) {
		this.dealItem = dealItem;
	}

	public String getDealTime() {
		return dealTime;
	}

	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}

	public String getRecieveTime() {
		return recieveTime;
	}

	public void setRecieveTime(String recieveTime) {
		this.recieveTime = recieveTime;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getActionTitle() {
		return actionTitle;
	}

	public void setActionTitle(String actionTitle) {
		this.actionTitle = actionTitle;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getTraceActionDictId() {
		return traceActionDictId;
	}

	public void setTraceActionDictId(String traceActionDictId) {
		this.traceActionDictId = traceActionDictId;
	}

	public String getNodeItemValue() {
		return nodeItemValue;
	}

	public void setNodeItemValue(String nodeItemValue) {
		this.nodeItemValue = nodeItemValue;
	}

	public String getNodeItemUnite() {
		return nodeItemUnite;
	}

	public void setNodeItemUnite(String nodeItemUnite) {
		this.nodeItemUnite = nodeItemUnite;
	}

	public String getNodifyTimeValue() {
		return nodifyTimeValue;
	}

	public void setNodifyTimeValue(String nodifyTimeValue) {
		this.nodifyTimeValue = nodifyTimeValue;
	}

	public String getNodifyTimeUnite() {
		return nodifyTimeUnite;
	}

	public void setNodifyTimeUnite(String nodifyTimeUnite) {
		this.nodifyTimeUnite = nodifyTimeUnite;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getDealMode() {
		return dealMode;
	}

	public void setDealMode(String dealMode) {
		this.dealMode = dealMode;
	}

}
