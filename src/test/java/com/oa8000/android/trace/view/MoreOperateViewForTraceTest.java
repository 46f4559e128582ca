/*
 * Checks the workflow's more panel and the download of a workflow attachment, using a small host
 * activity. The host inflates trace_more_view, and the panel fills its pager. Ten entries split
 * over two pages, and tapping Send back on the second page starts TraceBackStepCommonActivity with
 * the instance id. A file uploaded to the test server is then fetched through
 * DownloadTraceContent, which reports the saved path to the host's checkAttachFileView. The test
 * compares that path and the bytes on disk.
 */
package com.oa8000.android.trace.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.common.activity.AttachmentDetailAct;
import com.oa8000.android.common.manager.FileManager;
import com.oa8000.android.common.manager.FileOperationManager;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.android.menu.model.MainBottomModel;
import com.oa8000.android.trace.activity.TraceBackStepCommonActivity;
import com.oa8000.android.trace.manager.DownloadTraceContent;
import com.oa8000.android.trace.manager.TraceManager;
import com.oa8000.android.util.Util;
import com.oa8000.androidphone.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreOperateViewForTraceTest extends OaServerTestCase {

	/** A short host of the approval panel and of downloads (their callers are missing). */
	public static class Host extends Activity implements FileOperationManager.FileOperationInterface {
		/**
		 * Set by the download callback and null until the file is saved; the test polls it.
		 */
		String downloaded;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The pager that the test reads comes from this layout.
			setContentView(R.layout.trace_more_view);
		}

		@Override
		public void checkAttachFileView(String url, String path, boolean update) {
			downloaded = path;
		}

		@Override
		public void checkAttachFileView(AttachmentDetailAct attachmentDetailAct, String url, String path) {
		}
	}

	@Test
	public void panelOpensTheChosenScreenAndAWorkflowAttachmentDownloads() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		final Host host = Robolectric.buildActivity(Host.class).setup().get();
		List<MainBottomModel> entries = new ArrayList<MainBottomModel>();
		// Nine Agree fillers plus Send back make ten entries. Send back, at index 9, turns up as
		// item 1 of the second page, so a page holds eight and there are two pages.
		for (int i = 0; i < 9; i++) {
			entries.add(new MainBottomModel(host.getString(R.string.traceAgree), R.drawable.trace_finish_detial));
		}
		entries.add(new MainBottomModel(host.getString(R.string.traceBack), R.drawable.refund));
		MoreOperateViewForTrace panel = new MoreOperateViewForTrace(host, entries, "M1001", new ArrayList<AttachFileModel>(), null);
		// A one-element array lets the anonymous listener set a flag that the test can read.
		final boolean[] dismissed = new boolean[1];
		panel.setOnDismissListener(new MoreOperateViewForTrace.OnDismissListener() {
			@Override
			public void onDismiss() {
				dismissed[0] = true;
			}
		});
		final ViewPager pager = (ViewPager) host.findViewById(R.id.view_pager_more_view);
		OaTestSupport.waitFor(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		// Calling onDismiss directly checks that it reaches the listener registered above.
		panel.onDismiss();
		assertTrue(dismissed[0]);
		pager.setCurrentItem(1);
		// Waits until both pages' views exist; child 1 is then taken as the second page.
		OaTestSupport.waitFor(() -> pager.getChildCount() == 2);
		GridView secondPage = (GridView) pager.getChildAt(1);
		secondPage.performItemClick(null, 1, 1);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TraceBackStepCommonActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("M1001", started.getStringExtra("traceInstanceIndexId"));

		byte[] bytes = "Minutes of the meeting".getBytes("UTF-8");
		// The upload's reply is wrapped in brackets so that Util can parse it as a one-item list
		// and produce the file model.
		String info = new FileManager().uploadFile(bytes, ".txt", "[{\"fileName\":\"minutes.txt\"}]", "", "", bytes.length);
		AttachFileModel file = Util.getFileListByJSONStr("[" + info + "]").get(0);
		new DownloadTraceContent(host, file, "M1001", "/trace", new TraceManager());
		OaTestSupport.waitFor(() -> host.downloaded != null);
		// The file lands in the base directory plus the '/trace' folder passed above and keeps its
		// uploaded name.
		assertEquals(new File(FileOperationManager.getBaseDir() + "/trace", "minutes.txt").getPath(), host.downloaded);
		assertArrayEquals(bytes, Files.readAllBytes(new File(host.downloaded).toPath()));
	}
}
