/*
 * One call method serves both ends, so replying means calling the callback with the result.
 */
package com.elrotro.view.custom.base;

/**
 * One end of the JS bridge: a native interface the page calls by id, or the reply channel handed to
 * it (call it with the result and a null callback).
 */
public interface CmsJsBridge {
	void call(CmsJsonObject param, CmsJsBridge callback);
}
