// Part of the API stand-in: goods sources, the company's waybills and settlements.
package com.melrolor.xtwl.stub;

import static com.melrolor.xtwl.stub.ApiServer.err;
import static com.melrolor.xtwl.stub.ApiServer.ok;
import static com.melrolor.xtwl.stub.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Goods sources (goods), the company's waybills (waybills: taking, dispatching, pickup, arrival, history) and settlement batches (settlements). */
class GoodsApi {

	static void register(Map<String, ApiServer.Endpoint> endpoints) {
		endpoints.put("goods/queryList", p -> {
			List<JsonObject> goods = ApiServer.store.filter("goods", g -> matches(g, p));
			return goods.isEmpty() ? err(-4, "暂无货源") : ok(page(goods, p.get("curPage"), p.get("pageCount")));
		});
		endpoints.put("goods/detail", p -> {
			JsonObject goods = ApiServer.store.find("goods", "id", p.get("goodsId"));
			return goods == null ? err(-1, "货源不存在或已被接单") : ok(goods);
		});
		endpoints.put("goods/doReceipt", p -> {
			JsonObject goods = ApiServer.store.find("goods", "id", p.get("goodsId"));
			if (goods == null || ApiServer.store.find("users", "qualificationId", p.get("qualificationId")) == null) {
				return err(-1, "货源不存在或已被接单");
			}
			ApiServer.store.table("goods").remove(goods);
			JsonObject bill = goods.deepCopy();
			bill.addProperty("goodsId", text(goods, "id"));
			bill.addProperty("qualificationId", p.get("qualificationId"));
			bill.addProperty("status", "dispatch");
			bill.addProperty("createTime", now());
			// what the driver's screens read (DispatchListBean)
			for (String side : new String[] {"load", "unload"}) {
				bill.addProperty(side + "DetailedAddress", text(goods, side + "AreaProvince") + text(goods, side + "AreaCity")
						+ text(goods, side + "AreaDistrict") + text(goods, side + "Address"));
			}
			bill.addProperty("weightUnitChinese", "TNE".equals(text(goods, "weightUnitCode")) ? "吨" : "千克");
			bill.addProperty("volumeUnitChinese", "MTQ".equals(text(goods, "volumeUnitCode")) ? "方" : "升");
			bill.addProperty("vehicleTypeChinese", goods.has("vehicleTypeCodeSn") ? text(goods, "vehicleTypeCodeSn") : "不限");
			bill.addProperty("payStatusChinese", "未付款");
			ApiServer.store.insert("waybills", bill);
			bill.addProperty("waybillNumber", "YD" + text(bill, "id").replaceAll("\\D", ""));
			return ok(null);
		});
		list(endpoints, "waybillInfo/waitDispatch", "dispatch");
		list(endpoints, "waybillInfo/receProcessing", "pickup");
		list(endpoints, "waybillInfo/sendProcessing", "arrive");
		list(endpoints, "waybillInfo/history", "done");
		endpoints.put("vehicle/dispatchList", p -> ok(ApiServer.store.filter("vehicles", car -> text(car, "mainDriverId") != null
				&& text(car, "qualificationId").equals(p.get("qualificationId")))));
		endpoints.put("waybillInfo/dispatchVehicle", p -> {
			JsonObject bill = ApiServer.store.find("waybills", "id", p.get("waybillInfoId"));
			JsonObject car = ApiServer.store.find("vehicles", "id", p.get("vehicleId"));
			JsonObject driver = ApiServer.store.find("drivers", "id", p.get("driverId"));
			if (bill == null || !"dispatch".equals(text(bill, "status"))) {
				return err(-11, "运单已派车");
			}
			String company = text(bill, "qualificationId");
			if (car == null || driver == null || !company.equals(text(car, "qualificationId")) || !company.equals(text(driver, "qualificationId"))) {
				return err(-1, "车辆或司机不属于本公司");
			}
			for (String key : new String[] {"vehicleId", "driverId", "amount", "packingTypeCode", "weight", "weightUnitCode", "volume", "volumeUnitCode", "freight"}) {
				bill.addProperty(key, p.get(key));
			}
			bill.addProperty("status", "pickup");
			bill.addProperty("dispatchId", "dp" + text(bill, "id"));
			bill.addProperty("dispatchNumber", "DP" + text(bill, "id").replaceAll("\\D", ""));
			bill.addProperty("dispatchTime", now());
			return ok(null);
		});
		endpoints.put("waybillInfo/receivingGoods", p -> step(p, "pickup", "arrive", "loadingPhoto", "invoicePhoto", "receivingTime"));
		endpoints.put("waybillInfo/sendProcessing", p -> step(p, "arrive", "done", "unloadingPhoto", "receiptPhoto", "completeTime"));
		endpoints.put("batch/queryList", p -> ok(Store.page(ApiServer.store.filter("settlements", s -> text(s, "qualificationId").equals(p.get("qualificationId"))
				&& (p.get("payStatus") == null || p.get("payStatus").equals(text(s, "payStatus")))), p.get("pageNo"), p.get("pageCount"))));
		endpoints.put("batch/detailList", p -> ok(bills(ApiServer.store.filter("waybills", w -> text(w, "qualificationId").equals(p.get("qualificationId"))
				&& p.get("id").equals(text(w, "batchId"))))));
	}

	/** A waybill list of one status ({path}List) and the detail of a waybill ({path}Details). */
	private static void list(Map<String, ApiServer.Endpoint> endpoints, String path, String status) {
		endpoints.put(path + "List", p -> ok(page(bills(ApiServer.store.filter("waybills", w -> status.equals(text(w, "status"))
				&& text(w, "qualificationId").equals(p.get("qualificationId")))), p.get("pageNo"), p.get("pageCount"))));
		endpoints.put(path + "Details", p -> {
			JsonObject bill = ApiServer.store.find("waybills", "id", p.get("waybillInfoId"));
			if (bill == null) {
				// the waybill is gone: success without data, as the detail screen's loaders expect
				return ok(null);
			}
			JsonObject dispatch = new JsonObject();
			for (String key : new String[] {"dispatchId", "dispatchNumber", "dispatchTime", "receivingTime", "completeTime"}) {
				dispatch.add(key, bill.get(key));
			}
			dispatch.add("loadingPhoto", photos(bill.get("loadingPhoto")));
			dispatch.add("unloadingPhoto", photos(bill.get("unloadingPhoto")));
			dispatch.add("invoicePhoto", photo(bill.get("invoicePhoto")));
			dispatch.add("receiptPhoto", photo(bill.get("receiptPhoto")));
			JsonObject detail = new JsonObject();
			detail.addProperty("waybillId", text(bill, "id"));
			detail.add("goodsInfo", bill);
			detail.add("dispatchTrajectoryVO", dispatch);
			detail.add("waybillNumber", bill.get("waybillNumber"));
			detail.add("createTime", bill.get("createTime"));
			detail.add("carrierPrice", bill.get("carrierPrice"));
			detail.add("goodsTypeSN", bill.get("goodsTypeChinese"));
			detail.add("packingTypeCodeSn", bill.get("packingTypeChinese"));
			return ok(detail);
		});
	}

	/** Pickup or arrival of a dispatch: keeps the photos and the document, moves the waybill on. */
	private static JsonObject step(Map<String, String> p, String from, String to, String photos, String document, String time) {
		JsonObject bill = ApiServer.store.find("waybills", "dispatchId", p.get("dispatchId"));
		if (bill == null || !from.equals(text(bill, "status"))) {
			return err(bill == null ? -1 : -11, bill == null ? "调度单不存在" : "已提交过");
		}
		if (p.get(photos + "s") == null || p.get(document) == null) {
			return err(-1, "请上传照片和单据");
		}
		JsonArray urls = new JsonArray();
		for (JsonElement photo : JsonParser.parseString(p.get(photos + "s")).getAsJsonArray()) {
			urls.add(ApiServer.saveImage(photo.getAsString()));
		}
		bill.add(photos, urls);
		bill.addProperty(document, ApiServer.saveImage(p.get(document)));
		bill.addProperty("status", to);
		bill.addProperty(time, now());
		return ok(null);
	}

	/** The rows keep picture urls; the app reads pictures as {imgUrl}. */
	private static JsonObject photo(JsonElement url) {
		JsonObject photo = new JsonObject();
		photo.add("imgUrl", url);
		return photo;
	}

	private static JsonArray photos(JsonElement urls) {
		JsonArray photos = new JsonArray();
		if (urls != null) {
			urls.getAsJsonArray().forEach(url -> photos.add(photo(url)));
		}
		return photos;
	}

	/** The list rows name a waybill by waybillId. */
	private static List<JsonObject> bills(List<JsonObject> rows) {
		rows.forEach(w -> w.addProperty("waybillId", text(w, "id")));
		return rows;
	}

	private static JsonObject page(List<JsonObject> rows, String pageNo, String pageCount) {
		JsonObject data = new JsonObject();
		data.add("list", Store.page(rows, pageNo, pageCount));
		data.addProperty("totalCount", rows.size());
		return data;
	}

	/** The goods filters as GoodsRequest posts them; an empty filter lets everything through. */
	private static boolean matches(JsonObject goods, Map<String, String> p) {
		String date = p.get("startLoadDate");
		String start = text(goods, "startLoadDate");
		String end = text(goods, "endLoadDate");
		return place(goods, "load", p.get("loadAddress")) && place(goods, "unload", p.get("unloadAddress"))
				&& oneOf(goods, "goodsType", p.get("goodsType")) && oneOf(goods, "vehicleTypeCode", p.get("vehicleTypeCode"))
				&& length(goods, p.get("vehicleMinLength"), 1) && length(goods, p.get("vehicleMaxLength"), -1)
				&& (empty(date) || (start == null || start.compareTo(date) <= 0) && (end == null || date.compareTo(end) <= 0));
	}

	/** An area by name (goods tab) or by its id (conditions page): a province, city or district of the goods. */
	private static boolean place(JsonObject goods, String side, String area) {
		if (empty(area)) {
			return true;
		}
		JsonObject row = ApiServer.store.find("areas", "id", area);
		String name = row == null ? area : text(row, "divisionName");
		return name.equals(text(goods, side + "AreaProvince")) || name.equals(text(goods, side + "AreaCity")) || name.equals(text(goods, side + "AreaDistrict"));
	}

	/** Comma-joined codes; goods without the field (no car type asked) fit any. */
	private static boolean oneOf(JsonObject goods, String field, String codes) {
		return empty(codes) || text(goods, field) == null || Arrays.asList(codes.split(",")).contains(text(goods, field));
	}

	/** The car length the goods ask for (metres) within the posted bound (sign 1: at least, -1: at most). */
	private static boolean length(JsonObject goods, String bound, int sign) {
		String length = text(goods, "vehicleLength");
		return empty(bound) || length == null || sign * Double.compare(Double.parseDouble(length), Double.parseDouble(bound)) >= 0;
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
