/*
 * Lets the user pick people by browsing departments or posts and drilling into one to tick its
 * members. SelectionManager supplies the lists through AsyncTasks: LoadTask fills deptList,
 * postList or userList, and refreshList then redraws. checkedPeopleList is the shared selection
 * that the lower list, the tick marks and the tab adapters all read. On confirm, FinishTask
 * expands departments and posts into their members off the main thread and returns the joined IDs
 * and names.
 */
package com.oa8000.android.selection.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android.common.activity.BaseAct;
import com.oa8000.android.selection.adapter.SelectDeptAdapter;
import com.oa8000.android.selection.adapter.SelectPostAdapter;
import com.oa8000.android.selection.adapter.SelectedListAdapter;
import com.oa8000.android.selection.manager.SelectionManager;
import com.oa8000.android.selection.model.SelectionPeopleModel;
import com.oa8000.android.selection.model.SelectionRightsModel;
import com.oa8000.android.util.CommToast;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选人：按部门或岗位找人，选中的部门、岗位、人员在下方列表中（点击删除）；
 * 完成时传回activityType "SelectionActivity"、selectionIdStr、selectionNameStr（";"分隔，部门和岗位展开为其人员）；
 * 选了全部人员（selectRights的isAllFlg）时只传回";;"和其名称
 */
public class SelectPeopleFirstActivity extends BaseAct implements View.OnClickListener, SelectDeptAdapter.DeptOnClickInterface,
		SelectPostAdapter.SelectionByPostInterface, AdapterView.OnItemClickListener {
	private SelectionManager selectionManager;
	private SelectionRightsModel selectRights;
	// 选中的部门、岗位、人员
	private final List<SelectionPeopleModel> checkedPeopleList = new ArrayList<SelectionPeopleModel>();
	// 当前显示的人员（某部门或岗位的）；为null时显示部门或岗位列表
	private List<SelectionPeopleModel> userList;
	/**
	 * Cached top-level lists; null means not loaded yet, so showTab starts a LoadTask only the
	 * first time each tab is opened.
	 */
	private List<SelectionPeopleModel> deptList;
	private List<SelectionPeopleModel> postList;
	/**
	 * Chooses which cached list and adapter refreshList shows, and which field a top-level
	 * LoadTask result goes into.
	 */
	private boolean postTabFlg;
	private ListView listView;
	private SelectedListAdapter selectedListAdapter;
	private TextView deptTab;
	private TextView postTab;
	// 全部人员
	private SelectionPeopleModel allUsers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowHeadImage(false);
		setContentView(R.layout.select_people_first);
		initNavigation();
		moduleNameTextView.setText(R.string.sectSelectPeople);
		pullDownImageView.setVisibility(View.GONE);
		leftPartImageView.setImageResource(R.drawable.left_back);
		leftPartLinearLayout.setOnClickListener(this);
		rightPartTextView.setText(R.string.commonSure);
		rightPartTextView.setVisibility(View.VISIBLE);
		rightPartTextView.setOnClickListener(this);

		selectionManager = new SelectionManager(this);
		// Required extra: its flags are read below without a null check, so starting this screen
		// without selectRights ends in a NullPointerException.
		selectRights = (SelectionRightsModel) getIntent().getSerializableExtra("selectRights");
		List<SelectionPeopleModel> selectedList = getIntent().getParcelableArrayListExtra("selectedList");
		if (selectedList != null) {
			checkedPeopleList.addAll(selectedList);
		}
		listView = (ListView) findViewById(R.id.select_list);
		listView.setOnItemClickListener(this);
		ListView selectedListView = (ListView) findViewById(R.id.selected_list);
		selectedListAdapter = new SelectedListAdapter(this, checkedPeopleList);
		selectedListView.setAdapter(selectedListAdapter);
		selectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// remove returns the removed model, whose checkFlg is cleared so a department or
				// post row no longer draws ticked; refreshList then redraws both lists.
				checkedPeopleList.remove(position).setCheckFlg(false);
				refreshList();
			}
		});
		deptTab = (TextView) findViewById(R.id.select_tab_dept);
		postTab = (TextView) findViewById(R.id.select_tab_post);
		deptTab.setOnClickListener(this);
		postTab.setOnClickListener(this);
		deptTab.setVisibility(selectRights.isDeptFlg() ? View.VISIBLE : View.GONE);
		postTab.setVisibility(selectRights.isPostFlg() ? View.VISIBLE : View.GONE);
		// The ";;" user ID is what the caller receives for everyone, and because equals compares
		// userId, remove and contains find this entry by that ID.
		allUsers = new SelectionPeopleModel(getString(R.string.sectUserAll), ";;");
		findViewById(R.id.select_tab_all).setOnClickListener(this);
		findViewById(R.id.select_tab_all).setVisibility(selectRights.isAllFlg() ? View.VISIBLE : View.GONE);
		// Opens the post tab only when departments are hidden and posts are allowed; in every
		// other case, even when both flags are false, the department list is loaded.
		showTab(!selectRights.isDeptFlg() && selectRights.isPostFlg());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_part_layout:
			// Inside a department's or post's member list, back returns to the top-level list
			// instead of closing the screen.
			if (userList != null) {
				userList = null;
				refreshList();
			} else {
				doBackAnim();
			}
			break;
		case R.id.select_tab_dept:
			showTab(false);
			break;
		case R.id.select_tab_post:
			showTab(true);
			break;
		case R.id.select_tab_all:
			// Toggle: remove returns false when the entry is absent, and then it is added; only
			// the lower list is notified.
			if (!checkedPeopleList.remove(allUsers)) {
				checkedPeopleList.add(allUsers);
			}
			selectedListAdapter.notifyDataSetChanged();
			break;
		case R.id.right_part:
			new FinishTask().execute();
			break;
		}
	}

	/**
	 * 显示部门（false）或岗位（true）列表
	 */
	private void showTab(boolean postFlg) {
		postTabFlg = postFlg;
		userList = null;
		deptTab.setSelected(!postFlg);
		postTab.setSelected(postFlg);
		// Each tab's list is fetched once; later switches reuse the cached list without a network
		// call.
		if ((postFlg ? postList : deptList) == null) {
			new LoadTask().execute();
		} else {
			refreshList();
		}
	}

	/**
	 * 部门的复选框点击时
	 */
	public void refreshDeptData() {
		selectedListAdapter.notifyDataSetChanged();
	}

	/**
	 * 岗位的复选框点击时
	 */
	public void refreshPostData() {
		selectedListAdapter.notifyDataSetChanged();
	}

	@Override
	public void deptOnClick(String deptId) {
		new LoadTask().execute(deptId);
	}

	@Override
	public void postOnClick(SelectionPeopleModel selectionPeopleModel) {
		// The null first argument makes LoadTask read params[1] as a post ID, while a single
		// argument is read as a department ID.
		new LoadTask().execute(null, selectionPeopleModel.getPostId());
	}

	/**
	 * 人员列表中的点击：选中或取消
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (userList == null) {
			return;
		}
		SelectionPeopleModel user = userList.get(position);
		// contains uses equals on userId, so a person already picked through another department or
		// post counts as selected.
		if (checkedPeopleList.contains(user)) {
			checkedPeopleList.remove(user);
		} else {
			// In single mode the whole selection is dropped before the new person is added,
			// including departments, posts and the everyone entry.
			if (selectRights.isSingleFlg()) {
				checkedPeopleList.clear();
			}
			checkedPeopleList.add(user);
		}
		refreshList();
	}

	private void refreshList() {
		selectedListAdapter.notifyDataSetChanged();
		if (userList != null) {
			List<String> names = new ArrayList<String>();
			for (SelectionPeopleModel user : userList) {
				names.add(user.getUserName());
			}
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
			for (int i = 0; i < userList.size(); i++) {
				listView.setItemChecked(i, checkedPeopleList.contains(userList.get(i)));
			}
		} else {
			listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
			List<SelectionPeopleModel> list = postTabFlg ? postList : deptList;
			for (SelectionPeopleModel item : list) {
				// Department and post models take checkFlg from the selection; for them, equals
				// compares deptId and postId.
				item.setCheckFlg(checkedPeopleList.contains(item));
			}
			if (postTabFlg) {
				SelectPostAdapter adapter = new SelectPostAdapter(list, this, selectRights, checkedPeopleList);
				adapter.setActivity(this);
				adapter.setSelectionByPostInterface(this);
				listView.setAdapter(adapter);
			} else {
				SelectDeptAdapter adapter = new SelectDeptAdapter(list, this, selectRights, checkedPeopleList);
				adapter.setActivity(this);
				adapter.setDeptOnClickInterface(this);
				listView.setAdapter(adapter);
			}
		}
	}

	/**
	 * 无参数：当前页的部门或岗位列表；(部门ID)：部门的人员；(null, 岗位ID)：岗位的人员
	 */
	private class LoadTask extends AsyncTask<String, String, List<SelectionPeopleModel>> {
		private boolean usersFlg;

		@Override
		protected List<SelectionPeopleModel> doInBackground(String... params) {
			usersFlg = params.length > 0;
			if (!usersFlg) {
				return postTabFlg ? selectionManager.getRoleList() : selectionManager.getDeptList("");
			}
			return params[0] != null ? selectionManager.getUserList(params[0]) : selectionManager.getUserListByPostId("", params[1]);
		}

		@Override
		protected void onPostExecute(List<SelectionPeopleModel> result) {
			if (result == null) {
				return;
			}
			// postTabFlg is read when the result arrives, not when the task started.
			if (usersFlg) {
				userList = result;
			} else if (postTabFlg) {
				postList = result;
			} else {
				deptList = result;
			}
			refreshList();
		}
	}

	/**
	 * 部门、岗位展开为其人员后传回
	 */
	private class FinishTask extends AsyncTask<String, String, List<SelectionPeopleModel>> {
		@Override
		protected List<SelectionPeopleModel> doInBackground(String... params) {
			List<SelectionPeopleModel> people = new ArrayList<SelectionPeopleModel>();
			// Everyone overrides any other pick: the result holds only the ";;" entry, so the
			// caller gets ";;" and its display name.
			if (checkedPeopleList.contains(allUsers)) {
				people.add(allUsers);
				return people;
			}
			for (SelectionPeopleModel item : checkedPeopleList) {
				List<SelectionPeopleModel> members;
				if (item.getUserId() != null) {
					members = new ArrayList<SelectionPeopleModel>();
					members.add(item);
				} else if (item.getDeptId() != null) {
					members = selectionManager.getUserList(item.getDeptId());
				} else {
					members = selectionManager.getUserListByPostId("", item.getPostId());
				}
				// One failed lookup abandons the whole result, and onPostExecute then does
				// nothing, so the screen stays open.
				if (members == null) {
					return null;
				}
				for (SelectionPeopleModel member : members) {
					// Drops people reached twice: a person in both a picked department and a
					// picked post is returned once.
					if (!people.contains(member)) {
						people.add(member);
					}
				}
			}
			return people;
		}

		@Override
		protected void onPostExecute(List<SelectionPeopleModel> people) {
			if (people == null) {
				return;
			}
			if (people.isEmpty()) {
				CommToast.show(SelectPeopleFirstActivity.this, R.string.commonPleaseSelect);
				return;
			}
			// The check runs on the expanded list, so in single mode one picked department with
			// three members is refused.
			if (selectRights.isSingleFlg() && people.size() > 1) {
				CommToast.show(SelectPeopleFirstActivity.this, R.string.sectSelectOne);
				return;
			}
			StringBuilder ids = new StringBuilder();
			StringBuilder names = new StringBuilder();
			for (SelectionPeopleModel person : people) {
				// Separators go only between items; for example, two people give "u1;u2", with no
				// leading or trailing ";".
				ids.append(ids.length() == 0 ? "" : ";").append(person.getUserId());
				names.append(names.length() == 0 ? "" : ";").append(person.getUserName());
			}
			Intent intent = new Intent();
			intent.putExtra("activityType", "SelectionActivity");
			intent.putExtra("selectionIdStr", ids.toString());
			intent.putExtra("selectionNameStr", names.toString());
			setResult(RESULT_OK, intent);
			doBackAnim();
		}
	}
}
