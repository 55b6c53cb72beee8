/*
 * Tests the TTL tab of the trade home in two ways. Some tests go through the pages: signing and
 * opening, stopping, a scheduled withdrawal, a quick withdrawal followed by a bank transfer, and
 * the contract list. Others send asks straight from a logged-in `TradeAccount` to check the
 * server's rules. `opened` seeds the server tables with a signed and opened product. The tests
 * then read the returned row and the `funds` row, via `rmb`, to see what each action changed.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrotro.base.CmsPageManager.CmsSinglePage;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.TTLMode;
import com.elrotro.oper.trade.mode.TradeAccount;
import com.elrotro.page.CmsMenuPage;
import com.elrotro.view.custom.CmsCheckedTextView;
import com.elrotro.view.trade.CmsHolderDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** The trade home's TTL tab (天添利): signing and opening, the scheduled and the quick withdrawal, the contract page. */
public class TtlTradeTest extends LoggedInTradeTest {
	/** The customer signed the TTL contract and opened it with that much money in the product. */
	private Map<String, String> opened(String share) {
		// A `w_signs` row for code `880013` with type `0` marks the contract as signed for
		// `10001`.
		Map<String, String> sign = new LinkedHashMap<>();
		sign.put("120", "10001");
		sign.put("code", "880013");
		sign.put("type", "0");
		fx.trade.data.table("w_signs").add(sign);
		Map<String, String> acc = new LinkedHashMap<>();
		acc.put("120", "10001");
		acc.put("114", "2");
		acc.put("share", share);
		acc.put("5595", "0.00");
		acc.put("3104", "0");
		// Returns the row the server keeps, not a copy: the tests read it after each action to see
		// the server's changes.
		return fx.trade.data.table("ttl_accounts").add(acc);
	}

	private Map<String, String> rmb() {
		// Picks the `10001` row whose `132` is `0`. `get(0)` throws if there is none.
		return fx.trade.data.table("funds").where(r -> r.get("120").equals("10001") && r.get("132").equals("0")).get(0);
	}

	/** Opens the TTL tab, waits while it reads the TTL state, then clicks the menu item. */
	private void open(String menu) {
		// The TTL tab opens with a dialog while it reads the TTL state. The menu is clicked only
		// after that dialog has closed.
		view(R.id.tab_btn4).performClick();
		assertTrue(fx.driver.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
		fx.clickMenu(trade, menu);
	}

	private View view(int id) {
		return FundTradeTest.view(trade, id);
	}

	private void waitShown(int id) {
		assertTrue(fx.driver.runUntil(() -> view(id) != null && view(id).isShown(), 10000));
	}

	/** Waits until the view shows and reads the text. */
	private boolean shows(int id, String text) {
		waitShown(id);
		return fx.driver.runUntil(() -> ((TextView) view(id)).getText().toString().equals(text), 10000);
	}

	/** Clicks the button and confirms the dialog that comes ("交易确认"). */
	private AlertDialog confirm(int button) {
		AlertDialog before = TradeFixture.dialog();
		view(button).performClick();
		// `nextDialog` waits for a dialog other than the one showing before the click, so a stale
		// dialog is not taken for the confirmation.
		AlertDialog confirm = FundTradeTest.nextDialog(fx, before);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return confirm;
	}

	@Test
	public void signingTheContractOpensTtl() {
		open("开通/终止");
		// the licence is unsigned: the contract form comes first, its e-mail from the statement settings
		waitShown(R.id.editText_password);
		// The e-mail field fills in only after its data arrives, so the test polls for a non-empty
		// value.
		assertTrue(fx.driver.runUntil(() -> ((EditText) view(R.id.editText_email)).getText().length() > 0, 10000));
		((EditText) view(R.id.editText_reffer)).setText("A01");
		((EditText) view(R.id.editText_password)).setText("123456");
		view(R.id.button6).performClick();
		assertTrue(FundTradeTest.dialogShows(fx, "您已成功开通天添利保证金理财功能，推介人代码：A01"));
		// signed and opened: the open/stop form replaces the contract form
		assertTrue(shows(R.id.lable_state, "开放申购"));
		assertEquals(1, fx.trade.data.table("w_signs").where(r -> r.get("code").equals("880013")).size());
		// The referrer code typed on the form is stored under `485` in the TTL account row.
		assertEquals("A01", fx.trade.data.table("ttl_accounts").first("120", "10001").get("485"));
	}

	@Test
	public void stoppingGivesTheMoneyInTheProductBack() {
		Map<String, String> acc = opened("30000.00");
		open("开通/终止");
		assertTrue(shows(R.id.lable_state, "开放申购"));
		((Spinner) view(R.id.spinner1)).setSelection(1);
		FundTradeTest.result(fx, confirm(R.id.button1));
		assertTrue(FundTradeTest.dialogText(TradeFixture.dialog()).contains("您已成功终止天添利保证金理财功能"));
		// Stopping sets `114` from `2` to `0` and changes both balance columns of the `funds` row.
		assertEquals("0", acc.get("114"));
		assertEquals("125000.00", rmb().get("301"));
		assertEquals("90000.00", rmb().get("302"));
	}

	@Test
	public void schedulingAWithdrawal() {
		Map<String, String> acc = opened("30000.00");
		open("预约取款");
		assertTrue(shows(R.id.lable_state_mount, "30000.00"));
		((EditText) view(R.id.editText1)).setText("5000");
		((Spinner) view(R.id.spinner1)).setSelection(1);
		AlertDialog result = FundTradeTest.result(fx, confirm(R.id.button1));
		assertTrue(FundTradeTest.dialogText(result).contains("预约取款设置成功"));
		// The 5000 typed is stored as `5000.00` under `5595`, and spinner position 1 puts `2`
		// under `3104`.
		assertEquals("5000.00", acc.get("5595"));
		assertEquals("2", acc.get("3104"));
		// the form shows the new booking
		assertTrue(fx.driver.runUntil(() -> ((TextView) view(R.id.lable_state_date)).getText().toString().equals("2个工作日"), 10000));
	}

	@Test
	public void aQuickWithdrawalSignsTheAgreementMovesTheMoneyAndTransfersItToTheBank() {
		Map<String, String> acc = opened("30000.00");
		open("快速取款");
		assertTrue(shows(R.id.quick_left_money, "30000.00元"));
		assertTrue(fx.waitForText(trade, "工商银行"));
		// the direction tabs: one checked at a time; to the securities account the bank goes
		view(R.id.tab2).performClick();
		// Clicking `tab2` unchecks `tab1` and hides the bank part, so only one direction is
		// checked at a time.
		assertFalse(((CmsCheckedTextView) view(R.id.tab1)).isChedked() || view(R.id.in_bank_dialog).isShown());
		view(R.id.tab1).performClick();
		assertTrue(((CmsCheckedTextView) view(R.id.tab1)).isChedked() && !((CmsCheckedTextView) view(R.id.tab2)).isChedked());
		((EditText) view(R.id.editText1)).setText("2000");
		// the quick-withdrawal agreement is signed first
		view(R.id.button1).performClick();
		assertTrue(FundTradeTest.dialogShows(fx, "协议签署"));
		TradeFixture.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(FundTradeTest.dialogShows(fx, "申请金额:\t\t2000元"));
		AlertDialog confirm = TradeFixture.dialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// withdrawn: the transfer to the main bank asks for the fund password
		assertTrue(fx.driver.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CmsHolderDialog
				&& ShadowDialog.getLatestDialog().isShowing(), 10000));
		// The withdrawal takes 2000 from the product's 30000.00, leaving 28000.00.
		assertEquals("28000.00", acc.get("share"));
		assertEquals("92000.00", rmb().get("302"));
		View transfer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) transfer.findViewById(R.id.editText2)).setText("123456");
		transfer.findViewById(R.id.button1).performClick();
		assertTrue(FundTradeTest.dialogShows(fx, "银证转账申请处理成功，金额为2000元"));
		// The transfer moves the same 2000 from column `302` (92000.00 to 90000.00) to the bank
		// row for the card number.
		assertEquals("90000.00", rmb().get("302"));
		assertEquals("202000.00", fx.trade.data.table("banks").first("1103", "6222000000000001").get("balance"));
	}

	@Test
	public void theContractPageOpensEachDocumentsPage() {
		open("合同查阅");
		assertTrue(fx.waitForText(trade, "《天天利快速取款业务规则》"));
		// Clicking the document title opens the frame's web page. The test then checks the address
		// that page loaded.
		TradeFixture.findText(trade.getWindow().getDecorView(), "《天天利资产管理合同》").performClick();
		fx.driver.step();
		CmsMenuPage frame = (CmsMenuPage) fx.driver.top();
		Activity web = frame.getLocalActivityManager().getActivity(CmsSinglePage.Cms_Page_WebPage.name());
		assertEquals("http://127.0.0.1:8893/ttl/contract.html", InfoPagesTest.webUrl(web));
	}

	@Test
	public void openingWantsTheSignedContractThenTheRiskNoticeRead() throws Exception {
		// the signing form is what the menu leads to (above); the server refuses an open ask as well
		TradeAccount account = (TradeAccount) TradeFixture.login("10002", "654321", false).getAccount();
		account.ttlMode = new TTLMode();
		Ask.TTL.SetAsk open = new Ask.TTL.SetAsk();
		// `operState` 0 asks to open.
		open.operState = 0;
		open.reffer = "";
		assertTrue(account.getResponse(open).getErrMsg().contains("尚未签署天添利资产管理合同"));
		// signing changes the licence the menu reads (the contract form, then the open/stop form)
		Ask.WSignAsk sign = new Ask.WSignAsk();
		sign.code = "880013";
		assertTrue(account.getResponse(sign).isOk());
		assertTrue(account.getResponse(new Ask.TTL.LicAsk()).isOk());
		assertEquals(0, account.ttlMode.riskState);
		// the customer's unread risk notice comes first; once confirmed, the open goes through
		Response.TTL.SetResponse notice = (Response.TTL.SetResponse) account.getResponse(open);
		// A reply of type 4 carries the risk notice and an attachment. Sending that attachment
		// back in a `ConfirmAsk` lets the repeated open return type 0.
		assertEquals(4, notice.type);
		assertTrue(notice.msgBody.contains("您的风险测评已过期"));
		Ask.ConfirmAsk confirm = new Ask.ConfirmAsk();
		confirm.attachment = notice.attachment;
		assertTrue(account.getResponse(confirm).isOk());
		assertEquals(0, ((Response.TTL.SetResponse) account.getResponse(open)).type);
		assertTrue(account.getResponse(new Ask.TTL.ModeAsk()).isOk());
		// After the open succeeds, the state read back by `ModeAsk` is 2.
		assertEquals(2, account.ttlMode.iState);
	}

	@Test
	public void aQuickWithdrawalWantsTheAgreementAndStaysWithinTheDaysLimitAndTheMoneyInTheProduct() throws Exception {
		Map<String, String> acc = opened("60000.00");
		TradeAccount account = (TradeAccount) TradeFixture.login("10001", "123456", false).getAccount();
		account.ttlMode = new TTLMode();
		Ask.TTL.QuickSetAsk quick = new Ask.TTL.QuickSetAsk();
		quick.money = "50";
		assertTrue(account.getResponse(quick).getErrMsg().contains("尚未签署天添利快速取款服务协议"));
		Ask.WSignAsk sign = new Ask.WSignAsk();
		// Code `880017` with `param` `1` signs the quick-withdrawal agreement. Until it is signed,
		// every quick withdrawal is refused.
		sign.code = "880017";
		sign.param = "1";
		assertTrue(account.getResponse(sign).isOk());
		// 50 is below the single-withdrawal minimum.
		assertTrue(account.getResponse(quick).getErrMsg().contains("单笔下限"));
		quick.money = "45000";
		assertTrue(account.getResponse(quick).isOk());
		// the day's limit is 50000: 5000 are left
		quick.money = "5000.01";
		assertTrue(account.getResponse(quick).getErrMsg().contains("本次可转出最大金额5000.00元"));
		// 60000.00 minus the 45000 withdrawn leaves 15000.00. The 5000.01 try changed nothing.
		assertEquals("15000.00", acc.get("share"));
		// less money in the product than that leaves less
		acc.put("share", "1000.00");
		assertTrue(account.getResponse(new Ask.TTL.QuickStateAsk()).isOk());
		// With only 1000.00 in the product, the amount left is 1000.00 even though 5000 of the
		// day's limit remains.
		assertEquals("1000.00", account.ttlMode.quickState.left);
		assertTrue(account.ttlMode.quickState.isSupport());
	}
}
