/*
 * Lifecycle control and status queries for a running operation.
 */
package com.elrotro.oper.base;

public interface IState {
	public Boolean isEnd();
	public Boolean isActive();
	public void stop();
	public void pause();
	public void start();
}
