package com.melrolor.xtwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest extends AppTest {

	@Test
	public void firstStartAsksForPrivacyThenOpensLoginAndLaterStartsSkipTheDialog() throws Exception {
		APPStartActivity start = Robolectric.buildActivity(APPStartActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		dialog.findViewById(R.id.privacy_tv).performClick();
		assertEquals(PrivacyActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		dialog.findViewById(R.id.protocal_tv).performClick();
		Intent protocal = shadowOf(start).getNextStartedActivity();
		assertEquals(ProtocalActivity.class.getName(), protocal.getComponent().getClassName());
		Robolectric.buildActivity(ProtocalActivity.class, protocal).setup();

		dialog.findViewById(R.id.accept_btn).performClick();
		Intent login = nextStarted(start);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		assertTrue(loginActivity.findViewById(R.id.login_btn).isShown());

		ShadowDialog.reset();
		APPStartActivity later = Robolectric.buildActivity(APPStartActivity.class).setup().get();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(LoginActivity.class.getName(), nextStarted(later).getComponent().getClassName());
	}

	@Test
	public void closingThePrivacyDialogEndsTheApp() {
		APPStartActivity start = Robolectric.buildActivity(APPStartActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.close_btn).performClick();
		assertTrue(start.isFinishing());
		assertNull(shadowOf(start).getNextStartedActivity());
	}
}
