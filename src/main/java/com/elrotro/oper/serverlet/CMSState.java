/*
 * Holds flags for a background request: start sets active, stop sets ended and clears active, and
 * pause clears both.
 */
package com.elrotro.oper.serverlet;

import com.elrotro.oper.base.IState;

public class CMSState implements IState{

	private boolean active;

	private boolean ended;

	public Boolean isActive() 
	{
		return this.active;
	}

	public Boolean isEnd() 
	{
		return this.ended;
	}

	public void stop() 
	{
		
		this.ended = true;
		this.active = false;
	}

	public void start()
	{
		this.active = true;
	
	}
	
	public void pause() 
	{
		this.ended=false;
		this. active=false;
	}

}
