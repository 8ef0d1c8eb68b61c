/*
 * Stand-in for the JPush SDK (cn.jpush.android.api), which is not available here:
 * InstrumentedActivity, an Activity that reports its resume/pause to JPushInterface.
 */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}
}
