/*
 * Shows market index quotes on two tabs, each backed by its own CmsIndexListView inside a
 * ViewFlipper. A single StocksPriceAsk serves both tabs: its type field (1 or 2) picks the list to
 * fetch, and askData cancels earlier requests before sending it wrapped in a FreshAsk. Fetches
 * happen on resume, on a tab change and on the navigation bar's refresh button. getRequestSuccess
 * routes each reply to the grid that matches the type of the ask attached to it, and onPause
 * cancels outstanding work.
 */
package com.elrotro.page.quote;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.elrotro.R;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsSkinManager;
import com.elrotro.oper.base.FreshAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.quote.Ask;
import com.elrotro.oper.quote.Response;
import com.elrotro.page.CmsPage;
import com.elrotro.view.CmsIndexListView;
import com.elrotro.view.CmsListHeaderItem;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.custom.CmsCheckedTextView;
import com.elrotro.view.custom.PullDownView;

public class CmsIndexPage extends CmsPage implements PullDownView.OnPullDownListener{
	
	private CmsCheckedTextView tab1Button;
	private CmsCheckedTextView tab2Button;
	private CmsIndexListView grid1;
	private CmsIndexListView grid2;
	/**
	 * Tab number, 1 or 2. The click handlers compare against it, so a click on the tab already
	 * shown does nothing.
	 */
	private int currentTab;
	private Ask.StocksPriceAsk stocksAsk;
	private ViewFlipper contentFlipper;
	
	public void onCreate(Bundle savedInstanceState) {
		
		CmsSkinManager.getInstance(this);
		CmsSkinManager.setThemeToActivity(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quote_index);
		tab1Button = (CmsCheckedTextView) this.findViewById(R.id.index_tab_btn1);
		tab2Button = (CmsCheckedTextView) this.findViewById(R.id.index_tab_btn2);
		contentFlipper = (ViewFlipper) findViewById(R.id.index_container);
		
		// Seventeen header columns, all without a sort marker; the same array instance is handed
		// to both grids.
		CmsListHeaderItem.HeadState[] states = new CmsListHeaderItem.HeadState [17];
		for(int i = 0; i < states.length; i++){
			states[i] = CmsListHeaderItem.HeadState.None;
		}
		
		grid1 = (CmsIndexListView) findViewById(R.id.indexGrid1);
		grid1.setHeadState(states);
		grid1.setOnPullDownListener(this);
		grid1.generateHead(grid1);
		grid1.setIsHasNext(false);
		
		grid2 = (CmsIndexListView) findViewById(R.id.indexGrid2);
		grid2.setHeadState(states);
		grid2.setOnPullDownListener(this);
		grid2.generateHead(grid2);
		grid2.setIsHasNext(false);
		
		currentTab = 1;
		tab1Button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tab1Click();
				
			}
		});	
		tab2Button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tab2Click();
				
			}
		});	
		// Starts on tab 1, matching currentTab and the checked first button; the first fetch is
		// left to onResume.
		stocksAsk = new Ask.StocksPriceAsk(1);
		tab1Button.setIsChecked(true);
	}
	
	@Override
	protected String getTitleText() {
		return "指数";
	}
	
	public void tab1Click(){
		if(currentTab != 1){
			currentTab = 1;
			// The progress of the request being replaced is ended before the new fetch, and
			// requestPreExecute starts it again.
			endNavProgress();
			stocksAsk.type = 1;
			askData();
			contentFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.enteralpha));
			contentFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.exitalpha));
			// With two children, showPrevious from the second child returns to the first;
			// tab2Click's showNext does the reverse.
			contentFlipper.showPrevious();
			tab1Button.setIsChecked(true);
			tab2Button.setIsChecked(false);	
		}
	}
	
	public void tab2Click(){
		if(currentTab != 2){
			currentTab = 2;
			endNavProgress();
			stocksAsk.type = 2;
			askData();
			contentFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.enteralpha));
			contentFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.exitalpha));
			contentFlipper.showNext();
			tab2Button.setIsChecked(true);
			tab1Button.setIsChecked(false);	
		}
	}
	
	protected void onResume() {
		super.onResume();
		CmsNavBtnStates stateItem = new CmsNavBtnStates();
		stateItem.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeRefresh;
		stateItem.btnClick = new CmsNavBtnStates.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Refresh ends any progress indicator and fetches the current tab's list again.
				trueEndProgress();
				askData();
			}
		};
		setNavBarLeft(stateItem);
		askData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		cancelAll();
		cancelRequest();
	}
	
	public void askData(){
		cancelAll();
		getData(new FreshAsk(stocksAsk));
	}

	@Override
	public void requestPreExecute() {
		startNavProgress();
		
	}

	@Override
	public void getRequestSuccess(IResponse res) {
		Response.StocksPriceResponse response = (Response.StocksPriceResponse) res;
		// The tab is read from the ask that produced this reply rather than from currentTab, so
		// each reply is meant for the grid of the list it requested.
		Ask.StocksPriceAsk ask = (Ask.StocksPriceAsk) ((FreshAsk)response.ask).getAsk();
		if(ask.type == 1){
			grid1.setData(response.stocks);
		}
		else if(ask.type == 2){
			grid2.setData(response.stocks);
		}
		endNavProgress();
	}

	@Override
	public int getCurrIndex() {
		return 0;
	}

	@Override
	public void onGetPre() {
		// Pull gestures only tell the visible grid that the pull finished; no request is sent. Any
		// type other than 1 goes to grid2.
		if(stocksAsk.type == 1){
			grid1.notifyDidPre();
		}
		else{
			grid2.notifyDidPre();
		}
	}

	@Override
	public void onGetNext() {
		if(stocksAsk.type == 1){
			grid1.notifyDidNext();
		}
		else{
			grid2.notifyDidNext();
		}
		
	}

	@Override
	public String getHeadText(int state) {
		return null;
	}

	@Override
	public String getFootText(int state) {
		return null;
	}
}
