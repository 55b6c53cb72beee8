/* Stand-in for VuDroid's org.vudroid.core.models.CurrentPageModel (a PDF renderer with native code that no registry serves), written for this project. */
package org.vudroid.core.models;

import java.util.ArrayList;
import java.util.List;

import org.vudroid.core.events.CurrentPageListener;

public class CurrentPageModel {
	private final List<CurrentPageListener> listeners = new ArrayList<CurrentPageListener>();
	private int currentPageIndex;

	public void addEventListener(CurrentPageListener listener) {
		listeners.add(listener);
	}

	public void setCurrentPageIndex(int currentPageIndex) {
		if (this.currentPageIndex == currentPageIndex)
			return;
		this.currentPageIndex = currentPageIndex;
		for (CurrentPageListener listener : listeners)
			listener.currentPageChanged(currentPageIndex);
	}
}
