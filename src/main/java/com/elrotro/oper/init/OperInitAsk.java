/*
 * A request whose response is an empty OperSHResponse bound to this ask.
 */
package com.elrotro.oper.init;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;

public class OperInitAsk extends IAsk {

	@Override
	public IResponse getResponse() {
		return new OperSHResponse(this);
	}

}
