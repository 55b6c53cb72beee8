/*
 * Builds the HK-stock order form on top of CmsTradeTrustView. creatView inflates the layout and
 * runs the init steps, and the overrides supply HK-specific asks, order modes, account rows and
 * limits. setStockInfo reads the stock reply and stores the minimum count and minimum price that
 * getCountMinValue and getMinValue return; updateMinPrice recomputes the minimum price on every
 * price edit. The oddLot flag, set through setIsOddLot, is copied into both ask objects, hides
 * tableRow3 and chooses the sell label. The order-mode spinner's positions index HKTrustMode, so
 * the two lists must keep the same order.
 */
package com.elrotro.view.trade.stock.hkstock;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.AccountType;
import com.elrotro.oper.trade.mode.ShareHolder;
import com.elrotro.oper.trade.mode.TradeMode;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.trade.stock.CmsTradeTrustView;

import java.util.ArrayList;
import java.util.List;

public class TrustHolder extends CmsTradeTrustView
{

	private boolean oddLot = false;

	public TrustHolder(Context arg0)
	{
		super(arg0);
		// A code shorter than five characters is left-padded with zeros when the field loses focus
		// (see OnCodeLostFocus).
		mCodeMinLen = 5;
		getPriceFormat(3);
		setIsNeedFresh(false);
	}


	private TextView		rateView, minPriceView, minCountView;
	private TextView		availMoneyView, hkInfoView;
	

	@Override
	public void creatView()
	{
		mView = LayoutInflater.from(m_Context).inflate(R.layout.trade_trust_hk_view, null, true);

		initAccount();
		initTrustMode();
		initEditText();
		initButton();
		initQuote();
		initTextView();
		// Available funds are shown only on the buy side; setIsBuy updates this later.
		mView.findViewById(R.id.textView_avail_money).setVisibility(m_isBuy ? View.VISIBLE : View.GONE);
		
		// tableRow3 is hidden for odd-lot orders; setIsOddLot updates it once the view exists.
		mView.findViewById(R.id.tableRow3).setVisibility(oddLot ? View.GONE : View.VISIBLE);
	}
	
	@Override
	protected void initEditText(){
		super.initEditText();
		m_EtPrice.addTextChangedListener(new TextWatcher()
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				// Each price edit recomputes the minimum price from the typed price.
				updateMinPrice();
			}
		});
		
	}

	@Override
	protected void initQuote()
	{
		// One quote level per side: index 0 of each array is the only buy row and the only sell
		// row.
		m_TvPrices_buy = new TextView[1];
		m_TvCounts_buy = new TextView[1];
		
		View.OnClickListener priceClickListener = new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// A tapped quote price is copied into the price field only for a limit order.
				if(isLimitOrder()){
					setPrice(((TextView)v).getText().toString());
				}
			}
		};

		m_TvPrices_buy[0]       = (TextView)mView.findViewById(R.id.textview_1_1);
		m_TvPrices_buy[0].setOnClickListener(priceClickListener);
		m_TvCounts_buy[0]       = (TextView)mView.findViewById(R.id.textview_1_2);
		

		m_TvPrices_sell = new TextView[1];
		m_TvCounts_sell = new TextView[1];
		
		m_TvPrices_sell[0]       = (TextView)mView.findViewById(R.id.textview_1_4);
		m_TvPrices_sell[0].setOnClickListener(priceClickListener);
		m_TvCounts_sell[0]       = (TextView)mView.findViewById(R.id.textview_1_5);
	}

	/**
	 * This order must match initTrustModeList, because getTradeMode picks an entry by the mode
	 * spinner's position.
	 */
	protected NameValue HKTrustMode[] = new NameValue[] {
						new NameValue("增强限价盘", TradeMode.HK_ELO),
						new NameValue("竞价限价盘", TradeMode.HK_ALO),
	};

	@Override
	protected List<String> initTrustModeList()
	{
		if(m_ListTrustMode == null){
			m_ListTrustMode = new ArrayList<String>();
		}
		m_ListTrustMode.clear();
		m_ListTrustMode.add("增强限价盘");
		m_ListTrustMode.add("竞价限价盘");

		return m_ListTrustMode;
	}
	
	public TrustHolder setIsOddLot(boolean isOddLot1){
		oddLot = isOddLot1;
		// Ask objects created earlier get the new flag too, so the next request carries it without
		// being rebuilt.
		if(m_StockAsk != null){
			((Ask.HKStockAsk)m_StockAsk).IsOddLot = oddLot;
		}
		if(m_TurstAsk != null){
			((Ask.HKTrustAsk)m_TurstAsk).IsOddLot = oddLot;
		}
		if(mView != null){
			mView.findViewById(R.id.tableRow3).setVisibility(oddLot ? View.GONE : View.VISIBLE);
		}
		// Refreshes the title, whose sell text depends on oddLot; the method returns this so calls
		// can be chained.
		upDateLabel();
		return this;
	}

	@Override
	protected void accountChanged(int position)
	{

	}

	@Override
	protected void trustModeChanged(int position)
	{

	}

	@Override
	protected void initTextView()
	{
		super.initTextView();
		rateView                    = (TextView)mView.findViewById(R.id.textView_rate);
		minPriceView                = (TextView)mView.findViewById(R.id.textView_minprice);
		minCountView                = (TextView)mView.findViewById(R.id.textView_mincount);
		availMoneyView              = (TextView)mView.findViewById(R.id.textView_avail_money);
		hkInfoView                  = (TextView)mView.findViewById(R.id.textView_hk_info);
	}

	@Override
	protected Ask.StockAsk getStockAsk()
	{
		// Created once; the odd-lot flag is written only at creation, and later changes are pushed
		// in by setIsOddLot.
		if(m_StockAsk == null){
			m_StockAsk = new Ask.HKStockAsk();
			m_StockAsk.setID(this);
			((Ask.HKStockAsk)m_StockAsk).IsOddLot = oddLot;
		}
		return m_StockAsk;
	}

	@Override
	protected TradeMode getTradeMode(AccountType type)
	{
		// Position 0 gives HK_ELO and position 1 gives HK_ALO.
		return (TradeMode)HKTrustMode[this.m_SpTrustMode.getSelectedItemPosition()].value;
	}

	@Override
	protected void initAccountList(ShareHolder[] holder)
	{
		// Keeps only the first SHGGT holder; holder always ends up a non-null array, of length
		// zero when none matches.
		ArrayList<ShareHolder> listHolder=new ArrayList<ShareHolder>();
		for(int k=0; k<holder.length; k++){
			if(holder[k].type == AccountType.SHGGT){
				m_ListAccount.add(getAccountStr(holder[k].type,holder[k].code ));
				listHolder.add(holder[k]);
				break;
			}
		}
		this.holder = listHolder.toArray(new ShareHolder[listHolder.size()]);
		m_SpAccount.setEnabled(m_ListAccount.size()>1);
	}

	@Override
	protected void setStockInfo(Response.StockResponse res)
	{
		// The account type is taken from the first reply, and upDateAccountType runs only then;
		// later replies just overwrite mAccountType.
		if(mAccountType == null){
			mAccountType = res.type;
			upDateAccountType();
		}
		m_TvName.setText(res.name);
		m_iAvailCount = CmsBaseTools.parseInt(res.availCount, 0);
		mAccountType = res.type;

		// The reply's current price fills the price field only when the typed price fails
		// checkPrice and the order is a limit order.
		if(!checkPrice(getPrice()) && isLimitOrder())setPrice(String.format(getPriceFormat(res.decNum), res.currPrice));
		m_TvCanCount.setText(res.availCount);

		// These casts need res to be an HKStockResponse.
		minCount = ((Response.HKStockResponse)res).minMount;
		minCountView.setText("" + ((Response.HKStockResponse)res).minMount);

		minPriceText = ((Response.HKStockResponse)res).minPriceStr;
		// minPriceText is kept so that updateMinPrice can recompute from the typed price later.
		minPrice = UtilTools.getMinPirce(minPriceText, res.currPrice);
		minPriceView.setText("" + String.format(getPriceFormat(res.decNum), minPrice));

		rateView.setText("" + ((Response.HKStockResponse)res).rate);

		availMoneyView.setText("可用资金   " + res.availFund);

		hkInfoView.setText(((Response.HKStockResponse)res).leftMount);
	}

	/**
	 * Defaults in effect until the first stock reply: minimum count 100 and minimum price 0.001.
	 */
	private String  minPriceText = "";
	private int minCount = 100;
	private float minPrice = 0.001f;
	
	protected void updateMinPrice(){
		// Parses the price field as a float and formats the result with getPriceFormat(mDecNum).
		minPrice = UtilTools.getMinPirce(minPriceText, CmsBaseTools.parseFloat(getPrice()));
		minPriceView.setText("" + String.format(getPriceFormat(mDecNum), minPrice));
	}

	@Override
	protected int getCountMinValue()
	{
		return minCount;
	}

	@Override
	protected String getCountDot()
	{
		return "股";
	}

	@Override
	protected int getCountDotValue()
	{
		return 1;
	}

	@Override
	protected float getMinValue()
	{
		return minPrice;
	}
	
	@Override
	public CmsTradeTrustView setIsBuy(boolean isBuy1)
	{
		super.setIsBuy(isBuy1);
		if(mView != null){
			mView.findViewById(R.id.textView_avail_money).setVisibility(isBuy1 ? View.VISIBLE : View.GONE);
		}
		return this;
	}


	@Override
	protected Ask.TrustAsk getTrustAsk()
	{
		// Unlike getStockAsk, this writes the odd-lot flag on every call, so the order request
		// always carries the current value.
		if(m_TurstAsk == null){
			m_TurstAsk = new Ask.HKTrustAsk();
			m_TurstAsk.setID(this);
		}
		((Ask.HKTrustAsk)m_TurstAsk).IsOddLot = oddLot;
		return m_TurstAsk;
	}

	@Override
	protected void OnCodeLostFocus()
	{
		// The base lookup runs first on the text as typed; only then is the code zero-padded, so
		// "123" with mCodeMinLen 5 becomes "00123".
		super.OnCodeLostFocus();
		String code = getCode();
		while(code.length()<mCodeMinLen){
			code = "0"+code;
		}
		setCode(code);
	}

	@Override
	protected ArrayList<String> getShowList(Ask.TrustAsk ask)
	{
		ArrayList<String> list = new ArrayList<String>();
		// The operation reads buy when m_isBuy is set; otherwise it reads odd-lot sell when oddLot
		// is set, else round-lot sell.
		list.add("操作方式:\t\t"+ (m_isBuy ? "港股通-买入" : oddLot ? "港股通-碎股卖出" : "港股通-整手卖出"));
		list.add("证券名称:\t\t"+ m_TvName.getText().toString());
		list.add("证券代码 :\t\t"+ ask.code);
		list.add("委托方式:\t\t"+ m_SpTrustMode.getSelectedItem());
		list.add("委托价格:\t\t"+ ask.price);
		// With getCountDotValue fixed at 1 the count is shown unchanged, so a count of "500" gives
		// "500 股".
		list.add("委托数量:\t\t"+ CmsBaseTools.parseInt(ask.count)/getCountDotValue() + " " + getCountDot());
		// A hint to choose the right account is appended when the account spinner holds more than
		// one item; the empty string that follows ends the list.
		list.add("股东代码:\t\t"+ m_SpAccount.getSelectedItem() + ((m_SpAccount.getCount()>1) ? "(如股东代码有误，请选择正确的股东代码)" : ""));
		list.add("");
		return list;
	}

	@Override
	protected void clearValues()
	{
		super.clearValues();

		rateView.setText("");
		minCountView.setText("");
		// The funds label keeps its prefix and loses only the amount.
		availMoneyView.setText("可用资金   ");
		minPriceView.setText("");
	}

	@Override
	protected void upDateLabel()
	{
		// Uses the same three labels as the operation line in getShowList.
		setLabel(m_isBuy ? "港股通-买入" : oddLot ? "港股通-碎股卖出" : "港股通-整手卖出");
	}

}
