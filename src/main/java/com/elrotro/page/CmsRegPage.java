/*
 * Lets the user register the app in one of two ways. Automatic registration sends an SMS in the
 * background and then asks the server to activate the generated ID. Manual registration sends a
 * typed phone number in an activation ask. Both need the disclaimer checkbox, both show their own
 * progress dialog, and both end in getRequestSuccess, which tells them apart by the ask type (1
 * automatic, 0 manual). The progress dialog fields also act as "request still wanted" flags:
 * stopAlert nulls them, and any callback that finds its dialog null does nothing. A successful
 * reply stores the certificate and phone number, then closes the page.
 */
package com.elrotro.page;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ViewFlipper;

import com.elrotro.R;
import com.elrotro.base.CmsConfiger;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.CmsSmsSender;
import com.elrotro.base.LocalSettings;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.other.Ask;
import com.elrotro.oper.other.Response;
import com.elrotro.protocol.CmsNetState;
import com.elrotro.protocol.CmsTradeLockedTimer;
import com.elrotro.protocol.ISmsCallback;
import com.elrotro.pushmessage.CMSPushCenter;
import com.elrotro.system.network.CmsNetWork;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.editText.CmsEditText;
import com.elrotro.view.keyboard.KeyBoardAdapt;

/**
 * 自动注册/手工注册登录界面
 */
public class CmsRegPage extends CmsNavPage {
	/**
	 * Holds two screens: showManu moves to the next (manual) screen and showAuto goes back to the
	 * previous (automatic) one.
	 */
	private ViewFlipper viewFlipper;
	private Button autoRegButton;
	private Button manuRegButton;
	private Button regHelpButton;
	private Button regNoteButton;
	private Button manuSmsButton;
	private Button manuLoginButton;
	private CheckBox coverCheckBox;
	/**
	 * Non-null only while the matching request is pending; the SMS and server callbacks check them
	 * before going on.
	 */
	private ProgressDialog manuProgressDlg, autoProgressDlg;

	private CmsEditText manuPhoneEdit;
	/**
	 * Built by startAutoReg; used both as the SMS body suffix and as the Id of the automatic
	 * activation ask.
	 */
	private String regId;
	private CmsSmsSender smsSender;
	private Boolean isAutoMode = true;		//标识是否属于自动模式

	/** init */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		b_OutFrame = true;
		initContainer(R.layout.register_page);
		viewFlipper = (ViewFlipper) findViewById(R.id.reg_viewflipper);
		navState = new CmsNavStates();
		navState.titleText = "软件注册";
		smsSender = new CmsSmsSender(this);
		// 按钮初始化
		autoRegButton = (Button) findViewById(R.id.autoRegBtn);
		manuRegButton = (Button) findViewById(R.id.manuRegBtn);
		regHelpButton = (Button) findViewById(R.id.regHelpBtn);
		regNoteButton = (Button) findViewById(R.id.regNoteBtn);
		coverCheckBox = (CheckBox) findViewById(R.id.reg_cover_checkBox);
		// 事件添加
		autoRegButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAutoReg();
			}
		});

		manuRegButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showManu();
			}
		});

		regHelpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Button btn = (Button) v;
				// The button's own label becomes the web page title.
				startWebView(CmsConfiger.REG_HELP_URL, (String) btn.getText());
			}
		});

		regNoteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Button btn = (Button) v;
				startWebView(CmsConfiger.DISCLAIMER_URL,
						(String) btn.getText());
			}
		});
	}

	/**
	 * Opens the navigation-style web page without a menu, passing url and title as intent extras.
	 */
	public void startWebView(String url, String title) {
		Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		CmsWndFactory.createPageWithoutMenu(this, intent,
				CmsPageManager.CmsSinglePage.Cms_Page_NavWebPage, "");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies navState each time the page comes back to the foreground, so the title and
		// buttons set by showManu or showAuto stay in place.
		this.setNavBar(navState);
	}

	//显示手工注册界面
	public void showManu() {
		// Nothing changes unless the disclaimer is accepted; chechCheckBox has already shown the
		// error.
		if (chechCheckBox()) {
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.enteralpha));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.exitalpha));
			viewFlipper.showNext();

			// The manual screen's views are looked up and their listeners set on every switch,
			// after showNext has made that screen current.
			manuSmsButton = (Button) findViewById(R.id.register_manu_sms);
			manuSmsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showManuSms();
				}
			});

			manuLoginButton = (Button) findViewById(R.id.register_manu_login);
			manuLoginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					manuLogin();
				}
			});
			manuPhoneEdit = (CmsEditText) findViewById(R.id.register_edit);
			navState.titleText = "手工注册";
			navState.leftBtnState.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeBack;
			navState.leftBtnState.btnText = "返回";
			// On the manual screen the back button returns to the automatic screen instead of
			// leaving the page.
			navState.leftBtnState.btnClick = new CmsNavBtnStates.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAuto();
				}
			};
			navState.rightBtnState = new CmsNavBtnStates();
			this.setNavBar(navState);
			isAutoMode = false;
		}
	}

	//显示自动注册界面
	public void showAuto() {
		// Closes the soft keyboard first, since it may still be open from the phone number field.
		KeyBoardAdapt.getInstance().closeKeyboard();
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.enteralpha));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.exitalpha));
		viewFlipper.showPrevious();
		navState.titleText = "软件注册";
		// Hides the back button again; the listener set in showManu stays but is set again on the
		// next switch.
		navState.leftBtnState.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeNone;
		navState.leftBtnState.btnText = "";
		this.setNavBar(navState);
		isAutoMode = true;
	}

	/**
	 * 自动注册号的进度框
	 */
	public void showAutoProgressDlg() {
		autoProgressDlg = new ProgressDialog(this);
		autoProgressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		autoProgressDlg.setTitle("一键注册");
		autoProgressDlg.setMessage("短信发送中...");
		// Cancel goes through stopAlert, which nulls autoProgressDlg, so a later SMS result or
		// server reply is ignored.
		autoProgressDlg.setButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						stopAlert();
					}
				});
		autoProgressDlg.setIndeterminate(false);
		autoProgressDlg.setCancelable(true);
		autoProgressDlg.show();
	}

	//取消弹出框
	public void stopAlert() {
		// Dismisses whichever dialog is showing and nulls both fields; the null is what stops
		// pending callbacks from acting.
		if (manuProgressDlg != null) {
			manuProgressDlg.dismiss();
			manuProgressDlg = null;
		}
		if (autoProgressDlg != null) {
			autoProgressDlg.dismiss();
			autoProgressDlg = null;
		}
	}

	//手机发送短信注册
	public void showManuSms() {
		// Opens the phone's SMS screen with a fixed number and body, so the user can send the
		// registration message themselves.
		UtilTools.showSmsActivity(this, "00000", "zszq");
	}

	//手工注册
	public void manuLogin() {
		// An empty phone number stops here with an error; no dialog is shown and no ask is sent.
		if (TextUtils.isEmpty(manuPhoneEdit.getText().toString())) {
			this.error("手机号码不能为空，请重新输入.");
		} else {
			manuProgressDlg = new ProgressDialog(this);
			manuProgressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			manuProgressDlg.setTitle("手工注册");
			manuProgressDlg.setMessage("认证中...");
			manuProgressDlg.setButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							stopAlert();
						}
					});
			manuProgressDlg.setIndeterminate(false);
			manuProgressDlg.setCancelable(true);
			manuProgressDlg.show();
			// The dialog is shown before the ask is sent, so the reply handler finds
			// manuProgressDlg non-null.
			askUserActiveManu();
		}
	}

	/**
	 * 自动发送注册短信
	 */
	public Boolean startAutoReg() {
		if (!chechCheckBox())
			return false;
		showAutoProgressDlg();
		// 生成19位随机数
		String t1 = String.valueOf(System.currentTimeMillis()); // 13
		// With a 13-digit millisecond time the factor is 10^6, so t2 falls between 0 and 999999
		// and is appended in decimal.
		long t2 = (long) ((long) Math.pow(10, 19 - t1.length()) * Math.random()); // 6
		regId = t1 + String.valueOf(t2);
		try {
			// The result comes back through sendSmsListener; a thrown exception is handled like a
			// failed send.
			smsSender.sentSmsBackground("00000", "zszq" + regId, sendSmsListener);
		} catch (Exception e) {
			e.printStackTrace();
			// The error is shown only if the user hasn't cancelled and the activity is still
			// alive.
			if (autoProgressDlg != null && !this.isFinishing()) {
				stopAlert();
				this.error("一键注册不成功，请尝试使用手工注册.");
			}
			return false;
		}
		return true;
	}

	private ISmsCallback sendSmsListener = new ISmsCallback() {
		// 自动发送短信成功
		@Override
		public void SmssentSuessfull() {
			if (autoProgressDlg != null && !CmsRegPage.this.isFinishing()) {
				// The SMS has gone out, so the same dialog now tracks the server activation
				// started by askUserActive.
				autoProgressDlg.setMessage("注册中...");
				askUserActive();
			}
		}

		// 自动发送短信失败
		@Override
		public void SmssentFailure() {
			if (autoProgressDlg != null && !CmsRegPage.this.isFinishing()) {
				stopAlert();
				CmsRegPage.this.error("一键注册不成功，请尝试使用手工注册.");
			}
		}
		
	};

	/** 错误提示 */
	protected void error(String msg) {
		new AlertDialog.Builder(this).setTitle("示例公司").setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * 检查免责声明CheckBox是否选中
	 */
	public boolean chechCheckBox() {
		if (!coverCheckBox.isChecked()) {
			this.error("请认真阅读免责声明内容，并勾选同意免责条款选项。");
			return false;
		}
		return true;
	}

	// 发送手机注册信息
	public void askUserActive() {
		// Type 1 marks an automatic ask; getRequestSuccess and activeSucessful branch on it.
		Ask.UserActiveAsk ask = new Ask.UserActiveAsk(1);
		ask.Id = regId;
		ask.cType = "NAD_" + CmsConfiger.getVER(this);
		// The ask ID is the send time in milliseconds; isWithinSeconds reads it back to decide
		// when to stop retrying.
		ask.setID(System.currentTimeMillis());
		getData(ask);
	}

	// 发送手机注册信息
	public void askUserActiveManu() {
		// Type 0 marks a manual ask, whose Id is the typed phone number.
		Ask.UserActiveAsk ask = new Ask.UserActiveAsk(0);
		ask.Id = manuPhoneEdit.getText().toString();
		ask.cType = "NAD_" + CmsConfiger.getVER(this);
		ask.setID(System.currentTimeMillis());
		getData(ask);
	}

	/**
	 * UserActiveResponse到达后操作
	 */
	@Override
	public void getRequestSuccess(IResponse res) {
		// Other response types are ignored, and so is any reply that arrives while the activity is
		// finishing.
		if (res instanceof Response.UserActiveResponse && !isFinishing()) {
			Response.UserActiveResponse response = (Response.UserActiveResponse) res;
			if (isAutoResponse(response)) {
				// A null dialog means the user cancelled, so the reply is dropped.
				if (autoProgressDlg == null || this.isFinishing()) {
					return;
				}
				if (response.isOk()) {
					stopAlert();
					activeSucessful(response);
				} else if (CmsNetState.getInstance().getCurrState() == CmsNetWork.NetState.NOT_CONNECTED
						|| !isWithinSeconds(response, 25)) {
					stopAlert();
					error("一键注册不成功，请尝试使用手工注册.");
				} else {
					// 网络可用且未超时，重新请求
					getData(((Ask.UserActiveAsk) response.ask));
				}
				response.Done();
			} else {
				if (manuProgressDlg == null || this.isFinishing()) {
					return;
				}
				// Manual mode does not retry: the dialog is closed first and the server's own
				// error message is shown.
				stopAlert();
				if (response.isOk()) {
					activeSucessful(response);
				} else {
					error(response.getErrMsg());
				}
				response.Done();
			}
		}
	}

	/** 是否属于自动模式分支 */
	private boolean isAutoResponse(Response.UserActiveResponse response) {
		return ((Ask.UserActiveAsk) response.getAsk()).type == 1;
	}

	/** 是否规定秒数内 */
	private boolean isWithinSeconds(Response.UserActiveResponse response, int second) {
		// Treats the response ID as a Long millisecond time and compares its age with second *
		// 1000.
		return System.currentTimeMillis() - (Long) response.GetID() < second * 1000;
	}

	// 注册后保存信息
	public void activeSucessful(Response.UserActiveResponse res) {
		// A reply that lacks the certificate or the ID is treated as a failure and nothing is
		// saved.
		if (res.cer == null || res.Id == null) {
			new AlertDialog.Builder(this).setTitle("注册").setMessage("注册失败，请重试")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					}).show();
			return;
		} else {
			LocalSettings local = LocalSettings.getInstance();
			local.setRegCert(res.cer);
			local.setPhoneNum(res.Id);
			local.setRegType(((Ask.UserActiveAsk) res.getAsk()).type);
			// The push center gets "1" for automatic registration and "2" for manual.
			String tmp = ((Ask.UserActiveAsk) res.getAsk()).type == 1 ? "1" : "2";
			CMSPushCenter.getInstance().setPhone(res.Id, tmp);
			new AlertDialog.Builder(this).setTitle("注册").setMessage("注册成功")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// The page is left only when the user confirms the success dialog.
							enterMainFrame();
						}
					}).create().show();
		}
	}

	// 进入主页面
	public void enterMainFrame() {
		finish();
	}

	/**
	 * 返回键弹框询问是否退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press resets the trade lock timer before any other handling.
		CmsTradeLockedTimer.getTradeLockedTimer(this).reset();
		boolean result = false;
		// Back is consumed and asks whether to quit the whole app, instead of just closing this
		// page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitAppWithAsk();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/** 退出应用 */
	@Override
	public void exitApp() {
		// Finishes this page before telling the app to finish everything else.
		CmsRegPage.this.finish();
		app.finishApp();
	}

	/** 退出应用，弹框提示 */
	public void exitAppWithAsk() {
		new AlertDialog.Builder(this)
				.setTitle("系统提示")
				.setMessage(getString(R.string.system_alert_quit))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						exitApp();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}
	
}
