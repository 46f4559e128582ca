/*
 * Renders one department row through SelectDeptAdapter and checks that the row shows the name
 * while its check sign is hidden.
 */
package com.oa8000.android.selection.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oa8000.android.selection.model.SelectionPeopleModel;
import com.oa8000.androidphone.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectDeptAdapterTest {
	@Test
	public void plainDepartmentListShowsNamesWithoutCheckSigns() {
		SelectionPeopleModel dept = new SelectionPeopleModel();
		dept.setDeptId("D02");
		dept.setDeptName("Administration");
		SelectDeptAdapter adapter = new SelectDeptAdapter(Arrays.asList(dept), RuntimeEnvironment.getApplication());
		// A null convertView makes the adapter inflate a new row; the FrameLayout serves only as
		// the parent passed to getView.
		View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
		assertEquals("Administration", ((TextView) row.findViewById(R.id.selected_name)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.selected_sign_layout).getVisibility());
	}
}
