/*
 * Receives change notifications carrying a sender, an id and an argument.
 */
package com.elrotro.base;

/**
 * @comment 产生变化的事件
 */
public interface IChangeListener {

	void onChanged(Object sender, Object id, Object arg);
	
}
