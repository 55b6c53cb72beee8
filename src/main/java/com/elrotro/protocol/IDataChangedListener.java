/*
 * Implemented by code that must react when trade data changes.
 */
package com.elrotro.protocol;

public interface IDataChangedListener {
	/**
	 * 交易数据发生更改。<br />
	 * 位于线程中。
	 */
	void DataChanged();
}
