/*
 * Browses one document-center category as a stack of levels. RootTask pushes the category's top
 * level. Every navigation then pushes or pops dirStack and calls reload, which starts a LoadTask
 * for the top entry; that result is shown only if the entry is still on top. A search replaces the
 * rows without touching the stack, and back first leaves search mode. Long-press actions, the
 * rights picker and the upload screen all end in OperationTask or onActivityResult, and each
 * success reloads the current level.
 */
package com.oa8000.android.doc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android.common.activity.BaseAct;
import com.oa8000.android.common.manager.FileOperationManager;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.doc.manager.DocManager;
import com.oa8000.android.doc.model.DocCenterModel;
import com.oa8000.android.doc.model.DocLogModel;
import com.oa8000.android.doc.model.DocModel;
import com.oa8000.android.selection.activity.SelectPeopleFirstActivity;
import com.oa8000.android.selection.model.SelectionRightsModel;
import com.oa8000.android.util.CommToast;
import com.oa8000.android.util.PromptOkCancel;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档中心的一个分类（extra bundle：listCategory、titleName）：浏览文件夹和文件、搜索、上传，
 * 长按管理（重命名、移动、删除、信息、文件夹的权限），点击文件时下载或查看
 */
public class DocCategoryListActivity extends BaseAct implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * Request codes that onActivityResult uses to tell an upload return from a rights-selection
	 * return.
	 */
	private static final int REQUEST_UPLOAD = 1;
	private static final int REQUEST_RIGHTS = 2;
	/** 权限的种类（与getDirInfo的各人员列表的顺序相同：全部、更新、分享、查阅） */
	private static final int[] RIGHTS = { R.string.docRightAll, R.string.docRightUpdate, R.string.docRightShare, R.string.docRightRead };
	private final DocManager docManager = new DocManager();
	/**
	 * Built from the intent bundle; its type is sent along with uploads, searches and moves.
	 */
	private DocCenterModel category;
	// 打开的各层（最后一个为当前的一层）
	private final List<DocModel> dirStack = new ArrayList<DocModel>();
	/**
	 * Rows behind the adapter, replaced as a whole by show, so click positions index straight into
	 * it.
	 */
	private final List<DocModel> docList = new ArrayList<DocModel>();
	private final DocListAdapter adapter = new DocListAdapter();
	private TextView pathTextView;
	private EditText searchEditText;
	// 正在显示搜索结果
	private boolean searchFlg;
	// 修改权限的文件夹和权限的种类
	private DocModel rightsDir;
	private int rightsIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowHeadImage(false);
		setContentView(R.layout.doc_category_list);
		initNavigation();
		// The caller must pass the category inside a Bundle stored under the "bundle" extra.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		category = new DocCenterModel(bundle.getInt("listCategory"), bundle.getString("titleName"));
		moduleNameTextView.setText(category.getName());
		pullDownImageView.setVisibility(View.GONE);
		leftPartImageView.setImageResource(R.drawable.left_back);
		leftPartLinearLayout.setOnClickListener(this);
		rightPartTextView.setText(R.string.documentUploadFile);
		rightPartTextView.setOnClickListener(this);
		pathTextView = (TextView) findViewById(R.id.doc_current_path);
		searchEditText = (EditText) findViewById(R.id.doc_search_text);
		findViewById(R.id.doc_search_button).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.doc_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Nothing is listed until the root arrives; if it fails, dirStack stays empty and no level
		// is loaded.
		new RootTask().execute();
	}

	/**
	 * Needs a non-empty dirStack, which exists only after RootTask has succeeded.
	 */
	private DocModel current() {
		return dirStack.get(dirStack.size() - 1);
	}

	/**
	 * 重新载入当前的一层
	 */
	private void reload() {
		// Clearing the flag before loading means the next show treats the list as plain browsing
		// again, which matters for the upload button.
		searchFlg = false;
		new LoadTask().execute();
	}

	private void show(List<DocModel> list, String path) {
		docList.clear();
		docList.addAll(list);
		adapter.notifyDataSetChanged();
		pathTextView.setText(path);
		// Upload is offered only while browsing, not searching, and only when the top is a real
		// folder the server granted update rights on. LoadTask sets that flag through
		// getFolderRank. Share-category levels (TYPE_ROOT) and zip contents (TYPE_RAR) never show
		// it.
		rightPartTextView.setVisibility(!searchFlg && current().getType() == DocModel.FileType.TYPE_DIR && current().isUpdateFlg() ? View.VISIBLE
				: View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_part_layout) {
			// Back while showing search results returns to the current folder and leaves the stack
			// as it is.
			if (searchFlg) {
				reload();
			} else if (dirStack.size() > 1) {
				// Pops the current level and reloads its parent; at stack size 1 the activity is
				// left through doBackAnim instead.
				dirStack.remove(dirStack.size() - 1);
				reload();
			} else {
				doBackAnim();
			}
		} else if (v.getId() == R.id.right_part) {
			Intent intent = new Intent(this, DocFileUploadActivity.class);
			// The upload screen gets the folder ID, the category type and the displayed path; an
			// OK result under REQUEST_UPLOAD reloads the list.
			intent.putExtra("currentDirId", current().getId());
			intent.putExtra("listCategory", category.getType());
			intent.putExtra("filePath", pathTextView.getText().toString());
			startActivityForResult(intent, REQUEST_UPLOAD);
		} else if (v.getId() == R.id.doc_search_button) {
			String word = searchEditText.getText().toString().trim();
			// An empty search text acts like clearing the search.
			if (word.isEmpty()) {
				reload();
			} else {
				new SearchTask().execute(word);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DocModel doc = docList.get(position);
		// Only TYPE_FILE opens as a file. Folders, .zip files (TYPE_RAR), folders inside a zip and
		// share-list entries are all pushed as new levels, and DocManager.getContent chooses how
		// to list each one.
		if (doc.getType() == DocModel.FileType.TYPE_FILE) {
			new FileOperationManager(this).showFileOperation(toAttachment(doc));
		} else {
			dirStack.add(doc);
			reload();
		}
	}

	/**
	 * 文件作为附件（文档中心的文件有附件的JSON，压缩文件中的文件只有名称、大小和下载的路径）
	 */
	private static AttachFileModel toAttachment(DocModel doc) {
		// Wrapped in brackets because getFileListByJSONStr parses an array; the single element is
		// this file.
		if (doc.getJSONStrForFile() != null) {
			return Util.getFileListByJSONStr("[" + doc.getJSONStrForFile() + "]").get(0);
		}
		// Entries inside a zip have no JSON, so only the name, size and download path set by
		// getZipContent are available.
		AttachFileModel file = new AttachFileModel();
		file.setFileName(doc.getName());
		file.setSize(doc.getExactSize());
		file.setUrl(doc.getUrl());
		return file;
	}

	/**
	 * 文件夹或文件的父文件夹
	 */
	private static String parentIdOf(DocModel doc) {
		// Folders keep their JSON in JSONStrForDir and everything else in JSONStrForFile, so a
		// .zip file (TYPE_RAR) reads its file JSON. Unparsable JSON or a missing parentId gives
		// "", which delete and move pass on as-is.
		String json = doc.getType() == DocModel.FileType.TYPE_DIR ? doc.getJSONStrForDir() : doc.getJSONStrForFile();
		try {
			return Util.getJasonValue(new JSONObject(json), "parentId", "");
		} catch (JSONException e) {
			return "";
		}
	}

	/**
	 * 长按文档中心的文件夹或文件：重命名、移动、删除、信息，文件夹还可修改权限
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final DocModel doc = docList.get(position);
		final boolean dirFlg = doc.getType() == DocModel.FileType.TYPE_DIR;
		// Zip entries and share-list entries carry no file JSON, so they get no menu and the long
		// press is not consumed.
		if (!dirFlg && doc.getJSONStrForFile() == null) {
			return false;
		}
		List<String> items = new ArrayList<String>();
		for (int item : new int[] { R.string.docRename, R.string.docMove, R.string.commonDelete, R.string.docInfo, R.string.docRights }) {
			items.add(getString(item));
		}
		// Rights is the last item, so removing it for files keeps indices 0–3 the same for both
		// kinds; the default branch is reached only for folders.
		if (!dirFlg) {
			items.remove(items.size() - 1);
		}
		new AlertDialog.Builder(this).setTitle(doc.getName()).setItems(items.toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					rename(doc, dirFlg);
					break;
				case 1:
					new MoveTargetTask(doc, dirFlg).execute();
					break;
				case 2:
					delete(doc, dirFlg);
					break;
				case 3:
					new InfoTask(doc, dirFlg).execute();
					break;
				default:
					chooseRights(doc);
					break;
				}
			}
		}).show();
		return true;
	}

	private void rename(final DocModel doc, final boolean dirFlg) {
		final EditText nameEditText = new EditText(this);
		nameEditText.setText(doc.getName());
		new AlertDialog.Builder(this).setTitle(R.string.docRename).setView(nameEditText)
				.setPositiveButton(R.string.commonSure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The trimmed name is sent as typed; a success shows a toast and reloads.
						final String newName = nameEditText.getText().toString().trim();
						new OperationTask() {
							@Override
							protected String doInBackground(String... params) {
								// Folders and files are renamed through different endpoints.
								return dirFlg ? docManager.renameCommonDir(doc.getId(), newName) : docManager.renameFileStorage(doc.getId(), newName);
							}
						}.execute();
					}
				}).setNegativeButton(R.string.commonCancel, null).show();
	}

	private void delete(final DocModel doc, final boolean dirFlg) {
		new PromptOkCancel(this) {
			@Override
			protected void onOk() {
				new OperationTask() {
					@Override
					protected String doInBackground(String... params) {
						// The ID goes into the matching slot with a trailing ";", because both
						// slots are ";"-separated lists. For example, folder d1 sends ("", "d1;",
						// parentId). parentIdOf runs here on the background thread.
						return docManager.deleteFileAndDir(dirFlg ? "" : doc.getId() + ";", dirFlg ? doc.getId() + ";" : "", parentIdOf(doc));
					}
				}.execute();
			}
		}.show(R.string.commonAlert, R.string.commonSureToDelete);
	}

	/**
	 * 选择权限的种类，再在选人界面中选择有这种权限的人员
	 */
	private void chooseRights(final DocModel doc) {
		String[] items = new String[RIGHTS.length];
		for (int i = 0; i < RIGHTS.length; i++) {
			items[i] = getString(RIGHTS[i]);
		}
		new AlertDialog.Builder(this).setTitle(R.string.docRights).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Kept in fields because the selected people come back later, in onActivityResult.
				rightsDir = doc;
				rightsIndex = which;
				Intent intent = new Intent(DocCategoryListActivity.this, SelectPeopleFirstActivity.class);
				intent.putExtra("selectRights", new SelectionRightsModel(false, true, true, false));
				startActivityForResult(intent, REQUEST_RIGHTS);
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed returns from either screen are ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_UPLOAD) {
			reload();
		} else if (requestCode == REQUEST_RIGHTS && data != null) {
			final String ids = data.getStringExtra("selectionIdStr");
			new OperationTask() {
				@Override
				protected String doInBackground(String... params) {
					// Re-reads the folder's current settings so that only the chosen list changes
					// and everything else is resent unchanged.
					DocModel info = docManager.getDirInfo(rightsDir.getId());
					if (info == null) {
						return null;
					}
					String[] rights = { info.getAllStuffList(), info.getUpdateStuffList(), info.getShareStuffList(), info.getPersonnelStuffList() };
					// The selection replaces the list rather than adding to it. For example,
					// rightsIndex 1 (update) replaces updateStuffList. rights[0..3] go to
					// accessRight, updateRight, allRight and personnelRight below, in the order
					// getDirInfo fills them.
					rights[rightsIndex] = ids;
					try {
						JSONObject json = new JSONObject(info.getJSONStrForDir());
						// moduleName and printRight are read from the raw folder JSON that
						// DocManager.parseDir keeps; the last argument passes 0 as
						// updateChildFoldersFlg.
						return docManager.editCommonDir(info.getId(), json.getInt("moduleName"), info.getParentId(), info.getName(), info.getKeyWords(),
								rights[0], rights[1], rights[2], info.getDownRight(), json.getInt("printRight"), info.getHasFileCodeFlg(),
								info.getModifyTrig(), rights[3], 0);
					} catch (JSONException e) {
						e.printStackTrace();
						return null;
					}
				}
			}.execute();
		}
	}

	/**
	 * 分类最上面的一层
	 */
	private class RootTask extends AsyncTask<String, String, DocModel> {
		@Override
		protected DocModel doInBackground(String... params) {
			// For the share category this is a TYPE_ROOT entry with an empty ID; for others it is
			// the root folder.
			return docManager.getCategoryRoot(category);
		}

		@Override
		protected void onPostExecute(DocModel root) {
			if (root != null) {
				// Becomes the bottom of the stack, so back at this level leaves the activity.
				dirStack.add(root);
				reload();
			}
		}
	}

	/**
	 * 当前一层的内容；文件夹时还有其路径和更新权限（决定能否上传）
	 */
	private class LoadTask extends AsyncTask<String, String, List<DocModel>> {
		/**
		 * Captured on the UI thread when the task is created, and compared with the top again in
		 * onPostExecute.
		 */
		private final DocModel dir = current();
		private String path;

		@Override
		protected List<DocModel> doInBackground(String... params) {
			List<DocModel> list = docManager.getContent(dir);
			// The path and update rights are fetched only for real folders and only when the
			// listing succeeded.
			if (list != null && dir.getType() == DocModel.FileType.TYPE_DIR) {
				path = docManager.getDirPath(dir.getId());
				List<DocModel> dirs = new ArrayList<DocModel>(list);
				// The current folder is included so that its own updateFlg, which show reads, is
				// set along with the child folders'. Files are added to the IDs too. For example,
				// children a and b under c give "a;b;c;".
				dirs.add(dir);
				StringBuilder ids = new StringBuilder();
				for (DocModel doc : dirs) {
					ids.append(doc.getId()).append(';');
				}
				docManager.getFolderRank(dirs, ids.toString());
			}
			// When getDirPath fails or the level is not a folder, the path is built from the stack
			// names, for example "/Category/Folder".
			if (path == null) {
				StringBuilder names = new StringBuilder();
				for (DocModel doc : dirStack) {
					names.append('/').append(doc.getName());
				}
				path = names.toString();
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<DocModel> result) {
			// Drops the result if navigation has moved on, so a late reply cannot overwrite a
			// newer level.
			if (result != null && dir == current()) {
				show(result, path);
			}
		}
	}

	private class SearchTask extends AsyncTask<String, String, List<DocModel>> {
		private String word;

		@Override
		protected List<DocModel> doInBackground(String... params) {
			// Kept so onPostExecute can put the search text in the header.
			word = params[0];
			return docManager.searchFileAndDir(word, category.getType());
		}

		@Override
		protected void onPostExecute(List<DocModel> result) {
			if (result != null) {
				// The flag is set only on success; a failed search keeps the previous view.
				searchFlg = true;
				show(result, getString(R.string.docSearchResult, word));
			}
		}
	}

	/**
	 * 管理操作：成功时提示并重新载入
	 */
	private abstract class OperationTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPostExecute(String result) {
			// Subclasses return null for failure, which shows no toast and does not reload.
			if (result != null) {
				CommToast.show(DocCategoryListActivity.this, R.string.docOperationSuccess);
				reload();
			}
		}
	}

	/**
	 * 可移入的文件夹，选择后移动
	 */
	private class MoveTargetTask extends AsyncTask<String, String, List<DocModel>> {
		private final DocModel doc;
		private final boolean dirFlg;

		MoveTargetTask(DocModel doc, boolean dirFlg) {
			this.doc = doc;
			this.dirFlg = dirFlg;
		}

		@Override
		protected List<DocModel> doInBackground(String... params) {
			// The choice of targets is based on the item's parent folder.
			return docManager.getMoveFilePath(parentIdOf(doc));
		}

		@Override
		protected void onPostExecute(final List<DocModel> targets) {
			if (targets == null) {
				return;
			}
			// The dialog shows paths, and the chosen index picks the same entry in targets.
			String[] paths = new String[targets.size()];
			for (int i = 0; i < paths.length; i++) {
				paths[i] = targets.get(i).getDirPath();
			}
			new AlertDialog.Builder(DocCategoryListActivity.this).setTitle(R.string.docMove).setItems(paths, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, final int which) {
					new OperationTask() {
						@Override
						protected String doInBackground(String... params) {
							DocModel target = targets.get(which);
							// 1 selects move rather than copy, per DocManager.moveFile; the
							// target's path is sent as filePath.
							return docManager.moveFile(1, target.getId(), dirFlg ? "" : doc.getId() + ";", dirFlg ? doc.getId() + ";" : "",
									category.getType(), target.getDirPath());
						}
					}.execute();
				}
			}).show();
		}
	}

	/**
	 * 信息：文件夹的路径、关键词、有权限的人员、可新建及非公开查阅的人员；文件的大小；两者的操作日志
	 */
	private class InfoTask extends AsyncTask<String, String, String> {
		private final DocModel doc;
		private final boolean dirFlg;

		InfoTask(DocModel doc, boolean dirFlg) {
			this.doc = doc;
			this.dirFlg = dirFlg;
		}

		@Override
		protected String doInBackground(String... params) {
			StringBuilder text = new StringBuilder();
			// A folder needs three lookups; if any of them fails, the dialog is skipped.
			if (dirFlg) {
				DocModel info = docManager.getDirInfo(doc.getId());
				List<String> users = docManager.getDirUserNameList(doc.getId());
				Map<String, String> rank = docManager.getDirRank(doc.getId());
				if (info == null || users == null || rank == null) {
					return null;
				}
				text.append(getString(R.string.docInfoPath, docManager.getDirPath(doc.getId()))).append('\n');
				text.append(getString(R.string.docInfoKeyWords, info.getKeyWords())).append('\n');
				text.append(getString(R.string.docInfoUsers, users.toString())).append('\n');
				text.append(getString(R.string.docInfoUpdateUsers, rank.get("updateUserNames"))).append('\n');
				text.append(getString(R.string.docInfoReadUsers, rank.get("personnelUserNames"))).append('\n');
			} else {
				text.append(getString(R.string.docInfoSize, doc.getSize())).append('\n');
			}
			// Only the first page of the operation log is shown, for both folders and files.
			List<DocLogModel> logs = docManager.getFileOperationLog(doc.getId(), 1);
			if (logs == null) {
				return null;
			}
			// Each log line reads as date, user, then content.
			for (DocLogModel log : logs) {
				text.append('\n').append(log.getLogOperateDate()).append(' ').append(log.getLogOperateUserName()).append(": ")
						.append(log.getLogOperaterContent());
			}
			return text.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			// Nothing is shown when any lookup failed.
			if (result != null) {
				new AlertDialog.Builder(DocCategoryListActivity.this).setTitle(doc.getName()).setMessage(result)
						.setPositiveButton(R.string.commonSure, null).show();
			}
		}
	}

	/**
	 * 列表的行：名称；文件的大小，或"文件夹"
	 */
	private class DocListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return docList.size();
		}

		@Override
		public Object getItem(int position) {
			return docList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the ID, since rows have no stable IDs.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated only when there is no recycled row to reuse.
				convertView = View.inflate(DocCategoryListActivity.this, android.R.layout.simple_list_item_2, null);
			}
			DocModel doc = docList.get(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(doc.getName());
			((TextView) convertView.findViewById(android.R.id.text2)).setText(doc.getSize() != null ? doc.getSize() : getString(R.string.docFolder));
			return convertView;
		}
	}
}
