package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The trade home's fund tab (funds: subscribe, purchase, redeem, cancel, open, queries) against the trade stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FundTradeTest {
	private final TradeFixture fx = new TradeFixture();
	private Activity trade;

	@Before
	public void setUp() throws Exception {
		trade = fx.openTrade(fx.start());
		fx.loginUi(trade, "10001", "123456", false);
		assertTrue(fx.waitForText(trade, "平安银行"));
	}

	@After
	public void tearDown() {
		fx.stop();
	}

	/** Opens a tab of the trade home (0 stocks, 1 funds, 2 products, 3 TTL) and one of its menu items. */
	static void open(TradeFixture fx, Activity trade, int tab, String... menu) {
		int[] tabs = { R.id.tab_btn1, R.id.tab_btn2, R.id.tab_btn3, R.id.tab_btn4 };
		trade.getWindow().getDecorView().findViewById(tabs[tab]).performClick();
		fx.driver.step();
		if (menu.length == 1)
			fx.clickMenu(trade, menu[0]);
		else
			fx.clickMenu(trade, menu[0], menu[1]);
	}

	static View view(Activity trade, int id) {
		return trade.getWindow().getDecorView().findViewById(id);
	}

	/** Waits for a new dialog and returns it. */
	static AlertDialog nextDialog(TradeFixture fx, AlertDialog before) {
		assertTrue("no dialog", fx.driver.runUntil(() -> TradeFixture.dialog() != before && TradeFixture.dialog().isShowing(), 10000));
		return TradeFixture.dialog();
	}

	static String dialogText(AlertDialog d) {
		return AppDriver.screenText(d.getWindow().getDecorView());
	}

	/** Types the code and the amount into the form open and submits it through the confirmation. */
	AlertDialog submit(String code, String amount) {
		assertTrue(fx.driver.runUntil(() -> view(trade, R.id.editText_code) != null && view(trade, R.id.editText_code).isShown(), 10000));
		((EditText) view(trade, R.id.editText_code)).setText(code);
		fx.driver.step();
		((EditText) view(trade, R.id.editText1)).setText(amount);
		AlertDialog before = TradeFixture.dialog();
		view(trade, R.id.button3).performClick();
		AlertDialog confirm = nextDialog(fx, before);
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return nextDialog(fx, confirm);
	}

	Map<String, String> rmb() {
		return fx.trade.data.table("funds").where(r -> r.get("120").equals("10001") && r.get("132").equals("0")).get(0);
	}

	@Test
	public void subscribingAFundInItsPeriodFreezesTheAmount() {
		open(fx, trade, 1, "基金认购");
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(544), 10000));
		AlertDialog result = submit("000011", "2000");
		assertTrue(dialogText(result), dialogText(result).contains("合同号为:F9"));
		assertEquals("93000.00", rmb().get("301"));
	}
}
