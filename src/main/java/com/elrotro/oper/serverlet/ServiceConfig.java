/*
 * Holds the endpoint settings that CMSServerlet copies onto each request; clone gives a shallow
 * copy.
 */
package com.elrotro.oper.serverlet;

import java.io.Serializable;

public class ServiceConfig implements Serializable, Cloneable {

	public String Ip;
	public String Port;
	public String name;
	public ServiceType Type;
	public String bPath;

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
