/*
 * Tests the detail screens' tab bar inside a host activity that builds it by hand. host creates a
 * task as one user, logs in as its receiver, receives the task and starts the host with the task
 * id, its progress and a mode flag. The bar's reply button then starts the progress screen or the
 * reply screen for a result. handBack feeds that screen's result to the host's onActivityResult,
 * which saves it as task feedback on a background task. The test then reads the saved progress or
 * feedback back from the server.
 */
package com.oa8000.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.common.activity.ReplyCreateActivity;
import com.oa8000.android.model.ReplyMenuModel;
import com.oa8000.android.task.activity.TaskProgressContent;
import com.oa8000.android.task.manager.TaskManager;
import com.oa8000.androidphone.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The detail screens' tab bar, in the short host that README shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchFunctionBarTest extends OaServerTestCase {

	/** README's example host: a task's detail screen with the bar; it posts what the bar's screens hand back. */
	public static class TaskDetailHost extends Activity implements SwitchFunctionBar.SwitchFunctionInterface {
		/**
		 * clickedTab holds the tag of the last tab the bar reported. posted holds the save result
		 * as text and stays null until onPostExecute runs, which handBack waits for.
		 */
		SwitchFunctionBar bar;
		String clickedTab;
		String posted;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout page = new LinearLayout(this);
			page.setOrientation(LinearLayout.VERTICAL);
			LinearLayout top = new LinearLayout(this);
			top.setId(R.id.reply_location_top);
			page.addView(top);
			setContentView(page);
			List<ReplyMenuModel> tabs = Arrays.asList(new ReplyMenuModel("Feedback", "feedback"), new ReplyMenuModel("History", "history"),
					new ReplyMenuModel("Visits", "visits"));
			// The reply entry's tag joins 'taskCreate_' and the task's progress: a progress of '0'
			// gives 'taskCreate_0', which the reply screen receives as operateType.
			bar = new SwitchFunctionBar(tabs, new ReplyMenuModel("Reply", "taskCreate_" + getIntent().getStringExtra("taskProgress")), this);
			bar.setSwitchFunctionInterface(this);
			// With progressMode true, the reply button opens the progress screen; with false, it
			// opens the reply screen.
			bar.setTaskFeedbackProgressFlg(getIntent().getBooleanExtra("progressMode", false));
			// The bar is not a view itself; its title bar view is what gets added to the page.
			page.addView(bar.replyLayoutTitleBar);
		}

		@Override
		public void switchFunctionOnClick(View view, String tag) {
			clickedTab = tag;
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
			// A cancelled screen posts nothing, so posted stays null in that case.
			if (resultCode != RESULT_OK) {
				return;
			}
			final String taskId = getIntent().getStringExtra("taskListId");
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					TaskManager manager = new TaskManager(TaskDetailHost.this);
					// The progress screen marks its result with taskSubmitProgress, and the
					// progress is then posted with empty content and flag '1'; otherwise the reply
					// text is posted with flag '0'.
					if (data.getBooleanExtra("taskSubmitProgress", false)) {
						return manager.saveTaskFeedBack(taskId, "", data.getStringExtra("taskProgress"), "[]", "1", "");
					}
					return manager.saveTaskFeedBack(taskId, data.getStringExtra("replyContent"), "", "[]", "0", "");
				}

				@Override
				protected void onPostExecute(String result) {
					// String.valueOf turns a null result into 'null', so the wait in handBack
					// still ends even when the save returns null.
					posted = String.valueOf(result);
				}
			}.execute();
		}
	}

	/** lisi's received task, and its detail screen with the bar. */
	private TaskDetailHost host(boolean progressMode) throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		TaskManager manager = new TaskManager(RuntimeEnvironment.getApplication());
		// The task is created as zhangsan with the receiver 'U002;'; after the login switch, lisi
		// reads it and receives it.
		manager.saveTaskList("", "", "TC01", "2030-01-01", "2030-01-10", "U002;", "", "", "Draft", "", "[]", "", "0", 0, 0, "");
		OaTestSupport.login(server, "lisi", "123456");
		String taskId = manager.getTaskListData("", "", 1, 1, "", "", "").get(0).getTaskId();
		manager.receiveTask(taskId, "");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailHost.class).putExtra("taskListId", taskId)
				.putExtra("taskProgress", manager.getTaskInfo(taskId, "").getTaskProgress()).putExtra("progressMode", progressMode);
		return Robolectric.buildActivity(TaskDetailHost.class, intent).setup().get();
	}

	/** The screen the bar started, handed back to the host as Android does. */
	private static void handBack(final TaskDetailHost host, Activity screen, ShadowActivity.IntentForResult started) throws Exception {
		// The result code and intent come from the finished screen, and the intent the host
		// started is passed as the request being answered.
		shadowOf(host).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		OaTestSupport.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return host.posted != null;
			}
		});
	}

	@Test
	public void progressScreenPostsTheNumberTyped() throws Exception {
		TaskDetailHost host = host(true);
		host.findViewById(R.id.i_want_reply_layout).performClick();
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(TaskProgressContent.class.getName(), started.intent.getComponent().getClassName());
		assertTrue(started.intent.getBooleanExtra("taskSubmitProgress", false));
		TaskProgressContent screen = Robolectric.buildActivity(TaskProgressContent.class, started.intent).setup().get();
		EditText progress = (EditText) screen.findViewById(R.id.task_progress_edit);
		// The field shows '0' before anything is typed.
		assertEquals("0", progress.getText().toString());

		// beyond 100 the screen stays
		progress.setText("150");
		// 150 is over 100, so OK leaves the screen open; 60 is accepted and closes it.
		screen.findViewById(R.id.right_part).performClick();
		assertFalse(screen.isFinishing());
		progress.setText("60");
		screen.findViewById(R.id.right_part).performClick();
		assertTrue(screen.isFinishing());
		handBack(host, screen, started);

		// 'success' is what saveTaskFeedBack returned, read through posted.
		assertEquals("success", host.posted);
		// Reads the task back from the server to confirm the progress was stored as '60'.
		assertEquals("60", new TaskManager(host).getTaskInfo(host.getIntent().getStringExtra("taskListId"), "").getTaskProgress());
	}

	@Test
	public void tabsCallBackAndReplyScreenHandsBackTheFeedbackTyped() throws Exception {
		TaskDetailHost host = host(false);
		// reply_title_2 is the second tab; clicking it reports its tag 'history' to
		// switchFunctionOnClick.
		TextView history = (TextView) host.findViewById(R.id.reply_title_2);
		assertEquals("History", history.getText().toString());
		history.performClick();
		assertEquals("history", host.clickedTab);

		host.findViewById(R.id.i_want_reply_layout).performClick();
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(ReplyCreateActivity.class.getName(), started.intent.getComponent().getClassName());
		// The task's progress was '0', so the reply tag is 'taskCreate_0'.
		assertEquals("taskCreate_0", started.intent.getStringExtra("operateType"));
		ReplyCreateActivity screen = Robolectric.buildActivity(ReplyCreateActivity.class, started.intent).setup().get();
		((EditText) screen.findViewById(R.id.reply_content_content)).setText("On my way");
		// OK on the reply screen sets the result that handBack passes on.
		screen.findViewById(R.id.right_part).performClick();
		handBack(host, screen, started);

		assertEquals("success", host.posted);
		String taskId = host.getIntent().getStringExtra("taskListId");
		// The first feedback in the list is the text just posted.
		assertEquals("On my way", new TaskManager(host).getTaskFeedbackList(taskId, "1", "").get(0).getOriginalContent());
	}
}
