package com.elrotro;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elrotro.page.CmsMenuPage;
import com.elrotro.page.trade.CmsTradeExActivity;
import com.elrotro.view.trade.CmsTradeLoginView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest {
	private final TradeFixture fx = new TradeFixture();

	@After
	public void tearDown() {
		fx.stop();
	}

	@Test
	public void loginFromTheTradeTabOpensThePositions() throws Exception {
		CmsMenuPage frame = fx.start();
		GridView toolbar = frame.findViewById(R.id.toolbar);
		toolbar.getOnItemClickListener().onItemClick(toolbar, null, 1, 1);
		assertTrue(fx.driver.runUntil(() -> frame.getCurrentActivity() instanceof CmsTradeExActivity, 10000));
		Activity trade = frame.getCurrentActivity();
		assertTrue(fx.driver.runUntil(() -> TradeFixture.find(trade.getWindow().getDecorView(), CmsTradeLoginView.class) != null, 5000));
		CmsTradeLoginView login = TradeFixture.find(trade.getWindow().getDecorView(), CmsTradeLoginView.class);
		((EditText) login.findViewById(R.id.editText_account)).setText("10001");
		((EditText) login.findViewById(R.id.editText3)).setText("123456");
		((EditText) login.findViewById(R.id.editText1)).setText(((TextView) login.findViewById(R.id.textView_check)).getText());
		login.findViewById(R.id.button2).performClick();
		boolean shown = fx.driver.runUntil(() -> AppDriver.screenText(trade.getWindow().getDecorView()).contains("平安银行"), 15000);
		System.out.println(AppDriver.screenText(trade.getWindow().getDecorView()));
		System.out.println(fx.trade.received);
		AppDriver.savePng(frame, "target/i7-trade.png");
		assertTrue(shown);
	}
}
