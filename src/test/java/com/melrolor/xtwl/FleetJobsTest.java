/*
 * Covers the company account's fleet screens end to end: cars, drivers, anchored companies and
 * authentication info, each reached from login through the home or my tab. Screens are driven by
 * their visible labels through tap, which searches the window's view tree for a shown TextView,
 * and by pop-up lists through choose. Results are checked against ApiServer.store records, which
 * fields flattens into space-separated strings. Several tests remove rows or clear store tables to
 * reach the screens' failure and no-data paths, and restore them where later steps still need the
 * data.
 */
package com.melrolor.xtwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrolor.xtwl.activity.AddAnchoreCompanyActivity;
import com.melrolor.xtwl.activity.AddCarActivity;
import com.melrolor.xtwl.activity.AddDriverActivity;
import com.melrolor.xtwl.activity.AnchoreCompanyActivity;
import com.melrolor.xtwl.activity.AnchoreCompanyListActivity;
import com.melrolor.xtwl.activity.AuthenticationInfoActivity;
import com.melrolor.xtwl.activity.CarAnchoreActivity;
import com.melrolor.xtwl.activity.CarInfoDetailActivity;
import com.melrolor.xtwl.activity.CarInfoListActivity;
import com.melrolor.xtwl.activity.DriverListActivity;
import com.melrolor.xtwl.activity.HomeActivity;
import com.melrolor.xtwl.activity.SetAnchoreCompanyActtivity;
import com.melrolor.xtwl.activity.SetDriverActivity;
import com.melrolor.xtwl.stub.ApiServer;
import com.melrolor.xtwl.stub.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The company's cars, drivers, anchored companies and authentication, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class FleetJobsTest extends AppTest {

	@Test
	public void carsArePagedWithRefreshAndAnAddedCarIsListed() throws Exception {
		HomeActivity home = loginFromStart(COMPANY);
		click(home, R.id.car_manage_tv);
		CarInfoListActivity list = open(CarInfoListActivity.class, home);
		// The first page holds 15 cars with the newest first; pull with false loads the next page,
		// adding the one remaining car to make 16.
		ListView cars = rows(list.findViewById(R.id.car_list_view), 15);
		assertEquals("浙B5R014", text(cars, 0, R.id.car_numb_tv));
		pull(list.findViewById(R.id.car_list_view), false);
		rows(list.findViewById(R.id.car_list_view), 16);
		assertEquals("浙A12345", text(cars, 15, R.id.car_numb_tv));

		tap(list, "添加");
		AddCarActivity add = open(AddCarActivity.class, list);
		fillCar(add, "浙A99999");
		cancelKeeps(add, R.id.car_iv);
		// Row 1 of the type pop-up is the box truck type; the stored record below shows the same
		// choice.
		assertEquals("厢式货车", text(add, R.id.car_type_tv));
		tap(add, "保存");
		toast(R.string.add_success);
		assertTrue(add.isFinishing());
		JsonObject car = ApiServer.store.find("vehicles", "licenseNumber", "浙A99999");
		// The record holds the codes and names picked from the three pop-ups, the transport card
		// number typed in, and the company's qualification q1.
		assertEquals("q1 H02 厢式货车 01 1 蓝色 330100099", fields(car, "qualificationId", "vehicleTypeCode", "vehicleTypeCodeChinese",
				"licenseTypeCode", "licenseColorCode", "licenseColorChinese", "roadTransportCardNumber"));
		assertNotNull(car.getAsJsonObject("vehiclePhotoImg").get("imgUrl"));

		// Pull with true reloads from page one, so the new car leads and the list is back to 15
		// rows.
		pull(list.findViewById(R.id.car_list_view), true);
		until(() -> "浙A99999".equals(text(cars, 0, R.id.car_numb_tv)));
		assertEquals(15, cars.getCount());
		// The summary line is built from the typed values: rated 10, full load 20 and length 9.6.
		assertEquals("额定：10吨   满载：20吨   车长：9.6米", text(cars, 0, R.id.car_info_tv));
	}

	@Test
	public void carDetailIsEditedAndGetsItsDriverAndAnchoredCompany() throws Exception {
		CarInfoListActivity list = fromMine(R.id.per_car_info_tv, CarInfoListActivity.class);
		rows(list.findViewById(R.id.car_list_view), 15).performItemClick(null, 0, 0);
		CarInfoDetailActivity detail = open(CarInfoDetailActivity.class, list);
		// Waits for the fetched detail before reading fields; for v17 the full load weight is 36.
		until(() -> "36".equals(text(detail, R.id.car_full_load_weight_et)));
		assertEquals("浙B5R014 设置挂靠 设置司机", text(detail, R.id.car_number_et) + " " + text(detail, R.id.check_reply_on_tv)
				+ " " + text(detail, R.id.check_driver_tv));
		// car is the object held in the store, so the screen's saved edits show up on it without a
		// new lookup.
		JsonObject car = ApiServer.store.find("vehicles", "id", "v17");

		tap(detail, "编辑");
		type(detail, R.id.car_full_load_weight_et, "40");
		choose(detail, R.id.car_type_tv, 4);
		choose(detail, R.id.car_numb_type_tv, 1);
		choose(detail, R.id.car_numb_color_tv, 1);
		gallery(detail, R.id.license_iv);
		cancelKeeps(detail, R.id.license_iv);
		gallery(detail, R.id.transport_iv);
		camera(detail, R.id.car_iv);
		tap(detail, "保存");
		toast(R.string.edit_success);
		assertEquals("40", text(detail, R.id.car_full_load_weight_et));
		// The full load weight was typed as 40, while the quality stays at its stored 18; the
		// type, plate type and colour come from rows 4, 1 and 1 of their pop-ups.
		assertEquals("浙B5R014 40 18 平板货车 02 黄色", fields(car, "licenseNumber", "vehicleFullQuality", "vehicleQuality",
				"vehicleTypeCodeChinese", "licenseTypeCode", "licenseColorChinese"));
		assertNotNull(car.get("drivingLicenseImg"));

		// with no drivers the server answers without data: the picker shows its no-data text
		List<JsonObject> all = new ArrayList<>(ApiServer.store.table("drivers"));
		ApiServer.store.table("drivers").clear();
		tap(detail, "设置司机");
		SetDriverActivity empty = open(SetDriverActivity.class, detail);
		until(() -> empty.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
		// Restored before the next picker opens so it lists the two drivers again.
		ApiServer.store.table("drivers").addAll(all);

		// the main driver, picked in SetDriverActivity, which hands back result code 100
		tap(detail, "设置司机");
		SetDriverActivity set = open(SetDriverActivity.class, detail);
		ListView drivers = rows(set.findViewById(R.id.car_driver_list_view), 2);
		assertEquals("13800000002", text(drivers, 0, R.id.car_driver_phone_tv));
		drivers.performItemClick(null, 0, 0);
		tap(set, "确定");
		toast(R.string.set_driver_success);
		assertEquals(100, shadowOf(set).getResultCode());
		back(detail, set);
		// The label switches to the view-driver text once the detail reloads after the picker
		// returns.
		until(() -> "查看司机".equals(text(detail, R.id.check_driver_tv)));
		assertEquals("d1", Store.text(car, "mainDriverId"));

		// another driver through the driver's screen
		tap(detail, "查看司机");
		AddDriverActivity driver = open(AddDriverActivity.class, detail);
		until(() -> "张建国".equals(text(driver, R.id.driver_name_et)));
		tap(driver, "编辑");
		SetDriverActivity none = open(SetDriverActivity.class, driver);
		// Backing out of the first picker changes nothing; only the second one, with row 1 picked,
		// switches the driver to d2.
		tap(none, "返回");
		back(driver, none);
		tap(driver, "编辑");
		SetDriverActivity other = open(SetDriverActivity.class, driver);
		rows(other.findViewById(R.id.car_driver_list_view), 2).performItemClick(null, 1, 1);
		tap(other, "确定");
		toast(R.string.set_driver_success);
		back(driver, other);
		until(() -> "王强".equals(text(driver, R.id.driver_name_et)));
		tap(driver, "返回");
		back(detail, driver);
		assertEquals("d2", Store.text(car, "mainDriverId"));

		// the anchored company with its agreement picture
		tap(detail, "设置挂靠");
		SetAnchoreCompanyActtivity anchor = open(SetAnchoreCompanyActtivity.class, detail);
		// The picker shows the first anchored company preselected; choosing row 1 switches to the
		// other.
		until(() -> "杭州恒通物流有限公司".equals(text(anchor, R.id.company_name_tv)));
		choose(anchor, R.id.company_name_ll, 1);
		gallery(anchor, R.id.attachment_iv);
		cancelKeeps(anchor, R.id.attachment_iv);
		tap(anchor, "提交");
		toast(R.string.set_success);
		tap(anchor, "返回");
		back(detail, anchor);
		until(() -> "查看挂靠".equals(text(detail, R.id.check_reply_on_tv)));
		// Submitting stores the chosen company's id and owner name on the car.
		assertEquals("a2 宁波远洋运输有限公司", fields(car, "anchoredId", "anchoredOwnerName"));

		// and anchored anew from the company's screen
		tap(detail, "查看挂靠");
		AnchoreCompanyActivity company = open(AnchoreCompanyActivity.class, detail);
		until(() -> "宁波远洋运输有限公司".equals(text(company, R.id.company_name_et)));
		tap(company, "编辑");
		SetAnchoreCompanyActtivity again = open(SetAnchoreCompanyActtivity.class, company);
		// The new picker again shows the first company, so submitting without choosing sets a1.
		until(() -> "杭州恒通物流有限公司".equals(text(again, R.id.company_name_tv)));
		gallery(again, R.id.attachment_iv);
		tap(again, "提交");
		toast(R.string.set_success);
		assertEquals("a1", Store.text(car, "anchoredId"));

		// a car gone from the server: its detail fails and its labels open nothing
		ApiServer.store.table("vehicles").remove(car);
		rows(list.findViewById(R.id.car_list_view), 15).performItemClick(null, 0, 0);
		CarInfoDetailActivity gone = open(CarInfoDetailActivity.class, list);
		toast(R.string.get_failed);
		tap(gone, "设置挂靠");
		tap(gone, "设置司机");
		// Neither label starts a screen because the detail never loaded a car.
		assertNull(shadowOf(gone).getNextStartedActivity());
	}

	@Test
	public void driversAreAddedAndEditedAndTheListShowsIt() throws Exception {
		DriverListActivity list = fromMine(R.id.driver_info_tv, DriverListActivity.class);
		// Two seeded drivers; after the added one and a pull-down the list holds 3 with the new
		// driver first.
		ListView drivers = rows(list.findViewById(R.id.car_anchore_list_view), 2);
		tap(list, "添加");
		AddDriverActivity add = open(AddDriverActivity.class, list);
		type(add, R.id.driver_name_et, "赵六");
		sex(add, R.id.sex_male_tv);
		type(add, R.id.driver_number_et, "13900000009");
		type(add, R.id.driver_id_number_et, "330106199001011111");
		type(add, R.id.driver_qualification_number_et, "330106199001011111");
		gallery(add, R.id.driver_license_iv);
		cancelKeeps(add, R.id.driver_license_iv);
		camera(add, R.id.qualification_iv);
		tap(add, "保存");
		toast(R.string.add_success);
		assertTrue(add.isFinishing());
		JsonObject row = ApiServer.store.find("drivers", "mobile", "13900000009");
		// The male option is stored as sex 1, and the company's qualification q1 is attached.
		assertEquals("赵六 1 q1", fields(row, "realName", "sex", "qualificationId"));
		assertNotNull(Store.text(row, "roadTransportLicenseImageUrl"));

		pull(list.findViewById(R.id.car_anchore_list_view), true);
		rows(list.findViewById(R.id.car_anchore_list_view), 3);
		assertEquals("赵六 13900000009", text(drivers, 0, R.id.driver_name_tv) + " " + text(drivers, 0, R.id.driver_phone_tv));
		drivers.performItemClick(null, 0, 0);
		AddDriverActivity shown = open(AddDriverActivity.class, list);
		until(() -> "赵六".equals(text(shown, R.id.driver_name_et)));
		assertEquals("男", text(shown, R.id.driver_sex_v));

		tap(shown, "编辑");
		type(shown, R.id.driver_number_et, "13900000010");
		sex(shown, R.id.sex_female_tv);
		gallery(shown, R.id.driver_license_iv);
		gallery(shown, R.id.qualification_iv);
		tap(shown, "保存");
		toast(R.string.edit_success);
		// row is the stored driver object, so the edited phone and the female value 2 appear on it
		// directly.
		assertEquals("赵六 13900000010 2", fields(row, "realName", "mobile", "sex"));
		pull(list.findViewById(R.id.car_anchore_list_view), true);
		until(() -> "13900000010".equals(text(drivers, 0, R.id.driver_phone_tv)));

		// Fourteen copies bring the table to 3 + 14 = 17 drivers: a pull-down shows 15, and a
		// pull-up adds the remaining 2.
		for (int i = 0; i < 14; i++) {
			ApiServer.store.insert("drivers", row.deepCopy());
		}
		pull(list.findViewById(R.id.car_anchore_list_view), true);
		rows(list.findViewById(R.id.car_anchore_list_view), 15);
		pull(list.findViewById(R.id.car_anchore_list_view), false);
		rows(list.findViewById(R.id.car_anchore_list_view), 17);

		// a driver the server had no pictures for keeps the picked ones when edited again
		drivers.performItemClick(null, 15, 15);
		AddDriverActivity d2 = open(AddDriverActivity.class, list);
		until(() -> "王强".equals(text(d2, R.id.driver_name_et)));
		tap(d2, "编辑");
		gallery(d2, R.id.driver_license_iv);
		gallery(d2, R.id.qualification_iv);
		tap(d2, "保存");
		toast(R.string.edit_success);
		// Entering edit mode again must keep the very bitmap that was picked, not a newly loaded
		// one.
		Bitmap picked = shown(d2, R.id.driver_license_iv);
		tap(d2, "编辑");
		assertSame(picked, shown(d2, R.id.driver_license_iv));

		// a driver gone from the server: the detail fails and the edit button waits for it
		ApiServer.store.table("drivers").remove(ApiServer.store.find("drivers", "id", "d1"));
		drivers.performItemClick(null, 16, 16);
		AddDriverActivity gone = open(AddDriverActivity.class, list);
		toast(R.string.request_tip);
		tap(gone, "编辑");
		// The edit label is still there, so the tap did not switch the screen into editing.
		assertNotNull(find(gone.getWindow().getDecorView(), "编辑"));
	}

	@Test
	public void anchoredCompaniesAreListedShownEditedAndAdded() throws Exception {
		AnchoreCompanyListActivity list = fromMine(R.id.per_anchore_info_tv, AnchoreCompanyListActivity.class);
		// Two anchored companies, listed newest first.
		ListView companies = rows(list.findViewById(R.id.car_anchore_list_view), 2);
		assertEquals("宁波远洋运输有限公司", text(companies, 0, R.id.company_name_tv));
		ApiServer.store.find("anchored", "id", "a1").remove("transportLicense"); // a company stored without its licence number
		companies.performItemClick(null, 1, 1);
		AnchoreCompanyActivity detail = open(AnchoreCompanyActivity.class, list);
		until(() -> "杭州恒通物流有限公司".equals(text(detail, R.id.company_name_et)));
		assertEquals("浙江省杭州市西湖区文一路8号", text(detail, R.id.company_register_tv));

		tap(detail, "编辑");
		AddAnchoreCompanyActivity edit = open(AddAnchoreCompanyActivity.class, detail);
		type(edit, R.id.company_name_et, "杭州恒通供应链有限公司");
		gallery(edit, R.id.tranport_iv);
		cancelKeeps(edit, R.id.tranport_iv);
		// With the licence number missing, save is refused with add_tips3; once a number is typed,
		// the same save goes through.
		tap(edit, "保存");
		toast(R.string.add_tips3);
		type(edit, R.id.company_tranport_license_et, "330106200001");
		tap(edit, "保存");
		toast(R.string.commit_success_tip);
		back(detail, edit);
		until(() -> "杭州恒通供应链有限公司".equals(text(detail, R.id.company_name_et)));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.transport_license_iv).getVisibility());
		JsonObject a1 = ApiServer.store.find("anchored", "id", "a1");
		// Only the name changed; the business licence and area code stay as stored.
		assertEquals("杭州恒通供应链有限公司 91330106MA27XK0011 x330106", fields(a1, "qualificationName", "businessLicense", "areaCode"));

		tap(list, "添加");
		AddAnchoreCompanyActivity add = open(AddAnchoreCompanyActivity.class, list);
		type(add, R.id.company_name_et, "南京通达物流有限公司");
		type(add, R.id.company_society_code_et, "91320102MA1X000044");
		type(add, R.id.company_tranport_license_et, "320102200004");
		// The province, city and district are chosen in that order, and the label joins them with
		// no separator.
		pickArea(add, R.id.company_register_tv, "江苏省", "南京市", "玄武区");
		assertEquals("江苏省南京市玄武区", text(add, R.id.company_register_tv));
		type(add, R.id.company_register_detail_et, "中山路1号");
		camera(add, R.id.tranport_iv);
		tap(add, "保存");
		toast(R.string.commit_success_tip);
		back(list, add);
		// The added company leads the list, which now holds 3.
		rows(list.findViewById(R.id.car_anchore_list_view), 3);
		assertEquals("南京通达物流有限公司", text(companies, 0, R.id.company_name_tv));
		// The chosen area is stored both as its three parts and as its area code, next to the
		// detail address and the company's qualification q1.
		assertEquals("q1 江苏省 南京市 玄武区 x320102 中山路1号", fields(ApiServer.store.find("anchored", "ownerName", "南京通达物流有限公司"),
				"qualificationId", "areaProvince", "areaCity", "areaDistrict", "areaCode", "registeredAddress"));

		// nothing in the app starts CarAnchoreActivity; opened as the code sets it up, its list is empty
		CarAnchoreActivity carAnchore = Robolectric.buildActivity(CarAnchoreActivity.class).setup().get();
		assertEquals(0, list(carAnchore, R.id.car_anchore_list_view).getCount());
	}

	@Test
	public void authenticationInfoShowsWhatTheServerHolds() throws Exception {
		AuthenticationInfoActivity info = fromMine(R.id.per_authentication_info_tv, AuthenticationInfoActivity.class);
		// Waits for the company name before the rest is read; a company record keeps the person's
		// panel hidden.
		until(() -> "企业名称：顺达物流有限公司".equals(text(info, R.id.company_name_tv)));
		assertEquals(View.GONE, info.findViewById(R.id.per_ll).getVisibility());
		assertEquals("经营性质：企业|所在地址：浙江省杭州市西湖区文三路100号|公司法人：陈顺达|注册资金：500万元|道路运输经营许可证号：330106100001",
				text(info, R.id.company_type_tv) + "|" + text(info, R.id.company_address_tv) + "|" + text(info, R.id.company_legal_person_tv)
						+ "|" + text(info, R.id.company_register_funds_tv) + "|" + text(info, R.id.company_road_transport_license_tv));
	}

	@Test
	public void addCarChecksItsFieldsInOrderAndTheServerRefusesAKnownPlate() throws Exception {
		loginFromStart(COMPANY);
		// Built directly after login, so the session exists without going through the car list.
		AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class).setup().get();
		tap(add, "保存");
		// Each save names the first problem: an empty form, then a plate only, then a full form
		// with the authorized weight cleared.
		toast(R.string.add_tips14);
		type(add, R.id.car_number_et, "浙A12345");
		tap(add, "保存");
		toast(R.string.add_tips15);
		fillCar(add, "浙A12345");
		type(add, R.id.car_authorized_weight_et, "");
		tap(add, "保存");
		toast(R.string.add_tips18);
		type(add, R.id.car_authorized_weight_et, "10");
		tap(add, "保存");
		// With the form complete, the server refuses the plate already on record; the screen stays
		// open and the store still holds one car with that plate.
		toast(R.string.add_failed);
		assertFalse(add.isFinishing());
		assertEquals(1, ApiServer.store.where("vehicles", "licenseNumber", "浙A12345").size());
	}

	@Test
	public void fleetFormsRefuseWhatIsMissingAndTheAuthenticationScreenFollowsTheRecord() throws Exception {
		loginFromStart(COMPANY);
		Intent adding = new Intent(RuntimeEnvironment.getApplication(), AddDriverActivity.class).putExtra("isAdd", true);
		// isAdd opens the driver form in add mode, where a name alone is refused with add_tips8.
		AddDriverActivity driver = Robolectric.buildActivity(AddDriverActivity.class, adding).setup().get();
		type(driver, R.id.driver_name_et, "赵六");
		tap(driver, "保存");
		toast(R.string.add_tips8);
		AddAnchoreCompanyActivity company = Robolectric.buildActivity(AddAnchoreCompanyActivity.class).setup().get();
		tap(company, "保存");
		toast(R.string.add_tips1);
		SetAnchoreCompanyActtivity anchor = Robolectric.buildActivity(SetAnchoreCompanyActtivity.class,
				new Intent().putExtra("carId", "v1")).setup().get();
		tap(anchor, "提交");
		// carId v1 is passed in, and submitting without an agreement picture is refused with that
		// tip.
		until(() -> "请上传挂靠协议图片".equals(ShadowToast.getTextOfLatestToast()));
		ApiServer.store.table("anchored").clear();
		SetAnchoreCompanyActtivity none = Robolectric.buildActivity(SetAnchoreCompanyActtivity.class).setup().get();
		// With no anchored companies, the picker shows its no-data text and hides its content.
		until(() -> none.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.content_ll).getVisibility());

		// a person's record shows the person's panel; with no record the screen's tip shows
		JsonObject record = ApiServer.store.find("qualifications", "qualificationId", "q1");
		// ownerNature 1 turns the record into a person's, so the person's panel is filled instead
		// of the company's.
		record.addProperty("ownerNature", "1");
		AuthenticationInfoActivity person = Robolectric.buildActivity(AuthenticationInfoActivity.class).setup().get();
		until(() -> "姓名：陈顺达".equals(text(person, R.id.per_name_tv)));
		assertEquals("经营性质：自然人", text(person, R.id.per_type_tv));
		ApiServer.store.table("qualifications").clear();
		Robolectric.buildActivity(AuthenticationInfoActivity.class).setup();
		// With the qualifications table empty, the screen only shows its request tip.
		toast(R.string.request_tip);
	}

	/** Fills AddCarActivity's form: the type, plate type and colour from their pop-ups, and the three pictures. */
	private static void fillCar(AddCarActivity add, String plate) throws Exception {
		// Fills every field the save checks, so a test can clear one afterwards to hit a single
		// refusal.
		type(add, R.id.car_number_et, plate);
		choose(add, R.id.car_type_tv, 1);
		choose(add, R.id.car_numb_type_tv, 0);
		choose(add, R.id.car_numb_color_tv, 0);
		type(add, R.id.car_authorized_weight_et, "10");
		type(add, R.id.car_full_load_weight_et, "20");
		type(add, R.id.car_long_et, "9.6");
		type(add, R.id.car_transport_numb_et, "330100099");
		gallery(add, R.id.license_iv);
		camera(add, R.id.transport_iv);
		gallery(add, R.id.car_iv);
	}

	/** Logs in as the company, opens the "my" tab and taps one of its entries. */
	private static <T extends Activity> T fromMine(int entry, Class<T> screen) throws InterruptedException {
		HomeActivity home = loginFromStart(COMPANY);
		click(home, R.id.ll_my_my);
		// Waits for the entry to exist, because the my tab's views may only appear after the click
		// is processed.
		waitFor(() -> home.<View>findViewById(entry)).performClick();
		return open(screen, home);
	}

	/** Taps the visible text (title bar buttons, links) on the screen. */
	private static void tap(Activity a, String label) {
		// Searches from the decor view so title bar buttons are found too; a missing label fails
		// with the label as the message.
		View view = find(a.getWindow().getDecorView(), label);
		assertNotNull(label, view);
		view.performClick();
	}

	private static View find(View view, String label) {
		// isShown checks every ancestor, so labels inside hidden views never match, even though
		// the search still walks into them.
		if (view instanceof TextView && view.isShown() && label.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// Depth-first in child order, returning the first match; a later view with the same label
		// is never reached.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Opens the pop-up list the view shows and taps a row of it. */
	private static void choose(Activity a, int id, int row) {
		click(a, id);
		ListView list = latestPopup().getContentView().findViewById(R.id.selelct_list_view);
		// The row is passed as both position and id, as the other item clicks in these tests do.
		list.performItemClick(null, row, row);
	}

	private static void sex(Activity a, int option) {
		click(a, R.id.driver_sex_v);
		popup(option);
	}

	private static String text(ListView list, int row, int id) {
		return text(row(list, row), id);
	}

	private static String fields(JsonObject row, String... names) {
		StringBuilder text = new StringBuilder();
		for (String name : names) {
			// Puts single spaces between values with none in front; for example, anchoredId and
			// anchoredOwnerName give "a2" followed by the owner name.
			text.append(text.length() == 0 ? "" : " ").append(Store.text(row, name));
		}
		return text.toString();
	}
}
