package com.elrotro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part under Robolectric: an activity the app starts is started on top, a
 * finished one is closed and the one below resumed, and the main looper runs.
 */
public class AppDriver {
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

	/** The app's singletons outlive a test in Robolectric's sandbox: each run starts afresh. */
	private static final String[] SINGLETONS = { "pushmessage.CMSPushCenter", "protocol.CmsNetState",
			"protocol.CmsTradeLockedTimer", "base.CmsAppInitEx", "base.LocalData", "base.CmsAccountManager",
			"base.CmsSkinManager", "base.CmsGgtManager", "base.CmsDialogManager", "base.LocalSettings",
			"view.keyboard.KeyBoardAdapt", "system.tool.CMSNotifyCenter", "oper.trade.mode.TradeInfo", "oper.CMSOper" };

	public AppDriver() {
		try {
			for (String name : SINGLETONS) {
				java.lang.reflect.Field field = Class.forName("com.elrotro." + name).getDeclaredField("instance");
				field.setAccessible(true);
				field.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity launch(Class<? extends Activity> cls) {
		start(new Intent(RuntimeEnvironment.getApplication(), cls));
		return top();
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) {
		if (!stack.isEmpty())
			stack.peek().pause();
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			stack.push(Robolectric.buildActivity(cls, intent).setup());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** One round: runs the looper, closes finished activities, starts the ones asked for. */
	public boolean step() {
		shadowOf(Looper.getMainLooper()).idle();
		boolean changed = false;
		while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
			stack.pop().pause().stop().destroy();
			if (!stack.isEmpty())
				stack.peek().resume();
			changed = true;
		}
		Intent next;
		while ((next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (next.getComponent() != null) {
				start(next);
				changed = true;
			}
		}
		return changed;
	}

	/** Steps until the condition holds or the time runs out; returns the condition. */
	public boolean runUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			step();
			if (condition.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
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
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	public static void savePng(Activity activity, String path) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
