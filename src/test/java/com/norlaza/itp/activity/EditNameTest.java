/*
 * Checks the name editor as opened from the trip list with the current name. It refuses an empty
 * name with a toast and stays open. On confirm it finishes with RESULT_OK and the new name in the
 * result's name extra.
 */
package com.norlaza.itp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.norlaza.itp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The name editor of My trips and My travel notes. */
@RunWith(RobolectricTestRunner.class)
public class EditNameTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Both checks share one activity, and the empty name is tried first because a successful
	 * confirm finishes it.
	 */
	@Test
	public void editNameReturnsTheNameAndRefusesAnEmptyOne() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditNameActivity.class)
				.putExtra("activityName", "MyTripActivity").putExtra("name", "厦门三日游");
		EditNameActivity activity = Robolectric.buildActivity(EditNameActivity.class, intent).setup().get();
		// The number shown stays 27 for the starting name and for the new one alike.
		assertEquals("27", text(activity, R.id.tv_number));
		EditText name = (EditText) activity.findViewById(R.id.et_name);

		name.setText("");
		activity.findViewById(R.id.tv_head_rigth_text).performClick();
		assertEquals("名称不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		name.setText("鼓浪屿一日");
		assertEquals("27", text(activity, R.id.tv_number));
		activity.findViewById(R.id.tv_head_rigth_text).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("鼓浪屿一日", shadowOf(activity).getResultIntent().getStringExtra("name"));
	}
}
