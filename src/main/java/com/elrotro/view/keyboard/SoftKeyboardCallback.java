package com.elrotro.view.keyboard;

/**
 * 软键盘回调
 * 
 */
public interface SoftKeyboardCallback {

	/**
	 * 完成按钮事件回调<br/>
	 * 
	 * @return true时关闭键盘
	 */
	public boolean keyboardDone();

	/**
	 * 取得完成按钮的显示文字<br/>
	 * 
	 * @return null时使用默认的完成按钮样式
	 */
	public String getKeyBoardDoneText();

}
