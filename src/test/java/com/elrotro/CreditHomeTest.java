/*
 * Logs into account 20001 through the login view's credit tab, then walks several credit pages
 * against fx.trade. Each test waits with runUntil for the function numbers fx.trade records in
 * received and for the expected screen text. It then checks both the screen and fx.trade's data
 * tables. fx and trade are inherited from TradeTabTest.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import stubs.TradeQueryFunctions;

/** The credit home (CreditHomeHolder) after a credit login from the login view's credit tab. */
public class CreditHomeTest extends TradeTabTest {
	@Test
	public void theFinancingContractShowsInItsQueryAndDirectRepaymentPaysItOff() {
		// the contract opened today, inside the query's default range of the last week
		fx.trade.data.table("credit_contracts").first("1106", "RZ20261101").put("3307", TradeQueryFunctions.today());
		fx.loginUi(trade, "20001", "111111", true);
		// The bank name appearing marks the home page as loaded after login.
		assertTrue(fx.waitForText(trade, "招商银行"));
		fx.clickMenu(trade, "查   询", "融资合约查询");
		// Both the request reaching fx.trade and the contract number on screen are awaited, since
		// the reply is drawn after the request arrives.
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(3274) && TradeFixture.text(trade).contains("RZ20261101"), 10000));
		assertTrue(TradeFixture.text(trade).contains("30000.00"));

		fx.clickMenu(trade, "直接还款");
		// what can be repaid: the debt, as the cash covers it
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(110), 10000));
		TextView canRepay = trade.getWindow().getDecorView().findViewById(R.id.textView_return);
		// The repayable amount is polled on the view itself because it fills in only after the
		// reply to 110 arrives.
		assertTrue(fx.driver.runUntil(() -> canRepay.getText().toString().equals("30000.00"), 10000));
		((EditText) trade.getWindow().getDecorView().findViewById(R.id.EditText01)).setText("10000");
		// The click opens the confirmation dialog, and step lets it show before its positive
		// button is clicked.
		trade.getWindow().getDecorView().findViewById(R.id.button_trust).performClick();
		fx.driver.step();
		TradeFixture.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 交易确认
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(202) && TradeFixture.dialog().isShowing()
				&& String.valueOf(shadowOf(TradeFixture.dialog()).getMessage()).contains("合同号"), 10000));
		// 30000.00 owed minus the 10000 repaid leaves 20000.00, which the result dialog reports,
		// while the contract row records repaid as 10000.00.
		assertTrue(shadowOf(TradeFixture.dialog()).getMessage().toString().contains("剩余融资负债20000.00元"));
		assertEquals("10000.00", fx.trade.data.table("credit_contracts").first("1106", "RZ20261101").get("repaid"));
	}

	@Test
	public void marginBuyFromTheCodeListOpensAFinancingContract() {
		fx.loginUi(trade, "20001", "111111", true);
		assertTrue(fx.waitForText(trade, "招商银行"));
		// the credit funds bar: the cash and the collateral's market value
		assertTrue(fx.waitForText(trade, "总资产：336610.00"));
		fx.clickMenu(trade, "融资买入");
		android.view.View root = trade.getWindow().getDecorView();
		assertTrue(fx.driver.runUntil(() -> root.findViewById(R.id.button_list) != null, 10000));
		root.findViewById(R.id.button_list).performClick();
		// the financing-eligible securities with their conversion rates
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(600) && TradeFixture.dialog() != null
				&& TradeFixture.dialog().isShowing(), 10000));
		org.robolectric.shadows.ShadowAlertDialog list = shadowOf(TradeFixture.dialog());
		// The leading and trailing spaces are part of the item text as the list builds it.
		assertEquals(" 601318  中国平安 折算率 0.70 ", list.getItems()[2].toString());
		// Picking the item fills in the code, and step lets the page react before the quote is
		// awaited.
		list.clickOnItem(2);
		fx.driver.step();
		// the quote of the code and the most the credit line allows
		TextView most = root.findViewById(R.id.textView8);
		// Only the leading digits of the maximum are checked.
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(500) && most.getText().toString().startsWith("3400"), 10000));
		((EditText) root.findViewById(R.id.EditText01)).setText("1000");
		root.findViewById(R.id.button_trust).performClick();
		fx.driver.step();
		TradeFixture.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 交易确认
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(202) && TradeFixture.dialog().isShowing()
				&& String.valueOf(shadowOf(TradeFixture.dialog()).getMessage()).contains("合同号"), 10000));
		// The buy's new contract is expected as the table's second row, after the contract already
		// in the data.
		java.util.Map<String, String> contract = fx.trade.data.table("credit_contracts").rows.get(1);
		assertEquals("601318", contract.get("140"));
		assertEquals("48790.00", contract.get("amount"));
	}

	@Test
	public void theEligibleSecuritiesFollowTheTypeSwitch() {
		fx.loginUi(trade, "20001", "111111", true);
		assertTrue(fx.waitForText(trade, "招商银行"));
		fx.clickMenu(trade, "查   询", "标的证券查询");
		// financing first: 600519 is eligible for it but not accepted as collateral
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(3216) && TradeFixture.text(trade).contains("贵州茅台"), 10000));
		// each kind's ratio under its own head: the financing margin ratio, the collateral's conversion rate
		assertTrue(TradeFixture.text(trade).contains("融资保证金比例") && !TradeFixture.text(trade).contains("股票折算率"));
		trade.getWindow().getDecorView().findViewById(R.id.type_button).performClick();
		fx.driver.step();
		shadowOf(TradeFixture.dialog()).clickOnItem(2); // 担保品
		assertTrue(fx.driver.runUntil(() -> TradeFixture.text(trade).contains("万科A"), 10000));
		// Switching the type replaces the list, so the code eligible only for financing is gone.
		assertTrue(!TradeFixture.text(trade).contains("贵州茅台"));
		// The headers must appear in this order, the conversion-rate head directly before the
		// remarks head.
		assertTrue(TradeFixture.text(trade).contains("股票折算率\n备注"));
	}

	@Test
	public void collateralMovesInFromTheLinkedNormalAccount() {
		fx.loginUi(trade, "20001", "111111", true);
		assertTrue(fx.waitForText(trade, "招商银行"));
		fx.clickMenu(trade, "担保证券提交");
		android.view.View root = trade.getWindow().getDecorView();
		// the normal accounts (140 type 5) and their shareholder codes with the seats (1122)
		assertTrue(fx.driver.runUntil(() -> root.findViewById(R.id.spinner_ptzh) != null
				&& TradeFixture.text(trade).contains("10001") && fx.trade.received.contains(1122), 10000));
		android.widget.Spinner ptgd = root.findViewById(R.id.spinner_ptgd);
		ptgd.setSelection(2); // 沪A A100000001
		fx.driver.step();
		// Picking a shareholder code fills in its seat, taken from the 1122 reply.
		assertEquals("54321", ((TextView) root.findViewById(R.id.textView_ptxwcontent)).getText().toString());
		((EditText) root.findViewById(R.id.editText1)).setText("601318");
		TextView most = root.findViewById(R.id.textView_trancecount);
		// Typing the code triggers the 110 query, whose reply sets the transferable count to 300.
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(110) && most.getText().toString().equals("300"), 10000));
		((EditText) root.findViewById(R.id.EditText01)).setText("300");
		root.findViewById(R.id.button_trust).performClick();
		fx.driver.step();
		TradeFixture.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 交易确认
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(202), 10000));
		// The transfer adds a second row to credit_moves, and the 300 shares then show in account
		// 20001's position of 601318 under column 200.
		assertTrue(fx.driver.runUntil(() -> fx.trade.data.table("credit_moves").rows.size() == 2, 10000));
		java.util.Map<String, String> moved = fx.trade.data.table("positions").where(
				r -> r.get("120").equals("20001") && r.get("140").equals("601318")).get(0);
		assertEquals("300", moved.get("200"));
	}

	@Test
	public void anOpenOrderIsCancelledFromTheCancelPage() throws Exception {
		fx.loginUi(trade, "20001", "111111", true);
		assertTrue(fx.waitForText(trade, "招商银行"));
		// a buy below the current price stays open
		com.elrotro.oper.trade.Ask.TrustAskEx buy = new com.elrotro.oper.trade.Ask.TrustAskEx();
		buy.trustType = '0';
		buy.code = "600036";
		buy.count = "1000";
		buy.price = "30.00";
		buy.account = CreditTradeTest.SH;
		// The order is placed directly through the current account's getResponse rather than the
		// UI, so only the cancel page is driven by clicks.
		String orderNo = ((com.elrotro.oper.trade.Response.TrustResponse) com.elrotro.base.CmsAccountManager.getInstance()
				.getCurrAccount().getResponse(buy)).orderId;
		fx.clickMenu(trade, "撤单");
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(506) && TradeFixture.text(trade).contains(orderNo), 10000));
		com.elrotro.view.custom.CmsGridListView grid = TradeFixture.find(trade.getWindow().getDecorView(),
				com.elrotro.view.custom.CmsGridListView.class);
		// CmsGridListView keeps its TableControler in a private field named instance, read here by
		// reflection to tap row 0 as a user would.
		java.lang.reflect.Field table = com.elrotro.view.custom.CmsGridListView.class.getDeclaredField("instance");
		table.setAccessible(true);
		((com.elrotro.view.table.TableControler) table.get(grid)).singleTap(grid, 0); // a tap on the order's row
		fx.driver.step();
		// The confirmation dialog must show the order number after a tab, as in "委托编号:\t" +
		// orderNo.
		assertTrue(String.valueOf(shadowOf(TradeFixture.dialog()).getMessage()).contains("委托编号:\t" + orderNo));
		TradeFixture.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(200), 10000));
		// Column 147 of the order's row, found by 146, must read 已撤 once the cancel has been
		// processed.
		assertTrue(fx.driver.runUntil(() -> "已撤".equals(fx.trade.data.table("orders").first("146", orderNo).get("147")), 10000));
		assertEquals("300000.00", fx.trade.data.table("funds").first("120", "20001").get("301"));
	}
}
