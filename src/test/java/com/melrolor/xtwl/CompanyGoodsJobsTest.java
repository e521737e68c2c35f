/*
 * Tests the company account's flows end to end: goods lists, waybills from taking to delivery,
 * history, settlements and messages. Each test logs in from the app's start and drives screens
 * through the AppTest helpers. It then checks both what the screens show and the records in
 * ApiServer.store. Several tests edit the store mid-test, removing or changing a goods or waybill
 * record, to push the app into its not-found and failure branches. The private helpers at the end
 * find waybills or text in lists, tap rows that open a screen, and find the fragment a home tab
 * shows.
 */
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.melrolor.xtwl.activity.AddAnchoreCompanyActivity;
import com.melrolor.xtwl.activity.AnchoreCompanyListActivity;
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
import com.melrolor.xtwl.fragment.PickupFragment;
import com.melrolor.xtwl.fragment.SettlementFragment;
import com.melrolor.xtwl.model.ConditionBean;
import com.melrolor.xtwl.model.GoodBean;
import com.melrolor.xtwl.model.SettlementBean;
import com.melrolor.xtwl.stub.ApiServer;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The company's goods sources, waybills from taking to delivery, history, settlements, messages. */
@RunWith(RobolectricTestRunner.class)
public class CompanyGoodsJobsTest extends AppTest {

	@Test
	public void homepageListsGoodsFifteenAPageAndItsShortcutsOpenTheirScreens() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		PullToRefreshListView goods = home.findViewById(R.id.car_goods_list_view);
		// The first page holds 15 rows. Pulling up adds one (16), a second pull up finds nothing
		// more and shows the toast, and pulling down reloads just the first page of 15.
		ListView list = rows(goods, 15);
		assertEquals("电脑配件", text(row(list, 0), R.id.good_name_tv));
		assertEquals("12吨 ,厢式货车 ,30立方米", text(row(list, 0), R.id.info_tv));
		pull(goods, false);
		rows(goods, 16);
		pull(goods, false);
		assertEquals("已经没有更多记录", ShadowToast.getTextOfLatestToast());
		pull(goods, true);
		rows(goods, 15);

		// Each row gives the view to click, the screen it must start and the `fromWhich` extra it
		// must carry, read with a default of 0. PickupGoodsActivity serves three lists, told apart
		// by 2, 3 and 4.
		Object[][] shortcuts = {{R.id.msg_btn, MsgActivity.class, 0}, {R.id.dispatch_car_tv, PickupGoodsActivity.class, 2},
				{R.id.pickup_goods_tv, PickupGoodsActivity.class, 3}, {R.id.arrive_tv, PickupGoodsActivity.class, 4},
				{R.id.car_manage_tv, CarInfoListActivity.class, 0}, {R.id.settlement_tv, SettlemntListActivity.class, 0}};
		for (Object[] shortcut : shortcuts) {
			click(home, (Integer) shortcut[0]);
			// No wait is needed here, because the click starts the screen at once. Taking the
			// intent also keeps it from being seen on the next round of the loop.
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

		click(tab, R.id.start_location_tv);
		AreaSelelctActivity area = open(AreaSelelctActivity.class, home);
		ListView areas = area.findViewById(R.id.area_list);
		tapItem(areas, indexOf(areas, R.id.area_tv, "浙江省"));
		// `back_btn` on the city list goes back to the provinces instead of closing the screen,
		// which the count of 4 below checks.
		click(area, R.id.back_btn);
		// A real 500 ms pause before idling gives work that `back_btn` sets off but that is not
		// immediate time to run before the count is read.
		Thread.sleep(500);
		idle();
		assertEquals(4, areas.getAdapter().getCount());
		tapItem(areas, indexOf(areas, R.id.area_tv, "浙江省"));
		tapItem(areas, indexOf(areas, R.id.area_tv, "杭州市"));
		// This only waits for the district list to load. Row 0 then selects the whole city, as the
		// field afterwards reads the city's name.
		indexOf(areas, R.id.area_tv, "西湖区");
		tapItem(areas, 0);
		back(home, area);
		assertEquals("杭州市", text(tab, R.id.start_location_tv));
		// Filtering by the start city leaves 6 rows, and every one of them shows that city.
		ListView list = rows(goods, 6);
		for (int i = 0; i < 6; i++) {
			assertEquals("杭州市", text(row(list, i), R.id.start_location_tv));
		}

		click(tab, R.id.condition_tv);
		ConditionActivity condition = open(ConditionActivity.class, home);
		tapItem(condition.findViewById(R.id.car_type_gv), 2);
		tapItem(condition.findViewById(R.id.good_type_gv), 1);
		type(condition, R.id.mini_et, "6");
		type(condition, R.id.max_et, "10");
		click(condition, R.id.today_tv);
		click(condition, R.id.confirm_btn);
		back(home, condition);
		// The car type, goods type, weight range 6–10 and today together leave a single source.
		rows(goods, 1);
		assertEquals("电脑配件", text(row(list, 0), R.id.good_name_tv));

		// Taking the source removes it from the goods table and creates a waybill with status
		// "dispatch" for qualification q1. The list empties, and its empty toast comes after the
		// success toast.
		click(row(list, 0), R.id.pickup_btn);
		until(() -> list.getAdapter().getCount() == 0);
		assertTrue(ShadowToast.showedToast("接单成功"));
		assertEquals("暂无货源", ShadowToast.getTextOfLatestToast());
		assertNull(ApiServer.store.find("goods", "id", "g1"));
		JsonObject bill = ApiServer.store.find("waybills", "goodsId", "g1");
		assertEquals("q1", bill.get("qualificationId").getAsString());
		assertEquals("dispatch", bill.get("status").getAsString());

		click(tab, R.id.condition_tv);
		ConditionActivity again = open(ConditionActivity.class, home);
		GridView cars = again.findViewById(R.id.car_type_gv);
		tapItem(cars, 0);
		tapItem(cars, 6);
		click(again, R.id.car_type_more_tv);
		click(again, R.id.after_tomorrow_tv);
		click(again, R.id.today_tv);
		type(again, R.id.mini_et, "");
		click(again, R.id.confirm_btn);
		// The result is read straight from the finished screen's intent. After these date taps and
		// the cleared minimum length, both fields come back as empty strings.
		ConditionBean chosen = (ConditionBean) shadowOf(again).getResultIntent().getSerializableExtra("condition");
		assertEquals("", chosen.startLoadDateFlag);
		assertEquals("", chosen.vehicleMinLength);

		click(tab, R.id.end_location_tv);
		AreaSelelctActivity end = open(AreaSelelctActivity.class, home);
		ListView ends = end.findViewById(R.id.area_list);
		tapItem(ends, indexOf(ends, R.id.area_tv, "浙江省"));
		tapItem(ends, indexOf(ends, R.id.area_tv, "杭州市"));
		indexOf(ends, R.id.area_tv, "西湖区");
		// `back_btn` on the district list steps back to the cities, where row 0 stands for the
		// province, as the field then reads the province's name.
		click(end, R.id.back_btn);
		tapItem(ends, 0);
		back(home, end);
		assertEquals("浙江省", text(tab, R.id.end_location_tv));

		tab(home, R.id.ll_my_my);
		click(home, R.id.per_anchore_info_tv);
		AnchoreCompanyListActivity companies = open(AnchoreCompanyListActivity.class, home);
		((ViewGroup) companies.findViewById(R.id.titlebar)).getChildAt(2).performClick();
		AddAnchoreCompanyActivity add = open(AddAnchoreCompanyActivity.class, companies);
		click(add, R.id.company_register_tv);
		AreaSelelctActivity register = open(AreaSelelctActivity.class, add);
		ListView provinces = register.findViewById(R.id.area_list);
		tapItem(provinces, indexOf(provinces, R.id.area_tv, "浙江省"));
		indexOf(provinces, R.id.area_tv, "杭州市");
		click(register, R.id.back_btn);
		// Here `back_btn` returns to a province list of 3 rows, one fewer than the 4 in the goods
		// filter.
		assertEquals(3, provinces.getAdapter().getCount());
	}

	@Test
	public void goodsDetailShowsTheSourceAndItsPlacesOnTheMapOrTheTipForAnUnknownPlace() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		ListView list = rows(home.findViewById(R.id.car_goods_list_view), 15);
		GoodsDetailActivity detail = openRow(home, list, 0, GoodsDetailActivity.class);
		// The label "货物：" is 3 characters long, so a length over 3 means the loaded name has been
		// appended to it.
		until(() -> text(detail, R.id.goods_name_tv).length() > 3);
		assertEquals("货物：电脑配件", text(detail, R.id.goods_name_tv));
		assertEquals("浙江省杭州市西湖区xxxx", text(detail, R.id.load_place_tv));
		assertEquals("3200元", text(detail, R.id.total_price_tv));
		assertEquals("接单", text(detail, R.id.pickup_reciept_btn));

		click(detail, R.id.start_location_ll);
		MapActivity map = open(MapActivity.class, detail);
		MapView mapView = map.findViewById(R.id.bmapView);
		// Waits for the first marker the map screen places for the loading address.
		Marker marker = waitFor(() -> mapView.getMap().markers.isEmpty() ? null : mapView.getMap().markers.get(0));
		assertEquals("浙江省杭州市西湖区文三路90号", marker.title);
		assertEquals(30.28315, marker.position.latitude, 1e-6);

		// For row 3's unloading place the map screen gives up: it finishes and shows the "cannot
		// locate" toast.
		GoodsDetailActivity other = openRow(home, list, 3, GoodsDetailActivity.class);
		until(() -> text(other, R.id.goods_name_tv).contains("钢材"));
		click(other, R.id.end_location_ll);
		MapActivity unknown = open(MapActivity.class, other);
		until(() -> unknown.isFinishing());
		assertEquals("地址有误，无法定位", ShadowToast.getTextOfLatestToast());

		// The store record is edited in place, so the next detail load reads the new area. The map
		// screen then shows the full prefecture address instead of the toast.
		JsonObject g2 = ApiServer.store.find("goods", "id", "g2");
		g2.addProperty("unloadAreaProvince", "四川省");
		g2.addProperty("unloadAreaCity", "阿坝藏族羌族自治州");
		g2.addProperty("unloadAreaDistrict", "九寨沟县");
		GoodsDetailActivity far = openRow(home, list, 1, GoodsDetailActivity.class);
		until(() -> text(far, R.id.goods_name_tv).contains("小轿车"));
		click(far, R.id.end_location_ll);
		MapActivity prefecture = open(MapActivity.class, far);
		assertEquals("四川省阿坝藏族羌族自治州九寨沟县中山路1号", text(prefecture, R.id.location_tv));
	}

	@Test
	public void dispatchingACarAssignsCarAndDriverAndTheWaybillMovesToThePickupList() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		click(home, R.id.dispatch_car_tv);
		PickupGoodsActivity waiting = open(PickupGoodsActivity.class, home);
		ListView list = list(waiting);
		int w1 = position(list, "w1");
		assertEquals("派车", text(row(list, w1), R.id.pickup_btn));
		click(row(list, w1), R.id.pickup_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Tapping the plate field opens a pop-up list of cars; picking one fills the field with
		// its plate.
		click(dialog, R.id.car_numb_et);
		ListView cars = waitFor(() -> popupList(R.id.selelct_list_view));
		tapItem(cars, indexOf(cars, R.id.name_tv, "浙A12345"));
		assertEquals("浙A12345", text(dialog, R.id.car_numb_et));
		click(dialog, R.id.confirm_btn_tv);
		until(() -> "派车成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(dialog.isShowing());

		// Dispatching sets the waybill to "pickup" and stores the chosen car, together with the
		// driver d1.
		JsonObject bill = ApiServer.store.find("waybills", "id", "w1");
		assertEquals("pickup", bill.get("status").getAsString());
		assertEquals("v1", bill.get("vehicleId").getAsString());
		assertEquals("d1", bill.get("driverId").getAsString());
		click(home, R.id.pickup_goods_tv);
		PickupGoodsActivity pickup = open(PickupGoodsActivity.class, home);
		GoodsDetailActivity detail = openRow(pickup, list(pickup), position(list(pickup), "w1"), GoodsDetailActivity.class);
		until(() -> text(detail, R.id.goods_recive_recipe_numb_tv).equals("派车编号：DP1"));
		assertEquals("提货", text(detail, R.id.pickup_reciept_btn));

		// With the waybill gone, opening its row (still listed) shows the `goods_tip1` toast, and
		// the location row then starts no screen.
		ApiServer.store.table("waybills").remove(bill);
		GoodsDetailActivity gone = openRow(pickup, list(pickup), position(list(pickup), "w1"), GoodsDetailActivity.class);
		toast(R.string.goods_tip1);
		click(gone, R.id.start_location_ll);
		assertNull(shadowOf(gone).getNextStartedActivity());
	}

	@Test
	public void pickupAndArrivalUploadThePicturesAndMoveTheWaybillOn() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		TransportImageInfoUpActivity load = pickupUpload(home, "w3");
		// Two photos are taken and then the second is deleted. That leaves the one loading photo
		// saved below, and the third slot stays invisible.
		camera(load, R.id.load_image_iv1);
		camera(load, R.id.load_image_iv2);
		click(load, R.id.load_image_iv2);
		popup(R.id.popup_window_picture_delete);
		assertEquals(View.INVISIBLE, load.findViewById(R.id.load_image_iv3).getVisibility());
		gallery(load, R.id.invoice_image_iv);
		click(load, R.id.operate_btn);
		until(() -> load.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		JsonObject bill = ApiServer.store.find("waybills", "id", "w3");
		assertEquals("arrive", bill.get("status").getAsString());
		assertEquals(1, bill.getAsJsonArray("loadingPhoto").size());
		// The invoice is saved as the address the upload returned, not as a local file path.
		assertTrue(bill.get("invoicePhoto").getAsString().startsWith("https://www.freight.example:9090/upload/"));

		click(home, R.id.arrive_tv);
		PickupGoodsActivity arriving = open(PickupGoodsActivity.class, home);
		ListView arrivals = list(arriving);
		assertEquals("3600元", text(row(arrivals, position(arrivals, "w517")), R.id.price_tv));
		GoodsDetailActivity detail = openRow(arriving, arrivals, position(arrivals, "w3"), GoodsDetailActivity.class);
		until(() -> text(detail, R.id.pickup_reciept_btn).equals("确认到达"));
		// With one loading photo stored, the detail shows the first image and hides the second.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.load_iv1).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.load_iv2).getVisibility());
		click(detail, R.id.pickup_reciept_btn);
		TransportImageInfoUpActivity unload = open(TransportImageInfoUpActivity.class, detail);
		assertEquals("上传签收单据", text(unload, R.id.pic_title));
		camera(unload, R.id.load_image_iv1);
		gallery(unload, R.id.invoice_image_iv);
		click(unload, R.id.operate_btn);
		until(() -> unload.isFinishing());
		// `bill` is the same object the store holds, so the status set by the unloading upload can
		// be read without another lookup.
		assertEquals("done", bill.get("status").getAsString());
		assertEquals(1, bill.getAsJsonArray("unloadingPhoto").size());
		assertNotNull(bill.get("receiptPhoto"));
	}

	@Test
	public void historyOrdersListTheDeliveredWaybillsWithTheirDetail() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		tab(home, R.id.ll_my_my);
		click(home, R.id.per_history_order_tv);
		HistoryOrderActivity history = open(HistoryOrderActivity.class, home);
		ListView list = list(history);
		GoodsDetailActivity detail = openRow(history, list, position(list, "w5"), GoodsDetailActivity.class);
		// The label "运单编号：" is 5 characters long, so a length over 5 means the number has loaded.
		until(() -> text(detail, R.id.goods_dispatch_numb_tv).length() > 5);
		assertEquals("运单编号：YD20241205", text(detail, R.id.goods_dispatch_numb_tv));
		assertEquals("派车编号：DP20241205", text(detail, R.id.goods_recive_recipe_numb_tv));
		assertEquals("2024-12-14 09:00:00", text(detail, R.id.arrive_time));
		// A finished waybill offers no action button.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.pickup_reciept_btn).getVisibility());

		ApiServer.store.table("waybills").remove(ApiServer.store.find("waybills", "id", "w5"));
		openRow(history, list, position(list, "w5"), GoodsDetailActivity.class);
		toast(R.string.goods_tip1);
	}

	@Test
	public void settlementsListByPayStatusAndShowTheirGoods() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		tab(home, R.id.ll_settlement);
		// The settlement tab lists both records, paid first and then unpaid.
		ListView all = rows(fragment(home, SettlementFragment.class).getView().findViewById(R.id.settlement_list_view), 2);
		assertEquals("已收款", text(row(all, 0), R.id.price_statue_tv));
		assertEquals("待收款", text(row(all, 1), R.id.price_statue_tv));

		click(home, R.id.settlement_tv);
		SettlemntListActivity paid = open(SettlemntListActivity.class, home);
		// The homepage shortcut lists only settlements with `payStatus` 3, which is the single
		// paid one.
		ListView list = rows(paid.findViewById(R.id.settlement_list_view), 1);
		assertEquals(3, ((SettlementBean) list.getAdapter().getItem(0)).payStatus);
		SettlemntDetailActivity detail = openRow(paid, list, 0, SettlemntDetailActivity.class);
		assertEquals("2024-12-20 10:00:00", text(detail, R.id.settlement_date_tv));
		assertEquals("￥2500元", text(detail, R.id.settlement_price_tv));
		ListView goods = rows(detail.findViewById(R.id.settlement_list_view), 2);
		assertEquals("牛奶", text(row(goods, 0), R.id.good_name_tv));
		GoodsDetailActivity goodsDetail = openRow(detail, goods, 0, GoodsDetailActivity.class);
		until(() -> text(goodsDetail, R.id.goods_name_tv).equals("货物：牛奶"));
	}

	@Test
	public void messagesOpenWithTheEmptyListTheCodeSetsUp() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		click(home, R.id.msg_btn);
		MsgActivity msg = open(MsgActivity.class, home);
		PullToRefreshListView list = msg.findViewById(R.id.msg_list_view);
		assertTrue(list.isShown());
		// The list is shown and empty.
		assertEquals(0, list.getRefreshableView().getAdapter().getCount());
	}

	@Test
	public void theDispatchDialogRefusesWithoutACarAndATakenSourceCannotBeTakenAgain() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		click(home, R.id.dispatch_car_tv);
		PickupGoodsActivity waiting = open(PickupGoodsActivity.class, home);
		ListView list = list(waiting);
		GoodsDetailActivity detail = openRow(waiting, list, position(list, "w2"), GoodsDetailActivity.class);
		until(() -> text(detail, R.id.pickup_reciept_btn).equals("派车"));
		click(detail, R.id.pickup_reciept_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirming with no car chosen gives a toast and keeps the dialog open; only `close_btn`
		// dismisses it. The waybill stays at "dispatch".
		click(dialog, R.id.confirm_btn_tv);
		assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		click(dialog, R.id.close_btn);
		assertFalse(dialog.isShowing());
		assertEquals("dispatch", ApiServer.store.find("waybills", "id", "w2").get("status").getAsString());

		tab(home, R.id.ll_pickup);
		ListView goods = rows(fragment(home, PickupFragment.class).getView().findViewById(R.id.car_goods_list_view), 15);
		// Removing g2 after the list has loaded means the take request fails; the failure toast
		// shows and no waybill is created.
		ApiServer.store.table("goods").remove(ApiServer.store.find("goods", "id", "g2"));
		click(row(goods, 1), R.id.pickup_btn);
		until(() -> "接单失败".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ApiServer.store.find("waybills", "goodsId", "g2"));
	}

	@Test
	public void theUploadScreenRefusesAMissingRequiredPicture() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		TransportImageInfoUpActivity load = pickupUpload(home, "w3");
		// Submission checks the loading photos first and the invoice second. With either one
		// missing, the screen stays open and the status stays "pickup".
		click(load, R.id.operate_btn);
		assertEquals("请至少上传一张装货照片", ShadowToast.getTextOfLatestToast());
		camera(load, R.id.load_image_iv1);
		click(load, R.id.operate_btn);
		assertEquals("请上传发货单据", ShadowToast.getTextOfLatestToast());
		assertFalse(load.isFinishing());
		assertEquals("pickup", ApiServer.store.find("waybills", "id", "w3").get("status").getAsString());
	}

	/** From the homepage's pickup list, the upload screen of one waybill. */
	private static TransportImageInfoUpActivity pickupUpload(HomeActivity home, String waybillId) throws InterruptedException {
		click(home, R.id.pickup_goods_tv);
		PickupGoodsActivity pickup = open(PickupGoodsActivity.class, home);
		ListView list = list(pickup);
		click(row(list, position(list, waybillId)), R.id.pickup_btn);
		return open(TransportImageInfoUpActivity.class, pickup);
	}

	private static void tapItem(AdapterView<?> list, int position) {
		// Passes a real row view, unlike `pickArea`, for item listeners that read the clicked
		// view; the position doubles as the id.
		list.performItemClick(row(list, position), position, position);
	}

	private static ListView list(Activity screen) {
		return list(screen, R.id.car_goods_list_view);
	}

	/** Waits for a waybill in a goods list and gives its position. */
	private static int position(ListView list, String waybillId) throws InterruptedException {
		// Every item must be a GoodBean; rows are matched on `waybillId`.
		return positionWhere(list, i -> waybillId.equals(((GoodBean) list.getAdapter().getItem(i)).waybillId));
	}

	/** Waits for a row showing the text in the view and gives its position. */
	private static int indexOf(ListView list, int id, String text) throws InterruptedException {
		return positionWhere(list, i -> text.equals(text(row(list, i), id)));
	}

	private static <T extends Activity> T openRow(Activity screen, ListView list, int position, Class<T> type) throws InterruptedException {
		// The item click is expected to start exactly the given screen, and `open` asserts that it
		// does.
		tapItem(list, position);
		return open(type, screen);
	}

	private static Fragment fragment(HomeActivity home, Class<? extends Fragment> type) {
		// The first fragment of the type among those the home screen's fragment manager holds is
		// returned; if none is found the test fails.
		for (Fragment fragment : home.getFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment;
			}
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	/** The list in the pop-up window once it shows. */
	private static ListView popupList(int listId) {
		PopupWindow popup = latestPopup();
		// Null until the pop-up is showing, so that `waitFor` keeps polling.
		return popup == null || !popup.isShowing() ? null : popup.getContentView().findViewById(listId);
	}
}
