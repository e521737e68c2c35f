// Part of the API stand-in: the company's fleet — cars, drivers, anchored companies — and its authentication.
package com.melrolor.xtwl.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

class FleetApi {

	/** Names of the codes the app's pop-ups post (vehicleTypeCode, licenseTypeCode, licenseColorCode). */
	private static final String NAMES = "H01普通货车 H02厢式货车 H03封闭货车 H04罐式货车 H05平板货车 H06集装箱货车 H07自卸货车 "
			+ "H08特殊结构货车 H09仓栅式货车 Q00牵引车 G01普通挂车 G02厢式挂车 G03罐式挂车 G04平板挂车 G05集装箱挂车 G06自卸挂车 "
			+ "G07仓栅式挂车 G09专项作业挂车 Z00专项作业车 X91车辆运输车 X92车辆运输车(单排) ";
	private static final String[] PLATES = {"01大型汽车号牌 02小型汽车号牌 99其他号牌 ", "1蓝色 2黄色 3黑色 4白色 9其他 "};

	static void register(Map<String, ApiServer.Endpoint> endpoints) {
		endpoints.put("vehicle/queryList", p -> list("vehicles", p, p.get("curPage")));
		endpoints.put("vehicle/detail", p -> one("vehicles", p.get("vehicleId")));
		endpoints.put("vehicle/doAdd", p -> {
			if (ApiServer.store.find("vehicles", "licenseNumber", p.get("licenseNumber")) != null) {
				return ApiServer.err(-11, "该车牌号已登记");
			}
			return saveCar(ApiServer.store.insert("vehicles", new JsonObject()), p);
		});
		endpoints.put("vehicle/doEdit", p -> {
			JsonObject car = ApiServer.store.find("vehicles", "id", p.get("id"));
			return car == null ? ApiServer.err(-4, "车辆不存在") : saveCar(car, p);
		});
		endpoints.put("vehicle/driverList", p -> {
			String name = p.get("realName");
			List<JsonObject> rows = ApiServer.store.filter("drivers", r -> p.get("qualificationId").equals(Store.text(r, "qualificationId"))
					&& (name == null || Store.text(r, "realName").contains(name)));
			return ApiServer.ok(rows.isEmpty() ? null : rows); // no drivers: success without data
		});
		endpoints.put("vehicle/settingDriver", p -> {
			JsonObject car = ApiServer.store.find("vehicles", "id", p.get("id"));
			JsonObject driver = ApiServer.store.find("drivers", "id", p.get("mainDriverId"));
			if (car == null || driver == null || !Store.text(driver, "qualificationId").equals(Store.text(car, "qualificationId"))) {
				return ApiServer.err(-4, "请选择本公司的车辆和司机");
			}
			car.addProperty("mainDriverId", p.get("mainDriverId"));
			return ApiServer.ok(null);
		});
		endpoints.put("vehicle/anchoredList", p -> {
			String name = p.get("ownerName");
			List<JsonObject> rows = ApiServer.store.filter("anchored", r -> p.get("qualificationId").equals(Store.text(r, "qualificationId"))
					&& (name == null || Store.text(r, "ownerName").contains(name)));
			return rows.isEmpty() ? ApiServer.err(-4, "暂无可挂靠的公司") : ApiServer.ok(rows);
		});
		endpoints.put("vehicle/settingAnchored", p -> {
			JsonObject car = ApiServer.store.find("vehicles", "id", p.get("vehicleId"));
			JsonObject company = ApiServer.store.find("anchored", "id", p.get("id"));
			if (car == null || company == null || p.get("affiliationAgreementImage") == null) {
				return ApiServer.err(-4, "请选择挂靠公司并上传挂靠协议");
			}
			car.addProperty("anchoredId", p.get("id"));
			car.add("anchoredOwnerName", company.get("ownerName"));
			car.add("affiliationAgreementImage", image(p.get("affiliationAgreementImage")));
			return ApiServer.ok(null);
		});
		endpoints.put("driver/queryList", p -> list("drivers", p, p.get("pageNo")));
		endpoints.put("driver/detail", p -> one("drivers", p.get("id")));
		endpoints.put("driver/add", p -> saveDriver(ApiServer.store.insert("drivers", new JsonObject()), p));
		endpoints.put("driver/edit", p -> {
			JsonObject driver = ApiServer.store.find("drivers", "id", p.get("id"));
			return driver == null ? ApiServer.err(-4, "司机不存在") : saveDriver(driver, p);
		});
		endpoints.put("anchored/queryList", p -> list("anchored", p, p.get("curPage")));
		endpoints.put("anchored/detail", p -> one("anchored", p.get("id")));
		endpoints.put("anchored/doAdd", p -> saveCompany(ApiServer.store.insert("anchored", new JsonObject()), p));
		endpoints.put("anchored/doEdit", p -> {
			JsonObject company = ApiServer.store.find("anchored", "id", p.get("id"));
			return company == null ? ApiServer.err(-4, "挂靠企业不存在") : saveCompany(company, p);
		});
		endpoints.put("qualification/detail", p -> {
			JsonObject row = ApiServer.store.find("qualifications", "qualificationId", p.get("qualificationId"));
			return row == null ? ApiServer.err(-4, "暂无认证信息") : ApiServer.ok(row);
		});
	}

	/** A page of the company's rows, newest first, as {list}; an empty page is code -4. */
	private static JsonObject list(String table, Map<String, String> p, String pageNo) {
		List<JsonObject> rows = ApiServer.store.where(table, "qualificationId", p.get("qualificationId"));
		Collections.reverse(rows);
		JsonArray page = Store.page(rows, pageNo, p.get("pageCount"));
		if (page.size() == 0) {
			return ApiServer.err(-4, "暂无数据");
		}
		JsonObject data = new JsonObject();
		data.add("list", page);
		return ApiServer.ok(data);
	}

	private static JsonObject one(String table, String id) {
		JsonObject row = ApiServer.store.find(table, "id", id);
		return row == null ? ApiServer.err(-4, "数据不存在") : ApiServer.ok(row);
	}

	private static JsonObject saveCar(JsonObject car, Map<String, String> p) {
		copy(car, p, "qualificationId", "vehicleUserId", "vehicleTypeCode", "licenseTypeCode", "licenseNumber", "licenseColorCode",
				"vehicleLength", "vehicleWidth", "vehicleHeight", "vehicleQuality", "vehicleFullQuality", "roadTransportCardNumber");
		car.addProperty("vehicleTypeCodeChinese", name(NAMES, p.get("vehicleTypeCode")));
		car.addProperty("licenseTypeChinese", name(PLATES[0], p.get("licenseTypeCode")));
		car.addProperty("licenseColorChinese", name(PLATES[1], p.get("licenseColorCode")));
		picture(car, "drivingLicenseImg", p.get("drivingLicense"));
		picture(car, "operationCertificateImg", p.get("operationCertificate"));
		picture(car, "vehiclePhotoImg", p.get("vehiclePhoto"));
		return ApiServer.ok(null);
	}

	private static JsonObject saveDriver(JsonObject driver, Map<String, String> p) {
		copy(driver, p, "qualificationId", "realName", "cidNumber", "mobile", "sex", "certificateNumber");
		picture(driver, "driveLicenseImage", p.get("driveLicenseImage"));
		picture(driver, "roadTransportLicenseImage", p.get("roadTransportLicenseImage"));
		return ApiServer.ok(null);
	}

	private static JsonObject saveCompany(JsonObject company, Map<String, String> p) {
		copy(company, p, "qualificationId", "ownerName", "businessLicense", "transportLicense", "areaProvince", "areaCity",
				"areaDistrict", "areaCode", "registeredAddress");
		company.addProperty("qualificationName", p.get("ownerName"));
		if (p.get("transportLicenseImage") != null) {
			company.addProperty("transportLicenseImage", ApiServer.saveImage(p.get("transportLicenseImage")));
		}
		return ApiServer.ok(null);
	}

	private static void copy(JsonObject row, Map<String, String> p, String... fields) {
		for (String field : fields) {
			row.addProperty(field, p.get(field));
		}
	}

	/** An uploaded picture, kept both as the model's ImageBean field and its *Url string. */
	private static void picture(JsonObject row, String field, String base64) {
		if (base64 != null) {
			row.add(field, image(base64));
			row.addProperty(field + "Url", row.getAsJsonObject(field).get("imgUrl").getAsString());
		}
	}

	private static JsonObject image(String base64) {
		JsonObject image = new JsonObject();
		image.addProperty("imgUrl", ApiServer.saveImage(base64));
		return image;
	}

	private static String name(String names, String code) {
		int at = names.indexOf(code);
		return code == null || code.isEmpty() || at < 0 ? null : names.substring(at + code.length(), names.indexOf(' ', at));
	}
}
