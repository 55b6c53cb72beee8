/*
 * Shows seven document links whose captions come from a TTLMode, and opens each document as a web
 * page when tapped. onCreate inflates the layout and attaches one shared click listener to all
 * seven text views. onActive calls loadTTLMode, which stores the mode from mStockAccount and runs
 * onModeChanged right away and again when the Action callback fires. onModeChanged replaces a
 * caption only when the mode has a non-empty name for it; otherwise the view keeps its existing
 * text. Each show method builds an Intent with the document's url, showBar false and a title that
 * falls back to a fixed name. It then passes the Intent to CmsWndFactory.createPage as
 * Cms_Page_WebPage.
 */
package com.elrotro.view.trade.stock.ttl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.CmsPageManager;
import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.mode.TTLMode;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.view.trade.stock.CmsTradeHolder;

public class CompactHolder extends CmsTradeHolder{
	public CompactHolder(Context c) {
		super(c);
		this.setParentLabel("天  添  利");
		this.setLabel("合同查阅 ");
	}

	private View rootView;
	@Override
	public View getView() {
		if(rootView == null){
			creatView();
		}
		return rootView;
	}

	@Override
	public void onCreate(Intent intent) {
		super.onCreate(intent);
		// Inflates again even if getView already created a view, replacing every text view
		// reference.
		creatView();
	}
	
	@Override
	public void onActive() {
		super.onActive();
		loadTTLMode();
	}
	
	/**
	 * Must be non-null once loadTTLMode has run; onModeChanged and every show method read it
	 * without checking.
	 */
	private TTLMode ttlMode;
	private void loadTTLMode() {
		ttlMode = mStockAccount.getTTLMode(new Action() {
			
			@Override
			public void done(IResponse arg) {
				super.done(arg);
				// Captions are refreshed whatever the response says; arg itself is not inspected.
				CompactHolder.this.onModeChanged();
			}
		});
		// The immediate call shows whatever the returned mode already holds, before the callback
		// arrives.
		onModeChanged();
	}
	
	protected void onModeChanged(){
		// Only these two are forced visible here; creatView makes the two quick-withdrawal links
		// visible, and the other three keep their layout visibility.
		accountCompactView.setVisibility(View.VISIBLE);
		rightDeclareView.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(ttlMode.accountCompactName)){
			accountCompactView.setText(ttlMode.accountCompactName);
		}
		if(!TextUtils.isEmpty(ttlMode.rightDeclareName)){
			rightDeclareView.setText(ttlMode.rightDeclareName);
		}
		if(!TextUtils.isEmpty(ttlMode.elecAgreeName)){
			elecAgreeView.setText(ttlMode.elecAgreeName);
		}
		if(!TextUtils.isEmpty(ttlMode.compactName)){
			compactView.setText(ttlMode.compactName);
		}
		if(!TextUtils.isEmpty(ttlMode.riskName)){
			riskView.setText(ttlMode.riskName);
		}
		if(!TextUtils.isEmpty(ttlMode.quickCompactName)){
			quickCompactView.setText(ttlMode.quickCompactName);
		}
		if(!TextUtils.isEmpty(ttlMode.quickDetailName)){
			quickDetailView.setText(ttlMode.quickDetailName);
		}
		
	}
	
	private TextView accountCompactView;
	private TextView rightDeclareView;
	private TextView compactView;
	private TextView riskView;
	private TextView elecAgreeView;
	private TextView quickCompactView;
	private TextView quickDetailView;
	public void creatView(){
		LayoutInflater inflater = LayoutInflater.from(m_Context);
		rootView = inflater.inflate(R.layout.ttl_compact, null, true);
		// The ids map button1 to the electronic agreement, button2 contract, button3 risk, button4
		// account, button5 rights, button6 quick agreement and button7 quick rules; onViewClick
		// relies on the same mapping.
		elecAgreeView = (TextView) rootView.findViewById(R.id.button1);
		elecAgreeView.setOnClickListener(getClickListener());
		compactView = (TextView) rootView.findViewById(R.id.button2);
		compactView.setOnClickListener(getClickListener());
		riskView = (TextView) rootView.findViewById(R.id.button3);
		riskView.setOnClickListener(getClickListener());
		accountCompactView = (TextView) rootView.findViewById(R.id.button4);
		accountCompactView.setOnClickListener(getClickListener());
		rightDeclareView = (TextView) rootView.findViewById(R.id.button5);
		rightDeclareView.setOnClickListener(getClickListener());
		quickCompactView = (TextView) rootView.findViewById(R.id.button6);
		quickCompactView.setOnClickListener(getClickListener());
		quickDetailView = (TextView) rootView.findViewById(R.id.button7);
		quickDetailView.setOnClickListener(getClickListener());
		quickDetailView.setVisibility(View.VISIBLE);
		quickCompactView.setVisibility(View.VISIBLE);
	}
	
	private View.OnClickListener clickListener;
	/**
	 * The listener is created once and shared by all seven views.
	 */
	private View.OnClickListener getClickListener() {
		if(clickListener==null){
			clickListener = new View.OnClickListener() {
				public void onClick(View v) {
					CompactHolder.this.onViewClick(v);
				}
			};
		}
		return clickListener;
	}
	
	protected void onViewClick(View v) {
		// Dispatches on view id; ids outside button1 to button7 are ignored.
		switch (v.getId()) {
		case R.id.button1:
			//电子协议
			showElec();
			break;
		case R.id.button6:
			// 快速取款协议
			showQuickCompact();
			break;
		case R.id.button2:
			//资产管理合同
			showContract();
			break;
		case R.id.button3:
			//风险揭示书
			showRick();
			break;
		case R.id.button4:
			//账户开立规则
			showAccountCompact();
			break;
		case R.id.button5:
			//权益须知
			showRightDeclare();
			break;
		case R.id.button7:
			//快速取款业务规则
			showQuickDetail();
			break;
		default:
			break;
		}
	}
	
	/**
	 *  账户开立规则
	 */
	private void showAccountCompact() {
		Intent intent = new Intent();
		// The url is passed as stored in the mode, even when empty; only the title has a fallback.
		intent.putExtra("url", ttlMode.accountCompactUrl);
		intent.putExtra("showBar", false);
		// Example: with an empty accountCompactName the page is titled "《开放式基金账户开立申请协议书》".
		intent.putExtra("title", TextUtils.isEmpty(ttlMode.accountCompactName)?
				"《开放式基金账户开立申请协议书》":ttlMode.accountCompactName);
		CmsWndFactory.createPage(m_Context, intent, CmsPageManager.CmsSinglePage.Cms_Page_WebPage);
	}
	
	/**
	 *  权益须知
	 */
	private void showRightDeclare() {
		Intent intent = new Intent();
		intent.putExtra("url", ttlMode.rightDeclareUrl);
		intent.putExtra("showBar", false);
		intent.putExtra("title", TextUtils.isEmpty(ttlMode.rightDeclareName)?
				"《证券投资基金投资人权益须知》":ttlMode.rightDeclareName);
		CmsWndFactory.createPage(m_Context, intent, CmsPageManager.CmsSinglePage.Cms_Page_WebPage);
	}
	
	/**
	 * 资产管理合同
	 */
	protected void showContract() {
		Intent intent = new Intent();
		// Like the other show methods, this opens a web page with the toolbar hidden.
		intent.putExtra("url", ttlMode.compactUrl);
		intent.putExtra("showBar", false);
		intent.putExtra("title", TextUtils.isEmpty(ttlMode.compactName)? "《资产管理合同及其说明书》":ttlMode.compactName);
		CmsWndFactory.createPage(m_Context, intent, CmsPageManager.CmsSinglePage.Cms_Page_WebPage);
	}
	
	
	/**
	 *  风险揭示书
	 */
	protected void showRick() {
		Intent intent = new Intent();
		// The risk document uses riskUrl, falling back to the fixed title when riskName is empty.
		intent.putExtra("url", ttlMode.riskUrl);
		intent.putExtra("showBar", false);
		intent.putExtra("title", TextUtils.isEmpty(ttlMode.riskName)? "《风险揭示书》":ttlMode.riskName);
		CmsWndFactory.createPage(m_Context, intent, CmsPageManager.CmsSinglePage.Cms_Page_WebPage);
	}
	
	/**
	 *  电子签约说明 
	 */
	protected void showElec() {
		Intent intent = new Intent();
		// Opened when button1 is tapped.
		intent.putExtra("url", ttlMode.elecAgreeUrl);
		intent.putExtra("showBar", false);
		intent.putExtra("title", TextUtils.isEmpty(ttlMode.elecAgreeName)? "《电子签约说明书》":ttlMode.elecAgreeName);
		CmsWndFactory.createPage(m_Context, intent, CmsPageManager.CmsSinglePage.Cms_Page_WebPage);
	}

	/**
	 * 快速取款协议
	 */
	protected void showQuickCompact() {
		Intent intent = new Intent();
		// Opened when button6 is tapped.
		intent.putExtra("url", ttlMode.quickCompactUrl);
		intent.putExtra("showBar", false);
		intent.putExtra("title", TextUtils.isEmpty(ttlMode.quickCompactName)? "《招商证券天添利快速取款服务协议》":ttlMode.quickCompactName);
		CmsWndFactory.createPage(m_Context, intent, CmsPageManager.CmsSinglePage.Cms_Page_WebPage);
	}
	/**
	 * 快速取款业务规则
	 */
	protected void showQuickDetail() {
		Intent intent = new Intent();
		// Opened when button7 is tapped; the layout also makes this link visible in creatView.
		intent.putExtra("url", ttlMode.quickDetailUrl);
		intent.putExtra("showBar", false);
		intent.putExtra("title", TextUtils.isEmpty(ttlMode.quickDetailName)? "《招商证券天添利快速取款业务规则》":ttlMode.quickDetailName);
		CmsWndFactory.createPage(m_Context, intent, CmsPageManager.CmsSinglePage.Cms_Page_WebPage);
	}
}
