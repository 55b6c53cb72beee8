/*
 * Shadows ContextImpl so that each broadcast carries a copy of its intent taken at the moment it
 * is sent.
 */
package com.elrotro;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's gap: Android parcels a broadcast's intent when it is sent, so each receiver gets the
 * intent as it was then; Robolectric hands the sent object itself to the receivers later. A
 * sender that fills one intent again for each broadcast (the push service) needs the copy.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowParcelledBroadcasts extends ShadowContextImpl {

	@Implementation
	@Override
	protected void sendBroadcast(Intent intent) {
		// The copy constructor captures the action and extras now, so later edits to the sender's
		// intent do not reach receivers still queued.
		super.sendBroadcast(new Intent(intent));
	}
}
