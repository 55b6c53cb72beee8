/*
 * Drives a screen for converting holdings from one fund or wealth-management product into another.
 * doFresh requests the holdings list. fundUpDate shows the available amount for the chosen source.
 * The user types a 6-character target code and an amount, which repeatable buttons step by
 * MIN_MONEY_DOT. tryTransfer validates the input, builds an Ask.FTransferAsk and shows a
 * confirmation list before handing the ask to doTrust. dealResponse routes the holdings reply, the
 * conversion reply and a possible second-confirmation reply; a conversion reply with a positive
 * type can open a CmsConfirmDlg and send an Ask.ConfirmAsk wrapping the original ask.
 */
package com.elrotro.view.trade.stock.fund;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.ITextMaxListener;
import com.elrotro.base.MaxLengthTextWatcher;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.FWProduct;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.custom.RepeatButtonListener;
import com.elrotro.view.trade.CmsConfirmDlg;
import com.elrotro.view.trade.stock.FBaseHolder;

import java.util.ArrayList;

public class FTransferHolder extends FBaseHolder{
	protected EditText mInCodeEt;
	protected final int MIN_MONEY_DOT = 100;//100元 一格
	/**
	 * Shows the source product's availNum; buildConfirmLines compares the entered amount against
	 * this text to decide whether to add its warning line.
	 */
	protected TextView mMaxCountTV;
	private EditText mMoneyEt;
	public FTransferHolder(Context context) {
		super(context);
	}

	@Override
	protected void createView() {
		mView=LayoutInflater.from(m_Context).inflate(R.layout.trust_transfer,
				null, true);
	}
	@Override
	protected void onTypeChange(){
		super.onTypeChange();
		// m_Label set here is reused as the validation dialog title and as the operation line in
		// the confirmation list.
		setLabel(isFund()?"基金转换" : "理财转换");
	}
	@Override
	protected void doFresh(boolean canAutoFresh) {
		super.doFresh(canAutoFresh);
		// Each refresh re-requests the holdings; their reply reaches dealResponse and updates the
		// source list.
		requestShares();
		upDateFundAccount();
	}
	private void requestShares()
	{
		getData(new Ask.FWShareAsk(isFund()));
		// The progress indicator stays up until an FWShareResponse arrives, and dealResponse hides
		// it whether or not that reply succeeded.
		showGetCodeProgress();
	}

	@Override
	protected void initEditText() {
		super.initEditText();

		mInCodeEt = (EditText)mView.findViewById(R.id.editText1);
		// Once the target code reaches 6 characters, focus jumps to the amount field; mMoneyEt is
		// assigned below, which is enough because the callback runs only later, on typing.
		MaxLengthTextWatcher watcher = new MaxLengthTextWatcher(6, mInCodeEt, new ITextMaxListener() {

			@Override
			public void done(String text) {
				mMoneyEt.requestFocus();
			}
		});
		mInCodeEt.addTextChangedListener(watcher);
		mInCodeEt.addTextChangedListener(CmsBaseTools.getdigLimit());
		mMoneyEt = (EditText)mView.findViewById(R.id.editText2);
	}

	@Override
	protected void initTextView() {
		super.initTextView();
		mMaxCountTV = (TextView)mView.findViewById(R.id.textView1);
	}
	@Override
	protected void initButton() {
		super.initButton();
		// Holding button1 or button2 keeps calling onButtonClick, so the amount keeps stepping
		// while pressed; button3 only gets a plain click.
		RepeatButtonListener.OnRepeatListener repListener= new RepeatButtonListener.OnRepeatListener() {

			@Override
			public void OnRepeatStart(View v) {

			}

			@Override
			public void OnRepeatEnd(View v, int nCount) {

			}

			@Override
			public void OnRepeat(View v, int nCount) {
				onButtonClick(v);
			}
		};
		Button addBtn = (Button)mView.findViewById(R.id.button1);
		addBtn.setOnClickListener(getOnClickListener());
		RepeatButtonListener.Regeist(addBtn, repListener);
		Button minusBtn = (Button)mView.findViewById(R.id.button2);
		minusBtn.setOnClickListener(getOnClickListener());
		RepeatButtonListener.Regeist(minusBtn, repListener);
		Button transBtn = (Button)mView.findViewById(R.id.button3);
		transBtn.setOnClickListener(getOnClickListener());
	}

	@Override
	protected void onButtonClick(View v){
		switch (v.getId()) {
			case R.id.button1:
				adjustMoney(true);
				break;
			case R.id.button2:
				adjustMoney(false);
				break;
			case R.id.button3:
				tryTransfer();
				break;
			default:
				super.onButtonClick(v);
		}
	}
	/**
	 * Steps by MIN_MONEY_DOT and clamps at zero: "250" plus gives 350, and "50" minus gives -50,
	 * clamped to 0. The cursor then moves to the end of the new text.
	 */
	private void adjustMoney(boolean isAdd){
		String money = mMoneyEt.getText().toString();
		int m = CmsBaseTools.parseInt(money);
		if(isAdd){
			m += MIN_MONEY_DOT;
		}else{
			m -= MIN_MONEY_DOT;
		}
		if(m<0){
			m = 0;
		}
		mMoneyEt.setText(""+m);
		mMoneyEt.setSelection(mMoneyEt.length());
	}

	protected void tryTransfer(){
		if(!checkInput()){
			return;
		}
		UtilTools.hideSoftKeyBoard(m_Context, mView);
		// All fields are copied from the screen now, so the confirm dialog and doTrust use the
		// values shown at this moment even if the user edits afterwards.
		final Ask.FTransferAsk ask = new Ask.FTransferAsk(isFund());
		ask.fund = getFund();
		ask.company = comId;
		ask.toFund = mInCodeEt.getText().toString();
		ask.account = getFAccount();
		ask.money = mMoneyEt.getText().toString();
		
		AlertDialog.Builder builder = new AlertDialog.Builder(m_Context)
				.setTitle("交易确认")
				.setView(UtilTools.getView(buildConfirmLines(ask), m_Context))
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface d, int id) {
						doTrust(ask);
					}
				}); 
		builder.show();
	}
	private boolean checkInput() {
		// Checks run in order and only the first failure is shown: source code, then target code,
		// then a non-empty amount.
		String message = null;
		if(!isValidCode(getFund()))
			message = "请输入转出代码!";
		else if (!isValidCode(mInCodeEt.getText().toString())) {
			message = "请输入转入代码!";
		}
		else if(!hasMoneyInput()){
			message = "请输入转换金额!";
		}

		if(!TextUtils.isEmpty(message)){
			new AlertDialog.Builder(m_Context)
			.setTitle(m_Label)
			.setMessage(message)
			.setPositiveButton("确定", null)
			.show();
			return false;
		}

		return true;
	}
	
	private boolean hasMoneyInput() {
		String money = mMoneyEt.getText().toString();
		if(TextUtils.isEmpty(money))
			return false;
		
		return true;
	}
	
	/**
	 * Only the length is checked, not the characters: "00001" fails and "000011" passes.
	 */
	private boolean isValidCode(String code)
	{
		if(TextUtils.isEmpty(code))
			return false;
		
		if (code.length() != 6) {
			return false;
		}
		
		return true;
	}
	
	private ArrayList<String> buildConfirmLines(Ask.FTransferAsk ask)
	{
		ArrayList<String> lines = new ArrayList<String>();
		if(isFund()){
			lines.add("确认以下数据前，请仔细核对基金账号与基金代码是否匹配!");
			lines.add("");
			lines.add("操作方式:\t\t" + m_Label);
			lines.add("转换基金:\t\t" + ask.fund);
			lines.add("目标基金:\t\t" + ask.toFund);
			lines.add("转换份额:\t\t" + ask.money);
			lines.add("基金账号:\t\t" + ask.account);
		}else{
			lines.add("确认以下数据前，请仔细核对理财账号与理财产品代码是否匹配!");
			lines.add("");
			lines.add("操作方式:\t\t" + m_Label);
			lines.add("转换产品:\t\t" + ask.fund);
			lines.add("目标产品:\t\t" + ask.toFund);
			lines.add("转换份额:\t\t" + ask.money);
			lines.add("理财账号:\t\t" + ask.account);
		}

		// This warning line is advisory only; the dialog still lets the user confirm and submit.
		if(UtilTools.compare(ask.money, mMaxCountTV.getText().toString()) > 0){
			lines.add("转换份额大于最大可转,可能不会成功!");
		}
		return lines;
	}
	@Override
	protected void fundUpDate(FWProduct p) {
		super.fundUpDate(p);
		// A null product leaves the previous available amount and focus unchanged.
		if(null == p) return;
		mMaxCountTV.setText(p.availNum);
		mInCodeEt.requestFocus();
	}
	
	@Override
	public void dealResponse(IResponse res) {
		if(res instanceof Response.FWShareResponse)
		{//获取转入转出代码返回
			if(res.isOk()){
				// On failure the source list is left as it was, but the progress indicator is
				// still hidden below.
				FFundsChanged(selectProducts(((Response.FWShareResponse)res).funds));
			}
			hideGetCodeProgress();
		}else if(res instanceof Response.FTransferResponse){
			//转换
			if(!res.isOk()){
				hideProgressMsg();
				new AlertDialog.Builder(m_Context).setTitle("委托结果")
				.setMessage("您的申请处理失败，原因是:\n" + res.getErrMsg())
				.setPositiveButton("确定", null)
				.show();
			}else{
				// A second confirmation is possible only when UtilTools.isAdape() is true and the
				// reply's type is positive; otherwise the success path below runs.
				if(UtilTools.isAdape()){
					final Response.FTransferResponse r = (Response.FTransferResponse)res;
					if(r.type>0){//进入务必再confirm 一次的情况
						// mRiskDialog is kept so onSwitchToWebPage can dismiss it and set
						// mRiskShowingWhenResume.
						mRiskDialog = CmsConfirmDlg.PopMsg(m_Context, r.msgBody, new CmsConfirmDlg.IMsgListener() {
							
							@Override
							public void onSwitchToWebPage() {
								if(mRiskDialog != null)
								{
									mRiskDialog.dismiss();
									mRiskShowingWhenResume = true;
								}
							}
							
							@Override
							public void onResult(boolean ret) {
								// Only an accepted dialog with type 3, 4 or 5 sends the follow-up
								// ConfirmAsk; any other answer or type hides progress, clears the
								// form and refreshes the fund.
								if(ret && (r.type==3||r.type==4||r.type==5))
								{
									confirmAsk(r.attachment, r.getAsk());
								}else{
									hideProgressMsg();
									clear();
									upDateFund();
								}
							}
						});
						// Returning here skips the order-number dialog; the flow continues in
						// onResult.
						res.Done();
						return;
					}
				}
				hideProgressMsg();
				new AlertDialog.Builder(m_Context).setTitle("委托结果")
				.setMessage("您的申请已提交，合同号为:" + ((Response.FTransferResponse)res).orderId)
				.setPositiveButton("确定", null)
				.show();
				clear();
				// Holdings are re-requested after a submitted conversion, so the source list and
				// available amounts reflect the new order.
				requestShares();
			}
			res.Done();
		}else if(res instanceof Response.ConfirmResponse)
		{//第二次委托，务必确认
			if(res.isOk())
			{
				// On success, GetID() is cast to an IAsk and sent again; progress stays up for
				// that resent request.
				if(res.GetID()!=null)
					getData((IAsk)res.GetID());
			}else{
				hideProgressMsg();
				new AlertDialog.Builder(m_Context).setTitle("委托结果")
				.setMessage("您的申请处理失败，原因是:\n" + res.getErrMsg())
				.setPositiveButton("确定", null)
				.show();
			}
		}else
			super.dealResponse(res);
	}
	
	/**
	 * The original ask is stored as this ask's ID, so the ConfirmResponse branch of dealResponse
	 * can resend it.
	 */
	protected void confirmAsk(Object attachment, IAsk askID)
	{
		Ask.ConfirmAsk ask = new Ask.ConfirmAsk();
		ask.attachment = attachment;
		ask.setID(askID);
		getData(ask);
	}
	@Override
	protected void clear() {
		super.clear();
		mMaxCountTV.setText("");
		mMoneyEt.setText("");
		mInCodeEt.setText("");
	}
	@Override
	public String getKeyBoardDoneText() {
		return "转换";
	}
	@Override
	public boolean keyboardDone() {
		tryTransfer();
		return super.keyboardDone();
	}
}
