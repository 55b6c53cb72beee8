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
		assertEquals("35000.00", fx.trade.data.table("funds").first("120", "10001").get("301"));
	}

	@Test
	public void signingAContractFromTheProductList() throws Exception {
		FundTradeTest.open(fx, trade, 2, "签署资产管理合同");
		assertTrue(fx.waitForText(trade, "集合理财二号"));
		// the statement row (255 = 1) is left out of the list
		assertFalse(TradeFixture.text(trade).contains("理财产品对账单"));
		FundTradeTest.tapRow(fx, trade, 0);
		assertTrue(FundTradeTest.dialogShows(fx, "您已签署该产品的电子合同"));
		FundTradeTest.tapRow(fx, trade, 1);
		assertTrue(fx.driver.runUntil(() -> FundTradeTest.view(trade, R.id.editText4) != null
				&& FundTradeTest.view(trade, R.id.editText4).isShown() && fx.trade.received.contains(1130), 10000));
		assertTrue(TradeFixture.text(trade).contains("权益类，风险等级R4"));
		((EditText) FundTradeTest.view(trade, R.id.editText4)).setText("123456");
		FundTradeTest.view(trade, R.id.button3).performClick();
		// the signing result, then the statement delivery chosen on the form (e-mail) is stored
		assertTrue(FundTradeTest.dialogShows(fx, "对账单修改成功"));
		assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
				.anyMatch(d -> AppDriver.screenText(d.getWindow().getDecorView()).contains("电子合同签署成功")));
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
		assertEquals(1, fx.trade.data.table("w_signs").where(r -> r.get("code").equals("880002") && r.get("type").equals("2")).size());
	}
}
