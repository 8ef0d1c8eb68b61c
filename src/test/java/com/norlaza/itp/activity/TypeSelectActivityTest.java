/*
 * Checks the scenic category picker under Robolectric: the grid fills from the stub server, and
 * choosing a cell or the all button finishes with RESULT_OK plus cate_id and cate_index extras.
 */
package com.norlaza.itp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 选择景区分类：点一个分类返回其cate_id/cate_index，“全部”返回空串 */
@RunWith(RobolectricTestRunner.class)
public class TypeSelectActivityTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	@Test
	public void aCategoryOrAllIsReturned() {
		TypeSelectActivity activity = Robolectric.buildActivity(TypeSelectActivity.class).setup().get();
		final GridView grid = (GridView) activity.findViewById(R.id.grid_view);
		// The adapter may still be null before the data arrives, so the null check guards the wait
		// until all eight categories are present.
		TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
		TextView cell = (TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.type);
		assertEquals("宗教寺庙", cell.getText().toString());

		// Position 2 is the third cell, 宗教寺庙, whose id and index both come back as "3", one more
		// than the position.
		grid.performItemClick(null, 2, 2);

		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("3", result.getStringExtra("cate_id"));
		assertEquals("3", result.getStringExtra("cate_index"));

		TypeSelectActivity all = Robolectric.buildActivity(TypeSelectActivity.class).setup().get();
		// A separate instance is used for the all button, which returns empty strings for both
		// extras.
		all.findViewById(R.id.btn_allcilck).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(all).getResultCode());
		assertEquals("", shadowOf(all).getResultIntent().getStringExtra("cate_id"));
		assertEquals("", shadowOf(all).getResultIntent().getStringExtra("cate_index"));
	}
}
