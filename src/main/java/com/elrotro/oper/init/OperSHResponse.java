/*
 * Holds the configuration returned by the init request: a ServiceConfig array for each service
 * kind, plus time, registration and version strings.
 */
package com.elrotro.oper.init;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.serverlet.ServiceConfig;

import java.io.Serializable;

public class OperSHResponse extends IResponse implements Serializable{
	public ServiceConfig info[];
	public ServiceConfig reg[];
	public ServiceConfig trade[];
	public ServiceConfig quote[];
	public ServiceConfig rzrq_trade[];
	public ServiceConfig push[];
	public String time;
	public String regFlag;
	public String update;
	public String upDateVer;
	public String forceVer;
	public OperSHResponse(IAsk ask) {
		super(ask);
	}

	@Override
	public boolean isOk() {
		// Success depends only on the quote array, so a response with quote set counts as ok even
		// if the other arrays are null.
		return this.quote != null;
	}
}
