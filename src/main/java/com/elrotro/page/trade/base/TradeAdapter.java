/*
 * Navigation bar adapter that turns the trade-account button into a label for the current account,
 * and tapping it opens an account picker. The label and the picker list both come from the
 * IAccountFliter given at construction, and a choice is reported back to it through
 * OnAccountChanged. getAccountText builds each label as a prefix plus the account number in
 * parentheses. getAccount parses the number back out of such a label so the picker can look the
 * account up.
 */
package com.elrotro.page.trade.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.elrotro.R;
import com.elrotro.base.CmsAccountManager;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.oper.trade.mode.CreditAccount;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.oper.trade.mode.TradeAccount;
import com.elrotro.system.tool.Log;
import com.elrotro.view.CmsNavAdapterBase;
import com.elrotro.view.CmsNavigationBar;

import java.util.List;

public class TradeAdapter extends CmsNavAdapterBase {
	private IAccountFliter accountFilter;
	private View.OnClickListener accountClickListener;
	/**
	 * Keeps more than one delayed refresh from being queued while the current account still has no
	 * number.
	 */
	private boolean notifyPending;

	public TradeAdapter(Context paramContext, IAccountFliter accountFliter) {
		super(paramContext);
		this.accountFilter = accountFliter;
		accountClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAccountSelectedDialog();
			}
		};
	}

	@Override
	protected View modifyButton(View paramView, CmsNavBtnStates paramCmsNavBtnStates) {
		if (paramCmsNavBtnStates.btnMode == CmsNavigationBar.NaviBtnMode.CmsNavBtnModeTradeAccount) {
			// Reuses the given view when it is already a Button, otherwise builds a new one; every
			// other button mode is left to the base adapter.
			Button button = (Button) (paramView instanceof Button ? paramView
					: initButton());
			button.setText(getCurrentAccountText());
			button.setTextSize(14.0f);
			button.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			button.setBackgroundResource(R.drawable.cms_button_title);
			button.setOnClickListener(accountClickListener);
			button.setEnabled(true);
			return button;
		} else
			return super.modifyButton(paramView, paramCmsNavBtnStates);
	}

	protected void showAccountSelectedDialog() {
		final String[] accountNames = getAccouns();
		new AlertDialog.Builder(mContext)
				.setTitle("选择帐号")
				.setNegativeButton("取消", null)
				.setItems(accountNames, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The last list entry is the literal that getAccouns appends, so picking
						// it passes null to mean a new account; any other entry is parsed back to
						// its number, e.g. 融(123) gives 123, and looked up in the manager.
						IAccount account = accountNames[which] != "添加新的帐号" ? CmsAccountManager
								.getInstance().getAccount(
										getAccount(accountNames[which]))
								: null;
						accountFilter.OnAccountChanged(account);
					}
				}).show();
	}

	protected String[] getAccouns() {
		List<IAccount> accounts = accountFilter.getSupportAccounts();
		// The extra slot holds the add-account entry, so an empty account list still gives a
		// one-item picker.
		String[] arrayOfString = new String[accounts.size() + 1];
		int i;
		for (i = 0; i < accounts.size(); i++) {
			arrayOfString[i] = getAccountText(accounts.get(i));
		}
		arrayOfString[i] = "添加新的帐号";
		return arrayOfString;
	}

	private String getCurrentAccountText() {
		IAccount currAccount = accountFilter.getSupportAccount();
		// When no usable account exists yet, a refresh is posted 1 ms later so the label is
		// rebuilt on a later pass; notifyPending limits this to one pending refresh until that
		// runnable clears it.
		if ((currAccount == null || TextUtils.isEmpty(currAccount.account))
				&& !notifyPending) {
			notifyPending = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					notifyDataChanged();
					notifyPending = false;
					Log.i("delay info", "delay display account!");
				}
			}, 1);
		}
		return getAccountText(currAccount);
	}

	public static String getAccountText(IAccount currAccount) {
		if (currAccount == null || TextUtils.isEmpty(currAccount.account)) {
			return "无效账号";
		} else {
			// Credit accounts get their own prefix; trade accounts and every other type share the
			// same one.
			if (currAccount instanceof TradeAccount) {
				return "普" + "(" + currAccount.account + ")";
			} else if (currAccount instanceof CreditAccount) {
				return "融" + "(" + currAccount.account + ")";
			} else {
				return "普" + "(" + currAccount.account + ")";
			}
		}
	}

	/**
	 * Takes the text between the first '(' and the first ')', e.g. "普(8800)" gives "8800". With no
	 * '(' it starts at index 1, and with no ')' it runs to the end. If substring throws, as when
	 * ')' comes before '(', the input is returned unchanged.
	 */
	public static String getAccount(String string) {
		try {
			int index0 = string.indexOf("(");
			int index1 = string.indexOf(")");
			if (index1 == -1) {
				index1 = string.length();
			}
			if (index0 == -1) {
				index0 = 0;
			}
			string = string.substring(index0 + 1, index1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}
}
