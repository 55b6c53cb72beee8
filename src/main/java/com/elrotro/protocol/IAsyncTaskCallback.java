/*
 * Stages of a request task; AsyncOwnStock handles results in getRequestSuccessBase.
 */
package com.elrotro.protocol;

import com.elrotro.oper.base.IResponse;

public interface IAsyncTaskCallback {

	void requestPreExecute();

	void requestProgressUpdate(Integer... values);

	void requestCanceled();

	void getRequestSuccessBase(IResponse res);
}
