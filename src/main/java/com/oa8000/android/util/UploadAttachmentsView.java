/*
 * Bottom pop-up panel for adding attachments from pictures, the camera or the document center. The
 * constructor wires the four buttons to onClick. show opens the panel above a tap-to-close layer,
 * and onDismiss later restores that layer's earlier visibility. Each click closes the panel and
 * tells the optional FuctionOnClickInterface which item was chosen. It then routes doc to
 * UploadDocCenterFileListAct, and image or camera to a callback when a flag is set, otherwise to
 * UploadImageAttachments or the camera. Flags, counts and callbacks must be set before the click
 * they affect.
 */
package com.oa8000.android.util;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android.common.activity.NewActForAttachments;
import com.oa8000.android.common.activity.UploadDocCenterFileListAct;
import com.oa8000.android.common.activity.UploadImageAttachments;
import com.oa8000.android.common.manager.FileOperationManager;
import com.oa8000.androidphone.R;

/**
 * 添加附件的面板：图片（UploadImageAttachments）、拍照、文档中心的文件
 */
public class UploadAttachmentsView extends PopupWindows implements View.OnClickListener, PopupWindow.OnDismissListener {
	private final Activity activity;
	private final TextView backDisLayout;
	private final RelativeLayout parentLayout;
	private UploadDocCenterFileListAct.UploadFileFromDocCenter uploadFileFromDocCenter;
	private FuctionOnClickInterface fuctionOnClickInterface;
	private OnlyUploadThemeImgInterface onlyUploadThemeImgInterface;
	private ChangeImageOnClickInterface changeImageOnClickInterface;
	// 只能上传主题图片
	private boolean onlyThemeFlg;
	// 图片、拍照时先让界面选择作为主题图片还是附件
	private boolean changeImageFlg;
	private int attachNumVoice;
	private int attachNumVideo;
	private int attachNumImag;
	// 打开面板前backDisLayout的显示状态
	private int backDisVisibility;

	/**
	 * @param backDisLayout 面板后面的一层：点击时关闭面板
	 * @param transLayout 面板打开时变暗的一层
	 */
	public UploadAttachmentsView(Activity activity, TextView backDisLayout, RelativeLayout parentLayout, TextView transLayout) {
		super(activity);
		this.activity = activity;
		this.backDisLayout = backDisLayout;
		this.parentLayout = parentLayout;
		setIsTransparent(transLayout);
		View root = View.inflate(activity, R.layout.upload_attachments, null);
		root.findViewById(R.id.upload_image).setOnClickListener(this);
		root.findViewById(R.id.upload_camera).setOnClickListener(this);
		root.findViewById(R.id.upload_doc).setOnClickListener(this);
		root.findViewById(R.id.upload_cancel).setOnClickListener(this);
		setContentView(root);
		// Every way of closing, including the dismiss at the start of onClick, runs onDismiss and
		// so restores backDisLayout.
		setOnDismissListener(this);
	}

	public void show(View anchor) {
		preShow();
		// Read on each show, so a flag set between two shows takes effect the next time the panel
		// opens.
		mRootView.findViewById(R.id.upload_doc).setVisibility(onlyThemeFlg ? View.GONE : View.VISIBLE);
		mWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
		setTransparent(activity);
		// Saved before forcing VISIBLE so that onDismiss can put back whatever state the layer
		// had.
		backDisVisibility = backDisLayout.getVisibility();
		backDisLayout.setVisibility(View.VISIBLE);
		// A tap on the layer reaches onClick, which dismisses and then returns because the layer's
		// id matches no item.
		backDisLayout.setOnClickListener(this);
	}

	@Override
	public void onDismiss() {
		setBackgroundResume(activity);
		backDisLayout.setOnClickListener(null);
		// setOnClickListener(null) still leaves a view clickable, hence the explicit
		// setClickable(false).
		backDisLayout.setClickable(false);
		backDisLayout.setVisibility(backDisVisibility);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means cancel, the back layer and every item all close the panel.
		dismiss();
		String type;
		if (v.getId() == R.id.upload_image) {
			type = "image";
		} else if (v.getId() == R.id.upload_camera) {
			type = "camera";
		} else if (v.getId() == R.id.upload_doc) {
			type = "doc";
		} else {
			return;
		}
		// Runs before routing and for all three items, so the listener learns the choice even when
		// a flag diverts it.
		if (fuctionOnClickInterface != null) {
			fuctionOnClickInterface.fuctionOnClickDetail(type);
		}
		if (type.equals("doc")) {
			// The callback reaches the started screen through its static field, not through the
			// Intent.
			UploadDocCenterFileListAct.uploadFileFromDocCenter = uploadFileFromDocCenter;
			activity.startActivity(new Intent(activity, UploadDocCenterFileListAct.class));
		} else if (onlyThemeFlg) {
			onlyUploadThemeImgInterface.onlyUploadThemeImg(type);
		} else if (changeImageFlg) {
			changeImageOnClickInterface.changImageOnClick(type);
		} else if (type.equals("image")) {
			// The result returns to the activity's onActivityResult with REQUEST_IMAGE as the
			// request code.
			activity.startActivityForResult(new Intent(activity, UploadImageAttachments.class), NewActForAttachments.REQUEST_IMAGE);
		} else {
			// The name is the fixed prefix, then attachNumImag, then .jpeg; with attachNumImag 3
			// the file ends in 3.jpeg in the camera folder under the base dir.
			Util.takePhoto(activity, FileOperationManager.getBaseDir() + "/camera", "图片文件" + attachNumImag + ".jpeg");
		}
	}

	/**
	 * 只能上传主题图片（没有文档中心）
	 */
	public void onlyUploadTheme() {
		onlyThemeFlg = true;
	}

	/**
	 * @param changeImageFlg true：图片、拍照时由界面选择作为主题图片还是附件
	 */
	public void changeImagOnClick(boolean changeImageFlg) {
		this.changeImageFlg = changeImageFlg;
	}

	/**
	 * Call before the click: the camera file name takes attachNumImag at click time.
	 */
	public void setNum(int attachNumVoice, int attachNumVideo, int attachNumImag) {
		this.attachNumVoice = attachNumVoice;
		this.attachNumVideo = attachNumVideo;
		this.attachNumImag = attachNumImag;
	}

	public void setUploadFileFromDocCenter(UploadDocCenterFileListAct.UploadFileFromDocCenter uploadFileFromDocCenter) {
		this.uploadFileFromDocCenter = uploadFileFromDocCenter;
	}

	public void setFuctionOnClickInterface(FuctionOnClickInterface fuctionOnClickInterface) {
		this.fuctionOnClickInterface = fuctionOnClickInterface;
	}

	public void setOnlyUploadThemeImgInterface(OnlyUploadThemeImgInterface onlyUploadThemeImgInterface) {
		this.onlyUploadThemeImgInterface = onlyUploadThemeImgInterface;
	}

	public void setChangeImageOnClickInterface(ChangeImageOnClickInterface changeImageOnClickInterface) {
		this.changeImageOnClickInterface = changeImageOnClickInterface;
	}

	/**
	 * 面板中点击了哪一项（image、camera、doc）
	 */
	public interface FuctionOnClickInterface {
		/**
		 * tag is one of image, camera or doc; cancel and the back layer never call it.
		 */
		void fuctionOnClickDetail(String tag);
	}

	/**
	 * 只能上传主题图片时，图片、拍照交给界面
	 */
	public interface OnlyUploadThemeImgInterface {
		void onlyUploadThemeImg(String type);
	}

	/**
	 * 图片、拍照时由界面选择作为主题图片还是附件
	 */
	public interface ChangeImageOnClickInterface {
		void changImageOnClick(String type);
	}
}
