/*
 * Robolectric tests that drive the account, deposit and withdrawal, amount-detail, activation,
 * bank-account and bank-card screens reached from the home screen's "my" tab, against an
 * in-process ApiServer whose store is both seeded and read back. Each test logs in through myTab
 * and moves on by clicking views and opening the activity that was started. It waits for
 * background loads with until or waitFor, then checks view text, toasts and store rows.
 * openAccount is the shared way into the seeded person's account; pickCard, type, month and
 * clickRight wrap the card pop-up, key-by-key amount input, the date picker and the title bar's
 * right button.
 */
package com.melrolor.xtwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melrolor.xtwl.activity.AccountInfoDetailActivity;
import com.melrolor.xtwl.activity.ActivationActivity;
import com.melrolor.xtwl.activity.AmountDetailListActivity;
import com.melrolor.xtwl.activity.BankAccountActivity;
import com.melrolor.xtwl.activity.BankCardActivity;
import com.melrolor.xtwl.activity.BankCardDetailActivity;
import com.melrolor.xtwl.activity.BankListActivity;
import com.melrolor.xtwl.activity.BindCardActivity;
import com.melrolor.xtwl.activity.CreateAccountActivity;
import com.melrolor.xtwl.activity.HomeActivity;
import com.melrolor.xtwl.activity.MyAccountActivity;
import com.melrolor.xtwl.activity.PutInOrOutActivity;
import com.melrolor.xtwl.activity.SetDealPwdActivity;
import com.melrolor.xtwl.activity.VirtualAccountActivity;
import com.melrolor.xtwl.model.AccountInfoBean;
import com.melrolor.xtwl.stub.ApiServer;
import com.melrolor.xtwl.view.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The company's money screens, from the "my" tab. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest extends AppTest {

	/** A one-person carrier (ownerNature 1, the only kind "my" shows the account entry to) with an open account (seed money.json). */
	static final String PERSON = "13800000070";
	/**
	 * Virtual account number of the seeded account, expected on both the account screen and the
	 * detail screen.
	 */
	static final String VACCT = "6229000000000070";
	/**
	 * Ends in "?" so each test can append its query parameters directly.
	 */
	static final String PAGE = "https://www.freight.example:9090/cft-bms/app/v3/hfAccountManager/passwordPage?";

	@Test
	public void anUnopenedCompanyDeclinesOrOpensItsAccountWhichThenShows() throws Exception {
		// The BOTH login has no opened account, so the account screen raises the opening dialog.
		HomeActivity home = myTab(BOTH);
		MyAccountActivity declined = myAccount(home);
		// Declining finishes the account screen, so a second myAccount call is needed to try the
		// opening path.
		click(openingDialog(), R.id.unopen_btn);
		assertTrue(declined.isFinishing());

		MyAccountActivity account = myAccount(home);
		Dialog dialog = openingDialog();
		click(dialog, R.id.open_btn);
		CreateAccountActivity create = open(CreateAccountActivity.class, account);
		// The form is filled in the background, so the test waits for the name before checking the
		// other prefilled fields.
		until(() -> text(create, R.id.input_name_et).equals("李记运输"));
		assertEquals("330102198505052345", text(create, R.id.id_numb_et));
		assertEquals("13800000003", text(create, R.id.input_phone_et));
		assertEquals("个人", text(create, R.id.account_type_tv));
		click(create, R.id.commit_btn);
		until(() -> create.isFinishing());
		assertEquals(create.getString(R.string.create_account_success), ShadowToast.getTextOfLatestToast());

		// The account screen reloads on return, so the operation area appears and the dialog has
		// closed.
		back(account, create);
		// The virtual account number is made by the server, so the expected text is built from the
		// stored row rather than a constant.
		JsonObject row = ApiServer.store.find("moneyAccounts", "qualificationId", "q3");
		assertEquals("330102198505052345", row.get("idNo").getAsString());
		until(() -> account.findViewById(R.id.operate_ll).isShown());
		assertFalse(dialog.isShowing());
		assertEquals("李记运输", text(account, R.id.account_name_tv));
		assertEquals("虚拟账号：" + row.get("viracctNo").getAsString(), text(account, R.id.account_numb_tv));
		// A newly opened account starts with a zero balance.
		assertEquals("0.00", text(account, R.id.price_tv));
	}

	@Test
	public void theDealPasswordEntriesLoadTheirPageFromTheServer() throws Exception {
		MyAccountActivity account = openAccount();
		// The entries and flags are paired by index, and each entry must send its own setFlag.
		int[] entries = {R.id.set_pwd, R.id.forget_pwd_btn, R.id.modify_pwd_btn};
		String[] flags = {"enterPassword", "forgetPassword", "changePassword"};
		for (int i = 0; i < 3; i++) {
			// The choice dialog closes once an entry is picked, so it is reopened on every pass.
			click(account, R.id.set_pwd_btn);
			Dialog dialog = ShadowDialog.getLatestDialog();
			click(dialog, entries[i]);
			assertFalse(dialog.isShowing());
			SetDealPwdActivity page = open(SetDealPwdActivity.class, account);
			WebView web = page.findViewById(R.id.set_pwd_wv);
			String url = waitFor(() -> shadowOf(web).getLastLoadedUrl());
			assertEquals(PAGE + "customerId=C70&setFlag=" + flags[i], url);
		}
		// Fetching the page without setFlag checks that the server answers it, with the
		// trade-password text.
		String html = new String(new URL(PAGE + "customerId=C70").openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(html.contains("交易密码"));
	}

	@Test
	public void aWithdrawalToAChosenCardLoadsThePasswordPageAndTheAccountReloads() throws Exception {
		MyAccountActivity account = openAccount();
		assertEquals("赵六", text(account, R.id.account_name_tv));
		assertEquals("虚拟账号：" + VACCT, text(account, R.id.account_numb_tv));
		assertEquals("12500.00", text(account, R.id.price_tv));
		click(account, R.id.put_in_btn);
		// This only checks that the deposit button starts the screen; the withdrawal flow opens
		// its own instance below.
		started(PutInOrOutActivity.class, account);

		click(account, R.id.pull_out_btn);
		PutInOrOutActivity out = open(PutInOrOutActivity.class, account);
		pickCard(out, 1);
		assertEquals("中国建设银行", text(out, R.id.input_belong_bank_tv));
		// Key by key, the input filter drops the third decimal, so "100.555" ends as "100.55".
		type(out, "100.555");
		assertEquals("100.55", text(out, R.id.input_numb_et));
		click(out, R.id.confirm_tv);
		WebView web = waitFor(() -> (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.check_pwd_wv));
		JsonObject withdrawal = ApiServer.store.table("withdrawals").get(0);
		assertEquals(PAGE + "withdrawalId=" + withdrawal.get("id").getAsString(), shadowOf(web).getLastLoadedUrl());
		// The amount is stored in cents: 100.55 × 100 = 10055.
		assertEquals("10055", withdrawal.get("tradeAmt").getAsString());
		assertEquals("6217001540000071", withdrawal.get("bankAccountNo").getAsString());
		assertEquals("pending", withdrawal.get("status").getAsString());

		out.finish();
		back(account, out);
		// 12500.00 − 100.55 = 12399.45, so the reloaded balance already counts the pending
		// withdrawal.
		until(() -> text(account, R.id.price_tv).equals("12399.45"));
	}

	@Test
	public void theAmountDetailsArePagedAndFollowTheChosenMonth() throws Exception {
		MyAccountActivity account = openAccount();
		clickRight(account);
		started(AmountDetailListActivity.class, account);
		// The title bar's right button and the detail text both start the detail screen; only the
		// second one is driven.
		click(account, R.id.detail_tv);
		AmountDetailListActivity detail = open(AmountDetailListActivity.class, account);
		PullToRefreshListView view = detail.findViewById(R.id.amount_list_view);
		// The first month shown has no records, so the screen reports that nothing was found.
		toast(R.string.get_null);
		// February's two type-03 records both leave, and March then pages without counting them
		month(detail, 2024, 2);
		rows(view, 1);
		month(detail, 2024, 3);
		assertEquals("2024年03月", text(detail, R.id.date_tv));
		// March's first page holds 15 rows. One pull-up brings it to 20, and the next pull reports
		// there is nothing more.
		ListView list = rows(view, 15);
		View first = row(list, 0);
		assertEquals("入金-杭州货运代理有限公司", text(first, R.id.note_tv));
		assertEquals("2024-03-20 17:30:00", text(first, R.id.date_tv));
		// Incoming money is shown with a leading plus and two decimals.
		assertEquals("+737.50", text(first, R.id.amount_tv));
		pull(view, false);
		rows(view, 20);
		pull(view, false);
		assertEquals("已经没有更多记录", ShadowToast.getTextOfLatestToast());

		month(detail, 2025, 2);
		toast(R.string.get_null);
		// A month with no records empties the adapter instead of keeping March's rows.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void theRandomAmountActivatesTheAccount() throws Exception {
		MyAccountActivity account = openAccount();
		ActivationActivity activation = activation(account);
		// 0.23 activates the account, while 0.32 is refused in
		// activationRefusesAnEmptyOrWrongAmount.
		type(activation, R.id.random_certification_fee_et, "0.23");
		click(activation, R.id.activation_btn);
		until(() -> activation.getString(R.string.activation_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, ApiServer.store.find("moneyAccounts", "id", "ma70").get("isActive").getAsInt());
		activation.finish();
		back(account, activation);
		// After the reload the activation button is hidden, since the row's isActive is now 1.
		until(() -> !account.findViewById(R.id.activation_btn).isShown());
	}

	@Test
	public void theBankAccountIsShownAndEditedFromTheTitleBar() throws Exception {
		// The COMPANY login shows the bank-account entry on the "my" tab.
		HomeActivity home = myTab(COMPANY);
		click(home, R.id.per_bank_account_info_tv);
		BankAccountActivity bank = open(BankAccountActivity.class, home);
		EditText bankName = bank.findViewById(R.id.account_bank_et);
		until(() -> text(bank, R.id.account_name_et).equals("顺达物流有限公司"));
		assertEquals("中国工商银行杭州分行", text(bank, R.id.account_bank_et));
		// The fields stay read-only until the title bar's right button is tapped.
		assertFalse(bankName.isEnabled());

		// The first tap enables editing, empties the field and moves the old value into its hint.
		clickRight(bank);
		assertTrue(bankName.isEnabled());
		assertEquals("", text(bank, R.id.account_bank_et));
		assertEquals("中国工商银行杭州分行", bankName.getHint().toString());
		bankName.setText("中国银行杭州分行");
		// The second tap saves. The test waits until the field is disabled again and shows the new
		// name.
		clickRight(bank);
		until(() -> !bankName.isEnabled() && text(bank, R.id.account_bank_et).equals("中国银行杭州分行"));
		assertEquals("6222021202001234567", text(bank, R.id.account_numb_et));
		// Only the bank name changes in the stored row; the account name stays as it was.
		JsonObject row = ApiServer.store.find("bankAccounts", "id", "ba1");
		assertEquals("中国银行杭州分行", row.get("bankName").getAsString());
		assertEquals("顺达物流有限公司", row.get("accountName").getAsString());
	}

	@Test
	public void theCardsAreListedShownAndABoundCardJoinsThem() throws Exception {
		MyAccountActivity account = openAccount();
		click(account, R.id.add_bankcard_tv);
		BankCardActivity cards = open(BankCardActivity.class, account);
		PullToRefreshListView view = cards.findViewById(R.id.bank_card_list_view);
		// The seeded person has two cards.
		ListView list = rows(view, 2);
		// Card numbers show their first four and last four digits, with eight stars between.
		assertEquals("6222********0070", text(row(list, 0), R.id.bank_card_numb_tv));
		list.performItemClick(null, 0, 0);
		BankCardDetailActivity card = open(BankCardDetailActivity.class, cards);
		assertEquals("中国工商银行", text(card, R.id.card_owner_bank_tv));
		assertEquals("杭州西湖支行", text(card, R.id.card_place_tv));
		// The phone number shows its first three and last four digits.
		assertEquals("138****0070", text(card, R.id.card_owner_phone_tv));

		clickRight(cards);
		BindCardActivity bind = open(BindCardActivity.class, cards);
		type(bind, R.id.input_name_et, "赵六");
		type(bind, R.id.input_card_munb_et, "6228480010000072345");
		click(bind, R.id.input_belong_bank_et);
		BankListActivity banks = open(BankListActivity.class, bind);
		EditText search = banks.findViewById(R.id.inpu_bank_name_et);
		// "银行" matches 18 banks, paged as 15 and then 3.
		search.setText("银行");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		PullToRefreshListView bankView = banks.findViewById(R.id.bank_list_view);
		rows(bankView, 15);
		pull(bankView, false);
		rows(bankView, 18);
		search.setText("农业");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A new search replaces the list, leaving the single matching bank.
		rows(bankView, 1).performItemClick(null, 0, 0);
		back(bind, banks);
		assertEquals("中国农业银行", text(bind, R.id.input_belong_bank_et));
		type(bind, R.id.input_bankcard_place_et, "杭州文二路支行");
		type(bind, R.id.input_pre_phone_et, "13800000070");
		click(bind, R.id.agree_tv);
		click(bind, R.id.commit_btn);
		until(() -> bind.isFinishing());
		assertEquals(bind.getString(R.string.bank_open_success), ShadowToast.getTextOfLatestToast());

		back(cards, bind);
		View bound = row(rows(view, 3), 2);
		assertEquals("中国农业银行", text(bound, R.id.bank_card_name_tv));
		assertEquals("6228********2345", text(bound, R.id.bank_card_numb_tv));
		// The server stores the chosen bank's quickPayBankId with the new card.
		assertEquals("102", ApiServer.store.find("bankCards", "bankAccountNo", "6228480010000072345").get("quickPayBankId").getAsString());
		// With the table emptied, a pull-down refresh must show no rows, so refreshing replaces
		// the list rather than appending to it.
		ApiServer.store.table("bankCards").clear();
		pull(view, true);
		rows(view, 0);
	}

	@Test
	public void theVirtualAccountAndAccountDetailScreensShowWhatTheyAreGiven() throws Exception {
		// Built with no extras, this screen still shows both the open and decline buttons.
		VirtualAccountActivity virtual = Robolectric.buildActivity(VirtualAccountActivity.class).setup().get();
		assertTrue(virtual.findViewById(R.id.open_btn).isShown());
		assertTrue(virtual.findViewById(R.id.unopen_btn).isShown());

		// The bean is built from the seeded row, so the detail screen gets the same fields through
		// the "data" extra.
		AccountInfoBean bean = new Gson().fromJson(ApiServer.store.find("moneyAccounts", "id", "ma70"), AccountInfoBean.class);
		AccountInfoDetailActivity detail = build(AccountInfoDetailActivity.class, new Intent().putExtra("data", bean));
		assertEquals("赵六", text(detail, R.id.card_owner_tv));
		assertEquals(VACCT, text(detail, R.id.vir_card_numb_tv));
		assertEquals("6222021202000070", text(detail, R.id.card_numb_tv));
		assertEquals("中国工商银行", text(detail, R.id.card_bank_tv));
		assertEquals("13800000070", text(detail, R.id.card_phone_tv));
	}

	@Test
	public void aWithdrawalNeedsACardAnAmountAndEnoughBalance() throws Exception {
		MyAccountActivity account = openAccount();
		click(account, R.id.pull_out_btn);
		PutInOrOutActivity out = open(PutInOrOutActivity.class, account);
		// No card is chosen yet, so the screen refuses with redraw_tip2 before calling the server.
		type(out, "50");
		click(out, R.id.confirm_tv);
		assertEquals(out.getString(R.string.redraw_tip2), ShadowToast.getTextOfLatestToast());
		pickCard(out, 0);
		// A card is chosen but the amount is empty, which gives redraw_tip1.
		type(out, R.id.input_numb_et, "");
		click(out, R.id.confirm_tv);
		assertEquals(out.getString(R.string.redraw_tip1), ShadowToast.getTextOfLatestToast());
		// 20000 is more than the 12500.00 balance, and the server refuses with its own message.
		type(out, "20000");
		click(out, R.id.confirm_tv);
		until(() -> "可用余额不足".equals(ShadowToast.getTextOfLatestToast()));
		click(account, R.id.put_in_btn);
		PutInOrOutActivity in = open(PutInOrOutActivity.class, account);
		pickCard(in, 0);
		type(in, "50");
		click(in, R.id.confirm_tv);
		// The deposit is refused by the server with a customer-mismatch message.
		until(() -> "客户号与账户不符".equals(ShadowToast.getTextOfLatestToast()));
		// None of the refused attempts left a withdrawal row.
		assertTrue(ApiServer.store.table("withdrawals").isEmpty());
	}

	@Test
	public void activationRefusesAnEmptyOrWrongAmount() throws Exception {
		ActivationActivity activation = activation(openAccount());
		// An empty amount is refused on the screen with activation_tip1.
		click(activation, R.id.activation_btn);
		assertEquals(activation.getString(R.string.activation_tip1), ShadowToast.getTextOfLatestToast());
		type(activation, R.id.random_certification_fee_et, "0.32");
		click(activation, R.id.activation_btn);
		until(() -> activation.getString(R.string.activation_failed).equals(ShadowToast.getTextOfLatestToast()));
		// A wrong amount leaves the account inactive.
		assertEquals(0, ApiServer.store.find("moneyAccounts", "id", "ma70").get("isActive").getAsInt());
	}

	/** Logs in and opens the "my" tab. */
	private static HomeActivity myTab(String mobile) throws InterruptedException {
		HomeActivity home = loginFromStart(mobile);
		click(home, R.id.ll_my_my);
		// The tab's views load after the click, so the test waits for the account entry to exist.
		waitFor(() -> home.findViewById(R.id.per_my_account_tv));
		return home;
	}

	/** "my" tab -> my account. */
	private static MyAccountActivity myAccount(HomeActivity home) throws InterruptedException {
		View entry = home.findViewById(R.id.per_my_account_tv);
		// For the other logins the entry exists but is hidden, so visibility is checked before
		// clicking.
		assertTrue(entry.isShown());
		entry.performClick();
		return open(MyAccountActivity.class, home);
	}

	/** The open account of {@link #PERSON}, once it shows. */
	private static MyAccountActivity openAccount() throws InterruptedException {
		MyAccountActivity account = myAccount(myTab(PERSON));
		// The operation area shows only once the account has loaded as opened.
		until(() -> account.findViewById(R.id.operate_ll).isShown());
		return account;
	}

	private static Dialog openingDialog() throws InterruptedException {
		// Yields null until the latest dialog is the one with the open button, so dialogs shown
		// earlier are skipped.
		return waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.open_btn) != null ? ShadowDialog.getLatestDialog() : null);
	}

	private static ActivationActivity activation(MyAccountActivity account) throws InterruptedException {
		// Returns the activation screen that this click starts.
		click(account, R.id.activation_btn);
		return open(ActivationActivity.class, account);
	}

	/** Picks the year and month in the details' date pop-up. */
	private static void month(AmountDetailListActivity detail, int year, int month) {
		click(detail, R.id.date_tv);
		// The date pop-up is the latest pop-up after tapping the date text.
		View pop = latestPopup().getContentView();
		((NumberPicker) pop.findViewById(R.id.wv_birth_year)).setValue(year);
		((NumberPicker) pop.findViewById(R.id.wv_birth_month)).setValue(month);
		// Only the confirm button applies the picked year and month and reloads the list.
		click(pop, R.id.btn_myinfo_sure);
	}

	/** Taps the bank field until the cards have come and picks one from this screen's pop-up. */
	private static void pickCard(PutInOrOutActivity out, int position) throws InterruptedException {
		// The cards load in the background, so the bank field is tapped again on each try until a
		// pop-up appears.
		PopupWindow pop = waitFor(() -> {
			click(out, R.id.input_belong_bank_tv);
			PopupWindow latest = latestPopup();
			// Checking the context rejects pop-ups that belong to other screens.
			return latest != null && latest.getContentView().getContext() == out ? latest : null;
		});
		((ListView) pop.getContentView().findViewById(R.id.selelct_list_view)).performItemClick(null, position, position);
	}

	/** Types key by key, so the amount's input filter sees each one. */
	private static void type(Activity screen, String keys) {
		// Always targets the amount field of the given screen.
		EditText amount = screen.findViewById(R.id.input_numb_et);
		for (char key : keys.toCharArray()) {
			// Appending one character at a time runs the input filter on each key, which setText
			// would bypass.
			amount.append(String.valueOf(key));
		}
	}

	/**
	 * The title bar's third child is its right-hand button.
	 */
	private static void clickRight(Activity screen) {
		((ViewGroup) screen.findViewById(R.id.titlebar)).getChildAt(2).performClick();
	}
}
