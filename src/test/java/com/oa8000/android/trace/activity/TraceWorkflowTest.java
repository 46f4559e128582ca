/*
 * Runs the message approval workflow against the test server and switches users by logging in
 * again before each step, so the order of calls decides who acts. Notices are sent along a path
 * through MessageManager directly, or are built or opened through MessageCreateActivity. The step
 * screens that Agree, Send back or the more panel start are taken as the next started activity,
 * filled in by choose, and their result goes back to the message screen. inbox then shows who
 * holds the notice.
 */
package com.oa8000.android.trace.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android.App;
import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.menu.model.MainBottomModel;
import com.oa8000.android.message.activity.MessageCreateActivity;
import com.oa8000.android.message.manager.MessageManager;
import com.oa8000.android.message.model.MsgInfoModel;
import com.oa8000.android.util.OaBaseTools;
import com.oa8000.androidphone.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TraceWorkflowTest extends OaServerTestCase {
	private static MessageManager manager() {
		// A new manager is built on every call, and every helper logs in just before calling this,
		// so its requests go out as the user who logged in last.
		return new MessageManager(RuntimeEnvironment.getApplication());
	}

	/** zhangsan sends a notice to wangwu along a path, as the path screen sends it. */
	private void sendAlongPath(String pathId, String title) throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		// The JSON mirrors what the path screen posts: receiver ids between semicolons, empty cc
		// and bcc, content base64-encoded by OaBaseTools, and needReply set to 1.
		String msgJson = new JSONObject().put("receiver", ";U003;").put("cc", "").put("bcc", "").put("msgTitle", title)
				.put("msgContent", OaBaseTools.encodeBase64StringForCS("Text of " + title)).put("importance", 0).put("needReply", 1).toString();
		// A false error flag means the server took the send; otherwise the test stops here, so the
		// later inbox checks never run on a notice that was not sent.
		assertFalse(manager().sendMsgByTracePath(1, "[]", "[]", msgJson, pathId, "").isErrorFlg());
	}

	/** Titles of the notices that wait for the user in the workflow; received ones after "|". */
	private String inbox(String user) throws Exception {
		OaTestSupport.login(server, user, "123456");
		StringBuilder waiting = new StringBuilder();
		StringBuilder received = new StringBuilder();
		for (MsgInfoModel msg : manager().getMsgList("1", "1", 1, "", "", "")) {
			(msg.isTraceFlg() ? waiting : received).append(msg.getTitle()).append(';');
		}
		// One waiting 'Trip' and nothing received gives 'Trip;|'; an empty inbox gives '|'.
		return waiting + "|" + received;
	}

	/** The user opens the workflow notice titled so, as the message list opens it. */
	private MessageCreateActivity openTrace(String user, String title) throws Exception {
		OaTestSupport.login(server, user, "123456");
		// Clears the queue of started activities so that a later screen or pick call sees only
		// what this screen starts, not leftovers from earlier steps.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		String msgId = null;
		for (MsgInfoModel msg : manager().getMsgList("1", "1", 1, "", "", "")) {
			// If several notices share the title, the last match in the list wins; if none
			// matches, msgId stays null.
			if (msg.getTitle().equals(title)) {
				msgId = msg.getId();
			}
		}
		Bundle b = new Bundle();
		b.putString("msgId", msgId);
		b.putBoolean("isMessageTrace", true);
		b.putInt("ModuleType", 1);
		// The extras travel inside a Bundle under the 'bundle' key, not as top-level extras of the
		// intent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCreateActivity.class).putExtra("bundle", b);
		final MessageCreateActivity create = Robolectric.buildActivity(MessageCreateActivity.class, intent).setup().get();
		// Loading is asynchronous, so the test waits until the title has come from the server and
		// the more button is visible; only then are the workflow actions usable.
		OaTestSupport.waitFor(() -> title.equals(((EditText) create.findViewById(R.id.theme_detail)).getText().toString())
				&& create.findViewById(R.id.more_operation_layout).getVisibility() == View.VISIBLE);
		return create;
	}

	/** The people picker that the screen opened last gives back this person. */
	private static void pick(Activity screen, String userId, String userName) {
		// The next started activity stands in as the picker's request, and it is answered with
		// RESULT_OK and the selection extras, so the screen gets a pick without the picker
		// running; this also takes that intent off the queue.
		shadowOf(screen).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
				.putExtra("activityType", "SelectionActivity").putExtra("selectionIdStr", userId).putExtra("selectionNameStr", userName));
	}

	/** zhangsan's new notice to wangwu, titled so, ready to send. */
	private MessageCreateActivity newNotice(String title) throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Bundle b = new Bundle();
		b.putInt("ModuleType", 1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCreateActivity.class).putExtra("bundle", b);
		final MessageCreateActivity create = Robolectric.buildActivity(MessageCreateActivity.class, intent).setup().get();
		// Waits until the loading overlay is gone, so the taps below reach a screen that has
		// finished loading.
		OaTestSupport.waitFor(() -> create.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
		// Opens the receiver picker; pick answers it with a single user.
		create.findViewById(R.id.receiver_choose_layout).performClick();
		pick(create, "U003", "Wang Wu");
		((EditText) create.findViewById(R.id.theme_detail)).setText(title);
		return create;
	}

	/** Agrees (the right button and its confirm). */
	private static void agree(MessageCreateActivity create) {
		// Checking the label first makes sure the notice is at an approval step before the right
		// button is tapped.
		assertEquals("Agree", ((TextView) create.findViewById(R.id.right_part)).getText().toString());
		create.findViewById(R.id.right_part).performClick();
		// The confirm dialog must name the action; confirm then presses its OK.
		assertEquals("Are you sure you want to Agree", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txt_dialog_message)).getText().toString());
		OaTestSupport.confirm();
	}

	/** Taps an entry of the "more" panel. */
	private static void more(MessageCreateActivity create, String title) throws Exception {
		create.findViewById(R.id.more_operation_layout).performClick();
		// The panel is a popup built after the click, so its grid has to be waited for.
		OaTestSupport.waitFor(() -> OaTestSupport.latestPopup().findViewById(R.id.slide_grid_view) != null);
		GridView grid = (GridView) OaTestSupport.latestPopup().findViewById(R.id.slide_grid_view);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Entries are matched by title, and the item index is used as both position and id. An
			// unknown title ends in the AssertionError below instead of passing silently.
			if (((MainBottomModel) grid.getAdapter().getItem(i)).getTitle().equals(title)) {
				grid.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no entry " + title);
	}

	/** The screen that the workflow opened next, once it shows its choices. */
	private static <T extends TraceChoiceActivity> T screen(Class<T> type) throws Exception {
		// The step screen starts only after a server round trip, so the test waits until it is
		// queued before taking it.
		OaTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		final T screen = OaTestSupport.nextActivity(type);
		// The choice list is filled asynchronously; its adapter appears once the choices have
		// loaded.
		OaTestSupport.waitFor(() -> screen.listView.getAdapter() != null);
		return screen;
	}

	/** The user opens the workflow notice titled so and agrees; its screen closes. */
	private void approve(String user, String title) throws Exception {
		MessageCreateActivity create = openTrace(user, title);
		agree(create);
		// The message screen closing is the sign that the agree went through.
		OaTestSupport.waitFor(create::isFinishing);
	}

	/** Checks the choices shown so and presses OK; the result goes back to the message. */
	private static void choose(TraceChoiceActivity screen, Activity create, String... names) throws Exception {
		ListView list = screen.listView;
		for (String name : names) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Every row whose item equals the name is clicked, and a name that is not listed
				// is skipped silently, so a wrong name shows up only in the later inbox checks.
				if (name.equals(list.getAdapter().getItem(i))) {
					list.performItemClick(null, i, i);
				}
			}
		}
		screen.findViewById(R.id.right_part).performClick();
		OaTestSupport.waitFor(screen::isFinishing);
		// Passes the step screen's result to the message screen, which acts on it and then closes;
		// the wait below depends on that close.
		OaTestSupport.giveBack(screen, create);
		OaTestSupport.waitFor(create::isFinishing);
	}

	/** zhangsan sends along the path and lisi agrees to its first step (the next step's screen opens). */
	private MessageCreateActivity agreeFirstStep(String pathId, String title) throws Exception {
		sendAlongPath(pathId, title);
		MessageCreateActivity create = openTrace("lisi", title);
		// Agreeing at this point opens the next step's screen instead of closing, so the caller
		// takes it with screen.
		agree(create);
		return create;
	}

	@Test
	public void messageGoesAlongATwoStepPathToItsEndAndReachesTheBcc() throws Exception {
		final MessageCreateActivity create = newNotice("Trip");
		// Tapping the receiver title row and then the bcc row aims the next pick at the bcc field.
		create.findViewById(R.id.receiver_title_layout).performClick();
		create.findViewById(R.id.bcc_layout).performClick();
		pick(create, "U002", "Li Si");
		create.findViewById(R.id.right_part).performClick();
		TracePathSelectCommonActivity paths = screen(TracePathSelectCommonActivity.class);
		// The test server offers nine paths; the last one, index 8, is used in the next test.
		assertEquals(9, paths.listView.getAdapter().getCount());
		choose(paths, create, "Two-step approval");
		assertEquals("Sent to Li Si for approval", ShadowToast.getTextOfLatestToast());
		// While the workflow runs, only the current approver holds the notice, as waiting; the
		// receiver has nothing yet.
		assertEquals("Trip;|", inbox("lisi"));
		assertEquals("|", inbox("wangwu"));

		approve("lisi", "Trip");
		assertEquals("Trip;|", inbox("zhangsan"));
		approve("zhangsan", "Trip");
		assertEquals("The workflow is finished", ShadowToast.getTextOfLatestToast());
		// Once the last step agrees, the receiver and the bcc user both get it as received.
		assertEquals("|Trip;", inbox("wangwu"));
		assertEquals("|Trip;", inbox("lisi"));
	}

	@Test
	public void pathScreenClosedSendsNothingAndAPathCanAskForTheReviewer() throws Exception {
		final MessageCreateActivity create = newNotice("Memo");
		create.findViewById(R.id.right_part).performClick();
		TracePathSelectCommonActivity paths = screen(TracePathSelectCommonActivity.class);
		// Closing with the left button sends nothing and returns the type PathCommon.
		paths.findViewById(R.id.left_part_layout).performClick();
		OaTestSupport.giveBack(paths, create);
		assertEquals("PathCommon", shadowOf(paths).getResultIntent().getStringExtra("activityType"));

		create.findViewById(R.id.right_part).performClick();
		final TracePathSelectCommonActivity again = screen(TracePathSelectCommonActivity.class);
		// Row 8 is the last of the nine paths, the one that asks for the reviewer: OK opens a
		// picker, and the pick finishes the screen with TracePathSelectOK.
		again.listView.performItemClick(null, 8, 8);
		again.findViewById(R.id.right_part).performClick();
		pick(again, "U003", "Wang Wu");
		OaTestSupport.waitFor(again::isFinishing);
		assertEquals("TracePathSelectOK", shadowOf(again).getResultIntent().getStringExtra("activityType"));
		assertEquals("Memo;|", inbox("wangwu"));
	}

	@Test
	public void addingASignerBeforePutsTheAddedUserFirst() throws Exception {
		sendAlongPath("TP01", "Trip");
		MessageCreateActivity create = openTrace("lisi", "Trip");
		// The user added before the current approver holds the notice first, and the current
		// approver sees it again only after that user agrees.
		more(create, "Add signer before");
		TraceAddTagCommonActivity add = screen(TraceAddTagCommonActivity.class);
		choose(add, create, "Wang Wu");
		assertEquals("Trip;|", inbox("wangwu"));
		assertEquals("|", inbox("lisi"));
		approve("wangwu", "Trip");
		assertEquals("Trip;|", inbox("lisi"));
	}

	@Test
	public void signersAddedAfterWithAllMustAgreeEachAgree() throws Exception {
		sendAlongPath("TP01", "Trip");
		MessageCreateActivity create = openTrace("lisi", "Trip");
		more(create, "Add signer after");
		TraceAddTagCommonActivity add = screen(TraceAddTagCommonActivity.class);
		// The checkbox makes every added signer agree, so the path's own next step comes only
		// after the last of them.
		add.checkBox.setChecked(true);
		choose(add, create, "Zhang San", "Wang Wu");
		approve("lisi", "Trip");
		approve("zhangsan", "Trip");
		// After agreeing as an added signer, zhangsan has nothing waiting until wangwu agrees too.
		assertEquals("|", inbox("zhangsan"));
		assertEquals("Trip;|", inbox("wangwu"));
		approve("wangwu", "Trip");
		// then the path's own next step: zhangsan's approval
		assertEquals("Trip;|", inbox("zhangsan"));
	}

	@Test
	public void sendingBackReturnsToTheChosenStep() throws Exception {
		sendAlongPath("TP01", "Trip");
		approve("lisi", "Trip");
		MessageCreateActivity create = openTrace("zhangsan", "Trip");
		more(create, "Send back");
		TraceBackStepCommonActivity back = screen(TraceBackStepCommonActivity.class);
		// The back-step list fills after its adapter is set, so the test waits for its single step
		// before choosing.
		OaTestSupport.waitFor(() -> back.listView.getAdapter().getCount() == 1);
		choose(back, create, "Review");
		assertEquals("Sent back to Review", ShadowToast.getTextOfLatestToast());
		assertEquals("Trip;|", inbox("lisi"));
	}

	@Test
	public void stepScreensMoveItToTheChosenSteps() throws Exception {
		MessageCreateActivity create = agreeFirstStep("TP02", "Branch");
		// The branch path offers step choices; choosing one branch sends the notice to that step's
		// approver only.
		choose(screen(TraceBranchCommonActivity.class), create, "Sales check");
		assertEquals("Branch;|", inbox("wangwu"));

		create = agreeFirstStep("TP03", "Both");
		// On the path where both branches can be chosen, choosing both reaches both approvers at
		// once.
		choose(screen(TraceComplicatingCommonActivity.class), create, "Sales check", "Office check");
		// The list shows the later 'Both' before 'Branch'.
		assertEquals("Both;Branch;|", inbox("wangwu"));
		assertEquals("Both;|", inbox("zhangsan"));
	}

	@Test
	public void freeStepScreensMoveItToTheChosenApprover() throws Exception {
		MessageCreateActivity create = agreeFirstStep("TP04", "Trip");
		choose(screen(TraceFreeStepSettingCommonActivity.class), create, "Wang Wu");
		assertEquals("Trip;|", inbox("wangwu"));

		sendAlongPath("TP04", "Visit");
		create = openTrace("lisi", "Visit");
		// Setting SERVER_FLG to '6' before agreeing makes the agree open
		// TraceFreeStepCommonActivityForOldVersion instead of the free-step setting screen.
		App.SERVER_FLG = "6";
		agree(create);
		TraceFreeStepCommonActivityForOldVersion old = screen(TraceFreeStepCommonActivityForOldVersion.class);
		// A row of the second list has to be picked before the names of the main list.
		old.secondListView.performItemClick(null, 1, 1);
		choose(old, create, "Zhang San");
		assertEquals("Visit;|", inbox("zhangsan"));
	}

	@Test
	public void peopleAndRoleScreensMoveItToTheChosenPeople() throws Exception {
		MessageCreateActivity create = agreeFirstStep("TP05", "Anyone");
		choose(screen(TraceFromAllCommonActivity.class), create, "Wang Wu");
		assertEquals("Anyone;|", inbox("wangwu"));

		create = agreeFirstStep("TP06", "Preset");
		final TraceSpecifiedCommonActivity specified = screen(TraceSpecifiedCommonActivity.class);
		// The preset people load after the adapter is set, so the test waits for both before
		// choosing.
		OaTestSupport.waitFor(() -> specified.listView.getAdapter().getCount() == 2);
		choose(specified, create, "Wang Wu");
		assertEquals("Preset;Anyone;|", inbox("wangwu"));

		create = agreeFirstStep("TP07", "Post");
		// Choosing the role 'Manager' sends the notice to zhangsan.
		choose(screen(TraceRoleSelectCommonActivity.class), create, "Manager");
		assertEquals("Post;|", inbox("zhangsan"));

		// in any order: both must agree
		create = agreeFirstStep("TP08", "Both");
		choose(screen(TraceFromAllCommonActivity.class), create, "Zhang San", "Wang Wu");
		// With both people chosen, zhangsan agreeing is not enough: wangwu still has 'Both'
		// waiting, and zhangsan is left with only the earlier 'Post'.
		approve("zhangsan", "Both");
		assertEquals("Post;|", inbox("zhangsan"));
		assertEquals("Both;Preset;Anyone;|", inbox("wangwu"));
	}

	@Test
	public void finishingOrDisagreeingEndsTheWorkflow() throws Exception {
		sendAlongPath("TP01", "Done");
		sendAlongPath("TP01", "Refused");
		MessageCreateActivity create = openTrace("lisi", "Done");
		// Finish ends the workflow at once, after its confirm.
		more(create, "Finish");
		OaTestSupport.confirm();
		OaTestSupport.waitFor(create::isFinishing);
		create = openTrace("lisi", "Refused");
		more(create, "Disagree");
		OaTestSupport.confirm();
		OaTestSupport.waitFor(create::isFinishing);
		// Disagreeing closes the screen with returnFlag 'delete' for the list that opened it.
		assertEquals("delete", shadowOf(create).getResultIntent().getStringExtra("returnFlag"));
		assertEquals("|", inbox("lisi"));
		assertEquals("|", inbox("zhangsan"));
		// Only the finished notice reaches the receiver; the refused one never arrives.
		assertEquals("|Done;", inbox("wangwu"));
		// inbox left wangwu logged in, so this reads the received 'Done', which keeps the
		// needReply of 1 set when it was sent.
		assertEquals(1, manager().getMsgList("1", "1", 1, "", "", "").get(0).getNeedReply());
	}
}
