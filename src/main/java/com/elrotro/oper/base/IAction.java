/*
 * Callback that receives one result of type T when an operation finishes.
 */
package com.elrotro.oper.base;

public interface IAction<T>
{
	public void done(T data) ;
}
