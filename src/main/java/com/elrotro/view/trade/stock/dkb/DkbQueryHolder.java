/*
 * Shows DKB query tables in three modes on top of the history-query base holder: current pre-deal
 * entries, history profit and withdrawable orders. The mode comes from the launching intent's
 * "queryTpye" extra. It is applied to the view once ajustMode has built it, and it picks the table
 * header, the tip text and which ask loadData sends. In history mode five tabs pick the date
 * range: the first four set a preset span ending now and reload when active, and the last reveals
 * manual date pickers. The getAskNum, getAskStartIndex and checkRes overrides let the base paging
 * logic read DkbQueryAsk fields and accept its replies.
 */
package com.elrotro.view.trade.stock.dkb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.system.tools.CmsDipSize;
import com.elrotro.view.CmsCheckedTextView;
import com.elrotro.view.custom.CmsGridListView;
import com.elrotro.view.table.TableControler;
import com.elrotro.view.trade.OperConfirmHelp;
import com.elrotro.view.trade.stock.table.CmsHisQueryHolder;
import com.elrotro.view.trade.stock.table.TradeQueryHolderListener;

import java.util.ArrayList;
import java.util.Calendar;

public class DkbQueryHolder extends CmsHisQueryHolder implements
        android.view.View.OnClickListener, OperConfirmHelp.IOperHelpListener {
    /**
     * Ordinals match the integer intent extra: 0 Current, 1 History, 2 WithDraw.
     */
    public enum DkbQueryType {
        Current, History, WithDraw;
    }

    private DkbQueryType queryType = DkbQueryType.Current;
    private View filterLayout;
    private ArrayList<CmsCheckedTextView> tabViews;
    private CmsCheckedTextView selectedTab;
    private int dayOptions[];
    private View dateView, historyTipLayout;
    private TextView tipText;

    public DkbQueryHolder(Context context) {
        super(context);
    }

    @Override
    protected void ajustMode() {
        // Runs the setup once, while no table controller exists yet; super.ajustMode is relied on
        // to create m_TableControler, which is used a few lines below.
        if (m_TableControler == null) {
            super.ajustMode();
            filterLayout = m_HisView.findViewById(R.id.linearLayout1);
            historyTipLayout = m_HisView.findViewById(R.id.linearLayout2);
            dateView = m_HisView.findViewById(R.id.date_view);
            tipText = (TextView) m_HisView.findViewById(R.id.textView_tip);
            tabViews = new ArrayList<CmsCheckedTextView>(5);
            tabViews.add((CmsCheckedTextView) m_HisView
                    .findViewById(R.id.dkb_tab_1));
            tabViews.add((CmsCheckedTextView) m_HisView
                    .findViewById(R.id.dkb_tab_2));
            tabViews.add((CmsCheckedTextView) m_HisView
                    .findViewById(R.id.dkb_tab_3));
            tabViews.add((CmsCheckedTextView) m_HisView
                    .findViewById(R.id.dkb_tab_4));
            tabViews.add((CmsCheckedTextView) m_HisView
                    .findViewById(R.id.dkb_tab_5));
            for (CmsCheckedTextView t : tabViews) {
                t.setOnClickListener(this);
            }
            // 天数，对应前四个标签；最后一个标签为自定义日期
            dayOptions = new int[] { 7, 15, 30, 60 };
            // The table view is treated as a CmsGridListView to set the selection background and
            // the pull text colour.
            CmsGridListView view = (CmsGridListView) m_TableControler.getView();
            view.setClickDrawable(R.drawable.item_select_bg);
            view.setPullTextColor(Color.BLACK);
            // Runs again here because setDkbQueryType may have been called before m_HisView existed,
            // when applyQueryType would have done nothing.
            applyQueryType();
        }
    }

    @Override
    protected TableControler createTableController() {
        TableControler table = new TableControler(m_Context) {
            @Override
            public int headHeight() {
                return CmsDipSize.dip2px(32.0F);
            }

            @Override
            public Drawable backgroundColorForHeadView() {
                return DkbQueryHolder.this.m_Context.getResources().getDrawable(
                        R.drawable.table_cell_head);
            }

            @Override
            public Drawable backgroundColorForRow(int sequence) {
                // Both parities return item_bg, so every row gets the same background.
                return sequence % 2 == 1 ? DkbQueryHolder.this.m_Context.getResources()
                        .getDrawable(R.drawable.item_bg) : DkbQueryHolder.this.m_Context
                        .getResources().getDrawable(R.drawable.item_bg);
            }
        };
        table.setTextColor(this.m_Context.getResources().getColor(
                android.R.color.black));
        return table;
    }

    @Override
    public int getColor(int col, int row) {
        return Color.BLACK;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // A missing extra gives 0 and any out-of-range value falls back to Current, e.g. 1 picks
        // History and 5 picks Current.
        int type = intent.getIntExtra("queryTpye", 0);
        String title = intent.getStringExtra("title");
        DkbQueryType[] values = DkbQueryType.values();
        setDkbQueryType(values[type >= 0 && type < values.length ? type : 0]);
        setLabel(title);
    }

    private void setDkbQueryType(DkbQueryType queryTpye) {
        this.queryType = queryTpye;
        applyQueryType();
    }

    private void applyQueryType() {
        if (m_HisView != null) {
            // History shows the settlement tip, selects the 7-day tab and sets a four-column head;
            // it then falls into the non-WithDraw branch, which keeps the tip visible.
            if (this.queryType == DkbQueryType.History) {
                historyTipLayout.setVisibility(View.VISIBLE);
                tipText.setText("温馨提示：\n通常情况下，T日变动情况须在T+3日才可查询，具体时间以清算时间为准。");
                // Selecting the first tab also sets the date range and reloads if the holder is
                // active.
                selectDateTab(0);
                setDefaultHead(new String[]{
                		"查询日期",
                		"看涨B份额成交数量",
                		"看涨C份额成交数量",
                		"当日份额总盈亏"});
            } else {
                historyTipLayout.setVisibility(View.GONE);
                tipText.setText("温馨提示：\n预成交份额仅为撮合数据，非最终清算数据，收益情况以清算为准。");
            }
            // WithDraw hides the tip, uses a fourteen-column head and installs the withdraw row
            // listener; Current only sets its four-column head.
            if (queryType == DkbQueryType.WithDraw) {
                tipText.setVisibility(View.GONE);
                setDefaultHead(new String[] { "委托编号", "业务名称", "产品公司代码",
                        "产品公司名称", "理财账户", "产品代码", "产品名称", "交易金额", "委托份额",
                        "委托日期", "委托时间", "状态说明", "委托方式", "备注" });
                setHolderListener(TradeQueryHolderListener.getDkbWithDrawListener());
            } else {
                tipText.setVisibility(View.VISIBLE);
                if (this.queryType == DkbQueryType.Current) {
                    setDefaultHead(new String[] { "份额类型", "委托时间", "委托数量",
                            "预成交份额" });
                }
            }
        }
    }

    /**
     * Selects a date tab. The last tab reveals manual date pickers; the
     * others set a preset range and reload when active.
     */
    private void selectDateTab(int index) {
        // Unchecks the previous tab so only one stays checked.
        if (selectedTab != null) {
            selectedTab.setIsChecked(false);
        }
        selectedTab = tabViews.get(index);
        selectedTab.setIsChecked(true);
        // With five tabs, index 4 shows the pickers and does not reload; indexes 0 to 3 map onto
        // the four dayOptions entries.
        if (index == tabViews.size() - 1) {
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
            setDateRange(dayOptions[index]);
            if (mIsActived) {
                doFresh();
            }
        }
    }

    /**
     * E.g. 30 sets the start to 30 days before now and the end to now, and writes both into the
     * date buttons.
     */
    private void setDateRange(int offsetDay) {
        m_EndDate = Calendar.getInstance();
        m_StartDate = Calendar.getInstance();
        m_StartDate.add(Calendar.DAY_OF_YEAR, -offsetDay);
        m_ButtonStart.setText((dateToString(m_StartDate)));
        m_ButtonEnd.setText((dateToString(m_EndDate)));
    }

    @Override
    protected View inflaterView() {
        return LayoutInflater.from(m_Context).inflate(R.layout.dkb_query, null,
                true);
    }

    @Override
    public void logOut() {
        super.logOut();
    }

    @Override
    public ArrayList<String> getShowList(Ask.ITradeAsk ask) {
        // This holder supplies no confirmation lines.
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.dkb_tab_1:
        case R.id.dkb_tab_2:
        case R.id.dkb_tab_3:
        case R.id.dkb_tab_4:
        case R.id.dkb_tab_5:
            onTabClick(view);
            break;
        }
    }

    private void onTabClick(View view) {
        // The position in tabViews is the dayOptions index; a view not in the list gives -1 and is
        // ignored.
        int index = tabViews.indexOf(view);
        if (index >= 0) {
            selectDateTab(index);
        }
    }

    @Override
    protected void loadData() {
        Ask.Dkb.DkbQueryAsk ask = createAsk();
        // Copies the base holder's paging fields into the ask so the request targets the page
        // being loaded.
        ask.indexStr = mIndexStr;
        ask.startIndex = m_TryIndex;
        getData(ask);
        startProcress();
    }

    private Ask.Dkb.DkbQueryAsk createAsk() {
        Ask.Dkb.DkbQueryAsk ask;
        switch (queryType) {
        case WithDraw:
            ask = new Ask.Dkb.DkbQueryAsk(
                    Ask.Dkb.DkbQueryAsk.QueryType.WQSpecWithDraw);
            break;
        case History:
            // Only History uses DkbHisQueryAsk, which carries the start and end dates set by the
            // tabs or pickers.
            Ask.Dkb.DkbHisQueryAsk ask2 = new Ask.Dkb.DkbHisQueryAsk(
                    Ask.Dkb.DkbQueryAsk.QueryType.WQSpecHisProfix);
            ask=ask2;
            ask2.startDate = m_StartDate;
            ask2.endDate = m_EndDate;
            break;
        // Covers Current, which queries the pre-deal entries.
        default:
            ask = new Ask.Dkb.DkbQueryAsk(
                    Ask.Dkb.DkbQueryAsk.QueryType.WQSpecPreDeal);
            break;
        }
        return ask;
    }

    @Override
    protected int getAskNum(IAsk tradeAsk) {
        // For DKB asks, paging reads num and startIndex from the ask itself; other asks use the
        // base logic.
        return tradeAsk instanceof Ask.Dkb.DkbQueryAsk ? ((Ask.Dkb.DkbQueryAsk) tradeAsk).num
                : super.getAskNum(tradeAsk);
    }

    @Override
    protected int getAskStartIndex(IAsk tradeAsk) {
        return tradeAsk instanceof Ask.Dkb.DkbQueryAsk ? ((Ask.Dkb.DkbQueryAsk) tradeAsk).startIndex
                : super.getAskStartIndex(tradeAsk);
    }

    @Override
    protected boolean checkRes(IResponse res) {
        // Also accepts any reply whose ask is a DkbQueryAsk, including the history subclass.
        return super.checkRes(res)
                || (res != null && res.getAsk() instanceof Ask.Dkb.DkbQueryAsk);
    }

}
