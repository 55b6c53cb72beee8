/*
 * A table cell's text with its normal, up or down display state.
 */
package com.elrotro.oper.info.mode;

public class GlobleValue {
	public String value;
	public ValueType color;

	public static enum ValueType {
		Noraml, Up, Down
	}
}
