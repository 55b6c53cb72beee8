/*
 * Wraps one inner control, mHolder, and swaps it whenever the attached listener's upDateState
 * returns a different control. Lifecycle calls and queries are forwarded to mHolder, or go to the
 * superclass when none is set. onCreate, doFresh and onNewIntent call upDateState before passing
 * the call on, so it reaches the newly chosen control.
 */
package com.elrotro.view.trade.stock.ttl;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elrotro.view.trade.ICmsTradeControl;

public class CmsStateHolder extends ICmsTradeControl {
	/**
	 * Stays null until a listener supplies a control, and getView returns null until then.
	 */
	public ICmsTradeControl mHolder;
	private ICmsStateListener stateListener;
	public CmsStateHolder(Context c) {
		super(c);
	}
	@Override
	public View getView() {
		return mHolder!=null?mHolder.getView():null;
	}
	@Override
	public void onCreate(Intent intent) {
		upDateState();
		super.onCreate(intent);
	}
	
	public void upDateState(){
		// The new control is set up to match this wrapper: it is created with a null intent and
		// activated only if the wrapper is active, and the old one is hidden only in that case.
		ICmsTradeControl newholder = getStateListener().upDateState(this, mHolder);
		if(newholder!=null&&newholder!=mHolder){
			//隐藏原有控件
			if(mHolder!=null){
				if(mIsActived){
					mHolder.onHide();
				}
			}
			newholder.onCreate(null);
			if(mIsActived){
				newholder.onActive();
			}
			//状态变化监听通知
			stateListener.onStateWillChanged(this, mHolder,newholder);
			mHolder  = newholder;
			stateListener.onStateChanged(this, mHolder);
		}
	}
	
	public ICmsStateListener getStateListener() {
		// The fallback is a fresh no-op listener on each call and is never stored.
		return stateListener!=null?stateListener:new ICmsStateListener() {
			@Override
			public void setHolder(CmsStateHolder csh) {
			}
			
			@Override
			public void onStateWillChanged(CmsStateHolder csh,ICmsTradeControl oldHolder,ICmsTradeControl newHolder) {}
			@Override
			public void onStateChanged(CmsStateHolder csh,ICmsTradeControl holder) {}
			@Override
			public ICmsTradeControl upDateState(CmsStateHolder csh, ICmsTradeControl mHolder) {
				return null;
			}
		};
	}

	/**
	 * The listener is told which wrapper it serves; passing null removes it without any callback.
	 */
	public ICmsTradeControl setStateListener(ICmsStateListener stateListener) {
		this.stateListener = stateListener;
		if(this.stateListener!=null){
			this.stateListener.setHolder(this);
		}
		return this;
	}
		
	@Override
	public String getKeyBoardDoneText() {
		return mHolder!=null?mHolder.getKeyBoardDoneText():null;
	}
	@Override
	public boolean keyboardDone() {
		return mHolder!=null?mHolder.keyboardDone():super.keyboardDone();
	}
	@Override
	public void onActive() {
		super.onActive();
		if(mHolder!=null){
			mHolder.onActive();
		}
	}
	@Override
	public void onHide() {
		super.onHide();
		if(mHolder!=null){
			mHolder.onHide();
		}
	}
	@Override
	public void doFresh() {
		upDateState();
		super.doFresh();
		if(mHolder!=null){
			mHolder.doFresh();
		}
	}
	@Override
	public String getLabel() {
		return mHolder!=null?mHolder.getLabel():super.getLabel();
	}
	@Override
	public String getParentLabel() {
		return mHolder!=null?mHolder.getParentLabel():super.getParentLabel();
	}
	@Override
	public void onNewIntent(Intent intent) {
		upDateState();
		super.onNewIntent(intent);
		if(mHolder!=null){
			mHolder.onNewIntent(intent);
		}
	}
	@Override
	public boolean onBackKey() {
		return mHolder!=null?mHolder.onBackKey():super.onBackKey();
	}
}
