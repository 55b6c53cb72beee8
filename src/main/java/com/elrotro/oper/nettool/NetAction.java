/*
 * A no-op callback for a finished NetResponse. Subclasses override done.
 */
package com.elrotro.oper.nettool;

import com.elrotro.oper.base.IAction;

public class NetAction implements IAction<NetResponse>{

	/**
	 * 数据传送完毕,可能正常可能异常<br/>
	 */
	@Override
	public void done(NetResponse arg) {
	}

}
