/*
 * Default IAction for responses whose done callback does nothing; subclasses override it.
 */
package com.elrotro.oper.base;

public class Action implements IAction<IResponse> {

	public Object Id;
	
	@Override
	public void done(IResponse data) {
		
	}

}
