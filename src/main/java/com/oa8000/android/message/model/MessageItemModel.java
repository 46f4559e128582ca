/*
 * Holds one entry of the message module's list: a module name and number, separate send-side and
 * receive-side module names, read flags and function ids, plus a sender name and a module type.
 * Instances are filled either through the two-argument constructor or through setters. The three
 * public fields can also be read or written directly, so getters and direct access always see the
 * same values.
 */
package com.oa8000.android.message.model;

import com.oa8000.android.common.model.ObjectModel;

import java.io.Serializable;

public class MessageItemModel extends ObjectModel implements Serializable{

	/**
	 * Fixed so that serialized instances stay readable by this class; changing it makes earlier
	 * serialized data fail to load.
	 */
	private static final long serialVersionUID = 7627512239810314152L;

	/**
	 * Public alongside its getter and setter, as are moduleNum and sendFlag, so writes from either
	 * path land in the same field.
	 */
	public String moduleName;
	
	public String moduleNum;
	
	public boolean sendFlag;
	
	private String sendModuleName;
	
	private boolean readSendFlag;  // 已读未读
	
	private String receiveModuleName;
	
	/**
	 * Receive-side counterpart of readSendFlag; both stay false until their setters run.
	 */
	private boolean readReceiveFlag; 
	
	private String sendName;
	
	private String moduleType;
	
	private String sendFunctionId;
	
	private String receiveFunctionid;
	
	public MessageItemModel(){
		super();
	}
	
	/**
	 * Sets only the module name and number; every other field keeps its default of null or false.
	 */
	public MessageItemModel(String moduleName,String moduleNum){
		this.moduleName = moduleName;
		this.moduleNum = moduleNum;
	}
	
	public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	public String getModuleNum() {
		return moduleNum;
	}
	public void setModuleNum(String moduleNum) {
		this.moduleNum = moduleNum;
	}
	public String getSendModuleName() {
		return sendModuleName;
	}

	public void setSendModuleName(String sendModuleName) {
		this.sendModuleName = sendModuleName;
	}


	public boolean isReadSendFlag() {
		return readSendFlag;
	}
	public void setReadSendFlag(boolean readSendFlag) {
		this.readSendFlag = readSendFlag;
	}
	public String getReceiveModuleName() {
		return receiveModuleName;
	}
	public void setReceiveModuleName(String receiveModuleName) {
		this.receiveModuleName = receiveModuleName;
	}
	public boolean isReadReceiveFlag() {
		return readReceiveFlag;
	}
	public void setReadReceiveFlag(boolean readReceiveFlag) {
		this.readReceiveFlag = readReceiveFlag;
	}
	public String getSendName() {
		return sendName;
	}
	public void setSendName(String sendName) {
		this.sendName = sendName;
	}

	public boolean isSendFlag() {
		return sendFlag;
	}
	public void setSendFlag(boolean sendFlag) {
		this.sendFlag = sendFlag;
	}
	public String getModuleType() {
		return moduleType;
	}
	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	public String getSendFunctionId() {
		return sendFunctionId;
	}
	public void setSendFunctionId(String sendFunctionId) {
		this.sendFunctionId = sendFunctionId;
	}
	public String getReceiveFunctionid() {
		return receiveFunctionid;
	}
	public void setReceiveFunctionid(String receiveFunctionid) {
		this.receiveFunctionid = receiveFunctionid;
	}
	
		
}
