/*
 * CMSExecption with a fixed not-implemented message, optionally followed by a colon and the module
 * name.
 */
package com.elrotro.oper.execption;

public class NoneServiceExecption extends CMSExecption {

	private static final long serialVersionUID = -8069997477916315008L;

	public NoneServiceExecption() {
		super("尚未实现此功能");
	}

	public NoneServiceExecption(String moudle) {
		super("尚未实现此功能:" + moudle);
	}
}
