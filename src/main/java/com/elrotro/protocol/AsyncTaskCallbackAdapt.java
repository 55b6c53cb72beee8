/*
 * Empty bodies for three callbacks, so subclasses implement only getRequestSuccessBase.
 */
package com.elrotro.protocol;

/**
 * 空实现，仅作返回成功返回实现。
 */
public abstract class AsyncTaskCallbackAdapt implements IAsyncTaskCallback {

	@Override
	public void requestPreExecute() {
	}

	@Override
	public void requestProgressUpdate(Integer... values) {
	}

	@Override
	public void requestCanceled() {

	}
}
