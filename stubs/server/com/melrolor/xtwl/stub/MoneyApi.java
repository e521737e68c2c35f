// Part of the API stand-in: the company's money — virtual account, deal password, withdrawals, details, bank account and cards.
package com.melrolor.xtwl.stub;

import static com.melrolor.xtwl.stub.ApiServer.err;
import static com.melrolor.xtwl.stub.ApiServer.ok;
import static com.melrolor.xtwl.stub.Store.text;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

class MoneyApi {

	/** The password pages are served here, under the company root. */
	static final String PAGE = "https://www.freight.example:" + ApiServer.PORT + ApiServer.ROOTS[0] + "hfAccountManager/passwordPage?";

	static void register(Map<String, ApiServer.Endpoint> endpoints) {
		// Without an opened account showFlag is not "0", and the app offers to open one
		endpoints.put("hfAccountManager/shipperAccountMoney", p -> {
			JsonObject account = ApiServer.store.find("moneyAccounts", "qualificationId", p.get("qualificationId"));
			if (account == null) {
				account = new JsonObject();
				account.addProperty("showFlag", "1");
			}
			return ok(account);
		});
		endpoints.put("hfAccountManager/openAccountInfo", p -> {
			JsonObject info = new JsonObject();
			info.addProperty("customerRoleName", "承运人");
			info.addProperty("customerRoleCode", "2");
			info.addProperty("customerTypeName", "个人");
			info.addProperty("customerTypeCode", "1");
			info.addProperty("customerCertTypeName", "身份证");
			info.addProperty("customerCertTypeCode", "0");
			info.add("qualificationInfo", ApiServer.store.find("qualifications", "qualificationId", p.get("qualificationId")));
			return ok(info);
		});
		// Opening: the new virtual account has balance 0 and is not activated; the bank pays in a random amount for activation to check
		endpoints.put("hfAccountManager/openAccount", p -> {
			String qualificationId = p.get("qualificationId");
			if (ApiServer.store.find("moneyAccounts", "qualificationId", qualificationId) != null) {
				return err(-4, "该企业已开户");
			}
			JsonObject account = ApiServer.store.insert("moneyAccounts", new JsonObject());
			String no = String.format("62290000%08d", new Random().nextInt(100000000));
			account.addProperty("qualificationId", qualificationId);
			account.addProperty("customerId", "C" + no.substring(8));
			account.addProperty("viracctName", p.get("customerName"));
			account.addProperty("viracctNo", no);
			account.addProperty("cifName", p.get("customerName"));
			account.addProperty("idType", p.get("customerCertType"));
			account.addProperty("idNo", p.get("customerCertNo"));
			account.addProperty("mobilePhone", p.get("customerPhoneNo"));
			account.addProperty("showFlag", "0");
			account.addProperty("isActive", 0);
			account.addProperty("verSeqNo", "V" + no.substring(8));
			account.addProperty("checkAmount", String.format("0.%02d", 1 + new Random().nextInt(99)));
			JsonObject page = new JsonObject();
			page.addProperty("vacctNo", no);
			page.addProperty("availBalance", "0");
			account.add("pageVO", page);
			return ok(null);
		});
		endpoints.put("funds/secondActivate", p -> {
			JsonObject account = ApiServer.store.find("moneyAccounts", "id", p.get("accountManageInfoId"));
			if (account == null || !text(account, "verSeqNo").equals(p.get("verSeqCode"))) {
				return err(-4, "账户不存在");
			}
			if (cents(p.get("checkAmount")) != cents(text(account, "checkAmount"))) {
				return err(-4, "验证金额不正确");
			}
			account.addProperty("isActive", 1);
			return ok(null);
		});
		endpoints.put("hfAccountManager/setPasswordForApp", p -> ApiServer.store.find("moneyAccounts", "customerId", p.get("customerId")) == null
				? err(-4, "账户不存在") : ok(PAGE + "customerId=" + p.get("customerId") + "&setFlag=" + p.get("setFlag")));
		// The bank's password page is only a note here; a WebView loads nothing in the tests
		endpoints.put("hfAccountManager/passwordPage", p -> ok("<html><body>请输入交易密码</body></html>"));
		// Withdrawal: checks the card, customer number and balance, freezes the amount, records the withdrawal awaiting its password and answers the password page's address
		endpoints.put("hfAccountManager/checkPassword", p -> {
			JsonObject account = ApiServer.store.find("moneyAccounts", "viracctNo", p.get("vacctNo"));
			if (account == null || cards(p.get("vacctNo")).stream().noneMatch(c -> text(c, "bankAccountNo").equals(p.get("bankCode")))) {
				return err(-4, "请选择已绑定的银行卡");
			}
			if (!text(account, "customerId").equals(p.get("customerId"))) {
				return err(-4, "客户号与账户不符");
			}
			JsonObject page = account.getAsJsonObject("pageVO");
			long amount = cents(p.get("tradeAmt"));
			long balance = Long.parseLong(text(page, "availBalance"));
			if (amount <= 0 || amount > balance) {
				return err(-4, "可用余额不足");
			}
			page.addProperty("availBalance", String.valueOf(balance - amount));
			JsonObject withdrawal = new JsonObject();
			withdrawal.addProperty("vacctNo", p.get("vacctNo"));
			withdrawal.addProperty("bankAccountNo", p.get("bankCode"));
			withdrawal.addProperty("tradeAmt", String.valueOf(amount));
			withdrawal.addProperty("status", "pending");
			return ok(PAGE + "withdrawalId=" + text(ApiServer.store.insert("withdrawals", withdrawal), "id"));
		});
		// Details from beginDate to endDate (yyyyMMdd, both included), newest first
		endpoints.put("hfAccountManager/queryTransactionDetail", p -> {
			List<JsonObject> rows = ApiServer.store.filter("transactions", r -> text(r, "vacctNo").equals(p.get("vacctNo"))
					&& text(r, "transDate").compareTo(p.getOrDefault("beginDate", "")) >= 0 && text(r, "transDate").compareTo(p.getOrDefault("endDate", "")) <= 0);
			rows.sort(Comparator.comparing((JsonObject r) -> text(r, "transDate") + text(r, "transTime")).reversed());
			JsonObject content = new JsonObject();
			content.add("vacctTradeList", Store.page(rows, p.get("queryPage"), p.get("showNum")));
			JsonObject data = new JsonObject();
			data.add("bizContent", content);
			return ok(data);
		});
		endpoints.put("bankAccount/detail", p -> ok(ApiServer.store.find("bankAccounts", "qualificationId", p.get("qualificationId"))));
		endpoints.put("bankAccount/doEdit", p -> {
			JsonObject row = ApiServer.store.find("bankAccounts", "id", p.get("id"));
			if (row == null || !text(row, "qualificationId").equals(p.get("qualificationId"))) {
				return err(-4, "银行账户不存在");
			}
			for (String key : new String[] {"accountName", "bankName", "bankCard"}) {
				row.addProperty(key, p.get(key));
			}
			return ok(null);
		});
		endpoints.put("hfAccountManager/queryBankCardList", p -> ok(cards(p.get("vacctNo"))));
		endpoints.put("hfAccountManager/queryBankList", p -> ok(Store.page(ApiServer.store.filter("banks",
				b -> text(b, "bankName").contains(p.getOrDefault("bankname", ""))), p.get("pageNo"), p.get("pageCount"))));
		endpoints.put("hfAccountManager/bindBankCard", p -> {
			String no = p.get("bankAccountNo");
			if (ApiServer.store.find("moneyAccounts", "viracctNo", p.get("vacctNo")) == null) {
				return err(-4, "账户不存在");
			}
			if (!no.matches("\\d{16,19}") || !p.get("bankAccountMobile").matches("1\\d{10}")) {
				return err(-4, "银行卡号或预留手机号不正确");
			}
			if (ApiServer.store.find("bankCards", "bankAccountNo", no) != null) {
				return err(-4, "该银行卡已绑定");
			}
			JsonObject card = new JsonObject();
			for (String key : new String[] {"vacctNo", "bankAccountNo", "bankAccountName", "bankAccountMobile", "bankName", "netBankName", "quickPayBankId"}) {
				card.addProperty(key, p.get(key));
			}
			ApiServer.store.insert("bankCards", card);
			return ok(null);
		});
	}

	private static List<JsonObject> cards(String vacctNo) {
		return ApiServer.store.where("bankCards", "vacctNo", vacctNo);
	}

	/** Yuan as typed ("12.5") to cents. */
	private static long cents(String yuan) {
		return Math.round(Double.parseDouble(yuan) * 100);
	}
}
