/*
 * Base page with a navigation bar, a content container and a root layout taken from
 * navigation_page. While in the foreground it registers a push-message dealer bound to its root
 * and tells the trade lock timer it is active. On pause it drops the dealer, and on stop it
 * reports hide only if it is still the app's current view. The back key first closes the custom
 * keyboard and otherwise calls back(), which subclasses can override.
 */
package com.elrotro.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elrotro.R;
import com.elrotro.base.CMSMsgDealerBase;
import com.elrotro.protocol.CmsTradeLockedTimer;
import com.elrotro.pushmessage.CMSPushCenter;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.keyboard.KeyBoardAdapt;

/**
 * 带有标题和底部导航的基础页面
 */

public class CmsNavPage extends CmsPage  {

	public CmsNavigationBar navBar;
	public ViewGroup container;
	//主体部分 由业务提示框、标题，底部导航等组成
	public RelativeLayout root;  
	private CMSPushCenter.CMSPushMsgDealer msgDealer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate runs, so any base creation code that reads b_OutFrame already
		// sees true.
		b_OutFrame = true;
		super.onCreate(savedInstanceState);
		
		initItems();
	}

	// 初始化控件引用
	protected void initItems() {
		navBar = (CmsNavigationBar) findViewById(R.id.navbar);
		container = (ViewGroup) findViewById(R.id.navpage_container);
		root = (RelativeLayout) findViewById(R.id.page_root);

		// navBar is used at once, so the current content view must contain R.id.navbar.
		navBar.setNavAdapter(mNavAdapter);
	}

	// 嵌入主框架中的页面每当要进入该页面的时候都会调用
	protected void onStart() {
		super.onStart();
		Log.i("navpage", "onStart");

	}

	@Override
	protected void onPause() {
		super.onPause();
		CMSPushCenter.getInstance().setMsgDealer(null);
	}

	// 页面激活后被调用
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("navpage", "onResume");
		//设置当前视图
		app.setCurrView(this);
		CMSPushCenter.getInstance().setMsgDealer(getMsgDealer());
		CmsTradeLockedTimer.getTradeLockedTimer(this).onActive();
	}

	private CMSPushCenter.CMSPushMsgDealer getMsgDealer() {
		if (msgDealer == null) {
			// Created once per page and reused on every resume.
			msgDealer = new CMSMsgDealerBase(this, root);
		}
		return msgDealer;

	}

	// 页面被切换走新的单位被压到栈底的时候被调用
	@Override
	public void onStop() {
		super.onStop();
		Log.i("navpage", "onStop");
		// If another page has already become current, stopping this one must not signal hide to
		// the timer.
		if(app.getCurrentView()==this)
			CmsTradeLockedTimer.getTradeLockedTimer(this).onHide();
	}

	@Override
	public void setConView(Activity act) {
		setContentView(R.layout.navigation_page);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击back键，隐藏自定义输入键盘
		if(keyCode ==KeyEvent.KEYCODE_BACK){
			KeyBoardAdapt key = KeyBoardAdapt.getInstance();
			if(key.getKeyboardShowen()){
				key.closeKeyboard();
			}else{
				back();
			}
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 处理业务返回
	 */
	public void back() {
		finish();
	}
	
	/**
	 * 初始化一个工作窗口区域
	 * @param id
	 */
	public void initContainer(int id)  {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the root's layout_ attributes are dropped and the
			// container's defaults apply; the layout's root must be a RelativeLayout or the cast
			// fails.
			final RelativeLayout v = (RelativeLayout) inflater.inflate(id, null);
			container.addView(v);
	}
}
