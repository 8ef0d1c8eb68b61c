/*
 * Exercises registration and the two login screens against the test server, whose user and
 * tourline tables the tests fill directly and read back. setUp clears the saved customer id and
 * login flag, so each test starts logged out. Seeded users carry the MD5 of their password, the
 * same form the first test checks that registration stores. Each test types into the EditTexts and
 * clicks the submit control. It then waits for the result toast and checks the finish state,
 * result code, saved customer id and server records.
 */
package com.norlaza.itp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.TestSupport;
import com.norlaza.itp.stub.StubServer;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.MD5;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register, log in (phone and password, QQ through the Umeng stand-in) and their refusals. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Returned by TestSupport.server(); its store holds the server's tables, so tests can seed and
	 * inspect users and trips.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		// ConfigManager.instance() is shared across tests, so it is bound to the test application
		// and its login state cleared; without this a customer id from an earlier test would carry
		// over.
		ConfigManager.instance().init(RuntimeEnvironment.getApplication());
		ConfigManager.instance().setCustomerId("");
		ConfigManager.instance().setFLAG_LOGIN("");
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Toasts that follow a network reply appear later, so the helper waits for the exact text
	 * instead of asserting at once.
	 */
	private static void waitForToast(final String text) {
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Puts a user straight into the server's table, bypassing registration, with the password
	 * hashed as registration stores it.
	 */
	private void addUser(String phone, String password) throws Exception {
		JSONObject user = new JSONObject();
		user.put("phone", phone);
		user.put("password", MD5.GetMD5Code(password));
		server.store.table("user").add(user);
	}

	@Test
	public void registerStoresTheUserAndLogsIn() {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(activity, R.id.et_user_phone, "13900000001");
		type(activity, R.id.et_user_passwd, "secret1");
		activity.findViewById(R.id.btn_register).performClick();

		// A successful registration also logs in: the activity finishes with RESULT_OK and the
		// phone becomes the customer id.
		waitForToast("注册成功");
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("13900000001", ConfigManager.instance().getCustomerId());
		JSONObject user = server.store.find("user", "phone", "13900000001");
		assertEquals(MD5.GetMD5Code("secret1"), user.optString("password"));
	}

	@Test
	public void registerRefusesBadPhoneShortPasswordAndAKnownPhone() throws Exception {
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(activity, R.id.et_user_phone, "12345");
		type(activity, R.id.et_user_passwd, "secret1");
		activity.findViewById(R.id.btn_register).performClick();
		// The phone and password checks run before any request, so these toasts are asserted at
		// once with no wait; "12345" is not a valid phone and "abc" is under six characters.
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());

		type(activity, R.id.et_user_phone, "13900000002");
		type(activity, R.id.et_user_passwd, "abc");
		activity.findViewById(R.id.btn_register).performClick();
		assertEquals("密码长度不能小于6位！", ShadowToast.getTextOfLatestToast());
		// The refused register created no such user on the server.
		assertNull(server.store.find("user", "phone", "13900000002"));

		addUser("13900000003", "secret1");
		type(activity, R.id.et_user_phone, "13900000003");
		type(activity, R.id.et_user_passwd, "other22");
		// The server refuses a phone it already holds, so the screen stays open and nobody is
		// logged in.
		activity.findViewById(R.id.btn_register).performClick();
		waitForToast("该手机号码已注册");
		assertFalse(activity.isFinishing());
		assertEquals("", ConfigManager.instance().getCustomerId());
	}

	@Test
	public void loginTakesOverTheTripsMadeOnThisDevice() throws Exception {
		addUser("13900000011", "secret1");
		// A trip whose customerId is the device id is one made before logging in; after login it
		// must belong to the phone.
		String deviceId = APPUtils.getDeviceId(RuntimeEnvironment.getApplication());
		JSONObject trip = new JSONObject();
		trip.put("tourlineId", server.store.newId());
		trip.put("customerId", deviceId);
		server.store.table("tourline").add(trip);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("bsType", "1");
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(activity, R.id.et_phone, "13900000011");
		type(activity, R.id.et_passwd, "secret1");
		activity.findViewById(R.id.tv_login).performClick();

		waitForToast("登录成功");
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("13900000011", ConfigManager.instance().getCustomerId());
		// The trip object that was added to the table now names the phone, so the login reassigned
		// the device's trip.
		assertEquals("13900000011", trip.optString("customerId"));
	}

	@Test
	public void loginKeepsNoPasswordAndRefillsOnlyThePhone() throws Exception {
		addUser("13900000014", "secret1");
		// The app's config preferences are seeded with an old password, so the check below also
		// covers a password left from before.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
		prefs.edit().putString("userPasswd", "oldpass1").commit();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(activity, R.id.et_phone, "13900000014");
		type(activity, R.id.et_passwd, "secret1");
		activity.findViewById(R.id.tv_login).performClick();
		waitForToast("登录成功");

		// No preference value may equal either password, whatever its key.
		assertFalse(prefs.getAll().containsValue("secret1"));
		assertFalse(prefs.getAll().containsValue("oldpass1"));
		// A new login screen prefills the phone from the last login but leaves the password empty.
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13900000014", ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());
		assertEquals("", ((EditText) activity.findViewById(R.id.et_passwd)).getText().toString());
	}

	@Test
	public void loginRefusesWrongPasswordAndUnknownPhone() throws Exception {
		addUser("13900000012", "secret1");
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(activity, R.id.et_phone, "13900000012");
		type(activity, R.id.et_passwd, "wrong11");
		activity.findViewById(R.id.tv_login).performClick();
		// A wrong password and an unknown phone get different messages; neither logs in.
		waitForToast("密码错误");

		type(activity, R.id.et_phone, "13900000013");
		type(activity, R.id.et_passwd, "secret1");
		activity.findViewById(R.id.tv_login).performClick();
		waitForToast("该手机号码未注册");
		assertFalse(activity.isFinishing());
		assertEquals("", ConfigManager.instance().getCustomerId());
	}

	@Test
	public void loginNWithPasswordLogsIn() throws Exception {
		addUser("13900000021", "secret1");
		// LoginNActivity has its own view ids; on success it sets RESULT_OK but, unlike
		// LoginActivity, stays open and shows the phone in addText.
		LoginNActivity activity = Robolectric.buildActivity(LoginNActivity.class).setup().get();
		type(activity, R.id.username, "13900000021");
		type(activity, R.id.userpassword, "secret1");
		activity.findViewById(R.id.login).performClick();

		waitForToast("登录成功");
		assertEquals("13900000021", ConfigManager.instance().getCustomerId());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertFalse(activity.isFinishing());
		assertEquals("13900000021", ((TextView) activity.findViewById(R.id.addText)).getText().toString());
	}

	@Test
	public void loginNWithQqIsNotGranted() {
		LoginNActivity activity = Robolectric.buildActivity(LoginNActivity.class).setup().get();
		// In this test setup the QQ grant fails, so only the failure toast appears and neither the
		// customer id nor the login flag is saved.
		activity.findViewById(R.id.qq).performClick();

		waitForToast("授权失败...");
		assertFalse(activity.isFinishing());
		assertEquals("", ConfigManager.instance().getCustomerId());
		assertEquals("", ConfigManager.instance().getFLAG_LOGIN());
	}
}
