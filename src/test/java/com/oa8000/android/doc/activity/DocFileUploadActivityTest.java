package com.oa8000.android.doc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.oa8000.android.OaTestSupport;
import com.oa8000.android.common.model.AttachFileModel;
import com.oa8000.androidphone.R;

import java.util.Arrays;

import oaserver.OaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DocFileUploadActivityTest {
	private OaServer server;

	@Before
	public void setUp() throws Exception {
		server = OaTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void withoutFilesSavingAsksForOneAndAFileWithoutUrlCanBeRemoved() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocFileUploadActivity.class).putExtra("currentDirId", "DC02")
				.putExtra("listCategory", 1).putExtra("filePath", "/Company documents/Handbook");
		DocFileUploadActivity upload = Robolectric.buildActivity(DocFileUploadActivity.class, intent).setup().get();
		upload.findViewById(R.id.right_part).performClick();
		assertEquals("Please add a file", ShadowToast.getTextOfLatestToast());
		assertFalse(upload.isFinishing());

		AttachFileModel file = new AttachFileModel();
		file.setFileName("draft.txt");
		upload.afterUploadImageOrAudio(Arrays.asList(file));
		ListView attachments = (ListView) upload.findViewById(R.id.attachment_list_small);
		assertEquals(View.VISIBLE, upload.findViewById(R.id.attachment_layout).getVisibility());
		attachments.getAdapter().getView(0, null, attachments).findViewById(R.id.attach_delete).performClick();
		assertEquals(0, attachments.getAdapter().getCount());
		assertEquals(View.GONE, upload.findViewById(R.id.attachment_layout).getVisibility());
	}
}
