/*
 * Lets the user gather files, added through UploadAttachmentsView or chosen from the document
 * center, into one list and upload them into the directory whose id comes with the starting
 * intent. Both add paths feed AttachListView, then show the attachment area and scroll to the
 * bottom, and set isTipsFlg as a delete notice does. Saving serializes the list to JSON and asks
 * DocManager on a background task whether same-named files exist. It then stores the files with a
 * replace flag of 1 or 0, set by the answer and the user's choice. Backing out after changes goes
 * through the inherited confirmation before finishing.
 */
package com.oa8000.android.doc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.oa8000.android.common.activity.NewAct;
import com.oa8000.android.common.activity.NewActForAttachments;
import com.oa8000.android.common.activity.UploadDocCenterFileListAct;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.common.view.AttachListView;
import com.oa8000.android.doc.manager.DocManager;
import com.oa8000.android.util.CommToast;
import com.oa8000.android.util.UploadAttachmentsView;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 文档中心文件上传界面(手机上传文件到文档中心)
 */
public class DocFileUploadActivity extends NewActForAttachments implements
		View.OnClickListener, AttachListView.AttachInterface, View.OnTouchListener,
		AttachListView.CreateDeleteNoticeInterface {

	private TextView backDisLayout;

	/***
	 * 文档上传附件集合列表
	 */
	private List<AttachFileModel> attachFileModelList;
	
	/***
	 * 当前选择目录ID
	 */
	private String parentId = "";

	/***
	 * 目录类别
	 */
	public int listCategory = 1;
	
	/***
	 * 附件详情布局
	 */
	private LinearLayout  attachmentDetailLayout;

	private RelativeLayout relativeLayout;
	
	/**附件布局**/
	private LinearLayout  docFileAttachment;
	
	private TextView coverTextView;
	
	/**滚动**/
	private ScrollView scrollView;
	
	/**
	 * Wraps the attachment list; afterRemove hides it when the list becomes empty, and each add
	 * callback shows it again when at least one file remains.
	 */
	private LinearLayout  attachmentLinearLayout;
	
	private LinearLayout  attachmentPosition;
	
	/**是否显示提示信息**/
	private boolean isTipsFlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setShowHeadImage(false);
		setContentView(R.layout.doc_file_upload);

		backDisLayout = (TextView)this.findViewById(R.id.bottom_back_dis_layout);

		// init looks up views from the layout set above, so it must run after setContentView.
		init();
	}

	/***
	 * 初始化
	 */
	private void init() {
		// 绑定导航栏
		navigationRelativeLayout = (RelativeLayout) findViewById(R.id.navigation);

		// 头部
		moduleNameTextView = ((TextView) findViewById(R.id.module_name));
		moduleNameTextView.setText(R.string.documentUploadFile);
		pullDownImageView = (ImageView) findViewById(R.id.pull_down);
		pullDownImageView.setVisibility(View.GONE);
		
		leftPartImageView = (ImageView) findViewById(R.id.left_part_img);
		leftPartImageView.setVisibility(View.VISIBLE);
		leftPartImageView.setImageResource(R.drawable.left_back);
		
		leftPartLinearLayout = (LinearLayout) findViewById(R.id.left_part_layout);
		leftPartLinearLayout.setOnClickListener(this);
		
		rightPartTextView = (TextView) findViewById(R.id.right_part);
		rightPartTextView.setVisibility(View.VISIBLE);
		rightPartTextView.setText(R.string.commonSave);
		rightPartTextView.setOnClickListener(this);
		
		relativeLayout = (RelativeLayout) findViewById(R.id.doc_file_property_layout);
		coverTextView = (TextView) findViewById(R.id.cover_layout);
		// The upload view's results come back through afterUploadImageOrAudio and through the
		// document-center callback registered just below.
		uploadAttachmentsView = new UploadAttachmentsView(this, coverTextView, relativeLayout, coverTextView);
		uploadAttachmentsView.setFuctionOnClickInterface(this);
		uploadAttachmentsView.setNum(attachNumVoice, attachNumVideo, attachNumImag);
		uploadAttachmentsView.changeImagOnClick(false);
		uploadAttachmentsView.setUploadFileFromDocCenter(new UploadFileFromDocCenterCallBack());
		docFileAttachment = (LinearLayout)findViewById(R.id.doc_file_attachment);
		
		attachmentPosition = (LinearLayout)findViewById(R.id.attachment_position);
		
		// The starting intent must carry extras, because getExtras returns null otherwise and the
		// next line throws. currentDirId becomes the target directory for both DocManager calls,
		// and listCategory is forwarded to saveFileStorage.
		Bundle extras = getIntent().getExtras();
		parentId = extras.getString("currentDirId");
		listCategory = extras.getInt("listCategory");
		TextView currentPath = (TextView)findViewById(R.id.current_path);
		currentPath.setText(extras.getString("filePath"));
		
		scrollView = (ScrollView)findViewById(R.id.doc_file_property_srcoll);
		attachmentLinearLayout = (LinearLayout)findViewById(R.id.attachment_layout);
		
		// 附件详情
		attachmentDetailLayout = (LinearLayout)this.findViewById(R.id.task_attach_id);
		// This is the list that getUpFileJSON serializes and whose size the add and remove
		// callbacks check; it is handed to AttachListView, which receives new files through
		// addFilesUpload.
		attachFileModelList = new ArrayList<AttachFileModel>();
		attachListView = new AttachListView(this, attachFileModelList, true, false,attachmentDetailLayout,false);
		attachListView.setAttachInterface(this);
		attachListView.setCreateDeleteNoticeInterface(this);
		attachmentMenuLayout = (LinearLayout) findViewById(R.id.attachment_fuction_layout);
		testUploadHeight();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch event unconsumed, so normal handling continues.
		return false;
	}
	
	@Override
	public void afterRemove() {
         // A null or empty list hides the whole attachment area; a non-empty list leaves its
         // visibility unchanged.
         if(attachFileModelList==null||attachFileModelList.size()==0){
        	 attachmentLinearLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_part_layout:
			// isTipsFlg becomes true once files were added or a delete notice was created. Only
			// then does backing out go through the inherited confirmation, whose go-back callback
			// ends in doBack; otherwise the screen closes at once.
			if(isTipsFlg){
				//这里做一下提示，是否保存附件
				setClickGoBackInterface(new ClickGoBackInterfaceImp());
				goBack(this);
			}else{
				doBack();
			}
			break;
		case R.id.right_part:
			// This no-argument goBack is the save path, distinct from the inherited goBack(this)
			// used for backing out.
			goBack();
			break;
		default:
			break;
		}
	}

	private void doBack() {
		// doBack only prints the JSON and finishes; it uploads nothing and sets no result.
		System.out.println("getUpFileJSON()"+getUpFileJSON());
		finish();
	}

	/**
	 * 获得上传附件的JSON字符串
	 * 
	 * @return 
	 */
	private String getUpFileJSON(){
		return Util.getFileJSONArrayString(attachFileModelList);
	}
	
	private void goBack() {
		// Compares with the literal "[]" to detect an empty list; any other serialization goes on
		// to the name check.
		if ("[]".equals(getUpFileJSON())) {
			CommToast.show(this, R.string.documentPleaseUploadFile);
		}else{
			// 先判断是否有重名文件
			new checkSameNameFileTask().execute();
		}
	}

	private class ClickGoBackInterfaceImp implements NewAct.ClickGoBackInterface{
		@Override
		public void goBack() {
			doBack();
		}
	}
	
	@Override
	public void afterUploadImageOrAudio(List<AttachFileModel> attachList) {
		// A null or empty batch adds nothing and leaves the flag alone, but the visibility check
		// below still runs against the whole list.
		if(attachList!=null&&!attachList.isEmpty()){
			isTipsFlg = true;
			attachListView.addFilesUpload(attachList);
		}
		if(attachFileModelList.size()>0){
			attachmentLinearLayout.setVisibility(View.VISIBLE);
			executeScrollDown();
		}
	}

	@Override
	public void fuctionOnClickDetail(String detail) {
	}
	
	@Override
	protected void getExListEditContent(Intent listIntent) {
	}

	
	private class UploadFileFromDocCenterCallBack implements UploadDocCenterFileListAct.UploadFileFromDocCenter{

		@Override
		public void uploadFileFromDocCenter(String uploadFileNameAryJArrayString) {
			// The document center returns a JSON array string, which is parsed into models and
			// added the same way as uploaded files.
			List<AttachFileModel> fileNameList =  Util.getFileListByJSONStr(uploadFileNameAryJArrayString);
			if(fileNameList!=null&&!fileNameList.isEmpty()){
				isTipsFlg = true;
				attachListView.addFilesUpload(fileNameList);
			}
			
			if(attachFileModelList.size()>0){
				attachmentLinearLayout.setVisibility(View.VISIBLE);
				executeScrollDown();
			}
		}
		
	}
	
	private void executeScrollDown(){		
		// Posting defers fullScroll to a later message on this thread's queue instead of running
		// it inside the callback that just added the attachment views.
		new Handler().post(new ExecuteScrollDownRunnable());
	}
	
	/***
	 * 将当前目录内容滚动到底
	 */
	class ExecuteScrollDownRunnable implements Runnable{
		@Override
		public void run() {
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
		}
	}
	
	/***
	 * 保存文件到当前文档中
	 */
	class SaveFileStorageTask extends AsyncTask<Integer,String,String>{

		/**
		 * Set by the caller: 0 after a clean name check or a declined overwrite, 1 after the user
		 * confirms.
		 */
		private Integer replaceFlg = 1;
		
		public  SaveFileStorageTask(Integer replaceFlg){
			this.replaceFlg = replaceFlg;
		}
		
		@Override
		protected String doInBackground(Integer... params) {
			// Runs off the main thread and serializes the list at this moment, so the JSON
			// reflects the list at execution time, not at the time of the name check.
			return new DocManager().saveFileStorage(getUpFileJSON(), parentId, 1, replaceFlg, listCategory, "");
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only the exact string "success" counts. Any other value, null included, shows the
			// failure toast and keeps the screen open so the user can retry.
			if ("success".equals(result)) {
				Toast.makeText(DocFileUploadActivity.this,
						DocFileUploadActivity.this.getResources().getString(R.string.documentUploadFileSuccess),
						Toast.LENGTH_SHORT).show();
				// Returns RESULT_OK with no intent data before closing.
				setResult(RESULT_OK,null);
				finish();
				
			} else {
				Toast.makeText(DocFileUploadActivity.this,
						DocFileUploadActivity.this.getResources().getString(R.string.documentUploadFileFail),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/***
	 * 检查当前目录中是否有重名文件
	 */
	class checkSameNameFileTask extends AsyncTask<Integer,String,String>{

		@Override
		protected String doInBackground(Integer... params) {
			return new DocManager().checkSameNameFile(getUpFileJSON(), parentId, "");
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only the exact string "false" means no clash and saves at once with flag 0. Any
			// other result, including null, opens the overwrite dialog.
			if ("false".equals(result)) {
				new SaveFileStorageTask(0).execute();
			}else{
				new AlertDialog.Builder(DocFileUploadActivity.this)
				.setTitle(R.string.documentFileInfoCover)
   	        	.setMessage(R.string.documentSameFile)
   	        	.setPositiveButton(R.string.documentConfirmSure,new DialogConformListener())
   	        	.setNegativeButton(R.string.documentConfirmCancel, new DiaLogCancelListener())
			.show();
			}
		}
	}
	
	class DialogConformListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Confirming the dialog sends flag 1.
			new SaveFileStorageTask(1).execute();
		}
	}
	
	class DiaLogCancelListener implements DialogInterface.OnClickListener{
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancelling still uploads, with flag 0; the dialog decides how the files are stored,
			// not whether they are stored.
			new SaveFileStorageTask(0).execute();
		}
	}

	@Override
	public void createDeleteNotice() {
		// A delete notice counts as a change, so backing out afterwards goes through the
		// confirmation.
		isTipsFlg = true;
	}
	
}
