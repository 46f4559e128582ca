/*
 * Inserts the same child id under two different parents and checks that the second parent still
 * reads it back. The second insert is therefore stored again and not dropped as a duplicate of the
 * first.
 */
package com.oa8000.android.util;

import static org.junit.Assert.assertEquals;

import com.oa8000.android.App;
import com.oa8000.android.common.model.ObjectModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RankDBTest {

	@Test
	public void aChildThatTwoParentsShareIsSavedAgain() {
		// BASE_KEY is set before RankDB is created, because the database is built right after it.
		App.BASE_KEY = "oa8000demo";
		RankDB rankDB = new RankDB(RuntimeEnvironment.getApplication());
		rankDB.insertData(new ObjectModel("FUNCDiary0901", "FUNCDiary01", "", "Reply", "Reply", "", "", "", ""));
		rankDB.insertData(new ObjectModel("FUNCDiary0901", "FUNCDiary02", "", "Reply", "Reply", "", "", "", ""));

		// Reading by the second parent's id must return that one child.
		List<ObjectModel> children = rankDB.getRankData("FUNCDiary02");
		assertEquals(1, children.size());
		assertEquals("Reply", children.get(0).getNameCn());
	}
}
