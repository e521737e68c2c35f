package com.melrolor.xtwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrolor.xtwl.activity.CarDetailActivity;
import com.melrolor.xtwl.activity.CarListActivity;
import com.melrolor.xtwl.activity.CompanyListActivity;
import com.melrolor.xtwl.activity.HomeActivity;
import com.melrolor.xtwl.activity.MapActivity;
import com.melrolor.xtwl.activity.OrderDetailActivity;
import com.melrolor.xtwl.activity.PersonalInfoActivity;
import com.melrolor.xtwl.activity.TransportImageInfoUpActivity;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.fragment.BaseFragment;
import com.melrolor.xtwl.service.LocationService;
import com.melrolor.xtwl.stub.ApiServer;
import com.melrolor.xtwl.stub.Store;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/** Issue 5: the driver's dispatch tabs, order detail, photos on the road, location, "my" tab and identity switch. */
@RunWith(RobolectricTestRunner.class)
public class DriverJobsTest extends AppTest {

	/** The device's storage is mounted, where the camera writes its photos. */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void dispatchTabsShowTheCountsAndPageTheOrders() throws Exception {
		HomeActivity home = loginFromStart(DRIVER);
		waitCounts(home, "d1");
		BaseFragment tab = tab(home);
		waitRows(tab, 15);
		View row = row(tab, 0);
		assertEquals("上海市 浦东新区", ((TextView) row.findViewById(R.id.start_place)).getText().toString());
		assertEquals("水泥, 11吨, 普通货车, 未付款", ((TextView) row.findViewById(R.id.more_info)).getText().toString());
		assertEquals("提货", ((TextView) row.findViewById(R.id.operation_btn)).getText().toString());

		tab.onPullUpToRefresh(tab.ptrListView);
		waitRows(tab, count("d1", "pickup"));
		tab.onPullUpToRefresh(tab.ptrListView);
		assertEquals("已经没有更多记录", ShadowToast.getTextOfLatestToast());
		tab.onPullDownToRefresh(tab.ptrListView);
		waitRows(tab, 15);

		tap(home, R.id.ll_unservice);
		tab = tab(home);
		waitRows(tab, count("d1", "arrive"));
		assertEquals("到达", ((TextView) row(tab, 0).findViewById(R.id.operation_btn)).getText().toString());
		tap(home, R.id.ll_completed);
		tab = tab(home);
		waitRows(tab, count("d1", "done"));
		assertEquals(View.GONE, row(tab, 0).findViewById(R.id.operation_btn).getVisibility());
	}

	@Test
	public void orderDetailFromEachTabShowsTheDispatchAndOpensMapAndUpload() throws Exception {
		HomeActivity home = loginFromStart(DRIVER);
		OrderDetailActivity detail = detail(home, tab(home), "DP501");
		assertText(detail, R.id.good_count, "11吨,21方");
		assertText(detail, R.id.sender_name, "华东货运");
		assertEquals(View.GONE, detail.findViewById(R.id.load_image_ll).getVisibility());
		detail.findViewById(R.id.sender_address).performClick();
		MapActivity map = Robolectric.buildActivity(MapActivity.class, nextStarted(detail)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertText(map, R.id.location_tv, "上海市浦东新区张江路88号");
		assertFalse(map.isFinishing());
		detail.findViewById(R.id.reciever_address).performClick();
		assertEquals("浙江省杭州市西湖区文三路90号", nextStarted(detail).getStringExtra("address"));
		detail.findViewById(R.id.operate_btn).performClick();
		Intent upload = nextStarted(detail);
		assertEquals(TransportImageInfoUpActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals(2, upload.getIntExtra("type", 0));

		tap(home, R.id.ll_unservice);
		detail = detail(home, tab(home), "DP517");
		assertText(detail, R.id.operate_btn, "到达");
		assertText(detail, R.id.reciever_time, "2025-01-18 09:00:00");
		tap(home, R.id.ll_completed);
		detail = detail(home, tab(home), "DP518");
		assertEquals(View.GONE, detail.findViewById(R.id.operate_btn).getVisibility());
		assertText(detail, R.id.arrive_time, "2025-01-19 17:00:00");
	}

	@Test
	public void photosOnTheRoadMoveTheOrderToItsNextTab() throws Exception {
		HomeActivity home = loginFromStart(DRIVER);
		BaseFragment tab = tab(home);
		waitRows(tab, 15);
		row(tab, 0).findViewById(R.id.operation_btn).performClick();
		TransportImageInfoUpActivity up = Robolectric.buildActivity(TransportImageInfoUpActivity.class, nextStarted(home)).setup().get();
		camera(up, R.id.load_image_iv1);
		up.findViewById(R.id.load_image_iv2).performClick();
		popup(R.id.popup_window_picture_phone_photo);
		Intent multi = new Intent().putStringArrayListExtra("select_result",
				new ArrayList<String>(Arrays.asList(png("a.png").getPath(), png("b.png").getPath())));
		shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivity(), Activity.RESULT_OK, multi);
		assertEquals(View.VISIBLE, up.findViewById(R.id.load_image_iv3).getVisibility());
		up.findViewById(R.id.load_image_iv3).performClick();
		popup(R.id.popup_window_picture_delete);
		up.findViewById(R.id.invoice_image_iv).performClick();
		popup(R.id.popup_window_picture_phone_photo);
		shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png("invoice.png"))));
		up.findViewById(R.id.operate_btn).performClick();
		waitFor(() -> up.isFinishing() ? true : null);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject waybill = ApiServer.store.find("waybills", "id", "w501");
		assertEquals("arrive", waybill.get("status").getAsString());
		assertEquals(2, waybill.getAsJsonArray("loadingPhoto").size());
		assertTrue(waybill.get("invoicePhoto").getAsString().contains("/upload/"));

		new Instrumentation().callActivityOnResume(home);
		waitCounts(home, "d1");
		tap(home, R.id.ll_unservice);
		OrderDetailActivity detail = detail(home, tab(home), "DP501");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.load_iv2).getVisibility());
		detail.findViewById(R.id.operate_btn).performClick();
		TransportImageInfoUpActivity arrive = Robolectric.buildActivity(TransportImageInfoUpActivity.class, nextStarted(detail)).setup().get();
		assertText(arrive, R.id.pic_title, "上传签收单据");
		camera(arrive, R.id.load_image_iv1);
		camera(arrive, R.id.invoice_image_iv);
		arrive.findViewById(R.id.operate_btn).performClick();
		waitFor(() -> arrive.isFinishing() ? true : null);
		assertEquals("done", waybill.get("status").getAsString());
		assertEquals(1, waybill.getAsJsonArray("unloadingPhoto").size());
		new Instrumentation().callActivityOnResume(detail);
		waitFor(() -> detail.findViewById(R.id.operate_btn).getVisibility() == View.GONE ? true : null);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.receipt_iv).getVisibility());
	}

	@Test
	public void locationServicePostsTheDriversPositionUntilLogout() throws Exception {
		HomeActivity home = loginFromStart(DRIVER);
		Intent started = service(true);
		assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(LocationService.class, started).create();
		JsonObject d1 = ApiServer.store.find("users", "id", "d1");
		waitFor(() -> d1.has("lat") ? true : null);
		assertEquals("30.28315", d1.get("lat").getAsString());
		assertEquals("120.14265", d1.get("lng").getAsString());
		assertEquals("浙江省杭州市西湖区文三路90号", d1.get("location").getAsString());

		service(false);
		tap(home, R.id.ll_my);
		home.findViewById(R.id.logout_btn).performClick();
		waitFor(() -> home.isFinishing() ? true : null);
		assertEquals(LocationService.class.getName(), service(false).getComponent().getClassName());
	}

	@Test
	public void myTabShowsOwnCarsAndEditsPersonalInfo() throws Exception {
		HomeActivity home = loginFromStart(DRIVER);
		tap(home, R.id.ll_my);
		home.findViewById(R.id.car_info_tv).performClick();
		CarListActivity cars = Robolectric.buildActivity(CarListActivity.class, nextStarted(home)).setup().get();
		ListView list = list(cars, R.id.car_list_view);
		waitFor(() -> list.getAdapter().getCount() == 1 ? true : null);
		assertEquals("浙A12345", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.license_numb_tv)).getText().toString());
		list.performItemClick(null, 0, 0);
		CarDetailActivity car = Robolectric.buildActivity(CarDetailActivity.class, nextStarted(cars)).setup().get();
		waitText(car, R.id.car_license_et, "浙A12345");
		assertText(car, R.id.car_type_et, "普通货车");

		home.findViewById(R.id.per_info_tv).performClick();
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, nextStarted(home)).setup().get();
		waitText(info, R.id.personal_name_et, "张建国");
		assertText(info, R.id.personal_sex_et, "男");
		assertFalse(info.findViewById(R.id.personal_name_et).isEnabled());
		View edit = ((ViewGroup) info.findViewById(R.id.titlebar)).getChildAt(2);
		edit.performClick();
		assertEquals("保存", ((TextView) edit).getText().toString());
		((EditText) info.findViewById(R.id.personal_name_et)).setText("张建华");
		info.findViewById(R.id.personal_sex_et).performClick();
		popup(R.id.popup_window_sex_female);
		info.findViewById(R.id.personal_driver_license_date_et).performClick();
		View date = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((NumberPicker) date.findViewById(R.id.wv_birth_year)).setValue(2012);
		((NumberPicker) date.findViewById(R.id.wv_birth_month)).setValue(3);
		((NumberPicker) date.findViewById(R.id.wv_birth_day)).setValue(9);
		date.findViewById(R.id.btn_myinfo_sure).performClick();
		assertText(info, R.id.personal_driver_license_date_et, "2012-03-09");
		camera(info, R.id.identy_positive);
		edit.performClick();
		waitFor(() -> "编辑".equals(((TextView) edit).getText().toString()) ? true : null);
		assertEquals("个人信息已保存", ShadowToast.getTextOfLatestToast());
		JsonObject d1 = ApiServer.store.find("users", "id", "d1");
		assertEquals("张建华", d1.get("realName").getAsString());
		assertEquals("2", d1.get("sex").getAsString());
		assertEquals("2012-03-09", d1.get("driverLicenseIssuingDate").getAsString());
		assertTrue(d1.get("cidFrontImgUrl").getAsString().contains("/upload/"));
	}

	@Test
	public void identitiesSwitchFromTheDrawerAndTheCompanyList() throws Exception {
		HomeActivity home = loginFromStart(BOTH);
		service(true);
		ListView drawer = list(home, R.id.company_list);
		assertEquals(2, drawer.getAdapter().getCount());
		int driver = XTWLApplication.getInstance().myUserInfoData.type.indexOf(2);
		drawer.performItemClick(null, driver, 0);
		waitCounts(home, "d3");
		assertEquals("d3", XTWLApplication.getInstance().myUserInfo.id);
		assertEquals(LocationService.class.getName(), service(true).getComponent().getClassName());
		tap(home, R.id.ll_completed);
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()) ? true : null);

		service(true);
		// Nothing in the app opens CompanyListActivity; it is started here as a caller would.
		CompanyListActivity companies = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
		ListView list = list(companies, R.id.company_list);
		assertEquals("李记运输", list.getAdapter().getItem(1 - driver));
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
		waitRows(tab, 15);
		row(tab, 0).findViewById(R.id.operation_btn).performClick();
		Intent intent = nextStarted(home);
		TransportImageInfoUpActivity first = Robolectric.buildActivity(TransportImageInfoUpActivity.class, intent).setup().get();
		TransportImageInfoUpActivity second = Robolectric.buildActivity(TransportImageInfoUpActivity.class, intent).setup().get();
		first.findViewById(R.id.operate_btn).performClick();
		assertEquals("请至少上传一张装货照片", ShadowToast.getTextOfLatestToast());
		camera(first, R.id.load_image_iv1);
		first.findViewById(R.id.operate_btn).performClick();
		assertEquals("请上传发货单据", ShadowToast.getTextOfLatestToast());
		assertEquals("pickup", ApiServer.store.find("waybills", "id", "w501").get("status").getAsString());
		camera(first, R.id.invoice_image_iv);
		first.findViewById(R.id.operate_btn).performClick();
		waitFor(() -> first.isFinishing() ? true : null);

		camera(second, R.id.load_image_iv1);
		camera(second, R.id.invoice_image_iv);
		second.findViewById(R.id.operate_btn).performClick();
		waitFor(() -> second.isFinishing() ? true : null);
		assertEquals("已提交过，请勿重复提交", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ApiServer.store.find("waybills", "id", "w501").getAsJsonArray("loadingPhoto").size());
	}

	/** The driver's waybills in one state on the server. */
	private static int count(String driver, String status) {
		return ApiServer.store.filter("waybills", w -> driver.equals(Store.text(w, "driverId")) && status.equals(Store.text(w, "status"))).size();
	}

	/** The tab titles show the driver's counts the server holds. */
	private static void waitCounts(HomeActivity home, String driver) throws InterruptedException {
		waitText(home, R.id.tv_undelivered, "待送达(" + count(driver, "pickup") + ")");
		assertText(home, R.id.tv_unservice, "待服务(" + count(driver, "arrive") + ")");
		assertText(home, R.id.tv_completed, "已完成(" + count(driver, "done") + ")");
	}

	private static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The dispatch tab now shown. */
	private static BaseFragment tab(HomeActivity home) {
		Fragment dispatch = home.getFragmentManager().findFragmentById(R.id.home_fragment_content);
		return (BaseFragment) dispatch.getChildFragmentManager().findFragmentById(R.id.dispatch_list_fragment_content);
	}

	private static void waitRows(BaseFragment tab, int rows) throws InterruptedException {
		waitFor(() -> tab.ptrListView.getRefreshableView().getAdapter().getCount() == rows ? true : null);
	}

	private static View row(BaseFragment tab, int position) {
		ListView list = tab.ptrListView.getRefreshableView();
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps the tab's first order and opens its detail once the dispatch number shows. */
	private static OrderDetailActivity detail(HomeActivity home, BaseFragment tab, String number) throws InterruptedException {
		waitFor(() -> tab.ptrListView.getRefreshableView().getAdapter().getCount() > 0 ? true : null);
		tab.ptrListView.getRefreshableView().performItemClick(null, 0, 0);
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, nextStarted(home)).setup().get();
		waitText(detail, R.id.order_num, number);
		return detail;
	}

	/** Clicks a view whose click commits a fragment, and lets the commit run. */
	private static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last service started (or stopped) since the previous call. */
	private static Intent service(boolean started) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent last = null;
		for (Intent next; (next = started ? app.getNextStartedService() : app.getNextStoppedService()) != null; ) {
			last = next;
		}
		return last;
	}

	private static void popup(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/** Taps the picture view and the pop-up's camera item, and hands back a photo as the camera would. */
	private static void camera(Activity activity, int id) throws IOException {
		activity.findViewById(id).performClick();
		popup(R.id.popup_window_picture_photograph);
		write(XTWLApplication.phtotName);
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
	}

	private static File png(String name) throws IOException {
		return write(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
	}

	private static File write(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static void waitText(Activity activity, int id, String text) throws InterruptedException {
		try {
			waitFor(() -> text.equals(((TextView) activity.findViewById(id)).getText().toString()) ? true : null);
		} catch (AssertionError e) {
			assertText(activity, id, text);
		}
	}

	private static void assertText(Activity activity, int id, String text) {
		assertEquals(text, ((TextView) activity.findViewById(id)).getText().toString());
	}
}
