/*
 * Checks the account and housekeeping screens under Robolectric: SettingActivity,
 * SettingsActivity, FeedBackActivity and AboutActivity. setUp gets the stub server, gives
 * ConfigManager the application and stores an empty customer id and login flag, so each test
 * starts logged out and sets up any login it needs. Navigation is checked through the next started
 * intent on the activity's shadow. Asynchronous outcomes, such as the feedback reply, cache
 * cleaning and the revoke failure, are read after idling the main looper or waiting for a toast.
 */
package com.norlaza.itp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.TestSupport;
import com.norlaza.itp.stub.StubServer;
import com.norlaza.itp.utils.ConfigManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The two settings screens, feedback, about and the name editor. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Kept so feedbackIsStored can look up the row the server stored.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		// ConfigManager is given the application before any value is set in it.
		ConfigManager.instance().init(RuntimeEnvironment.getApplication());
		ConfigManager.instance().setCustomerId("");
		ConfigManager.instance().setFLAG_LOGIN("");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void settingOffersLoginWhenLoggedOut() {
		// The id is first set to a real number and then overwritten with a newly built empty
		// String. Because that String equals "" but is not the literal's object, only an equality
		// check, not a reference comparison, yields 登录 here.
		ConfigManager.instance().setCustomerId("13900000031");
		ConfigManager.instance().setCustomerId(new String("")); // as read back from storage
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("登录", text(activity, R.id.login_));
		activity.findViewById(R.id.login_).performClick();
		assertEquals(LoginNActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// A new instance is built because the first one is finishing after the login click.
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(R.id.about).performClick();
		assertEquals(AboutActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.yonghufk).performClick();
		assertEquals(FeedBackActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingLogsOutAQqUser() {
		ConfigManager.instance().setCustomerId("小Q");
		// new String again gives a flag equal to "qq" that is not the same object as a literal.
		ConfigManager.instance().setFLAG_LOGIN(new String("qq"));
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("注销", text(activity, R.id.login_));
		assertEquals("小Q", text(activity, R.id.username));

		// Logging out must clear both the customer id and the login flag, and must open
		// LoginNActivity.
		activity.findViewById(R.id.login_).performClick();
		assertEquals("", ConfigManager.instance().getCustomerId());
		assertEquals("", ConfigManager.instance().getFLAG_LOGIN());
		assertEquals(LoginNActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingRevokesQqAfterARestart() {
		ConfigManager.instance().setCustomerId("小Q");
		// the flag as a QQ login left it in storage before the app restarted
		RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
				.putString("flagLogin", "qq").commit();
		// The only "qq" value is the one written to the preferences file, because setUp left
		// ConfigManager's flag empty.
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(R.id.login_).performClick();
		// The failure toast is posted to the main looper, so the looper is run before the latest
		// toast is read. The flag must be cleared even though revoking failed.
		ShadowLooper.idleMainLooper();
		assertEquals("解除QQ平台授权失败[-101]", ShadowToast.getTextOfLatestToast());
		assertEquals("", ConfigManager.instance().getFLAG_LOGIN());
	}

	@Test
	public void settingsShowsAndCleansTheCache() throws Exception {
		// Marks external storage as mounted so getExternalCacheDir returns a directory to write
		// into.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
		File file = new File(cache, "img.tmp");
		FileOutputStream out = new FileOutputStream(file);
		// Writes 2048 zero bytes, which the screen shows as 2.00KB (2048 / 1024 = 2, with two
		// decimals).
		out.write(new byte[2048]);
		out.close();

		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("2.00KB", text(activity, R.id.tv_cache));
		activity.findViewById(R.id.ll_delete).performClick();
		// Cleaning gets up to a second of main-looper time before the file and the 0B label are
		// checked.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		assertFalse(file.exists());
		assertEquals("0B", text(activity, R.id.tv_cache));

		activity.findViewById(R.id.ll_feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.ll_about).performClick();
		assertEquals(AboutActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsLogsOut() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// With setUp's empty customer id, the logout button is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.tv_button).getVisibility());

		// A second screen is built after logging in, since the first one read the logged-out state
		// when it was set up.
		ConfigManager.instance().setCustomerId("13900000031");
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		activity.findViewById(R.id.tv_button).performClick();
		assertEquals("", ConfigManager.instance().getCustomerId());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void feedbackIsStored() {
		ConfigManager.instance().setCustomerId("13900000041");
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edt_feedback)).setText("希望增加更多景点");
		activity.findViewById(R.id.tv_button).performClick();

		// The toast appears only after the server answers, so it is awaited before checking that
		// the screen closed and that the row was stored with the logged-in customer id.
		TestSupport.waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(activity.isFinishing());
		// Finds the feedback table row whose advice column matches the typed text.
		JSONObject row = server.store.find("feedback", "advice", "希望增加更多景点");
		assertEquals("13900000041", row.optString("customerId"));
	}

	@Test
	public void emptyFeedbackIsRefused() {
		FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// With no text entered, the screen refuses locally with a toast and stays open.
		activity.findViewById(R.id.tv_button).performClick();
		assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aboutShowsNameAndVersion() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("导游犬小Q", text(activity, R.id.tv_name));
		assertEquals("版本 1.0", text(activity, R.id.tv_info));
	}
}
