/*
 * Checks that FileManager's general upload and its audio upload both return null when the server
 * rejects the request. The rejection is caused by logging in and then replacing App.LOGIN_S_ID
 * with an id that the server does not hold.
 */
package com.oa8000.android.common.manager;

import static org.junit.Assert.assertNull;

import com.oa8000.android.App;
import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest extends OaServerTestCase {
	@Test
	public void aFailedUploadGivesNull() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		// the session has ended: the server answers with an error
		App.LOGIN_S_ID = "ended";
		assertNull(new FileManager().uploadFile(new byte[] { 1 }, ".txt", "[{\"fileName\":\"a.txt\"}]", "", "", 1));
		assertNull(new FileManager().uploadFileForAudio(new byte[] { 1 }, "amr", "a.amr", ""));
	}
}
