/*
 * Converts asks into network form and turns received payload bytes back into responses.
 */
package com.elrotro.oper.base;

import com.elrotro.oper.execption.CMSExecption;

public interface IPackFactory {
	
	public IAsk toNetAsk(IAsk ask) throws CMSExecption;
	
	public IResponse getResponse(IAsk wrappedAsk, byte[] payload) throws CMSExecption;
	
}
