/*
 * Receives the first and last visible positions after a scroll.
 */
package com.elrotro.view.custom;

public interface IVisiablePotisionChanged {
	void scrollPositonChanged( int firstVisible, int lastVisible );
}
