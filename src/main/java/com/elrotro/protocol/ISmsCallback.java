/*
 * Reports whether sending an SMS succeeded or failed.
 */
package com.elrotro.protocol;

public interface ISmsCallback {
	public void SmssentSuessfull();

	public void SmssentFailure();

}
