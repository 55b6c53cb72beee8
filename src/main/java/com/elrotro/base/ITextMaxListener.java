/*
 * Single-method callback that is handed one string through done.
 */
package com.elrotro.base;

public interface ITextMaxListener {

	void done(String baseStr);

}
