/*
 * Base screen for the trace choice dialogs. Subclasses call initChoice first to set the layout and
 * navigation bar, then fill the main list with showChoices, directly or through loadUsers, and may
 * add the second list or the check box. The ids lists run parallel to the adapter rows, so a
 * checked row position maps straight to an ID. Tapping the sure text calls the subclass's onSure
 * only when at least one main-list row is checked; back and the left button go to onBack.
 * Subclasses return results with giveBack, which tags them with activityType and closes with the
 * back animation.
 */
package com.oa8000.android.trace.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.oa8000.android.common.activity.BaseAct;
import com.oa8000.android.selection.manager.SelectionManager;
import com.oa8000.android.selection.model.SelectionPeopleModel;
import com.oa8000.android.trace.model.TraceFreeStepModel;
import com.oa8000.android.util.CommToast;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程中的选择界面的共同部分：选项列表（单选或多选）、可选的第二个列表和复选框，"确定"时由子类传回结果
 */
public abstract class TraceChoiceActivity extends BaseAct implements View.OnClickListener {
	protected ListView listView;
	protected ListView secondListView;
	protected CheckBox checkBox;
	// 各选项的ID
	protected final List<String> ids = new ArrayList<String>();
	protected final List<String> secondIds = new ArrayList<String>();

	/**
	 * Must run before the other helpers, because it sets the content view and looks up listView,
	 * secondListView and checkBox; calling showChoices earlier would reach null views.
	 */
	protected void initChoice(int titleId) {
		setShowHeadImage(false);
		setContentView(R.layout.trace_choice_layout);
		initNavigation();
		moduleNameTextView.setText(titleId);
		pullDownImageView.setVisibility(View.GONE);
		leftPartImageView.setImageResource(R.drawable.left_back);
		leftPartLinearLayout.setOnClickListener(this);
		rightPartTextView.setText(R.string.commonSure);
		rightPartTextView.setVisibility(View.VISIBLE);
		rightPartTextView.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.trace_choice_list);
		secondListView = (ListView) findViewById(R.id.trace_choice_second_list);
		checkBox = (CheckBox) findViewById(R.id.trace_choice_check);
	}

	/**
	 * 界面extra bundle中的流程描述
	 */
	protected TraceFreeStepModel getParam(String key) {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		return bundle == null ? null : (TraceFreeStepModel) bundle.getSerializable(key);
	}

	/**
	 * Replaces ids with choiceIds. names must be in the same order, so that adapter row i
	 * corresponds to ids.get(i).
	 */
	protected void showChoices(List<String> choiceIds, List<String> names, boolean multi) {
		ids.clear();
		ids.addAll(choiceIds);
		listView.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this, multi ? android.R.layout.simple_list_item_multiple_choice
				: android.R.layout.simple_list_item_single_choice, names));
	}

	/**
	 * 第二个列表（单选）
	 */
	protected void showSecondChoices(List<String> choiceIds, List<String> names) {
		secondIds.clear();
		secondIds.addAll(choiceIds);
		secondListView.setVisibility(View.VISIBLE);
		secondListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		secondListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
	}

	protected void showCheckBox(int textId) {
		checkBox.setText(textId);
		checkBox.setVisibility(View.VISIBLE);
	}

	/**
	 * Walks rows 0 to ids.size()-1 in order. For example, with ids [a, b, c] and rows 0 and 2
	 * checked, the result is [a, c]; in single-choice mode there is at most one entry.
	 */
	protected List<String> checkedIds() {
		List<String> checked = new ArrayList<String>();
		SparseBooleanArray positions = listView.getCheckedItemPositions();
		for (int i = 0; i < ids.size(); i++) {
			// positions is null while the list has no choice mode, that is before showChoices,
			// which gives an empty result.
			if (positions != null && positions.get(i)) {
				checked.add(ids.get(i));
			}
		}
		return checked;
	}

	protected String checkedSecondId() {
		// Returns null when no row of the second list is checked; the old-version free step screen
		// treats that as not selected yet.
		int position = secondListView.getCheckedItemPosition();
		return position == ListView.INVALID_POSITION ? null : secondIds.get(position);
	}

	/**
	 * 人员作为选项：userIdList为空时为全部人员，否则为其中的人员
	 */
	protected void loadUsers(final String userIdList, final boolean multi) {
		// The user fetch runs on a background thread and showChoices runs back on the UI thread. A
		// null or empty userIdList fetches every user through getUserList(""); otherwise only the
		// listed users are fetched.
		new AsyncTask<String, String, List<SelectionPeopleModel>>() {
			@Override
			protected List<SelectionPeopleModel> doInBackground(String... params) {
				SelectionManager selectionManager = new SelectionManager(TraceChoiceActivity.this);
				return userIdList == null || "".equals(userIdList) ? selectionManager.getUserList("") : selectionManager
						.getUserAryFromUserIdList(userIdList);
			}

			@Override
			protected void onPostExecute(List<SelectionPeopleModel> result) {
				// A null result leaves the list as it was, so with no earlier choices "sure" only
				// shows the please-select toast.
				if (result == null) {
					return;
				}
				List<String> userIds = new ArrayList<String>();
				List<String> names = new ArrayList<String>();
				for (SelectionPeopleModel user : result) {
					userIds.add(user.getUserId());
					names.add(user.getUserName());
				}
				showChoices(userIds, names, multi);
			}
		}.execute();
	}

	@Override
	public void onClick(View v) {
		// Only the sure text is matched by ID; any other click registered here, that is the left
		// back area, is treated as back.
		if (v.getId() == R.id.right_part) {
			// The guard covers only the main list; subclasses that need other input check it
			// themselves in onSure.
			if (checkedIds().isEmpty()) {
				CommToast.show(this, R.string.commonPleaseSelect);
			} else {
				onSure();
			}
		} else {
			onBack();
		}
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	/**
	 * Closes without setting a result; subclasses may override it to return one, as the path
	 * selection screen does.
	 */
	protected void onBack() {
		doBackAnim();
	}

	/**
	 * 已选择时"确定"
	 */
	protected abstract void onSure();

	/**
	 * 传回结果（activityType及data中的其他extra）
	 */
	protected void giveBack(String activityType, Intent data) {
		// The caller tells result screens apart by activityType, so each subclass passes its own
		// tag.
		data.putExtra("activityType", activityType);
		setResult(RESULT_OK, data);
		doBackAnim();
	}

	/**
	 * ";"分隔
	 */
	protected static String join(List<String> list) {
		// Puts ";" only between items: [a, b, c] gives "a;b;c", and an empty list gives an empty
		// string.
		StringBuilder joined = new StringBuilder();
		for (String item : list) {
			joined.append(joined.length() == 0 ? "" : ";").append(item);
		}
		return joined.toString();
	}
}
