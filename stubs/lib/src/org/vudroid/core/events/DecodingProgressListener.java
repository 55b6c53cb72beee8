/* Stand-in for VuDroid's org.vudroid.core.events.DecodingProgressListener (a PDF renderer with native code that no registry serves), written for this project. */
package org.vudroid.core.events;

public interface DecodingProgressListener {
	void decodingProgressChanged(int currentlyDecoding);
}
