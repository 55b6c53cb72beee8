/*
 * Runs the watchlist page, which shows live prices for the user's saved stocks. On each resume it
 * loads the list from the local database, or adds two default entries the first time, and asks
 * prices for every entry. It also sends an info request when the list has changed or 30 minutes
 * have passed. Price responses fill the list view and are sorted on the client by the chosen
 * header column. The nav bar has edit, refresh and sync buttons. Sync uploads or downloads the
 * list through a trading account, and can first swap in a login view, remembering the chosen mode
 * until login succeeds.
 */
package com.elrotro.page.quote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.CmsAccountManager;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.CmsSkinManager;
import com.elrotro.base.LocalSettings;
import com.elrotro.oper.base.FreshAsk;
import com.elrotro.oper.base.IAction;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.info.mode.InfoColumn;
import com.elrotro.oper.quote.Ask;
import com.elrotro.oper.quote.Response;
import com.elrotro.oper.quote.mode;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.oper.trade.mode.TradeAccount;
import com.elrotro.page.CmsPage;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.page.trade.base.IAccountFliter;
import com.elrotro.protocol.AsyncOwnStock;
import com.elrotro.protocol.DownLoadOwnStock;
import com.elrotro.protocol.IEditIstockMenuCallback;
import com.elrotro.protocol.IGridViewHeadSortCallback;
import com.elrotro.protocol.ITradeStateListener;
import com.elrotro.protocol.UpLoadOwnStock;
import com.elrotro.system.tool.Log;
import com.elrotro.view.CmsListHeaderItem;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.OwnStockListView;
import com.elrotro.view.custom.PullDownView;
import com.elrotro.view.trade.CmsTradeLoginView;

import java.util.ArrayList;
import java.util.HashMap;

public class CmsIStockPage extends CmsPage implements
		IEditIstockMenuCallback, IGridViewHeadSortCallback,
		PullDownView.OnPullDownListener {

	protected CmsNavStates mViewState; // 保存当前导航栏的状态
	protected View mView; // 当前页面自己的view
	/**
	 * Created on first need and set back to null after a successful login; while it is non-null
	 * the keyboard methods forward to it.
	 */
	private CmsTradeLoginView tradeLoginView;
	private CmsNavStates tradeLoginNavStates;
	private OwnStockListView listView;

	public Boolean progressState = false;
	/**
	 * loadIStockLocal replaces this list object with the one read from storage, and an upload
	 * sends whatever list is current at that moment.
	 */
	private ArrayList<mode.Stock> ownStocks;
	/**
	 * The last price array received, kept so a header click can sort it in place without asking
	 * the server again.
	 */
	private mode.StockPrice[] stockPrices;
	/**
	 * Only ever set to 1 by initIStock, so paging never goes past page 0.
	 */
	private int pageCount;
	private int currentPage = 0;
	/**
	 * -1 means no sort; a response is re-sorted only when the index is above 0 and the order is Up
	 * or Down.
	 */
	private int sortIndex = -1;
	private CmsListHeaderItem.HeadState sortOrder = CmsListHeaderItem.HeadState.Normal;
	/**
	 * Starts at 0, so the first non-empty askData always passes the 30-minute check and sends the
	 * info request.
	 */
	private long lastMineAskTime;
	/**
	 * Forces the next askData to send the info request; set when the stored list differs from the
	 * one in memory or when the defaults are added.
	 */
	private boolean needMineAsk;
	/**
	 * 1 is upload, 2 is download and 0 is none; it is kept across the login view so the sync
	 * dialog can reopen afterwards.
	 */
	private int pendingSyncMode;
	private int createCount = 0;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// When the page is reopened by a new intent, an active column sort is dropped and the list
		// view is told to clear it by passing -1.
		if (sortIndex > 0) {
			sortIndex = -1;
			listView.sortListByHeaderClick(sortIndex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		CmsSkinManager.getInstance(this);
		// The skin theme is applied before the base page's onCreate runs.
		CmsSkinManager.setThemeToActivity(this);
		super.onCreate(savedInstanceState);
		// This is the same object as the base navState, so the title and buttons set here are what
		// setNavBar(mViewState) shows later.
		mViewState = navState;
		mViewState.titleText = "自选";
		initNavButtons();

		// The list must exist before initIStock, because loadIStock may clear it and add the
		// default entries to it.
		ownStocks = new ArrayList<mode.Stock>();
		initIStock();
		initGridView();
		createCount++;
	}

	private void initNavButtons() {
		// 编辑；
		CmsNavBtnStates st = new CmsNavBtnStates();
		st.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeNormal;
		st.btnText = "编辑";
		st.btnClick = new CmsNavBtnStates.OnClickListener() {

			@Override
			public void onClick(View v) {
				editIstock();
			}
		};
		mViewState.rightMidBtnState = st;

		// 刷新
		st = new CmsNavBtnStates();
		st.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeRefresh;
		st.btnClick = new CmsNavBtnStates.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ends the current progress, then asks the page already shown again.
				trueEndProgress();
				askData(currentPage);
			}
		};
		mViewState.leftMidBtnState = st;

		// 自选同步；
		st = new CmsNavBtnStates();
		st.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeNormal;
		st.btnText = "同步";
		st.btnClick = new CmsNavBtnStates.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(CmsIStockPage.this)
						.setTitle("自选同步")
						.setItems(new String[] { "上传自选股", "下载自选股" },
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int which) {
										// 1：上传，2：下载
										CmsIStockPage.this
												.showSyncDialog(which == 0 ? 1
														: 2);
									}
								}).setNegativeButton("取消", null).show();
			}
		};
		mViewState.leftBtnState = st;

	}

	/**
	 * A logged-in trade account syncs at once. Otherwise the normal accounts decide the prompt:
	 * one account gives a yes/no message, several give a radio list, and none offers the trade
	 * login.
	 */
	private void showSyncDialog(final int syncMode) {
		if (!isTradeLogin()) {
			// 未登录交易时提示选择普通交易账号或登录交易；
			pendingSyncMode = syncMode;

			final ArrayList<IAccount> accounts = CmsAccountManager
					.getInstance().getAccounts(IAccountFliter.Normal);
			final int count = accounts.size();
			RadioGroup group = null;
			View v = null;
			String msg;
			if (count == 1) {
				msg = "当前账号不支持自选股股同步功能，是否使用普通交易账号"
						+ accounts.get(0).account + "进行同步?";
			} else if (count > 1) {
				LayoutInflater inflater = LayoutInflater
						.from(CmsIStockPage.this);
				v = inflater.inflate(R.layout.syncstock_selecte, null);
				((TextView) v.findViewById(R.id.textView1))
						.setText("当前账号不支持自选股股同步功能，是否选择以下普通交易账号进行同步?");
				group = (RadioGroup) v.findViewById(R.id.radioGroup1);
				for (int i = 0; i < count; i++) {
					RadioButton b = new RadioButton(CmsIStockPage.this);
					b.setLayoutParams(new RadioGroup.LayoutParams(
							RadioGroup.LayoutParams.MATCH_PARENT,
							RadioGroup.LayoutParams.WRAP_CONTENT));
					b.setText(accounts.get(i).account);
					// Each radio id equals the account's index, so the checked id can be used
					// directly as a list index; check(0) preselects the first account.
					b.setId(i);
					group.addView(b);
				}
				group.check(0);
				msg = "当前账号不支持自选股股同步功能，是否选择以下普通交易账号进行同步?";
			} else {
				msg = "此功能需要登录普通交易，现在是否登录交易?";
			}
			final RadioGroup selectGroup = group;
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle("提示")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									IAccount ac = null;
									// For example, with three accounts where the second is
									// checked, the checked id is 1 and accounts.get(1) is synced;
									// with no accounts, "是" opens the login view instead.
									if (count > 0) {
										if (count > 1) {
											ac = accounts.get(selectGroup
													.getCheckedRadioButtonId());
										} else {
											ac = accounts.get(0);
										}
										doSync(syncMode, ac);
									} else {
										showTradeLoginView();
									}
								}
							}).setNegativeButton("否", null);
			// When there is more than one account, the radio layout carries its own text, so msg
			// is not shown.
			if (v != null) {
				builder.setView(v);
			} else {
				builder.setMessage(msg);
			}
			builder.show();
		} else {
			doSync(syncMode, getAccount());
		}
	}

	@Override
	public void setConView(Activity activity) {
		// Inflated only once, so showIStockView can put the same view back after the login view
		// has replaced it.
		if (mView == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			mView = inflater
					.inflate(R.layout.activity_quote_istock, null, true);
		}
		setContentView(mView);
	}

	@Override
	protected void onStart() {
		Log.i("CmsIStockPage", "onStart");
		super.onStart();
	}

	/**
	 * Mode 1 uploads the current ownStocks and mode 2 downloads. Any other mode creates nothing
	 * and does nothing.
	 */
	private void doSync(int syncMode, IAccount ac) {
		AsyncOwnStock asyncOwnStock = null;
		if (syncMode == 1) {
			asyncOwnStock = new UpLoadOwnStock(this);
			((UpLoadOwnStock) asyncOwnStock).setStocks(ownStocks);
		} else if (2 == syncMode) {
			asyncOwnStock = new DownLoadOwnStock(this);
			((DownLoadOwnStock) asyncOwnStock)
					.setCallBack(new IAction() {

						@Override
						public void done(Object obj) {
							onSyncFinished((Boolean) obj);
						}

						public void onSyncFinished(Boolean isSuc) {
							// After a successful download the list is reloaded from storage and
							// the current page is asked again, so the new entries appear.
							if (isSuc) {
								initIStock();
								askData(currentPage);
							}
						};
					});
		}
		if (asyncOwnStock != null) {
			asyncOwnStock.syncStock(ac);
		}
	}

	/**
	 * On login the account is registered, the watchlist view comes back and the sync dialog is run
	 * again with the pending mode; on logout the account is removed and the pending mode is
	 * cleared.
	 */
	protected void showTradeLoginView() {
		if (tradeLoginView == null) {
			tradeLoginView = new CmsTradeLoginView(this);
			tradeLoginView
					.setStateChangedListener(new ITradeStateListener.TradeStateAdapt() {

						@Override
						public boolean isRoot(Object sender) {
							return false;
						}

						@Override
						public void loginStateChanged(Object sender,
								boolean isLogin, IAccount account) {
							if (isLogin) {
								CmsAccountManager.getInstance().addAccount(
										account);
								showIStockView();
								tradeLoginView = null;
								showSyncDialog(pendingSyncMode);
							} else {
								CmsAccountManager.getInstance().removeAccount(
										account);
								pendingSyncMode = 0;
							}
						}

						@Override
						public void loginCancled(Object sender) {
							pendingSyncMode = 0;
						}

						@Override
						public void lockedStateChanged(Object sender,
								boolean isLocked) {
						}
					});
			tradeLoginView.creatView();
		}
		// The login nav bar is set before the content is swapped, so the title and cancel button
		// match the login view.
		showTradeLoginNavBar();
		tradeLoginView.onActive();
		setContentView(tradeLoginView);
	}

	@Override
	public String getKeyBoardDoneText() {
		// While the login view is in use, the keyboard done text and the done action belong to its
		// input fields.
		if (tradeLoginView != null) {
			return tradeLoginView.getKeyBoardDoneText();
		}
		return super.getKeyBoardDoneText();
	}

	@Override
	public boolean keyboardDone() {
		if (tradeLoginView != null) {
			tradeLoginView.keyboardDone();
		}
		return super.keyboardDone();
	}

	/**
	 * Built once and reused. Cancel clears the pending sync, restores the watchlist nav bar and
	 * view, and hides the login view.
	 */
	private void showTradeLoginNavBar() {
		if (tradeLoginNavStates == null) {
			tradeLoginNavStates = new CmsNavStates();
			CmsNavBtnStates st = new CmsNavBtnStates();
			st.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeBack;
			st.btnText = "取消";
			st.btnClick = new CmsNavBtnStates.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pendingSyncMode = 0;
					showIStockView();
					if (tradeLoginView != null) {
						tradeLoginView.onHide();
					}
				}
			};
			tradeLoginNavStates.leftBtnState = st;
			tradeLoginNavStates.titleText = "交易登录";
		}
		setNavBar(tradeLoginNavStates);
	}

	protected void showIStockView() {
		// The nav bar is restored together with the page view, because the login screen replaced
		// both.
		resetBackState();
		setContentView(mView);
	}

	protected void resetBackState() {
		setNavBar(mViewState);
	}

	protected IAccount getAccount() {
		return CmsAccountManager.getInstance().getCurrAccount();
	}

	private boolean isTradeLogin() {
		IAccount currAccount = CmsAccountManager.getInstance().getCurrAccount();
		// Counts as logged in only when the current account is a TradeAccount whose isLogin flag
		// is set; normal accounts always take the account-choice path.
		if (currAccount!=null&&currAccount.isLogin&&currAccount instanceof TradeAccount) {
			return true;
		}
		return false;
	}

	/**
	 * 编辑自选股按钮
	 */
	public void editIstock() {
		Intent intent = new Intent();
		// Opens the edit page; deletions there come back through delIstockDone, and onResume also
		// reloads the list.
		CmsWndFactory.createPageWithoutMenu(this, intent,
				CmsPageManager.CmsSinglePage.Cms_Page_IStock_Edit, "");
	}

	/**
	 * 初始化表格。
	 */
	public void initGridView() {

		listView = (OwnStockListView) this.findViewById(R.id.IStockListview);
		listView.setCallback(this);
		listView.setEditIstockCallback(this);
		listView.setOnPullDownListener(this);
		// This page receives the header sort clicks, the edit menu callbacks and the pull-down
		// paging events from the list view.
		listView.generateHead(listView);
	}

	@Override
	protected void onResume() {
		Log.i("CmsIStockPage", "onResume");
		super.onResume();

		// The list is reloaded from storage on every resume, so changes made on other pages show
		// before prices are asked.
		showIStockView();
		initIStock();
		askData(currentPage);
	}

	@Override
	protected void onPause() {
		Log.i("CmsIStockPage", "onPause");
		// Pending requests are cancelled so no response updates the page while it is paused.
		trueEndProgress();
		cancelAll();
		super.onPause();

	}

	/**
	 * 请求数据
	 */
	public void askData(int ask_id) {
		// Any request still in flight is cancelled before the new one is built.
		cancelAll();
		// The ask always covers the whole list, from index 0 to size. The ask_id stored as its ID
		// comes back with the response and becomes currentPage in applyPage.
		Ask.StocksPriceAsk ask = new Ask.StocksPriceAsk(0);
		ask.setID(ask_id);
		int start = 0;
		int end = ownStocks.size();
		if (end >= ownStocks.size()) {
			end = ownStocks.size();
		}
		// An empty watchlist clears the view and sends no request.
		if (ownStocks.size() == 0) {
			listView.setData(null);
		} else if (start < end) {
			ArrayList<mode.Stock> askList = new ArrayList<mode.Stock>();
			for (int i = start; i < end; i++) {
				askList.add(ownStocks.get(i));
			}
			ask.stock = askList;
			getData(new FreshAsk(ask));
			// 30 * 60 * 1000 = 1,800,000 ms: a request 20 minutes after the last info ask is
			// skipped unless needMineAsk is set, but one after 31 minutes sends it.
			if (System.currentTimeMillis() - lastMineAskTime > 30 * 60 * 1000
					|| needMineAsk) {
				com.elrotro.oper.info.Ask.MineAsk mask = new com.elrotro.oper.info.Ask.MineAsk("2");
				mask.isNew = true;
				// The info request carries the same stocks as the price request; its answer
				// arrives as an InfoListsResponse below.
				mask.mCodeList = askList;
				getData(mask);
				lastMineAskTime = System.currentTimeMillis();
				needMineAsk = false;
			}
		} else {
			if (ask_id > 0) {
				askData(ask_id - 1);
			}
		}

	}

	@Override
	public void requestPreExecute() {
		startNavProgress();
	}

	@Override
	public void getRequestSuccess(IResponse res) {
		// NOTE:自选股请求返回，响应的是股票详细行情（股票价格信息）
		if (res instanceof Response.StocksPriceResponse) {
			// Both pull-down directions are marked done before the result is checked, so a failed
			// response also stops the spinner.
			listView.notifyDidNext();
			listView.notifyDidPre();
			if (res.isOk()) {
				Response.StocksPriceResponse spr = (Response.StocksPriceResponse) res;
				// An active sort is applied to the new prices before they are shown; sort index 0
				// is not re-applied here.
				if (sortIndex > 0
						&& (sortOrder == CmsListHeaderItem.HeadState.Down || sortOrder == CmsListHeaderItem.HeadState.Up)) {
					sortData(sortIndex, sortOrder, spr.stocks);
				}
				listView.setData(spr.stocks);
				// The displayed array is kept for header sorting, and the request ID sets the
				// current page.
				this.stockPrices = spr.stocks;
				// NOTE:让页面控制listView指向的数据的页号。
				applyPage((Integer) ((Ask.StocksPriceAsk) res.getAsk()).getID());
			}
		} else if (res instanceof com.elrotro.oper.info.Response.InfoListsResponse) {
			if (res.isOk()) {
				com.elrotro.oper.info.Response.InfoListsResponse infoListsResponse = (com.elrotro.oper.info.Response.InfoListsResponse) res;
				// Each column id is mapped to that column's size; the list view shows this map
				// alongside the stocks.
				HashMap<String, Integer> infoResult = new HashMap<String, Integer>();
				for (InfoColumn column : infoListsResponse.columns) {
					infoResult.put(column.id, column.getSize());
				}
				listView.setMineInfo(infoResult);
			}
			// Done() is called only for the info response, whether or not it succeeded.
			res.Done();
		}
		endNavProgress();
	}

	private void applyPage(Integer ask_id) {
		currentPage = ask_id;
		listView.setCurrentPage(currentPage);
		// With pageCount 1 the only page is 0, and 0 < 0 is false, so the list always reports that
		// there is no next page.
		if (currentPage < pageCount - 1) {
			listView.setIsHasNext(true);
		} else {
			listView.setIsHasNext(false);
		}
	}

	/**
	 * 初始化自选股列表。
	 */
	public void initIStock() {
		// When nothing non-empty was loaded, the in-memory list is written back to storage; after
		// the first run this list holds the defaults.
		if (!loadIStock()) {
			saveIStock();
			this.pageCount = 1;
		} else {
			this.pageCount = 1;
		}
	}

	/**
	 * 加载自选股
	 * 
	 * @return 如果从本地加载成功返回 true 否则返回 false
	 */
	public Boolean loadIStock() {
		boolean flag = false;
		// Returns true only when storage holds a non-empty list; when the defaults are added it
		// still returns false, so initIStock saves them.
		if (loadIStockLocal()) {
			flag = true;
		} else {
			// NOTE: 初始化自选股，默认显示上证指数和深圳成分指数
			if (!LocalSettings.getInstance().getIsInitOwnStock()) {
				// Adds two fixed entries with set code, style and market. The settings flag is
				// written afterwards, so a list the user later empties is never refilled.
				this.ownStocks.clear();
				mode.Stock stock1 = new mode.Stock();
				stock1.code = "399001";
				stock1.setStyle((short) 1);
				stock1.setMarket((short) 2);
				ownStocks.add(stock1);
				mode.Stock stock2 = new mode.Stock();
				stock2.code = "1A0001";
				stock2.setStyle((short) 1);
				stock2.setMarket((short) 1);
				ownStocks.add(stock2);
				needMineAsk = true;
				LocalSettings.getInstance().setIsInitOwnStock();
			}
		}
		return flag;
	}

	/**
	 * 保存自选股
	 */
	public void saveIStock() {
		app.dataBase.saveIstockALL(ownStocks);
	}

	/**
	 * 加载本地保存的自选股
	 */
	public Boolean loadIStockLocal() {
		ArrayList<mode.Stock> allStock = app.dataBase.getIStockAll();
		boolean flag = false;
		// When storage returns null, the current list is left as it is and false is returned.
		if (allStock == null) {
			flag = false;
		} else {
			// The lists are compared before the replacement, so a changed list triggers a new info
			// request.
			needMineAsk = !isSameStockList(ownStocks, allStock);
			ownStocks = allStock;
			if (ownStocks.size() != 0)
				flag = true;
		}
		return flag;
	}

	/**
	 * Returns false when the old list is null or empty, the new list is null, or the sizes differ.
	 * Otherwise every new entry must match some old entry by code and market. Order is ignored:
	 * old [A,B] against new [B,A] gives true, while new [A,C] gives false.
	 */
	private boolean isSameStockList(ArrayList<mode.Stock> old,
			ArrayList<mode.Stock> newList) {
		boolean flag = false;
		if (old == null || old.size() == 0 || newList == null
				|| old.size() != newList.size()) {
			return flag;
		}
		ArrayList<mode.Stock> temList = (ArrayList<mode.Stock>) old.clone();
		for (mode.Stock stock : newList) {
			boolean isExist = false;
			int size = temList.size();
			for (int i = 0; i < size; i++) {
				if (stock.code.contentEquals(temList.get(i).code)
						&& stock.getMarket() == temList.get(i).getMarket()) {
					isExist = true;
				}
			}
			if (isExist) {
				flag = true;
			} else {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * 请求上一页数据
	 */
	@Override
	public void onGetPre() {
		// On the first page no request is sent; the list is only told the pull has finished.
		if (currentPage > 0) {
			trueEndProgress();
			askData(currentPage - 1);
		} else {
			listView.notifyDidPre();
		}

	}

	/**
	 * 请求下一页数据
	 */
	@Override
	public void onGetNext() {
		// With pageCount fixed at 1 this branch is never taken, so a pull for the next page just
		// finishes.
		if (currentPage < pageCount - 1) {
			trueEndProgress();
			askData(currentPage + 1);
		} else {
			listView.notifyDidNext();
		}

	}

	@Override
	public String getHeadText(int leftOrRight) {

		// No header or footer text is supplied for the pull-down areas.
		return null;
	};

	@Override
	public String getFootText(int leftOrRight) {

		return null;
	}

	@Override
	public int getCurrIndex() {
		// The list view reads the page index from here.
		return currentPage;
	};

	/**
	 * 点击表格时进行排序
	 */
	@Override
	public void headerClickSrot(CmsListHeaderItem head) {
		CmsListHeaderItem.HeadState state = head.getState();
		int index = head.getIndex();
		// Up or Down stores the column and order and sorts the current prices in place. Any other
		// state only clears the index, and the last sorted order stays on screen.
		if (state == CmsListHeaderItem.HeadState.Down || state == CmsListHeaderItem.HeadState.Up) {
			this.sortIndex = index;
			sortOrder = state;
			sortData(sortIndex, sortOrder, stockPrices);

		} else {
			sortIndex = -1;
		}
	}

	/**
	 * Bubble sort in place. Down swaps when the left value is larger, so it sorts ascending; any
	 * other order sorts descending. For example, values 3,1,2 with Down become 1,2,3. Null data
	 * leaves the view unchanged.
	 */
	public void sortData(int sortIndex, CmsListHeaderItem.HeadState order, mode.StockPrice[] data) {
		if (data != null) {

			for (int i = 0; i < data.length - 1; i++) {
				for (int j = 0; j < data.length - i - 1; j++) {
					if (order == CmsListHeaderItem.HeadState.Down) {
						if (getSrotValue(data[j].price, sortIndex) > getSrotValue(data[j + 1].price, sortIndex)) {
							mode.StockPrice tmp_stock = data[j];
							data[j] = data[j + 1];
							data[j + 1] = tmp_stock;
						}
					} else {
						if (getSrotValue(data[j].price, sortIndex) < getSrotValue(data[j + 1].price, sortIndex)) {
							mode.StockPrice temp_stock = data[j];
							data[j] = data[j + 1];
							data[j + 1] = temp_stock;
						}
					}

				}
			}
			listView.setData(data);
		}
	}
	/**
	 * Maps a header column index to the number compared for sorting. Indexes 0 and 1 both use the
	 * current price. Dividing by 10000 scales some values but does not change their order. An
	 * unknown index returns 0 for every row, so nothing is swapped.
	 */
	public double getSrotValue(mode.PriceData obj, int index) {
		double result = 0;
		float upDown = obj.getUpDown();
		switch (index) {
		case 0:
		case 1:
			result = obj.nCur;
			break;
		case 2:// 涨跌幅
			result = upDown;
			break;
		case 3:// 涨速
			result = obj.nVelo;
			break;
		case 4:// 委卖价
			result = obj.nAsk;
			break;
		case 5:// 委买价
			result = obj.nBid;
			break;
		case 6:// 昨收
			result = obj.nPre;
			break;
		case 7:// 今开
			result = obj.nOpen;
			break;
		case 8:// 最高
			result = obj.nHigh;
			break;
		case 9:// 最低
			result = obj.nLow;
			break;
		case 10:// 总手
			result = obj.lVol / 10000.0;
			break;
		case 11:// 金额
			result = obj.lSum / 10000.0;
			break;
		case 12:// 行权
			result = obj.nExePrice;
			break;
		case 13:// 溢价
			result = obj.nSwap;
			break;
		case 14:// 量比
			result = obj.nVolRate;
			break;
		case 15:// 现手
			result = obj.lCurVol;
			break;
		case 16:// 内盘
			result = obj.lInSide / 10000.0;
			break;
		case 17:// 外盘
			result = obj.lOutSide / 10000.0;
			break;
		case 18:// 委比
			result = obj.nWeibi;
			break;
		case 19:// 振幅
			// Amplitude is computed as (high - low) / previous close.
			result = (obj.nHigh - obj.nLow) / obj.nPre;
			break;
		case 20:// 涨停价
			result = obj.getPriceLimit();
			break;
		default:
			break;
		}
		return result;

	}

	@Override
	public void addIstockDone() {

	}

	@Override
	public void delIstockDone() {
		// After deletions on the edit page, the list is reloaded from storage and the current page
		// is asked again.
		trueEndProgress();
		initIStock();
		askData(currentPage);
	}
}
