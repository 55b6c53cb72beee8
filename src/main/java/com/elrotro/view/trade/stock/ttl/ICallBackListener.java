package com.elrotro.view.trade.stock.ttl;

/**
 * Generic callback hook; the meaning of event and params is left to each implementer.
 */
public interface ICallBackListener {
	/**
	 * 
	 * @param params 可能会用到的参数
	 * @return 回调的结果，可能是null
	 */
	Object callBack(Object event, Object params);
}
