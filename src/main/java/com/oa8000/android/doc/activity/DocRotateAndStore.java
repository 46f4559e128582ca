/*
 * Popup that lets the user pick a document-center folder and store another module's file in it. It
 * is shown as soon as it is constructed and starts at the category list. Picking a category lets
 * DocManager.getLevelContent push that category's top level onto dirStack, and later picks push
 * child folders. Every move runs LoadTask, which keeps only folder-like entries. StoreTask sends
 * the top folder's ID, a success sets moveFlg and closes the popup, and onDismiss reports moveFlg
 * to the callback.
 */
package com.oa8000.android.doc.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android.doc.manager.DocManager;
import com.oa8000.android.doc.model.DocCenterModel;
import com.oa8000.android.doc.model.DocModel;
import com.oa8000.android.util.CommToast;
import com.oa8000.android.util.PopupWindows;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 把其他模块的附件转存到文档中心：构造时弹出，选择分类和文件夹，在当前文件夹转存（moveOtherModuleFile），
 * 关闭时回调afterRotateAndStroe（是否转存了）
 */
public class DocRotateAndStore extends PopupWindows implements View.OnClickListener, AdapterView.OnItemClickListener,
		PopupWindow.OnDismissListener {
	private final Activity activity;
	private final String title;
	private final String moduleType;
	private final String linkId;
	private boolean attachmentFlg;
	private AfterRotateAndStore afterRotateAndStore;
	private final DocManager docManager = new DocManager();
	private List<DocCenterModel> categoryList;
	// 选择的分类和打开的各层（最后一个为当前的一层）
	private DocCenterModel category;
	private final List<DocModel> dirStack = new ArrayList<DocModel>();
	// 当前显示的文件夹（没有打开分类时为空）
	private final List<DocModel> dirList = new ArrayList<DocModel>();
	/**
	 * Rows mirror categoryList while category is null, and dirList otherwise.
	 */
	private final ArrayAdapter<String> adapter;
	private final TextView pathTextView;
	/**
	 * Set to true only after StoreTask succeeds.
	 */
	private boolean moveFlg;

	/**
	 * @param coverView 弹出时变暗的一层
	 * @param parentLayout 弹出所在的布局
	 * @param title 标题（转存的文件名）
	 * @param moduleType 模块（如"msg"：消息的附件，"attachment"：一个附件）
	 * @param linkId 模块中的ID
	 * @param storeFlg 转存（true）
	 */
	public DocRotateAndStore(TextView coverView, Activity activity, RelativeLayout parentLayout, String title, String moduleType, String linkId,
			boolean storeFlg) {
		super(activity);
		this.activity = activity;
		this.title = title;
		this.moduleType = moduleType;
		this.linkId = linkId;
		View root = View.inflate(activity, R.layout.doc_rotate_and_store, null);
		((TextView) root.findViewById(R.id.doc_store_title)).setText(activity.getString(R.string.docStoreTitle, title));
		pathTextView = (TextView) root.findViewById(R.id.doc_store_path);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
		ListView listView = (ListView) root.findViewById(R.id.doc_store_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		root.findViewById(R.id.doc_store_up).setOnClickListener(this);
		root.findViewById(R.id.doc_store_here).setOnClickListener(this);
		root.findViewById(R.id.doc_store_cancel).setOnClickListener(this);
		setContentView(root);
		setOnDismissListener(this);
		setIsTransparent(coverView);
		preShow();
		mWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
		// Dims the activity while open; onDismiss restores it with setBackgroundResume.
		setTransparent(activity);
		new LoadTask().execute();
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// At the category level dirList is empty and the rows come from categoryList, so position
		// indexes categoryList. The stack stays empty, so LoadTask adds the category's top level.
		if (category == null) {
			category = categoryList.get(position);
		} else {
			dirStack.add(dirList.get(position));
		}
		new LoadTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.doc_store_up) {
			if (!dirStack.isEmpty()) {
				dirStack.remove(dirStack.size() - 1);
			}
			// Leaving a category's top level returns to the category list, for example [root] → []
			// → categories.
			if (dirStack.isEmpty()) {
				category = null;
			}
			new LoadTask().execute();
		} else if (v.getId() == R.id.doc_store_here) {
			// Only a real folder is accepted; the category list and share levels (TYPE_ROOT) are
			// refused with a prompt.
			if (dirStack.isEmpty() || dirStack.get(dirStack.size() - 1).getType() != DocModel.FileType.TYPE_DIR) {
				CommToast.show(activity, R.string.docPleaseSelectFolder);
			} else {
				new StoreTask().execute(dirStack.get(dirStack.size() - 1).getId());
			}
		} else {
			dismiss();
		}
	}

	@Override
	public void onDismiss() {
		setBackgroundResume(activity);
		if (afterRotateAndStore != null) {
			// Runs on every dismissal, including cancel, so the callback receives false unless a
			// store succeeded.
			afterRotateAndStore.afterRotateAndStroe(moveFlg);
		}
	}

	/**
	 * 分类的列表，或当前一层中的文件夹（及分享的人）
	 */
	private class LoadTask extends AsyncTask<String, String, List<DocModel>> {
		@Override
		protected List<DocModel> doInBackground(String... params) {
			if (category == null) {
				categoryList = docManager.getDocumentCenterList();
				// An empty list signals success here, and onPostExecute then reads the rows from
				// categoryList.
				return categoryList == null ? null : new ArrayList<DocModel>();
			}
			// When the stack is empty, getLevelContent adds the category's top level to dirStack
			// from this background thread.
			List<DocModel> list = docManager.getLevelContent(category, dirStack);
			List<DocModel> dirs = null;
			if (list != null) {
				dirs = new ArrayList<DocModel>();
				for (DocModel doc : list) {
					// Files and .zip files are left out, so only possible storage targets can be
					// opened.
					if (doc.getType() == DocModel.FileType.TYPE_DIR || doc.getType() == DocModel.FileType.TYPE_ROOT) {
						dirs.add(doc);
					}
				}
			}
			return dirs;
		}

		@Override
		protected void onPostExecute(List<DocModel> result) {
			// On failure the rows stay as they were.
			if (result == null) {
				return;
			}
			dirList.clear();
			dirList.addAll(result);
			adapter.clear();
			StringBuilder path = new StringBuilder();
			if (category == null) {
				for (DocCenterModel item : categoryList) {
					adapter.add(item.getName());
				}
			} else {
				for (DocModel doc : dirList) {
					adapter.add(doc.getName());
				}
				for (DocModel doc : dirStack) {
					path.append('/').append(doc.getName());
				}
			}
			pathTextView.setText(path);
		}
	}

	/**
	 * 转存到文件夹
	 */
	private class StoreTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// category is set whenever the stack is non-empty, which the store button requires.
			return docManager.moveOtherModuleFile(title, moduleType, linkId, params[0], category.getType());
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				moveFlg = true;
				CommToast.show(activity, R.string.docStoreSuccess);
				dismiss();
			}
		}
	}

	public interface AfterRotateAndStore {
		/**
		 * @param moveFlg 是否转存了
		 */
		void afterRotateAndStroe(boolean moveFlg);
	}
}
