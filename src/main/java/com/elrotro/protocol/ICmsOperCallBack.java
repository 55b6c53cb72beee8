/*
 * Called when an operation finishes, with a refresh flag and a result.
 */
package com.elrotro.protocol;

public interface ICmsOperCallBack {

	void done(boolean needFlush, Object obj);
}
