/*
 * A titleless dialog with a transparent window background, sized to the stored screen size, that
 * inflates a layout and places caller content inside its ScrollView. Showing pushes it onto
 * CmsDialogManager and KeyBoardAdapt and dismissing removes it from both, so those stacks follow
 * which dialogs are open. As a SoftKeyboardCallback its done action returns true and it supplies
 * null done text.
 */
package com.elrotro.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elrotro.ElroTroApp;
import com.elrotro.R;
import com.elrotro.base.CmsDialogManager;
import com.elrotro.base.UtilTools;
import com.elrotro.view.keyboard.KeyBoardAdapt;
import com.elrotro.view.keyboard.SoftKeyboardCallback;

public class CmsDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, SoftKeyboardCallback {

	private Context context;
	
	private ScrollView scrollView;
	
	private View contentView;
	
	private TextView titleView;
	
	/**
	 * Uses the app's current top activity as its context.
	 */
	public CmsDialog() {
		super(ElroTroApp.getInstance().getTopActivity());
		initDialog(ElroTroApp.getInstance().getTopActivity());
	}
	
	public CmsDialog(Context context) {
		super(context);
		initDialog(context);
	}

	private void initDialog(Context context) {
		this.context = context;
		// Window features must be requested before setContentView, which initViews calls
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		getWindow().setLayout(UtilTools.screenWidth, UtilTools.screenHeight);
		initViews();
		
		setOnDismissListener(this);
		setOnShowListener(this);	
	}
	
	private void initViews() {
		contentView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
		scrollView = (ScrollView) contentView.findViewById(R.id.content);
		titleView = (TextView) contentView.findViewById(R.id.textView1);
		setContentView(contentView);
	}
	
	/**
	 * Subclasses may return another layout; it must contain a ScrollView with id content and a
	 * TextView with id textView1.
	 */
	protected int getLayoutId() {
		return R.layout.pop_window;
	}
	
	public void setView(View view) {
		// A ScrollView holds a single child, so the previous content is removed first.
		scrollView.removeAllViews();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,	ViewGroup.LayoutParams.WRAP_CONTENT);	
		params.gravity = Gravity.CENTER;		
		view.setLayoutParams(params);
		scrollView.addView(view);
	}
	
	public void setTitle(String title) {
		// Sets the inflated title view, not the window title, since the window has no title
		// feature.
		titleView.setText(title);
	}

	@Override
	public boolean keyboardDone() {
		return true;
	}

	@Override
	public String getKeyBoardDoneText() {
		return null;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		CmsDialogManager.getInstance().remove(this);
		KeyBoardAdapt.getInstance().popCallBack(this);
	}

	@Override
	public void onShow(DialogInterface dialog) {
		CmsDialogManager.getInstance().push(this);
		KeyBoardAdapt.getInstance().pushCallback(this);
	}

}
