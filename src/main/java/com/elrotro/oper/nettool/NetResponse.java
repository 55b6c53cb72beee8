/*
 * Network reply whose payload is raw bytes. It is ok only when nResult is N_OK.
 */
package com.elrotro.oper.nettool;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;

public class NetResponse extends IResponse {

	public NetResponse(IAsk ask) {
		super(ask);
	}

	public String sMessage;
	
	public byte[] data;
	
	@Override
	public boolean isOk() {
		return nResult == ResponseState.N_OK;
	}

}
