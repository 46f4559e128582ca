/*
 * Lets the user browse the document center and pick files. With no category open the list shows
 * categories; otherwise it shows the deepest folder in dirStack, and LoadTask reloads the list
 * after each move. Tapping a file toggles it in chosenList, which survives moving between levels.
 * Confirming runs UploadTask to turn the picks into attachments through FileManager, and the
 * result goes to the static uploadFileFromDocCenter, which the caller sets before opening this
 * screen.
 */
package com.oa8000.android.common.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oa8000.android.common.manager.FileManager;
import com.oa8000.android.doc.manager.DocManager;
import com.oa8000.android.doc.model.DocCenterModel;
import com.oa8000.android.doc.model.DocModel;
import com.oa8000.android.util.CommToast;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从文档中心选择文件作为附件：浏览分类和文件夹，点击文件选中或取消；确定时复制为附件（uploadFileFromFileCenter），
 * 附件的JSON交给uploadFileFromDocCenter
 */
public class UploadDocCenterFileListAct extends BaseAct implements View.OnClickListener, AdapterView.OnItemClickListener {
	// 打开本界面的添加附件面板设定的回调
	public static UploadFileFromDocCenter uploadFileFromDocCenter;
	private final DocManager docManager = new DocManager();
	private List<DocCenterModel> categoryList;
	// 选择的分类和打开的各层（最后一个为当前的一层）
	private DocCenterModel category;
	/**
	 * Empty while the category's top level is shown; each opened folder is appended to it.
	 */
	private final List<DocModel> dirStack = new ArrayList<DocModel>();
	// 当前一层的内容（没有打开分类时为空）
	private final List<DocModel> docList = new ArrayList<DocModel>();
	// 选中的文件
	private final List<DocModel> chosenList = new ArrayList<DocModel>();
	private ArrayAdapter<String> adapter;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowHeadImage(false);
		setContentView(R.layout.upload_image_attachments);
		initNavigation();
		moduleNameTextView.setText(R.string.menuFileCenter);
		pullDownImageView.setVisibility(View.GONE);
		leftPartImageView.setImageResource(R.drawable.left_back);
		leftPartLinearLayout.setOnClickListener(this);
		rightPartTextView.setText(R.string.commonSure);
		rightPartTextView.setVisibility(View.VISIBLE);
		rightPartTextView.setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
		listView = (ListView) findViewById(R.id.image_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		new LoadTask().execute();
	}

	/**
	 * Matches by id rather than by reference, so a file found again after a reload still counts as
	 * chosen.
	 */
	private int chosenIndex(DocModel doc) {
		for (int i = 0; i < chosenList.size(); i++) {
			if (chosenList.get(i).getId().equals(doc.getId())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no category open the rows are categories, so the position indexes categoryList.
		if (category == null) {
			category = categoryList.get(position);
		} else if (docList.get(position).getJSONStrForFile() != null) {
			// 文档中心的文件：选中或取消
			int index = chosenIndex(docList.get(position));
			// A row with file JSON is a file. Toggling it needs no reload, and the row's check
			// mark follows the new state.
			if (index < 0) {
				chosenList.add(docList.get(position));
			} else {
				chosenList.remove(index);
			}
			listView.setItemChecked(position, index < 0);
			return;
		} else {
			// A row without file JSON is a folder: opening it pushes it onto dirStack and reloads.
			dirStack.add(docList.get(position));
		}
		new LoadTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_part) {
			// Confirming with nothing chosen only shows a prompt.
			if (chosenList.isEmpty()) {
				CommToast.show(this, R.string.commonPleaseSelect);
			} else {
				new UploadTask().execute();
			}
		} else if (category == null) {
			doBackAnim();
		} else {
			// Back pops the deepest folder. Once no folder is left open the category is dropped
			// too and the category list loads again; at the category list itself, back closes the
			// screen.
			if (!dirStack.isEmpty()) {
				dirStack.remove(dirStack.size() - 1);
			}
			if (dirStack.isEmpty()) {
				category = null;
			}
			new LoadTask().execute();
		}
	}

	/**
	 * 分类的列表，或当前一层的内容
	 */
	private class LoadTask extends AsyncTask<String, String, List<DocModel>> {
		@Override
		protected List<DocModel> doInBackground(String... params) {
			if (category == null) {
				categoryList = docManager.getDocumentCenterList();
				// Categories return through categoryList. An empty list, not null, tells
				// onPostExecute that the load worked, while null keeps the old rows.
				return categoryList == null ? null : new ArrayList<DocModel>();
			}
			return docManager.getLevelContent(category, dirStack);
		}

		@Override
		protected void onPostExecute(List<DocModel> result) {
			// A failed load leaves the rows and the selection as they were.
			if (result == null) {
				return;
			}
			docList.clear();
			docList.addAll(result);
			adapter.clear();
			// Choices are cleared before the rows are rebuilt. Each file row is then re-checked
			// from chosenList, so picks made on other levels show again.
			listView.clearChoices();
			if (category == null) {
				for (DocCenterModel item : categoryList) {
					adapter.add(item.getName());
				}
			}
			for (int i = 0; i < docList.size(); i++) {
				adapter.add(docList.get(i).getName());
				listView.setItemChecked(i, chosenIndex(docList.get(i)) >= 0);
			}
		}
	}

	/**
	 * 选中的文件复制为附件
	 */
	private class UploadTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			JSONArray names = new JSONArray();
			JSONArray files = new JSONArray();
			try {
				for (DocModel doc : chosenList) {
					names.put(new JSONObject().put("fileName", doc.getName()));
					// Each chosen file contributes its name and its stored file JSON. A malformed
					// JSON string stops the whole upload with an empty result.
					files.put(new JSONObject(doc.getJSONStrForFile()));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return "";
			}
			return new FileManager().uploadFileFromFileCenter("", names.toString(), files.toString());
		}

		@Override
		protected void onPostExecute(String result) {
			// An empty result keeps the screen open. Otherwise the callback, if set, receives the
			// attachment JSON and the screen closes.
			if (!"".equals(result)) {
				if (uploadFileFromDocCenter != null) {
					uploadFileFromDocCenter.uploadFileFromDocCenter(result);
				}
				doBackAnim();
			}
		}
	}

	public interface UploadFileFromDocCenter {
		/**
		 * @param uploadFileNameAryJArrayString 选择的文件（附件JSON数组）
		 */
		void uploadFileFromDocCenter(String uploadFileNameAryJArrayString);
	}
}
