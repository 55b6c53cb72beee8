/*
 * Runs a quick-withdrawal screen for a money-fund account: the user enters an amount, optionally
 * picks the to-bank or to-securities direction, confirms, and the screen sends a set request
 * followed, for the bank direction, by a bank transfer. Requests go out through getData and every
 * reply comes back through dealResponse, which routes on the response type. Before submitting,
 * checkQuickSigned queries the agreement state with an Action as the request ID; dealResponse
 * hands the reply to that Action, which offers signing and then re-runs onSubmit. After each
 * finished or failed attempt the cached mode state is reset and requestQuickState refreshes the
 * limits shown.
 */
package com.elrotro.view.trade.stock.ttl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IAction;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.BankInfo;
import com.elrotro.oper.trade.mode.Fund;
import com.elrotro.oper.trade.mode.TTLMode;
import com.elrotro.protocol.ICmsOperCallBack;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.custom.CmsCheckedTextView;
import com.elrotro.view.custom.TabGroup;
import com.elrotro.view.trade.CmsConfirmDlg;
import com.elrotro.view.trade.CmsHolderDialog;
import com.elrotro.view.trade.stock.CmsTradeHolder;

import java.util.ArrayList;

public class TQuickHolder extends CmsTradeHolder{
	/**
	 * Static and shared by every instance: creatView reads both flags to decide which views are
	 * bound, so they must be set before the first creatView and left unchanged afterwards, or
	 * later code will reach views that were never looked up.
	 */
	public static boolean isTTLQuickEmbedded = true;
	public static boolean IsTransferDialog = true;
	
	/**
	 * Requested amount in fen, written only by the amount field's listener; validateInput rejects
	 * zero or negative values.
	 */
	private long amountFen;
	/**
	 * Main RMB bank found by loadBankInfo; null until the bank list has arrived.
	 */
	private BankInfo selectedBank;
	/**
	 * Starts false, so setIsToBank acts only when the direction really changes.
	 */
	private boolean toBank;
	
	private View rootView;
	private View.OnClickListener clickListener;
	private EditText moneyInput;
	private TextView maxMoneyText,boundText,leftMoneyText,eachMoneyText,maxTransferText ;
	private EditText fundPasswordInput,bankPasswordInput;
	private TextView inBankText;
	private TabGroup tabGroup;
	/**
	 * In dialog mode, the bank name row and its label and separator, shown or hidden together.
	 */
	private ArrayList<View> bankDialogViews;
	private View tabHeader,bankRow,fundSplit,bankSplit,fundPasswordLabel,
		bankPasswordLabel;
	private CmsCheckedTextView tabToBank,tabToSecurities;
	private CmsHolderDialog transferDialog;
	private TQuickTransferHolder tQuickTransferHolder;
	/**
	 * Refreshed from the account each time checkQuickSigned runs, and read by the confirm lines
	 * and the response handlers.
	 */
	private TTLMode ttlMode;
	
	public TQuickHolder(Context context) {
		super(context);
		setParentLabel("天  添  利");
		setLabel("快速取款");
	}
	@Override
	public View getView(){
		if(rootView == null)
			creatView();
		return rootView;
	}
	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		creatView();
		
		checkQuickSigned(null);
	}
	public void creatView() {
		if (rootView != null) {
			return;
		}
			rootView = LayoutInflater.from(m_Context).inflate(
					R.layout.ttl_quick, null, true);
			moneyInput = (EditText)rootView.findViewById(R.id.editText1);
			moneyInput.addTextChangedListener(CmsBaseTools.getDoubleLimit(2,
					new CmsBaseTools.TextChangedListener() {

						@Override
						public void onChanged(String money) {	
							// Input is limited to two decimals and converted to fen by rounding
							// to the nearest fen, e.g. "12.5" -> 1250. This listener runs only on later text
							// changes, after `maxMoneyText` below is bound.
							amountFen = Math.round(CmsBaseTools.parseDouble(money)*100);
							maxMoneyText.setText(CmsBaseTools.getHighMoney(amountFen));	
						}
					}));
			// The amount listener above writes to this view, which is bound here; as the existing
			// comment notes, no text change fires before this line runs.
			maxMoneyText = (TextView)rootView.findViewById(R.id.money_hight);	
			boundText = (TextView)rootView.findViewById(R.id.quick_bound);	
			leftMoneyText = (TextView)rootView.findViewById(R.id.quick_left_money);		
			eachMoneyText = (TextView)rootView.findViewById(R.id.quick_each_money);
			maxTransferText = (TextView)rootView.findViewById(R.id.quick_more);
			if(isTTLQuickEmbedded){
				tabHeader = rootView.findViewById(R.id.tabheader);
				tabHeader.setVisibility(View.VISIBLE);
				tabToBank = (CmsCheckedTextView) rootView.findViewById(R.id.tab1);
				tabToSecurities = (CmsCheckedTextView) rootView.findViewById(R.id.tab2);
				// Two-tab group; selecting the first tab means the money goes to the bank.
				tabGroup = new TabGroup(new CmsCheckedTextView[] { tabToBank ,
						tabToSecurities}
					, new TabGroup.OnCheckedChangedListener() {
						@Override
						public void OnChanged(CmsCheckedTextView lastView,
								CmsCheckedTextView currentView) {
							setIsToBank(currentView == tabToBank);
							
						}
					});
				// Inline mode binds the password fields and labels; dialog mode binds only the
				// bank rows and leaves passwords to the transfer dialog.
				if(!IsTransferDialog){
					bankRow = rootView.findViewById(R.id.bank_row);
					bankRow.setVisibility(View.VISIBLE);
					inBankText = (TextView)rootView.findViewById(R.id.in_bank);
					fundPasswordLabel = rootView.findViewById(R.id.textView7);
					bankPasswordLabel = rootView.findViewById(R.id.textView8);
					fundSplit = rootView.findViewById(R.id.split3);
					bankSplit = rootView.findViewById(R.id.split4);
					fundPasswordInput = (EditText)rootView.findViewById(R.id.editText2);
					bankPasswordInput = (EditText)rootView.findViewById(R.id.editText3);
				}else{
					inBankText = (TextView)rootView.findViewById(R.id.in_bank_dialog);
					bankDialogViews = new ArrayList<View>();
					bankDialogViews.add(inBankText);
					bankDialogViews.add(rootView.findViewById(R.id.textView6));
					bankDialogViews.add(rootView.findViewById(R.id.split0));
					
				}
				// Selects the to-bank tab as the default; it runs after all views are bound
				// because the change listener can reach setTransferVisibility and loadBankInfo,
				// which use them.
				tabGroup.onClick(tabToBank);
			}
			
			rootView.findViewById(R.id.button1).setOnClickListener(getClickListener());
	}
	protected void setIsToBank(boolean bankFlag){
		// Switching to bank shows the bank rows, loads the bank and clears any typed passwords;
		// switching away only hides the rows.
		if(toBank != bankFlag){
			toBank = bankFlag;
			if(toBank){
				setTransferVisibility(View.VISIBLE);
				loadBankInfo();
				clearPasswords();
			}
			else{
				setTransferVisibility(View.GONE);
			}
		}
	}
	private void setTransferVisibility(int visibility) {
		// Only one set of views exists, chosen by IsTransferDialog in creatView.
		if(!IsTransferDialog)
			bankRow.setVisibility(visibility);
		else{
			for(int i = 0;i<bankDialogViews.size();i++)
				bankDialogViews.get(i).setVisibility(visibility);
		}
	}
	private void setBankPasswordRowVisibility(int visibility){
		bankSplit.setVisibility(visibility);
		bankPasswordInput.setVisibility(visibility);
		bankPasswordLabel.setVisibility(visibility);
	}
	private void setFundPasswordRowVisibility(int visibility){
		fundSplit.setVisibility(visibility);
		fundPasswordInput.setVisibility(visibility);
		fundPasswordLabel.setVisibility(visibility);
	}
	private void loadBankInfo(){
		// When the returned array is null nothing is shown yet; the callback re-runs loadBankInfo
		// once the bank request succeeds or the user chooses to retry after a failure.
		BankInfo[] bankInfos = 	fetchBankList(new IAction(){
			@Override
			public void done(Object e) {
				onBankListDone((Boolean)e);
			}
			public void onBankListDone(Boolean ok) {
				loadBankInfo();
			}
		});
		if(bankInfos!=null){
			for(int i = 0;i<bankInfos.length;i++){
				// Only the RMB entry flagged as main is used (TTL money is RMB); if several are
				// flagged, the last one wins.
				if(bankInfos[i].isMain && bankInfos[i].type == Fund.FundType.RMB){
					inBankText.setText(bankInfos[i].name);
					selectedBank = bankInfos[i];
					if(!IsTransferDialog){
						// outPasword selects the password rows: 1 shows the fund password, 2 the
						// bank password, 3 both, and any other value, including one that fails to
						// parse, shows neither. validateInput applies the same mapping.
						switch(CmsBaseTools.parseInt(selectedBank.outPasword)){
							case 1:
								setBankPasswordRowVisibility(View.GONE);
								setFundPasswordRowVisibility(View.VISIBLE);
								break;
							case 2:
								setBankPasswordRowVisibility(View.VISIBLE);
								setFundPasswordRowVisibility(View.GONE);
								break;
							case 3:
								setBankPasswordRowVisibility(View.VISIBLE);
								setFundPasswordRowVisibility(View.VISIBLE);
								break;
								default:
									setBankPasswordRowVisibility(View.GONE);
									setFundPasswordRowVisibility(View.GONE);
								}
					}									
				}
			}
			
		}
	}
	private View.OnClickListener getClickListener(){
		// Created once and shared by every clickable view so they all route to onViewClick.
		if(clickListener == null)
			clickListener = new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					onViewClick(v);
				}		
			};
		return clickListener;
	}
	
	@Override
	protected void doFresh(boolean needLogin) {
		// Skipped while a login is pending; otherwise the cached state is cleared so stale limits
		// are not shown before the new reply arrives.
		if(!needLogin){   	
	    	if(ttlMode != null) 
	    		ttlMode.quickState.reset();
	    	requestQuickState();
		}
	}
	protected void onViewClick(View v) {
		switch(v.getId()){
		case R.id.button1:
			onSubmit();
			break;
		}
	}
	
	private void onSubmit(){
		// Validation runs before the agreement check, so the re-entry after signing validates the
		// input again.
		UtilTools.hideSoftKeyBoard(m_Context, rootView);
		if(!validateInput()){
			return;
		}
		// Returns true only when the cached mode already says signed. Otherwise a check request is
		// sent and the Action below handles its reply: unsigned opens the signing dialog, signed
		// calls onSubmit again, and a failed query offers a retry or goes back.
		if (!checkQuickSigned(new Action(){
			@Override
			public void done(IResponse res) {
				super.done(res);
				final Response.TTL.QuickSignResponse response = (Response.TTL.QuickSignResponse) res;
				if(response.isOk()){
					if(!response.isSigned){
						// The same Action is passed to signedQuick, so the sign reply can re-run
						// this check and land here again.
						final Action action = this;
						mRiskDialog = CmsConfirmDlg.PopMsg(
								m_Context,
								"协议签署",
								"请仔细阅读以上文件。如果您接受以上内容并同意签署，请选择”我同意签署“；如果不同意签署，请选择”我不同意签署“退出。",
								"我同意签署","我不同意签署",
								ttlMode.quickCompactName,
								ttlMode.quickCompactUrl,
								new CmsConfirmDlg.IMsgListener() {

									@Override
									public void onSwitchToWebPage() {
										if(mRiskDialog != null){
											mRiskDialog.dismiss();
											// Records that the dialog was closed to show the
											// agreement page, so it can be shown again on return.
											mRiskShowingWhenResume = true;
										}										
									}
									
									@Override
									public void onResult(boolean yes) {
										if ( yes) {
											signedQuick(response.cpdm,action);
										} 
									}
	
						});
					}			
					else{
						onSubmit();
					}
				}else{
					new AlertDialog.Builder(m_Context)
					.setTitle("查询结果")
					.setMessage("查询合约签署情况失败,原因是:\n"+response.getErrMsg()+"\n是否重试?")
					.setPositiveButton("是", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							onSubmit();
						}								
					}).setNegativeButton("否", new DialogInterface.OnClickListener(){
	
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							mNavigationListener.back();
						}
					}).setCancelable(false).show();
				}
			}
		}))
			return;
		
		// The pending ask carries the direction, bank and passwords through the request, and
		// dealResponse reads them back with getAsk to build the follow-up transfer.
		final QuickSetPending pending = new QuickSetPending();		
		pending.ttlMode = ttlMode;
		pending.money = moneyInput.getText().toString();
		
		if(isTTLQuickEmbedded&&toBank){
			pending.toBankFlag = toBank;
			// Passwords are captured only in inline mode; in dialog mode they are entered later in
			// the transfer dialog.
			if(!IsTransferDialog){
				pending.fundPassword = fundPasswordInput.getText().toString();
				pending.bankPassword = bankPasswordInput.getText().toString();
			}
			pending.bank = selectedBank;
		}
		 new AlertDialog.Builder(m_Context).setTitle("交易确认")				
		 .setView(UtilTools.getView(buildConfirmLines(pending),m_Context))
		 .setNegativeButton("取消", null)
		 .setPositiveButton("确定",new DialogInterface.OnClickListener(){
				
				 @Override
				 public void onClick(DialogInterface dialog, int which) {
						doSet(pending);
				 }	
			}	
		)
		 .show();	
	}
	
	private boolean validateInput(){
		// Only the first problem found is reported. For example, with a positive amount, the bank
		// direction, inline mode and outPasword 3, an empty fund password is reported before an
		// empty bank password is checked.
		String str = null;
		if(amountFen<=0)
		{
			str = "申请金额无效,请重新输入!";
			moneyInput.requestFocus();
		}else if(isTTLQuickEmbedded&&toBank){
			if(selectedBank == null){
				str = "银行信息不存在,请重试!";
				// Starts another bank load so that a later submit can find the bank.
				loadBankInfo();
			}else if(!IsTransferDialog){
				int bankType = CmsBaseTools.parseInt(selectedBank.outPasword);
				if((bankType==1||bankType==3)&&fundPasswordInput.getText().length()==0){
					str = "请输入资金密码.";
					fundPasswordInput.requestFocus();
				} else if((bankType==2||bankType==3)&&bankPasswordInput.getText().length()==0){
					str = "请输入银行密码.";
					bankPasswordInput.requestFocus();
				} 
			}
			
		}
		if(!TextUtils.isEmpty(str)){
			new AlertDialog.Builder(m_Context).setTitle(m_Label)
			.setMessage(str).setPositiveButton("确定", null).show();
			return false;
		}
		
		return true;
	}
	

	protected void doSet(Ask.TTL.QuickSetAsk ask) {
		// The ask is normally a QuickSetPending; the QuickSetResponse branch of dealResponse casts
		// to that type.
		getData(ask);
		showProgressMsg("正为您提交\""+m_Label+"\"请求...");
	}

	/**
	 * Subclass of the set ask that only adds fields for this screen's follow-up transfer.
	 */
	private class QuickSetPending extends Ask.TTL.QuickSetAsk{
		public boolean toBankFlag;
		public BankInfo bank;
		public String fundPassword;
		public String bankPassword;
	}
	
	/**
	 * Lines shown in the confirm dialog; an empty first and last entry pad the list, the product
	 * code is fixed, and the direction and bank lines appear only when the embedded tabs are in
	 * use.
	 */
	private ArrayList<String> buildConfirmLines(QuickSetPending pending){
		 ArrayList<String> confirmIdentify = new ArrayList<String>();
		 String placeHolder="\t\t";
		 confirmIdentify.add("");
		 confirmIdentify.add("操作方式:"+placeHolder+ m_Label);
		 if(isTTLQuickEmbedded){
		 confirmIdentify.add("转出方向:"+placeHolder+(pending.toBankFlag?tabToBank.getText():tabToSecurities.getText()));
		 }
		 confirmIdentify.add("产品代码:"+placeHolder+ "880013");
		 confirmIdentify.add("产品简称:"+placeHolder+ pending.ttlMode.name);
		 confirmIdentify.add("申请金额:"+placeHolder+pending.money+"元");
		 if(isTTLQuickEmbedded&&pending.toBankFlag){
			 confirmIdentify.add("银行账户:"+placeHolder+ pending.bank.name);
		 }		 
		 confirmIdentify.add("");
		 return confirmIdentify;
	}
	
	@Override
	public void onActive() {
		super.onActive();
		requestQuickState();
	}
	
	/**
	 * With no mode available it returns false and sends nothing. When action is null, as from
	 * initIntent, the request is sent without a progress message.
	 */
	private boolean checkQuickSigned(Action action) {
		ttlMode = mStockAccount.getTTLMode(null);
		if (ttlMode == null || ttlMode.quickState.isSignedQuick)
			return ttlMode != null && ttlMode.quickState.isSignedQuick;

		if (action != null) {
			showProgressMsg("查询协议状态中...");
		}
		Ask.TTL.QuickSignAsk ask = new Ask.TTL.QuickSignAsk();
		ask.setID(action);
		getData(ask);
		return false;
	}

	private void requestQuickState() {
		getData(new Ask.TTL.QuickStateAsk());
	}

	private void onQuickStateOK() {
		// The transfer limit shown is the smaller of the left and mount values compared as
		// numbers, e.g. left "300" and mount "500" give "300"; with equal values mount is kept.
		if (ttlMode != null && ttlMode.quickState.isAvailable()) {
			leftMoneyText.setText(ttlMode.quickState.left + "元");
			boundText.setText(ttlMode.quickState.mount + "元");
			String max = ttlMode.quickState.mount;
			if(CmsBaseTools.parseDouble(ttlMode.quickState.left)<
					CmsBaseTools.parseDouble(ttlMode.quickState.mount))
				max = ttlMode.quickState.left;
			showMaxTransfer(max);
			showEachMoney(ttlMode.quickState.each);
		}
	}

	private void showEachMoney(String eachValue) {
		// Span ranges follow the 4-character prefix: for "100.00" (length 6) the value covers [4,
		// 10) and the unit character covers [10, 11).
		int length = eachValue.length();	
		SpannableStringBuilder style=new SpannableStringBuilder("单笔下限"+eachValue+"元");   
		ForegroundColorSpan gray = new ForegroundColorSpan(m_Context.getResources().getColor(R.color.color_gray)); 
		ForegroundColorSpan color = new ForegroundColorSpan(m_Context.getResources().getColor(R.color.color_hight));  
		style.setSpan(gray,0,4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		style.setSpan(color,4,length+4,Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		style.setSpan(gray,length+4,length+5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  		
		eachMoneyText.setText(style);
	}
	private void showMaxTransfer(String maxValue) {
		// Same scheme as showEachMoney with a 9-character prefix: a value of length 5 covers [9,
		// 14) and the unit character covers [14, 15).
		int length = maxValue.length();	
		SpannableStringBuilder style=new SpannableStringBuilder("本次可转出最大金额"+maxValue+"元");   
		ForegroundColorSpan gray = new ForegroundColorSpan(m_Context.getResources().getColor(R.color.color_gray)); 
		ForegroundColorSpan color = new ForegroundColorSpan(m_Context.getResources().getColor(R.color.color_hight));  
		style.setSpan(gray,0,9,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		style.setSpan(color,9,length+9,Spannable.SPAN_INCLUSIVE_INCLUSIVE); 
		style.setSpan(gray,length+9,length+10,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  		
		maxTransferText.setText(style);

	}

	@Override
	public void dealResponse(final IResponse res) {
		// Reply to signedQuick. On failure the user is sent back; on success the agreement check
		// runs again with the same Action, whose done handler re-evaluates the signed state.
		if (res instanceof Response.WSignResponse) {
			hideProgressMsg();
			if(!res.isOk()){
				new AlertDialog.Builder(m_Context)
				.setTitle("委托结果")
				.setMessage("您的申请处理失败，原因是:\n"+res.getErrMsg())
				.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
							mNavigationListener.back();
						}							
				}).show();
				res.Done();
			}else{
				checkQuickSigned((Action) res.GetID());
			}
		}else if (res instanceof Response.TTL.QuickSignResponse) {
			// Only checks started from onSubmit carry an Action; replies to the check from
			// initIntent are dropped here.
			if (res.GetID() != null && res.GetID() instanceof Action) {
				hideProgressMsg();
				((Action) res.GetID()).done(res);
			}
		} else if (res instanceof Response.TTL.QuickStateResponse) {
			if (res.isOk()) {
				onQuickStateOK();
			}
		} else if (res instanceof Response.TTL.QuickSetResponse) {
			if (!res.isOk()) {
				hideProgressMsg();
				new AlertDialog.Builder(m_Context).setTitle("委托结果")
						.setMessage("您的申请处理失败,原因是:\n" + res.getErrMsg())
						.setPositiveButton("确定", null).show();
			} else {
				final QuickSetPending pending = (QuickSetPending) res
						.getAsk();
				// The bank leg happens only for the bank direction. (paswordType & 3) == 0 means
				// neither password bit is set, e.g. 0 or 4, so no dialog is needed. In inline
				// mode, or when no password is needed, the transfer is sent after a 5000 ms delay
				// using the captured passwords; otherwise the transfer dialog collects them.
				if(isTTLQuickEmbedded&&pending.toBankFlag){
					final Ask.TransferAsk ask = new Ask.TransferAsk();
					ask.bank = pending.bank;
					ask.price = pending.money;
					int paswordType = CmsBaseTools.parseInt(pending.bank.outPasword);
					if(!IsTransferDialog||(paswordType&3)==0){
						new Handler().postDelayed(new Runnable(){
							@Override
							public void run() {
								ask.bankPassword = pending.bankPassword;
								ask.fundPassword = pending.fundPassword;
								getData(ask);
							}
						}, 5000);
					}
					else{
						hideProgressMsg();
						showTransferDialog(ask);
					}
				}			
				else{
					hideProgressMsg();
					new AlertDialog.Builder(m_Context).setTitle("委托结果")
					   .setMessage("快速取款申请已提交,转出的金额为" + pending.money
							   + "元,请稍后查询证券账户可取资金。")
					   .setPositiveButton("确定", 
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										// Outside embedded mode the user continues to the transfer
										// page with the amount already filled in.
										if(!isTTLQuickEmbedded)
											NavigateToTransfer(((Ask.TTL.QuickSetAsk)res.ask).money);
									}
							}).show();
					// Clears the cached limits and requests fresh ones, since the withdrawal has
					// changed them.
					this.ttlMode.quickState.reset();
					this.ttlMode.reset();
					requestQuickState();
				}
			}
			res.Done();
		} else if (res instanceof Response.TransferResponse) {
			hideProgressMsg();
			final Ask.TransferAsk transferAsk = (Ask.TransferAsk) res.getAsk();
			// The set request has already succeeded at this point, so the message tells the user
			// the money is now in the securities account and offers the transfer page to finish
			// the move.
			if (!res.isOk()) {
				String dealMsg = "银证转账操作处理失败,原因是:\n" + res.getErrMsg()
						+ "\n快速取款金额已申请转出到证券账户可取资金,是否进入\"银证转账\"菜单操作?";
				new AlertDialog.Builder(m_Context).setTitle("委托结果")
						.setMessage(dealMsg)
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								NavigateToTransfer(transferAsk.price);
							}
						}).setNegativeButton("否", null).show();
				clearPasswords();
				this.ttlMode.quickState.reset();
				this.ttlMode.reset();
				requestQuickState();
			} else {
				String dealMsg = "您的申请处理成功,金额为" + transferAsk.price
						+ "元，"+"银行流水号是:\n"+ ((Response.TransferResponse) res).bankSerial;
				new AlertDialog.Builder(m_Context).setTitle("委托结果")
				.setMessage(dealMsg)
				.setPositiveButton("确定", null).show();
				resetInputs();
				this.ttlMode.quickState.reset();

				this.ttlMode.reset();
				requestQuickState();
			}
		} else {
				super.dealResponse(res);
		}
	}
	private void showTransferDialog(final Ask.TransferAsk transferAsk) {
		// The holder and dialog are built once and reused; the callback reads transferAsk from
		// this first call's parameter, so later calls update only the holder's ask.
		if(tQuickTransferHolder == null){
			tQuickTransferHolder = new TQuickTransferHolder(m_Context);
			tQuickTransferHolder.setAccount(mAccount);
			tQuickTransferHolder.onCreate(null);
			transferDialog = new CmsHolderDialog();
			transferDialog.setTitle("快速取款申请已提交,现转出到银行账户\n请输入资金密码");
			transferDialog.setHolder(tQuickTransferHolder);
			transferDialog.setCancelable(false);
			transferDialog.setCallBack(new ICmsOperCallBack(){
				@Override
				public void done(boolean ok, Object arg) {
					// Runs whether the dialog finishes or is cancelled. A cancel only offers the
					// transfer page, because the set request has already gone through.
					resetInputs();
					if(!ok){			
						new AlertDialog.Builder(m_Context).setTitle("提示")
						.setMessage("银证转账操作已取消,快速取款金额已申请转出到证券账户可取资金,是否进入\"银证转账\"菜单操作?")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								NavigateToTransfer(transferAsk.price);
							}
						}).setNegativeButton("否", null).show();
					}
					ttlMode.quickState.reset();
					ttlMode.reset();
					requestQuickState();
				}
			});		
		}
			
		tQuickTransferHolder.setAsk(transferAsk);
		// Avoids showing the dialog twice; when it is already open, only the ask is replaced.
		if(!transferDialog.isShowing()){
			tQuickTransferHolder.onActive();
			transferDialog.show();	
		}	
	}
	protected void NavigateToTransfer(String price) {
		// The target page receives the amount under "money" together with fixed action, bank type
		// and direction extras.
		Intent intent = new Intent();
		intent.putExtra("action", 4355);
		intent.putExtra("money", price);
		intent.putExtra("Bank_Type",
				1);
		intent.putExtra("Direction", 1);
		mNavigationListener
				.navigate(
						CmsPageManager.CmsSinglePage.Cms_Page_TradeEx,
						intent);
	}	

	private void resetInputs() {
		moneyInput.setText("");	
		clearPasswords();
	}
	
	private void clearPasswords(){
		// In dialog mode the password fields are never bound, so there is nothing to clear.
		if(!IsTransferDialog){
			fundPasswordInput.setText("");
			bankPasswordInput.setText("");	
		}
	}
	
	protected void signedQuick(String cpdm,Action action) {
		showProgressMsg("签署快速取款协议中...");
		Ask.WSignAsk ask = new Ask.WSignAsk();
		ask.code = cpdm;
		ask.type = 0;
		ask.param = "1";
		// The Action rides along as the request ID so the sign reply in dealResponse can re-run
		// the agreement check with it.
		ask.setID(action);
		getData(ask);
		
	}

	private BankInfo[] fetchBankList(final IAction<?> callback) {
		// On success the caller's callback runs at once; on failure it runs only if the user
		// chooses to retry. super.done runs in both cases, after the callback.
		return mAccount.getBank(new Action(){
			@Override
			public void done(IResponse res) {
				if (callback != null) {
					if (res.isOk()) {
						callback.done(null);
					} else {
						new AlertDialog.Builder(m_Context)
						.setTitle("交易提示")
						.setMessage("读取银行信息不成功,原因是:" + res
								.getErrMsg() + "\n是否重试?")
						.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								callback.done(null);
							}
						}).setNegativeButton("否", null).show();
					}
				}
				super.done(res);
			}
			
		});
	}
	
	@Override
	public boolean keyboardDone() {
		// The keyboard's done key, labelled by getKeyBoardDoneText, submits exactly as the button
		// does.
		onSubmit();
		return true;
	}
	
	@Override
	public String getKeyBoardDoneText() {
		return "转出";
	}
}
