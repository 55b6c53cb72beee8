package com.elrotro;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elrotro.base.CmsAppInitEx;
import com.elrotro.base.LocalSettings;
import com.elrotro.page.CmsMenuPage;
import com.elrotro.pushmessage.CMSPushCenter;
import com.socket.client.ClientSerivce;
import com.socket.client.UserEntity;

import org.robolectric.RuntimeEnvironment;

import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubs.InitServer;
import stubs.PushServer;

/** The push tests' fixture: the init and push stand-ins; AppDriver runs the push service. */
public class PushFixture {
	public static final String PHONE = "13800000000";
	public final AppDriver driver = new AppDriver();
	public final Application app = RuntimeEnvironment.getApplication();
	public final PushServer server;
	private final InitServer initServer;
	private final Properties config;

	public PushFixture() throws Exception {
		UserEntity.userEntity = null;
		config = InitServer.loadConfig("stubs/stubs.properties");
		config.setProperty("AuthFalg", "2");
		initServer = new InitServer(config).start();
		server = new PushServer(config).start();
		// a phone that ran before keeps the push address the init server gave it
		UserEntity stored = new UserEntity().setContext(app);
		stored.setAddrIp("127.0.0.1");
		stored.setAddrPort(String.valueOf(PushServer.port(config)));
		stored.sharePrefenceSave();
	}

	public ClientSerivce service() {
		return driver.service(ClientSerivce.class);
	}

	public boolean runUntil(BooleanSupplier condition, long millis) {
		return driver.runUntil(condition, millis);
	}

	public PushServer.User user() {
		return server.findUser(PHONE);
	}

	/** A registered phone started into the main frame, as StartTest does. */
	public CmsMenuPage startMainFrame() {
		LocalSettings settings = LocalSettings.getInstance(app);
		settings.setRegCert("cert");
		settings.setPhoneNum(PHONE);
		settings.setGuideShowed();
		driver.launch(CmsMenuPage.class);
		assertTrue(runUntil(() -> CmsAppInitEx.getInstance().isCheckReged(), 30000));
		runUntil(() -> false, 200);
		return (CmsMenuPage) driver.top();
	}

	/** Without the main frame: the push centre as the init and the main frame set it up. */
	public CMSPushCenter startPushCenter() {
		CMSPushCenter center = CMSPushCenter.getInstance(app);
		center.start();
		center.setPhone(PHONE, "1").setIpPort("127.0.0.1", String.valueOf(PushServer.port(config)));
		center.register();
		return center;
	}

	/**
	 * Push registration as the main frame asks it, then the 30 s check logs the device in: run at
	 * once, and again as its timer would while the device is not online (a login the address command
	 * began at the same time can leave it offline until the next check). It waits as well until the
	 * push-on that the registration leaves pending, sent after the login with a login of its own, has
	 * reached the server, so no login is still under way.
	 */
	public void registerAndLogIn() {
		assertTrue(runUntil(() -> CMSPushCenter.getInstance().getIsRegister(), 15000));
		BooleanSupplier online = () -> user() != null && server.online(user()) && user().pushSets > 0;
		for (int check = 0; check < 3 && !online.getAsBoolean(); check++) {
			service().checkConntection();
			runUntil(online, 10000);
		}
		assertTrue(online.getAsBoolean());
	}

	public void close() {
		driver.quit();
		server.stop();
		initServer.stop();
	}
}
