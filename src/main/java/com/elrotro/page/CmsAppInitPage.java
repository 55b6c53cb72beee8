/*
 * Welcome screen that drives app start-up. Each time it resumes, it registers itself as the
 * callback and context of the CmsAppInitEx singleton and starts pre-initialisation. When init
 * completes, whatever the code, it clears those references and finishes. The back key asks before
 * quitting, and confirming finishes this page, the main frame and the app.
 */
package com.elrotro.page;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.elrotro.R;
import com.elrotro.base.CmsAppInitEx;
import com.elrotro.base.UtilTools;
import com.elrotro.protocol.CmsTradeLockedTimer;
import com.elrotro.protocol.IAppInitCallback;
import com.elrotro.view.CmsNavAdapterBase;

/**
 *欢迎页面
 */

public class CmsAppInitPage extends CmsPage implements IAppInitCallback {

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		b_OutFrame = true;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_initapp);

		int screenWidth = UtilTools.screenWidth;
		// Copies the screen width from UtilTools into the navigation adapter's static setting.
		CmsNavAdapterBase.setScreenWidth(screenWidth);
	}
	@Override
	protected void onResume(){
		super.onResume();
		app.setCurrView(this);
		startInit();
	}
	
	public void startInit() {
		CmsAppInitEx.getInstance().setCallBack(this).setContext(CmsAppInitPage.this).startPreInit();
	}
	@Override
	public void initComplated(int code, String error) {
		// The code and error are ignored, so the page closes in every case.
		detachAndFinish();
		
	}
	@Override
	public void setInitState(String msg, int pos) {
		
	}
	@Override
	public void errorOccur(String error, boolean reInit) {
		
	}
	@Override
	public void exitApp() {
		detachAndFinish();
		app.mainFrameWnd.finish();
		app.finishApp();
	}
	@Override
	public void startProgress() {
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Any key press restarts the trade lock timer, back included.
		CmsTradeLockedTimer.getTradeLockedTimer(this).reset();
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exitAppWithAsk();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	public void exitAppWithAsk()
	{
		new AlertDialog.Builder(this)
				.setTitle("系统提示")
				.setMessage(getString(R.string.system_alert_quit))
				.setPositiveButton("确定", new AlertDialog.OnClickListener(){
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						exitApp();
					}

				})
				.setNegativeButton("取消", new AlertDialog.OnClickListener(){
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						
					}
				}).create().show();
	}
	
	private void detachAndFinish() {
		// Clearing the callback and context stops the singleton from calling into, or holding on
		// to, a finished activity.
		CmsAppInitEx.getInstance().setCallBack(null);
		CmsAppInitEx.getInstance().setContext(null);
		finish();
	}

}
