/*
 * Stages of a dic task, from before execution to a Boolean result.
 */
package com.elrotro.protocol;

public interface IDicTaskCallback {

	void dicRequestPreExecute();

	void dicRequestProgressUpdate(Integer... values);

	void dicRequestCanceled();

	void getDicSuccess(Boolean b);
}
