// Part of the API stand-in: login, identities, register, SMS codes, passwords, base info, logout, feedback, areas.
package com.melrolor.xtwl.stub;

import static com.melrolor.xtwl.stub.ApiServer.err;
import static com.melrolor.xtwl.stub.ApiServer.ok;
import static com.melrolor.xtwl.stub.Store.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Random;

class AccountApi {

	/** A call of a signed-in identity, with its users row (null when posted by mobile) and its account. */
	interface Call {
		JsonObject handle(Map<String, String> p, JsonObject user, JsonObject account);
	}

	static void register(Map<String, ApiServer.Endpoint> endpoints) {
		endpoints.put("login", p -> {
			JsonObject account = ApiServer.store.find("accounts", "mobile", p.get("account"));
			if (account == null || !text(account, "password").equals(p.get("password"))) {
				return err(-4, "账号或密码错误");
			}
			if ("stopped".equals(text(account, "status"))) {
				return err(11, "账号已停用");
			}
			if ("review".equals(text(account, "status"))) {
				return err(8, "账号正在审核中");
			}
			List<JsonObject> users = ApiServer.store.where("users", "mobile", p.get("account"));
			if (users.isEmpty()) {
				return err(15, "请完善基本信息");
			}
			// The login becomes the current session
			account.addProperty("online", true);
			account.remove("elsewhere");
			return ok(users);
		});
		endpoints.put("sendValidCode", p -> p.get("mobile") == null || !p.get("mobile").matches("1\\d{10}")
				? err(-5, "手机号无效") : sendCode(p.get("mobile")));
		endpoints.put("findPwdValidCode", p -> ApiServer.store.find("accounts", "mobile", p.get("mobile")) == null
				? err(-5, "该手机号未注册") : sendCode(p.get("mobile")));
		endpoints.put("register", p -> {
			if (ApiServer.store.find("accounts", "mobile", p.get("mobile")) != null) {
				return err(11, "该手机号已注册");
			}
			JsonObject wrong = useCode(p.get("mobile"), p.get("verifCode"));
			if (wrong != null) {
				return wrong;
			}
			JsonObject account = new JsonObject();
			account.addProperty("mobile", p.get("mobile"));
			account.addProperty("password", p.get("password"));
			ApiServer.store.table("accounts").add(account);
			return ok(null);
		});
		endpoints.put("findPwd", p -> {
			JsonObject account = ApiServer.store.find("accounts", "mobile", p.get("mobile"));
			if (account == null) {
				return err(-5, "该手机号未注册");
			}
			JsonObject wrong = useCode(p.get("mobile"), p.get("valicode"));
			if (wrong != null) {
				return wrong;
			}
			account.addProperty("password", p.get("password"));
			return ok(null);
		});
		// Base info: a new qualification (AuthenBean's fields) and its company identity
		endpoints.put("baseInfo", p -> {
			if (ApiServer.store.find("accounts", "mobile", p.get("mobile")) == null) {
				return err(-5, "该手机号未注册");
			}
			String ownerName = "1".equals(p.get("ownerNature")) ? p.get("legalName") : p.get("ownerName");
			JsonObject q = new JsonObject();
			for (Map.Entry<String, String> e : p.entrySet()) {
				if (!e.getKey().endsWith("Image")) {
					q.addProperty(e.getKey(), e.getValue());
				}
			}
			q.addProperty("ownerName", ownerName);
			q.addProperty("gkCidFrontImageUrl", ApiServer.saveImage(p.get("legalCidImage")));
			q.addProperty("businessLicenseImageUrl", ApiServer.saveImage(p.get("businessLicenseImage")));
			q.addProperty("transportLicenseImageUrl", ApiServer.saveImage(p.get("transportLicenseImage")));
			String qualificationId = text(ApiServer.store.insert("qualifications", q), "id");
			q.addProperty("qualificationId", qualificationId);
			JsonObject user = new JsonObject();
			user.addProperty("type", 1);
			user.addProperty("mobile", p.get("mobile"));
			user.addProperty("ownerName", ownerName);
			user.addProperty("ownerNature", p.get("ownerNature"));
			user.addProperty("qualificationId", qualificationId);
			ApiServer.store.insert("users", user);
			return ok(null);
		});
		endpoints.put("chinaArea/queryList", p -> ok(ApiServer.store.filter("areas",
				a -> text(a, "divisionType").equals(p.get("divisionType"))
						&& ("1".equals(p.get("divisionType")) || text(a, "pid").equals(p.get("pid"))))));
		endpoints.put("driverInfo", signedIn((p, user, account) -> ok(user)));
		endpoints.put("identityList", signedIn((p, user, account) -> {
			JsonObject data = new JsonObject();
			JsonArray names = new JsonArray();
			JsonArray ids = new JsonArray();
			for (JsonObject u : ApiServer.store.where("users", "mobile", p.get("mobile"))) {
				names.add(text(u, "ownerName"));
				ids.add(text(u, "id"));
			}
			data.addProperty("mobile", p.get("mobile"));
			data.add("ownerNameList", names);
			data.add("driverIdList", ids);
			return ok(data);
		}));
		endpoints.put("modifyPwd", signedIn((p, user, account) -> {
			if (!text(account, "password").equals(p.get("password"))) {
				return err(-9, "原密码错误");
			}
			account.addProperty("password", p.get("newPassword"));
			return ok(null);
		}));
		endpoints.put("loginOut", signedIn((p, user, account) -> {
			account.addProperty("online", false);
			return ok(null);
		}));
		endpoints.put("feedBack", signedIn((p, user, account) -> {
			JsonObject feedback = new JsonObject();
			feedback.addProperty("userId", text(user, "id"));
			feedback.addProperty("content", p.get("content"));
			feedback.addProperty("sourceEquipment", p.get("sourceEquipment"));
			ApiServer.store.insert("feedbacks", feedback);
			return ok(null);
		}));
		// Keeps the user's last position
		endpoints.put("uploadLocation", signedIn((p, user, account) -> {
			user.addProperty("lat", p.get("lat"));
			user.addProperty("lng", p.get("lng"));
			user.addProperty("location", p.get("location"));
			return ok(null);
		}));
	}

	/** The identity posted as id (or the account posted as mobile); -13 once the account was signed in elsewhere. */
	private static ApiServer.Endpoint signedIn(Call call) {
		return p -> {
			JsonObject user = ApiServer.store.find("users", "id", p.get("id"));
			JsonObject account = ApiServer.store.find("accounts", "mobile", user == null ? p.get("mobile") : text(user, "mobile"));
			if (account == null) {
				return err(-4, "用户不存在");
			}
			if (account.has("elsewhere")) {
				return err(-13, "账号已在别处登录，请重新登录");
			}
			return call.handle(p, user, account);
		};
	}

	/** A new SMS code for the mobile, kept (with its time) in place of any earlier one. */
	private static JsonObject sendCode(String mobile) {
		ApiServer.store.table("smsCodes").removeIf(c -> mobile.equals(text(c, "mobile")));
		JsonObject code = new JsonObject();
		code.addProperty("mobile", mobile);
		// The code is only stored here, never sent to the phone.
		code.addProperty("code", String.format("%06d", new Random().nextInt(1000000)));
		code.addProperty("time", System.currentTimeMillis());
		ApiServer.store.table("smsCodes").add(code);
		return ok(null);
	}

	/** Uses up the code sent to the mobile; null when it is right, else the error reply. */
	private static JsonObject useCode(String mobile, String code) {
		JsonObject sent = ApiServer.store.find("smsCodes", "mobile", mobile);
		if (sent == null || !text(sent, "code").equals(code)) {
			return err(-8, "验证码不正确");
		}
		ApiServer.store.table("smsCodes").remove(sent);
		// Valid for 15 minutes
		return System.currentTimeMillis() - sent.get("time").getAsLong() > 15 * 60_000 ? err(-12, "验证码已过期") : null;
	}
}
