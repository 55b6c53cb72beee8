/*
 * Shadows ActivityGroup so that getCurrentActivity returns the activity held by the group's
 * LocalActivityManager.
 */
package com.elrotro;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's gap: Robolectric's own ActivityGroup shadow answers getCurrentActivity from a field
 * nothing sets; Android answers it from the group's LocalActivityManager, as here.
 */
@Implements(ActivityGroup.class)
public class ShadowFrameActivityGroup extends ShadowActivity {
	/**
	 * The group object being shadowed, injected by Robolectric.
	 */
	@RealObject
	private ActivityGroup realGroup;

	@Implementation
	protected Activity getCurrentActivity() {
		return realGroup.getLocalActivityManager().getCurrentActivity();
	}
}
