/* Stand-in for VuDroid's org.vudroid.core.events.CurrentPageListener (a PDF renderer with native code that no registry serves), written for this project. */
package org.vudroid.core.events;

public interface CurrentPageListener {
	void currentPageChanged(int pageIndex);
}
