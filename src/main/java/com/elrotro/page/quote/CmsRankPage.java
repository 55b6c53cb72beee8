/*
 * Shows a paged ranking list of stocks for a market picked in a dialog, sorted by a clicked header
 * column, with pull gestures to change page. askData is the single request path. For the market at
 * defaultMarketIndex it builds a page of codes from CmsGgtManager's list and asks for their
 * prices. For any other market it asks for a server-sorted page from marketIndex, sortColumn,
 * sortOrder and pageIndex. The dialog, header clicks, paging, refresh and resume each update those
 * fields and then call askData, and getRequestSuccess loads the matching response into listView.
 */
package com.elrotro.page.quote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elrotro.R;
import com.elrotro.base.CmsGgtManager;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.base.CmsSkinManager;
import com.elrotro.oper.base.FreshAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.quote.Ask;
import com.elrotro.oper.quote.Response;
import com.elrotro.oper.quote.mode;
import com.elrotro.page.CmsPage;
import com.elrotro.protocol.IGridViewHeadSortCallback;
import com.elrotro.view.CmsIStockListView;
import com.elrotro.view.CmsListHeaderItem;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.custom.PullDownView;

import java.util.ArrayList;

public class CmsRankPage extends CmsPage implements IGridViewHeadSortCallback, PullDownView.OnPullDownListener {
    CmsIStockListView listView;
    // taxis type per market; the entry at defaultMarketIndex has none, so later markets are shifted by one
    final byte[] sortTypes = {9, 10, 20, 35, 51, 57, 11, 21, 13, 23, 12, 22, 31, 32, 33, 34, 30};
    // sort field per header column; 0 means the column is not sortable
    final byte[] sortFields = {0, 43, 0, 47, 0, 0, 0, 0, 0, 0, 20, 30, 45, 46, 41, 44, 0, 0, 42, 48, 10};
    /**
     * Indexes marketNames, which has 18 entries, and after the shift in askData also indexes the
     * 17 entries of sortTypes, so the last market, 17, reads sortTypes[16].
     */
    private int marketIndex = 0;
    String[] marketNames;
    int defaultMarketIndex;
    private byte pageSize;
    /**
     * The default column 20 reads sortFields[20] = 10, the only field onCreate marks HeadState.Up,
     * so the first request matches the header arrow.
     */
    private int sortColumn = 20;
    /**
     * 0 when the clicked header is Up, 1 when it is Down.
     */
    private byte sortOrder = 0;
    /**
     * Zero-based page; onGetPre never takes it below zero, and askData steps it back when the
     * local code list has no such page.
     */
    private byte pageIndex = 0;
    private String sortTitle = "涨幅";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CmsSkinManager.getInstance(this);
        CmsSkinManager.setThemeToActivity(this);
        super.onCreate(savedInstanceState);
        marketNames = new String[]{"沪深A股", "上证A股", "深证A股", "港股通", "创业板", "香港主板", "香港创业", "上证B股",
                "深证B股", "上证基金", "深证基金", "上证债券", "深证债券", "中小板", "三板市场", "ETF基金", "LOF基金",
                "沪深权证"};
        // The market at this index has no sortTypes entry; it is served from the local code list,
        // and header sorting is turned off while it is selected.
        defaultMarketIndex = 3;
        listView = (CmsIStockListView) this.findViewById(R.id.RankListview);
        listView.setOnPullDownListener(this);
        // Header states follow sortFields: 0 gives None, so the column is not sortable; 10 gives
        // Up, the initial sort; any other value gives Normal.
        CmsListHeaderItem.HeadState[] states = new CmsListHeaderItem.HeadState[sortFields.length];
        for (int i = 0; i < sortFields.length; i++) {
            if (sortFields[i] == 0) {
                states[i] = CmsListHeaderItem.HeadState.None;
            } else if (sortFields[i] == 10) {
                states[i] = CmsListHeaderItem.HeadState.Up;
            } else {
                states[i] = CmsListHeaderItem.HeadState.Normal;
            }

        }
        listView.setHeadState(states);
        listView.generateHead(listView);
        listView.setCallback(this);
        // Page size for both request kinds and for slicing the local code list.
        pageSize = 15;
        // Runs after marketNames is filled, since updateNavTitle indexes it.
        updateNavTitle();
    }

    @Override
    public void setConView(Activity activity) {
        setContentView(R.layout.activity_quote_rank);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateNavTitle();
    }

    @Override
    public CmsNavStates defaultNavBarStates(boolean isRoot) {
        CmsNavStates states = super.defaultNavBarStates(isRoot);

        // The settings button opens the market dialog, and the refresh button stops the progress
        // indicator and requests the current page again.
        CmsNavBtnStates states1 = new CmsNavBtnStates();
        states1.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeSetting;
        states1.btnClick = new CmsNavBtnStates.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMarketDialog();
            }

        };
        states.rightMidBtnState = states1;

        CmsNavBtnStates states2 = new CmsNavBtnStates();
        states2.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeRefresh;
        states2.btnClick = new CmsNavBtnStates.OnClickListener() {
            @Override
            public void onClick(View v) {
                trueEndProgress();
                askData();
            }

        };
        states.leftBtnState = states2;

        return states;
    }

    private void showMarketDialog() {
        new AlertDialog.Builder(this).setTitle("选择市场")
                .setSingleChoiceItems(marketNames, marketIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        marketIndex = which;
                        trueEndProgress();
                        listView.clearData();
                        pageIndex = 0;
                        listView.setCurrentPage(pageIndex);
                        updateNavTitle();
                        askData();
                        // Sorting is disabled for the default market because its rows come from a
                        // price request for fixed codes, not from a sorted request.
                        listView.setIsHeadSortAble(marketIndex != defaultMarketIndex);
                    }
                }).setNegativeButton("取消", null).show();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pending requests are cancelled so no response is handled while paused; onResume requests
        // the current page again.
        this.trueEndProgress();
        cancelAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.trueEndProgress();
        askData();

    }

    public void askData() {
        // Cancelling first means only the newest request's response fills the list.
        cancelAll();
        int market = marketIndex;
        if (marketIndex == defaultMarketIndex) {
            ArrayList<mode.Stock> list = loadStockPage(pageIndex, pageSize);
            if (list == null) {
                listView.notifyDidNext();
                listView.notifyDidPre();
                // With no page to show, both pull indicators end and the page steps back: with 20
                // codes and page size 15, page 2 starts at 30 > 20, so pageIndex returns to 1.
                pageIndex--;
                if (pageIndex < 0) {
                    pageIndex = 0;
                }
            } else {
                Ask.StocksPriceAsk ask = new Ask.StocksPriceAsk(0);
                ask.stock = list;
                this.getData(new FreshAsk(ask));
            }
        } else {
            // Markets after the default shift down by one: marketIndex 4 uses sortTypes[3].
            if (marketIndex > defaultMarketIndex) {
                market = marketIndex - 1;
            }
            byte sortType = sortTypes[market];
            // sortFields is indexed by header column, not by market.
            byte sortField = sortFields[sortColumn];
            Ask.TaxisAsk ask = new Ask.TaxisAsk(sortType, sortField, sortOrder, pageIndex, pageSize);
            this.getData(new FreshAsk(ask));
        }
    }

    private ArrayList<mode.Stock> loadStockPage(byte page, byte size) {
        ArrayList<mode.Stock> list;
        String[] mLists = CmsGgtManager.getInstance().mLists;
        // Null when the list is missing or the page starts past its end. With 20 codes, page 1
        // yields codes 15 to 19, five stocks, because the loop stops at the list end.
        if (mLists == null || page * size > mLists.length) {
            list = null;
        } else {
            list = new ArrayList<mode.Stock>(size);
            int i = page * size;
            for (; i < mLists.length && i < page * size + size; i++) {
                mode.Stock stock = new mode.Stock();
                stock.code = mLists[i];
                // Every code from this list gets the same market value.
                stock.setMarket((short) 24);
                list.add(stock);
            }
        }

        return list;
    }


    @Override
    public void requestPreExecute() {
        startNavProgress();
    }

    @Override
    public void getRequestSuccess(IResponse res) {
        // Both pull indicators end for any response, including a failed one.
        listView.notifyDidNext();
        listView.notifyDidPre();
        if (res.isOk()) {
            if (res instanceof Response.TaxisResponse) {
                Response.TaxisResponse response = (Response.TaxisResponse) res;
                listView.setData(response.stocks);
            } else if (res instanceof Response.StocksPriceResponse) {
                // Null entries are dropped before display, and a null array leaves the rows
                // unchanged.
                mode.StockPrice[] prices = this.removeNullPrices(((Response.StocksPriceResponse) res).stocks);
                if (prices != null) {
                    listView.setData(prices);
                }
            }
        }
        endNavProgress();
    }

    private mode.StockPrice[] removeNullPrices(mode.StockPrice[] stockPrices) {
        mode.StockPrice[] prices;
        if (stockPrices == null) {
            prices = null;
        } else {
            // Keeps the order of the non-null entries; an array of only nulls yields an empty
            // array, which still replaces the rows.
            ArrayList<mode.StockPrice> list = new ArrayList<mode.StockPrice>(stockPrices.length);
            for (int i = 0; i < stockPrices.length; i++) {
                if (stockPrices[i] != null) {
                    list.add(stockPrices[i]);
                }
            }
            prices = list.toArray(new mode.StockPrice[0]);
        }
        return prices;
    }

    @Override
    public void headerClickSrot(CmsListHeaderItem v) {
        sortColumn = v.getIndex();
        sortTitle = v.getText();
        CmsListHeaderItem.HeadState state = v.getState();
        // A Normal or None state leaves sortOrder as it was.
        if (state == CmsListHeaderItem.HeadState.Down) {
            sortOrder = 1;
        } else if (state == CmsListHeaderItem.HeadState.Up) {
            sortOrder = 0;
        }
        // A new sort restarts at the first page.
        pageIndex = 0;
        listView.setCurrentPage(pageIndex);
        updateNavTitle();
        askData();
    }

    @Override
    public void onGetPre() {
        // At page 0 no request is made; only the pull-down indicator is ended.
        if (pageIndex > 0) {
            pageIndex--;
            listView.setCurrentPage(pageIndex);
            trueEndProgress();
            askData();
        } else {
            listView.notifyDidPre();
        }
    }

    @Override
    public void onGetNext() {
        // No upper bound here: for the default market askData steps back past the end; other
        // markets depend on the server's response.
        pageIndex++;
        listView.setCurrentPage(pageIndex);
        trueEndProgress();
        askData();

    }

    @Override
    public int getCurrIndex() {
        return pageIndex;
    }

    @Override
    public String getHeadText(int state) {
        return null;
    }

    @Override
    public String getFootText(int state) {
        return null;
    }

    private void updateNavTitle() {
        // The title pairs the selected market name with the last sorted column's header text.
        this.setNavTitle("排行-" + this.marketNames[marketIndex], sortTitle);
    }

}
