/*
 * Describes one cell of the main screen's grid and of the more-options popup. Depending on which
 * constructor built it, a cell has a title plus an image resource id, a linked message module or
 * document category, and a confirm-secret flag. Fields a constructor does not set keep Java
 * defaults, so imageId is 0, the flag is false and the linked models are null.
 */
package com.oa8000.android.menu.model;

import com.oa8000.android.doc.model.DocCenterModel;
import com.oa8000.android.message.model.MessageItemModel;

import java.io.Serializable;

/**
 * 类名：MainBottomModel 说明：主界面中间图标对应的model
 */
public class MainBottomModel  implements Serializable{

	/**
	 * Pins the serialization identity, since the class implements Serializable.
	 */
	private static final long serialVersionUID = -3171155586108943455L;

	/** Grid的item:显示的文字 */
    private String title;

    /** Grid的item类型:显示图片 */
    private int    imageId;

    /** Grid的item类型:当前消息 */
    private MessageItemModel msgItemModel;

    /** Grid的item类型:当前文档 */
    private DocCenterModel docItemModel;
    
    /** Grid的item类型:是否确认保密的标志位 */
    private boolean  isSecretAgreeButtonFlg;

    /**
     * 构造函数 Grid的item类型:显示图片和文字
     * 
     * @param title
     * @param imageId
     * @param isAgreeButtonFlg
     */
    public MainBottomModel(String title, int imageId, boolean isAgreeButtonFlg) {
        this.title = title;
        this.imageId = imageId;
        this.isSecretAgreeButtonFlg = isAgreeButtonFlg;
    }

    /**
     * 构造函数 Grid的item类型:显示图片
     * 
     * @param imageId
     */
    public MainBottomModel(String title, int imageId) {
        this.title = title;
        this.imageId = imageId;
    }

    public MainBottomModel(String title) {
        this.title = title;
    }

    /**
     * Used for document-category entries; the popup's doc navigation reads docItemModel from the
     * picked entry.
     */
    public MainBottomModel(String title, DocCenterModel docItemModel) {
        this(title);
        this.docItemModel = docItemModel;
    }

    /**
     * Used for message-module entries; the popup's msg navigation reads msgItemModel and its
     * functionId.
     */
    public MainBottomModel(String title, MessageItemModel msgItemModel) {
        this(title);
        this.msgItemModel = msgItemModel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public MessageItemModel getMsgItemModel() {
        return msgItemModel;
    }

    public void setMsgItemModel(MessageItemModel msgItemModel) {
        this.msgItemModel = msgItemModel;
    }

    public DocCenterModel getDocItemModel() {
        return docItemModel;
    }

    public void setDocItemModel(DocCenterModel docItemModel) {
        this.docItemModel = docItemModel;
    }
    
    /**
     * Reads the same isSecretAgreeButtonFlg field that the three-argument constructor sets.
     */
    public boolean isAgreeButtonFlg(){
    	return isSecretAgreeButtonFlg;
    }
    
    public void setAgreeButtonFlg(boolean isAgreeButtonFlg){
    	this.isSecretAgreeButtonFlg = isAgreeButtonFlg;
    }

}
