/* Stand-in for VuDroid's org.vudroid.core.models.DecodingProgressModel (a PDF renderer with native code that no registry serves), written for this project: nothing is decoded here, so listeners are never told of progress. */
package org.vudroid.core.models;

import java.util.ArrayList;
import java.util.List;

import org.vudroid.core.events.DecodingProgressListener;

public class DecodingProgressModel {
	private final List<DecodingProgressListener> listeners = new ArrayList<DecodingProgressListener>();

	public void addEventListener(DecodingProgressListener listener) {
		listeners.add(listener);
	}
}
