/*
 * Shows a form for converting shares toward a rising (B) or falling (C) position, where the isUp
 * flag picks the direction, labels, colour and codes sent. Opening the view inflates the layout,
 * wires the four buttons and live percentage preview, and loads the direction's rate from the
 * account's DkbMode. Activation and each direction change query the transferable amount and share.
 * Those values arrive in dealResponse and feed the Max button and the preview. A submission goes
 * through a confirmation dialog before it is sent, and a successful result clears the input and
 * queries everything again.
 */
package com.elrotro.view.trade.stock.dkb;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IAction;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.DkbMode;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.trade.OperConfirmHelp;
import com.elrotro.view.trade.stock.CmsTradeHolder;

import java.util.ArrayList;

public class DkbTransferHolder extends CmsTradeHolder implements View.OnClickListener,
	OperConfirmHelp.IOperHelpListener {

    private View rootView;
    private TextView rateLabelTv, upRateTv, shareTv, canTransferTv,
	    rateResultTv;
    private EditText amountEt;

    private boolean isUp;

    /**
     * Acts only on a real change, so calling setIsUp(false) on a new holder does nothing because
     * isUp already starts false; the query is skipped until the holder is active and has a nav
     * control.
     */
    public DkbTransferHolder setIsUp(boolean isJoin) {
	if (isUp != isJoin) {
	    isUp = isJoin;
	    updateLabels();
	    if (mIsActived && mNavControl != null)
		queryTrust();
	}
	return this;
    }

    @Override
    public View getView() {
	if (rootView == null)
	    initView();
	return rootView;
    }

    private void initView() {

	rootView = LayoutInflater.from(m_Context).inflate(
		R.layout.dkb_transfer, null, true);
	rateLabelTv = (TextView) rootView.findViewById(R.id.textView1);
	upRateTv = (TextView) rootView.findViewById(R.id.textView2);
	shareTv = (TextView) rootView.findViewById(R.id.textView9);
	canTransferTv = (TextView) rootView.findViewById(R.id.textView10);
	amountEt = (EditText) rootView.findViewById(R.id.editText1);
	// The preview is the ratio that CmsBaseTools.rateof gives for the typed amount against the
	// shown share, times 100, plus 0.00005, then printed to four decimals; a ratio of 0.1234567
	// becomes 12.34572 and shows as "12.3457%".
	amountEt.addTextChangedListener(CmsBaseTools.getdigLimit(new CmsBaseTools.TextChangedListener() {

	    @Override
	    public void onChanged(String text) {
		rateResultTv.setText(String.format("%.4f%%",
			CmsBaseTools.rateof(text, shareTv.getText().toString()) * 100f
				+ 0.00005));
	    }
	}));
	rateResultTv = (TextView) rootView.findViewById(R.id.textView11);
	rootView.findViewById(R.id.button1).setOnClickListener(this);
	rootView.findViewById(R.id.button2).setOnClickListener(this);
	rootView.findViewById(R.id.button3).setOnClickListener(this);
	rootView.findViewById(R.id.button4).setOnClickListener(this);
	// Labels are set here because updateLabels does nothing while rootView is null, so a setIsUp
	// call made before the view existed took effect only on the flag.
	updateLabels();
    }

    private void updateLabels() {
	if (rootView != null) {
	    refreshDkbMode();
	    if (isUp) {
		rateLabelTv.setText("产品看涨比例");
		upRateTv.setTextColor(m_Context.getResources().getColor(
			R.color.dkb_progress_b_color));
		m_Label = "转换看涨(B)";
	    } else {
		rateLabelTv.setText("产品看跌比例");
		upRateTv.setTextColor(m_Context.getResources().getColor(
			R.color.dkb_progress_c_color));
		m_Label = "转换看跌(C)";
	    }
	}
    }

    private void refreshDkbMode() {
	loadDkbMode(true);
    }

    private DkbMode dkbMode;
    private int stepAmount = 100;

    /**
     * With isFresh true the request carries a callback that reruns this method with false, so when
     * the mode data arrives the rate label is read again without starting another request; the
     * rate is shown only once isInfoAbled is set.
     */
    private void loadDkbMode(boolean isFresh) {
	if (rootView != null) {
	    dkbMode = mStockAccount
		    .getDkbMode(isFresh ? new Action() {
			@Override
			public void done(IResponse arg) {
			    super.done(arg);
			    loadDkbMode(false);
			}
		    } : null);
	    if (dkbMode.isInfoAbled)
		upRateTv.setText(isUp ? dkbMode.upRate : dkbMode.downRate);
	}
    }

    @Override
    public void onActive() {
	super.onActive();
	queryTrust();
    }

    /**
     * 查询可转数量
     */
    private void queryTrust() {
	Ask.Dkb.TrustAsk ask = new Ask.Dkb.TrustAsk();
	ask.setID(this);
	ask.isQuery = true;
	ask.type = isUp ? Ask.Dkb.TrustAsk.TrustType.ToB : Ask.Dkb.TrustAsk.TrustType.ToC;
	// The query asks with both codes joined by a comma, while a submission sends only the code
	// matching the direction.
	ask.code = "881401,881402";
	getData(ask);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.button1:
	    adjustAmount(true);
	    break;
	case R.id.button2:
	    adjustAmount(false);
	    break;
	case R.id.button3:
	    submitTransfer();
	    break;
	case R.id.button4:
	    fillCanTransfer();
	    break;
	default:
	    break;
	}

    }

    private void fillCanTransfer() {
	// "--" is the placeholder for a missing value and is never copied into the amount box.
	if (!canTransferTv.getText().toString().contentEquals("--"))
	    amountEt.setText(canTransferTv.getText());
    }

    private void submitTransfer() {
	// The amount is checked in its parsed form, but the ask carries the raw text from the box.
	if (getAmount() > 0) {

	    final Ask.Dkb.TrustAsk ask = new Ask.Dkb.TrustAsk();
	    ask.setID(this);
	    ask.type = isUp ? Ask.Dkb.TrustAsk.TrustType.ToB : Ask.Dkb.TrustAsk.TrustType.ToC;
	    ask.ammount = amountEt.getText().toString();
	    ask.code = isUp ? "881401" : "881402";
	    // The confirmation lists the lines built by getShowList, and the ask is sent only when the
	    // dialog reports true.
	    OperConfirmHelp.getHelp(m_Context, DkbTransferHolder.this, mAccount)
		    .showConfirmView(new IAction() {
			@Override
			public void done(Object result) {
			    onConfirmed((Boolean) result);
			}

			public void onConfirmed(Boolean isConfirmed) {
			    if (isConfirmed)
				DkbTransferHolder.this.doSubmit(ask);
			}
		    }, ask);

	} else {
	    showMsg("转换份额无效，请重新输入!");
	    amountEt.requestFocus();
	}
    }

    protected void doSubmit(Ask.Dkb.TrustAsk ask) {
	getData(ask);
	showProgressMsg("提交中...");
    }

    @Override
    public ArrayList<String> getShowList(Ask.ITradeAsk ask) {
	ArrayList<String> list = new ArrayList<String>();
	if (ask instanceof Ask.Dkb.TrustAsk) {
	    Ask.Dkb.TrustAsk trustAsk = (Ask.Dkb.TrustAsk) ask;
	    list.add("操作方式:\t\t" + m_Label);
	    list.add("转换份额:\t\t" + trustAsk.ammount);
	    // The empty last entry ends the confirmation lines with a blank row.
	    list.add("您的委托无法撤单，预成交情况请到<当日转换及预成交查询>菜单查询。一旦成交，您的委托份额存在损失风险，您是否继续?");
	    list.add("");
	}
	return list;
    }

    @Override
    public void logOut() {
	super.logOut();
    }

    private int getAmount() {
	int result = 0;
	if (amountEt != null)
	    result = CmsBaseTools.parseInt(amountEt.getText().toString());
	return result;
    }

    private void adjustAmount(boolean isMore) {
	int proceed = getAmount();
	if (isMore) {
	    proceed += stepAmount;
	} else if (proceed >= stepAmount) {
	    proceed -= stepAmount;
	}
	amountEt.setText(String.format("%d", proceed));
    }

    @Override
    public void dealResponse(IResponse res) {
	// Only responses tagged with this holder are handled here; any others go to the base class
	// unchanged.
	if (res.GetID() != this) {
	    super.dealResponse(res);
	    return;
	}
	String msg = null;
	if (res instanceof Response.TrustResponse) {
	    hideProgressMsg();
	    if (!res.isOk()) {
		msg = "您的申请处理失败，原因是:\n" + res.getErrMsg();
	    } else {
		msg = ((Response.TrustResponse) res).retMsg;
		// After a successful conversion the input is cleared, the cached mode info is reset and
		// requested again, and the transferable amount is queried again so the form shows the new
		// totals.
		clearAmount();
		if (dkbMode != null) {
		    dkbMode.resetInfo();
		    mStockAccount.getDkbMode(null);
		}
		queryTrust();
	    }
	    new AlertDialog.Builder(m_Context).setTitle("委托结果")
		    .setMessage(msg).setPositiveButton("确定", null).show();
	} else if (res instanceof Response.Dkb.TrustInfoResponse) {
	    if (res.isOk()) {
		Response.Dkb.TrustInfoResponse infoResponse = (Response.Dkb.TrustInfoResponse) res;
		canTransferTv.setText(infoResponse.canTransfer);
		// The share text updated here is the denominator for the percentage preview, which is
		// recomputed only on the next edit of the amount.
		shareTv.setText(infoResponse.share);
	    }
	} else {
	    super.dealResponse(res);
	}
    }

    private void clearAmount() {
	amountEt.setText("");
    }

    public DkbTransferHolder(Context context) {
	super(context);
    }

}
