/*
 * Lists the indicator types a K-line chart can display.
 */
package com.elrotro.view.custom;

/**
 * k线指标类型
 *
 */
public enum KChartIndexType {
	VOL,
	MACD,
	RSI,
	KDJ,
	DMA,
	DMI,
	BOLL;
}
