/*
 * Container page that shows one of six trade operations, picked by the "opType" intent extra, and
 * wires the chosen control to its own navigation and state listeners. initIntent maps the extra to
 * an OperType, setOpType discards the current view and rebuilds, and InitTradeHome creates the
 * matching holder and keeps it for the refresh button. The navigation bar is built once, retitled
 * from the current view's label, and pushed only for the real holder.
 */
package com.elrotro.view.trade.page;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.base.CmsPageManager;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.page.trade.base.IAccountFliter;
import com.elrotro.protocol.INavBarController;
import com.elrotro.protocol.ITradeStateListener;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.IViewLife;
import com.elrotro.view.trade.ICmsTradeControl;
import com.elrotro.view.trade.stock.dkb.CompactSignHolder;
import com.elrotro.view.trade.stock.dkb.DkbJoinHolder;
import com.elrotro.view.trade.stock.dkb.DkbQueryHolder;
import com.elrotro.view.trade.stock.dkb.DkbTransferHolder;

public class CmsDkbOperHolder extends CmsTradeHomeView implements ICmsTradeControl.INavigationListener {
	public enum OperType {
		Join, 
		Quit, 
		ToB, 
		ToC, 
		Open,
		Query
	}
	private OperType opType;
	private CmsNavStates navStates;
	
	public CmsDkbOperHolder(Context context, INavBarController navBarController, ICmsTradeControl.INavigationListener naviListenter,
			ITradeStateListener stateChangedListener) {
		super(context, navBarController, naviListenter, stateChangedListener);
	}
	
	@Override
	protected void initIntent(Intent intent) {
		super.initIntent(intent);
		
		int type=0;
		if(intent!=null){
			type=intent.getIntExtra("opType", 0);
		}
		OperType[] items=OperType.values();
		// Out-of-range values fall back to the first type: an extra of 7 or -1 becomes 0, which is
		// Join; a missing intent or extra also gives Join.
		if(type<0 || type >=items.length){
			type=0;
		}
		setOpType(items[type]);
	}

	public void setOpType(OperType opType) {
		this.opType = opType;
		rebuildTradeView();
	}
	
	private void rebuildTradeView() {
		
		// tradeView is cleared before upDataView, so that call runs with no current view.
		tradeView=null;
		upDataView();
	}
	private void pushNavBar() {
		if (isRealHolder() && navBarController != null) {
			navBarController.setNavBar(navStates);
		}
	}
	
	private void updateNavStates() {
		if(navStates==null){
			navStates = new CmsNavStates();
			navStates.isLogoShow = false;
			navStates.rightBtnState = createRefreshBtnState();
			// A back button is added only when this page is not the root; it forwards to the
			// parent navigation listener.
			if(!isRoot(this)){
				navStates.leftBtnState=new CmsNavBtnStates();
				navStates.leftBtnState.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeBack;
				navStates.leftBtnState.btnText = "返回";
				navStates.leftBtnState.btnClick=new CmsNavBtnStates.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mNavigationListener!=null){
							mNavigationListener.back();
						}
					}
				};
			}
		}
		// The title is re-read from the current view's label on every call, and is empty when
		// there is none.
		applyTitle(tradeView==null?"":tradeView.getLabel());
		pushNavBar();
	}
	
	private CmsNavBtnStates createRefreshBtnState() {
		CmsNavBtnStates refreshBtn = new CmsNavBtnStates();
		refreshBtn.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeRefresh;
		refreshBtn.btnClick = new CmsNavBtnStates.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A refresh tapped before any control is created does nothing.
				if(tradeControl!=null){
					tradeControl.doFresh();
				}
			}
		};

		return refreshBtn;
	}
	
	private void applyTitleDetail(String title, String detail) {
		navStates.titleText = title;
		navStates.detailText = detail;
	}

	private void applyTitle(String desRequest) {
		applyTitleDetail(desRequest, null);
	}
	
	@Override
	protected void showTradeView(Intent intent) {
		super.showTradeView(intent);
		updateNavStates();

	}
	@Override
	protected IViewLife InitTradeHome(IAccount account, Intent intent) {
		ICmsTradeControl control;
		// opType must already be set, since switching on a null enum throws NullPointerException;
		// default shares the Join branch.
		switch(opType){
		case Join:
		default:
			control=new DkbJoinHolder(context).setIsJoin(true);
			break;
		case Quit:
			control= new DkbJoinHolder(context).setIsJoin(false);
			break;
		case ToB:
			control= new DkbTransferHolder(context).setIsUp(true);
			break;
		case ToC:
			control= new DkbTransferHolder(context).setIsUp(false);
			break;
		case Open:
			control=new CompactSignHolder(context);
			break;
		case Query:
			control=new DkbQueryHolder(context);
			break;
		}
		// The control uses this page as its navigation listener, so its navigate and back calls
		// land in the methods below.
		control.setAccount(this.account).setNavigationListener(this).setNavControl(getNavBarController()).setStateChangedListener(tradeStateListener);
		tradeControl=control;
		return control;
	}
	private ICmsTradeControl tradeControl;
	private INavBarController getNavBarController(){
		return navBarController;
	}

	@Override
	protected boolean isNeededGetTip() {
		return false;
	}

	@Override
	protected boolean isLoginTip() {
		return false;
	}

	@Override
	public boolean navigate(CmsPageManager.CmsSinglePage page, Intent intent) {
		CmsWndFactory.createPage(context, intent, page);
		return false;
	}

	@Override
	public void back() {
		// Back requests from the child control are passed up to this page's own listener.
		if(mNavigationListener!=null){
			mNavigationListener.back();
		}
	}
	@Override
	protected int accountFliter() {
		return IAccountFliter.Normal;
	}
	
	@Override
	protected CharSequence getUnFliterAlertMessage(IAccount account) {
		return "账号[" + account.account + "]暂不支持多空宝,请选择其他普通交易账号登录!";
	}
}
