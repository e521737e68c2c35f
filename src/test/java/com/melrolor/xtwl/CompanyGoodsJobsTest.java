package com.melrolor.xtwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.melrolor.xtwl.activity.AreaSelelctActivity;
import com.melrolor.xtwl.activity.CarInfoListActivity;
import com.melrolor.xtwl.activity.ConditionActivity;
import com.melrolor.xtwl.activity.GoodsDetailActivity;
import com.melrolor.xtwl.activity.HistoryOrderActivity;
import com.melrolor.xtwl.activity.HomeActivity;
import com.melrolor.xtwl.activity.MapActivity;
import com.melrolor.xtwl.activity.MsgActivity;
import com.melrolor.xtwl.activity.PickupGoodsActivity;
import com.melrolor.xtwl.activity.SettlemntDetailActivity;
import com.melrolor.xtwl.activity.SettlemntListActivity;
import com.melrolor.xtwl.activity.TransportImageInfoUpActivity;
import com.melrolor.xtwl.app.XTWLApplication;
import com.melrolor.xtwl.fragment.PickupFragment;
import com.melrolor.xtwl.fragment.SettlementFragment;
import com.melrolor.xtwl.model.GoodBean;
import com.melrolor.xtwl.model.SettlementBean;
import com.melrolor.xtwl.stub.ApiServer;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Issue 4: the company's goods sources, waybills from taking to delivery, history, settlements, messages. */
@RunWith(RobolectricTestRunner.class)
public class CompanyGoodsJobsTest extends AppTest {

	@Test
	public void homepageListsGoodsFifteenAPageAndItsShortcutsOpenTheirScreens() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		PullToRefreshListView goods = home.findViewById(R.id.car_goods_list_view);
		ListView list = rows(goods, 15);
		assertEquals("电脑配件", text(row(list, 0), R.id.good_name_tv));
		assertEquals("12吨 ,厢式货车 ,30立方米", text(row(list, 0), R.id.info_tv));
		pull(goods, false);
		rows(goods, 16);
		pull(goods, false);
		assertEquals("已经没有更多记录", ShadowToast.getTextOfLatestToast());
		pull(goods, true);
		rows(goods, 15);

		Object[][] shortcuts = {{R.id.msg_btn, MsgActivity.class, 0}, {R.id.dispatch_car_tv, PickupGoodsActivity.class, 2},
				{R.id.pickup_goods_tv, PickupGoodsActivity.class, 3}, {R.id.arrive_tv, PickupGoodsActivity.class, 4},
				{R.id.car_manage_tv, CarInfoListActivity.class, 0}, {R.id.settlement_tv, SettlemntListActivity.class, 0}};
		for (Object[] shortcut : shortcuts) {
			home.findViewById((Integer) shortcut[0]).performClick();
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(((Class<?>) shortcut[1]).getName(), intent.getComponent().getClassName());
			assertEquals(shortcut[2], intent.getIntExtra("fromWhich", 0));
		}
	}

	@Test
	public void goodsTabFiltersByAreaAndConditionsAndATakenSourceLeavesTheList() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		tab(home, R.id.ll_pickup);
		View tab = fragment(home, PickupFragment.class).getView();
		PullToRefreshListView goods = tab.findViewById(R.id.car_goods_list_view);
		rows(goods, 15);

		tab.findViewById(R.id.start_location_tv).performClick();
		IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		AreaSelelctActivity area = Robolectric.buildActivity(AreaSelelctActivity.class, pick.intent).setup().get();
		ListView areas = area.findViewById(R.id.area_list);
		tapItem(areas, indexOf(areas, R.id.area_tv, "浙江省"));
		tapItem(areas, indexOf(areas, R.id.area_tv, "杭州市"));
		indexOf(areas, R.id.area_tv, "西湖区");
		tapItem(areas, 0);
		shadowOf(home).receiveResult(pick.intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
		assertEquals("杭州市", text(tab, R.id.start_location_tv));
		ListView list = rows(goods, 6);
		for (int i = 0; i < 6; i++) {
			assertEquals("杭州市", text(row(list, i), R.id.start_location_tv));
		}

		tab.findViewById(R.id.condition_tv).performClick();
		pick = shadowOf(home).getNextStartedActivityForResult();
		ConditionActivity condition = Robolectric.buildActivity(ConditionActivity.class, pick.intent).setup().get();
		tapItem(condition.findViewById(R.id.car_type_gv), 2);
		tapItem(condition.findViewById(R.id.good_type_gv), 1);
		((EditText) condition.findViewById(R.id.mini_et)).setText("6");
		((EditText) condition.findViewById(R.id.max_et)).setText("10");
		condition.findViewById(R.id.today_tv).performClick();
		condition.findViewById(R.id.confirm_btn).performClick();
		shadowOf(home).receiveResult(pick.intent, shadowOf(condition).getResultCode(), shadowOf(condition).getResultIntent());
		rows(goods, 1);
		assertEquals("电脑配件", text(row(list, 0), R.id.good_name_tv));

		row(list, 0).findViewById(R.id.pickup_btn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 0 ? true : null);
		assertTrue(ShadowToast.showedToast("接单成功"));
		assertEquals("暂无货源", ShadowToast.getTextOfLatestToast());
		assertNull(ApiServer.store.find("goods", "id", "g1"));
		JsonObject bill = ApiServer.store.find("waybills", "goodsId", "g1");
		assertEquals("q1", bill.get("qualificationId").getAsString());
		assertEquals("dispatch", bill.get("status").getAsString());
	}

	@Test
	public void goodsDetailShowsTheSourceAndItsPlacesOnTheMapOrTheTipForAnUnknownPlace() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		ListView list = rows(home.findViewById(R.id.car_goods_list_view), 15);
		GoodsDetailActivity detail = openRow(home, list, 0, GoodsDetailActivity.class);
		waitFor(() -> text(detail, R.id.goods_name_tv).length() > 3 ? true : null);
		assertEquals("货物：电脑配件", text(detail, R.id.goods_name_tv));
		assertEquals("浙江省杭州市西湖区xxxx", text(detail, R.id.load_place_tv));
		assertEquals("3200元", text(detail, R.id.total_price_tv));
		assertEquals("接单", text(detail, R.id.pickup_reciept_btn));

		detail.findViewById(R.id.start_location_ll).performClick();
		MapActivity map = open(detail, MapActivity.class);
		MapView mapView = map.findViewById(R.id.bmapView);
		Marker marker = waitFor(() -> mapView.getMap().markers.isEmpty() ? null : mapView.getMap().markers.get(0));
		assertEquals("浙江省杭州市西湖区文三路90号", marker.title);
		assertEquals(30.28315, marker.position.latitude, 1e-6);

		GoodsDetailActivity other = openRow(home, list, 3, GoodsDetailActivity.class);
		waitFor(() -> text(other, R.id.goods_name_tv).contains("钢材") ? true : null);
		other.findViewById(R.id.end_location_ll).performClick();
		MapActivity unknown = open(other, MapActivity.class);
		waitFor(() -> unknown.isFinishing() ? true : null);
		assertEquals("地址有误，无法定位", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dispatchingACarAssignsCarAndDriverAndTheWaybillMovesToThePickupList() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		home.findViewById(R.id.dispatch_car_tv).performClick();
		PickupGoodsActivity waiting = open(home, PickupGoodsActivity.class);
		ListView list = list(waiting);
		int w1 = position(list, "w1");
		assertEquals("派车", text(row(list, w1), R.id.pickup_btn));
		row(list, w1).findViewById(R.id.pickup_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.car_numb_et).performClick();
		ListView cars = waitFor(() -> popup(R.id.selelct_list_view));
		tapItem(cars, indexOf(cars, R.id.name_tv, "浙A12345"));
		assertEquals("浙A12345", text(dialog.getWindow().getDecorView(), R.id.car_numb_et));
		dialog.findViewById(R.id.confirm_btn_tv).performClick();
		waitFor(() -> "派车成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
		assertFalse(dialog.isShowing());

		JsonObject bill = ApiServer.store.find("waybills", "id", "w1");
		assertEquals("pickup", bill.get("status").getAsString());
		assertEquals("v1", bill.get("vehicleId").getAsString());
		assertEquals("d1", bill.get("driverId").getAsString());
		home.findViewById(R.id.pickup_goods_tv).performClick();
		PickupGoodsActivity pickup = open(home, PickupGoodsActivity.class);
		GoodsDetailActivity detail = openRow(pickup, list(pickup), position(list(pickup), "w1"), GoodsDetailActivity.class);
		waitFor(() -> text(detail, R.id.goods_recive_recipe_numb_tv).equals("派车编号：DP1") ? true : null);
		assertEquals("提货", text(detail, R.id.pickup_reciept_btn));
	}

	@Test
	public void pickupAndArrivalUploadThePicturesAndMoveTheWaybillOn() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		home.findViewById(R.id.pickup_goods_tv).performClick();
		PickupGoodsActivity pickup = open(home, PickupGoodsActivity.class);
		ListView list = list(pickup);
		row(list, position(list, "w3")).findViewById(R.id.pickup_btn).performClick();
		TransportImageInfoUpActivity load = open(pickup, TransportImageInfoUpActivity.class);
		camera(load, R.id.load_image_iv1);
		camera(load, R.id.load_image_iv2);
		load.findViewById(R.id.load_image_iv2).performClick();
		latestPopup().getContentView().findViewById(R.id.popup_window_picture_delete).performClick();
		assertEquals(View.INVISIBLE, load.findViewById(R.id.load_image_iv3).getVisibility());
		gallery(load, R.id.invoice_image_iv);
		load.findViewById(R.id.operate_btn).performClick();
		waitFor(() -> load.isFinishing() ? true : null);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject bill = ApiServer.store.find("waybills", "id", "w3");
		assertEquals("arrive", bill.get("status").getAsString());
		assertEquals(1, bill.getAsJsonArray("loadingPhoto").size());
		assertTrue(bill.get("invoicePhoto").getAsString().startsWith("http://www.freight.example:9090/upload/"));

		home.findViewById(R.id.arrive_tv).performClick();
		PickupGoodsActivity arriving = open(home, PickupGoodsActivity.class);
		ListView arrivals = list(arriving);
		GoodsDetailActivity detail = openRow(arriving, arrivals, position(arrivals, "w3"), GoodsDetailActivity.class);
		waitFor(() -> text(detail, R.id.pickup_reciept_btn).equals("确认到达") ? true : null);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.load_iv1).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.load_iv2).getVisibility());
		detail.findViewById(R.id.pickup_reciept_btn).performClick();
		TransportImageInfoUpActivity unload = open(detail, TransportImageInfoUpActivity.class);
		assertEquals("上传签收单据", text(unload, R.id.pic_title));
		camera(unload, R.id.load_image_iv1);
		gallery(unload, R.id.invoice_image_iv);
		unload.findViewById(R.id.operate_btn).performClick();
		waitFor(() -> unload.isFinishing() ? true : null);
		assertEquals("done", bill.get("status").getAsString());
		assertEquals(1, bill.getAsJsonArray("unloadingPhoto").size());
		assertNotNull(bill.get("receiptPhoto"));
	}

	@Test
	public void historyOrdersListTheDeliveredWaybillsWithTheirDetail() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		tab(home, R.id.ll_my_my);
		home.findViewById(R.id.per_history_order_tv).performClick();
		HistoryOrderActivity history = open(home, HistoryOrderActivity.class);
		ListView list = list(history);
		GoodsDetailActivity detail = openRow(history, list, position(list, "w5"), GoodsDetailActivity.class);
		waitFor(() -> text(detail, R.id.goods_dispatch_numb_tv).length() > 5 ? true : null);
		assertEquals("运单编号：YD20241205", text(detail, R.id.goods_dispatch_numb_tv));
		assertEquals("派车编号：DP20241205", text(detail, R.id.goods_recive_recipe_numb_tv));
		assertEquals("2024-12-14 09:00:00", text(detail, R.id.arrive_time));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.pickup_reciept_btn).getVisibility());
	}

	@Test
	public void settlementsListByPayStatusAndShowTheirGoods() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		tab(home, R.id.ll_settlement);
		ListView all = rows(fragment(home, SettlementFragment.class).getView().findViewById(R.id.settlement_list_view), 2);
		assertEquals("已收款", text(row(all, 0), R.id.price_statue_tv));
		assertEquals("待收款", text(row(all, 1), R.id.price_statue_tv));

		home.findViewById(R.id.settlement_tv).performClick();
		SettlemntListActivity paid = open(home, SettlemntListActivity.class);
		ListView list = rows(paid.findViewById(R.id.settlement_list_view), 1);
		assertEquals(3, ((SettlementBean) list.getAdapter().getItem(0)).payStatus);
		SettlemntDetailActivity detail = openRow(paid, list, 0, SettlemntDetailActivity.class);
		assertEquals("2024-12-20 10:00:00", text(detail, R.id.settlement_date_tv));
		assertEquals("￥2500元", text(detail, R.id.settlement_price_tv));
		ListView goods = rows(detail.findViewById(R.id.settlement_list_view), 2);
		assertEquals("牛奶", text(row(goods, 0), R.id.good_name_tv));
		GoodsDetailActivity goodsDetail = openRow(detail, goods, 0, GoodsDetailActivity.class);
		waitFor(() -> text(goodsDetail, R.id.goods_name_tv).equals("货物：牛奶") ? true : null);
	}

	@Test
	public void messagesOpenWithTheEmptyListTheCodeSetsUp() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		home.findViewById(R.id.msg_btn).performClick();
		MsgActivity msg = open(home, MsgActivity.class);
		PullToRefreshListView list = msg.findViewById(R.id.msg_list_view);
		assertTrue(list.isShown());
		assertEquals(0, list.getRefreshableView().getAdapter().getCount());
	}

	@Test
	public void theDispatchDialogRefusesWithoutACarAndATakenSourceCannotBeTakenAgain() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		home.findViewById(R.id.dispatch_car_tv).performClick();
		PickupGoodsActivity waiting = open(home, PickupGoodsActivity.class);
		ListView list = list(waiting);
		GoodsDetailActivity detail = openRow(waiting, list, position(list, "w2"), GoodsDetailActivity.class);
		waitFor(() -> text(detail, R.id.pickup_reciept_btn).equals("派车") ? true : null);
		detail.findViewById(R.id.pickup_reciept_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.confirm_btn_tv).performClick();
		assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.close_btn).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("dispatch", ApiServer.store.find("waybills", "id", "w2").get("status").getAsString());

		tab(home, R.id.ll_pickup);
		ListView goods = rows(fragment(home, PickupFragment.class).getView().findViewById(R.id.car_goods_list_view), 15);
		ApiServer.store.table("goods").remove(ApiServer.store.find("goods", "id", "g2"));
		row(goods, 1).findViewById(R.id.pickup_btn).performClick();
		waitFor(() -> "接单失败".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
		assertNull(ApiServer.store.find("waybills", "goodsId", "g2"));
	}

	@Test
	public void theUploadScreenRefusesAMissingRequiredPicture() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		home.findViewById(R.id.pickup_goods_tv).performClick();
		PickupGoodsActivity pickup = open(home, PickupGoodsActivity.class);
		ListView list = list(pickup);
		row(list, position(list, "w3")).findViewById(R.id.pickup_btn).performClick();
		TransportImageInfoUpActivity load = open(pickup, TransportImageInfoUpActivity.class);
		load.findViewById(R.id.operate_btn).performClick();
		assertEquals("请至少上传一张装货照片", ShadowToast.getTextOfLatestToast());
		camera(load, R.id.load_image_iv1);
		load.findViewById(R.id.operate_btn).performClick();
		assertEquals("请上传发货单据", ShadowToast.getTextOfLatestToast());
		assertFalse(load.isFinishing());
		assertEquals("pickup", ApiServer.store.find("waybills", "id", "w3").get("status").getAsString());
	}

	/** The list inside a pull-to-refresh view once it shows the given number of rows. */
	private static ListView rows(View pullToRefresh, int count) throws InterruptedException {
		ListView list = ((PullToRefreshListView) pullToRefresh).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == count ? true : null);
		return list;
	}

	private static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static void tapItem(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	private static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.car_goods_list_view)).getRefreshableView();
	}

	/** Waits for a waybill in a goods list and gives its position. */
	private static int position(ListView list, String waybillId) throws InterruptedException {
		return waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (waybillId.equals(((GoodBean) list.getAdapter().getItem(i)).waybillId)) {
					return i;
				}
			}
			return null;
		});
	}

	/** Waits for a row showing the text in the view and gives its position. */
	private static int indexOf(ListView list, int id, String text) throws InterruptedException {
		return waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (text.equals(text(row(list, i), id))) {
					return i;
				}
			}
			return null;
		});
	}

	/** Taps a tab of the home screen. */
	private static void tab(HomeActivity home, int id) {
		home.findViewById(id).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static <T extends Activity> T openRow(Activity screen, ListView list, int position, Class<T> type) throws InterruptedException {
		tapItem(list, position);
		return open(screen, type);
	}

	private static <T extends Activity> T open(Activity from, Class<T> type) throws InterruptedException {
		Intent intent = nextStarted(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Object root, int id) {
		View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	private static Fragment fragment(HomeActivity home, Class<? extends Fragment> type) {
		for (Fragment fragment : home.getFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment;
			}
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	/** A vertical drag over the pull-to-refresh view: down refreshes, up loads more. */
	private static void pull(PullToRefreshListView view, boolean down) {
		ListView list = view.getRefreshableView();
		list.setSelection(down ? 0 : list.getAdapter().getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, down ? 500 : 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 10, down ? 500 : 100, 0));
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static ListView popup(int listId) {
		PopupWindow popup = latestPopup();
		return popup == null || !popup.isShowing() ? null : popup.getContentView().findViewById(listId);
	}

	/** Taps a picture slot, picks the camera in the pop-up and hands back the photo the camera took. */
	private static void camera(Activity screen, int slot) throws Exception {
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		screen.findViewById(slot).performClick();
		latestPopup().getContentView().findViewById(R.id.popup_window_picture_photograph).performClick();
		IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		picture(XTWLApplication.phtotName);
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	/** Taps a picture slot, picks the gallery in the pop-up and hands back a chosen picture. */
	private static void gallery(Activity screen, int slot) throws Exception {
		screen.findViewById(slot).performClick();
		latestPopup().getContentView().findViewById(R.id.popup_window_picture_phone_photo).performClick();
		IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
		File file = new File(Environment.getExternalStorageDirectory(), "chosen.png");
		picture(file);
		shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	private static void picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
	}
}
