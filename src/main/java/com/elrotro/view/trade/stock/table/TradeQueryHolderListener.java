/*
 * Builds the row listeners that trade query tables use, each an anonymous subclass of a no-op
 * default that reads cells from the holder's table controller by column label or numeric column
 * id. Position listeners turn a long press into a buy, sell or chart menu and forward the choice
 * as an Intent to the holder's navigation listener. Cancel and withdrawal listeners turn a tap
 * into a confirm dialog, send a reused request through the holder and show a blocking progress
 * dialog. When the matching response reaches dealResponse, they show the result and refresh the
 * table. setHolder must run before any other callback, because every override reads mHolder.
 */
package com.elrotro.view.trade.stock.table;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elrotro.ElroTroApp;
import com.elrotro.base.CmsPageManager.CmsSinglePage;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.quote.mode;
import com.elrotro.oper.trade.Ask.CancleAsk;
import com.elrotro.oper.trade.Ask.Dkb;
import com.elrotro.oper.trade.Ask.Dkb.TrustAsk;
import com.elrotro.oper.trade.Ask.Dkb.TrustAsk.TrustType;
import com.elrotro.oper.trade.Ask.FWithdrawalAsk;
import com.elrotro.oper.trade.Ask.HKCancleAsk;
import com.elrotro.oper.trade.Ask.WProductSignInfoAsk;
import com.elrotro.oper.trade.Response.CancleResponse;
import com.elrotro.oper.trade.Response.FWithdrawalResponse;
import com.elrotro.oper.trade.Response.TrustResponse;
import com.elrotro.oper.trade.Response.WProductSignInfoResponse;
import com.elrotro.oper.trade.mode.TradeAccount;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.trade.ICmsTradeControl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Only static factories live here, and each call returns a new listener object, so state such as
 * cached asks, progress dialogs and stock lists belongs to one listener and is never shared
 * between two listeners.
 */
public class TradeQueryHolderListener {

    /**
     * Every callback except getRowColorDef is empty, so a subclass overrides only the gestures it
     * handles and taps or long presses on other tables do nothing.
     */
    public static class TradeQueryHolderDefaultListener implements
            ITradeQueryHolderListener {
        /**
         * Null until setHolder runs; any callback that reaches a subclass before that throws
         * NullPointerException, since every override dereferences it.
         */
        protected CmsQueryHolder mHolder;

        @Override
        public void setHolder(CmsQueryHolder holder) {
            this.mHolder = holder;
        }

        @Override
        public float getRowColorDef(int row) {
            // Reads the cell with column id 130 in this row; only the exact text "0" gives 1, and
            // null, empty or any other text gives 0, e.g. "0" gives 1 and "00" gives 0.
            String z = mHolder.getValueById(130, row);
            if (!TextUtils.isEmpty(z) && z.contentEquals("0"))
                return 1;
            else
                return 0;
        }

        @Override
        public void rowHold(View v, int row) {

        }

        @Override
        public void rowTapClick(View v, int row) {

        }

        @Override
        public void onClickContextMenu(String[] menus, int row, int position) {

        }

        @Override
        public void dealResponse(IResponse res) {

        }

        @Override
        public void doFresh() {
        }
    }

    /**
     * The returned listener overrides only doFresh, which clears cached data on the account
     * according to the holder's query type; taps and presses do nothing.
     */
    public static ITradeQueryHolderListener getFFundListener() {
        return new TradeQueryHolderDefaultListener() {
            @Override
            public void doFresh() {
                // The cast requires the holder's account to be a TradeAccount; any other type
                // throws ClassCastException before the switch runs.
                TradeAccount account = (TradeAccount) mHolder.getAccount();
                // Query types with no case here leave the account untouched; each case clears a
                // value field together with its matching table field.
                switch (mHolder.getQueryType()) {
                    case FQFund:
                        account.fFund = null;
                        account.fFundTable = null;
                        break;
                    case WQWorth:
                        account.wFund = null;
                        account.wFundTable = null;
                        break;
                    case FQCompany:
                        account.fCompany = null;
                        account.fCompanyTable = null;
                        break;
                    case WQCompany:
                        account.wCompany = null;
                        account.wCompanyTable = null;
                        break;
                    case FQAccount:
                        account.fAccount = null;
                        account.fAccountTable = null;
                    case WQAccoun:
                        account.wAccount = null;
                        account.wAccountTable = null;
                        break;
                }
            }
        };
    }

    /**
     * isCredit only decides which action codes placeOrder writes into the Intent; the menu, chart
     * navigation and row colouring are the same for both account kinds.
     */
    public static ITradeQueryHolderListener getPositionListener(final boolean isCredit) {
        return new TradeQueryHolderDefaultListener() {

            // Cleared and refilled by collectStocks before each chart navigation and then placed
            // in the Intent, so it holds every table row as of the latest chart request.
            List<mode.StockSerializable> stockList = new ArrayList<mode.StockSerializable>();

            @Override
            public float getRowColorDef(int row) {
                // The value returned is the row's "浮动盈亏" cell parsed as a float, so the holder
                // receives the amount itself rather than the 0 or 1 the default returns.
                return CmsBaseTools.parseFloat(getValue(mHolder,
                        "浮动盈亏", row));
            }

            @Override
            public void rowHold(View v, int row) {
                // A row whose code cell is null gets no menu at all.
                String code = getValue(mHolder, "证券代码", row);
                if (code != null) {
                    String[] menu = null;
                    // The chart entries are offered only when the local database has the code
                    // under the market that getRowMarket derives; otherwise only buy and sell
                    // appear, so positions 2 and 3 cannot be chosen.
                    if (ElroTroApp.getInstance().dataBase
                            .getOneStockInfo(getRowCode(row), getRowMarket(row)).size() > 0) {
                        menu = new String[]{"买入", "卖出", "分时", "K线"};
                    } else {
                        menu = new String[]{"买入", "卖出"};
                    }
                    // onClickContextMenu switches on the index into this same array, so the order
                    // of the entries here must match the cases below.
                    mHolder.showContextMenu(code, menu, row);
                }
            }

            @Override
            public void onClickContextMenu(String[] menus, int row,
                                           int position) {
                // Position 0 buys and 1 sells, both passing the row's "当前价" cell as the price
                // text; 2 opens the minute chart and 3 the K-line chart.
                switch (position) {
                    case 0:// 买入
                        placeOrder(getRowCode(row),
                                getValue(mHolder, "当前价", row),
                                true);
                        break;
                    case 1:// 卖出
                        placeOrder(getRowCode(row),
                                getValue(mHolder, "当前价", row),
                                false);
                        break;
                    case 2:// 分时
                        // The list is rebuilt just before each chart call so it reflects the table
                        // as it is now, not as it was at an earlier press.
                        collectStocks();
                        openMinuteChart(getRowCode(row), getRowMarket(row),
                                stockList);
                        break;
                    case 3:// K线
                        collectStocks();
                        openKLineChart(getRowCode(row), getRowMarket(row),
                                stockList);
                        break;
                    default:
                        break;
                }
            }

            // Same column rowHold checks for null; its value feeds orders, charts and the database
            // lookup.
            private String getRowCode(int row) {
                return getValue(mHolder, "证券代码", row);
            }

            private void collectStocks() {
                stockList.clear();
                // Walks every row of the table controller in order, so list index i matches table
                // row i.
                int len = mHolder.m_TableControler.rowsNumber();
                for (int i = 0; i < len; i++) {
                    mode.StockSerializable stock = new mode.StockSerializable();
                    stock.code = getValue(mHolder, "证券代码", i);
                    stock.market = getRowMarket(i);
                    stockList.add(stock);
                }
            }

            // Maps the row's "账户类型" cell to a market number: 0, 2, 12, 13 and 14 give 2 and any
            // other value gives 1, e.g. "13" gives 2 and "1" gives 1. The result drives the
            // database lookup, the stock list and the chart Intent.
            private short getRowMarket(int row) {
                int bcd = CmsBaseTools.parseInt(getValue(mHolder, "账户类型",
                        row));
                int market;
                switch (bcd) {
                    case 0:
                    case 2:
                    case 12:
                    case 13:
                    case 14:
                        market = 2;
                        break;
                    default:
                        market = 1;
                        break;
                }
                return (short) market;
            }

            // K-line and minute charts share navigateToChart and differ only in the flag passed.
            private void openKLineChart(String code, short market,
                                        List<mode.StockSerializable> stockList) {
                navigateToChart(code, market, false, stockList);
            }

            private void openMinuteChart(String code, short market,
                                         List<mode.StockSerializable> stockList) {
                navigateToChart(code, market, true, stockList);
            }

            private void navigateToChart(String code, short market,
                                         boolean isMinute,
                                         List<mode.StockSerializable> stockList) {
                // The "type" extra is 0 for the minute chart and 1 for the K-line chart.
                int index = 0;
                if (isMinute)
                    index = 0;
                else
                    index = 1;
                Intent intent = new Intent();
                intent.putExtra("type", index);
                intent.putExtra("code", code);
                // market is a short, so this uses Intent's short overload and the value is stored
                // as a short extra.
                intent.putExtra("market", market);
                // The field is declared as List, so the cast selects the Serializable overload; it
                // succeeds because the object is always the ArrayList created with the field.
                intent.putExtra("stocklist", (Serializable) stockList);

                ICmsTradeControl.INavigationListener listener = mHolder
                        .getNavigationListener();
                // With no navigation listener set, the chosen chart is silently not opened.
                if (listener != null)
                    listener.navigate(CmsSinglePage.Cms_Page_QuoteChart, intent);
            }

            // Sends the code, the price as the raw cell text and an action code to the trade page;
            // the price is not parsed or checked here.
            private void placeOrder(String code, String price, boolean isBuy) {
                Intent intent = new Intent();
                intent.putExtra("code", code);
                intent.putExtra("price", price);
                // Credit accounts use 273 and 274 for buy and sell, and ordinary accounts use 6417
                // and 6418.
                if (isCredit) {
                    intent.putExtra(
                            "action",
                            isBuy ? 273
                                    : 274);
                } else {
                    intent.putExtra("action",
                            isBuy ? 6417 : 6418);
                }
                // As with charts, a missing navigation listener means the order page is not
                // opened.
                ICmsTradeControl.INavigationListener listener = mHolder
                        .getNavigationListener();
                if (listener != null)
                    listener.navigate(CmsSinglePage.Cms_Page_TradeEx, intent);
            }
        };
    }

    /**
     * Same long-press menu, colouring and chart flow as getPositionListener, except that every row
     * gets market 24 and orders use fixed action codes with no credit branch.
     */
    public static ITradeQueryHolderListener getHKPositionListener() {
        return new TradeQueryHolderDefaultListener() {

            List<mode.StockSerializable> stockList = new ArrayList<mode.StockSerializable>();

            @Override
            public float getRowColorDef(int row) {
                // Rows are coloured by the parsed "浮动盈亏" cell, as in the other position listener.
                return CmsBaseTools.parseFloat(getValue(mHolder,
                        "浮动盈亏", row));
            }

            @Override
            public void rowHold(View v, int row) {
                String code = getValue(mHolder, "证券代码", row);
                if (code != null) {
                    String[] menu = null;
                    // The database check always uses market 24, so chart entries appear only for
                    // codes stored under that market.
                    if (ElroTroApp.getInstance().dataBase
                            .getOneStockInfo(getRowCode(row), getRowMarket(row)).size() > 0) {
                        menu = new String[]{"买入", "卖出", "分时", "K线"};
                    } else {
                        menu = new String[]{"买入", "卖出"};
                    }
                    mHolder.showContextMenu(code, menu, row);
                }
            }

            @Override
            public void onClickContextMenu(String[] menus, int row,
                                           int position) {
                switch (position) {
                    case 0:// 买入
                        placeOrder(getRowCode(row),
                                getValue(mHolder, "当前价", row),
                                true);
                        break;
                    case 1:// 卖出
                        placeOrder(getRowCode(row),
                                getValue(mHolder, "当前价", row),
                                false);
                        break;
                    case 2:// 分时
                        collectStocks();
                        openMinuteChart(getRowCode(row), getRowMarket(row),
                                stockList);
                        break;
                    case 3:// K线
                        collectStocks();
                        openKLineChart(getRowCode(row), getRowMarket(row),
                                stockList);
                        break;
                    default:
                        break;
                }
            }

            private String getRowCode(int row) {
                return getValue(mHolder, "证券代码", row);
            }

            private void collectStocks() {
                stockList.clear();
                int len = mHolder.m_TableControler.rowsNumber();
                for (int i = 0; i < len; i++) {
                    mode.StockSerializable stock = new mode.StockSerializable();
                    // Reads the same "证券代码" column as the other position listener, through
                    // getRowCode.
                    stock.code = getRowCode(i);
                    stock.market = getRowMarket(i);
                    stockList.add(stock);
                }
            }

            private short getRowMarket(int row) {
                // Every row maps to market 24 whatever its cells hold; that value reaches the
                // database lookup, the stock list and the chart Intent.
                return 24;
            }

            private void openKLineChart(String code, short market,
                                        List<mode.StockSerializable> stockList) {
                navigateToChart(code, market, false, stockList);
            }

            private void openMinuteChart(String code, short market,
                                         List<mode.StockSerializable> stockList) {
                navigateToChart(code, market, true, stockList);
            }

            private void navigateToChart(String code, short market,
                                         boolean isMinute,
                                         List<mode.StockSerializable> stockList) {
                int index = 0;
                if (isMinute) {
                    index = 0;
                } else {
                    index = 1;
                }
                Intent intent = new Intent();
                intent.putExtra("type", index);
                intent.putExtra("code", code);
                intent.putExtra("market", market);
                intent.putExtra("stocklist", (Serializable) stockList);

                ICmsTradeControl.INavigationListener listener = mHolder
                        .getNavigationListener();
                if (listener != null)
                    listener.navigate(CmsSinglePage.Cms_Page_QuoteChart, intent);

            }

            // Buy always sends 22801 and sell 22802; there is no account-kind switch here.
            private void placeOrder(String code, String price, boolean isBuy) {
                Intent intent = new Intent();
                intent.putExtra("code", code);
                intent.putExtra("price", price);
                intent.putExtra(
                        "action",
                        isBuy ? 22801 : 22802);
                ICmsTradeControl.INavigationListener listener = mHolder
                        .getNavigationListener();
                if (listener != null)
                    listener.navigate(CmsSinglePage.Cms_Page_TradeEx, intent);
            }
        };
    }

    /**
     * Tapping a row opens a confirm dialog; confirming sends a CancleAsk through the holder and
     * shows progress until dealResponse receives a CancleResponse.
     */
    public static ITradeQueryHolderListener getCancleListener() {
        return new TradeQueryHolderDefaultListener() {
            // Built on the first submit and reused; it is not cancelable, so only dealResponse
            // dismisses it.
            private ProgressDialog progressDialog;
            // One ask per listener, created on first use and refilled for each tapped row.
            private CancleAsk cancelAsk;

            @Override
            public void rowTapClick(View v, int row) {
                showCancelConfirm(row);
            }

            private void showCancelConfirm(int row) {
                // A row with a null or empty "委托编号" cell is ignored: no dialog and no request.
                String orderId = getEntrustNo(row);
                if (orderId == null || orderId.length() == 0)
                    return;

                // The shared ask's fields are overwritten on every tap, so a confirmed request
                // carries the row most recently tapped.
                final CancleAsk cancelRequest = getCancelAsk();
                cancelRequest.orderId = orderId;
                cancelRequest.code = getStockCode(row);
                cancelRequest.jysCode = getExchangeCode(row);
                cancelRequest.account = getShareholderCode(row);

                // Each value is a raw table cell; a null cell appears as the text "null" because
                // of string concatenation.
                String msg = "委托编号:\t" + cancelRequest.orderId + "\n"
                        + "证券名称:\t" + getStockName(row) + "\n" + "证券代码:\t"
                        + getStockCode(row) + "\n" + "报价方式:\t"
                        + getPriceMode(row) + "\n" + "委托价格:\t"
                        + getEntrustPrice(row) + "\n" + "委托数量:\t"
                        + getEntrustCount(row);

                // Only the positive button submits; the negative button has no listener and just
                // closes the dialog, leaving the ask filled but unsent.
                new AlertDialog.Builder(mHolder.m_Context)
                        .setTitle("撤单提示")
                        .setMessage(msg)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        submitCancel(cancelRequest);
                                    }
                                }).setNegativeButton("取消", null).show();
            }

            // setID(this) runs once at creation, so every later request from this listener carries
            // the same ID.
            private CancleAsk getCancelAsk() {
                if (cancelAsk == null) {
                    cancelAsk = new CancleAsk();
                    cancelAsk.setID(this);
                }
                return cancelAsk;
            }

            // The request goes to the holder first, then the blocking progress dialog is shown;
            // the dialog is built once and reused for later submits.
            protected void submitCancel(CancleAsk ask) {
                mHolder.getData(ask);
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(mHolder.m_Context);
                    progressDialog.setTitle("委托撤单");
                    progressDialog.setMessage("正在为您提交撤单请求...");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                }
                progressDialog.show();
            }

            @Override
            public void dealResponse(IResponse res) {
                // Responses of any other type are ignored here and are not marked Done.
                if (res instanceof CancleResponse) {
                    progressDialog.dismiss();
                    String message = null;
                    // On failure the server error text is appended to the message; on success the
                    // holder's data-changed listener, if set, is notified. In both cases a result
                    // dialog appears, the table refreshes through doFresh(true) and the response
                    // is marked Done.
                    if (!res.isOk()) {
                        message = "您的申请处理失败,原因是:" + res.getErrMsg();
                    } else {
                        message = "您的撤单请求已提交";
                        if (mHolder.mDataChangedListener != null)
                            mHolder.mDataChangedListener.DataChanged();
                    }
                    new AlertDialog.Builder(mHolder.m_Context).setTitle("撤单结果")
                            .setMessage(message)
                            .setPositiveButton("确定", null).show();
                    mHolder.doFresh(true);
                    res.Done();
                }
            }

            // Each getter reads one labelled cell of the row; shareholder, exchange and stock code
            // fill the ask, while the others only feed the confirm text.
            private String getShareholderCode(int row) {
                return mHolder.m_TableControler.getValue(
                        "股东代码", row);
            }

            private String getExchangeCode(int row) {
                return mHolder.m_TableControler.getValue("交易所代码", row);
            }

            private String getEntrustCount(int row) {
                return mHolder.m_TableControler.getValue("委托数量",
                        row);
            }

            private String getEntrustPrice(int row) {
                return mHolder.m_TableControler.getValue("委托价格",
                        row);
            }

            private String getPriceMode(int row) {
                return mHolder.m_TableControler.getValue("报价方式", row);
            }

            private String getStockCode(int row) {
                return mHolder.m_TableControler.getValue("证券代码", row);
            }

            private String getStockName(int row) {
                return mHolder.m_TableControler.getValue("证券名称", row);
            }

            private String getEntrustNo(int row) {
                return mHolder.m_TableControler.getValue("委托编号", row);
            }
        };
    }

    /**
     * Same tap, confirm, progress and result cycle as the ordinary cancel listener, but the
     * request is a Dkb.TrustAsk of type WithDraw and the response expected is a TrustResponse.
     */
    public static ITradeQueryHolderListener getDkbWithDrawListener() {
        return new TradeQueryHolderDefaultListener() {
            private ProgressDialog progressDialog;
            private Dkb.TrustAsk cancelAsk;

            @Override
            public void rowTapClick(View v, int row) {
                showCancelConfirm(row);
            }

            private void showCancelConfirm(int row) {
                String orderId = getEntrustNo(row);
                if (orderId == null || orderId.length() == 0)
                    return;

                final Dkb.TrustAsk trustAsk = getCancelAsk();
                // Only the order number goes into the ask, as compacId; no code, exchange or
                // account fields are set.
                trustAsk.compacId = orderId;

                String message = "";
                String tab = "\n";
                // The confirm text holds a fixed operation label and the order number; no other
                // cell of the row is shown.
                message += "操作类别:\t" + "母份额(A)撤单" + tab;
                message += "委托编号:\t" + trustAsk.compacId + tab;

                new AlertDialog.Builder(mHolder.m_Context)
                        .setTitle("请确认以下信息")
                        .setMessage(message)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        submitCancel(trustAsk);
                                    }
                                }).setNegativeButton("取消", null).show();
            }

            // type is set to WithDraw once at creation and never changed, so every reuse of the
            // ask keeps it.
            private TrustAsk getCancelAsk() {
                if (cancelAsk == null) {
                    cancelAsk = new TrustAsk();
                    cancelAsk.setID(this);
                    cancelAsk.type = TrustType.WithDraw;
                }
                return cancelAsk;
            }

            protected void submitCancel(TrustAsk ask) {
                mHolder.getData(ask);
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(mHolder.m_Context);
                    progressDialog.setTitle("委托撤单");
                    progressDialog.setMessage("正提交请求...");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                }
                progressDialog.show();
            }

            @Override
            public void dealResponse(IResponse res) {
                // Matches TrustResponse, the type this listener's request produces, and ignores
                // CancleResponse.
                if (res instanceof TrustResponse) {
                    progressDialog.dismiss();
                    String message = null;
                    if (!res.isOk()) {
                        message = "您的申请处理失败,原因是:" + res.getErrMsg();
                    } else {
                        message = "您的撤单请求已提交";
                        if (mHolder.mDataChangedListener != null)
                            mHolder.mDataChangedListener.DataChanged();
                    }
                    new AlertDialog.Builder(mHolder.m_Context).setTitle("撤单结果")
                            .setMessage(message)
                            .setPositiveButton("确定", null).show();
                    mHolder.doFresh(true);
                    res.Done();
                }
            }

            private String getEntrustNo(int row) {
                return mHolder.m_TableControler.getValue("委托编号", row);
            }
        };
    }

    /**
     * Follows the ordinary cancel flow, but the ask is an HKCancleAsk and also carries the order
     * count.
     */
    public static ITradeQueryHolderListener getHKCancleListener() {
        return new TradeQueryHolderDefaultListener() {
            private ProgressDialog progressDialog;
            // Declared as HKCancleAsk but handed out by getCancelAsk as CancleAsk, so the dialog
            // and submit code use the base type while the object sent is still the subclass.
            private HKCancleAsk cancelAsk;

            @Override
            public void rowTapClick(View v, int row) {
                showCancelConfirm(row);
            }

            private void showCancelConfirm(int row) {
                String orderId = getEntrustNo(row);
                if (orderId == null || orderId.length() == 0)
                    return;

                final CancleAsk cancelRequest = getCancelAsk();
                cancelRequest.orderId = orderId;
                cancelRequest.code = getStockCode(row);
                cancelRequest.jysCode = getExchangeCode(row);
                cancelRequest.account = getShareholderCode(row);
                // Unlike the ordinary cancel listener, the count cell is copied into the ask as
                // well.
                cancelRequest.count = getEntrustCount(row);

                // The "买卖标志" line is filled by getPriceMode, which in this listener reads the
                // "买卖标志" column rather than "报价方式".
                String msg = "委托编号:\t" + cancelRequest.orderId + "\n"
                        + "证券名称:\t" + getStockName(row) + "\n" + "证券代码:\t"
                        + getStockCode(row) + "\n" + "买卖标志:\t"
                        + getPriceMode(row) + "\n" + "委托价格:\t"
                        + getEntrustPrice(row) + "\n" + "委托数量:\t"
                        + getEntrustCount(row);

                new AlertDialog.Builder(mHolder.m_Context)
                        .setTitle("撤单提示")
                        .setMessage(msg)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        submitCancel(cancelRequest);
                                    }
                                }).setNegativeButton("取消", null).show();
            }

            private CancleAsk getCancelAsk() {
                if (cancelAsk == null) {
                    cancelAsk = new HKCancleAsk();
                    cancelAsk.setID(this);
                }
                return cancelAsk;
            }

            protected void submitCancel(CancleAsk ask) {
                mHolder.getData(ask);
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(mHolder.m_Context);
                    progressDialog.setTitle("委托撤单");
                    progressDialog.setMessage("正在为您提交撤单请求...");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                }
                progressDialog.show();
            }

            @Override
            public void dealResponse(IResponse res) {
                // Checks for CancleResponse, the same type the ordinary cancel listener matches.
                if (res instanceof CancleResponse) {
                    progressDialog.dismiss();
                    String message = null;
                    if (!res.isOk()) {
                        message = "您的申请处理失败,原因是:" + res.getErrMsg();
                    } else {
                        message = "您的撤单请求已提交";
                        if (mHolder.mDataChangedListener != null)
                            mHolder.mDataChangedListener.DataChanged();
                    }
                    new AlertDialog.Builder(mHolder.m_Context).setTitle("撤单结果")
                            .setMessage(message)
                            .setPositiveButton("确定", null).show();
                    mHolder.doFresh(true);
                    res.Done();
                }
            }

            private String getShareholderCode(int row) {
                return mHolder.m_TableControler.getValue("股东代码", row);
            }

            private String getExchangeCode(int row) {
                return mHolder.m_TableControler.getValue("交易所代码", row);
            }

            private String getEntrustCount(int row) {
                return mHolder.m_TableControler.getValue("委托数量",
                        row);
            }

            private String getEntrustPrice(int row) {
                // Price comes from the "委托价格(港元)" column, not the "委托价格" column the other cancel
                // listeners read.
                return mHolder.m_TableControler.getValue("委托价格(港元)",
                        row);
            }

            private String getPriceMode(int row) {
                return mHolder.m_TableControler.getValue("买卖标志", row);
            }

            private String getStockCode(int row) {
                return mHolder.m_TableControler.getValue("证券代码", row);
            }

            private String getStockName(int row) {
                return mHolder.m_TableControler.getValue("证券名称", row);
            }

            private String getEntrustNo(int row) {
                return mHolder.m_TableControler.getValue("委托编号", row);
            }
        };
    }

    /**
     * Follows the ordinary cancel flow but sets mmbz on the ask and shows only number, name and
     * code in the confirm dialog.
     */
    public static ITradeQueryHolderListener getFundPRCancleListener() {
        return new TradeQueryHolderDefaultListener() {
            private ProgressDialog progressDialog;
            private CancleAsk cancelAsk;

            @Override
            public void rowTapClick(View v, int row) {
                showCancelConfirm(row);
            }

            private void showCancelConfirm(int row) {
                String orderId = getEntrustNo(row);
                if (orderId == null || orderId.length() == 0)
                    return;

                final CancleAsk cancelRequest = getCancelAsk();
                cancelRequest.orderId = orderId;
                cancelRequest.code = getStockCode(row);
                cancelRequest.jysCode = getExchangeCode(row);
                cancelRequest.account = getShareholderCode(row);
                // The constant "45" is written on every tap, so the reused ask always carries it.
                cancelRequest.mmbz = "45";

                // No price, count or quote mode is shown, since this listener has no getters for
                // those columns.
                String msg = "委托编号:\t" + cancelRequest.orderId + "\n"
                        + "证券名称:\t" + getStockName(row) + "\n" + "证券代码:\t"
                        + getStockCode(row);

                new AlertDialog.Builder(mHolder.m_Context)
                        .setTitle("撤单提示")
                        .setMessage(msg)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        submitCancel(cancelRequest);
                                    }
                                }).setNegativeButton("取消", null).show();
            }

            private CancleAsk getCancelAsk() {
                if (cancelAsk == null) {
                    cancelAsk = new CancleAsk();
                    cancelAsk.setID(this);
                }
                return cancelAsk;
            }

            protected void submitCancel(CancleAsk ask) {
                mHolder.getData(ask);
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(mHolder.m_Context);
                    progressDialog.setTitle("委托撤单");
                    progressDialog.setMessage("正在为您提交撤单请求...");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                }
                progressDialog.show();
            }

            @Override
            public void dealResponse(IResponse res) {
                if (res instanceof CancleResponse) {
                    progressDialog.dismiss();
                    String message = null;
                    if (!res.isOk()) {
                        message = "您的申请处理失败,原因是:" + res.getErrMsg();
                    } else {
                        message = "您的撤单请求已提交";
                        if (mHolder.mDataChangedListener != null)
                            mHolder.mDataChangedListener.DataChanged();
                    }
                    new AlertDialog.Builder(mHolder.m_Context).setTitle("撤单结果")
                            .setMessage(message)
                            .setPositiveButton("确定", null).show();
                    mHolder.doFresh(true);
                    res.Done();
                }
            }

            private String getShareholderCode(int row) {
                return mHolder.m_TableControler.getValue(
                        "股东代码", row);
            }

            private String getExchangeCode(int row) {
                return mHolder.m_TableControler.getValue("交易所代码", row);
            }

            private String getStockCode(int row) {
                return mHolder.m_TableControler.getValue("证券代码", row);
            }

            private String getStockName(int row) {
                return mHolder.m_TableControler.getValue("证券名称", row);
            }

            private String getEntrustNo(int row) {
                return mHolder.m_TableControler.getValue("委托编号", row);
            }
        };
    }

    /**
     * Fills the same ask fields as the ordinary cancel listener; only the confirm text differs,
     * adding price, count and direction.
     */
    public static ITradeQueryHolderListener getCreditCancleListener() {
        return new TradeQueryHolderDefaultListener() {
            private ProgressDialog progressDialog;
            private CancleAsk cancelAsk;

            @Override
            public void rowTapClick(View v, int row) {
                showCancelConfirm(row);
            }

            private void showCancelConfirm(int row) {
                String orderId = getEntrustNo(row);
                if (orderId == null || orderId.length() == 0)
                    return;

                final CancleAsk cancelRequest = getCancelAsk();
                cancelRequest.orderId = orderId;
                cancelRequest.code = getStockCode(row);
                cancelRequest.jysCode = getExchangeCode(row);
                cancelRequest.account = getShareholderCode(row);

                // The last line is labelled "买卖方向" but is filled by getPriceMode, which here reads
                // the "买卖标志" column.
                String msg = "委托编号:\t" + cancelRequest.orderId + "\n"
                        + "证券名称:\t" + getStockName(row) + "\n" + "证券代码:\t"
                        + getStockCode(row) + "\n" + "委托价格:\t"
                        + getEntrustPrice(row) + "\n" + "委托数量:\t"
                        + getEntrustCount(row) + "\n" + "买卖方向:\t"
                        + getPriceMode(row);

                new AlertDialog.Builder(mHolder.m_Context)
                        .setTitle("撤单提示")
                        .setMessage(msg)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        submitCancel(cancelRequest);
                                    }
                                }).setNegativeButton("取消", null).show();
            }

            private CancleAsk getCancelAsk() {
                if (cancelAsk == null) {
                    cancelAsk = new CancleAsk();
                    cancelAsk.setID(this);
                }
                return cancelAsk;
            }

            protected void submitCancel(CancleAsk ask) {
                mHolder.getData(ask);
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(mHolder.m_Context);
                    progressDialog.setTitle("委托撤单");
                    progressDialog.setMessage("正在为您提交撤单请求...");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                }
                progressDialog.show();
            }

            @Override
            public void dealResponse(IResponse res) {
                if (res instanceof CancleResponse) {
                    progressDialog.dismiss();
                    String message = null;
                    if (!res.isOk()) {
                        message = "您的申请处理失败,原因是:" + res.getErrMsg();
                    } else {
                        message = "您的撤单请求已提交";
                        if (mHolder.mDataChangedListener != null)
                            mHolder.mDataChangedListener.DataChanged();
                    }
                    new AlertDialog.Builder(mHolder.m_Context).setTitle("撤单结果")
                            .setMessage(message)
                            .setPositiveButton("确定", null).show();
                    mHolder.doFresh(true);
                    res.Done();
                }
            }

            private String getShareholderCode(int row) {
                return mHolder.m_TableControler.getValue(
                        "股东代码", row);
            }

            private String getExchangeCode(int row) {
                return mHolder.m_TableControler.getValue("交易所代码", row);
            }

            private String getEntrustCount(int row) {
                return mHolder.m_TableControler.getValue("委托数量",
                        row);
            }

            private String getEntrustPrice(int row) {
                return mHolder.m_TableControler.getValue("委托价格",
                        row);
            }

            private String getStockCode(int row) {
                return mHolder.m_TableControler.getValue("证券代码", row);
            }

            private String getStockName(int row) {
                return mHolder.m_TableControler.getValue("证券名称", row);
            }

            private String getEntrustNo(int row) {
                return mHolder.m_TableControler.getValue("委托编号", row);
            }

            private String getPriceMode(int row) {
                return mHolder.m_TableControler.getValue("买卖标志", row);
            }
        };
    }

    /**
     * isFund picks the numeric column ids, the dialog wording and the flag passed to the ask
     * constructor.
     */
    public static ITradeQueryHolderListener getFWWithDrawlListener(boolean isFund) {
        return new TradeQueryHolderDefaultListener() {
            private ProgressDialog progressDialog;
            private FWithdrawalAsk withdrawalAsk;
            // Copied from isFund when the listener is created and read by the getters,
            // buildInfoList and getWithdrawalAsk; the ask is built once with the value held at the
            // first submit.
            public boolean fundMode = isFund;

            @Override
            public void rowTapClick(View v, int row) {
                showWithdrawConfirm(row);
            }

            private void showWithdrawConfirm(int row) {
                String orderId = getEntrustNo(row);
                if (orderId == null || orderId.length() == 0)
                    return;

                final FWithdrawalAsk ask = getWithdrawalAsk();
                // The five fields come from numeric column ids that depend on fundMode; see the
                // getters below.
                ask.Id = orderId;
                ask.fund = getFund(row);
                ask.name = getName(row);
                ask.account = getAccount(row);
                ask.company = getCompanyCode(row);

                // The dialog body is the view UtilTools.getView returns for the lines from
                // buildInfoList, not a plain message.
                new AlertDialog.Builder(mHolder.m_Context)
                        .setTitle("撤单提示")
                        .setView(
                                UtilTools.getView(buildInfoList(ask, row),
                                        mHolder.m_Context))
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface arg0,
                                                        int arg1) {
                                        submitWithdrawal(ask);
                                    }
                                }).setNegativeButton("取消", null).show();
            }

            // Lines are the holder's label, the order number and business name, then four fields
            // whose labels switch between fund and product wording. They reuse the ask fields just
            // set, so the dialog shows exactly what will be sent.
            private ArrayList<String> buildInfoList(FWithdrawalAsk ask, int row) {
                ArrayList<String> result = new ArrayList<String>();

                result.add("操作方式:\t\t" + mHolder.getLabel());
                result.add("委托编号:\t\t" + ask.Id);
                result.add("业务名称:\t\t" + getBusinessName(row));
                if (fundMode) {
                    result.add("基金代码:\t\t" + ask.fund);
                    result.add("基金名称:\t\t" + ask.name);
                    result.add("基金账号:\t\t" + ask.account);
                    result.add("基金公司名称:\t\t" + getCompanyName(row));
                } else {
                    result.add("产品代码:\t\t" + ask.fund);
                    result.add("产品名称:\t\t" + ask.name);
                    result.add("理财账号:\t\t" + ask.account);
                    result.add("产品公司名称:\t\t" + getCompanyName(row));
                }
                return result;
            }

            private FWithdrawalAsk getWithdrawalAsk() {
                if (withdrawalAsk == null) {
                    // fundMode is passed to the constructor only here; later requests reuse this
                    // ask.
                    withdrawalAsk = new FWithdrawalAsk(fundMode);
                    withdrawalAsk.setID(this);
                }
                return withdrawalAsk;
            }

            protected void submitWithdrawal(FWithdrawalAsk ask) {
                mHolder.getData(ask);
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(mHolder.m_Context);
                    // The progress title "基金撤单" is used in both fund and product mode.
                    progressDialog.setTitle("基金撤单");
                    progressDialog.setMessage("正在为您提交撤单请求...");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                }
                progressDialog.show();
            }

            @Override
            public void dealResponse(IResponse res) {
                // Only FWithdrawalResponse is handled; other responses are left untouched.
                if (res instanceof FWithdrawalResponse) {
                    progressDialog.dismiss();
                    String message = null;
                    if (!res.isOk()) {
                        message = "您的申请处理失败,原因是:" + res.getErrMsg();
                    } else {
                        message = "您的撤单请求已提交";
                        if (mHolder.mDataChangedListener != null)
                            mHolder.mDataChangedListener.DataChanged();
                    }
                    new AlertDialog.Builder(mHolder.m_Context).setTitle("撤单结果")
                            .setMessage(message)
                            .setPositiveButton("确定", null).show();
                    mHolder.doFresh(true);
                    res.Done();
                }
            }

            // In fund mode the getters read account 417, name 403, fund 402, company name 401 and
            // company code 426; in product mode account comes from 390, company name from 394 and
            // company code from 393.
            private String getAccount(int row) {
                return mHolder.m_TableControler.getValueById(fundMode ? 417
                                : 390, row);
            }

            private String getName(int row) {
                return mHolder.m_TableControler.getValueById(fundMode ? 403
                                : 392, row);
            }

            private String getFund(int row) {
                // In product mode getFund reads the product code column, 391, and getName reads
                // the product name column, 392.
                return mHolder.m_TableControler.getValueById(fundMode ? 402
                                : 391, row);
            }

            // Column 146 in both modes; a null or empty value makes the tap do nothing.
            private String getEntrustNo(int row) {
                return mHolder.m_TableControler.getValueById(146, row);
            }

            private String getCompanyName(int row) {
                return mHolder.m_TableControler.getValueById(fundMode ? 401
                                : 394, row);
            }

            private String getCompanyCode(int row) {
                return mHolder.m_TableControler.getValueById(fundMode ? 426
                        : 393, row);
            }

            // Column 306 in both modes; it appears only in the confirm dialog and is not put in
            // the ask.
            private String getBusinessName(int row) {
                return mHolder.m_TableControler.getValueById(306, row);
            }
        };
    }

    /**
     * Only colours rows by the parsed "浮动盈亏" cell; every gesture keeps the default empty
     * behaviour.
     */
    public static ITradeQueryHolderListener getFWShareListener() {
        return new TradeQueryHolderDefaultListener() {
            @Override
            public float getRowColorDef(int row) {
                return CmsBaseTools.parseFloat(getValue(mHolder,
                        "浮动盈亏", row));
            }
        };
    }

    /**
     * A tap queries whether the row's product is already signed; a signed product shows the
     * returned text, an unsigned one opens the trade page with a signing action.
     */
    public static ITradeQueryHolderListener getWContractSignListener(
            final boolean isContract) {
        return new TradeQueryHolderDefaultListener() {

            private ProgressDialog progressDialog;
            // Chooses the ask constructor argument (0 when true, 1 when false), whether info and
            // URL extras are added, and the action code sent.
            private boolean contractMode = isContract;

            @Override
            public void rowTapClick(View v, int row) {
                // The superclass method is empty, so this call has no effect.
                super.rowTapClick(v, row);
                // A new ask is made per tap, unlike the cancel listeners, so each request carries
                // its own code, name and row.
                WProductSignInfoAsk ask = new WProductSignInfoAsk(
                        contractMode ? 0 : 1);
                ask.code = getCode(row);
                ask.name = getName(row);
                // The row index is stored as the ID; dealResponse casts res.GetID() back to
                // Integer and reads the info and URL cells from that index.
                ask.setID(row);
                mHolder.getData(ask);
                // Progress is shown after the request is handed to the holder and closed in
                // dealResponse.
                showProgress();
            }

            private String getCode(int row) {
                return getValue(mHolder, 391, row);
            }

            private String getName(int row) {
                return getValue(mHolder, 392, row);
            }

            private String getInfo(int row) {
                return getValue(mHolder, 254, row);
            }

            private String getContractUrl(int row) {
                return getValue(mHolder, 251, row);
            }

            private String getRiskUrl(int row) {
                return getValue(mHolder, 253, row);
            }

            @Override
            public void dealResponse(IResponse res) {
                if (res instanceof WProductSignInfoResponse) {
                    // Closed before any branch, so it goes away on both success and failure;
                    // dismissProgress tolerates a dialog that was never built.
                    dismissProgress();
                    if (res.isOk()) {
                        // A signed product only shows returnInfo; no navigation happens.
                        if (((WProductSignInfoResponse) res).isSigned) {
                            new AlertDialog.Builder(mHolder.m_Context)
                                    .setTitle("信息提示")
                                    .setMessage(
                                            ((WProductSignInfoResponse) res).returnInfo)
                                    .setPositiveButton("确定", null).show();
                        } else {
                            ICmsTradeControl.INavigationListener listener = mHolder
                                    .getNavigationListener();
                            // With no navigation listener, an unsigned product shows nothing once
                            // progress closes.
                            if (listener != null) {
                                Intent intent = new Intent();
                                // Code and name come from the ask attached to the response, not
                                // from the table again.
                                intent.putExtra("code", ((WProductSignInfoAsk) res.getAsk()).code);
                                intent.putExtra("name", ((WProductSignInfoAsk) res.getAsk()).name);
                                if (contractMode) {
                                    // Info and the two URLs are read from the table at response
                                    // time using the stored row index, under the keys "info",
                                    // "contractUrl" and "rickUrl".
                                    intent.putExtra(
                                            "info",
                                            getInfo((Integer) res
                                                    .GetID()));
                                    intent.putExtra(
                                            "contractUrl",
                                            getContractUrl((Integer) res
                                                    .GetID()));
                                    intent.putExtra("rickUrl",
                                            getRiskUrl((Integer) res
                                                    .GetID()));
                                    intent.putExtra("action",
                                            12564);
                                    listener.navigate(
                                            CmsSinglePage.Cms_Page_TradeEx,
                                            intent);
                                } else {
                                    // Outside contract mode only code, name and the action code
                                    // are sent.
                                    intent.putExtra("action",
                                            12565);
                                    listener.navigate(
                                            CmsSinglePage.Cms_Page_TradeEx,
                                            intent);
                                }
                            }
                        }
                    } else {
                        // The error text from the response is appended to the failure message.
                        new AlertDialog.Builder(mHolder.m_Context)
                                .setTitle("信息提示")
                                .setMessage("查询信息失败，原因是:" + res.getErrMsg())
                                .setPositiveButton("确定", null).show();
                    }
                }
            }

            private void showProgress() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(mHolder.m_Context);
                    // The title is the holder's label, so it differs between contract and
                    // non-contract tables.
                    progressDialog.setTitle(mHolder.getLabel());
                    progressDialog.setMessage("正在查询信息...");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                }
                progressDialog.show();
            }

            private void dismissProgress() {
                // Guards the case where a response arrives before any tap has built the dialog.
                if (progressDialog != null)
                    progressDialog.dismiss();
            }
        };
    }

    /**
     * Looks a cell up by column label in the holder's table controller; most listeners use this
     * form.
     */
    protected static String getValue(CmsQueryHolder holder, String name, int row) {
        return holder.m_TableControler.getValue(name, row);
    }

    /**
     * Looks a cell up by numeric column id; used where columns are identified by number rather
     * than label.
     */
    protected static String getValue(CmsQueryHolder holder, int colId, int row) {
        return holder.m_TableControler.getValueById(colId, row);
    }
}
