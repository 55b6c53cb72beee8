/*
 * Gives IServerlet implementations getResponseAysn. It marks a CMSState started, fetches the
 * result through getResponse, and falls back to ask.getResponse() on CMSExecption. It then passes
 * the result to action and calls stop() on the state before returning it.
 */
package com.elrotro.oper.base;

import com.elrotro.oper.execption.CMSExecption;
import com.elrotro.oper.serverlet.CMSState;

public abstract class AysnServerlet implements IServerlet {

	@Override
	public IState getResponseAysn(final IAsk ask, final Action action)
			throws CMSExecption {
		final CMSState finish = new CMSState();
		Thread mThread = new Thread() {
			@Override
			public void run() {
				IResponse result = null;
				try {
					result = getResponse(ask);
				} catch (CMSExecption e) {
					e.printStackTrace();
					result = ask.getResponse();
				}

				if (action != null) {

					action.done(result);
				}
				finish.stop();
			}
		};
		finish.start();
		// runs synchronously on the calling thread
		mThread.run();
		return finish;
	}
}
