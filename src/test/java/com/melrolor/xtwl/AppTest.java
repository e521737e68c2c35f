package com.melrolor.xtwl;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

/** Helpers shared by the tests: wait on the main looper for what the app does in the background. */
public abstract class AppTest {

	/** The person using the device has granted what the app asks for at its start. */
	@Before
	public void grantPermissions() {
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
}
