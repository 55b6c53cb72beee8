/*
 * Answers the SDK-sandbox check on SDK 34 and later without touching a system context, so
 * LocalActivityManager can start child activities.
 */
package com.elrotro;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's gap on SDK 35: LocalActivityManager.startActivity reaches this check with a null
 * system context under Robolectric. No intent of this app is an SDK sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false, minSdk = 34)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Treats every intent as an ordinary activity intent.
		return false;
	}
}
