/*
 * Shows the intraday (minute line) quote screen for one stock: a chart, a header of open, high,
 * low and previous close figures, a ten-row bid/ask price ladder that can switch to a trade-detail
 * list, a flippable page of stock news, and a popup list of "mine" items with a detail view.
 * setStockInfo must run before loadData, because every ask is built from the m_code and market it
 * stores. Requests go out through the inherited getData, and every reply comes back through
 * getRequestSuccess, which branches on the response and ask classes. The shared fields priceData,
 * quoteStock and preClose are written by the minute-line reply and read by the dialogs, the
 * trade-detail list and the extra pages. Popups and their views are built lazily on first use.
 */
package com.elrotro.view.quote;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elrotro.R;
import com.elrotro.base.CmsGgtManager;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.FreshAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.info.Ask.MineAsk;
import com.elrotro.oper.info.Ask.MineDetailAsk;
import com.elrotro.oper.info.Ask.StockInfoAsk;
import com.elrotro.oper.info.Ask.StockInfoDetailAsk;
import com.elrotro.oper.info.Response.DetailResponse;
import com.elrotro.oper.info.Response.InfoListsResponse;
import com.elrotro.oper.info.mode.InfoDetail;
import com.elrotro.oper.quote.Ask;
import com.elrotro.oper.quote.Ask.DealDetailAsk;
import com.elrotro.oper.quote.Ask.MinLineAsk;
import com.elrotro.oper.quote.Response.DealDetailResponse;
import com.elrotro.oper.quote.Response.MinLineResponse;
import com.elrotro.oper.quote.mode.DealDetailPoint;
import com.elrotro.oper.quote.mode.MinPoint;
import com.elrotro.oper.quote.mode.PriceData;
import com.elrotro.oper.quote.mode.Stock;
import com.elrotro.oper.quote.mode.StockInfo;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.protocol.IQuoteBaseView;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tools.CmsDipSize;
import com.elrotro.view.CmsListViewAdapter;
import com.elrotro.view.CmsMinuteChartView;
import com.elrotro.view.CmsQuoteDetailListAdapter;
import com.elrotro.view.custom.CmsCheckedTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends CmsQuoteAsyTask, whose getData and cancel calls this class uses and whose
 * getRequestSuccess callback it overrides. It is its own click and item-click listener, so both
 * callbacks dispatch on the view id.
 */
public class CmsQouteMinChartView extends CmsQuoteAsyTask implements
		OnClickListener, OnItemClickListener {

	// stockInfos：个股资讯列表、mineInfos：信息地雷列表，
	private ArrayList<InfoDetail> stockInfos = null, mineInfos = null;
	
	// 控件
	ListView singleStockList;
	private LayoutInflater inflater;

	/**
	 * Screen offsets for the mine popup. They are computed once in initMinePopup from the mine
	 * button's screen position and reused by every later showAtLocation.
	 */
	int popupX, popupY;
	// pageState：当前页面状态,0：个股资讯页未显示，1：个股资讯页显示，
	private int pageState = 0;
	// mineInitCount、mineDetailInitCount：初始化信息地雷列表与详情次数 singleInfoInitCount：个股资讯弹窗初始化次数
	int mineInitCount, mineDetailInitCount, singleInfoInitCount;

	private ViewFlipper chartFlipper;

	private CmsMinuteChartView minuteChart;

	/**
	 * Header text views, refilled on each successful minute-line reply.
	 */
	public ViewHolder viewHolder;

	// 信息地雷列表弹窗
	PopupWindow minePopup;
	TextView emptyView;
	View rootView;
	ImageView mineButton, infoButton;
	// 弹窗的取消按钮：个股资讯、信息地雷
	ImageView singleCancelButton, listCancelButton;

	ViewGroup mineContainer;
	// 返回到全部信息地雷列表
	ImageView mineReturnButton;
	ListView mineList;
	View mineDetailView;
	TextView mineTitle, mineDate, mineContent;
	/**
	 * The mine item whose detail was last requested from the mine list.
	 */
	InfoDetail selectedMineInfo;

	// 个股资讯弹窗
	PopupWindow singlePopup;

	TextView singleTitle, singleDate, singleContent;

	// 个股资讯页列表
	private CmsListViewAdapter infoAdapter;
	// 信息地雷页列表
	private CmsListViewAdapter mineAdapter;

	/**
	 * The constructor's context, used for inflating layouts, loading animations, building dialogs
	 * and opening pages.
	 */
	private Context context3;
	private Animation leftInAnim, leftOutAnim, rightInAnim, rightOutAnim,
			singleInfoEnterAnim, singleInfoExitAnim;

	public CmsMinuteChartView getCmsMinuteChartView() {
		return minuteChart;
	}

	/**
	 * 分时的view
	 */
	public CmsQouteMinChartView(Context context, IQuoteBaseView callback) {
		super(context, "分时");
		context3 = context;
		inflater = (LayoutInflater) context3
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.callback = callback;

		// initViews runs in the constructor, so rootView and every widget exist before
		// setStockInfo, checkState or getView touch them.
		initViews();
	}

	/**
	 * Equivalent to returning rootView. initViews inflates it in the constructor, so it is set
	 * from then on.
	 */
	public View getView() {
		if (rootView != null)
			return rootView;
		return null;
	}

	private StockInfo stockInfo;
	CmsCheckedTextView fiveQuoteTxt;
	public String m_code;
	public short market;

	/**
	 * A null si keeps the code and market from the previous call, but the title bar and nav
	 * buttons are still rebuilt. The refresh button cancels pending requests, reloads the minute
	 * line and mine list, and reloads the news list only while that page is flipped in.
	 */
	public void setStockInfo(StockInfo si, int id) {
		if (si != null) {
			stockInfo = si;
			m_code = si.code;
			market = si.getMarket();
		}

		setTitleBar(si, "返回", id);

		navState.leftMidBtnState.btnClick = new CmsNavBtnStates.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelAll();
				loadData();
				if (isStockInfoPageShow())
					loadStockInfo();

			}
		};

		// Style 1 is what isIndexStock treats as an index, and for it the news button is hidden.
		if (si != null && si.getStyle() == 1) {
			infoButton.setVisibility(View.GONE);
		} else
			infoButton.setVisibility(View.VISIBLE);

		callback.setNavBar(navState);

		// Resizes the right-hand ladder column to match the new stock's style.
		checkState();
	}

	/**
	 * 是否为个股资讯页显示
	 */
	protected boolean isStockInfoPageShow() {
		// pageState becomes 1 on the news button click and 0 on the back image click.
		return pageState == 1;
	}

	/**
	 * 数据初始化
	 */
	private void initViews() {
		// Loaded once here and shared by both popups, whose views swap in and out with these slide
		// animations.
		leftInAnim = AnimationUtils.loadAnimation(context3, R.anim.left_in);
		leftOutAnim = AnimationUtils.loadAnimation(context3, R.anim.left_out);
		rightInAnim = AnimationUtils.loadAnimation(context3, R.anim.right_in);
		rightOutAnim = AnimationUtils
				.loadAnimation(context3, R.anim.right_out);
		singleInfoEnterAnim = AnimationUtils.loadAnimation(context3,
				R.anim.singleinfo_enter);
		singleInfoExitAnim = AnimationUtils.loadAnimation(context3,
				R.anim.singleinfo_exit);
		rootView = inflater.inflate(R.layout.minute_chart, null);

		viewHolder = new ViewHolder();
		viewHolder.openText = (TextView) rootView.findViewById(R.id.min_jk);
		viewHolder.highText = (TextView) rootView.findViewById(R.id.min_zg);
		viewHolder.preCloseText = (TextView) rootView.findViewById(R.id.min_zs);
		viewHolder.lowText = (TextView) rootView.findViewById(R.id.min_zd_1);
		viewHolder.insideText = (TextView) rootView.findViewById(R.id.min_np);
		viewHolder.outsideText = (TextView) rootView.findViewById(R.id.min_wp);
		viewHolder.currentText = (TextView) rootView
				.findViewById(R.id.mintxtzxj);
		// Size 29 matches the adjustFontSize(29f) later passed to adaptText when the price is
		// refreshed.
		viewHolder.currentText.setTextSize(29);
		viewHolder.currentText.getPaint().setFakeBoldText(true);
		viewHolder.changeText = (TextView) rootView.findViewById(R.id.mintxtfd);

		viewHolder.currentText.setFocusable(true);
		viewHolder.currentText.setClickable(true);
		// Tapping the current price opens a trade at that price (see the mintxtzxj case in
		// onClick).
		viewHolder.currentText.setOnClickListener(this);

		// 个股资讯列表
		emptyView = (TextView) rootView.findViewById(R.id.sinStockempty);
		singleStockList = (ListView) rootView
				.findViewById(R.id.listSingleStock);
		singleStockList.setOnItemClickListener(this);

		infoAdapter = new CmsListViewAdapter(context3);
		// stockInfos is still null at this point; the adapter gets a real list on the first
		// StockInfoAsk reply.
		infoAdapter.setinfos(stockInfos);
		singleStockList.setAdapter(infoAdapter);

		minuteChart = (CmsMinuteChartView) rootView
				.findViewById(R.id.cmsMinuteChart);
		chartFlipper = (ViewFlipper) rootView.findViewById(R.id.flipChart);

		mineButton = (ImageView) rootView.findViewById(R.id.imgMine);
		// Stays hidden until a MineAsk reply reports at least one entry.
		mineButton.setVisibility(View.INVISIBLE);
		mineButton.setOnClickListener(this);
		infoButton = (ImageView) rootView.findViewById(R.id.minImageInfo);
		infoButton.setOnClickListener(this);
		
		//返回
		ImageView img=(ImageView)rootView.findViewById(R.id.imgSingleStock);
		img.setOnClickListener(this);

		// 五档报价：
		fiveQuoteTxt = (CmsCheckedTextView) rootView
				.findViewById(R.id.minfiveqoutetxt);
		fiveQuoteTxt.setOnClickListener(this);

		// 成交明细
		exchangeTxt = (CmsCheckedTextView) rootView
				.findViewById(R.id.minexchangetxt);
		exchangeTxt.setOnClickListener(this);
		// The list starts in five-level ladder mode.
		setIsExChange(false);

		// Ten placeholder rows, one per ladder label with "-" for price and volume, so the list
		// has its final shape before the first quote arrives.
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < 10; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("left", priceLabels[i]);
			map.put("mid", "-");
			map.put("right", "-");
			list.add(map);
		}
		priceAdapter = new CmsQuoteDetailListAdapter(context3, list, CmsQuoteDetailListAdapter.TYPE_FIVE);
		// Starts with no rows; it is filled from DealDetailResponse and only shown after the
		// trade-detail tab is clicked.
		dealAdapter = new CmsQuoteDetailListAdapter(context3, null, CmsQuoteDetailListAdapter.TYPE_DETAIL_MIN);
		exchangeList = (ListView) rootView
				.findViewById(R.id.minquoteExchangelist);
		exchangeList.setScrollbarFadingEnabled(true);
		exchangeList.setOnItemClickListener(this);
		exchangeList.setAdapter(priceAdapter);
		// Sized after layout, because the list has no height yet while the constructor runs.
		adjustExchangeListHeight();

		rootView.findViewById(R.id.min_price).setOnClickListener(this);
	}

	/**
	 * Posts itself to the list's message queue. It keeps re-posting until the list has a measured
	 * height, then gives each of the ten rows an equal share and scrolls so the adapter's content
	 * is centred vertically.
	 */
	private void adjustExchangeListHeight() {
		exchangeList.post(new Runnable() {

			@Override
			@SuppressLint("NewApi")
			public void run() {
				// Ten rows have nine dividers between them. For example, a 500px list with 1px
				// dividers leaves 491px, and 491 / 10 gives 49px rows.
				int height = exchangeList.getHeight()
						- exchangeList.getDividerHeight() * 9;
				// 列表尚未完成布局时，稍后重试
				if (height <= 0) {
					adjustExchangeListHeight();
				} else {
					priceAdapter.setItemHeight(height / 10);
					int itemHeight = priceAdapter.getItemHeight();
					// d is half the overflow of the adapter's total height. If TotalHeight
					// returned 620 with height 491, d = 64, which scrolls to row 64 / 49 = 1 with
					// offset -(64 % 49) = -15.
					int d = (priceAdapter.TotalHeight() - height) / 2;
					if (d > 0)
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
							exchangeList.smoothScrollToPositionFromTop(d
									/ itemHeight, -d % itemHeight);
						else
							exchangeList.setSelectionFromTop(d / itemHeight,
									-d % itemHeight);
				}
			}
		});
	}

	/**
	 * For an index the right column gets width 0, which hides the ladder and trade detail.
	 * Otherwise it is fixed at 100dip.
	 */
	public void checkState() {
		View right = rootView.findViewById(R.id.minright);
		ViewGroup.LayoutParams params = right.getLayoutParams();
		if (isIndexStock())
			params.width = 0;
		else
			params.width = CmsDipSize.dip2px(100);
		right.setLayoutParams(params);
	}

	// 是否指数
	private boolean isIndexStock() {
		return stockInfo != null && stockInfo.getStyle() == 1;
	}

	/**
	 * 设置是否成交明细状态
	 */
	private void setIsExChange(boolean isExChange) {
		// onItemClick reads isExChange to ignore ladder taps while the trade-detail list is shown.
		this.isExChange = isExChange;
		fiveQuoteTxt.setIsChecked(!isExChange);
		exchangeTxt.setIsChecked(isExChange);
	}

	/**
	 * 加载分时数据与信息地雷
	 */
	public void loadData() {
		// Both the minute-line ask and the trade-detail ask are wrapped in FreshAsk before
		// sending, while the news and mine asks are sent unwrapped.
		MinLineAsk minLineAsk = new Ask.MinLineAsk();
		minLineAsk.stock = new Stock();
		minLineAsk.stock.code = m_code;
		minLineAsk.stock.setMarket(market);

		getData(new FreshAsk(minLineAsk));
		Log.v("xxxx", "加载分时数据..." + m_code);
		// 加载信息地雷
		requestMineInfo("2");
	}

	/**
	 * 股票的数据获取线程停止.
	 */
	public void stopTask() {
		Log.v("xxxx", "stopTask() is execute ");
        // Cancels through the inherited cancelRequest; each reply handler below only fires for
        // requests that were not cancelled.
        cancelRequest();
	}

	/**
	 * 个股资讯更新
	 */
	public void loadStockInfo() {
		Log.v("xxxx", "加载个股资讯..");
		getData(new StockInfoAsk(m_code));

	}

	/**
	 * 请求信息地雷列表
	 */
	private void requestMineInfo(String type) {
		// With no stock set yet, nothing is requested and the mine button keeps its current
		// visibility.
		if (stockInfo != null) {
			MineAsk ask = new MineAsk(stockInfo, type);
			Log.v("xxxx", "加载信息地雷..");
			getData(ask);
		}
	}

	/**
	 * True while the trade-detail list, not the price ladder, is the exchangeList adapter.
	 */
	boolean isExChange;
	CmsCheckedTextView exchangeTxt;
	ListView exchangeList;
	/**
	 * These two adapters are swapped in and out as exchangeList's adapter by the two tab clicks in
	 * onClick.
	 */
	private CmsQuoteDetailListAdapter priceAdapter, dealAdapter;
	/**
	 * Rows 0 to 4 are the five sell levels and rows 5 to 9 the five buy levels. onItemClick relies
	 * on this split through pos <= 4.
	 */
	private String[] priceLabels = { "卖5", "卖4", "卖3", "卖2", "卖1", "买1", "买2",
			"买3", "买4", "买5" };
	/**
	 * Previous close from the latest minute-line reply, 0 before the first one. It doubles as a
	 * first-reply flag for resizing the ladder.
	 */
	private float preClose = 0;
	private StockInfo quoteStock;
	private PriceData priceData;

	/**
	 * News and mine lists both arrive as InfoListsResponse and are told apart by the ask that
	 * produced them. Detail text is routed the same way, to the mine detail view or to the news
	 * popup.
	 */
	@Override
	public void getRequestSuccess(IResponse res) {
		if (res instanceof InfoListsResponse)
		{
			if (res.isOk()) {
				if (res.ask instanceof StockInfoAsk) {
					InfoListsResponse pp = (InfoListsResponse) res;
					Log.v("xxxx", "个股资讯.." + pp.infos.size());

					stockInfos = pp.infos;
					// An empty news list shows emptyView instead of rows.
					if (stockInfos.size() == 0)
						emptyView.setVisibility(View.VISIBLE);
					else
						emptyView.setVisibility(View.INVISIBLE);
					infoAdapter.setinfos(stockInfos);
					infoAdapter.notifyDataSetChanged();
				} else if (res.ask instanceof MineAsk) {
					InfoListsResponse pp = (InfoListsResponse) res;
					int size = pp.size;
					ArrayList<InfoDetail> infos = pp.infos;
					// When the reply carries columns, the first column's items and count replace
					// the top-level ones.
					if (pp.columns != null && pp.columns.size() > 0) {
						infos = pp.columns.get(0).infos;
						size = pp.columns.get(0).size;
					}
					// A positive count alone reveals the button, so it can appear even when no
					// item list came back.
					if (size > 0) {
						mineButton.setVisibility(View.VISIBLE);
					}
					if (infos != null && infos.size() > 0) {
						mineButton.setVisibility(View.VISIBLE);
						Log.v("xxxx", "信息地雷.." + infos.size());
						mineInfos = infos;

						// 标题前加序号
						for (int i = 0; i < mineInfos.size(); i++) {
							mineInfos.get(i).title = (i + 1) + "."
									+ mineInfos.get(i).title;
						}
						// The popup and its adapter may be built here, before the button is first
						// tapped, so imgMine checks mineAdapter before building again.
						if (mineAdapter == null) {
							initMinePopup();
						}
						mineAdapter.setinfos(mineInfos);
						mineAdapter.notifyDataSetChanged();
					}
				}
			}
		} else if (res instanceof DetailResponse) {
			if (res.ask instanceof MineDetailAsk) {
				if (!res.isOk()) {
					Log.v("xxxx", res.getErrMsg());
				} else {
					DetailResponse resp = (DetailResponse) res;
					Log.v("xxxx", "信息地雷 content..");
					// Scrolling is restored here because the item click cleared the movement
					// method while the content was loading.
					mineContent.setMovementMethod(ScrollingMovementMethod
							.getInstance());
					mineContent.setText(resp.info.content);

				}
			} else if (!res.isOk()) {
				Log.v("xxxx", res.getErrMsg());
			} else {
				DetailResponse resp = (DetailResponse) res;
				Log.v("xxxx", "个股资讯 content..");
				singleContent.setMovementMethod(ScrollingMovementMethod
						.getInstance());
				singleContent.setText(resp.info.content);
			}
		} else if (res instanceof MinLineResponse) {
			if (res.isOk()) {
				Log.v("xxxx", "分时数据  data update ...");
				MinLineResponse minLineResp = (MinLineResponse) res;
				this.priceData = minLineResp.price;
				MinPoint[] minPoint = minLineResp.points;
				// 取均价的最大值和最小值
				quoteStock = minLineResp.stock;
				// Scans the average-price line for its range. For averages 10.1, 10.3 and 10.2
				// this gives max 10.3 and min 10.1. An empty array skips setAvgPrice.
				if (minPoint.length > 0) {
					float fmax = minPoint[0].avgPri;
					float fmin = minPoint[0].avgPri;
					for (int i = 1; i < minPoint.length; i++) {
						if (minPoint[i].avgPri > fmax)
							fmax = minPoint[i].avgPri;
						if (minPoint[i].avgPri < fmin)
							fmin = minPoint[i].avgPri;
					}
					minuteChart.setAvgPrice(fmax, fmin);
				}
				// The chart also receives whether CmsGgtManager lists this stock.
				minuteChart.setStockInfo(quoteStock, CmsGgtManager
						.getInstance().isInList(quoteStock));
				minuteChart.setPriceData(priceData);
				minuteChart.setMinPoints(minPoint);
				// 开盘，最高，昨收，最低
				viewHolder.openText.setText(UtilTools.ConvertToStr(
						priceData.nOpen, quoteStock.decNum));
				viewHolder.highText.setText(UtilTools.ConvertToStr(
						priceData.nHigh, quoteStock.decNum));
				viewHolder.preCloseText.setText(UtilTools.ConvertToStr(
						priceData.nPre, quoteStock.decNum));
				viewHolder.lowText.setText(UtilTools.ConvertToStr(
						priceData.nLow, quoteStock.decNum));
				// 内盘和外盘
				viewHolder.insideText.setText(UtilTools
						.ParseQuantityFormat(priceData.lInSide));
				viewHolder.outsideText.setText(UtilTools
						.ParseQuantityFormat(priceData.lOutSide));
				// 现价，涨跌
				UtilTools.adaptText(viewHolder.currentText, UtilTools
						.ConvertToStr(priceData.nCur, quoteStock.decNum), 100,
						UtilTools.adjustFontSize(29f));
				// A rise with the percentage from the previous close. For nPre 10.00 and nCur
				// 10.50, rise is 0.50, shown as "0.50 5.00%" when decNum is 2. A current price of
				// 0 shows as no change rather than a drop equal to the whole previous close.
				float rise = priceData.nCur - priceData.nPre;
				if (priceData.nCur == 0)
					rise = 0;
				String riseStr = UtilTools.ConvertToStr(rise, quoteStock.decNum)
						+ " "
						+ UtilTools.ConvertToStr(
								100 * rise / priceData.nPre, 2) + "%";
				viewHolder.changeText.setText(riseStr);
				if (rise == 0) {
					viewHolder.currentText.setTextColor(Color.WHITE);
					viewHolder.changeText.setTextColor(Color.WHITE);
				} else {
					// Up is red, down is green, unchanged is white. The same scheme colours open,
					// high and low against the previous close.
					int riseColor = rise > 0 ? Color.RED : Color.GREEN;
					viewHolder.currentText.setTextColor(riseColor);
					viewHolder.changeText.setTextColor(riseColor);
				}

				// 开盘 最高 最低颜色控制
				if (priceData.nOpen == priceData.nPre)// 与昨日持平 白色
					viewHolder.openText.setTextColor(Color.WHITE);
				else
					viewHolder.openText
							.setTextColor(priceData.nOpen > priceData.nPre ? Color.RED
									: Color.GREEN);

				if (priceData.nHigh == priceData.nPre)// 与昨日持平 白色
					viewHolder.highText.setTextColor(Color.WHITE);
				else
					viewHolder.highText
							.setTextColor(priceData.nHigh > priceData.nPre ? Color.RED
									: Color.GREEN);

				if (priceData.nLow == priceData.nPre)// 与昨日持平 白色
					viewHolder.lowText.setTextColor(Color.WHITE);
				else
					viewHolder.lowText
							.setTextColor(priceData.nLow > priceData.nPre ? Color.RED
									: Color.GREEN);

				viewHolder.outsideText.setTextColor(Color.RED);
				viewHolder.insideText.setTextColor(Color.GREEN);

				// 买卖五档报价
				long[] num = new long[] { priceData.lBidVol5,
						priceData.lBidVol4, priceData.lBidVol3,
						priceData.lBidVol2, priceData.lBidVol1,
						priceData.lAskVol1, priceData.lAskVol2,
						priceData.lAskVol3, priceData.lAskVol4,
						priceData.lAskVol5 };

				float[] price = new float[] { priceData.nBidPri5,
						priceData.nBidPri4, priceData.nBidPri3,
						priceData.nBidPri2, priceData.nBid, priceData.nAsk,
						priceData.nAskPri2, priceData.nAskPri3,
						priceData.nAskPri4, priceData.nAskPri5 };
				ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
				for (int i = 0; i < 10; i++) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("left", priceLabels[i]);
					map.put("mid", UtilTools.ConvertToStr(price[i],
							quoteStock.decNum));
					map.put("right", UtilTools.ParseQuantityFormat(num[i]));
					list.add(map);
				}
				// Only the first reply (preClose still 0 or less) re-runs the row-height fit,
				// since the list layout does not change after that.
				if (preClose <= 0)
					adjustExchangeListHeight();
				preClose = priceData.nPre;
				priceAdapter.setListData(list, preClose);
				// Redraws once after all chart setters have run.
				minuteChart.invalidate();
			}
		} else if (res instanceof DealDetailResponse) {
			if (res.isOk()) {
				Log.v("xxxx", "DealDetailResponse is successful");
				DealDetailResponse resp = (DealDetailResponse) res;
				DealDetailPoint[] dealPoint = resp.points;
				StockInfo stockInfo = resp.stock;
				ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
				Map<String, String> map;
				// Walks the points from last to first, so the list shows them in reverse of the
				// reply's order.
				for (int i = dealPoint.length - 1; i >= 0; i--) {
					map = new HashMap<String, String>();
					map.put("left",
							UtilTools.parseIntFormat(dealPoint[i].nDate));
					map.put("mid", UtilTools.ConvertToStr(dealPoint[i].nPri,
							stockInfo.decNum));
					map.put("right",
							UtilTools.ParseQuantityFormat(dealPoint[i].lVol));
					// sWind is passed to the adapter as its raw value under "bs".
					map.put("bs", String.valueOf(dealPoint[i].sWind));
					list.add(map);
				}
				// Uses the previous close from the latest minute-line reply, which is 0 if none
				// has arrived yet.
				dealAdapter.setListData(list, preClose);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// Three lists share this listener: the price ladder, the news list, and the mine list
		// inside the popup.
		switch (parent.getId()) {
		case R.id.minquoteExchangelist:
			if (!isExChange) {
				v.setSelected(true);
				Map<String, String> map = (Map<String, String>) priceAdapter
						.getItem(pos);
				// Rows 0 to 4 are sell levels, so tapping one opens a buy at that row's price
				// text. Buy-level rows pass false.
				openTrade(stockInfo, map.get("mid"), pos <= 4);
			}

			break;
		// 个股资讯列表
		case R.id.listSingleStock:
			v.setSelected(true);
			// The counter only acts as a build-once flag; the popup is created on the first news
			// tap.
			if (singleInfoInitCount == 0) {
				initSingleInfoPopup();
				singleInfoInitCount++;
			}
			InfoDetail gdiaoStock = stockInfos.get(pos);
			singleTitle.setText(gdiaoStock.title);
			singleDate.setText(gdiaoStock.time);
			// Content is cleared until the StockInfoDetailAsk reply fills it in getRequestSuccess.
			singleContent.setText("");
			singleContent.setMovementMethod(null);

			// 更新资讯详细内容
			getData(new StockInfoDetailAsk(m_code, gdiaoStock));
			// Anchored on the chart flipper with NO_GRAVITY, so 10 and 130 act as fixed window
			// coordinates.
			singlePopup.showAtLocation(
					(View) rootView.findViewById(R.id.flipChart), Gravity.NO_GRAVITY, 10, 130);

			break;
		case R.id.listMine:
			v.setSelected(true);
			if (mineDetailInitCount == 0) {
				initMineDetailView();
				mineDetailInitCount++;
			}
			// mineInfos is assigned only by a MineAsk reply with entries, which is also what fills
			// this list.
			selectedMineInfo = mineInfos.get(pos);
			mineTitle.setText(selectedMineInfo.title);
			mineDate.setText(selectedMineInfo.time);
			mineContent.setText("");
			mineContent.setMovementMethod(null);

			// 更新资讯详细内容
			if (stockInfo != null) {
				getData(new MineDetailAsk(stockInfo, selectedMineInfo));
			}

			// The list slides out left and the detail slides in from the right. The container
			// holds one child at a time, so the list is removed before the detail is added.
			mineList.clearAnimation();
			mineList.startAnimation(leftOutAnim);
			mineDetailView.clearAnimation();
			mineDetailView.startAnimation(rightInAnim);
			mineContainer.removeAllViews();
			mineContainer.addView(mineDetailView);
			mineReturnButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void initSingleInfoPopup() {
		View view = inflater.inflate(R.layout.min_txtpopwin, null);
		singleTitle = (TextView) view.findViewById(R.id.singinfoTitle);
		singleDate = (TextView) view.findViewById(R.id.singinfoDate);
		singleContent = (TextView) view.findViewById(R.id.singTxtContent);
		// 设置滚动条
		singleContent
				.setMovementMethod(ScrollingMovementMethod.getInstance());

		// Almost full width and two thirds of the screen height. On a 1080x1920 screen that is
		// 1060 x 1280.
		singlePopup = new PopupWindow(view, UtilTools.screenWidth - 20, 2
				* UtilTools.screenHeight / 3);

		singlePopup.setFocusable(true);

		singlePopup.setBackgroundDrawable(new ColorDrawable(0));
		singlePopup.setAnimationStyle(R.style.Animations_PopSingleInfo);

		singleCancelButton = (ImageView) view
				.findViewById(R.id.singleinfocancel);
		singleCancelButton.setOnClickListener(this);
	}

	/**
	 * The detail layout reuses the news popup's view ids, so the same lookups find title, date and
	 * content.
	 */
	private void initMineDetailView() {
		mineDetailView = inflater.inflate(R.layout.min_mine_detail, null);
		mineTitle = (TextView) mineDetailView.findViewById(R.id.singinfoTitle);
		mineDate = (TextView) mineDetailView.findViewById(R.id.singinfoDate);
		mineContent = (TextView) mineDetailView.findViewById(R.id.singTxtContent);
		// 设置滚动条
		mineContent
				.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	/**
	 * 初始化信息地雷弹窗.
	 */
	private void initMinePopup() {
		View view = inflater.inflate(R.layout.min_listpopwin, null);
		listCancelButton = (ImageView) view.findViewById(R.id.singlecancel);
		listCancelButton.setOnClickListener(this);

		mineContainer = (ViewGroup) view.findViewById(R.id.minetracks);
		mineReturnButton = (ImageView) view.findViewById(R.id.imgminereturn);
		mineReturnButton.setOnClickListener(this);
		mineList = (ListView) view.findViewById(R.id.listMine);
		mineList.setOnItemClickListener(this);
		mineAdapter = new CmsListViewAdapter(context3, 1);
		// Fixed adapter width of 480.
		mineAdapter.setWidth(480);
		mineList.setAdapter(mineAdapter);
		view.startAnimation(leftInAnim);

		int[] location = new int[2];
		mineButton.getLocationOnScreen(location);
		// The popup sits just left of and below the button's middle. For a button at x = 40,
		// popupX is 15.
		popupX = location[0] - 25;
		popupY = location[1] + mineButton.getHeight() / 2 + 10;
		// Sizes are symmetric: the popup leaves popupX on each side and popupY above and below.
		// With popupX 15 the width is screenWidth - 30.
		minePopup = new PopupWindow(view, UtilTools.screenWidth - popupX * 2,
				UtilTools.screenHeight - popupY * 2);
		minePopup.setBackgroundDrawable(new ColorDrawable(0));
		minePopup.setFocusable(true);
		minePopup.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.min_price:
			showPriceDetailDialog();
			break;
		case R.id.minfiveqoutetxt:
			// Switching back to the ladder cancels any pending trade-detail request, drops the
			// footer, restores the price adapter and refits the row heights.
			cancelDealDetailRequest();
			setIsExChange(false);
			// getFootView always returns the same instance, so this removes exactly the footer
			// added in the trade-detail case.
			exchangeList.removeFooterView(getFootView());
			exchangeList.setAdapter(priceAdapter);
			priceAdapter.notifyDataSetChanged();
			adjustExchangeListHeight();
			break;
		case R.id.minexchangetxt:
			// The footer is added before the adapter is set, only if it is not there yet; a single
			// footer instance is reused.
			requestDealDetail();
			setIsExChange(true);
			if (exchangeList.getFooterViewsCount() == 0)
				exchangeList.addFooterView(getFootView());
			exchangeList.setAdapter(dealAdapter);
			dealAdapter.notifyDataSetChanged();
			break;
		// Reverses the item-click swap: the detail slides out right, the list slides back in, and
		// the return button is hidden.
		case R.id.imgminereturn:
			mineDetailView.clearAnimation();
			mineDetailView.startAnimation(rightOutAnim);
			mineContainer.removeAllViews();
			mineList.clearAnimation();
			mineList.startAnimation(leftInAnim);
			mineContainer.addView(mineList);
			mineReturnButton.setVisibility(View.INVISIBLE);
			break;
		// 取消信息地雷弹窗
		case R.id.singlecancel:
			minePopup.dismiss();
			break;
		// 取消个股资讯弹窗
		case R.id.singleinfocancel:
			singlePopup.dismiss();
			break;
		case R.id.mintxtzxj:
			// Style 1, an index, cannot be traded from the price. stockInfo must already have been
			// set by setStockInfo.
			if (stockInfo.getStyle() != 1)
				openTrade(stockInfo, (String) viewHolder.currentText.getText(),
						true);
			break;
		case R.id.minImageInfo:
			// Marks the news page as showing so the refresh button reloads it too, then fetches
			// news and flips the chart out.
			pageState = 1;
			loadStockInfo();
			singleStockList.setAdapter(infoAdapter);
			chartFlipper.showNext();
			break;
		case R.id.imgMine:
			// Asks for the list with type "3", unlike loadData's "2". The first tap builds the
			// popup unless a reply already did. Later taps reset the container to the list view in
			// case a detail was left open.
			requestMineInfo("3");

			if (mineInitCount == 0) {
				if (mineAdapter == null)
					initMinePopup();
				mineInitCount++;
			} else {
				mineReturnButton.setVisibility(View.INVISIBLE);
				mineContainer.removeAllViews();
				mineList.clearAnimation();
				mineList.setAdapter(mineAdapter);
				mineContainer.addView(mineList);
			}

			minePopup.showAtLocation((View) rootView.findViewById(R.id.imgMine),
					Gravity.NO_GRAVITY, popupX, popupY);
			break;
		case R.id.imgSingleStock:
			pageState=0;
			chartFlipper.showPrevious();
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels and forgets the request so only one trade-detail request is ever pending.
	 */
	private void cancelDealDetailRequest() {
		if (dealDetailRequest != null) {
			dealDetailRequest.cancel();
			dealDetailRequest = null;
		}
	}

	private FreshAsk dealDetailRequest;
	private View footView;

	/**
	 * Inflated once and cached, so add and remove always act on the same footer. Its "more" text
	 * opens the full trade-detail page.
	 */
	private View getFootView() {
		if (footView == null) {
			footView = LayoutInflater.from(context3).inflate(
					R.layout.listview_footview_more, null);
			footView.findViewById(R.id.textView1).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showMoreDealDetail();
						}
					});
		}
		return footView;
	}

	/**
	 * Does nothing before the first minute-line reply. preClose is passed along with the stock's
	 * identity.
	 */
	protected void showMoreDealDetail() {
		if (quoteStock != null) {
			Intent intent = new Intent();
			intent.putExtra("code", quoteStock.code);
			intent.putExtra("name", quoteStock.name);
			intent.putExtra("market", quoteStock.getMarket());
			intent.putExtra("pre", preClose);
			CmsWndFactory.createPage(context3, intent,
					CmsPageManager.CmsSinglePage.Cms_Page_Quote_DealDetail);
		}
	}

	private class ViewHolder {
		TextView openText, highText, preCloseText, lowText, insideText,
				outsideText, currentText, changeText;
	}

	/**
	 * Each tap builds a fresh detail view, so the dialog reflects the latest quote.
	 */
	private void showPriceDetailDialog() {
		new AlertDialog.Builder(context3).setView(getPriceDetailView()).setTitle("报价详情")
				.setPositiveButton("确定", null).show();
	}

	private View getPriceDetailView() {
		View view = LayoutInflater.from(context3).inflate(
				R.layout.price_detail, null, true);
		// Before any minute-line reply the view keeps its layout defaults.
		if (priceData != null && quoteStock != null) {
			((TextView) view.findViewById(R.id.min_jk)).setText(UtilTools
					.ConvertToStr(priceData.nOpen, quoteStock.decNum));
			((TextView) view.findViewById(R.id.min_zg)).setText(UtilTools
					.ConvertToStr(priceData.nHigh, quoteStock.decNum));
			((TextView) view.findViewById(R.id.min_zs)).setText(UtilTools
					.ConvertToStr(priceData.nPre, quoteStock.decNum));
			((TextView) view.findViewById(R.id.min_zd_1)).setText(UtilTools
					.ConvertToStr(priceData.nLow, quoteStock.decNum));
			((TextView) view.findViewById(R.id.min_np)).setText(UtilTools
					.ParseQuantityFormat(priceData.lInSide));
			((TextView) view.findViewById(R.id.min_wp)).setText(UtilTools
					.ParseQuantityFormat(priceData.lOutSide));

			((TextView) view.findViewById(R.id.min_xj)).setText(UtilTools
					.ConvertToStr(priceData.nCur, quoteStock.decNum));
			((TextView) view.findViewById(R.id.min_lb)).setText(UtilTools
					.ConvertToStr(priceData.nVolRate, 2));
			((TextView) view.findViewById(R.id.min_je)).setText(UtilTools
					.ParseQuantityFormat(priceData.lSum));
			((TextView) view.findViewById(R.id.min_hsl)).setText(UtilTools
					.ConvertToStr(priceData.nSwap, 2));
			((TextView) view.findViewById(R.id.min_syl)).setText(UtilTools
					.ConvertToStr(priceData.nExePrice, 2));
			((TextView) view.findViewById(R.id.min_wb)).setText(UtilTools
					.ConvertToStr(priceData.nWeibi, 2));
			((TextView) view.findViewById(R.id.min_zl)).setText(UtilTools
					.ParseQuantityFormat(priceData.lVol));
			// Same rise rule as the header: a current price of 0 counts as no change.
			float rise = priceData.nCur - priceData.nPre;
			if (priceData.nCur == 0)
				rise = 0;
			((TextView) view.findViewById(R.id.min_zd)).setText(UtilTools
					.ConvertToStr(rise, quoteStock.decNum));
			((TextView) view.findViewById(R.id.min_zf))
					.setText(UtilTools
							.ConvertToStr(100 * rise / priceData.nPre, 2) + "%");

			int riseColor = getChangeColor(rise);
			((TextView) view.findViewById(R.id.min_xj))
					.setTextColor(riseColor);
			((TextView) view.findViewById(R.id.min_zd))
					.setTextColor(riseColor);
			((TextView) view.findViewById(R.id.min_zf))
					.setTextColor(riseColor);

			((TextView) view.findViewById(R.id.min_jk))
					.setTextColor(getChangeColor(priceData.nOpen
							- priceData.nPre));
			((TextView) view.findViewById(R.id.min_zg))
					.setTextColor(getChangeColor(priceData.nHigh
							- priceData.nPre));
			((TextView) view.findViewById(R.id.min_zd_1))
					.setTextColor(getChangeColor(priceData.nLow
							- priceData.nPre));

			((TextView) view.findViewById(R.id.min_wp)).setTextColor(Color.RED);
			((TextView) view.findViewById(R.id.min_np))
					.setTextColor(Color.GREEN);
		}
		return view;
	}

	/**
	 * Returns white for 0, red for positive and green for negative; e.g. high minus previous close
	 * = 0.2 gives red.
	 */
	private int getChangeColor(float a) {
		return a == 0 ? Color.WHITE : a > 0 ? Color.RED : Color.GREEN;
	}

	/**
	 * Cancels the previous request first, then asks for 12 trade records of the current code and
	 * market.
	 */
	private void requestDealDetail() {
		cancelDealDetailRequest();
		DealDetailAsk dealAsk = new Ask.DealDetailAsk();
		dealAsk.stock = new Stock();
		dealAsk.stock.code = m_code;
		dealAsk.stock.setMarket(market);
		dealAsk.count = 12;
		dealDetailRequest = new FreshAsk(dealAsk);
		getData(dealDetailRequest);
		Log.v("xxxx", "加载 成交明细数据... ");
	}

	/**
	 * Markets 8 and 24 are the ones flagged as isHK. When UtilTools.IsGGT is false, such stocks
	 * only get a notice dialog. Otherwise the quick trade page opens with the code, the price text
	 * and the buy flag.
	 */
	private void openTrade(Stock stock, String price, boolean b) {
		if (!UtilTools.IsGGT
				&& (stock.getMarket() == 8 || stock.getMarket() == 24)) {
			new AlertDialog.Builder(context3).setTitle("提示")
					.setMessage(UtilTools.IsGGT
							? "当前版本暂不支持港股通闪电交易"
							: "当前版本暂不支持港股交易").setNegativeButton("确定", null)
					.show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("code", stock.code);
			intent.putExtra("price", price);
			intent.putExtra("isBuy", b);
			intent.putExtra("isHK", stock.getMarket() == 8
					|| stock.getMarket() == 24);
			CmsWndFactory.createPageWithoutMenu(context3, intent, CmsPageManager.CmsSinglePage.Cms_Page_TruseQuickEx,"da");
		}
	}
}
