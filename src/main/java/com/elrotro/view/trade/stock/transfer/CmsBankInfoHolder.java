/*
 * Loads the account's bank list for the transfer screens, keeps only the banks that pass
 * isBankAvailable, and maps a spinner position back to its BankInfo. doFresh calls initBankList.
 * When the bank query has no data yet, its callback calls initBankList again on success, or offers
 * a retry dialog on failure. Subclasses narrow the filter by overriding isBankAvailable, and they
 * can bind their own adapters to mListBank.
 */
package com.elrotro.view.trade.stock.transfer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.elrotro.R;
import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.mode.BankInfo;
import com.elrotro.view.trade.stock.CmsTradeHolder;

import java.util.ArrayList;

/**
 * 此类的功能： 保存关于银行信息的 查询  公用UI加载等
 *
 */
public abstract class CmsBankInfoHolder  extends CmsTradeHolder
{
	protected Spinner mSpinnerBank;
	protected ArrayAdapter<String> mAdapterBank;
	/**
	 * Display names kept index-aligned with mBanklist, so a spinner position picks the matching
	 * BankInfo in getBank.
	 */
	protected ArrayList<String> mListBank = new ArrayList<String>();
	protected ArrayList<BankInfo> mBanklist = new ArrayList<BankInfo>();
	protected Ask.BankInfoAsk mBankInfoAsk;

	public CmsBankInfoHolder(Context a_context)
	{
		super(a_context);
	}

	protected void setSpinnerBank(Spinner a_spinner)
	{
		mSpinnerBank = a_spinner;
		mAdapterBank = new ArrayAdapter<String>(m_Context, R.layout.simple_spinner_item, mListBank);
		mAdapterBank.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerBank.setAdapter(mAdapterBank);
	}

	@Override
	protected void doFresh(boolean isAutomatic)
	{
		super.doFresh(isAutomatic);
		initBankList();
	}

	protected boolean initBankList()
	{
		BankInfo[] loArray = this.mAccount.getBank(new Action()
		{
			@Override
			public void done(IResponse res)
			{
				super.done(res);
				if (res.isOk())
				{
					// This unqualified call dispatches to any subclass override, so a subclass's
					// extra adapter updates also run after the asynchronous reply.
					initBankList();
				}
				else
				{
					new AlertDialog.Builder(m_Context)
					.setTitle("交易提示")
					.setMessage("查询银行信息失败,错误信息:" + res.getErrMsg() + "\n是否继续查询?")
					.setPositiveButton("是", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							initBankList();
						}
					})
					.setNegativeButton("否", null).show();
				}
			}
		});

		// A null array leaves both lists as they were and makes the method return false.
		if (loArray != null)
		{
			mListBank.clear();
			mBanklist.clear();
			for (BankInfo o : loArray)
			{
				if (isBankAvailable(o))
				{
					mListBank.add(o.name);
					mBanklist.add(o);
				}
			}
			// Stays null when setSpinnerBank was never called, as in subclasses that bind their
			// own adapters to mListBank.
			if (mAdapterBank != null)
				mAdapterBank.notifyDataSetChanged();
		}

		return loArray == null ? false : true;
	}

	protected boolean isBankAvailable(BankInfo one)
	{
		// 主标志为 98、99 的银行不可用
		return one.mainFlag != 99 && one.mainFlag != 98 ? true : false;
	}

	protected BankInfo getBank(int pos)
	{
		// Spinner position -1 (no selection) or an index past the end, as on an empty list, yields
		// null.
		if (mBanklist != null && pos >= 0 && pos < mBanklist.size())
			return mBanklist.get(pos);
		return null;
	}
}
