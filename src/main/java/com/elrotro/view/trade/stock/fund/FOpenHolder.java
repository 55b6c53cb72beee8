/*
 * Runs the account-opening form for a fund company or a wealth company, chosen by isFund(). open()
 * copies the form fields into an FCreateAccountAsk and submits it through doTrust. Each refresh
 * fills the company list, either from mStockAccount or later through a reused Action. dealResponse
 * shows the account-creation result and clears the cached account data on success.
 */
package com.elrotro.view.trade.stock.fund;

import android.app.AlertDialog;
import android.content.Context;

import com.elrotro.base.LocalData;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.view.trade.stock.OpenHolder;

public class FOpenHolder extends OpenHolder {


	public FOpenHolder(Context context) {
		super(context);
	}

	@Override
	protected String getAgreement() {
		return isFund() ? 
				LocalData.getInstance(m_Context).getFundOpenDecaltion() :
					LocalData.getInstance(m_Context).getWorthOpenDecaltion();
	}
	
	@Override
	protected String getAgreementTitle() {
		return isFund() ?
				"基金开户协议" : "招商证券理财产品网上开户协议";
	}

	@Override
	protected void open() {
		if (checkInput()) {
			UtilTools.hideSoftKeyBoard(m_Context, mView);
			final Ask.FCreateAccountAsk ask = new Ask.FCreateAccountAsk(isFund());
			ask.addr = mAddrEt.getText().toString();
			// The spinner position indexes mCompanyArray, so the spinner items and the array must
			// stay in the same order.
			ask.company = mCompanyArray.get(mCompanySp.getSelectedItemPosition()).Id;
			ask.companyCall = mCompanyPhoneEt.getText().toString();
			ask.earnByYear = mEarnEt.getText().toString();
			// Spinner positions start at zero. eduLevel, job and papelSign send the position plus
			// one, while type and sex send the raw position; for example, the first item gives 1
			// for eduLevel and 0 for sex.
			ask.eduLevel = mEducationSp.getSelectedItemPosition() + 1;
			ask.email = mEmailEt.getText().toString();
			ask.account = mAccountET.getText().toString();
			ask.postNum = mPostalCodeEt.getText().toString();
			ask.faxNum = mFaxNumEt.getText().toString();
			ask.homeCall = mHomePhoneEt.getText().toString();
			ask.Id = mIdTV.getText().toString();
			ask.job = (mJobSp.getSelectedItemPosition() + 1) + "";
			ask.mobilNum = mMobilePhoneEt.getText().toString();
			ask.papelSign = mSignSp.getSelectedItemPosition()+1;
			ask.phoneNum = mPhoneEt.getText().toString();
			ask.type = mSignSp.getSelectedItemPosition();
			ask.sex = mSexSp.getSelectedItemPosition() + "";
			ask.name = mNameTV.getText().toString();
			ask.holder = getHolder();

			doTrust(ask);
		}
	}

	private boolean checkInput() {
		return true;
	}

	@Override
	protected void doFresh(boolean clear) {
		super.doFresh(clear);
		loadCompanies();
	}
	
	private Action callback;
	/**
	 * The callback is created once and tagged with this holder, so dealResponse only handles the
	 * company lists that this holder requested.
	 */
	private Action getCallback(){
		if(callback == null){
			callback = new Action() {
				@Override
				public void done(IResponse arg) {
					dealResponse(arg);
				}
			};
			callback.Id = this;
		}
		return callback;
	}
	
	
	private void loadCompanies(){
		// Whatever the getter returns is passed straight to upDateCompany, and a later response
		// refreshes the list again from mStockAccount.
		upDateCompany(isFund() ? mStockAccount.getFCompanys(getCallback())
				: mStockAccount.getWCompanys(getCallback()));
	}
	
	@Override
	public void dealResponse(IResponse res) {
		if (res instanceof Response.FWQCompanyResponse
				&& res.GetID() == this) {
			if(res.isOk()){
				if(isFund()){
					upDateCompany(mStockAccount.fCompany);
				}else{
					upDateCompany(mStockAccount.wCompany);
				}
			}
			res.Done();
		}
		else if (res instanceof Response.FCreateAccountResponse){
			// The progress is hidden before either outcome is shown.
			hideProgressMsg();
			if (!res.isOk()) {
				new AlertDialog.Builder(m_Context).setTitle("委托结果")
						.setMessage("您的申请处理失败，原因是:\n" + res.getErrMsg())
						.setPositiveButton("确定", null).show();
			} else {
				new AlertDialog.Builder(m_Context).setTitle("委托结果")
						.setMessage("您的申请已提交，合同号为:" + ((Response.ITrustResponse)res).orderId)
						.setPositiveButton("确定", null).show();
				// Company "98" clears both caches, for true and for false. Any other company
				// clears only the cache for the current type.
				if(((Ask.FCreateAccountAsk)res.getAsk()).company.contentEquals("98")){
					mStockAccount.clearCache(true);
					mStockAccount.clearCache(false);
				}else
					mStockAccount.clearCache(isFund());
				clear();
			}
			res.Done();
		}
		else super.dealResponse(res);
	}
	
}
