/*
 * Drives the app by hand in a Robolectric test. It keeps its own stack of ActivityControllers and
 * a map of ServiceControllers keyed by class name. Each step idles the main looper and delivers
 * pending texts. It then turns the finishings and the start and stop requests the shadow
 * application recorded into lifecycle calls on those controllers. The expected order is:
 * construct, which clears the app's singletons; optionally withSmsGateway; launch or
 * launchRegistered; then runUntil, step or idleFor; and finally quit.
 */
package com.elrotro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.RegServer;

/**
 * Plays Android's part under Robolectric: an activity the app starts is started on top, a
 * finished one is closed and the one below resumed, a service the app starts is created once and
 * handed each intent until it is stopped, and the main looper runs. With an SMS
 * gateway it also plays the carrier: a text the app sends through SmsManager (which Robolectric
 * only records) goes to the gateway's inbox and its SENT result comes back as the network would
 * send it; a message the user sends from the phone's own SMS app (smsto: intent) goes there too.
 */
public class AppDriver {
	/** The phone's own number, as its SIM gives it to the network. */
	public static final String PHONE_NUMBER = "13800138000";

	/**
	 * The deque's head is the foreground activity; push, peek and pop all work there.
	 */
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private RegServer smsGateway;
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * One counter serves every onStartCommand, so start ids rise 1, 2, 3 across all services.
	 */
	private int startId;

	/** The app's singletons outlive a test in Robolectric's sandbox: each run starts afresh. */
	private static final String[] SINGLETONS = { "pushmessage.CMSPushCenter", "protocol.CmsNetState",
			"protocol.CmsTradeLockedTimer", "base.CmsAppInitEx", "base.LocalData", "base.CmsAccountManager",
			"base.CmsSkinManager", "base.CmsGgtManager", "base.CmsDialogManager", "base.LocalSettings",
			"view.keyboard.KeyBoardAdapt", "system.tool.CMSNotifyCenter", "oper.trade.mode.TradeInfo", "oper.CMSOper" };

	public AppDriver() {
		try {
			for (String name : SINGLETONS) {
				// Each listed class must have a static field named instance; a missing class or
				// field aborts the constructor with IllegalStateException.
				java.lang.reflect.Field field = Class.forName("com.elrotro." + name).getDeclaredField("instance");
				field.setAccessible(true);
				field.set(null, null);
			}
			java.lang.reflect.Field tradeInit = com.elrotro.view.trade.CmsTradeLoginView.class.getDeclaredField("accountInitStarted");
			tradeInit.setAccessible(true);
			tradeInit.set(null, false); // a new process: its first trade page starts the trade setup
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// a phone's external storage (its /sdcard) is mounted
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
	}

	/** Texts sent from now on reach this gateway's inbox. */
	public AppDriver withSmsGateway(RegServer gateway) {
		smsGateway = gateway;
		// Clearing the last recorded text keeps one sent before the gateway was attached from
		// being delivered on the next step.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		return this;
	}

	public Activity launch(Class<? extends Activity> cls) {
		start(new Intent(RuntimeEnvironment.getApplication(), cls));
		return top();
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) {
		// The current top is paused before the new activity is set up, the order Android uses when
		// one activity starts another.
		if (!stack.isEmpty())
			stack.peek().pause();
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			stack.push(Robolectric.buildActivity(cls, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** One round: runs the looper, closes finished activities, starts the ones asked for, runs and stops services. */
	public boolean step() {
		shadowOf(Looper.getMainLooper()).idle();
		boolean changed = deliverSms();
		// Finished activities are popped in a loop, so two finished at once both close, and the
		// one left on top is resumed after each pop.
		while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
			stack.pop().pause().stop().destroy();
			if (!stack.isEmpty())
				stack.peek().resume();
			changed = true;
		}
		Intent next;
		// Explicit intents become new activities. An implicit intent counts only as a smsto: send
		// with a gateway attached; any other is consumed and ignored.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() != null) {
				start(next);
				changed = true;
			} else if (Intent.ACTION_SENDTO.equals(next.getAction()) && next.getData() != null
					&& "smsto".equals(next.getData().getScheme()) && smsGateway != null) {
				// the user sends the prepared text from the phone's SMS app
				smsGateway.receiveSms(PHONE_NUMBER, next.getData().getSchemeSpecificPart(),
						next.getStringExtra("sms_body"));
			}
		}
		Application app = RuntimeEnvironment.getApplication();
		while ((next = shadowOf(app).getNextStartedService()) != null)
			startService(next);
		// Stops are handled after starts, so a service both started and stopped in one round is
		// created, receives its intent and is then destroyed.
		while ((next = shadowOf(app).getNextStoppedService()) != null)
			stopService(next.getComponent().getClassName());
		// The key set is copied because stopService removes entries from the map during the loop.
		for (String name : services.keySet().toArray(new String[0]))
			if (shadowOf(services.get(name).get()).isStoppedBySelf())
				stopService(name);
		return changed;
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		String name = intent.getComponent().getClassName();
		ServiceController<? extends Service> service = services.get(name);
		// A service is built and created only on its first start; later starts reuse it and just
		// call onStartCommand again.
		if (service == null) {
			Class<? extends Service> cls;
			try {
				cls = (Class<? extends Service>) Class.forName(name);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			services.put(name, service = Robolectric.buildService(cls, intent).create());
		}
		// onStartCommand is called directly with flags 0, and its return value is ignored.
		service.get().onStartCommand(intent, 0, ++startId);
	}

	private void stopService(String name) {
		ServiceController<? extends Service> service = services.remove(name);
		if (service != null)
			service.destroy();
	}

	/** The running service of that class, or null. */
	public <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> service = services.get(cls.getName());
		return service == null ? null : cls.cast(service.get());
	}

	/** The network's part: the last text SmsManager was asked to send is delivered and reported. */
	private boolean deliverSms() {
		if (smsGateway == null)
			return false;
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// The shadow keeps only the most recent text, so each step delivers at most one.
		ShadowSmsManager.TextSmsParams text = sms.getLastSentTextMessageParams();
		if (text == null)
			return false;
		sms.clearLastSentTextMessageParams();
		smsGateway.receiveSms(PHONE_NUMBER, text.getDestinationAddress(), text.getText());
		try {
			if (text.getSentIntent() != null)
				text.getSentIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
		} catch (android.app.PendingIntent.CanceledException e) {
			throw new IllegalStateException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return true;
	}

	/** Launches the app as a phone registered before (certificate stored, guide seen) and runs it until its registration check passed. */
	public void launchRegistered(String phone) {
		com.elrotro.base.LocalSettings settings = com.elrotro.base.LocalSettings.getInstance(RuntimeEnvironment.getApplication());
		settings.setRegCert("cert");
		settings.setPhoneNum(phone);
		settings.setGuideShowed();
		launch(com.elrotro.page.CmsMenuPage.class);
		if (!runUntil(() -> com.elrotro.base.CmsAppInitEx.getInstance().isCheckReged(), 30000))
			throw new IllegalStateException("the app did not reach the main frame");
	}

	/** Steps until the condition holds or the time runs out; returns the condition. */
	public boolean runUntil(BooleanSupplier condition, long millis) {
		// The limit is wall-clock time, not looper time. The condition is tested after every step,
		// so a step taken just past the deadline still counts before false is returned.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			step();
			if (condition.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				// The sleep gives other threads time to run between steps.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/**
	 * Lets the given time pass on the main looper's clock, as the display does: delayed tasks run
	 * and the top activity is drawn a frame every 20 ms (animations advance when drawn).
	 */
	public void idleFor(long millis) {
		// Time is rounded up to whole frames: for 50 ms the loop runs at 0, 20 and 40, so the
		// clock advances 60 ms.
		for (long t = 0; t < millis; t += FRAME_MILLIS) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(FRAME_MILLIS));
			drawFrame();
		}
		step();
	}

	private static final long FRAME_MILLIS = 20;
	private Bitmap frame;

	private void drawFrame() {
		Activity top = top();
		if (top == null || top.getWindow() == null)
			return;
		View root = top.getWindow().getDecorView();
		// Before the first layout the decor has no size, and nothing is drawn.
		if (root.getWidth() == 0 || root.getHeight() == 0)
			return;
		// The bitmap is reused across frames and reallocated only when the decor's size changes.
		if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight())
			frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// a frame's animations run at the time the display draws it (View.getDrawingTime)
		Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo");
		// mAttachInfo is null while the decor is detached, and then the drawing time is left
		// alone.
		if (attachInfo != null)
			org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", android.os.SystemClock.uptimeMillis());
		finishDisappearedViews(root);
		root.draw(new Canvas(frame));
	}

	/**
	 * Robolectric runs a view's animation on the choreographer and ends it with clearAnimation, so
	 * a view removed while animating stays among its parent's disappearing children and is drawn
	 * on; a phone's frame drops it once its animation ended (ViewGroup.finishAnimatingView).
	 */
	private static void finishDisappearedViews(View view) {
		if (!(view instanceof ViewGroup))
			return;
		java.util.List<View> disappearing = org.robolectric.util.ReflectionHelpers.getField(view, "mDisappearingChildren");
		// The list is copied to an array because finishAnimatingView removes children from it. A
		// child still animating, or added back to a parent, is left to draw.
		for (View child : disappearing == null ? new View[0] : disappearing.toArray(new View[0]))
			if (child.getAnimation() == null && child.getParent() == null)
				org.robolectric.util.ReflectionHelpers.callInstanceMethod(ViewGroup.class, view, "finishAnimatingView",
						org.robolectric.util.ReflectionHelpers.ClassParameter.from(View.class, child),
						org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.view.animation.Animation.class, null));
		for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			finishDisappearedViews(((ViewGroup) view).getChildAt(i));
	}

	/** The app is closed: its activities are destroyed from the top down, then its services, as when it is killed. */
	public void quit() {
		while (!stack.isEmpty()) {
			ActivityController<? extends Activity> top = stack.pop();
			// Calling finish first lets the activity's pause and destroy callbacks see isFinishing
			// as true.
			if (!top.get().isFinishing())
				top.get().finish();
			top.pause().stop().destroy();
		}
		for (String name : services.keySet().toArray(new String[0]))
			stopService(name);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().get();
	}

	/** The visible text of a view tree, one line per text view. */
	public static String screenText(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// An invisible or gone view hides its whole subtree, so a hidden group contributes
		// nothing.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty text views add no line; for a group holding text views "A" and "B" the result is
		// "A\nB\n".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	public static void savePng(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Uses the decor's current size, so the activity must already be laid out; a zero width or
		// height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		finishDisappearedViews(root);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
