/*
 * Lets the user recommend the app to a friend by SMS or by email. Both buttons share one listener
 * that routes through doButtonClick. Each sender checks its input with UtilTools, then hands off
 * to the system SMS composer or an email chooser, or shows an alert if the format is wrong.
 * onNewIntent clears both inputs when the page is brought back, and onPause hides the soft
 * keyboard. As an ISmsCallback it also handles SMS results: each handler calls dismissProgress(0)
 * and then shows an alert.
 */
package com.elrotro.page.system;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elrotro.R;
import com.elrotro.base.UtilTools;
import com.elrotro.page.CmsPage;
import com.elrotro.protocol.ISmsCallback;

public class CmsFriendPage extends CmsPage implements ISmsCallback 
{
	/**
	 * This is the id of the request the progress dialog belongs to, and dismissProgress acts only
	 * when a reported id matches it. It starts at 0 and becomes -1 after a dismiss, so a second
	 * callback with 0 changes nothing.
	 */
	private int requestId;
	/**
	 * dismissProgress checks this for null before closing it.
	 */
	private ProgressDialog progressDialog;


	private EditText phoneInput;
	private EditText emailInput;
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.friend_activity);
		findInputs();
		initButtons();
	}

	@Override
	protected String getTitleText()
	{
		return getResources().getString(R.string.system_tjhy);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Clearing both inputs keeps the previous friend's number and address from showing when
		// the page is reopened.
		phoneInput.setText("");
		emailInput.setText("");
	}
	
	/**获取输入框 */
	private void findInputs() 
	{
    	phoneInput = (EditText)findViewById(R.id.editText1);
		emailInput = (EditText)findViewById(R.id.editText2);
	}
	
	/**设置按钮点击监听 */
	private void initButtons() 
	{
		View.OnClickListener listener = new View.OnClickListener() 
    	{
			@Override
			public void onClick(View v) {
				doButtonClick(v.getId());
			}
		};
    	
		Button smsBtn = (Button) findViewById(R.id.button1);
		smsBtn.setOnClickListener(listener);  
		
		Button emailBtn = (Button) findViewById(R.id.button2);
		emailBtn.setOnClickListener(listener); 
	}
	
	/**
	 * Button ids that match neither case are ignored.
	 */
	protected void doButtonClick(int id) {
		switch (id) {
		case R.id.button1:
			sendSms();
			break;
		case R.id.button2:
			sendEmail();
			break;
		}
	}
	
	@Override
	protected void onPause() 
    {		
    	super.onPause();
    	
    	// Hides the keyboard so it doesn't stay open over whatever page comes next.
    	HideSoftInput();
    }
	
	/**
	 * 发送推荐短信
	 */
	private void sendSms() 
	{
		String phoneNum = phoneInput.getText().toString();
		
    	// Only a number that UtilTools accepts reaches the SMS app; anything else gets the format
    	// alert.
    	if (UtilTools.isPhoneNum(phoneNum)) 
    	{
        	// ACTION_SENDTO with a "smsto:" URI opens an SMS composer already addressed to that
        	// number. "sms_body" fills in the recommendation text from resources.
        	Uri uri = Uri.parse("smsto:" + phoneNum);  
        	Intent sms = new Intent(Intent.ACTION_SENDTO, uri);  
        	sms.putExtra("sms_body", getResources().getString(R.string.friend_body));  
        	startActivity(sms); 
    	} 
    	else 
    	{ 
    		new AlertDialog.Builder(this)
    		.setTitle("推荐提示")
    		.setMessage("手机号码格式不正确，请检查后重新输入.")
    		.setPositiveButton("确定", null).show();
    	}
	}
	
	/**
	 * 发送推荐邮件
	 */
	private void sendEmail() 
	{
		String email = emailInput.getText().toString();
		if(UtilTools.isEmailAddress(email))
    	{
			// EXTRA_EMAIL needs an array of recipients, even for a single address.
			String[] mailto = { email };  
			String mailSubject = getResources().getString(R.string.friend_mail_subject);
			String mailContent = getResources().getString(R.string.friend_body);
			Intent email2 = new Intent(Intent.ACTION_SEND);  
			email2.setType("plain/text");  
			//设置邮件地址    
			email2.putExtra(Intent.EXTRA_EMAIL, mailto);  
			//设置邮件标题  
			email2.putExtra(Intent.EXTRA_SUBJECT, mailSubject);   
			//设置邮件内容  
			email2.putExtra(Intent.EXTRA_TEXT, mailContent);   
			//调用系统的邮件系统  
			startActivity(Intent.createChooser(email2, "邮件推荐"));  
    	} 
    	else
    	{
    		new AlertDialog.Builder(this)
    		.setTitle("推荐提示")
    		.setMessage("邮件地址格式不正确，请检查后重新输入.")
    		.setPositiveButton("确定", null).show();
    	}	
	}
		
	/**请求完成取消进度框 */
	private void dismissProgress(int reqId)
	{
		// Both conditions must hold: a dialog must exist and the id must be the pending one.
		// Example: requestId 0 and reqId 0 closes the dialog, and a later call with 0 sees -1 and
		// skips it.
		if (progressDialog != null && reqId == requestId)
		{
			progressDialog.dismiss();
			requestId = -1;
		}
	}	


    /**
     * 短信发送成功
     */
	@Override
	public void SmssentSuessfull() {
		dismissProgress(0);
		new AlertDialog.Builder(this)
		.setTitle("推荐提示")
		.setMessage("短信发送完成，已成功推荐好友.")
		.setPositiveButton("确定", null).show();
		
	}


    /**
     * 短信发送失败
     */
	@Override
	public void SmssentFailure() {
		dismissProgress(0);
		new AlertDialog.Builder(this)
		.setTitle("推荐提示")
		.setMessage("短信发送失败")
		.setPositiveButton("确定", null).show();
	}
}
