/*
 * Drives the account screens end to end under Robolectric, from the start or login screen through
 * each flow. Each test checks three things: the activity that opens next and the toast shown, the
 * values saved in SharedPreferences and on XTWLApplication.getInstance().myUserInfo, and the rows
 * in ApiServer.store, the server's in-memory tables. Tests read sent codes and passwords from the
 * store, or change rows before the app asks again. They also clear recorded service starts and
 * stops, so a logout's LocationService stop can be checked.
 */
package com.melrolor.xtwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.melrolor.xtwl.activity.APPStartActivity;
import com.melrolor.xtwl.activity.BaseInfoActivity;
import com.melrolor.xtwl.activity.FeedBackActivity;
import com.melrolor.xtwl.activity.FindPwdActivity;
import com.melrolor.xtwl.activity.HomeActivity;
import com.melrolor.xtwl.activity.LoginActivity;
import com.melrolor.xtwl.activity.ModifyPwdActivity;
import com.melrolor.xtwl.activity.PrivacyActivity;
import com.melrolor.xtwl.activity.ProtocalActivity;
import com.melrolor.xtwl.activity.RegisterAccountActivity;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.fragment.DispatchListFragment;
import com.melrolor.xtwl.fragment.HomepageFragment;
import com.melrolor.xtwl.service.LocationService;
import com.melrolor.xtwl.stub.ApiServer;
import com.melrolor.xtwl.stub.Store;
import com.melrolor.xtwl.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, identities, register, passwords, logout and feedback, from the app's start against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTest {

	/**
	 * A number with no account in the store, used to register and to test a find-password request
	 * for an unknown number.
	 */
	private static final String NEW = "13900000009";

	/**
	 * Its shadow records started and stopped services, and the preferences are read from it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Company, driver and dual-identity logins each open HomeActivity with their own tab bar and
	 * first fragment. The dual login opens its drawer listing both identities, and choosing one
	 * switches the home screen and the saved curuserid.
	 */
	@Test
	public void loginOpensTheHomeOfEachIdentityAndTheDrawerSwitchesThem() throws Exception {
		HomeActivity company = loginFromStart(COMPANY);
		// A company login shows the my_ll tab bar and hides the driver's anchore_ll one.
		assertEquals(View.VISIBLE, company.findViewById(R.id.my_ll).getVisibility());
		assertEquals(View.GONE, company.findViewById(R.id.anchore_ll).getVisibility());
		assertTrue(content(company) instanceof HomepageFragment);
		// a key other than back is passed on (here to the system's volume)
		assertFalse(company.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

		// The driver login reverses the tab bars, opens the dispatch list and loads the driver's
		// real name.
		HomeActivity driver = loginAgain(DRIVER);
		assertEquals(View.VISIBLE, driver.findViewById(R.id.anchore_ll).getVisibility());
		assertEquals(View.GONE, driver.findViewById(R.id.my_ll).getVisibility());
		assertTrue(content(driver) instanceof DispatchListFragment);
		assertEquals("张建国", XTWLApplication.getInstance().myUserInfo.realName);

		HomeActivity both = loginAgain(BOTH);
		// A login holding both identities opens with the drawer shown so that one can be chosen.
		assertTrue(((DrawerLayout) both.findViewById(R.id.parent_dl)).isDrawerOpen(Gravity.LEFT));
		ListView identities = list(both, R.id.company_list);
		assertEquals(2, identities.getAdapter().getCount());
		assertEquals("李记运输", identities.getAdapter().getItem(0));
		// The first company identity is saved as the current one before any choice is made.
		assertEquals("u3", SharedPreferencesUtil.getFromFile(app, "curuserid"));
		// a pull on the drawer reloads the names the server holds
		ApiServer.store.find("users", "id", "u3").addProperty("ownerName", "李记运输有限公司");
		pull(both.findViewById(R.id.company_list), true);
		// The names reload through a request whose response arrives after the pull, so the check
		// waits for it.
		until(() -> "李记运输有限公司".equals(identities.getAdapter().getItem(0)));

		// Position 1 is the second identity, the driver one.
		identities.performItemClick(null, 1, 1);
		idle();
		assertEquals(View.VISIBLE, both.findViewById(R.id.anchore_ll).getVisibility());
		assertTrue(content(both) instanceof DispatchListFragment && content(both).isVisible());
		assertEquals("d3", SharedPreferencesUtil.getFromFile(app, "curuserid"));
		// The user info follows the switch only after its own request returns, hence the wait.
		until(() -> "李明".equals(XTWLApplication.getInstance().myUserInfo.realName));
	}

	/**
	 * Blank fields are refused locally with their own tips and no request is sent. Each server
	 * refusal shows the tip for its code, and an account without base info is sent to
	 * BaseInfoActivity with its phone.
	 */
	@Test
	public void loginRefusesEmptyFieldsAndShowsTheTipOfTheServersCode() throws Exception {
		LoginActivity login = startToLogin();
		type(login, R.id.login_account_et, "");
		click(login, R.id.login_btn);
		assertEquals(tip(R.string.login_tip1), ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_account_et, COMPANY);
		type(login, R.id.login_pwd_et, "");
		click(login, R.id.login_btn);
		assertEquals(tip(R.string.login_tip2), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		// Each pair lines up with the tip at the same index. A wrong password and an unknown
		// number both give tip3, and two seeded numbers give tip4 and tip5.
		String[][] cases = {{COMPANY, "wrong1"}, {"13911111111", PASSWORD}, {"13800000006", PASSWORD}, {"13800000007", PASSWORD}};
		int[] tips = {R.string.login_tip3, R.string.login_tip3, R.string.login_tip4, R.string.login_tip5};
		for (int i = 0; i < tips.length; i++) {
			type(login, R.id.login_account_et, cases[i][0]);
			type(login, R.id.login_pwd_et, cases[i][1]);
			click(login, R.id.login_btn);
			toast(tips[i]);
		}
		// None of the refused logins started another screen.
		assertNull(shadowOf(login).getNextStartedActivity());

		Intent baseInfo = login(login, INCOMPLETE, PASSWORD);
		assertEquals(BaseInfoActivity.class.getName(), baseInfo.getComponent().getClassName());
		assertEquals(INCOMPLETE, baseInfo.getStringExtra("phone"));
		// The last dialog is closed once the response has been handled.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * After a driver identity is chosen, a fresh start screen logs in by itself as that driver.
	 * With the saved identity blanked, it falls back to the first company identity and saves that
	 * identity again.
	 */
	@Test
	public void aLaterStartLogsInByItselfAsTheSavedIdentity() throws Exception {
		HomeActivity home = loginFromStart(BOTH);
		list(home, R.id.company_list).performItemClick(null, 1, 1);
		until(() -> "李明".equals(XTWLApplication.getInstance().myUserInfo.realName));

		Intent intent = nextStarted(Robolectric.buildActivity(APPStartActivity.class).setup().get());
		// isCompany false marks the driver home. The default of true makes a missing extra fail
		// the check.
		assertFalse(intent.getBooleanExtra("isCompany", true));
		HomeActivity again = build(HomeActivity.class, intent);
		assertEquals(tip(R.string.home_table_dispatch_list_text), text(again, R.id.title));
		assertTrue(content(again) instanceof DispatchListFragment);
		assertEquals("d3", XTWLApplication.getInstance().myUserInfo.id);

		// with no identity saved yet, a later start opens the first company identity, as the login screen does
		SharedPreferencesUtil.saveToFile(app, "curuserid", "");
		Intent first = nextStarted(Robolectric.buildActivity(APPStartActivity.class).setup().get());
		// Both extras default to false, so the check needs each one set to true.
		assertTrue(first.getBooleanExtra("isCompany", false) && first.getBooleanExtra("isShowMenu", false));
		assertEquals("u3", SharedPreferencesUtil.getFromFile(app, "curuserid"));
	}

	/**
	 * Full sign-up: request a code, type the one the store recorded, agree and register, then fill
	 * the company base info with the area and licence images and commit. Finally it logs in with
	 * the new account.
	 */
	@Test
	public void registerWithTheSmsCodeThenCompleteTheBaseInfoAndLogIn() throws Exception {
		LoginActivity login = startToLogin();
		click(login, R.id.register_tv);
		RegisterAccountActivity register = open(RegisterAccountActivity.class, login);
		type(register, R.id.register_numb_et, NEW);
		click(register, R.id.get_code_tv);
		toast(R.string.find_tip9);
		click(register, R.id.protocal_tv);
		started(ProtocalActivity.class, register);
		// The SMS code is read straight from the store's smsCodes row.
		type(register, R.id.register_code_et, sentCode(NEW));
		type(register, R.id.register_pwd_et, "abcd1234");
		type(register, R.id.register_pwd_confirm_et, "abcd1234");
		agreeAndRegister(register);

		BaseInfoActivity baseInfo = open(BaseInfoActivity.class, register);
		// Registering alone already stores the account with its password, before any base info.
		assertEquals("abcd1234", password(NEW));
		click(baseInfo, R.id.property_tv);
		// The nature at position 1 is the one that shows the company fields.
		ListView natures = latestPopup().getContentView().findViewById(R.id.selelct_list_view);
		natures.performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, baseInfo.findViewById(R.id.company_ll).getVisibility());
		type(baseInfo, R.id.company_name_et, "新达运输有限公司");
		type(baseInfo, R.id.business_numb_et, "91330100MA2B000001");
		type(baseInfo, R.id.car_transport_numb_et, "330100200001");
		type(baseInfo, R.id.company_contacter_et, "赵新");
		type(baseInfo, R.id.company_contacter_number_et, NEW);

		pickArea(baseInfo, R.id.company_address_tv, "浙江省", "杭州市", "西湖区");
		assertEquals("浙江省杭州市西湖区", text(baseInfo, R.id.company_address_tv));

		click(baseInfo, R.id.commit_btn);
		// A commit with every field filled but the two images is refused with tip12; once both
		// images are picked, the same commit succeeds.
		assertEquals(tip(R.string.base_info_tip12), ShadowToast.getTextOfLatestToast());
		gallery(baseInfo, R.id.license_iv);
		cancelKeeps(baseInfo, R.id.license_iv);
		camera(baseInfo, R.id.transport_iv);
		click(baseInfo, R.id.commit_btn);
		Intent back = started(LoginActivity.class, baseInfo);
		assertEquals(tip(R.string.commit_success_tip), ShadowToast.getTextOfLatestToast());

		// The commit reached the server: the user row holds the company name, its linked
		// qualification row holds the district, and the licence image was stored under an https
		// URL.
		JsonObject user = ApiServer.store.find("users", "mobile", NEW);
		assertEquals("新达运输有限公司", Store.text(user, "ownerName"));
		JsonObject q = ApiServer.store.find("qualifications", "qualificationId", Store.text(user, "qualificationId"));
		assertEquals("西湖区", Store.text(q, "areaDistrict"));
		assertTrue(Store.text(q, "transportLicenseImageUrl").startsWith("https://"));

		// Logs in on a login screen built from the intent that returned there.
		HomeActivity home = build(HomeActivity.class, login(build(LoginActivity.class, back), NEW, "abcd1234"));
		assertTrue(content(home) instanceof HomepageFragment);
		assertEquals(Store.text(user, "id"), XTWLApplication.getInstance().myUserInfo.id);
	}

	/**
	 * Refusals in register and find-password: a short number, a number already registered, a code
	 * that does not match, and an expired code. Each gets its own tip, and no stored password or
	 * account changes.
	 */
	@Test
	public void registerAndFindPasswordRefuseTakenNumbersAndWrongOrStaleCodes() throws Exception {
		LoginActivity login = startToLogin();
		click(login, R.id.register_tv);
		RegisterAccountActivity register = open(RegisterAccountActivity.class, login);
		type(register, R.id.register_numb_et, "1380000");
		click(register, R.id.get_code_tv);
		toast(R.string.find_tip10);
		// The passwords are typed once here and reused by the later register attempts.
		type(register, R.id.register_pwd_et, "abcd1234");
		type(register, R.id.register_pwd_confirm_et, "abcd1234");
		type(register, R.id.register_numb_et, COMPANY);
		click(register, R.id.get_code_tv);
		toast(R.string.find_tip9);
		type(register, R.id.register_code_et, sentCode(COMPANY));
		agreeAndRegister(register);
		toast(R.string.login_tip6);
		type(register, R.id.register_numb_et, NEW);
		click(register, R.id.get_code_tv);
		toast(R.string.find_tip9);
		// Picks whichever of two codes differs from the one sent, so the typed code is always
		// wrong.
		type(register, R.id.register_code_et, sentCode(NEW).equals("000000") ? "111111" : "000000");
		agreeAndRegister(register);
		toast(R.string.base_info_tip14);
		assertEquals(PASSWORD, password(COMPANY));
		// The refused registration left no account for the new number.
		assertNull(ApiServer.store.find("accounts", "mobile", NEW));

		click(login, R.id.find_pwd_tv);
		FindPwdActivity find = open(FindPwdActivity.class, login);
		type(find, R.id.phone_et, NEW);
		click(find, R.id.find_pwd_code_tv);
		// A code request for an unregistered number is refused.
		toast(R.string.find_tip2);
		type(find, R.id.phone_et, DRIVER);
		click(find, R.id.find_pwd_code_tv);
		toast(R.string.find_tip7);
		// A send time of 0 puts the code far in the past, so the otherwise correct code is refused
		// as stale.
		ApiServer.store.find("smsCodes", "mobile", DRIVER).addProperty("time", 0);
		type(find, R.id.find_pwd_code_et, sentCode(DRIVER));
		type(find, R.id.find_pwd_new_pwd_et, "newpass88");
		type(find, R.id.find_pwd_confirm_pwd_et, "newpass88");
		click(find, R.id.confirm_btn);
		toast(R.string.find_tip8);
		assertEquals(PASSWORD, password(DRIVER));
	}

	/**
	 * Resets the driver's password by SMS code and logs in with it. It then changes the password
	 * on the My tab, where a wrong original is refused first, and logs in with the result.
	 */
	@Test
	public void findThenModifyThePasswordAndLogInWithTheNewOne() throws Exception {
		LoginActivity login = startToLogin();
		click(login, R.id.find_pwd_tv);
		FindPwdActivity find = open(FindPwdActivity.class, login);
		type(find, R.id.phone_et, DRIVER);
		click(find, R.id.find_pwd_code_tv);
		toast(R.string.find_tip7);
		type(find, R.id.find_pwd_code_et, sentCode(DRIVER));
		type(find, R.id.find_pwd_new_pwd_et, "newpass88");
		type(find, R.id.find_pwd_confirm_pwd_et, "newpass88");
		click(find, R.id.confirm_btn);
		toast(R.string.find_tip6);
		// A successful reset closes the screen.
		assertTrue(find.isFinishing());
		assertEquals("newpass88", password(DRIVER));

		HomeActivity home = build(HomeActivity.class, login(login, DRIVER, "newpass88"));
		tab(home, R.id.ll_my);
		click(home, R.id.modify_pwd_tv);
		ModifyPwdActivity modify = open(ModifyPwdActivity.class, home);
		type(modify, R.id.modify_pwd_orignal_pwd_et, "wrong123");
		type(modify, R.id.modify_pwd_new_pwd_et, "abcd5678");
		type(modify, R.id.modify_pwd_confirm_pwd_et, "abcd5678");
		click(modify, R.id.confirm_btn);
		toast(R.string.modify_tip4);
		assertEquals("newpass88", password(DRIVER));
		// Only the original is retyped; the new and confirm fields still hold the earlier text.
		type(modify, R.id.modify_pwd_orignal_pwd_et, "newpass88");
		click(modify, R.id.confirm_btn);
		toast(R.string.modify_tip2);
		assertTrue(modify.isFinishing());
		assertEquals("abcd5678", password(DRIVER));

		// A fresh login screen with the newest password reaches HomeActivity.
		assertEquals(HomeActivity.class.getName(),
				login(Robolectric.buildActivity(LoginActivity.class).setup().get(), DRIVER, "abcd5678").getComponent().getClassName());
	}

	/**
	 * Logs out from the company's My tab and from the driver's My tab. Each logout stops
	 * LocationService and clears auto-login, and an avatar picked for the company is shown again
	 * after logging back in.
	 */
	@Test
	public void logoutFromBothMyTabsStopsLocationAndTheCompanyAvatarIsKept() throws Exception {
		HomeActivity home = loginFromStart(BOTH);
		// Drops the services recorded during login, so logsOut sees the stop caused by the logout.
		forgetServices();
		tab(home, R.id.ll_my_my);
		assertEquals("李记运输", text(home, R.id.name_tv));
		click(home, R.id.per_setting_tv);
		started(PrivacyActivity.class, home);
		click(home, R.id.per_protocal_tv);
		started(ProtocalActivity.class, home);
		gallery(home, R.id.my_top_icon);
		Bitmap avatar = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.my_top_icon)).getDrawable()).getBitmap();

		click(home, R.id.logout_btn);
		logsOut(home);
		home = loginAgain(BOTH);
		tab(home, R.id.ll_my_my);
		Bitmap kept = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.my_top_icon)).getDrawable()).getBitmap();
		// sameAs compares size, config and pixels, so the same picture is shown, not just some
		// image.
		assertTrue(avatar.sameAs(kept));

		HomeActivity driver = loginAgain(DRIVER);
		forgetServices();
		tab(driver, R.id.ll_my);
		click(driver, R.id.logout_btn);
		logsOut(driver);
		// The driver's logout also marked the account offline on the server.
		assertFalse(ApiServer.store.find("accounts", "mobile", DRIVER).get("online").getAsBoolean());
	}

	/**
	 * When the server flags the account as logged in elsewhere, the next request, here a feedback,
	 * sends the user back to login. It also stops a service and clears the user, and the feedback
	 * is not stored.
	 */
	@Test
	public void anAccountLoggedInElsewhereIsSentBackToLogin() throws Exception {
		HomeActivity home = loginFromStart(DRIVER);
		forgetServices();
		// The flag is set after login, so only the later request sees it.
		ApiServer.store.find("accounts", "mobile", DRIVER).addProperty("elsewhere", true);
		FeedBackActivity feedback = openFeedback(home);
		type(feedback, R.id.feedback_content_et, "派车单刷新很慢");
		click(feedback, R.id.confirm_btn);
		started(LoginActivity.class, feedback);
		assertEquals(tip(R.string.logined), ShadowToast.getTextOfLatestToast());
		assertNotNull(shadowOf(app).getNextStoppedService());
		assertNull(XTWLApplication.getInstance().myUserInfo);
		assertTrue(ApiServer.store.table("feedbacks").isEmpty());
	}

	/**
	 * An empty feedback is refused before sending. A written one is stored against the driver's
	 * user id, with a source text that names Android.
	 */
	@Test
	public void feedbackIsStoredAndAnEmptyTextRefused() throws Exception {
		FeedBackActivity feedback = openFeedback(loginFromStart(DRIVER));
		click(feedback, R.id.confirm_btn);
		assertEquals(tip(R.string.feedback_tip1), ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.feedback_content_et, "派车单刷新很慢");
		click(feedback, R.id.confirm_btn);
		toast(R.string.commit_success_tip);
		assertTrue(feedback.isFinishing());
		// d1 is the user id the driver login stores feedback under.
		JsonObject row = ApiServer.store.find("feedbacks", "userId", "d1");
		assertEquals("派车单刷新很慢", Store.text(row, "content"));
		assertTrue(Store.text(row, "sourceEquipment").contains("Android:"));
	}

	/** Logging out: the login screen opens, LocationService is stopped and no auto-login is left. */
	private void logsOut(HomeActivity home) throws InterruptedException {
		started(LoginActivity.class, home);
		assertEquals(tip(R.string.logout_tip), ShadowToast.getTextOfLatestToast());
		assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(home.isFinishing());
		// The key is written as an empty string rather than removed, hence "" instead of null.
		assertEquals("", SharedPreferencesUtil.getFromFile(app, "isautologin"));
	}

	/** Taps register, then agrees in the agreement dialog it shows. */
	private static void agreeAndRegister(RegisterAccountActivity register) {
		click(register, R.id.commit_btn);
		click(ShadowDialog.getLatestDialog(), R.id.confirm_btn);
	}

	private FeedBackActivity openFeedback(HomeActivity home) throws InterruptedException {
		// ll_my is the driver's My tab, so this helper suits driver logins.
		tab(home, R.id.ll_my);
		click(home, R.id.feedback_tv);
		return open(FeedBackActivity.class, home);
	}

	/** Forgets the services started and stopped so far. */
	private void forgetServices() {
		// Each call takes one recorded entry; the loop has no body and ends when both queues are
		// empty. The || skips polling the stopped queue while starts remain, which only delays
		// that poll.
		while (shadowOf(app).getNextStartedService() != null || shadowOf(app).getNextStoppedService() != null) {
		}
	}

	/** Logging in again on a login screen, as after a logout. */
	private static HomeActivity loginAgain(String mobile) throws InterruptedException {
		// A new LoginActivity, not the one finished by logout, used with the shared PASSWORD.
		return build(HomeActivity.class, login(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile, PASSWORD));
	}

	private static android.app.Fragment content(HomeActivity home) {
		// Fragment commits are applied asynchronously, so pending work runs before the lookup.
		idle();
		return home.getFragmentManager().findFragmentById(R.id.home_fragment_content);
	}

	private static String sentCode(String mobile) {
		// Tests read the code from the store instead of receiving an SMS.
		return Store.text(ApiServer.store.find("smsCodes", "mobile", mobile), "code");
	}

	private static String password(String mobile) {
		// Passwords are held in plain text in the store's accounts rows, so they can be compared
		// directly.
		return Store.text(ApiServer.store.find("accounts", "mobile", mobile), "password");
	}
}
