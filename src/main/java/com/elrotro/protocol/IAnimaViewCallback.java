/*
 * Callbacks a view fires as its animation starts, pauses and ends.
 */
package com.elrotro.protocol;

public interface IAnimaViewCallback {
	public void onAnimaEnd();

	public void onAnimaStart();

	public void onAnimaPause();
}
