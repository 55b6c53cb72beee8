/*
 * Result of an ask, keeping the originating ask, a ResponseState, an error message and a done flag
 * set by Done.
 */
package com.elrotro.oper.base;

public abstract class  IResponse {
	
	public enum ResponseState {
		N_OK, N_FAIL, N_TIMEOUT, N_ERROR, N_UNKNOW;
	}

	public IAsk ask;
	public ResponseState nResult;
	public String message;
	
	private boolean finished;

	public Object GetID() {
		return ask == null ? null : ask.getID();
	}
	
	/**
	 * Unlike GetID, this needs ask to be non-null; for a FreshAsk it returns the wrapped ask.
	 */
	public IAsk getAsk(){
		return ask.getAsk();
	}

	public boolean isOk() {
		return nResult == ResponseState.N_OK;
	}

	public IResponse(IAsk ask) {
		this.ask = ask;
	}

	public String getErrMsg() {
		return message;
	}

	public boolean getIsDone() {
		return finished;
	}

	public void Done() {
		finished = true;
	}

}
