/*
 * Empty shadows that take the place of Robolectric's tab shadows, so TabHost, TabSpec and
 * TabActivity run their Android code.
 */
package com.elrotro;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's gap: Robolectric's TabHost, TabSpec and TabActivity shadows keep tabs in a list of their own
 * and start no tab content; these empty shadows let Android's own classes run.
 */
public class ShadowRealTabs {
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/**
	 * TabActivity inherits the getCurrentActivity lookup from ShadowFrameActivityGroup.
	 */
	@Implements(TabActivity.class)
	public static class Activity extends ShadowFrameActivityGroup {
	}
}
