/*
 * Drives the people picker from launch to result. The activity starts with one person already
 * chosen and a rights model. The test then checks two departments, drops the earlier choice, adds
 * a person found through the post tab and confirms. The result intent must carry ids and names
 * joined by semicolons, in matching order.
 */
package com.oa8000.android.selection.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.oa8000.android.OaServerTestCase;
import com.oa8000.android.OaTestSupport;
import com.oa8000.android.selection.model.SelectionPeopleModel;
import com.oa8000.android.selection.model.SelectionRightsModel;
import com.oa8000.androidphone.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectPeopleFirstActivityTest extends OaServerTestCase {
	/** The row of a list that shows this text. */
	private static View row(ListView list, String text) {
		// Returns the parent of the view that shows the text, so a caller can reach controls such
		// as the check sign that sit beside the label in the same row.
		return (View) OaTestSupport.findByText(list, text).getParent();
	}

	@Test
	public void pickerGivesBackChosenPeopleWithDepartmentsExpanded() throws Exception {
		OaTestSupport.login(server, "zhangsan", "123456");
		ArrayList<SelectionPeopleModel> selected = new ArrayList<SelectionPeopleModel>();
		selected.add(new SelectionPeopleModel("Li Si", "U002"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPeopleFirstActivity.class);
		intent.putExtra("selectRights", new SelectionRightsModel(false, true, true, true));
		intent.putParcelableArrayListExtra("selectedList", selected);
		final SelectPeopleFirstActivity picker = Robolectric.buildActivity(SelectPeopleFirstActivity.class, intent).setup().get();
		final ListView list = (ListView) picker.findViewById(R.id.select_list);
		final ListView chosen = (ListView) picker.findViewById(R.id.selected_list);
		// Four rows must be on screen before rows are looked up by text, because the list is
		// filled only after setup returns.
		OaTestSupport.waitFor(() -> list.getChildCount() == 4);

		// two departments checked: both are kept
		row(list, "Sales").findViewById(R.id.selected_sign_layout).performClick();
		row(list, "Administration").findViewById(R.id.selected_sign_layout).performClick();
		// The chosen list now holds the earlier person plus the two checked departments.
		assertEquals(3, chosen.getAdapter().getCount());
		// the earlier choice removed from the chosen list
		chosen.performItemClick(null, 0, 0);
		// A click on a row of the chosen list removes that row rather than opening it.
		assertEquals(2, chosen.getAdapter().getCount());

		// a person by post
		picker.findViewById(R.id.select_tab_post).performClick();
		OaTestSupport.waitFor(() -> OaTestSupport.findByText(list, "Manager") != null);
		OaTestSupport.findByText(list, "Manager").performClick();
		OaTestSupport.waitFor(() -> OaTestSupport.findByText(list, "Zhang San") != null);
		// Position 0 of the post's member list is picked; the wait above makes sure that list, not
		// the list of posts, is showing.
		list.performItemClick(null, 0, 0);
		assertEquals(3, chosen.getAdapter().getCount());

		picker.findViewById(R.id.right_part).performClick();
		OaTestSupport.waitFor(picker::isFinishing);
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("SelectionActivity", result.getStringExtra("activityType"));
		// U002 was removed from the chosen list yet is returned, so it can only come from a kept
		// department being expanded into its members.
		assertEquals("U003;U001;U002", result.getStringExtra("selectionIdStr"));
		assertEquals("Wang Wu;Zhang San;Li Si", result.getStringExtra("selectionNameStr"));
	}
}
