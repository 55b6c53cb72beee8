package com.elrotro.protocol;

import com.elrotro.oper.trade.mode.IAccount;

/**
 * useObject is passed back so the listener can tell which caller the event is for.
 */
public interface ITradeStateListener {

	/**
	 * 是否能处理前桌的属性
	 */
	boolean isRoot(Object useObject);

	/**
	 * Act界面是否可退出
	 * @return true:可直接退出程序，false：返回到应用界面
	 */
	boolean isOutofFrame();

	/**
	 * 登陆的时候取消按钮被点击时
	 */
	void loginCancled(Object useObject);

	/**
	 * 交易登陆状态改变
	 * @param useObject 
	 * @param isLogin 是否登陆成功
	 * @param account 当前登陆的账户
	 */
	void loginStateChanged(Object useObject, boolean isLogin, IAccount account);

	/**
	 * 交易锁状态发生改变
	 */
	void lockedStateChanged(Object useObject, boolean isLocked);

	/**
	 * Defaults isOutofFrame to false, so exiting returns to the app screen.
	 */
	static abstract class TradeStateAdapt implements ITradeStateListener {

		@Override
		public boolean isOutofFrame() {
			return false;
		}
	}
}
