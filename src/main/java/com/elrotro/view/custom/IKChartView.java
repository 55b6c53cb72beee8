/*
 * Callbacks from a K-line chart asking for more data or reporting a selected point.
 */
package com.elrotro.view.custom;

import com.elrotro.oper.quote.mode;

public interface IKChartView {
	/**
	 * 通知k线图重新请求数据
	 */
	void loadingMore( short operType );
	
	/**
	 * 通知k线图选中点
	 */
	void kpointHited( mode.KPoint kpoint, float x );
}
