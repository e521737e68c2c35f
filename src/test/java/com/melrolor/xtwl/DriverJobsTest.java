/*
 * Drives the driver side of the app under Robolectric, logging in through the start screen and
 * checking each screen against the stub ApiServer's store. Expected values are mostly read from
 * ApiServer.store, as count does, so the assertions follow the seeded data rather than fixed
 * numbers. Tests that change state either write to the store or submit through a screen. They then
 * reload a view by pull-to-refresh, an Instrumentation resume or a fresh activity, because screens
 * only show what they last fetched. The private helpers find the current dispatch tab, open an
 * order's detail, drain recorded service intents and wait for text to settle.
 */
package com.melrolor.xtwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.picker.MultiImagePickerActivity;
import com.google.gson.JsonObject;
import com.melrolor.xtwl.activity.CarDetailActivity;
import com.melrolor.xtwl.activity.CarListActivity;
import com.melrolor.xtwl.activity.CompanyListActivity;
import com.melrolor.xtwl.activity.HomeActivity;
import com.melrolor.xtwl.activity.LoginActivity;
import com.melrolor.xtwl.activity.MapActivity;
import com.melrolor.xtwl.activity.OrderDetailActivity;
import com.melrolor.xtwl.activity.PersonalInfoActivity;
import com.melrolor.xtwl.activity.TransportImageInfoUpActivity;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.fragment.BaseFragment;
import com.melrolor.xtwl.service.LocationService;
import com.melrolor.xtwl.stub.ApiServer;
import com.melrolor.xtwl.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;

/** The driver's dispatch tabs, order detail, photos on the road, location, "my" tab and identity switch. */
@RunWith(RobolectricTestRunner.class)
public class DriverJobsTest extends AppTest {

	/** The device's storage is mounted, where the camera writes its photos. */
	@Before
	public void mountStorage() {
		// Runs before every test, because Robolectric resets shadow state such as the storage
		// state between tests.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void dispatchTabsShowTheCountsAndPageTheOrders() throws Exception {
		// Waiting for the three tab counts first means the list below is only read after the home
		// screen has loaded the driver's data.
		HomeActivity home = loginFromStart(DRIVER);
		waitCounts(home, "d1");
		BaseFragment tab = tab(home);
		// A full first page is 15 rows, so the driver's pickup count in the store is at least 15;
		// the pull-up below appends the rest until the list holds that whole count.
		rows(tab.ptrListView, 15);
		View row = row(tab, 0);
		assertEquals("上海市 浦东新区", text(row, R.id.start_place));
		assertEquals("水泥, 11吨, 普通货车, 未付款", text(row, R.id.more_info));
		assertEquals("提货", text(row, R.id.operation_btn));

		tab.onPullUpToRefresh(tab.ptrListView);
		rows(tab.ptrListView, count("d1", "pickup"));
		// Once every row is shown, another pull-up gets nothing new and must toast that there are
		// no more records.
		tab.onPullUpToRefresh(tab.ptrListView);
		assertEquals("已经没有更多记录", ShadowToast.getTextOfLatestToast());
		// Pulling down starts again from page one, so the list drops back to 15 rather than
		// keeping the accumulated rows.
		tab.onPullDownToRefresh(tab.ptrListView);
		rows(tab.ptrListView, 15);

		// Switching tabs replaces the child fragment, so the tab is looked up again before its
		// list is read.
		tab(home, R.id.ll_unservice);
		tab = tab(home);
		rows(tab.ptrListView, count("d1", "arrive"));
		assertEquals("到达", text(row(tab, 0), R.id.operation_btn));
		tab(home, R.id.ll_completed);
		tab = tab(home);
		rows(tab.ptrListView, count("d1", "done"));
		// Completed orders have no next step, so the row's action button is hidden rather than
		// relabelled.
		assertEquals(View.GONE, row(tab, 0).findViewById(R.id.operation_btn).getVisibility());
	}

	@Test
	public void orderDetailFromEachTabShowsTheDispatchAndOpensMapAndUpload() throws Exception {
		HomeActivity home = loginFromStart(DRIVER);
		// The first pickup order is DP501; detail waits for that number before any field is read.
		OrderDetailActivity detail = detail(home, tab(home), "DP501");
		assertText(detail, R.id.good_count, "11吨,21方");
		assertText(detail, R.id.sender_name, "华东货运");
		// A pickup order has no load photos yet, so the load image row is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.load_image_ll).getVisibility());
		click(detail, R.id.sender_address);
		// The sender address opens MapActivity with that address, and the map must still be open
		// after idling.
		MapActivity map = open(MapActivity.class, detail);
		idle();
		assertText(map, R.id.location_tv, "上海市浦东新区张江路88号");
		assertFalse(map.isFinishing());
		click(detail, R.id.reciever_address);
		// For the receiver address only the address extra of the started intent is checked; no map
		// screen is built.
		assertEquals("浙江省杭州市西湖区文三路90号", nextStarted(detail).getStringExtra("address"));
		click(detail, R.id.operate_btn);
		Intent upload = started(TransportImageInfoUpActivity.class, detail);
		// The upload screen for a pickup order is started with type 2.
		assertEquals(2, upload.getIntExtra("type", 0));

		tab(home, R.id.ll_unservice);
		detail = detail(home, tab(home), "DP517");
		assertText(detail, R.id.operate_btn, "到达");
		assertText(detail, R.id.reciever_time, "2025-01-18 09:00:00");
		tab(home, R.id.ll_completed);
		detail = detail(home, tab(home), "DP518");
		assertEquals(View.GONE, detail.findViewById(R.id.operate_btn).getVisibility());
		assertText(detail, R.id.arrive_time, "2025-01-19 17:00:00");

		// Removing the waybill behind the first completed row makes the next tap load a detail the
		// server no longer has.
		ApiServer.store.table("waybills").remove(ApiServer.store.find("waybills", "dispatchNumber", "DP518"));
		tab(home).ptrListView.getRefreshableView().performItemClick(null, 0, 0);
		OrderDetailActivity gone = open(OrderDetailActivity.class, home);
		Dialog loading = ShadowDialog.getLatestDialog();
		// The loading dialog must close even though the fetch fails; afterwards the address labels
		// start nothing because no order was loaded.
		until(() -> !loading.isShowing());
		click(gone, R.id.sender_address);
		assertNull(shadowOf(gone).getNextStartedActivity());
	}

	@Test
	public void photosOnTheRoadMoveTheOrderToItsNextTab() throws Exception {
		HomeActivity home = loginFromStart(DRIVER);
		BaseFragment tab = tab(home);
		rows(tab.ptrListView, 15);
		// The first row's pickup button starts the upload screen for w501, the waybill read back
		// below.
		click(row(tab, 0), R.id.operation_btn);
		TransportImageInfoUpActivity up = open(TransportImageInfoUpActivity.class, home);
		camera(up, R.id.load_image_iv1);
		// Three phone pictures are offered to the picker; positions 0 and 2 are picked, so two
		// come back into the second slot.
		phonePictures(png("a.png"), png("b.png"), png("c.png"));
		click(up, R.id.load_image_iv2);
		popup(R.id.popup_window_picture_phone_photo);
		MultiImagePickerActivity picker = open(MultiImagePickerActivity.class, up);
		GridView pictures = picker.findViewById(R.id.grid);
		pictures.performItemClick(null, 0, 0);
		pictures.performItemClick(null, 2, 2);
		click(picker, R.id.commit);
		back(up, picker);
		// The camera photo plus the two picked pictures fill three slots, so the third is visible;
		// deleting it through its pop-up leaves 2 loading photos.
		assertEquals(View.VISIBLE, up.findViewById(R.id.load_image_iv3).getVisibility());
		click(up, R.id.load_image_iv3);
		popup(R.id.popup_window_picture_delete);
		gallery(up, R.id.invoice_image_iv);
		click(up, R.id.operate_btn);
		// Submitting finishes the screen once the upload is done; the store then holds status
		// arrive, the 2 remaining loading photos and an invoice under /upload/.
		until(() -> up.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject waybill = ApiServer.store.find("waybills", "id", "w501");
		assertEquals("arrive", waybill.get("status").getAsString());
		assertEquals(2, waybill.getAsJsonArray("loadingPhoto").size());
		assertTrue(waybill.get("invoicePhoto").getAsString().contains("/upload/"));

		// The home screen fetches its counts again on resume, which is how the moved order shows
		// up in the arrive tab.
		new Instrumentation().callActivityOnResume(home);
		waitCounts(home, "d1");
		tab(home, R.id.ll_unservice);
		OrderDetailActivity detail = detail(home, tab(home), "DP501");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.load_iv2).getVisibility());
		click(detail, R.id.operate_btn);
		TransportImageInfoUpActivity arrive = open(TransportImageInfoUpActivity.class, detail);
		// For an order in arrive state the same upload screen asks for the signed receipt instead
		// of the loading photos.
		assertText(arrive, R.id.pic_title, "上传签收单据");
		camera(arrive, R.id.load_image_iv1);
		camera(arrive, R.id.invoice_image_iv);
		click(arrive, R.id.operate_btn);
		until(() -> arrive.isFinishing());
		// waybill is the object held in the store, and the submission updates it in place, so its
		// status is read again without a new lookup.
		assertEquals("done", waybill.get("status").getAsString());
		assertEquals(1, waybill.getAsJsonArray("unloadingPhoto").size());
		new Instrumentation().callActivityOnResume(detail);
		// Resuming the detail reloads the order; a done order hides its action and shows the
		// receipt image.
		until(() -> detail.findViewById(R.id.operate_btn).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.receipt_iv).getVisibility());
	}

	@Test
	public void locationServicePostsTheDriversPositionUntilLogout() throws Exception {
		LoginActivity login = startToLogin();
		type(login, R.id.login_account_et, DRIVER);
		type(login, R.id.login_pwd_et, PASSWORD);
		click(login, R.id.login_btn);
		// Robolectric only records startService: the service runs from the app's intent as the app starts it, before the driver's info arrives.
		Intent started = waitFor(() -> service(true));
		assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
		// Creating the service from the recorded intent is what runs it here, since Robolectric
		// does not start it on its own.
		ServiceController<LocationService> running = Robolectric.buildService(LocationService.class, started).create();
		HomeActivity home = build(HomeActivity.class, nextStarted(login));
		JsonObject d1 = ApiServer.store.find("users", "id", "d1");
		// Advancing the main looper one second lets the service's scheduled post run; the wait
		// then polls until the d1 record in the store has a latitude.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		until(() -> d1.has("lat"));
		assertEquals("30.28315", d1.get("lat").getAsString());
		assertEquals("120.14265", d1.get("lng").getAsString());
		assertEquals("浙江省杭州市西湖区文三路90号", d1.get("location").getAsString());

		// Drains the stop intents recorded so far, so the check after logout sees only the stop
		// that logout causes.
		service(false);
		tab(home, R.id.ll_my);
		click(home, R.id.logout_btn);
		until(() -> home.isFinishing());
		assertEquals(LocationService.class.getName(), service(false).getComponent().getClassName());
		// After destroy the latitude is removed and the looper is advanced two seconds; no new
		// post may arrive, which shows the posting ended with the service.
		running.destroy();
		d1.remove("lat");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(d1.has("lat"));
	}

	/** The label just before a field in its form, then the field's text. */
	private static String labelled(Activity activity, int id) {
		// Expects the label to be the sibling just before the field in the same parent; if the
		// field came first, getChildAt(-1) would return null and the cast value would throw a
		// NullPointerException.
		View field = find(activity, id);
		ViewGroup form = (ViewGroup) field.getParent();
		return ((TextView) form.getChildAt(form.indexOfChild(field) - 1)).getText() + " " + text(activity, id);
	}

	@Test
	public void myTabShowsOwnCarsAndEditsPersonalInfo() throws Exception {
		HomeActivity home = loginFromStart(DRIVER);
		tab(home, R.id.ll_my);
		click(home, R.id.car_info_tv);
		CarListActivity cars = open(CarListActivity.class, home);
		// The list holds only cars whose mainDriverId is this driver: one row here, and none once
		// v1 loses that field below.
		ListView list = rows(cars.findViewById(R.id.car_list_view), 1);
		assertEquals("浙A12345", text(row(list, 0), R.id.license_numb_tv));
		list.performItemClick(null, 0, 0);
		CarDetailActivity car = open(CarDetailActivity.class, cars);
		waitText(car, R.id.car_license_et, "浙A12345");
		assertText(car, R.id.car_type_et, "普通货车");
		assertEquals("满载质量(吨) 18", labelled(car, R.id.car_full_load_weight_et));
		assertEquals("长*宽*高(米) 9.6*2.4*2.7", labelled(car, R.id.car_size_et));
		ApiServer.store.find("vehicles", "id", "v1").remove("mainDriverId"); // the driver no longer drives a car
		click(home, R.id.car_info_tv);
		CarListActivity none = open(CarListActivity.class, home);
		// The empty list is only checked after the loading dialog has closed, because before that
		// the adapter may not have been filled yet.
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, list(none, R.id.car_list_view).getAdapter().getCount());

		click(home, R.id.per_info_tv);
		PersonalInfoActivity info = open(PersonalInfoActivity.class, home);
		waitText(info, R.id.personal_name_et, "张建国");
		assertText(info, R.id.personal_sex_et, "男");
		assertFalse(info.findViewById(R.id.personal_name_et).isEnabled());
		// The title bar's third child is the edit button; its label switches to save while the
		// form is editable.
		View edit = ((ViewGroup) info.findViewById(R.id.titlebar)).getChildAt(2);
		edit.performClick();
		assertEquals("保存", ((TextView) edit).getText().toString());
		type(info, R.id.personal_name_et, "张建华");
		click(info, R.id.personal_sex_et);
		// Choosing female is stored on the server as sex 2, as asserted below.
		popup(R.id.popup_window_sex_female);
		click(info, R.id.personal_driver_license_date_et);
		View date = latestPopup().getContentView();
		((NumberPicker) date.findViewById(R.id.wv_birth_year)).setValue(2012);
		((NumberPicker) date.findViewById(R.id.wv_birth_month)).setValue(3);
		((NumberPicker) date.findViewById(R.id.wv_birth_day)).setValue(9);
		// The year, month and day pickers are set to 2012, 3 and 9, and confirming formats them
		// zero-padded as 2012-03-09.
		click(date, R.id.btn_myinfo_sure);
		assertText(info, R.id.personal_driver_license_date_et, "2012-03-09");
		// The front comes from the camera and the back from the gallery, so the byte comparison at
		// the end can tell whether the two uploads are separate files.
		camera(info, R.id.identy_positive);
		gallery(info, R.id.identy_other);
		// The second tap saves; the label returning to edit marks the end of the save.
		edit.performClick();
		until(() -> "编辑".equals(((TextView) edit).getText().toString()));
		assertEquals("个人信息已保存", ShadowToast.getTextOfLatestToast());
		JsonObject d1 = ApiServer.store.find("users", "id", "d1");
		assertEquals("张建华", d1.get("realName").getAsString());
		assertEquals("2", d1.get("sex").getAsString());
		assertEquals("2012-03-09", d1.get("driverLicenseIssuingDate").getAsString());
		assertTrue(d1.get("cidFrontImgUrl").getAsString().contains("/upload/"));
		// Downloads both uploaded images from their URLs and compares the bytes to show the front
		// and back were not stored as the same file.
		assertFalse(Arrays.equals(new URL(Store.text(d1, "cidFrontImgUrl")).openStream().readAllBytes(),
				new URL(Store.text(d1, "cidBackImgUrl")).openStream().readAllBytes()));
	}

	@Test
	public void identitiesSwitchFromTheDrawerAndTheCompanyList() throws Exception {
		HomeActivity home = loginFromStart(BOTH);
		// Drains the starts recorded during login, so the later service(true) returns only the
		// start caused by the identity switch.
		service(true);
		ListView drawer = list(home, R.id.company_list);
		assertEquals(2, drawer.getAdapter().getCount());
		// The index of type 2 in the user's type list is the driver identity's row in the two-row
		// drawer, so 1 - driver is the other identity's row.
		int driver = XTWLApplication.getInstance().myUserInfoData.type.indexOf(2);
		drawer.performItemClick(null, driver, 0);
		waitCounts(home, "d3");
		assertEquals("d3", XTWLApplication.getInstance().myUserInfo.id);
		assertEquals(LocationService.class.getName(), service(true).getComponent().getClassName());
		tab(home, R.id.ll_completed);
		// The new driver d3 has no completed orders, so that tab answers with the no-data toast.
		until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

		// Drains again so the next check sees only the start caused by the company list.
		service(true);
		// Nothing in the app opens CompanyListActivity; it is started here as a caller would.
		CompanyListActivity companies = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
		ListView list = list(companies, R.id.company_list);
		assertEquals("李记运输", list.getAdapter().getItem(1 - driver));
		// Picking the other identity starts the next screen flagged as a company, switches the
		// user to u3, starts LocationService again and closes the list.
		list.performItemClick(null, 1 - driver, 0);
		Intent next = nextStarted(companies);
		assertTrue(next.getBooleanExtra("isCompany", false));
		assertEquals("u3", XTWLApplication.getInstance().myUserInfo.id);
		assertEquals(LocationService.class.getName(), service(true).getComponent().getClassName());
		assertTrue(companies.isFinishing());
	}

	@Test
	public void uploadScreenRefusesMissingPicturesAndTellsARepeatedUpload() throws Exception {
		HomeActivity home = loginFromStart(DRIVER);
		BaseFragment tab = tab(home);
		rows(tab.ptrListView, 15);
		click(row(tab, 0), R.id.operation_btn);
		Intent intent = nextStarted(home);
		// Two upload screens built from one intent stand for the same order being submitted twice.
		TransportImageInfoUpActivity first = build(TransportImageInfoUpActivity.class, intent);
		TransportImageInfoUpActivity second = build(TransportImageInfoUpActivity.class, intent);
		// The checks run in order, loading photos first and then the invoice, and neither refusal
		// changes the waybill's pickup status.
		click(first, R.id.operate_btn);
		assertEquals("请至少上传一张装货照片", ShadowToast.getTextOfLatestToast());
		camera(first, R.id.load_image_iv1);
		click(first, R.id.operate_btn);
		assertEquals("请上传发货单据", ShadowToast.getTextOfLatestToast());
		assertEquals("pickup", ApiServer.store.find("waybills", "id", "w501").get("status").getAsString());
		camera(first, R.id.invoice_image_iv);
		click(first, R.id.operate_btn);
		until(() -> first.isFinishing());

		camera(second, R.id.load_image_iv1);
		camera(second, R.id.invoice_image_iv);
		click(second, R.id.operate_btn);
		// The second screen submits after the first has already moved w501 on; the server answers
		// with the already-submitted toast and the first submission's single loading photo stays.
		until(() -> second.isFinishing());
		assertEquals("已提交过，请勿重复提交", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ApiServer.store.find("waybills", "id", "w501").getAsJsonArray("loadingPhoto").size());
	}

	/** The driver's waybills in one state on the server. */
	private static int count(String driver, String status) {
		// Recomputed on every call, so it follows any change a test makes to the store; for
		// example, after w501 moves on, d1's pickup count is one lower and arrive is one higher.
		return ApiServer.store.filter("waybills", w -> driver.equals(Store.text(w, "driverId")) && status.equals(Store.text(w, "status"))).size();
	}

	/** The tab titles show the driver's counts the server holds. */
	private static void waitCounts(HomeActivity home, String driver) throws InterruptedException {
		// Only the first title is waited on; the other two are asserted at once, since they are
		// expected to be set in the same update.
		waitText(home, R.id.tv_undelivered, "待送达(" + count(driver, "pickup") + ")");
		assertText(home, R.id.tv_unservice, "待服务(" + count(driver, "arrive") + ")");
		assertText(home, R.id.tv_completed, "已完成(" + count(driver, "done") + ")");
	}

	/** The dispatch tab now shown. */
	private static BaseFragment tab(HomeActivity home) {
		// The dispatch list is a child fragment of the home content fragment, so two fragment
		// managers are walked to reach the tab shown now.
		Fragment dispatch = home.getFragmentManager().findFragmentById(R.id.home_fragment_content);
		return (BaseFragment) dispatch.getChildFragmentManager().findFragmentById(R.id.dispatch_list_fragment_content);
	}

	private static View row(BaseFragment tab, int position) {
		return row(tab.ptrListView.getRefreshableView(), position);
	}

	/** Taps the tab's first order and opens its detail once the dispatch number shows. */
	private static OrderDetailActivity detail(HomeActivity home, BaseFragment tab, String number) throws InterruptedException {
		// Waits until the list has rows so the click at position 0 lands on an order and not on an
		// empty adapter.
		until(() -> tab.ptrListView.getRefreshableView().getAdapter().getCount() > 0);
		tab.ptrListView.getRefreshableView().performItemClick(null, 0, 0);
		OrderDetailActivity detail = open(OrderDetailActivity.class, home);
		waitText(detail, R.id.order_num, number);
		return detail;
	}

	/** The last service started (or stopped) since the previous call. */
	private static Intent service(boolean started) {
		// Each call drains the shadow's queue of recorded starts or stops, so tests call it once
		// before an action to discard older entries.
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent last = null;
		// Keeps pulling until the queue returns null; last is then the most recent intent, or null
		// if nothing was recorded since the previous call.
		for (Intent next; (next = started ? app.getNextStartedService() : app.getNextStoppedService()) != null; ) {
			last = next;
		}
		return last;
	}

	private static void waitText(Activity activity, int id, String text) throws InterruptedException {
		// until signals a timeout with an AssertionError; asserting again then turns it into a
		// failure that shows the expected and actual text.
		try {
			until(() -> text.equals(text(activity, id)));
		} catch (AssertionError e) {
			assertText(activity, id, text);
		}
	}

	private static void assertText(Activity activity, int id, String text) {
		assertEquals(text, text(activity, id));
	}
}
