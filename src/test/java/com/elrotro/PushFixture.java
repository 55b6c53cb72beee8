package com.elrotro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.elrotro.base.CmsAppInitEx;
import com.elrotro.base.LocalSettings;
import com.elrotro.page.CmsMenuPage;
import com.elrotro.pushmessage.CMSPushCenter;
import com.socket.client.ClientSerivce;
import com.socket.client.UserEntity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Properties;
import java.util.function.BooleanSupplier;

import stubs.InitServer;
import stubs.PushServer;

/**
 * The push tests' fixture: the init and push stand-ins, Android's part for the push service (a
 * started service is created once and handed every later intent) on top of AppDriver.
 */
public class PushFixture {
	public static final String PHONE = "13800000000";
	public final AppDriver driver = new AppDriver();
	public final Application app = RuntimeEnvironment.getApplication();
	public final PushServer server;
	public ClientSerivce service;
	private final InitServer initServer;
	private final Properties config;
	private ServiceController<? extends ClientSerivce> controller;
	private int startId;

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

	public void pump() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (controller == null) {
				controller = Robolectric.buildService(ParcelingService.class, intent).create();
				service = controller.get();
			}
			service.onStartCommand(intent, 0, ++startId);
		}
	}

	/**
	 * Android parcels a broadcast's intent when it is sent, Robolectric hands the same object on
	 * later; the service reuses one intent for its results, so it is copied here as Android would.
	 */
	public static class ParcelingService extends ClientSerivce {
		@Override
		public void sendBroadcast(Intent intent) {
			super.sendBroadcast(new Intent(intent));
		}
	}

	public boolean runUntil(BooleanSupplier condition, long millis) {
		return driver.runUntil(() -> {
			pump();
			return condition.getAsBoolean();
		}, millis);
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

	/** Push registration as the main frame asks it, then the 30 s check logs the device in. */
	public void registerAndLogIn() {
		assertTrue(runUntil(() -> CMSPushCenter.getInstance().getIsRegister(), 15000));
		service.checkConntection();
		assertTrue(runUntil(() -> user() != null && server.online(user()), 15000));
	}

	public void close() {
		if (controller != null)
			controller.destroy();
		server.stop();
		initServer.stop();
	}
}
