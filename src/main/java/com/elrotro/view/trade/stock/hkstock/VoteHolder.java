/*
 * Collects a Hong Kong Connect vote declaration from a form, sends it as a single request and
 * reports the outcome in a dialog. tryTrust checks the stock code against mCodeMinLen, copies six
 * text fields into an HKVoteAsk, shows the pending dialog and sends the ask. dealResponse handles
 * the reply to that ask itself and passes every other response to the parent.
 */
package com.elrotro.view.trade.stock.hkstock;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;

/**
 * 投票申报
 */
public class VoteHolder extends OperHolder
{

	public VoteHolder(Context ctx)
	{
		super(ctx);
		setLabel("港股通-投票申报");
	}
	
	@Override
	protected void createView()
	{
		mView = LayoutInflater.from(m_Context).inflate(R.layout.trade_hk_vote, null, true);
	}
	
	@Override
	protected void tryTrust()
	{
		String stock = getStock();
		// An empty code, or one shorter than mCodeMinLen, stops here with a prompt, and no request
		// is sent.
		if(TextUtils.isEmpty( stock )||stock.length()<mCodeMinLen)
		{
			new AlertDialog.Builder(m_Context).setTitle("提示").setMessage("请输入正确的证券代码!").setPositiveButton("确定", null).show();
			return;
		}
		
		
		Ask.HKVoteAsk ask = new Ask.HKVoteAsk();
		ask.account = getSelectedAccount();
		ask.code = stock;
		// Field values are copied as typed, so an empty field goes out as an empty string.
		ask.ISIN = ((TextView)mView.findViewById(R.id.editText2)).getText().toString();
		ask.AnnCode = ((TextView)mView.findViewById(R.id.editText3)).getText().toString();
		ask.yaCode = ((TextView)mView.findViewById(R.id.editText4)).getText().toString();
		ask.yesNum = ((TextView)mView.findViewById(R.id.editText5)).getText().toString();
		ask.noNum = ((TextView)mView.findViewById(R.id.editText6)).getText().toString();
		ask.otherNum = ((TextView)mView.findViewById(R.id.editText7)).getText().toString();
		
		showTrustDlg();
		getData(ask);
	}
	
	@Override
	public void dealResponse(IResponse res)
	{
		// Only replies to an HKVoteAsk close the pending dialog. On success the reply is cast to
		// TrustResponse to read the order id and the form is cleared. On failure the input stays
		// in place and the server's error text is shown.
		if(res.getAsk() instanceof Ask.HKVoteAsk)
		{
			hideTrustDlg();
			String msg = "";
			if(res.isOk())
			{
				Response.TrustResponse tres = (Response.TrustResponse)res;
				msg = "您的申请已提交，合同号为:"+tres.orderId;
				clear();
			}
			else
				msg = "您的申请处理失败，原因是:\n"+res.getErrMsg();
			
			new AlertDialog.Builder(m_Context).setTitle("委托结果").setMessage(msg)
											.setPositiveButton("确定", null).show();
		}
		else
			super.dealResponse(res);
	}
	
	@Override
	protected void clear()
	{
		// The parent clears its own fields first, then the six vote fields are emptied here.
		super.clear();
		((TextView)mView.findViewById(R.id.editText2)).setText("");
		((TextView)mView.findViewById(R.id.editText3)).setText("");
		((TextView)mView.findViewById(R.id.editText4)).setText("");
		((TextView)mView.findViewById(R.id.editText5)).setText("");
		((TextView)mView.findViewById(R.id.editText6)).setText("");
		((TextView)mView.findViewById(R.id.editText7)).setText("");
	}
	
}
