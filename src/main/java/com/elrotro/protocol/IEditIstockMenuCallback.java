/*
 * Lets the own-stock edit menu report that deletes and adds are finished.
 */
package com.elrotro.protocol;

public interface IEditIstockMenuCallback {

	/**
	 * 删除选中自选股完毕以后的回调,现在在handler中实现
	 */
	void delIstockDone();

	/**
	 * 添加自选股完毕以后，提示
	 */
	void addIstockDone();
}
