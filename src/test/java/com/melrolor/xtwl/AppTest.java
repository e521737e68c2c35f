/*
 * Shared base for Robolectric tests that drive the app's screens the way a user would. Before each
 * test it starts ApiServer and grants the app's runtime permissions. Moving between screens
 * follows one pattern: a click queues an intent on the current activity's shadow, `nextStarted`,
 * `started` and `open` take that intent and build the next activity, and `back` returns a finished
 * screen's result to its starter. Work the app posts to the main looper runs only when a test
 * idles it, so `waitFor` and `until` idle in a loop until a condition is met, and most waiting
 * helpers build on them. The helpers keep no state of their own; shared state lives in
 * Robolectric's shadows (toasts, the latest dialog and pop-up, content providers) and in
 * ApiServer.
 */
package com.melrolor.xtwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrolor.xtwl.activity.APPStartActivity;
import com.melrolor.xtwl.activity.AreaSelelctActivity;
import com.melrolor.xtwl.activity.HomeActivity;
import com.melrolor.xtwl.activity.LoginActivity;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.model.ArearBean;
import com.melrolor.xtwl.stub.ApiServer;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;
import java.util.function.Supplier;

/** What the tests share: the API stand-in, the device's part, waiting on the main looper, logging in, and the taps and looks a person makes. */
public abstract class AppTest {

	/**
	 * Account mobiles typed into the login screen; `loginFromStart` always pairs them with
	 * PASSWORD.
	 */
	public static final String COMPANY = "13800000001";
	public static final String DRIVER = "13800000002";
	public static final String BOTH = "13800000003";
	public static final String INCOMPLETE = "13800000004";
	public static final String PASSWORD = "abc123";

	/** The server starts once and every test begins from its seed; the device's user grants what the app asks. */
	@Before
	public void startServerAndGrantPermissions() throws Exception {
		ApiServer.start();
		// With these granted, the app's permission checks report granted, so no request dialog
		// appears that a test would have to answer.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA);
	}

	/** Runs what the main looper has queued. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the check gives a value (at most 10 s) and gives it. */
	protected static <T> T waitFor(Supplier<T> check) throws InterruptedException {
		// The deadline is wall-clock time, because replies may come from other threads that need
		// real time to finish while the loop polls.
		long deadline = System.currentTimeMillis() + 10_000;
		T value = null;
		while (value == null && System.currentTimeMillis() < deadline) {
			idle();
			value = check.get();
			if (value == null) {
				// The short real sleep gives other threads time to post their results before the
				// next idle. Without it the loop would spin hard until the deadline.
				Thread.sleep(10);
			}
		}
		// A null after the deadline fails the test here, so callers never receive null. Example: a
		// check that yields null three times and then "x" takes about three 10 ms rounds and
		// returns "x".
		assertNotNull("nothing happened within 10 s", value);
		return value;
	}

	/** Runs the main looper until the check holds (at most 10 s). */
	protected static void until(BooleanSupplier check) throws InterruptedException {
		// False is mapped to null so `waitFor` keeps polling; true becomes Boolean.TRUE, which
		// ends the loop.
		waitFor(() -> check.getAsBoolean() ? Boolean.TRUE : null);
	}

	/**
	 * Waits for the next intent the activity started. The shadow removes each intent it hands out,
	 * so a second start of the same screen needs a second call.
	 */
	protected static Intent nextStarted(Activity activity) throws InterruptedException {
		return waitFor(() -> shadowOf(activity).getNextStartedActivity());
	}

	/** Waits for the next screen started, checks it is the given one and gives its intent. */
	protected static Intent started(Class<? extends Activity> screen, Activity from) throws InterruptedException {
		Intent intent = nextStarted(from);
		// Only an explicit intent can pass, because its component's class name must equal the
		// expected screen's class name.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the next screen started, which must be the given one. */
	protected static <T extends Activity> T open(Class<T> screen, Activity from) throws InterruptedException {
		return build(screen, started(screen, from));
	}

	/** Creates, starts and resumes the screen with the intent. */
	protected static <T extends Activity> T build(Class<T> screen, Intent intent) {
		// `setup()` runs create, start, post-create, resume and visible, so views are laid out and
		// listeners are bound when this returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Hands the result the finished screen set back to the screen that started it. */
	protected static void back(Activity to, Activity from) {
		// The screen must already have called finish. `receiveResult` finds the request code from
		// the intent the starter used, which is why `from.getIntent()` is passed along with the
		// code and data the screen set.
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The view with the id in an activity, a dialog or a view. */
	protected static <T extends View> T find(Object root, int id) {
		// Chooses by the root's type; anything that is not an Activity or a Dialog is cast to
		// View.
		return root instanceof Activity ? ((Activity) root).findViewById(id)
				: root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
	}

	/** The text of the view with the id in an activity, a dialog or a view. */
	protected static String text(Object root, int id) {
		// Works for any TextView, including EditText and Button, since both extend it.
		return ((TextView) find(root, id)).getText().toString();
	}

	/** Types the text into the field, in place of what it held. */
	protected static void type(Object root, int id, String text) {
		((EditText) find(root, id)).setText(text);
	}

	/** Clicks the view with the id in an activity, a dialog or a view. */
	protected static void click(Object root, int id) {
		// `performClick` runs the listener at once on this thread; anything the listener posts
		// happens only after `idle` or a wait.
		find(root, id).performClick();
	}

	/** Taps a tab of the home screen (or any view whose click commits a fragment) and lets the commit run. */
	protected static void tab(Activity home, int id) {
		click(home, id);
		// A fragment committed by the click has its views only once the looper has run the commit.
		idle();
	}

	/** The app's string with the id. */
	protected static String tip(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Waits for a toast with the string, then forgets the toasts shown so far. */
	protected static void toast(int id) throws InterruptedException {
		String text = tip(id);
		// ShadowToast keeps every toast that has been shown. Resetting it lets a later `toast`
		// call for the same text wait for a new toast instead of matching this one.
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** The pop-up window shown last. */
	protected static PopupWindow latestPopup() {
		// This may be a window that has already been dismissed; `popupList` checks `isShowing` for
		// that reason.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Clicks the view with the id in the latest pop-up window. */
	protected static void popup(int id) {
		click(latestPopup().getContentView(), id);
	}

	/** The row view the list's adapter makes at the position. */
	protected static View row(AdapterView<?> list, int position) {
		// The adapter builds a fresh row with no recycled view, so the row reflects the item as it
		// is now. The row is not attached to the list, but listeners the adapter set on it still
		// fire.
		return list.getAdapter().getView(position, null, list);
	}

	/** The list inside the pull-to-refresh view of the id. */
	protected static ListView list(Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** The list inside a pull-to-refresh view once it shows the given number of rows. */
	protected static ListView rows(PullToRefreshListView view, int count) throws InterruptedException {
		ListView list = view.getRefreshableView();
		// The count must be exact, not a minimum. After a load-more takes a list from 15 to 16
		// rows, `rows(view, 15)` would time out.
		until(() -> list.getAdapter().getCount() == count);
		return list;
	}

	/** A vertical drag over the pull-to-refresh view: down refreshes, up (scrolled to the end) loads more. */
	protected static void pull(PullToRefreshListView view, boolean down) {
		ListView list = view.getRefreshableView();
		// Puts the first or last item in view, so the drag begins at the top (refresh) or at the
		// end (load more). The idle lets the selection take effect before the touches.
		list.setSelection(down ? 0 : list.getAdapter().getCount() - 1);
		idle();
		// The touch goes down at y=300, then moves and lifts at y=500 for a pull down (+200) or at
		// y=100 for a pull up (−200), with event times of 0, 50 and 60 ms.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, down ? 500 : 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 10, down ? 500 : 100, 0));
	}

	/** Waits for a row of the list that matches and gives its position. */
	protected static int positionWhere(AdapterView<?> list, IntPredicate match) throws InterruptedException {
		// Returns the first matching position. The scan runs again after each idle, so rows that
		// load later are found. It returns null rather than −1 so that `waitFor` keeps polling.
		return waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (match.test(i)) {
					return i;
				}
			}
			return null;
		});
	}

	/** Taps the area field of the form, picks the named province, city and district and hands the area back to the form. */
	protected static void pickArea(Activity form, int field, String... names) throws InterruptedException {
		click(form, field);
		AreaSelelctActivity area = open(AreaSelelctActivity.class, form);
		for (String name : names) {
			// The list view is looked up again on each pass, so the lookup follows whatever the
			// previous click left on screen.
			ListView areas = area.findViewById(R.id.area_list);
			int at = positionWhere(areas, i -> name.equals(((ArearBean) areas.getAdapter().getItem(i)).divisionName));
			// The view is null, and the position doubles as the id.
			areas.performItemClick(null, at, at);
		}
		back(form, area);
	}

	/** Writes a small PNG picture to the file, as the camera or the gallery leaves one. */
	protected static File picture(File file) throws IOException {
		file.getParentFile().mkdirs();
		// A 40×24 ARGB bitmap filled with one opaque colour and saved as lossless PNG; the quality
		// value of 100 has no effect for PNG.
		Bitmap bitmap = Bitmap.createBitmap(40, 24, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** A small PNG picture of the name in the app's cache folder. */
	protected static File png(String name) throws IOException {
		return picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
	}

	/** Taps the picture view, picks the camera in its pop-up and hands back the photo the camera took. */
	protected static void camera(Activity screen, int id) throws Exception {
		camera(screen, id, Activity.RESULT_OK);
	}

	/** As above with the camera's result code: a cancelled camera (RESULT_CANCELED) writes no photo. */
	protected static void camera(Activity screen, int id, int result) throws Exception {
		// Registers one camera and a mounted external storage, so the app's camera and storage
		// checks find both.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(screen, id);
		popup(R.id.popup_window_picture_photograph);
		// Only a successful shot leaves a file at `XTWLApplication.phtotName`; a cancel leaves
		// whatever was there before.
		if (result == Activity.RESULT_OK) {
			picture(XTWLApplication.phtotName);
		}
		// The camera intent the pop-up started is answered with the result code and no data.
		shadowOf(screen).receiveResult(nextStarted(screen), result, null);
	}

	/** Cancels the camera over the picture view and checks the picture chosen before stays. */
	protected static void cancelKeeps(Activity screen, int id) throws Exception {
		Bitmap chosen = shown(screen, id);
		camera(screen, id, Activity.RESULT_CANCELED);
		// `assertSame` requires the very same Bitmap object, so the cancel must neither replace
		// nor reload the drawable.
		assertSame(chosen, shown(screen, id));
	}

	protected static Bitmap shown(Activity screen, int id) {
		// Precondition: the image view must hold a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
	}

	/** Taps the picture view, picks the gallery in its pop-up and hands back a picture chosen there. */
	protected static void gallery(Activity screen, int id) throws Exception {
		click(screen, id);
		popup(R.id.popup_window_picture_phone_photo);
		// The chosen picture comes back as a file: URI in the result's data.
		shadowOf(screen).receiveResult(nextStarted(screen), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("chosen.png"))));
	}

	/** The phone's media store, listing the pictures with the file path of each. */
	protected static void phonePictures(File... files) {
		// The cursor has a single DATA column with one row per file path. This same cursor answers
		// every query, whatever the URI, columns or selection.
		MatrixCursor rows = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		for (File file : files) {
			rows.addRow(new Object[] { file.getPath() });
		}
		// Registered under MediaStore.AUTHORITY, so the app's media queries reach this provider;
		// insert, delete and update change nothing.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return rows; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String where, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
		});
	}

	/** From the app's first start through the privacy dialog to the login screen. */
	protected static LoginActivity startToLogin() throws InterruptedException {
		APPStartActivity start = Robolectric.buildActivity(APPStartActivity.class).setup().get();
		// The latest dialog after a fresh start is the one carrying `accept_btn`; accepting it
		// starts the login screen.
		click(ShadowDialog.getLatestDialog(), R.id.accept_btn);
		return build(LoginActivity.class, nextStarted(start));
	}

	/** Types the account and password on the login screen and taps login; gives the screen it opens. */
	protected static Intent login(LoginActivity login, String mobile, String password) throws InterruptedException {
		type(login, R.id.login_account_et, mobile);
		type(login, R.id.login_pwd_et, password);
		click(login, R.id.login_btn);
		// Gives the intent the login started rather than a built screen, so a test can check where
		// a given account lands.
		return nextStarted(login);
	}

	/** From the app's start to the home screen of the account. */
	protected static HomeActivity loginFromStart(String mobile) throws InterruptedException {
		return build(HomeActivity.class, login(startToLogin(), mobile, PASSWORD));
	}
}
