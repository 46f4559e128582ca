package com.oa8000.android.common.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android.App;
import com.oa8000.android.common.manager.FileOperationManager;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.common.view.AttachListView;
import com.oa8000.android.doc.activity.DocRotateAndStore;
import com.oa8000.androidphone.R;

import java.util.List;

/**
 * 附件列表（查看界面）：名称、大小，点击时下载或查看，可转存到文档中心；编辑状态下可删除
 */
public class AttachListAdapter extends BaseAdapter {
	private final List<AttachFileModel> attachList;
	private final boolean editFlag;
	private final Activity context;
	private final AttachListView attachListView;
	// 转存时变暗的一层和弹出所在的布局
	private final TextView coverView;
	private final ViewGroup viewLayout;
	// 转存等操作完成后的回调
	private AttachListView.RunAfterRotate runAfterRotate;

	public AttachListAdapter(TextView coverView, List<AttachFileModel> attachList, boolean editFlag, boolean viewFlag, Activity context,
			AttachListView attachListView, ViewGroup viewLayout) {
		this.attachList = attachList;
		this.editFlag = editFlag;
		this.context = context;
		this.attachListView = attachListView;
		this.coverView = coverView;
		this.viewLayout = viewLayout;
	}

	public void setRunAfterRotate(AttachListView.RunAfterRotate runAfterRotate) {
		this.runAfterRotate = runAfterRotate;
	}

	@Override
	public int getCount() {
		return attachList.size();
	}

	@Override
	public Object getItem(int position) {
		return attachList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.attach_list_item, null);
		}
		final AttachFileModel file = attachList.get(position);
		((TextView) convertView.findViewById(R.id.attach_name)).setText(file.getFileName());
		((TextView) convertView.findViewById(R.id.attach_size)).setText(file.getSize());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new FileOperationManager(context).showFileOperation(file);
			}
		});
		View store = convertView.findViewById(R.id.attach_store);
		store.setVisibility(!editFlag && App.fileModule ? View.VISIBLE : View.GONE);
		store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DocRotateAndStore docRotateAndStore = new DocRotateAndStore(coverView, context, (RelativeLayout) viewLayout, file.getFileName(),
						"attachment", file.getFileStorageId(), true);
				docRotateAndStore.setAttachmentFlg(true);
				docRotateAndStore.setAfterRotateAndStore(new DocRotateAndStore.AfterRotateAndStore() {
					@Override
					public void afterRotateAndStroe(boolean moveFlg) {
						if (moveFlg && runAfterRotate != null) {
							runAfterRotate.runAfterRotate();
						}
					}
				});
			}
		});
		ImageView delete = (ImageView) convertView.findViewById(R.id.attach_delete);
		if (editFlag && file.isCanDeleteFlg()) {
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					attachListView.remove(file);
				}
			});
		} else {
			delete.setVisibility(View.GONE);
		}
		return convertView;
	}
}
