/*
 * Three no-argument notifications, for previous, next and load events.
 */
package com.elrotro.view.custom;

public interface PullDownNotifyListener {
	
	void  notifyDidPre();
	void  notifyDidNext();
	void  notifyDidLoad();

}
