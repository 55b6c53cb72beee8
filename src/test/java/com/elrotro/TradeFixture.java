package com.elrotro;

import com.elrotro.base.CmsAppInitEx;
import com.elrotro.base.LocalSettings;
import com.elrotro.oper.CMSOper;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.AccountType;
import com.elrotro.page.CmsMenuPage;

import org.robolectric.RuntimeEnvironment;

import java.util.Properties;

import stubs.InitServer;
import stubs.TradeServer;

/** Shared by the trade tests: the init and trade stand-ins, and the app started into its main frame. */
public class TradeFixture {
	public final AppDriver driver = new AppDriver();
	public InitServer initServer;
	public TradeServer trade;

	public CmsMenuPage start() throws Exception {
		Properties config = InitServer.loadConfig("stubs/stubs.properties");
		config.setProperty("AuthFalg", "2");
		initServer = new InitServer(config).start();
		trade = TradeServer.standard().start();
		LocalSettings settings = LocalSettings.getInstance(RuntimeEnvironment.getApplication());
		settings.setRegCert("cert");
		settings.setPhoneNum("13800000000");
		settings.setGuideShowed();
		driver.launch(CmsMenuPage.class);
		if (!driver.runUntil(() -> CmsAppInitEx.getInstance().isCheckReged(), 30000))
			throw new IllegalStateException("the app did not reach the main frame");
		driver.step();
		return (CmsMenuPage) driver.top();
	}

	public void stop() {
		if (trade != null)
			trade.stop();
		if (initServer != null)
			initServer.stop();
	}

	/** The first view of a class in a view tree. */
	public static <T> T find(android.view.View view, Class<T> cls) {
		if (cls.isInstance(view))
			return cls.cast(view);
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				T found = find(((android.view.ViewGroup) view).getChildAt(i), cls);
				if (found != null)
					return found;
			}
		return null;
	}

	/** A login as the login view sends it, answered synchronously. */
	public static Response.LoginResponse login(String account, String password, boolean credit) throws Exception {
		Ask.LoginAsk ask = new Ask.LoginAsk();
		ask.account = account;
		ask.password = password;
		ask.type = AccountType.NKH;
		ask.isCredit = credit;
		ask.authMode = Ask.LoginAsk.AuthMode.None;
		return (Response.LoginResponse) CMSOper.getInstance().getResponse(ask);
	}
}
