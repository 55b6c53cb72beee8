/*
 * Answers an ask directly, or through an Action callback together with an IState.
 */
package com.elrotro.oper.base;

import com.elrotro.oper.execption.CMSExecption;

public interface IServerlet {
	
	public IResponse getResponse(IAsk ask) throws CMSExecption;
	
	public IState getResponseAysn(IAsk ask,Action action) throws CMSExecption;
	
}
