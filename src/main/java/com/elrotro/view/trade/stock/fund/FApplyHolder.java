/*
 * Handles three kinds of application: fund subscription, fund purchase and wealth-product
 * participation, chosen by mType. The product list comes from the account, either at once from
 * what getFunds or getWFunds returns or later through a tagged response; it is filtered by
 * isProductIn before being shown. tryApply checks the input, builds an FTrustAsk and asks the user
 * to confirm before doTrust sends it. dealResponse then handles product lists, trust results and
 * confirmation replies. A trust result that needs a risk acknowledgement can lead to a ConfirmAsk,
 * whose success resends the original ask.
 */
package com.elrotro.view.trade.stock.fund;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.FWProduct;
import com.elrotro.view.trade.CmsConfirmDlg;
import com.elrotro.view.trade.stock.ApplyHolder;

import java.util.ArrayList;

public class FApplyHolder extends ApplyHolder {

    /**
     * The three values are the mType codes for subscription, purchase and participation; the
     * constructor starts in subscription mode.
     */
    public final static int FSubscribe = 257;
    public final static int FPurchase = 258;
    public final static int WParticipate = 513;

    private Action responseAction;

    public FApplyHolder(Context context) {
	super(context);
	mType = FSubscribe;
    }

    @Override
    protected void doFresh(boolean isAuto) {
	super.doFresh(isAuto);
	loadProducts();
	upDateFundAccount();
    }

    @Override
    protected void onTypeChange() {
	super.onTypeChange();
	if (mType == FPurchase) {
	    setLabel("基金申购");
	} else if (mType == WParticipate) {
	    setLabel("参与理财");
	} else {
	    setLabel("基金认购");
	}
	refreshLabels();
    }

    /**
     * A single cached Action is created with Id set to this, so product responses it delivers pass
     * the GetID() == this check in dealResponse.
     */
    private Action getResponseAction() {
	if (responseAction == null) {
	    responseAction = new Action() {
		@Override
		public void done(IResponse arg) {
		    FApplyHolder.this.dealResponse(arg);
		}
	    };
	    responseAction.Id = this;
	}
	return responseAction;
    }

    private void loadProducts() {
	// A non-null array is filtered and shown at once; null means the list is still loading, so a
	// progress indicator stays up until the product response hides it.
	FWProduct[] products = isWorth() ? mStockAccount
		.getWFunds(getResponseAction()) : mStockAccount
		.getFunds(getResponseAction());
	if (products != null) {
	    FFundsChanged(selectProducts(products));
	} else {
	    showGetCodeProgress();
	}
    }

    @Override
    protected boolean isProductIn(FWProduct product) {
	// Participation accepts every product; subscription needs state 1 and purchase needs state 0.
	return mType == WParticipate ? true
		: product.state == (mType == FSubscribe ? 1 : 0);
    }

    @Override
    protected void tryApply() {
	if (checkInput()) {
	    UtilTools.hideSoftKeyBoard(m_Context, mView);
	    Ask.FTrustAsk.OperType type = Ask.FTrustAsk.OperType.FSubscribe;
	    if (mType == WParticipate) {
		type = Ask.FTrustAsk.OperType.WParticipate;
	    } else if (mType == FPurchase) {
		type = Ask.FTrustAsk.OperType.FPurchase;
	    }
	    final Ask.FTrustAsk trustAsk = new Ask.FTrustAsk(type);
	    trustAsk.fund = getFund();
	    trustAsk.company = comId;
	    trustAsk.name = mNameTV.getText().toString();
	    trustAsk.account = getFAccount();
	    trustAsk.advicePerson = mPersonEt.getText().toString();
	    trustAsk.money = mMoneyEt.getText().toString();
	    // The risk-sign flag is set to 1 only when UtilTools.isAdape() is true, which is also the
	    // condition for the risk-dialog path in dealResponse.
	    if (UtilTools.isAdape()) {
		trustAsk.checkRickSign = 1;
	    }
	    new AlertDialog.Builder(m_Context)
		    .setTitle("交易确认")
		    .setView(
			    UtilTools.getView(buildConfirmMessages(trustAsk),
				    m_Context))
		    .setNegativeButton("取消", null)
		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    doTrust(trustAsk);
			}

		    }).show();
	}
    }

    private ArrayList<String> buildConfirmMessages(Ask.FTrustAsk trustAsk) {

	ArrayList<String> messages = new ArrayList<String>();
	if (isWorth()) {
	    messages.add("确认以下数据前，请仔细核对理财账号与理财产品代码是否匹配!");
	    messages.add("");
	    messages.add("操作方式:\t\t" + m_Label);
	    messages.add("产品代码:\t\t" + trustAsk.fund);
	    messages.add("产品名称:\t\t" + trustAsk.name);
	    messages.add("参与金额:\t\t" + trustAsk.money);
	    messages.add("推  荐  人:\t\t" + trustAsk.advicePerson);
	    messages.add("理财账号:\t\t" + trustAsk.account);
	    messages.add("");
	} else {
	    messages.add("确认以下数据前，请仔细核对基金账号与基金代码是否匹配!");
	    messages.add("");
	    messages.add("操作方式:\t\t" + m_Label);
	    messages.add("基金代码:\t\t" + trustAsk.fund);
	    messages.add("基金名称:\t\t" + trustAsk.name);
	    messages.add(mMoneyLabelTv.getText() + ":\t\t" + trustAsk.money);
	    messages.add("推  荐  人:\t\t" + trustAsk.advicePerson);
	    messages.add("基金账号:\t\t" + trustAsk.account);
	    messages.add("");
	}
	// The warning is added only when UtilTools.compare ranks the entered money above the available
	// funds text; the confirmation still lets the user continue.
	if (UtilTools.compare(trustAsk.money, mAvailableTV.getText().toString()) > 0) {
	    messages.add(mMoneyLabelTv.getText() + "大于可用资金，交易可能不会成功!");
	}
	return messages;
    }

    @Override
    public void dealResponse(final IResponse res) {
	if (res instanceof Response.FWProductResponse && res.GetID() == this) {
	    if (res.isOk()) {
		// The cached list is chosen by whether mType is participation, while loadProducts chooses
		// by isWorth().
		if (mType == WParticipate) {
		    FFundsChanged(selectProducts(mStockAccount.wFund));
		} else {
		    FFundsChanged(selectProducts(mStockAccount.fFund));
		}
	    }
	    res.Done();
	    hideGetCodeProgress();
	} else if (res instanceof Response.FTrustResponse) {
	    if (!res.isOk()) {
		hideProgressMsg();
		new AlertDialog.Builder(m_Context)
			.setTitle("委托结果")
			.setMessage("您的申请处理失败，原因是:\n" + res.getErrMsg())
			.setPositiveButton("确定", null).show();

	    } else {

		if (UtilTools.isAdape()) {
		    final Response.FTrustResponse attachResponse = (Response.FTrustResponse) res;
		    // A positive type means the server attached a message that the user must answer before
		    // the order is final.
		    if (attachResponse.type > 0) {

			mRiskDialog = CmsConfirmDlg.PopMsg(m_Context, attachResponse.msgBody,
				new CmsConfirmDlg.IMsgListener() {

				    @Override
				    public void onResult(boolean isOk) {
					// Only types 3, 4 and 5 send a confirmation with the attachment and the
					// original ask after the user agrees; any other answer ends the flow by hiding
					// progress, clearing the form and updating funds.
					if (isOk
						&& (attachResponse.type == 3
							|| attachResponse.type == 4 || attachResponse.type == 5)) {
					    confirmAsk(
						    attachResponse.attachment,
						    attachResponse.getAsk());
					} else {
					    hideProgressMsg();
					    clear();
					    upDateFund();
					}
				    }

				    @Override
				    public void onSwitchToWebPage() {
					if (mRiskDialog != null) {
					    mRiskDialog.dismiss();
					    // The flag records that the risk dialog was dismissed to open a web page,
					    // so it can be shown again on resume.
					    mRiskShowingWhenResume = true;
					}
				    }
				});
			res.Done();
			// A null dialog means nothing was shown to the user, so a fixed failure message is
			// shown in its place.
			if (mRiskDialog == null) {
			    hideProgressMsg();
			    new AlertDialog.Builder(m_Context)
				    .setTitle("委托结果")
				    .setMessage(
					    "您的申请处理失败，原因是:\n" + "[-134]处理异常。")
				    .setPositiveButton("确定", null).show();
			}
			// Returning here skips the final res.Done(), which was already called above.
			return;
		    }
		}

		hideProgressMsg();
		new AlertDialog.Builder(m_Context)
			.setTitle("委托结果")
			.setMessage(
				"您的申请已提交，合同号为:"
					+ ((Response.FTrustResponse) res).orderId)
			.setPositiveButton("确定", null).show();
		clear();
		upDateFund();
	    }
	    res.Done();
	} else if (res instanceof Response.ConfirmResponse) {
	    if (res.isOk()) {
		// confirmAsk sets the original ask as the ConfirmAsk's ID, so a successful confirmation
		// sends that ask again.
		if (res.GetID() != null) {
		    getData((IAsk) res.GetID());
		}
	    } else {
		hideProgressMsg();
		new AlertDialog.Builder(m_Context)
			.setTitle("委托结果")
			.setMessage("您的申请处理失败，原因是:\n" + res.getErrMsg())
			.setPositiveButton("确定", null).show();
	    }
	} else {
	    super.dealResponse(res);
	}
    }

    protected void confirmAsk(Object obj, IAsk ask) {
	Ask.ConfirmAsk confirmAsk = new Ask.ConfirmAsk();
	confirmAsk.attachment = obj;
	confirmAsk.setID(ask);
	getData(confirmAsk);
    }

    private boolean checkInput() {
	String msg = null;
	// A fund code shorter than six characters is checked first, so when both fields are wrong only
	// that error is shown.
	if (getFund().length() < 6) {
	    msg = "请输入完整的基金代码!";
	    mCodeEt.requestFocus();
	} else if (TextUtils.isEmpty(mMoneyEt.getText().toString())) {
	    msg = mMoneyLabelTv.getText().toString() + "输入不正确，请重新输入!";
	    mMoneyEt.requestFocus();
	}
	if (!TextUtils.isEmpty(msg)) {
	    new AlertDialog.Builder(m_Context).setTitle(m_Label)
		    .setMessage(msg).setPositiveButton("确定", null).show();
	    return false;
	}
	return true;
    }

    private void refreshLabels() {
	// Before the view is initialised there are no labels to set.
	if (isInit()) {
	    if (mType == WParticipate) {
		mMoneyLabelTv.setText("参与金额");
		mApplyBtn.setText("参与");
	    } else if (mType == FSubscribe) {
		mMoneyLabelTv.setText("认购金额");
		mApplyBtn.setText("认购");
	    } else {
		mMoneyLabelTv.setText("申购金额");
		mApplyBtn.setText("申购");
	    }
	}
    }

    @Override
    protected void fundUpDate(FWProduct product) {
	super.fundUpDate(product);
	if (product != null) {
	    mMoneyEt.requestFocus();
	}
    }

    @Override
    public String getKeyBoardDoneText() {
	// The keyboard's done key uses the same wording as the apply button set in refreshLabels.
	return mType == WParticipate ? "参与" : mType == FSubscribe ? "认购" : "申购";
    }

}
