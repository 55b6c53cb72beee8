/*
 * Drives the registration page under Robolectric. Each page test starts the init and registration
 * servers from stubs/stubs.properties and launches the menu page through AppDriver, with the
 * registration server as its SMS gateway. It then waits for the registration page. Input goes
 * through the app's own keyboard and button taps. Results are read from the latest AlertDialog,
 * the SMS manager's record and LocalSettings, where a non-empty certificate means the phone is
 * registered. The last test needs none of this and decodes registration XML replies directly with
 * ResponseUnPackTool.
 */
package com.elrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elrotro.base.CmsAppInitEx;
import com.elrotro.base.CmsConfiger;
import com.elrotro.base.LocalSettings;
import com.elrotro.oper.other.Ask;
import com.elrotro.oper.other.Response;
import com.elrotro.oper.other.pack.ResponseUnPackTool;
import com.elrotro.page.CmsMenuPage;
import com.elrotro.page.CmsRegPage;
import com.elrotro.page.webview.CmsNavWebPage;
import com.elrotro.view.keyboard.KeyBoardAdapt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.util.Properties;

import stubs.InitServer;
import stubs.RegServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	private final AppDriver driver = new AppDriver();
	/**
	 * These are set by startAtRegistration and stay null in a test that never calls it, hence the
	 * null checks in tearDown.
	 */
	private InitServer initServer;
	private RegServer regServer;

	private CmsRegPage startAtRegistration(boolean agree) throws Exception {
		Properties config = InitServer.loadConfig("stubs/stubs.properties");
		// With AuthFalg set to 1, every launch in this class ends on the registration page.
		config.setProperty("AuthFalg", "1");
		initServer = new InitServer(config).start();
		regServer = new RegServer(config, null).start();
		driver.withSmsGateway(regServer).launch(CmsMenuPage.class);
		// Waits up to 30 s for the registration page to be on top. The disclaimer box is set
		// before any button is tapped because the buttons depend on it.
		assertTrue(driver.runUntil(() -> driver.top() instanceof CmsRegPage, 30000));
		CmsRegPage page = (CmsRegPage) driver.top();
		((CheckBox) page.findViewById(R.id.reg_cover_checkBox)).setChecked(agree);
		return page;
	}

	@After
	public void tearDown() {
		// Quits the app before stopping the servers it talks to.
		driver.quit();
		if (initServer != null)
			initServer.stop();
		if (regServer != null)
			regServer.stop();
	}

	private static AlertDialog dialog() {
		// Returns Robolectric's most recently created dialog, whether or not it is showing;
		// callers check isShowing where it matters.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static String dialogMessage() {
		return shadowOf(dialog()).getMessage().toString();
	}

	/** Types into the field with the app's own keyboard, as the user taps its keys. */
	private void type(EditText edit, String keys) {
		long now = SystemClock.uptimeMillis();
		// A touch down and up at (5,5) in the field opens the app's keyboard, and the step lets it
		// show before keys are looked up.
		edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		driver.step();
		// Keys are added after any text already in the field, which the manual test relies on when
		// it extends the number.
		edit.setSelection(edit.length());
		View pad = KeyBoardAdapt.getInstance().m_keyboard.getContentView();
		// Each character is found as a key by its tag. A character with no key makes
		// findViewWithTag return null, and the click then throws.
		for (char key : keys.toCharArray())
			pad.findViewWithTag(String.valueOf(key)).performClick();
	}

	@Test
	public void manualRegistrationRefusesAWrongNumberWithTheServersMessageThenRegistersTheSender() throws Exception {
		CmsRegPage page = startAtRegistration(true);
		page.findViewById(R.id.manuRegBtn).performClick();
		EditText phone = page.findViewById(R.id.register_edit);

		// Seven digits make a number the server refuses, and its message, containing 格式, is shown
		// in a dialog.
		type(phone, "1380013");
		page.findViewById(R.id.register_manu_login).performClick();
		assertTrue(driver.runUntil(() -> dialog().isShowing() && dialogMessage().contains("格式"), 10000));

		// the user sends "zszq" from the phone's SMS app, then gives the phone's number
		page.findViewById(R.id.register_manu_sms).performClick();
		driver.step();
		// Four more keys after the seven already typed give the eleven characters of
		// AppDriver.PHONE_NUMBER.
		type(phone, "8000");
		assertEquals(AppDriver.PHONE_NUMBER, phone.getText().toString());
		page.findViewById(R.id.register_manu_login).performClick();
		LocalSettings settings = LocalSettings.getInstance();
		assertTrue(driver.runUntil(() -> !TextUtils.isEmpty(settings.getRegCert()), 10000));
		assertEquals(AppDriver.PHONE_NUMBER, settings.getPhoneNum());
		// Reg type 0 marks the manual path; the one-key path in StartTest stores 1.
		assertEquals(0, settings.getRegType());
	}

	@Test
	public void oneKeyRegistrationKeepsAskingUntilTheSmsHasReachedTheServer() throws Exception {
		CmsRegPage page = startAtRegistration(true);
		// the carrier reports the text sent at once but hands it to the server a second later
		String[] late = new String[1];
		// This gateway only records the text. It is never started and forwards nothing, so the
		// registration server has not seen the SMS yet.
		RegServer gateway = new RegServer(InitServer.loadConfig("stubs/stubs.properties"), null) {
			@Override
			public void receiveSms(String from, String to, String text) {
				late[0] = text;
			}
		};
		driver.withSmsGateway(gateway);
		page.findViewById(R.id.autoRegBtn).performClick();
		// Once the gateway holds the text the SMS has left the phone. A further second of running
		// then shows that asking before the server has the text yields no certificate.
		assertTrue(driver.runUntil(() -> late[0] != null, 10000));
		driver.runUntil(() -> false, 1000);
		assertTrue(TextUtils.isEmpty(LocalSettings.getInstance().getRegCert()));
		// Handing the text to the server started by startAtRegistration completes the path, and
		// the app's repeated asking then gets the certificate.
		regServer.receiveSms(AppDriver.PHONE_NUMBER, RegServer.SERVICE_NUMBER, late[0]);
		assertTrue(driver.runUntil(() -> !TextUtils.isEmpty(LocalSettings.getInstance().getRegCert()), 10000));
		assertEquals(AppDriver.PHONE_NUMBER, LocalSettings.getInstance().getPhoneNum());
	}

	@Test
	public void nothingIsSentBeforeTheDisclaimerIsTickedAndHelpAndDisclaimerOpenTheWebPage() throws Exception {
		CmsRegPage page = startAtRegistration(false);
		// With the box unticked, the one-key tap only shows the disclaimer dialog and the manual
		// tap does not leave the choice. So no SMS is recorded, and the one-key button stays
		// visible.
		page.findViewById(R.id.autoRegBtn).performClick();
		assertTrue(dialogMessage().contains("免责"));
		page.findViewById(R.id.manuRegBtn).performClick();
		driver.step();
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertEquals(View.VISIBLE, page.findViewById(R.id.autoRegBtn).getVisibility());

		page.findViewById(R.id.regHelpBtn).performClick();
		assertTrue(driver.runUntil(() -> driver.top() instanceof CmsNavWebPage, 10000));
		assertEquals(CmsConfiger.REG_HELP_URL, driver.top().getIntent().getStringExtra("url"));
		// Closing the web page and stepping brings the registration page back before the second
		// button is tapped.
		driver.top().finish();
		driver.step();
		page.findViewById(R.id.regNoteBtn).performClick();
		assertTrue(driver.runUntil(() -> driver.top() instanceof CmsNavWebPage, 10000));
		assertEquals(CmsConfiger.DISCLAIMER_URL, driver.top().getIntent().getStringExtra("url"));
	}

	@Test
	public void aCertificateTheServerRefusesSendsTheUserBackToRegistration() throws Exception {
		// A certificate and number are stored and the guide is marked seen. The server refuses
		// this certificate, so startAtRegistration still reaches the registration page, and
		// isCheckReged shows the check finished rather than being skipped.
		LocalSettings settings = LocalSettings.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		settings.setRegCert("0123456789abcdef");
		settings.setPhoneNum(AppDriver.PHONE_NUMBER);
		settings.setGuideShowed();
		startAtRegistration(false);
		assertTrue(CmsAppInitEx.getInstance().isCheckReged());
	}

	@Test
	public void registrationAnswersAreReadFromTheRootsChildren() {
		// Needs no servers: unPack reads the XML bytes against a T_AUTO ask.
		Ask.UserActiveAsk ask = new Ask.UserActiveAsk(Ask.UserActiveAsk.T_AUTO);
		Response.UserActiveResponse ok = unpack(ask,
				"<root><retcode>1</retcode><certificate>c0ffee</certificate><mobile>13800138000</mobile><errmsg/></root>");
		// retcode 1 gives OK, with the certificate in cer and the mobile number in Id.
		assertEquals(Response.UserActiveResponse.OK, ok.code);
		assertEquals("c0ffee", ok.cer);
		assertEquals("13800138000", ok.Id);

		Response.UserActiveResponse refused = unpack(ask, "<root><retcode>0</retcode><errmsg>认证失败</errmsg></root>");
		assertEquals(Response.UserActiveResponse.FAIL, refused.code);
		assertEquals("认证失败", refused.getErrMsg());
		assertNull(refused.cer);

		// a nested certificate is not the root's child; a broken answer leaves the response unset
		assertNull(unpack(ask, "<root><retcode>1</retcode><data><certificate>x</certificate></data></root>").cer);
		assertNull(unpack(ask, "<root><retcode>1</retcode><certificate>x").cer);
	}

	private static Response.UserActiveResponse unpack(Ask.UserActiveAsk ask, String xml) {
		// Encodes the XML as UTF-8 so the Chinese error message comes back intact.
		return (Response.UserActiveResponse) ResponseUnPackTool.unPack(ask, xml.getBytes(StandardCharsets.UTF_8));
	}
}
