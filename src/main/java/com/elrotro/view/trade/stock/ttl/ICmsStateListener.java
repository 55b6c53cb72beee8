package com.elrotro.view.trade.stock.ttl;

import com.elrotro.view.trade.ICmsTradeControl;

/**
 * Listener for CmsStateHolder: it is told before and after each state change and decides the next
 * state through upDateState.
 */
public interface ICmsStateListener{
	/**
	 * 注册时主动调用setHolder
	 */
	void setHolder(CmsStateHolder stateHolder);
	/**
	 * 状态调整前执行
	 * @param fromState oFrom
	 * @param toState	oTo
	 */
	void onStateWillChanged(CmsStateHolder stateHolder, ICmsTradeControl fromState, ICmsTradeControl toState);
	/**
	 * 状态调整结束后执行
	 * @param state oTo
	 */
	void onStateChanged(CmsStateHolder stateHolder, ICmsTradeControl state);
	
	/**
	 * 根据状态机当前状态{state}，进行相应的处理，并给出处理的{结果参数}，状态机根据结果参数进行相应的调整。
	 * @param stateHolder 状态机容器
	 * @param state 当前状态机状态
	 * @return 返回结果 result ，状态机根据这个结果，取得导向状态，并进行相应调整
	 */
	ICmsTradeControl upDateState(CmsStateHolder stateHolder, ICmsTradeControl state);
}
