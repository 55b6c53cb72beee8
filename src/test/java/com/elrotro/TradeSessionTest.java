package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.elrotro.base.CmsAccountManager;
import com.elrotro.view.trade.CmsTradeLockedView;
import com.elrotro.view.trade.CmsTradeLoginView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The session jobs of the trade page, from the main frame's trade tab against the trade server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradeSessionTest {
	private final TradeFixture fx = new TradeFixture();
	private Activity trade;

	@Before
	public void setUp() throws Exception {
		trade = fx.openTrade(fx.start());
	}

	@After
	public void tearDown() {
		fx.stop();
	}

	private void login(String account, String password, boolean credit, String shows) {
		fx.loginUi(trade, account, password, credit);
		assertTrue(TradeFixture.text(trade), fx.waitForText(trade, shows));
	}

	private void unlockWith(String password) {
		CmsTradeLockedView locked = fx.waitFor(trade, CmsTradeLockedView.class);
		((EditText) locked.findViewById(R.id.editText1)).setText(password);
		locked.findViewById(R.id.button1).performClick();
		fx.driver.step();
	}

	@Test
	public void theTradeViewLocksAfterTheLockTimeAndTheTradePasswordUnlocksIt() {
		login("10001", "123456", false, "平安银行");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16)); // the lock time defaults to 15 minutes
		assertTrue(fx.waitForText(trade, "当前账号［10001］"));
		unlockWith("999999");
		assertTrue(TradeFixture.dialog().isShowing()); // wrong password: try again or leave
		TradeFixture.dialog().dismiss();
		unlockWith("123456");
		assertTrue(fx.driver.runUntil(() -> !TradeFixture.text(trade).contains("当前账号［10001］"), 5000));
		assertTrue(TradeFixture.text(trade).contains("平安银行"));
	}

	@Test
	public void repeatedWrongUnlockPasswordsLogOutAtTheServer() {
		login("10001", "123456", false, "平安银行");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16)); // the lock time defaults to 15 minutes
		AlertDialog last = null;
		for (int i = 0; i < 5; i++) {
			unlockWith("999999");
			last = TradeFixture.dialog();
			last.dismiss();
		}
		last.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 错误次数太多: leave
		fx.waitFor(trade, CmsTradeLoginView.class);
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(116), 5000));
		assertTrue(CmsAccountManager.getInstance().getAccounts().isEmpty());
	}

	@Test
	public void logoutFromTheMenuReachesTheServer() {
		login("10001", "123456", false, "平安银行");
		int connId = CmsAccountManager.getInstance().getCurrAccount().mConnId;
		fx.clickMenu(trade, "退出交易");
		TradeFixture.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		fx.waitFor(trade, CmsTradeLoginView.class);
		assertTrue(fx.driver.runUntil(() -> fx.trade.received.contains(116), 5000));
		assertNull(fx.trade.login(connId));
	}
}
