/*
 * Checks the app's first start: the privacy dialog and its two links, the one permission request
 * sent on accept, the move to login, and closing the dialog to end the app. Permissions are denied
 * before the first start and granted before a second one, after which no dialog appears and login
 * starts directly. The last test writes a position file with no address and points the app at it
 * through a system property, so the start is checked with a position that has no address.
 */
package com.melrolor.xtwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.melrolor.xtwl.activity.APPStartActivity;
import com.melrolor.xtwl.activity.LoginActivity;
import com.melrolor.xtwl.activity.PrivacyActivity;
import com.melrolor.xtwl.activity.ProtocalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest extends AppTest {

	@Test
	public void firstStartAsksForPrivacyThenOpensLoginAndLaterStartsSkipTheDialog() throws Exception {
		String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// Denied beforehand so accepting the dialog has these permissions left to request.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
		APPStartActivity start = Robolectric.buildActivity(APPStartActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		click(dialog, R.id.privacy_tv);
		assertEquals(PrivacyActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		click(dialog, R.id.protocal_tv);
		Intent protocal = shadowOf(start).getNextStartedActivity();
		assertEquals(ProtocalActivity.class.getName(), protocal.getComponent().getClassName());
		// Builds the protocol screen from the started intent to check that it sets up without
		// failing.
		Robolectric.buildActivity(ProtocalActivity.class, protocal).setup();

		click(dialog, R.id.accept_btn);
		// one request asks for all that is missing
		String[] request = shadowOf(start).getNextStartedActivity().getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
		assertTrue(Arrays.asList(request).containsAll(Arrays.asList(asked)));
		LoginActivity loginActivity = open(LoginActivity.class, start);
		assertTrue(loginActivity.findViewById(R.id.login_btn).isShown());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		// Clears the recorded dialog so the null check below sees only what the second start
		// shows.
		ShadowDialog.reset();
		APPStartActivity later = Robolectric.buildActivity(APPStartActivity.class).setup().get();
		assertNull(ShadowDialog.getLatestDialog());
		started(LoginActivity.class, later);
	}

	@Test
	public void closingThePrivacyDialogEndsTheApp() {
		APPStartActivity start = Robolectric.buildActivity(APPStartActivity.class).setup().get();
		click(ShadowDialog.getLatestDialog(), R.id.close_btn);
		assertTrue(start.isFinishing());
		// Closing the dialog finishes the start screen without starting any other activity.
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void aPositionWithoutAnAddressStillStartsTheApp() throws Exception {
		File place = new File(RuntimeEnvironment.getApplication().getCacheDir(), "place.properties");
		// Only lat and lng keys are written, so the position has no address.
		Files.write(place.toPath(), "lat=30.28315\nlng=120.14265\n".getBytes());
		System.setProperty("xtwl.location.file", place.getPath());
		try {
			assertTrue(startToLogin().findViewById(R.id.login_btn).isShown());
		} finally {
			// Cleared in finally so tests that run after this one do not read the file.
			System.clearProperty("xtwl.location.file");
		}
	}
}
