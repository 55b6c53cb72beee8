package com.elrotro.view.trade.credit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.elrotro.R;
import com.elrotro.base.ITextMaxListener;
import com.elrotro.base.MaxLengthTextWatcher;
import com.elrotro.base.PageDataGeter;
import com.elrotro.oper.base.IAction;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.CreditAccount;
import com.elrotro.oper.trade.mode.ShareHolder;
import com.elrotro.oper.trade.mode.TradeTable;
import com.elrotro.protocol.AsyncTaskCallbackAdapt;
import com.elrotro.protocol.IAsyncTaskCallback;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.keyboard.KeyBoardAdapt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提交担保品界面
 * 
 */
public class CmsCreditSubmittGuaranteedSecuritiesView extends CmsCreditTrustView{
	protected Spinner m_Direction;//划入划出下拉框
	protected ArrayAdapter<String> m_ApDirection;
	protected List<String> m_ListDirection;//划入划出列表
	protected int m_DirectionIndex = 0;//默认为划入
	
	protected Spinner m_ptzh;//普通账号下拉框
	protected ArrayAdapter<String> m_ApPTZH;//普通账号适配器
	protected List<String> m_ListPTZH;//普通账号列表
	
	protected Spinner m_ptgd;//普通股东下拉框
	protected ArrayAdapter<String> m_ApPTGD;//普通股东适配器
	protected List<String> m_ListPTGD;//普通股东列表
	protected com.elrotro.oper.trade.mode.CreditHolder[] m_ptgdHolder;//普通股东列表（用于记录选中的是哪一个股东）
	
	protected TextView m_ptxw;//普通席位
	
	protected Ask.CreditSGSQueryAsk m_CodeQueryAskOver;//存放限定条件下，担保品列表结束的查询条件
	protected Ask.CreditSGSCountAsk m_CountAsk;
	
	//划出模式下 默认存放所有代码列表
	private ArrayList<String> outCodeList;
	private TradeTable outCodeTable;
	//划入模式下 区分普通账号存放不同担保品代码列表
	protected HashMap<String, ArrayList<String>> normalCodeLists;
	protected HashMap<String, TradeTable> normalCodeTable;
	
	//划入模式下 区分普通账号存放不同的普通股东
	protected HashMap<String, com.elrotro.oper.trade.mode.CreditHolder[]> normalHolders;
	
	public CmsCreditSubmittGuaranteedSecuritiesView(
			Context context) {
		super(context);
	}


	@Override
	public void creatView() {
		mView = LayoutInflater.from(m_Context).inflate(R.layout.trade_credit_dbzqtj, null, true);
		mPageType = CreditPageType.SubmittGuaranteedSecurities;
		
		initDirection();
		initAccount();
		initSpinners();
		initCodeInput();
		initButtons();
		initViews();
		initQuery();
		initCreditSpec();
	}

	/**
	 * 初始化划入划出
	 */
	private void initDirection(){
		m_Direction = (Spinner)mView.findViewById(R.id.spinner_direction);
		
		if(m_ListDirection == null){
			m_ListDirection = new ArrayList<String>();
		}
		m_ListDirection.clear();
		m_ListDirection.add("划入信用账号");
		m_ListDirection.add("划出信用账号");
		
		m_ApDirection = new ArrayAdapter<String>(m_Context, R.layout.simple_spinner_item, m_ListDirection);
		m_ApDirection.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_Direction.setAdapter(m_ApDirection);
		m_Direction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				dirctionChanged(arg2);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		outCodeList = new ArrayList<String>();
	}
	
	/**
	 * 初始化普通账号、普通股东下拉框
	 */
	private void initSpinners(){
		initPtzh();
		initPtgd();
	}
	
	/**
	 * 初始化普通账号下拉框
	 */
	private void initPtzh(){
		m_ptzh = (Spinner)mView.findViewById(R.id.spinner_ptzh);
		m_ptzh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				loadHolders();
				upDateCodeList();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		m_ListPTZH = new ArrayList<String>();
		m_ApPTZH = new ArrayAdapter<String>(m_Context, R.layout.simple_spinner_item, m_ListPTZH);
		m_ApPTZH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_ptzh.setAdapter(m_ApPTZH);
	}
	
	protected void upDateCodeList() {
		//已经查过，不需要重新联网更新
		if(m_DirectionIndex ==0){

			if(normalCodeLists!=null){
				ArrayList<String> list = normalCodeLists.get(m_ptzh.getSelectedItem());
				if(list!=null){
					mCodeList = list;
				}else{
					mCodeList = new ArrayList<String>();
				}
				this.table = normalCodeTable.get(m_ptzh.getSelectedItem());
			}

		}else{
			mCodeList = outCodeList;
			this.table = outCodeTable;
		}
	}


	/**
	 * 初始化普通股东下拉框
	 */
	private void initPtgd(){
		m_ptgd = (Spinner) mView.findViewById(R.id.spinner_ptgd);
		m_ptgd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				com.elrotro.oper.trade.mode.CreditHolder holder = getSelectedHolder();
				if(holder != null){
					m_ptxw.setText(holder.XWCode);
				}
				else{
					m_ptxw.setText("");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				m_ptxw.setText("");
			}
		});
		m_ListPTGD = new ArrayList<String>();
		m_ApPTGD = new ArrayAdapter<String>(m_Context, R.layout.simple_spinner_item, m_ListPTGD);
		m_ApPTGD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_ptgd.setAdapter(m_ApPTGD);
	}
	
	/**
	 * 初始化证券代码输入框、划转数量输入框
	 */
	private void initCodeInput(){
		m_EtCode = (EditText)mView.findViewById(R.id.editText1);
		MaxLengthTextWatcher watcher = new MaxLengthTextWatcher(6, m_EtCode, new ITextMaxListener() {
			@Override
			public void done(String value) {
					//新填入代码与老代码不相同重新取行情 
					if(mLastCode == null || !mLastCode.contentEquals(value)){
						mLastPopCode = "";
						tryLoadStock();
					}
			}
		});
		m_EtCode.addTextChangedListener(watcher);
		m_EtCode.addTextChangedListener(CmsBaseTools.getdigLimit());
		
		m_EtCount = (EditText)mView.findViewById(R.id.EditText01);
		m_EtCount.addTextChangedListener(CmsBaseTools.getdigLimit());
	}
	
	/**
	 * 初始化数量加减、清空、划转及代码列表按钮
	 */
	private void initButtons(){
		Button btn = (Button)mView.findViewById(R.id.button_count_add);
		btn.setOnClickListener(getOnClickLinstener());

		btn = (Button)mView.findViewById(R.id.button_count_del);
		btn.setOnClickListener(getOnClickLinstener());
		
		btn = (Button)mView.findViewById(R.id.button_clear);
		btn.setOnClickListener(getOnClickLinstener());
		
		btn = (Button)mView.findViewById(R.id.button_trust);
		btn.setOnClickListener(getOnClickLinstener());
		
		mCodeBtn = (Button)mView.findViewById(R.id.button_list);
		mCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mCodeList.isEmpty()){
					queryCodeData();
				}else{
					showPopUp();
				}
			}
		});
	}
	
	/**
	 * 
	 * 初始化布局控件
	 * 
	 */
	private void initViews(){
		m_TvCanCount = (TextView)mView.findViewById(R.id.textView_trancecount);
		m_ptxw = (TextView)mView.findViewById(R.id.textView_ptxwcontent);
		mCountDot = (TextView)mView.findViewById(R.id.textView9);
		
		m_TvName = (TextView)mView.findViewById(R.id.textView_code);
		mProgressBar = (ProgressBar)mView.findViewById(R.id.progressBar1);
		mProgressBar.setVisibility(ProgressBar.INVISIBLE);
	}
	@Override
	public void clear(){
		mLastCode = "";
		m_EtCode.setText("");
		m_EtCount.setText("");
	}

	@Override
	public void onActive() {
		mIsActived = true;
		
		// 优先使用账户中已保存的普通账号
		String[] ptzh = ((CreditAccount)mAccount).getNormalAccounts();
		if (ptzh != null){
			fillNormalAccounts(ptzh);
		}else{
			loadAccountStates();
		}
		
	}

	/**
	 * 划入划出选择改变后调用的函数
	 * @param arg2 选中的方向，0为划入
	 */
	protected void dirctionChanged(int arg2) {
		m_DirectionIndex = arg2;
		if(m_DirectionIndex == 0){
			codeDescribe[] describes = new codeDescribe[3];
			describes[0]=new codeDescribe(3, "");
			describes[1]=new codeDescribe(4, "");
			describes[2]=new codeDescribe(5, "可卖数量");
			setDescribe(describes);
			setCodeColDescribe(3);
			setQueryType(Ask.TradeQueryAsk.QueryType.SubmittGuaranteedSecuritiesIn);
			m_isBuy = true;

		}else{
			codeDescribe[] describes = new codeDescribe[3];
			describes[0]=new codeDescribe(3, "");
			describes[1]=new codeDescribe(4, "");
			describes[2]=new codeDescribe(6, "可卖数量");
			setDescribe(describes);
			setCodeColDescribe(3);
			setQueryType(Ask.TradeQueryAsk.QueryType.SubmittGuaranteedSecuritiesOut);
			m_isBuy = false;

		}
		
		//切换后，所有数量清空，代码重新选择
		clear();
		clearValues();
		
		//切换后，默认普通帐号、代码列表选择首项
		if (m_ApPTZH.getCount() > 0 ){
			m_ptzh.setSelection(0);
		}
		upDateCodeList();
		
		if(mCodeList.isEmpty()){
			queryCodeData();
		}else{
			showPopUp();
		
	    }
	}

	@Override
	protected void accountChanged(int arg2){
		//行情更新
		tryLoadStock();
	}
	
	/**
	 * 获取普通帐号列表
	 * 
	 */
	private void loadAccountStates(){
		Ask.AccountStateAsk accountStateAsk = new Ask.AccountStateAsk();
		accountStateAsk.type = 5;
		
		showProgressDlg();
		
		PageDataGeter getTrade = new PageDataGeter(m_Context, new IAsyncTaskCallback() {
			
			@Override
			public void requestProgressUpdate(Integer... values) {
			}
			
			@Override
			public void requestPreExecute() {
			}
			
			@Override
			public void requestCanceled() {
			}
			
			@Override
			public void getRequestSuccessBase(IResponse res) {
				if (res instanceof Response.AccountStateResponse) {
					hideProgressMsg();
					
					if (res.isOk()){
						Response.AccountStateResponse accountState = (Response.AccountStateResponse)res;
						
						fillNormalAccounts(accountState.normalAccounts);
					}
				}
			}
		});
		getTrade.getData(accountStateAsk, mAccount);		
	}
	
	/**
	 * 填充普通账号（初始化）
	 * 
	 * @param normalAccounts 普通账号列表
	 */
	private void fillNormalAccounts(String[] normalAccounts){
		// 首次加载时创建本地缓存的代码列表及代码表
		if (normalCodeLists == null){
			normalCodeLists = new HashMap<String, ArrayList<String>>();
			normalCodeTable = new HashMap<String, TradeTable>();
		}
		m_ListPTZH.clear();
		if(normalAccounts.length>1){
			String key = "请选择:";
			m_ListPTZH.add(key);
			normalCodeLists.put(key, new ArrayList<String>());
		}
		for(int i = 0; i < normalAccounts.length; ++i){
			m_ListPTZH.add(normalAccounts[i]);
			
			// 为每个普通账号建立空的代码列表缓存
			String key = normalAccounts[i];
			normalCodeLists.put(key, new ArrayList<String>());
		}
		m_ApPTZH.notifyDataSetChanged();
	}
	
	/**
	 * 获取下拉框中选中的普通股东
	 * 
	 * @return 选中的普通股东，未选中时为null
	 */
	private com.elrotro.oper.trade.mode.CreditHolder getSelectedHolder(){
		int pos = m_ptgd.getSelectedItemPosition() - 1;
		com.elrotro.oper.trade.mode.CreditHolder selectHolder = null;
		
		if (pos >= 0 && m_ptgdHolder != null && pos < m_ptgdHolder.length){
			selectHolder = m_ptgdHolder[pos];
		}
		
		return selectHolder;
	}
	
	/**
	 * 获取选中的普通账号
	 * 
	 * @return 选中的普通账号，未选中时为null
	 */
	private String getSelectedNormalAccount(){
		String select = null;
		
		if (m_ListPTZH != null && m_ptzh.getSelectedItemPosition() >= 0 && m_ptzh.getSelectedItemPosition() < m_ListPTZH.size()){
			select = m_ListPTZH.get(m_ptzh.getSelectedItemPosition());
			if (select.contentEquals("请选择:")){
				select = null;
			}
		}
		
		return select;
	}
	
	/**
	 * 构建获取信用交易普通股东请求包的消息
	 * 
	 * @return 请求包，未选中普通账号时为null
	 */
	private Ask.CreditShareholderAsk buildShareholderAsk(){
		Ask.CreditShareholderAsk creditShareholderAsk = null;
		
		String selectNormalAcount = getSelectedNormalAccount();
		if (!TextUtils.isEmpty(selectNormalAcount)){
			creditShareholderAsk = new Ask.CreditShareholderAsk();
			creditShareholderAsk.normalAccount = selectNormalAcount;
		}
		
		return creditShareholderAsk;
	}
	
	/**
	 * 发送获取信用交易普通股东请求包或直接填充已经发送过的普通股东返回包的内容
	 */
	private void loadHolders(){
	    // 取当前普通账号下对应的股东列表
		com.elrotro.oper.trade.mode.CreditHolder[] holders = null;
		
		if(normalHolders!=null){
			holders = normalHolders.get(getSelectedNormalAccount());
		}
		if (holders == null){
			fillHolders((com.elrotro.oper.trade.mode.CreditHolder[])(null));
			
			Ask.CreditShareholderAsk creditShareholderAsk = buildShareholderAsk();
			
			if (creditShareholderAsk != null){			
				showProgressDlg();
				
				PageDataGeter getTrade = new PageDataGeter(m_Context, new AsyncTaskCallbackAdapt() {
					@Override
					public void getRequestSuccessBase(IResponse res) {
						if (res instanceof Response.CreditholderResponse) {
							hideProgressMsg();
							if (res.isOk()){
								if(normalHolders==null){
									normalHolders = new HashMap<String, com.elrotro.oper.trade.mode.CreditHolder[]>();
								}
								Ask.CreditShareholderAsk ask = (Ask.CreditShareholderAsk) res.getAsk();
								normalHolders.put(ask.normalAccount, ((Response.CreditholderResponse) res).holder);
								
								fillHolders(((Response.CreditholderResponse) res).holder);
							}
						}
					}
				});
				getTrade.getData(creditShareholderAsk, mAccount);
			}
		}else{
			fillHolders(holders);
		}		
	}
	/**
	 * 填充普通股东
	 * 
	 * @param holders 普通股东列表
	 */
	private void fillHolders(com.elrotro.oper.trade.mode.CreditHolder[] holders){
		m_ptgdHolder = holders;
		if (m_ListPTGD == null){
			m_ListPTGD = new ArrayList<String>();
		}
		m_ListPTGD.clear();
		
		if (m_ptgdHolder != null){
			m_ListPTGD.add("请选择:");
			
			for (int i = 0; i < m_ptgdHolder.length; ++i){
				m_ListPTGD.add(getAccountStr(m_ptgdHolder[i].type, m_ptgdHolder[i].code));
			}
		}
		// 刷新Adapter数据
		m_ApPTGD.notifyDataSetChanged();
		
		// 选择对应的交易市场的账户
		selectHolderByAccountType();
	}
	
	/**
	 * 拉取可操作证券列表
	 */
	@Override
	protected void queryCodeData() {
		Ask.CreditSGSQueryAsk queryAsk = getQueryAsk();
		
		if(queryAsk != null){
			queryAsk.startIndex = 0;
			getData(queryAsk);
			showProgressDlg();
		}
	}

	/**
	 * 重载generatePopUpList，缓存生成的对应普通账号的证券代码
	 */
	@Override
	protected void generatePopUpList(){
		super.generatePopUpList();
		
		if(m_DirectionIndex ==0){//缓存普通账号对应的证券代码
			String selectNormalAcount = getSelectedNormalAccount();
			if(!TextUtils.isEmpty(selectNormalAcount)){
				normalCodeLists.put(selectNormalAcount, mCodeList);
				normalCodeTable.put(selectNormalAcount, table);
			}
		}else{//此种情况不需要区分普通账号，统一存一份代码就可
			outCodeList = mCodeList;
			outCodeTable = table;
		}
	};
	
	@Override
	protected Ask.CreditSGSQueryAsk getQueryAsk() {
		Ask.CreditSGSQueryAsk queryAsk = null;
		String selectNormalAcount = getSelectedNormalAccount();
		//划出时普通账号可以为空
		if(selectNormalAcount!=null||m_DirectionIndex!=0){
			ShareHolder account = getSelectedAccount();
			if(account!=null){
				m_CodeQueryAskOver = new Ask.CreditSGSQueryAsk(m_QueryType);
				m_CodeQueryAskOver.setID(this);
				m_CodeQueryAskOver.num = m_PageNum;
				m_CodeQueryAskOver.desCode = selectNormalAcount;
				m_CodeQueryAskOver.account = account.code;
				queryAsk = m_CodeQueryAskOver;
			}
		}
		
		return queryAsk;
	}
	
	@Override
	protected void loadData() {
		Ask.StockAsk stockAsk = getStockAsk();
		stockAsk.code = getCode();
		
		if (holder == null){
			mAccount.getHolder(getHolderAction());
		}else{
			stockAsk.account = getSelectedAccount();
			if (m_ptgdHolder == null){
				loadHolders();
			}
			if(checkAccount(stockAsk.account))
			{
				stockAsk.isBuy = true;
				startProcress();
				
		       getData(stockAsk);
			}
		}
	}

	@Override
	protected void setStockInfo(Response.StockResponse res) {
		if (mAccountType == null){
			mAccountType = res.type;
			upDateAccountType();
		}
		mAccountType = res.type;
		
		m_TvName.setText(res.name);
		//担保品数量无精度区分
		m_iAvailCount = CmsBaseTools.parseInt(res.availCount,0);
		mCodeType = res.codeType;
		
		mCountDot.setText(getCountDot());
	}
	
	@Override
	protected void upDateAccountType(){
		super.upDateAccountType();
		
		// 选择对应的交易市场的账户
		selectHolderByAccountType();
	}
	
	/**
	 * 自动选择交易账户，仅当恰有一个股东属于当前市场时选中该股东
	 * 
	 */
	private void selectHolderByAccountType(){
		int selectAccountPosition = -1;
		
		if (mAccountType != null && m_ptgdHolder != null){
			int findCount = 0;
			
			for (int i = 0; i < m_ptgdHolder.length; ++i){
				boolean isEqual = m_ptgdHolder[i].type == mAccountType;
				if (isEqual){
					if (selectAccountPosition == -1){
						selectAccountPosition = i;
					}
					
					findCount++;
					
					if (findCount > 1){
						selectAccountPosition = -1;
						break;
					}
				}
			}
			
			m_ptgd.setSelection(selectAccountPosition + 1);
		}
	}
	
	/**
	 * 获取信用担保品交易请求包
	 * @return 交易请求包
	 */
	@Override
	protected Ask.TrustAsk getTrustAsk(){
		if(mCreditTrustAsk == null){
			mCreditTrustAsk = new Ask.CreditSGSTrustAsk();
			mCreditTrustAsk.setID(this);
		}
		
		mCreditTrustAsk.trustType = getTrustType();
		((Ask.CreditSGSTrustAsk) mCreditTrustAsk).ptgd = getSelectedHolder();
		((Ask.CreditSGSTrustAsk) mCreditTrustAsk).dfkhdm = getSelectedNormalAccount();
		
		return mCreditTrustAsk;
	}
	
	/**
	 * 获取信用担保品交易输入检查结果
	 * 
	 * @param trustAsk 交易请求包数据
	 * 
	 * @return 输入是否有效
	 */
	@Override
	protected boolean checkTrustAsk(Ask.TrustAsk trustAsk) {
		boolean rs = true;
		String msg = null;

		EditText focusView = null;
		if(!checkCode(trustAsk.code)){
			focusView = m_EtCode;
			msg = "证券代码无效，请重新输入";
		}else if(!checkCount(trustAsk.count)){
			focusView = m_EtCount;
			msg = "划转数量无效，请重新输入";
		}
		
		if (msg != null){
			rs = false;
			final EditText focusViewTmp = focusView;
			new AlertDialog.Builder(m_Context).setTitle("参数错误").setMessage(msg).setPositiveButton("确定",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					showKeyBoardOnThis(focusViewTmp, 300L);
				}
			}).show();
		}
		
		return rs;
	}
	
	/**
	 * 担保品划拨请求的执行方法
	 */	
	@Override
	protected void tryTrust(){
		final Ask.TrustAsk trustAsk = getTrustAsk();
		trustAsk.code = getCode();
		trustAsk.isBuy = m_isBuy;
		trustAsk.count = parseCount(m_EtCount.getText().toString());
		trustAsk.account = getSelectedAccount();
		
		//担保品划拨请求的检测
		if(!checkTrustAsk(trustAsk)) return ;
		
		KeyBoardAdapt.getInstance().closeKeyboard();
		
		showTrustConfirmView(new IAction() {
			@Override
			public void done(Object obj) {
				boolean isConfirm = (Boolean)obj;
				if(isConfirm){
					doTrust(trustAsk);
				}
			}
		}, trustAsk);
	}

	/**
	 * 获取信用担保品交易请求后再次确认的描述列表
	 * 
	 * @param trustAsk 交易请求包数据
	 * 
	 * @return 确认描述列表
	 */
	@Override
	protected ArrayList<String> getShowList(Ask.TrustAsk trustAsk) {
		ArrayList<String> rs = new ArrayList<String>();
		
		String first = "操作方式:\t\t";
		if(m_DirectionIndex==0)
			first+="划入";
		else
			first+="划出";
		
		rs.add(first);
		rs.add("证券名称:\t\t" + m_TvName.getText().toString());
		rs.add("证券代码 :\t\t" + trustAsk.code);
		rs.add("划转数量 :\t\t" + CmsBaseTools.parseInt(trustAsk.count)/getCountDotValue() + " " + getCountDot());
		rs.add("信用股东代码:\t\t" + m_SpAccount.getSelectedItem());
		rs.add("普通股东代码:\t\t" + m_ptgd.getSelectedItem());
		rs.add("普通账号:\t\t" + m_ptzh.getSelectedItem() + "\r\n温馨提示：如果您输入的普通股东和普通席位错误，将会造成您划转的证券不能及时到账，因此在使用此功能时请您务必和您所在营业部服务人员确认划转的普通股东和普通席位是否正确。\r\n(如股东代码有误，请选择正确的股东代码)");
		rs.add("");
		
		return rs;
	}
	
	/**
	 * 清空所有界面信息
	 */
	@Override
	protected void clearValues(){
		mAccountType = null;
		m_EtCount.setText("");
		m_SpAccount.setSelection(0);
		m_TvName.setText("");
		m_TvCanCount.setText("");
		mCodeType = -1;//为了后面选择的时候重新获取行情
	}
	
	@Override
	public void dealResponse(IResponse res) {
		//更新行情
		if (res instanceof Response.StockResponse) {
			
			stopProcress();
			
			if (!isLogin()){
				return;
			}
			
			if (res.isOk()) {
				//股票代码是否有效判断
				if(!getCode().contentEquals(((Ask.StockAsk) res.ask).code))
				{
					return;
				}

				setStockInfo((Response.StockResponse) res);
				if(IsFirstAsk())
				{
					mIsFirstAsk = false;
					tryLoadStock();//会拉取一次行情
				}else{
				    try {
					    tyrLoadCount();//拉取可划转数量
				    } catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(m_Context, "读取行情失败", Toast.LENGTH_SHORT).show();
					}
				}
				
				
			} else if (mIsActived){
				Toast.makeText(m_Context, "读取行情失败", Toast.LENGTH_SHORT).show();
			}
			
			return;
		}
		//更新可划转数量
		else if (res.ask instanceof Ask.CreditSGSCountAsk) {
			stopProcress();
			
			if (res.isOk()) {
				Response.CreditSGSCountResponse sCountResponse = (Response.CreditSGSCountResponse) res;
				
				setCanCount(sCountResponse.count);
			} else if (mIsActived){
				Toast.makeText(m_Context, "读取买卖数量失败", Toast.LENGTH_SHORT).show();
			}
			
			return;
		}
		
		super.dealResponse(res);
	}
	
	/**
	 * 获取可划转数量
	 */
	protected void tyrLoadCount() {
		Ask.CreditSGSCountAsk countAsk = buildCountAsk();
		startProcress();
		
		getData(countAsk);
	}
	
	/**
	 * 获取获取信用担保品可买可卖数量拉包
	 * 
	 * @return 数量请求包
	 */
	private Ask.CreditSGSCountAsk buildCountAsk(){
		if (m_CountAsk == null){
			m_CountAsk = new Ask.CreditSGSCountAsk();
			m_CountAsk.setID(this);
		}
		
		m_CountAsk.trustType = getTrustType();
		m_CountAsk.ptgd = getSelectedHolder();
		m_CountAsk.dfkhdm = getSelectedNormalAccount();
		m_CountAsk.code = getCode();

		//划入为0，划出为1
		if(m_DirectionIndex==0){
			m_CountAsk.direction = '\0';
		}else{
			m_CountAsk.direction = '\u0001';
		}
		m_CountAsk.account = this.getSelectedAccount();
		
		return m_CountAsk;
	}
	
	private void setCanCount(String value){
		m_TvCanCount.setText(value);
	}
	@Override
	public String getKeyBoardDoneText() {
		return "划转";
	}
}
