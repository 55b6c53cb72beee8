/*
 * Checked exception for operation failures, carrying only a detail message.
 */
package com.elrotro.oper.execption;

public class CMSExecption extends Exception {

	private static final long serialVersionUID = 149035770582043797L;

	public CMSExecption(String detail) {
		super(detail);
	}

}
