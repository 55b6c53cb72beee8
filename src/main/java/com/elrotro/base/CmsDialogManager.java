/*
 * Tracks open dialogs in push order, so getCurrPopupWindow returns the most recently pushed dialog
 * that has not been removed, or null.
 */
package com.elrotro.base;

import android.app.Dialog;

import java.util.ArrayList;

/**
 * 当前全局窗口栈管理
 * @see <code>PopupWindow</code>
 * */
public class CmsDialogManager {

	private static CmsDialogManager instance;

	private ArrayList<Dialog> dialogStack;

	public static CmsDialogManager getInstance() {
		if (instance == null)
			instance = new CmsDialogManager();
		return instance;
	}

	public Dialog getCurrPopupWindow() {
		if (dialogStack == null || dialogStack.size() == 0)
			return null;
		return dialogStack.get(dialogStack.size() - 1);
	}

	public void push(Dialog pw) {
		if (dialogStack == null)
			dialogStack = new ArrayList<Dialog>();
		// Removing first keeps each dialog in the stack once and moves a re-pushed dialog to the
		// top.
		remove(pw);
		dialogStack.add(pw);
	}

	public void remove(Dialog pw) {
		if (dialogStack != null)
			dialogStack.remove(pw);
	}
}
