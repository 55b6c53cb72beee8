package com.elrotro;

/**
 * 自动生成的，表明当前的编译类型；
 */
public final class BuildConfig {
	public final static boolean DEBUG = false;
}
