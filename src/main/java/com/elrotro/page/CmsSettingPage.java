/*
 * A settings screen built from a preference XML resource that copies the push, sound and
 * participation flags into the default SharedPreferences on creation and then reacts to each later
 * preference change through updateState. Choosing a quote site, or turning on automatic site
 * search, starts a SiteTask that sends init requests on background threads. The first successful
 * reply rebuilds the app-wide state controller and service configs. Results come back to the main
 * thread through a Handler as code 0 (success) and code 1 (all replies in). finishSiteSwitch is
 * the shared reset point: it puts the list back to currentIp, stops and drops the running task and
 * closes the progress dialog.
 */
package com.elrotro.page;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrotro.ElroTroApp;
import com.elrotro.R;
import com.elrotro.base.CmsAppStateController;
import com.elrotro.base.CmsConfiger;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.LocalSettings;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.CMSOper;
import com.elrotro.oper.init.OperSHResponse;
import com.elrotro.oper.serverlet.ServiceConfig;
import com.elrotro.oper.serverlet.ServiceType;
import com.elrotro.protocol.CmsTradeLockedTimer;
import com.elrotro.protocol.INavBarController;
import com.elrotro.pushmessage.CMSPushCenter;
import com.elrotro.system.tool.CMSNotifyCenter;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tools.CmsDipSize;
import com.elrotro.view.CmsNavAdapterBase;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.SeekBarPreference;
import com.elrotro.view.keyboard.KeyBoardAdapt;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * Acts as the SharedPreferences listener for its own preferences and as the nav bar controller;
 * its nav state reaches the main frame window through navAdapter, which onResume installs.
 */
public class CmsSettingPage extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, INavBarController {

	/**
	 * Default SharedPreferences, assigned in onCreate; updateState reads it, so it must be set
	 * before onResume calls updateState(null).
	 */
	SharedPreferences preferences;
	protected ElroTroApp app;

	private CmsNavAdapterBase navAdapter;

	/**
	 * The single running site task; every new task is created only after finishSiteSwitch has
	 * stopped the previous one, so late replies from an old task are dropped by its stopped flag.
	 */
	private TaskControl siteTask;
	private ProgressDialog progressDialog;
	/**
	 * The quote-site IP treated as committed; switchSite compares new choices with it, and
	 * finishSiteSwitch writes it back into the list to undo a choice that has not been confirmed.
	 */
	private String currentIp;

	protected CmsNavStates navState;
	private boolean isSwitching = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The window features above are requested before super.onCreate, which sets the
		// PreferenceActivity content view; features requested after the content is set are
		// rejected.
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setting_preference);
		app = (ElroTroApp) getApplicationContext();

		// Builds a footer row, with a title and a clear button, that the list view shows after all
		// preferences.
		ListView listView = getListView();
		LinearLayout ll = new LinearLayout(CmsSettingPage.this);
		ll.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		ll.setPadding(40, 20, 20, 20);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setBackgroundDrawable(getResources().getDrawable(R.drawable.setting_pre_bg));
		TextView tvTitle = new TextView(CmsSettingPage.this);
		tvTitle.setGravity(Gravity.LEFT);
		tvTitle.setTextColor(-10931200);
		tvTitle.setTextSize(16);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 10;
		tvTitle.setLayoutParams(params);
		tvTitle.setText(getString(R.string.trade_clear_account_title));

		Button btn = new Button(CmsSettingPage.this);
		// The button width is 70 dip converted to pixels with the screen density.
		btn.setLayoutParams(new ViewGroup.LayoutParams(
				CmsDipSize.dip2px(70, getResources().getDisplayMetrics().density),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		btn.setText("清除");
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clearTrade();
			}
		});
		ll.addView(tvTitle);
		ll.addView(btn);
		listView.addFooterView(ll);

		listView.setBackgroundColor(getResources().getColor(R.color.setting_page_bg));
		listView.setDivider(null);
		listView.setSelector(R.drawable.hide_yellow); // 选中项不改变背景色
		listView.setCacheColorHint(0); // 去除ListView背景色渐变的影子

		// Applies the custom layouts to the whole preference tree, starting from the root screen.
		setPreferenceLayout(this.getPreferenceScreen());

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Seeds the checkbox values from the live push, sound and participation states before the
		// listener is registered, so these writes do not run updateState and push the same values
		// back out.
		Boolean value = CMSPushCenter.getInstance().getIsPush();
		preferences
				.edit()
				.putBoolean(getString(R.string.notice_onoff_key), value)
				.commit();
		value = CMSNotifyCenter.getInstance(
				CmsSettingPage.this.getApplicationContext()).getIsNeedSound();
		preferences
				.edit()
				.putBoolean(getString(R.string.notice_sound_onoff_key), value)
				.commit();
		value = LocalSettings.getInstance().getIsParticipate();
		preferences.edit().putBoolean(getString(R.string.notice_debug_key),
				value).commit();
		preferences.registerOnSharedPreferenceChangeListener(this);

		navAdapter = new CmsNavAdapterBase(this);
		navState = new CmsNavStates();
		navState.titleText = "设置";
		navState.isLogoShow = true;
		CmsNavBtnStates rbtnState = new CmsNavBtnStates();
		rbtnState.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeSearch;
		rbtnState.btnText = "";
		// The right nav button opens the search page through the main frame window.
		rbtnState.btnClick = new CmsNavBtnStates.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				CmsWndFactory.createPageWithoutMenu(app.mainFrameWnd, intent,
						CmsPageManager.CmsSinglePage.Cms_Page_Search, "");
			}
		};
		navState.rightBtnState = rbtnState;
		this.setNavBar(navState);

	}

	/**
	 * A new intent abandons any pending switch: the list reverts to currentIp, the task is stopped
	 * and the progress dialog closes.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		finishSiteSwitch();
		super.onNewIntent(intent);
	}

	/**
	 * Walks the preference tree depth first: screens and categories get container layouts and
	 * recurse into their children, while leaves get a row layout chosen by key, with preference_2
	 * as the default. Every leaf must have a key, because key.equals is called on it.
	 */
	private void setPreferenceLayout(Preference p) {
		if (p instanceof PreferenceScreen) {
			PreferenceScreen pScreen = (PreferenceScreen) p;
			pScreen.setLayoutResource(R.layout.preference_screen);
			int count = pScreen.getPreferenceCount();
			for (int i = 0; i < count; i++) {
				setPreferenceLayout(pScreen.getPreference(i));
			}
		} else if (p instanceof PreferenceCategory) {
			PreferenceCategory pCategory = (PreferenceCategory) p;
			pCategory.setLayoutResource(R.layout.preference_category);
			int count = pCategory.getPreferenceCount();
			for (int i = 0; i < count; i++) {
				setPreferenceLayout(pCategory.getPreference(i));
			}
		} else {
			final String key = p.getKey();
			if (key.equals(getString(R.string.auto_seek_state_key))
					|| key.equals(getString(R.string.quote_refresh_onoff_key))
					|| key.equals(getString(R.string.trade_lock_time_key))
					|| key.equals(getString(R.string.notice_onoff_key))) {
				p.setLayoutResource(R.layout.preference_1);
			} else if (key.equals(getString(R.string.skin_list_key))) {
				p.setLayoutResource(R.layout.preference_2);
			} else if (key.equals(getString(R.string.quote_refresh_time_key))) {
				p.setLayoutResource(R.layout.preference_3);
			} else if (key.equals(getString(R.string.notice_debug_key))) {
				p.setLayoutResource(R.layout.preference);
			} else {
				p.setLayoutResource(R.layout.preference_2);
			}
		}
	}

	/**
	 * Each time the page shows, it installs its nav adapter, turns the marquee on, reloads the
	 * site list and skin, and then updateState(null) refreshes all enabled flags and summaries at
	 * once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (this.app.mainFrameWnd != null) {
			this.app.mainFrameWnd.setNavAdapter(navAdapter);
		}
		this.setMarqueeShow(true);
		this.setListPage();
		this.updateState(null);
	}

	public void setMarqueeShow(boolean bShowMarquee) {
		if (this.app.mainFrameWnd != null)
			this.app.mainFrameWnd.setMarquee(bShowMarquee);
	}

	/**
	 * 站点列表
	 */
	public void setListPage() {

		// Entry names and entry values (IPs) come from two state-controller arrays; they must be
		// parallel, because findEntryValueIndex maps a value's index to the name shown.
		ListPreference preference = ((ListPreference) findPreference(getString(R.string.quote_state_list_key)));
		preference.setEntries(this.app.m_AppStateController.getQuoteStatesName());
		preference.setEntryValues(this.app.m_AppStateController.getQuoteStatesIP());
		// currentIp is set before setValue. If setValue changes the stored value and the listener
		// fires, switchSite then sees equal IPs and does nothing.
		currentIp = this.app.m_AppStateController.getQuoteSite().Ip;
		preference.setValue(currentIp);
		preference.setDialogTitle("行情站点");

		// 显示当前肤色
		ListPreference listPreference = ((ListPreference) findPreference(getString(R.string.skin_list_key)));
		listPreference.setValue(LocalSettings.getInstance().getSkinId());
		listPreference.setSummary(this.getPreferenceSummary(listPreference));
	}

	/**
	 * 清空 历史交易账号 记录
	 */
	public void clearTrade() {
		// Only the positive button clears the saved trade accounts; the negative button just
		// dismisses the dialog.
		new AlertDialog.Builder(CmsSettingPage.this).setTitle("示例应用")
				.setMessage("点击确定清除保存在本机上的所有交易账号")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						LocalSettings.getInstance().clearAccount(); //清除交易账户
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				}).create().show();
	}

	/**
	 * 清除本地缓存
	 */
	public void clearCache() {
		// The order of these labels must match the indexes 0, 1 and 2 tested in the confirm
		// handler below; all three start unchecked.
		final String[] cacheInfos = new String[] { "历史交易账号", "行情字典", "本地自选股" };
		boolean[] cacheInfosCB = new boolean[] { false, false, false };
		new AlertDialog.Builder(CmsSettingPage.this).setTitle("选择清除信息")
				.setMultiChoiceItems(cacheInfos, cacheInfosCB, null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clearing the dialog's showing flag keeps this first dialog open after
						// the button click, so the user can choose again when nothing is checked
						// or after pressing reselect in the confirm dialog. It closes only through
						// its cancel button, because setCancelable(false) blocks back.
						CmsSettingPage.releaseDialogShowing((AlertDialog) dialog);
						ListView lv = ((AlertDialog) dialog).getListView();
						final SparseBooleanArray sba = lv
								.getCheckedItemPositions();
						int numItems = lv.getCheckedItemCount();
						// With nothing checked, a toast asks for a selection and the dialog stays
						// up.
						if (numItems == 0) {
							Toast.makeText(CmsSettingPage.this, "请选择需要清除的信息!",
									Toast.LENGTH_SHORT).show();
						} else {
							StringBuilder sb = new StringBuilder(
									"请确认是否清除以下信息:\n\n");
							// Lists each checked label on its own tab-indented line; for example,
							// checking items 0 and 2 gives two lines between the header and the
							// exit notice.
							for (int i = 0; i < cacheInfos.length; i++) {
								if (sba.get(i)) {
									sb.append("\t").append(cacheInfos[i])
											.append("\n");
								}
							}
							sb.append("\n清除信息后，应用程序将自动退出，请重新启动应用!");
							new AlertDialog.Builder(CmsSettingPage.this)
									.setTitle("信息确认")
									.setMessage(sb.toString())
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// sba is the checked state captured from the first
													// dialog. Each checked index runs its own action:
													// index 1 only sets the quote dictionary repair
													// flag. The app then finishes whatever was chosen.
													if (sba.get(0))
														LocalSettings
																.getInstance()
																.clearAccount(); //清除交易账户
													if (sba.get(1))
														LocalSettings
																.getInstance()
																.setIsRepairQuoteDic(
																		true);//清除行情字典
													if (sba.get(2))
														ElroTroApp
																.getInstance().dataBase
																.clearStock(); //清除自选股
													ElroTroApp.getInstance()
															.finishApp();
												}
											}).setNegativeButton("重新选择", null)
									.create().show();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CmsSettingPage.dismissDialogForce((AlertDialog) dialog);
					}
				}).setCancelable(false).create().show();
	}

	/**
	 * Sets Dialog's private mShowing flag back to true by reflection so that dismiss really closes
	 * a dialog that releaseDialogShowing kept open. The field is looked up on the direct
	 * superclass of the runtime class. If the lookup fails, the exception is swallowed and dismiss
	 * still runs.
	 */
	private static void dismissDialogForce(AlertDialog dialog) {
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing变量设为true，使dismiss能真正关闭对话框
			field.set(dialog, true);
		} catch (Exception e) {
			// do nothing
		}
		dialog.dismiss();
	}

	/**
	 * Counterpart of dismissDialogForce. If the reflection fails, the stack trace is printed, the
	 * flag is left as it is and the dialog closes normally after the click.
	 */
	private static void releaseDialogShowing(AlertDialog dialog) {
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing变量设为false，使点击按钮后对话框不被关闭
			field.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void startNavProgress() {
	}

	@Override
	public void endNavProgress() {
	}

	/**
	 * Stores the state, hands it to the adapter and asks the adapter to redraw; onCreate calls it
	 * with the page title and the search button.
	 */
	@Override
	public void setNavBar(CmsNavStates navStates) {
		this.navState = navStates;
		this.navAdapter.setNavStates(this.navState);
		this.navAdapter.notifyDataChanged();
	}

	/**
	 * Every stored change, including those made by setValue calls in this class, goes through
	 * updateState with the changed key.
	 */
	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		updateState(key);
	}

	/**
	 * An empty or null key means a full refresh of enabled states and summaries, which onResume
	 * uses; any other key runs only its own branch. A key with no branch, such as the debug
	 * participation key, does nothing here.
	 */
	public void updateState(String key) {
		if (TextUtils.isEmpty(key)) {
			Boolean isAutoSite = preferences.getBoolean(
					getString(R.string.auto_seek_state_key), false);
			ListPreference listPreference = ((ListPreference) findPreference(getString(R.string.quote_state_list_key)));
			// The manual site list is enabled only while automatic search is off.
			listPreference.setEnabled(isAutoSite ? false : true);
			listPreference.setSummary(this.getPreferenceSummary(listPreference));

			Boolean isRefreshQuote = preferences.getBoolean(
					getString(R.string.quote_refresh_onoff_key), false);
			SeekBarPreference refreshPreference = ((SeekBarPreference) findPreference(getString(R.string.quote_refresh_time_key)));
			refreshPreference.setEnabled(isRefreshQuote);
			refreshPreference.setSummary(this.getPreferenceSummary(refreshPreference));

			findPreference(getString(R.string.trade_lock_time_key)).setSummary(
					this.getPreferenceSummary(findPreference(getString(R.string.trade_lock_time_key))));
		} else if (key.contentEquals(getString(R.string.auto_seek_state_key))) {
			Boolean isAutoSite = preferences.getBoolean(
					getString(R.string.auto_seek_state_key), false);
			((ListPreference) findPreference(getString(R.string.quote_state_list_key)))
					.setEnabled(isAutoSite ? false : true);
			// Turning auto search on probes every known quote site; turning it off stops any
			// running task through finishSiteSwitch.
			if (isAutoSite) {
				startSiteProbe();
			} else
				cancelSwitch();
		} else if (key.contentEquals(getString(R.string.quote_state_list_key))) {
			// The list has already stored the new value. switchSite acts only when it differs from
			// currentIp, and a failed switch later resets the list to the old IP.
			ListPreference listPreference = ((ListPreference) findPreference(getString(R.string.quote_state_list_key)));
			String ipaddress = listPreference.getValue();
			listPreference.setSummary(this.getPreferenceSummary(listPreference));
			switchSite(ipaddress);
		} else if (key.contentEquals(getString(R.string.quote_refresh_onoff_key))) {
			Boolean isRefreshQuote = preferences.getBoolean(
					getString(R.string.quote_refresh_onoff_key), false);
			((SeekBarPreference) findPreference(getString(R.string.quote_refresh_time_key)))
					.setEnabled(isRefreshQuote);
		} else if (key.contentEquals(getString(R.string.trade_lock_time_key))) {
			Preference preference = findPreference(getString(R.string.trade_lock_time_key));
			preference.setSummary(this.getPreferenceSummary(preference));
		} else if (key.contentEquals(getString(R.string.quote_refresh_time_key))) {
			Preference preference = findPreference(getString(R.string.quote_refresh_time_key));
			preference.setSummary(this.getPreferenceSummary(preference));
		} else if (key.contentEquals(getString(R.string.notice_onoff_key))) {
			// The two notice keys default to true when missing, while the other switches default
			// to false.
			Boolean isNotice = preferences.getBoolean(
					getString(R.string.notice_onoff_key), true);
			this.noticeCheck(isNotice);
		} else if (key.contentEquals(getString(R.string.notice_sound_onoff_key))) {
			Boolean isNoticeSound = preferences.getBoolean(
					getString(R.string.notice_sound_onoff_key), true);
			this.setNotifySound(isNoticeSound);
		} else if (key.contentEquals(getString(R.string.skin_list_key))) {
			Preference listPreference = findPreference(getString(R.string.skin_list_key));
			listPreference.setSummary(this
					.getPreferenceSummary(listPreference));
			// Saves the chosen skin id and then calls killView on the main frame window.
			LocalSettings.getInstance().setSkinId(
					((ListPreference) listPreference).getValue());
			app.mainFrameWnd.killView();
		}
	}

	/**
	 * 设置消息盒子的提示声音
	 * 
	 * @param isNotice
	 */
	private void setNotifySound(boolean isNotice) {
		CMSNotifyCenter.getInstance().setIsNeedSound(isNotice);
	}

	/** 切换站点 */
	private void switchSite(String newIp) {
		// Example: with currentIp A and the user picking B, the old task is stopped,
		// SiteSwitchTask(B, A) starts and the progress dialog shows. Picking A again does nothing.
		if (!newIp.contentEquals(currentIp)) {
			finishSiteSwitch();
			siteTask = new SiteSwitchTask(newIp, currentIp);
			siteTask.start();
			showSwitchProgress();
		}
	}

	/** 切换完毕 */
	private void finishSiteSwitch() {
		// Reverting the list first is what undoes an unconfirmed choice. The setValue inside may
		// fire the listener, but switchSite then sees the same IP and returns.
		// SiteSwitchTask.onFinished calls setListIp again afterwards with the real outcome.
		setListIp(currentIp);
		if (siteTask != null) {
			siteTask.stop();
			siteTask = null;
		}
		dismissSwitchProgress();
	}

	/** 显示切换进度 */
	private void showSwitchProgress() {
		// Back cannot cancel this dialog; its cancel button is the only way out, and it stops the
		// task so that later replies are ignored.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("站点切换");
		progressDialog.setMessage("正在进行切换...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finishSiteSwitch();
			}
		});
		progressDialog.show();
	}

	/** 取消切换进度提示 */
	private void dismissSwitchProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/** 取消自动切换细节 */
	private void cancelSwitch() {
		finishSiteSwitch();
	}

	/** 启动站点自动探测 */
	private void startSiteProbe() {
		// Unlike switchSite, probing shows no progress dialog.
		finishSiteSwitch();
		siteTask = new QuoteProbeTask();
		siteTask.start();
	}

	/**
	 * 设置List中的显示
	 */
	public void setListIp(String value) {
		// currentIp is updated before setValue so that a listener call triggered by the write does
		// not start another switch.
		currentIp = value;
		ListPreference listPreference = ((ListPreference) findPreference(getString(R.string.quote_state_list_key)));
		listPreference.setValue(currentIp);
	}

	/**
	 * 通知消息的开关状态
	 */
	public void noticeCheck(boolean bState) {
		// Passes the state to the push center; when notices are turned off, the last tip date is
		// also reset to now.
		CMSPushCenter.getInstance().setPushState(bState);
		if (!bState) {
			// 关掉之后，时间记录再置为当前
			LocalSettings.getInstance().setLastMsgTipDate(new Date());
		}
	}

	public void ErrorOccur(String errorText, boolean isCms) {
		Log.i("CmsSettingPage", errorText);
	}

	private void updateCmsConfigUrls(CmsAppStateController statesControl) {
		ServiceConfig serviceConfig = statesControl.getInfoSite();
		if (serviceConfig != null) {
			String url = "http://" + serviceConfig.Ip + ":"
					+ serviceConfig.Port;
			if (serviceConfig.bPath != null)
				url += serviceConfig.bPath;
			else
				url += "/";
			CmsConfiger.DISCLAIMER_URL = url + "help/mzsm.html";
			CmsConfiger.HELP_URL = url + "help/newhelp.jsp?os=android";
			CmsConfiger.UPDATE_URL = url + "help/versionurl.jsp?os=android";
			CmsConfiger.REG_HELP_URL = url + "help/reghelp.html";
			CmsConfiger.ANNOUNCE_URL = url + "zszx/announceInfo.jsp?";
		}
	}

	/**
	 * 站点选择失败
	 */
	public void SiteSelectFailed() {
		new AlertDialog.Builder(this).setTitle("站点切换")
				.setMessage("站点切换失败,请重试.")
				.setPositiveButton("确定", null).show();
	}

	/**
	 * For a ListPreference, returns the entry name matching the current value, or the unset
	 * placeholder when there is no match. For a SeekBarPreference, returns its getValue text, and
	 * for any other type the placeholder. Any exception, such as a null value or null entries,
	 * also falls back to the placeholder.
	 */
	String getPreferenceSummary(final Preference preference) {
		String switchString = "未设置";
		try {
			if (preference instanceof ListPreference) {
				int prefIndex = findEntryValueIndex((ListPreference) preference);
				if (prefIndex != -1)
					switchString = ((ListPreference) preference).getEntries()[prefIndex]
							.toString();
			} else {
				if (preference instanceof SeekBarPreference) {
					return ((SeekBarPreference) preference).getValue();
				}
				return "未设置";
			}
		} catch (Exception e) {
		}
		return switchString;
	}

	/**
	 * Linear search that returns the first index whose entry value equals the current value, or -1
	 * when there is none.
	 */
	private int findEntryValueIndex(ListPreference preference) {
		String entryValue = preference.getValue();
		CharSequence[] entryValues = preference.getEntryValues();

		for (int i = 0; i < entryValues.length; ++i) {
			if (entryValue.equals((String) entryValues[i])) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press resets the trade lock timer. Back first closes the custom keyboard if it
		// is showing and consumes the event. Otherwise back returns false without reaching the
		// superclass.
		CmsTradeLockedTimer.getTradeLockedTimer(this).reset();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (KeyBoardAdapt.getInstance().getKeyboardShowen()) {
				KeyBoardAdapt.getInstance().closeKeyboard();// 先关闭自定义键盘
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void exitApp() {
		new AlertDialog.Builder(this).setTitle("系统提示")
				.setMessage(getString(R.string.system_alert_quit))
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ElroTroApp.getInstance().finishApp();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * A single request to the chosen IP, so pending starts at 1 and code 1 follows the one reply.
	 */
	class SiteSwitchTask extends SiteTask {

		private String newIp;
		private String oldIp;

		public SiteSwitchTask(String newIp, String oldIp) {
			this.newIp = newIp;
			this.oldIp = oldIp;
		}

		/** 发送初始化请求 */
		@Override
		public void start() {
			pending = 1;
			requestInit(newIp);
		}

		@Override
		protected void onFinished() {
			// finishSiteSwitch stops this task, but the handler checked stopped before
			// dispatching, so the rest of this method still runs. The list is then committed to
			// the new IP on success or the old one on failure.
			finishSiteSwitch();
			setListIp(succeeded ? newIp : oldIp);
			if (!succeeded)
				SiteSelectFailed();
			super.onFinished();
		}
	}

	/**
	 * Sends one request per known quote site, with pending set to their count; if there are none,
	 * no request is sent and neither callback fires.
	 */
	class QuoteProbeTask extends SiteTask {
		/** 发送初始化请求 */
		@Override
		public void start() {
			CmsAppStateController statesControl = app.m_AppStateController;
			pending = statesControl.quote.length;
			for (int i = 0; i < pending; i++) {
				requestInit(statesControl.quote[i].Ip);
			}
		}

		@Override
		protected void onSucceeded() {
			// The first success stops the task through finishSiteSwitch, so the later code 1 is
			// dropped and the failure dialog appears only when every reply failed. setListPage
			// then reloads the list from the new controller.
			finishSiteSwitch();
			setListPage();
			super.onSucceeded();
		}

		@Override
		protected void onFinished() {
			finishSiteSwitch();
			if (!succeeded)
				SiteSelectFailed();
			super.onFinished();
		}
	}

	/**
	 * Shared state for both tasks: stopped, succeeded and pending are read and updated under
	 * synchronized(this) in handleInitResponse, and stopped is also read by the handler.
	 */
	class SiteTask implements TaskControl {
		protected boolean stopped = false;
		protected boolean succeeded = false;
		protected int pending = 0;

		/** 发送初始化请求 */
		@Override
		public void start() {
		};

		/** stop task */
		public void stop() {
			stopped = true;
		}

		/** initilize request */
		protected void requestInit(final String ip) {
			// One thread per request, with a fixed port of 8889 and the SHInit service type. Any
			// Exception leaves oper null, which counts as a failed reply, and handleInitResponse
			// is still called so pending is decremented.
			new Thread(new Runnable() {
				@Override
				public void run() {
					OperSHResponse oper = null;
					try {
						ServiceConfig serviceConfig = new ServiceConfig();
						serviceConfig.bPath = "";
						serviceConfig.Ip = ip;
						serviceConfig.Port = "8889";
						serviceConfig.Type = ServiceType.SHInit;
						oper = (OperSHResponse) CMSOper.getInstance()
								.getInitResponse(serviceConfig);
					} catch (Exception e) {
						e.printStackTrace();
					}
					handleInitResponse(ip, oper);
				}
			}).start();
		}

		/** on succeeded callback */
		protected void onSucceeded() {
		}

		/** on task finished callback */
		protected void onFinished() {
		}

		/** handle initilize response */
		protected void handleInitResponse(String ip, OperSHResponse oper) {
			synchronized (this) {
				// A successful reply after stop returns before pending is decremented. Only the
				// first success is committed, and later ones just count down.
				if (oper != null && oper.isOk()) {
					if (stopped)
						return;
					if (!succeeded) {
						succeeded = true;
						// The new controller is built from the reply, with the quote site index
						// found for this IP. It is saved and applied before code 0 is sent, so
						// onSucceeded sees the new controller.
						final CmsAppStateController statesControl = new CmsAppStateController();
						statesControl.setOperSHResponse(oper);
						statesControl.setQuoteSite(UtilTools.getIndex(oper,
								ip));
						statesControl.saveStateController(CmsSettingPage.this);
						applyControllerSites(statesControl, true);
						sendState(0);
					}
				}
				// Example: probing three sites where the first succeeds and the other two fail
				// sends code 0 once, and the third reply brings pending to 0 and sends code 1.
				if (--pending <= 0) {
					sendState(1);
				}
			}
		}

		/** initilize statescontrol */
		private void applyControllerSites(
				CmsAppStateController statesControl, boolean valid) {
			// Replaces the app-wide controller and fills the endpoint slots: 0 quote, 1 trade, 2
			// info, 4 registration, with slot 3 left null. Missing entries are only logged through
			// ErrorOccur, except trade, which falls back to a fixed CMSNewTrade endpoint.
			app.m_AppStateController = statesControl;
			ServiceConfig serviceConfig[] = new ServiceConfig[5];
			ServiceConfig tmpServiceConfig = null;

			tmpServiceConfig = new ServiceConfig();
			serviceConfig[0] = statesControl.getQuoteSite();
			if (serviceConfig[0] == null)
				ErrorOccur("行情站点状态控制为空", valid);

			serviceConfig[1] = statesControl.getTradeSite();
			if (serviceConfig[1] == null) {
				ErrorOccur("交易站点状态控制为空", valid);
				tmpServiceConfig = new ServiceConfig();
				tmpServiceConfig.Ip = "203.0.113.4";
				tmpServiceConfig.Port = "8212";
				tmpServiceConfig.Type = ServiceType.CMSNewTrade;
				serviceConfig[1] = tmpServiceConfig;
			}
			// In trade test mode, the trade slot's IP and port are overwritten whatever their
			// source.
			if (UtilTools.isTradeTest) {
				serviceConfig[1].Ip = "203.0.113.34";
				serviceConfig[1].Port = "7708";
			}

			serviceConfig[2] = statesControl.getInfoSite();
			if (serviceConfig[2] == null)
				ErrorOccur("资讯站点状态控制为空", valid);

			serviceConfig[4] = statesControl.getRegSite();
			if (serviceConfig[4] == null)
				ErrorOccur("注册站点状态控制为空", valid);

			// 初始化Oper
			CMSOper.getInstance().init(serviceConfig);
			// 更新界面控件中的一些连接
			updateCmsConfigUrls(statesControl);
			// 初始化消息盒子
			ServiceConfig msgBoxConfig = statesControl.getPushSite();
			if (msgBoxConfig != null)
				CMSPushCenter.getInstance().setIpPort(msgBoxConfig.Ip,
						msgBoxConfig.Port);
			else
				ErrorOccur("推送站点状态控制为空", valid);
		}

		protected void sendState(int code) {
			// Nothing is posted once the activity is finishing.
			if (!CmsSettingPage.this.isFinishing()) {
				Message msg = Message.obtain();
				msg.what = code;
				SiteTask.this.handler.sendMessage(msg);
			}
		}

		/**
		 * Created when the task object is created, on the main thread in switchSite or
		 * startSiteProbe, so the callbacks run on the UI thread. Every message is dropped once the
		 * task is stopped; code 0 calls onSucceeded and code 1 calls onFinished.
		 */
		protected Handler handler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				if (!stopped) {
					switch (msg.what) {
					case 0:
						onSucceeded();
						break;
					
					case 1:
						onFinished();
						break;
					default:
					}
					super.dispatchMessage(msg);
				}
			}
		};
	}

	/**
	 * Start and stop contract that lets siteTask hold either task type.
	 */
	interface TaskControl {
		/** 启动task */
		public void start();

		/** 停止task */
		public void stop();
	}
}
