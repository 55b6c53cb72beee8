package com.elrotro.protocol;

/**
 * Reports start-up steps, progress and errors to the launch screen.
 */
public interface IAppInitCallback {

	/**
	 * 
	 * @explain 设置当前初始化到的状态指示
	 * @param which
	 *            第n步
	 * @param description
	 *            文字描述
	 */
	void setInitState(String description, int which);

	/**
	 * 
	 * @explain 设置当前初始化进度
	 * @param progress
	 *            进度
	 * @param description
	 *            文字描述
	 */
	void initComplated(int progress, String description);

	/**
	 * 
	 * @explain 初始化发生异常
	 * @param errDescription
	 *            文字描述
	 * @param needEnableUser
	 *            是否需要手动控制（不自动退出）
	 */
	void errorOccur(String errDescription, boolean needEnableUser);

	/**
	 * 
	 * @explain 开启进度，可以取消。
	 */
	void startProgress();
}
