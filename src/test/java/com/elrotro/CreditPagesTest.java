/*
 * Drives the credit account's pages through the Robolectric UI and checks each result twice: on
 * screen, and in the tables of the stub trade server that fx exposes. setUp logs in before every
 * test, so each test starts from the credit home page. Orders go through order(), which opens a
 * menu page, fills in the code and count, submits, and passes the confirmation to confirm(), then
 * presses back. confirm() may only be called after a click that has raised a confirmation dialog.
 * order() also stores the first bid and ask levels in the shared levels field, and the next order
 * call overwrites them.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import stubs.TradeQueryFunctions;

/** The credit home's order, bank, password and query pages (credit account 20001) against the trade server stand-in. */
public class CreditPagesTest extends TradeTabTest {
	/**
	 * The inherited setUp runs first because the login uses the trade activity and fx that it
	 * prepares; the test then waits for the home page's text to load after the login.
	 */
	@Override
	@Before
	public void setUp() throws Exception {
		super.setUp();
		fx.loginUi(trade, "20001", "111111", true);
		assertTrue(fx.waitForText(trade, "招商银行"));
	}

	/** The shown view of that id (pages opened before keep theirs). */
	private <T extends View> T view(int id) {
		// A page opened earlier can keep a view with the same id in the hierarchy, so a view that
		// exists but is not shown counts as absent; callers poll until the result is non-null.
		T v = TradeFixture.shown(trade, id);
		return v != null && v.isShown() ? v : null;
	}

	/** Confirms the dialog on top; the text of the result dialog that follows (closed). */
	private String confirm() {
		AlertDialog confirm = TradeFixture.dialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The wait needs a dialog other than the confirmation itself, showing and titled 委托结果, so
		// the confirmation still on top cannot satisfy it; after 10000 ms the assert fails.
		assertTrue(fx.driver.runUntil(() -> TradeFixture.dialog() != confirm && TradeFixture.dialog().isShowing()
				&& "委托结果".equals(String.valueOf(shadowOf(TradeFixture.dialog()).getTitle())), 10000));
		// The message is read before the result dialog is closed and the driver stepped, so the
		// caller gets the text and the page is left with no dialog open.
		String text = shadowOf(TradeFixture.dialog()).getMessage().toString();
		TradeFixture.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		fx.driver.step();
		return text;
	}

	/** The first bid and ask levels the last order page showed. */
	private String levels;

	/** Opens an order page of the menu, picks the code from the page's list (or types it), orders the count; the result, back home. */
	private String order(String menu, String code, String count) {
		// The page is ready once its trust button shows. Pages with a list button pick the code
		// from a dialog; the others take it typed.
		fx.clickMenu(trade, menu);
		assertTrue(fx.driver.runUntil(() -> view(R.id.button_trust) != null, 10000));
		if (view(R.id.button_list) == null)
			((EditText) view(R.id.editText1)).setText(code);
		else {
			view(R.id.button_list).performClick();
			assertTrue(fx.driver.runUntil(() -> TradeFixture.dialog().isShowing() && TradeFixture.dialog().getListView() != null, 10000));
			CharSequence[] items = shadowOf(TradeFixture.dialog()).getItems();
			int i = 0;
			// Takes the first item whose text contains the code. If nothing matches, the index
			// runs past the array and throws ArrayIndexOutOfBoundsException.
			while (!items[i].toString().contains(code))
				i++;
			shadowOf(TradeFixture.dialog()).clickOnItem(i);
		}
		assertTrue(fx.driver.runUntil(() -> ((TextView) view(R.id.textView8)).getText().length() > 0, 10000));
		// This wait is not asserted: if the quote stays at 0.00 for 5000 ms, levels records 0.00
		// and only a caller that checks levels notices.
		fx.driver.runUntil(() -> !"0.00".equals(((TextView) view(R.id.textview_1_1)).getText().toString()), 5000);
		// Joined as bid/ask, for example 36.60/36.62 for 600036.
		levels = ((TextView) view(R.id.textview_1_1)).getText() + "/" + ((TextView) view(R.id.textview_1_4)).getText();
		((EditText) view(R.id.EditText01)).setText(count);
		view(R.id.button_trust).performClick();
		fx.driver.step();
		String result = confirm();
		// A back key down and up pair returns to the home, so the next order call starts from the
		// menu again.
		trade.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		trade.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		fx.driver.step();
		return result;
	}

	private Map<String, String> shortContract() {
		// The first credit contract row of kind S; the short sale test reads its qty and repaid
		// fields as its orders go through.
		return fx.trade.data.table("credit_contracts").first("kind", "S");
	}

	@Test
	public void sharesAreBoughtAndSoldWithTheCollateral() {
		assertTrue(order("买入", "600036", "100").contains("合同号"));
		// Both orders deal at 36.61, midway between these two levels.
		assertEquals("36.60/36.62", levels);
		assertTrue(order("卖出", "600036", "200").contains("合同号"));
		// dealt at once at 36.61: the cash pays the buy and takes the sale
		assertEquals("303661.00", fx.trade.data.table("funds").first("120", "20001").get("301"));
		// 1000 shares, plus 100 bought, less 200 sold, leaves 900.
		assertEquals("900", fx.trade.data.table("positions").first("120", "20001").get("200"));
	}

	@Test
	public void theFundDetailShowsTheCreditFundsWithoutTheWithdrawableRow() {
		// Total assets of 336610.00 are the 300000.00 of cash plus 1000 shares of 600036 at 36.61,
		// the 36610.00 checked below as market value.
		assertTrue(fx.waitForText(trade, "总资产：336610.00"));
		// Clicking the fund table opens a detail dialog; one driver step lets it show before it is
		// read.
		view(R.id.fund_table).performClick();
		fx.driver.step();
		View detail = shadowOf(TradeFixture.dialog()).getView();
		assertEquals("资金明细", String.valueOf(shadowOf(TradeFixture.dialog()).getTitle()));
		assertEquals("300000.00", ((TextView) detail.findViewById(R.id.fund_kyzj)).getText().toString());
		assertEquals("36610.00", ((TextView) detail.findViewById(R.id.fund_zxsz)).getText().toString());
		// For the credit account the withdrawable row's layout is GONE, not merely empty.
		assertEquals(View.GONE, detail.findViewById(R.id.fund_kqzj_layout).getVisibility());
	}

	@Test
	public void collateralMovesBackOutToTheNormalAccount() {
		fx.clickMenu(trade, "担保证券提交");
		// The page has loaded once the direction spinner shows and the linked normal account 10001
		// appears.
		assertTrue(fx.driver.runUntil(() -> view(R.id.spinner_direction) != null && TradeFixture.text(trade).contains("10001"), 10000));
		((Spinner) view(R.id.spinner_direction)).setSelection(1); // 划出信用账号
		// The step lets the direction change take effect before the code is typed, so the movable
		// count is computed for moving shares out.
		fx.driver.step();
		((EditText) view(R.id.editText1)).setText("600036");
		// what may leave while the maintenance ratio stays at 300%: all of it, the debt being small
		assertTrue(fx.driver.runUntil(() -> "1000".equals(((TextView) view(R.id.textView_trancecount)).getText().toString()), 10000));
		((EditText) view(R.id.EditText01)).setText("400");
		view(R.id.button_trust).performClick();
		fx.driver.step();
		assertTrue(confirm().contains("合同号"));
		// Moving 400 of the 1000 leaves 600 in the credit account and puts 400 in the normal
		// account 10001.
		assertEquals("600", fx.trade.data.table("positions").first("120", "20001").get("200"));
		// where() finds the normal account's 600036 row; get(0) throws IndexOutOfBoundsException
		// if the move created no such row.
		assertEquals("400", fx.trade.data.table("positions").where(r -> r.get("120").equals("10001") && r.get("140").equals("600036")).get(0).get("200"));
	}

	@Test
	public void aShortSaleIsBoughtBackAndReturnedFromTheHolding() {
		// The short sale of 300 opens a contract with qty 300.
		assertTrue(order("融券卖出", "600036", "300").contains("合同号"));
		assertEquals("300", shortContract().get("qty"));
		// the contract in the buy-to-return list; the shares held in the return-from-holding list
		assertTrue(order("买券还券", "600036", "100").contains("合同号"));
		// Buying back 100 repays 100; returning 200 from the holding then repays the other 200,
		// 300 in all.
		assertEquals("100", shortContract().get("repaid"));
		assertTrue(order("现券还券", "600036", "200").contains("合同号"));
		assertEquals("300", shortContract().get("repaid"));
		// Only the return from the holding takes the account's own shares: 1000 less 200 leaves
		// 800. The 100 bought back went to the loan, not to the holding.
		assertEquals("800", fx.trade.data.table("positions").first("120", "20001").get("200"));
	}

	@Test
	public void sellingToRepayPaysTheFinancingAndOrdersPastTheLimitsAreRefused() {
		assertTrue(order("卖券还款", "600036", "500").contains("合同号"));
		// Selling 500 at 36.61 brings 18305.00, all of which is recorded as repaid on the
		// financing contract.
		assertEquals("18305.00", fx.trade.data.table("credit_contracts").first("1106", "RZ20261101").get("repaid"));
		// The line left is 200000.00 less the 11695.00 still owed (30000.00 less 18305.00), which
		// is 188305.00; 4000 at 48.79 needs 195160.00, so the server refuses.
		assertEquals("您的申请处理失败，原因是:\n超出融资额度,剩余额度188305.00", order("融资买入", "601318", "4000"));
		fx.clickMenu(trade, "直接还款");
		// The direct repayment page shows the 11695.00 still owed once it has loaded.
		assertTrue(fx.driver.runUntil(() -> "11695.00".equals(((TextView) view(R.id.textView_return)).getText().toString()), 10000));
		((EditText) view(R.id.EditText01)).setText("400000");
		view(R.id.button_trust).performClick();
		fx.driver.step();
		// 400000 is more than the 300000.00 of cash, so the server refuses the repayment.
		assertEquals("您的申请处理失败，原因是:\n可用资金不足,可用300000.00", confirm());
	}

	@Test
	public void bankMoneyMovesToTheCreditAccountAndShowsInTheBalanceAndTheTransferQuery() {
		fx.clickMenu(trade, "银证业务", "银证转账");
		// Exactly one bank in the spinner shows that the account's bank list has loaded.
		assertTrue(fx.driver.runUntil(() -> view(R.id.spinner_transfer_bank) != null
				&& ((Spinner) view(R.id.spinner_transfer_bank)).getCount() == 1, 10000));
		((EditText) view(R.id.editText_bank)).setText("666666");
		((EditText) view(R.id.EditText_price)).setText("1000");
		view(R.id.button_transfer_oper).performClick();
		fx.driver.step();
		// The transfer record is read from the last row only after confirm() has shown the result.
		List<Map<String, String>> records = fx.trade.data.table("transfers").rows;
		assertTrue(confirm().startsWith("您的申请处理成功"));
		Map<String, String> record = records.get(records.size() - 1);
		// 300000.00 plus the 1000 moved in gives 301000.00.
		assertEquals("301000.00", fx.trade.data.table("funds").first("120", "20001").get("300"));
		// the funds bar asks again after a transfer
		assertTrue(fx.waitForText(trade, "余额：301000.00"));

		fx.clickMenu(trade, "银证业务", "银行余额明细");
		assertTrue(fx.driver.runUntil(() -> ((Spinner) view(R.id.bank_spinner)).getCount() == 1, 10000));
		((EditText) view(R.id.editText_bank)).setText("666666");
		view(R.id.button_transfer_oper).performClick();
		// Code 904 among the server's received requests shows that the balance query reached it;
		// the shown bank balance must also match.
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(904)
				&& "149000.00".equals(((TextView) view(R.id.TextView_bankRemaining)).getText().toString()), 10000));

		fx.clickMenu(trade, "银证业务", "银证转账查询");
		// The query page has loaded once the transfer's 1106 value appears.
		assertTrue(fx.driver.runUntil(() -> TradeFixture.text(trade).contains(record.get("1106")), 10000));
		// The row's cells must appear one after another in the page text, separated by newlines:
		// the 1106 and 1101 values, 0, then the amount 1000.00. On failure the page text is the
		// assert message.
		assertTrue(TradeFixture.text(trade), TradeFixture.text(trade).contains("转账金额") && TradeFixture.text(trade).contains(record.get("1106") + "\n" + record.get("1101") + "\n0\n1000.00\n"));
	}

	@Test
	public void thePasswordChangesAtTheServerAndTheShareholderListStillLoads() {
		fx.clickMenu(trade, "修改密码");
		assertTrue(fx.waitForText(trade, "确定修改"));
		// The form is found through the parent of the 确定修改 text, and its fields are looked up by
		// id inside that container.
		View root = (View) TradeFixture.findText(trade.getWindow().getDecorView(), "确定修改").getParent();
		((EditText) root.findViewById(R.id.editText3)).setText("111111");
		((EditText) root.findViewById(R.id.editText1)).setText("222222");
		((EditText) root.findViewById(R.id.editText2)).setText("222222");
		root.findViewById(R.id.button1).performClick();
		TradeFixture.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 请确认是否修改交易密码?
		// Code 106 among the received requests shows that the change reached the server, and the
		// success message must be on screen.
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(106) && TradeFixture.dialog().isShowing()
				&& "密码修改成功".equals(String.valueOf(shadowOf(TradeFixture.dialog()).getMessage())), 10000));
		assertEquals("222222", fx.trade.data.table("accounts").first("120", "20001").get("134"));
		// Clearing the received codes makes the next wait prove that the shareholder list asked
		// again with code 1122 after the change.
		fx.trade.received.clear();
		fx.clickMenu(trade, "股东列表查询");
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(1122) && TradeFixture.text(trade).contains("上海A股"), 10000));
		assertTrue(TradeFixture.text(trade).contains("E600000001"));
	}

	@Test
	public void theQueryPagesShowTheOrdersDebtsAndFundsFromTheServer() {
		// A short sale of 100 at 48.79 uses 4879.00 of the line: 200000.00 less the 30000.00 owed
		// less 4879.00 leaves 165121.00, the financing balance page's figure.
		String result = order("融券卖出", "601318", "100");
		// The order number is the trimmed text after the first ':'; without a ':', indexOf gives
		// -1 and the whole text is kept.
		String orderNo = result.substring(result.indexOf(':') + 1).trim();
		// each page's value unlike the page before it
		String[][] pages = { { "当日委托", orderNo }, { "资金查询", "280000.00" }, { "当日成交", orderNo },
				{ "融资余额查询", "165121.00" }, { "历史委托", orderNo }, { "融券余额查询", "4879.00" },
				{ "综合信息查询", "HT20260001" }, { "融券合约查询", "601318" }, { "利息费用查询", "融资 年利率8.35%" } };
		// Each page is opened from the query menu, and the page name is the assert message, so a
		// failure names the page that lacked its value.
		for (String[] page : pages) {
			fx.clickMenu(trade, "查   询", page[0]);
			assertTrue(page[0], fx.waitForText(trade, page[1]));
		}
	}

	@Test
	public void theIpoQuotaAndTheAllotmentsShowFromTheServer() {
		// The lot row of 732100 gets today's date before the page queries it.
		fx.trade.data.table("credit_lots").first("140", "732100").put("3361", TradeQueryFunctions.today());
		fx.clickMenu(trade, "查   询", "新股申购额度");
		// the quota from the market value held in each market: 36610 in Shanghai
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(1340) && TradeFixture.text(trade).contains("上海A股"), 10000));
		// 3000 is the quota the page shows for the Shanghai market.
		assertTrue(TradeFixture.text(trade).contains("3000"));
		fx.clickMenu(trade, "查   询", "配号查询");
		// Code 1116 shows that the allotment query reached the server; the lot number must then
		// appear on screen.
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(1116) && TradeFixture.text(trade).contains("100023451"), 10000));
	}
}
