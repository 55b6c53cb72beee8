/*
 * A process-wide singleton that decides whether a field gets the custom popup keyboard or the
 * app's own fallback keyboard, and tracks whether one is shown. It holds the current popup, the
 * shared placeholder view and the done-button callbacks that CmsSoftKeyBoard queries.
 * showSoftKeyBoard may start a background scan that collects the page's EditTexts in layout order
 * into a group shared by every CmsEditable, and then posts a pre/next refresh to the main thread.
 */
package com.elrotro.view.keyboard;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elrotro.ElroTroApp;
import com.elrotro.R;
import com.elrotro.base.CmsDialogManager;
import com.elrotro.base.UtilTools;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tools.CmsDipSize;
import com.elrotro.view.editText.EditTextHelper;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 软键盘扩展
 * <p>
 * 可以通过实现{@link SoftKeyboardCallback}接口，并通过{@link KeyBoardAdapt}实例的setCallback ||
 * pushCallback()方法来实现监听
 */
public class KeyBoardAdapt {
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static KeyBoardAdapt instance;
	/**
	 * Height in dip, used both for the popup and for the placeholder, so the content is pushed up
	 * by exactly the keyboard's height.
	 */
	public static final int m_keyboardHeight = 239;// 虚拟键盘显示高度
	
	// 与外部约定的根本页面layout的id
	public static int Page_Root_Id = R.id.page_root;

	private ElroTroApp app;
	private boolean keyboardShown = false;// 记录虚拟键盘是否有显示
	/**
	 * Set only after a popup is shown, and cleared whenever the keyboard is marked hidden.
	 */
	public CmsSoftKeyBoard m_keyboard = null;// 记录当前虚拟键盘的引用
	/**
	 * A single view shared by every popup and moved between containers, which is why
	 * CmsSoftKeyBoard tracks its parent in its tag.
	 */
	private View keyboardHideView;// 键盘占位视图
	private boolean sysSoftInputShown = false;// 是否显示系统软件盘
	private SoftKeyboardCallback callback;
	/**
	 * Pushed callbacks take priority over the single callback passed to setCallback.
	 */
	private ArrayList<SoftKeyboardCallback> callbackStack;
	private int keyboardHideViewId=7099;
	
	private KeyBoardAdapt() {
		app = ElroTroApp.getInstance();
	}

	public static KeyBoardAdapt getInstance() {
		if (instance == null) instance = new KeyBoardAdapt();
		return instance;
	}
	
	/**
	 * 通过设定回调设置虚拟键盘的监听
	 * 
	 * @param callback
	 */
	public void setCallback(SoftKeyboardCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * 获取当前生效的SoftKeyboardCallback（栈顶优先）
	 */
	public SoftKeyboardCallback getCallback() {
		// Returns the most recently pushed callback; the setCallback value is used only when the
		// stack is empty.
		if(callbackStack==null||callbackStack.size()==0)return callback;
		return callbackStack.get(callbackStack.size()-1);
	}
	
	/**
	 * 判断虚拟键盘当前是否显示
	 * 
	 * @return
	 */
	public boolean getKeyboardShowen() {
		return keyboardShown;
	}

	/**
	 * 设置虚拟软键盘的状态
	 * 
	 * @param isShow
	 */
	public void setKeyboardShowen(boolean isShow) {
		this.keyboardShown = isShow;
		// Marking the keyboard hidden also forgets the popup, so later calls that check m_keyboard
		// skip it.
		if (!isShow) m_keyboard = null;
	}

	/**
	 * 关闭虚拟键盘
	 */
	public void closeKeyboard() {
		// dismiss on the popup already clears the state, and the second call also covers the case
		// where no popup was held.
		if (keyboardShown && m_keyboard != null) m_keyboard.dismiss();
		setKeyboardShowen(false);
	}

	/**
	 * 设置键盘绑定的editText
	 * 
	 * @param v
	 */
	public void setKeyBoardEditText(EditText v) {
		// Has no effect unless a custom popup is currently shown.
		if (getKeyboardShowen() && m_keyboard != null) m_keyboard.setEditText(v);
	}

	/**
	 * 外部调用用来确定系统软键盘是否显示
	 * 
	 * @return
	 */
	public boolean isSysSoftInputShowen() {
		return this.sysSoftInputShown;
	}

	/**
	 * 设置系统软键盘是否显示
	 * 
	 * @param isShowed
	 */
	public void setSysSoftInputShowen(boolean isShowed) {
		this.sysSoftInputShown = isShowed;
	}

	/**
	 * 显示软键盘
	 * 
	 * @param helper
	 */
	public void showSoftKeyBoard(EditTextHelper helper) {
		// The group scan runs in the background, so on a first show the pre/next buttons may be
		// updated only once the scan posts back.
		if (helper.getGroup() == null) getEditGroup(helper);
		if (!getKeyboardShowen()) {
			View container = null;
			LinearLayout spanContainer=null;
			int parentId = helper.getParentID();
			try {
				// A parent id of 0 falls back to Page_Root_Id; when a dialog is current, its decor
				// view and its own placeholder container are used instead.
				container = app.getCurrentView().findViewById(
						parentId == 0 ? Page_Root_Id : parentId);
				Dialog dialog=CmsDialogManager.getInstance().getCurrPopupWindow();
				if(dialog!=null){
					container=dialog.getWindow().getDecorView();
					spanContainer=(LinearLayout) container.findViewById(R.id.navpage_keyhide);
				}else{
					spanContainer=(LinearLayout) app.getCurrentView().findViewById(R.id.navpage_keyhide);
				}
			} catch (Exception e) {
			}
			// If either view is missing, or the lookup throws, the app's own keyboard opener is
			// used instead of the popup.
			if (container == null||spanContainer==null) {
				app.openSoftKeyBoard(helper.mEditText,helper.getSoftInputBg());
			} else {
				CmsSoftKeyBoard softKeyBoard = new CmsSoftKeyBoard(
						helper.getContext(), helper.mEditText, spanContainer);
				softKeyBoard.showAtLocation(container, Gravity.BOTTOM, 0, 0,helper.getSoftInputBg());
				m_keyboard = softKeyBoard;
			}
			// Set in both branches, so repeated calls do nothing until the keyboard is marked
			// hidden.
			setKeyboardShowen(true);
		}
	}

	/**
	 * 获取一组对象所在的活动层，遍历其属性EdiText对象
	 * 
	 * @param helper
	 */
	public void getEditGroup(final EditTextHelper helper) {
		new Thread(new Runnable(){
			public void run(){
				try {
					LinearLayout spanContainer=null;
					long strart=System.currentTimeMillis();
					LinkedList<EditText> lists = new LinkedList<EditText>();
					View base = null;
					int parentId = helper.getParentID();
					try {
						base = app.getCurrentView().findViewById(
								parentId == 0 ? Page_Root_Id : parentId);
						spanContainer=(LinearLayout) app.getCurrentView().findViewById(R.id.navpage_keyhide);
						Dialog dialog=CmsDialogManager.getInstance().getCurrPopupWindow();
						if(dialog!=null){
							base=dialog.getWindow().getDecorView();
							spanContainer=(LinearLayout) base.findViewById(R.id.navpage_keyhide);
						}
					} catch (Exception e) {
					}
					// Falls back to scanning the whole main window when the page root or the
					// placeholder container cannot be found.
					if (base == null||spanContainer==null)
						getGroupChild((ViewGroup)app.mainFrameWnd.getRootView(), lists);
					else
						getGroupChild((ViewGroup) base, lists);
					Log.i("cost",String.valueOf(System.currentTimeMillis()-strart));
					// The keyboard's pre/next state is refreshed on the UI thread.
					new Handler(Looper.getMainLooper()).post(new Runnable(){
						public void run(){
							if (m_keyboard != null)
								m_keyboard.setPreNext();
						}
					});
				} catch (Exception e) {
					Log.i("edittext","error0");
				}
			}
		}).start() ;
		
	}

	/**
	 * Depth-first in child order, so the list follows layout order, which is the order pre and
	 * next move through.
	 */
	public void getGroupChild(ViewGroup vg, LinkedList<EditText> lists) {
		try {
			for (int i = 0; i < vg.getChildCount(); i++) {
				View v = vg.getChildAt(i);
				if (v instanceof ViewGroup)
					getGroupChild((ViewGroup) v, lists);
				else if (v instanceof EditText) {
					lists.add((EditText)v) ;
					// Every CmsEditable gets the same list instance while it is still being
					// filled, so all fields end up sharing the complete group.
					if (v instanceof EditTextHelper.CmsEditable) {
						((EditTextHelper.CmsEditable) v).getHelper().setEditGroup(lists);
					}
				}
			}
		} catch (Exception e) {
			Log.i("edittext","error");
		}
	}

	/**
	 * 获取键盘占位
	 * 
	 * @return
	 */
	public View getKeyboardHideView() {
		// Created once, with full width and a transparent background, and reused afterwards.
		if(this.keyboardHideView==null){
			keyboardHideView = new View(app);
			ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, CmsDipSize
							.dip2px(m_keyboardHeight, UtilTools.density));
			keyboardHideView.setLayoutParams(layoutParams);
			keyboardHideView.setBackgroundColor(Color.TRANSPARENT);
			keyboardHideView.setId(keyboardHideViewId);
		}
		return keyboardHideView;
	}
	
	/**
	 * 获取键盘占位Id
	 * 
	 * @return
	 */
	public int getKeyboardHideViewID(){
		return keyboardHideViewId;
	}

	/**
	 * 将新的SoftKeyboardCallback加入到栈顶部
	 * 
	 * @param topCallback
	 */
	public void pushCallback(SoftKeyboardCallback topCallback) {
		ensureCallbackStack();
		// The newest callback becomes the one getCallback returns.
		callbackStack.add(topCallback);
	}
	
	/**
	 * 将topCallback移除栈
	 * 
	 * @param topCallback
	 */
	public void popCallBack(SoftKeyboardCallback topCallback){
		ensureCallbackStack();
		// Removes the given callback wherever it sits in the stack, not just at the top.
		callbackStack.remove(topCallback);
	}

	/**
	 * 确保callback栈已经初始化过
	 */
	private void ensureCallbackStack() {
		if(callbackStack==null){
			callbackStack=new ArrayList<SoftKeyboardCallback>();
		}
	}

}
