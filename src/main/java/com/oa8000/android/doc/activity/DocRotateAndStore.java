package com.oa8000.android.doc.activity;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 把其他模块的附件转存到文档中心（选择文件夹和转存由文档中心一起完成）
 */
public class DocRotateAndStore {
	private final Activity activity;
	private final String title;
	private final String moduleType;
	private final String linkId;
	private boolean attachmentFlg;
	private AfterRotateAndStore afterRotateAndStore;

	/**
	 * @param coverView 弹出时变暗的一层
	 * @param parentLayout 弹出所在的布局
	 * @param title 标题
	 * @param moduleType 模块（如"msg"）
	 * @param linkId 模块中的ID
	 * @param storeFlg 转存（true）
	 */
	public DocRotateAndStore(TextView coverView, Activity activity, RelativeLayout parentLayout, String title, String moduleType, String linkId,
			boolean storeFlg) {
		this.activity = activity;
		this.title = title;
		this.moduleType = moduleType;
		this.linkId = linkId;
	}

	/**
	 * @param attachmentFlg 转存的是附件
	 */
	public void setAttachmentFlg(boolean attachmentFlg) {
		this.attachmentFlg = attachmentFlg;
	}

	public void setAfterRotateAndStore(AfterRotateAndStore afterRotateAndStore) {
		this.afterRotateAndStore = afterRotateAndStore;
	}

	public interface AfterRotateAndStore {
		/**
		 * @param moveFlg 是否转存了
		 */
		void afterRotateAndStroe(boolean moveFlg);
	}
}
