/*
 * Lists the trace paths passed as listData. On sure, a path that needs user selection first opens
 * the people picker; any other path sends the message at once. SendTask reads the message type,
 * attachments and JSON from the launching intent and calls sendMsgByTracePath with the path ID and
 * a user ID list. The reply decides the result: an error shows a toast and keeps the screen open,
 * an empty message returns TracePathSelect, and any other message returns the model under
 * TracePathSelectOK. Leaving without sending returns PathCommon, so every close sets RESULT_OK.
 */
package com.oa8000.android.trace.activity;

import android.content.Intent;
import android.os.Bundle;

import com.oa8000.android.message.manager.MessageManager;
import com.oa8000.android.selection.activity.SelectPeopleFirstActivity;
import com.oa8000.android.selection.model.SelectionRightsModel;
import com.oa8000.android.trace.model.TraceFreeStepModel;
import com.oa8000.android.trace.model.TraceStepModel;
import com.oa8000.android.util.CommToast;
import com.oa8000.android.util.SpinnerProgressTask;
import com.oa8000.androidphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择流程路径后沿路径发送消息（extra listData、attachmentAry、picAttchmentAry、msgType、msgJson）；
 * 需要选人的路径先选人。发送后传回"TracePathSelectOK"（bundle traceFreeStepModel）或"TracePathSelect"，未发送关闭时"PathCommon"
 */
public class TracePathSelectCommonActivity extends TraceChoiceActivity {
	/**
	 * Request code for the people picker, matched again in onActivityResult.
	 */
	private static final int REQUEST_SELECT = 1;
	private List<TraceStepModel> paths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initChoice(R.string.traceSelectPath);
		paths = getIntent().getParcelableArrayListExtra("listData");
		List<String> pathIds = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		for (TraceStepModel path : paths) {
			pathIds.add(path.getPathId());
			names.add(path.getPathTitle());
		}
		showChoices(pathIds, names, false);
	}

	private TraceStepModel checkedPath() {
		// Needs a checked row, which onClick ensures before onSure. onActivityResult calls it
		// again after the picker, reading the row that is still checked.
		return paths.get(ids.indexOf(checkedIds().get(0)));
	}

	@Override
	protected void onSure() {
		TraceStepModel path = checkedPath();
		if (path.isNeedSelUserFlag()) {
			Intent intent = new Intent(this, SelectPeopleFirstActivity.class);
			intent.putExtra("selectRights", new SelectionRightsModel(false, true, true, false));
			startActivityForResult(intent, REQUEST_SELECT);
		} else {
			new SendTask().execute(path.getPathId(), path.getUserIdList());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker sends nothing and leaves this screen open for another try.
		if (requestCode == REQUEST_SELECT && resultCode == RESULT_OK) {
			// The users picked here replace the path's own userIdList.
			new SendTask().execute(checkedPath().getPathId(), data.getStringExtra("selectionIdStr"));
		}
	}

	@Override
	protected void onBack() {
		// Overrides the base back behaviour, so the caller learns that no message was sent.
		giveBack("PathCommon", new Intent());
	}

	private class SendTask extends SpinnerProgressTask<String, TraceFreeStepModel> {
		SendTask() {
			super(TracePathSelectCommonActivity.this, R.string.commonWait, R.string.commonWait);
		}

		@Override
		protected TraceFreeStepModel doInBackground(String... params) {
			Intent intent = getIntent();
			// msgType must be a decimal integer string, or Integer.parseInt throws.
			return new MessageManager(TracePathSelectCommonActivity.this).sendMsgByTracePath(Integer.parseInt(intent.getStringExtra("msgType")),
					intent.getStringExtra("attachmentAry"), intent.getStringExtra("picAttchmentAry"), intent.getStringExtra("msgJson"), params[0],
					params[1]);
		}

		@Override
		protected void onPostExecute(TraceFreeStepModel result) {
			super.onPostExecute(result);
			// A null result shows nothing and keeps the screen open.
			if (result == null) {
				return;
			}
			// The error flag is checked before the message, so an error message never reaches the
			// caller as a result.
			if (result.isErrorFlg()) {
				CommToast.show(TracePathSelectCommonActivity.this, result.getMessage());
			} else if ("".equals(result.getMessage())) {
				giveBack("TracePathSelect", new Intent());
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("traceFreeStepModel", result);
				giveBack("TracePathSelectOK", new Intent().putExtra("bundle", bundle));
			}
		}
	}
}
