/* Stand-in for VuDroid's org.vudroid.core.models.ZoomModel (a PDF renderer with native code that no registry serves), written for this project: zoom stays at 1 here, so listeners are never told of a change. */
package org.vudroid.core.models;

import java.util.ArrayList;
import java.util.List;

public class ZoomModel {
	private final List<Object> listeners = new ArrayList<Object>();

	public void addEventListener(Object listener) {
		listeners.add(listener);
	}
}
