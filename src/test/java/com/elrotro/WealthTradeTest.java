/*
 * Tests the wealth-product tab of the logged-in trade home. The tests participate in a product,
 * sign a contract or declaration from the product list, cancel an order, and walk the query pages.
 * `participate` fills the code and amount, confirms, and returns the result dialog. The checks
 * read the tables of the fixture's trade server and the dialogs shown, using the helpers of
 * `FundTradeTest` to open menus, tap rows and wait for dialogs.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;

/** The trade home's wealth-product tab: participating, and signing a product's contract from the product list. */
public class WealthTradeTest extends LoggedInTradeTest {
	private AlertDialog participate(String code, String amount) {
		// The form is filled only after the server has seen call 2208.
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(2208), 10000));
		((EditText) FundTradeTest.view(trade, R.id.editText_code)).setText(code);
		((EditText) FundTradeTest.view(trade, R.id.editText1)).setText(amount);
		AlertDialog before = TradeFixture.dialog();
		FundTradeTest.view(trade, R.id.button3).performClick();
		AlertDialog confirm = FundTradeTest.nextDialog(fx, before);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return FundTradeTest.result(fx, confirm);
	}

	@Test
	public void participatingNeedsTheProductsSignedContract() {
		FundTradeTest.open(fx, trade, 2, "参与理财");
		assertTrue(FundTradeTest.dialogText(participate("880002", "60000")).contains("尚未签署该产品的资产管理合同"));
		// 880001's contract is signed: the amount is frozen from the funds
		assertTrue(FundTradeTest.dialogText(participate("880001", "60000")).contains("合同号为:F9"));
		// Participating with 60000 lowers column `301` of the `funds` row to 35000.00.
		assertEquals("35000.00", fx.trade.data.table("funds").first("120", "10001").get("301"));
	}

	@Test
	public void signingAContractFromTheProductList() throws Exception {
		FundTradeTest.open(fx, trade, 2, "签署资产管理合同");
		assertTrue(fx.waitForText(trade, "集合理财二号"));
		// the statement row (255 = 1) is left out of the list
		assertFalse(TradeFixture.text(trade).contains("理财产品对账单"));
		FundTradeTest.tapRow(fx, trade, 0);
		// Row 0 is a product already signed. Tapping it only shows a dialog saying so.
		assertTrue(FundTradeTest.dialogShows(fx, "您已签署该产品的电子合同"));
		FundTradeTest.tapRow(fx, trade, 1);
		assertTrue(fx.driver.runUntil(() -> FundTradeTest.view(trade, R.id.editText4) != null
				&& FundTradeTest.view(trade, R.id.editText4).isShown() && fx.trade.received.contains(1130), 10000));
		assertTrue(TradeFixture.text(trade).contains("权益类，风险等级R4"));
		((EditText) FundTradeTest.view(trade, R.id.editText4)).setText("123456");
		FundTradeTest.view(trade, R.id.button3).performClick();
		// the signing result, then the statement delivery chosen on the form (e-mail) is stored
		assertTrue(FundTradeTest.dialogShows(fx, "对账单修改成功"));
		// `对账单修改成功` is shown last, so the signing result is looked for among all the dialogs
		// shown, not only the latest.
		assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
				.anyMatch(d -> AppDriver.screenText(d.getWindow().getDecorView()).contains("电子合同签署成功")));
		// The e-mail delivery chosen on the form is stored as `1` under `114` of the
		// `w_checksheets` row.
		assertEquals("1", fx.trade.data.table("w_checksheets").first("120", "10001").get("114"));
		assertEquals(1, fx.trade.data.table("w_signs").where(r -> r.get("code").equals("880002")).size());
	}

	@Test
	public void signingADeclarationFromTheProductList() throws Exception {
		FundTradeTest.open(fx, trade, 2, "签署强制参与声明");
		assertTrue(fx.waitForText(trade, "集合理财二号"));
		FundTradeTest.tapRow(fx, trade, 1);
		assertTrue(fx.driver.runUntil(() -> FundTradeTest.view(trade, R.id.editText1) != null
				&& FundTradeTest.view(trade, R.id.editText1).isShown() && fx.trade.received.contains(158), 10000));
		((EditText) FundTradeTest.view(trade, R.id.editText1)).setText("123456");
		FundTradeTest.view(trade, R.id.button1).performClick();
		assertTrue(FundTradeTest.dialogShows(fx, "强制参与声明签署成功"));
		// The declaration is stored as a `w_signs` row for `880002` with type `2`.
		assertEquals(1, fx.trade.data.table("w_signs").where(r -> r.get("code").equals("880002") && r.get("type").equals("2")).size());
	}

	@Test
	public void cancellingAProductOrderAndEachProductQueryPageShowTheServersRows() throws Exception {
		String today = stubs.TradeQueryFunctions.today();
		// Dates are in `BASIC_ISO_DATE` form (yyyyMMdd), the same form as `today()`.
		String before2 = java.time.LocalDate.now().minusDays(2).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
		// a participation reported today, a quit confirmed two days ago, a plan
		FundTradeTest.addRow(fx, "fund_orders", "10001|w|F900301|" + today + "|100000|W8800001|880001|1|60000.00||0");
		FundTradeTest.addRow(fx, "fund_orders", "10001|w|F900302|" + before2 + "|100000|W8800001|880001|2||1000|2");
		FundTradeTest.addRow(fx, "fund_plans", "10001|w|W8800001|880001|1000|8|" + today + "|" + today + "|0");
		FundTradeTest.open(fx, trade, 2, "理财撤单");
		assertTrue(fx.waitForText(trade, "F900301"));
		AlertDialog before = TradeFixture.dialog();
		// Only the order reported today is offered for cancelling, and it is at row 0.
		FundTradeTest.tapRow(fx, trade, 0);
		AlertDialog confirm = FundTradeTest.nextDialog(fx, before);
		assertTrue(FundTradeTest.dialogText(confirm).contains("产品代码:\t\t880001"));
		assertTrue(FundTradeTest.dialogText(confirm).contains("稳健理财一号"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(FundTradeTest.dialogShows(fx, "您的撤单请求已提交"));
		// Cancelling sets the order's `state` to `1` at the server.
		assertEquals("1", fx.trade.data.table("fund_orders").first("146", "F900301").get("state"));
		String q = "查   询";
		// Each entry holds a button label (empty for the first page), a menu item, a call number
		// and a text that page must show. `已撤` on the day's orders reflects the cancel just made.
		FundTradeTest.showPages(fx, trade, new String[][] { { "", "定额开通查询", "2212", "已开通" }, { q, "份额查询", "2200", "现金分红" },
				{ q, "当日委托", "2206", "已撤" }, { q, "历史委托", "2202", "F900302" }, { q, "成交查询", "2204", "F900302" },
				{ q, "公司查询", "542", "证券理财" }, { q, "账号查询", "2210", "W8800001" }, { q, "代码查询", "2208", "集合理财二号" } });
	}
}
