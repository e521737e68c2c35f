package com.melrolor.xtwl;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melrolor.xtwl.activity.APPStartActivity;
import com.melrolor.xtwl.activity.HomeActivity;
import com.melrolor.xtwl.activity.LoginActivity;
import com.melrolor.xtwl.stub.ApiServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

/** What the tests share: the API stand-in, the device's part, waiting on the main looper, logging in. */
public abstract class AppTest {

	public static final String COMPANY = "13800000001";
	public static final String DRIVER = "13800000002";
	public static final String BOTH = "13800000003";
	public static final String INCOMPLETE = "13800000004";
	public static final String PASSWORD = "abc123";

	/** The server starts once and every test begins from its seed; the device's user grants what the app asks. */
	@Before
	public void startServerAndGrantPermissions() throws Exception {
		ApiServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA);
	}

	protected static <T> T waitFor(Supplier<T> check) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10_000;
		T value = null;
		while (value == null && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			value = check.get();
			if (value == null) {
				Thread.sleep(10);
			}
		}
		assertNotNull("nothing happened within 10 s", value);
		return value;
	}

	protected static Intent nextStarted(Activity activity) throws InterruptedException {
		return waitFor(() -> shadowOf(activity).getNextStartedActivity());
	}

	/** From the app's first start through the privacy dialog to the login screen. */
	protected static LoginActivity startToLogin() throws InterruptedException {
		APPStartActivity start = Robolectric.buildActivity(APPStartActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.accept_btn).performClick();
		return Robolectric.buildActivity(LoginActivity.class, nextStarted(start)).setup().get();
	}

	/** Types the account and password on the login screen and taps login; gives the screen it opens. */
	protected static Intent login(LoginActivity login, String mobile, String password) throws InterruptedException {
		((EditText) login.findViewById(R.id.login_account_et)).setText(mobile);
		((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return nextStarted(login);
	}

	/** From the app's start to the home screen of the account. */
	protected static HomeActivity loginFromStart(String mobile) throws InterruptedException {
		return Robolectric.buildActivity(HomeActivity.class, login(startToLogin(), mobile, PASSWORD)).setup().get();
	}
}
