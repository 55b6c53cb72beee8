/*
 * Holds one compile-time switch, isAdapt, fixed at true.
 */
package com.elrotro.oper;

public class Config
{
	public static final boolean isAdapt = true; //增加适应性修改
}
