/*
 * Checks version handling. `forced` puts a new `CmsAppStateController` with the given `forceVer`
 * on the app and asks a fresh `CmsUpdateManager` whether an update is forced. The other test
 * compares `CmsVersion` values directly, field by field as numbers, so `1.10.0` is above `1.9.9`.
 * A version that does not parse, such as `x.y`, does not count as bigger than `0.0.1`, and a null
 * `forceVer` forces nothing.
 */
package com.elrotro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elrotro.base.CmsAppStateController;
import com.elrotro.base.CmsUpdateManager;
import com.elrotro.base.CmsVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The version comparison the init server's versctrl drives (the app is 1.0.0). */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

	private static boolean forced(String forceVer) {
		ElroTroApp app = ElroTroApp.getInstance();
		app.m_AppStateController = new CmsAppStateController();
		app.m_AppStateController.forceVer = forceVer;
		return new CmsUpdateManager(app, app).isNeedForceUpdate();
	}

	@Test
	public void onlyVersionsBeforeTheForcedOneAreForced() {
		assertTrue(forced("1.0.1"));
		assertTrue(forced("2.0.0"));
		assertFalse(forced("1.0.0"));
		assertFalse(forced("0.9.9"));
		assertFalse(forced(null));
	}

	@Test
	public void versionsCompareByMajorThenMinorThenPatch() {
		assertTrue(new CmsVersion("1.10.0").isBiger(new CmsVersion("1.9.9")));
		assertTrue(new CmsVersion("1.0.2").isSmall(new CmsVersion("1.1.0")));
		assertFalse(new CmsVersion("x.y").isBiger(new CmsVersion("0.0.1")));
	}
}
