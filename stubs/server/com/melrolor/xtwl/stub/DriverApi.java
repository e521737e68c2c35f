// Part of the API stand-in: the driver's dispatches (waybills), own cars and personal info.
package com.melrolor.xtwl.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class DriverApi {

	/** Waybill status of each tab (djh/dsd/ysd) and its statusTypeCode 2/3/4. */
	static final List<String> STATUS = Arrays.asList("pickup", "arrive", "done");
	static final List<String> TABS = Arrays.asList("djh", "dsd", "ysd");

	static void register(Map<String, ApiServer.Endpoint> endpoints) {
		endpoints.put("dispatchCount", p -> {
			JsonArray counts = new JsonArray();
			for (int i = 0; i < 3; i++) {
				JsonObject count = new JsonObject();
				count.addProperty("statusTypeCode", i + 2);
				count.addProperty("count", dispatches(p.get("id"), STATUS.get(i)).size());
				counts.add(count);
			}
			return ApiServer.ok(counts);
		});
		endpoints.put("dispatchList", p -> {
			List<JsonObject> rows = dispatches(p.get("id"), STATUS.get(TABS.indexOf(p.get("dispatchStatus"))));
			JsonArray list = new JsonArray();
			for (JsonElement row : Store.page(rows, p.get("curPage"), p.get("pageCount"))) {
				list.add(view(row.getAsJsonObject()));
			}
			JsonObject data = new JsonObject();
			data.addProperty("count", rows.size());
			data.add("list", list);
			// An empty page answers -4, still with data.count, which the tabs read
			JsonObject reply = list.size() == 0 ? ApiServer.err(-4, "暂无数据") : ApiServer.ok(data);
			reply.add("data", data);
			return reply;
		});
		endpoints.put("dispatchDetail", p -> {
			JsonObject row = dispatch(p);
			if (row == null) {
				return ApiServer.err(-4, "调度单不存在");
			}
			// The loading papers (delivery note) and the signed receipt, with the status values the detail screen reads
			JsonObject voucher = new JsonObject();
			int step = STATUS.indexOf(Store.text(row, "status"));
			voucher.addProperty("voucherStatusInv", step > 0 ? 1 : 0);
			voucher.addProperty("voucherStatusRec", step > 1 ? 2 : 0);
			voucher.add("loadingTime", row.get("receivingTime"));
			voucher.add("unloadingTime", row.get("completeTime"));
			voucher.add("invoicePhoto", photo(row.get("invoicePhoto")));
			voucher.add("receiptPhoto", photo(row.get("receiptPhoto")));
			voucher.add("loadingPhoto", photos(row.get("loadingPhoto")));
			voucher.add("unloadingPhoto", photos(row.get("unloadingPhoto")));
			JsonObject detail = view(row);
			JsonArray vouchers = new JsonArray();
			vouchers.add(voucher);
			detail.add("dispatchVoucherVOs", vouchers);
			return ApiServer.ok(detail);
		});
		endpoints.put("uploadPic", p -> {
			JsonObject row = dispatch(p);
			if (row == null) {
				return ApiServer.err(-4, "调度单不存在");
			}
			boolean load = "1".equals(p.get("uploadFlag"));
			// This step is already past: a repeated upload
			if (!Store.text(row, "status").equals(load ? "pickup" : "arrive")) {
				return ApiServer.err(-11, "已提交过，请勿重复提交");
			}
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			JsonArray urls = new JsonArray();
			for (JsonElement base64 : JsonParser.parseString(p.get(load ? "loadingPhotos" : "unloadingPhotos")).getAsJsonArray()) {
				urls.add(ApiServer.saveImage(base64.getAsString()));
			}
			row.add(load ? "loadingPhoto" : "unloadingPhoto", urls);
			row.addProperty(load ? "invoicePhoto" : "receiptPhoto", ApiServer.saveImage(p.get(load ? "invoicePhoto" : "receiptPhoto")));
			row.addProperty(load ? "receivingTime" : "completeTime", now);
			row.addProperty("status", load ? "arrive" : "done");
			return ApiServer.ok(null);
		});
		endpoints.put("carList", p -> {
			JsonObject data = new JsonObject();
			data.add("list", Store.page(ApiServer.store.where("vehicles", "mainDriverId", p.get("id")), p.get("curPage"), p.get("pageCount")));
			return ApiServer.ok(data.getAsJsonArray("list").size() == 0 ? null : data); // no cars on the page: success without data
		});
		endpoints.put("carDetail", p -> {
			JsonObject car = ApiServer.store.find("vehicles", "id", p.get("vehicleId"));
			return car == null || !p.get("id").equals(Store.text(car, "mainDriverId")) ? ApiServer.err(-4, "车辆不存在") : ApiServer.ok(car);
		});
		endpoints.put("personalInfo", p -> ApiServer.ok(ApiServer.store.find("users", "id", p.get("id"))));
		endpoints.put("editPersonalInfo", p -> {
			JsonObject user = ApiServer.store.find("users", "id", p.get("id"));
			for (String field : new String[] {"realName", "sex", "mobile", "certificateNumber", "certificateTermOfValidity", "driverLicenseIssuingDate"}) {
				if (p.containsKey(field)) {
					user.addProperty(field, p.get(field));
				}
			}
			if (p.containsKey("cidFrontImage")) {
				user.addProperty("cidFrontImgUrl", ApiServer.saveImage(p.get("cidFrontImage")));
			}
			if (p.containsKey("cidBackImage")) {
				user.addProperty("cidBackImgUrl", ApiServer.saveImage(p.get("cidBackImage")));
			}
			return ApiServer.ok(null);
		});
	}

	/** The driver's waybills in one state, the latest dispatch first. */
	static List<JsonObject> dispatches(String driverId, String status) {
		List<JsonObject> rows = ApiServer.store.filter("waybills", w -> status.equals(Store.text(w, "status")) && driverId != null && driverId.equals(Store.text(w, "driverId")));
		rows.sort(Comparator.comparing((JsonObject w) -> String.valueOf(Store.text(w, "dispatchTime"))).reversed());
		return rows;
	}

	/** The driver's waybill of the posted dispatchId, or null. */
	static JsonObject dispatch(Map<String, String> p) {
		JsonObject row = ApiServer.store.find("waybills", "dispatchId", p.get("dispatchId"));
		return row == null || !p.get("id").equals(Store.text(row, "driverId")) ? null : row;
	}

	/** A copy of the row as the driver's screens read it, with its statusTypeCode. */
	static JsonObject view(JsonObject row) {
		JsonObject copy = row.deepCopy();
		copy.addProperty("statusTypeCode", STATUS.indexOf(Store.text(row, "status")) + 2);
		return copy;
	}

	static JsonElement photo(JsonElement url) {
		return url == null ? null : new Gson().toJsonTree(Map.of("imgUrl", url.getAsString()));
	}

	static JsonArray photos(JsonElement urls) {
		JsonArray list = new JsonArray();
		if (urls != null) {
			for (JsonElement url : urls.getAsJsonArray()) {
				list.add(photo(url));
			}
		}
		return list;
	}
}
