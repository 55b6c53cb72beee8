/*
 * Shows a list of stock quotes as a grid with header sorting. Each row has a fixed name/code cell
 * on the left, a band of numeric quote columns in the middle, and a change-percentage cell on the
 * right. init sizes the columns from the screen width, and generateHead builds the header cells
 * and passes them to createCmsGridViewHead. setData stores the quote array and asks for a reload,
 * and the grid callbacks then count, build and fill rows from sourceData. A header click resets
 * the other headers and calls the sort callback. A tap opens the chart page, and a long press
 * opens a menu for editing the own-stock list, quick trading or charts.
 */
package com.elrotro.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotro.ElroTroApp;
import com.elrotro.R;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.CmsSkinManager;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.quote.mode;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.protocol.IEditIstockMenuCallback;
import com.elrotro.protocol.IGridViewHeadSortCallback;
import com.elrotro.system.tools.CmsDipSize;
import com.elrotro.view.custom.CmsGridListView;
import com.elrotro.view.custom.ICmsGridListView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CmsIStockListView extends CmsGridListView implements
ICmsGridListView {

	/**
	 * Holds the two text views of an inflated left cell; createLeftView stores it as the view tag,
	 * and assignedLeftView reads it back instead of searching the view again.
	 */
	public static class QuoteListLeftHolder {
		public TextView nameTv;
		public TextView codeTv;
	}

	/**
	 * Static, so every instance shares the width that the last init call computed; the value is in
	 * dip and is converted with dip2px wherever it is applied.
	 */
	static int columnWidth = 80;

	/**
	 * Right padding in dip for the middle cells, set so their right-aligned text sits near the
	 * centre of the column; init never lets it go below 0.
	 */
	static int cellPaddingRight = 0;

	static final int colorBlack = Color.argb(0xff, 0, 0, 0);

	static final int colorDarkGray = Color.argb(0xff, 50, 50, 50);

	static final int colorGray = Color.argb(0xff, 0x50, 0x50, 0x50);

	protected int m_CurrIndex = 0;

	public float density;

	protected int headerHeight = 40;

	protected int headerLeftWidth = 70;

	/**
	 * One saved sort state per header label, indexed like headString; getHeadState falls back to
	 * None when an entry is missing.
	 */
	private CmsListHeaderItem.HeadState[] headStates;

	/**
	 * Header labels in column order; index i matches case i in assignedRowChildViewsValue and
	 * header index i in headerViews, so these three must change together.
	 */
	public String[] headString = { "名称", "现价", "涨跌", "涨速", "买入价", "卖出价",
			"昨收", "今开", "最高", "最低", "总量", "金额", "市盈率", "换手率", "量比", "现量", "内盘",
			"外盘", "委比", "振幅", "涨幅" };

	/**
	 * Quote rows currently shown; null means no data, and then rowsNumber and
	 * assignedRowChildViewsValue produce blank placeholder rows.
	 */
	protected mode.StockPrice[] sourceData;

	/**
	 * Menu labels for the long-press dialog; longPress overwrites element 0 each time with the add
	 * or delete label, so the array is shared between dialogs.
	 */
	final String[] menuItems = { "", "买入", "卖出", "分时", "K线" };

	/**
	 * Column count used by every row and header loop; it must equal headString.length (21), or the
	 * header and cell lookups go out of step.
	 */
	public int COLS = 21;

	private List<View> headerViews;

	protected Context m_context;

	private IGridViewHeadSortCallback headSortCallback;

	private IEditIstockMenuCallback editStockCallback;

	private ElroTroApp app;
	
	/**
	 * Code and market of each row in sourceData order, rebuilt by setData; it is passed as the
	 * "stocklist" extra so the chart page gets the whole list.
	 */
	public List<mode.StockSerializable> stockInfoList = new ArrayList<mode.StockSerializable>();
	
	/**
	 * Created once by getHeadOnClickListener and shared by every sortable header cell.
	 */
	private View.OnClickListener headClickListener;
	
	public CmsIStockListView(Context context) {
		super(context);
		m_context = context;
		init();
	}

	public CmsIStockListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_context = context;
		init();
	}

	public CmsIStockListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		m_context = context;
		init();
	}

	private boolean headSortAble = true;

	/**
	 * Keeps the array itself rather than a copy, rebuilds stockInfoList from it, then reloads. A
	 * null source leaves stockInfoList empty and, through rowsNumber, shows 5 blank rows.
	 */
	public void setData(mode.StockPrice[] source) {
		sourceData = source;
		stockInfoList.clear();
		
		if (source != null) {
			for (int i = 0; i < source.length; i++) {
				mode.StockSerializable s = new mode.StockSerializable();
				s.code = source[i].stock.code;
				s.market = source[i].stock.getMarket();
				stockInfoList.add(s);
			}
		}
		
		reloadData();
	}

	/**
	 * Unlike setData, this leaves stockInfoList as it was, so taps made before the next setData
	 * still pass the old list.
	 */
	public void clearData() {
		sourceData = null;
		reloadData();
	}

	/**
	 * Must run before generateHead and row creation, because those read density, headStates and
	 * the static column sizes set here.
	 */
	public void init() {
		density = m_context.getResources().getDisplayMetrics().density;
		headStates = new CmsListHeaderItem.HeadState[headString.length];
		app =(ElroTroApp) m_context.getApplicationContext();
		
		// Works in dip throughout: the screen width is converted to dip so it can be combined with
		// the fixed dip widths of the left cell (70), the right cell (65) and the margins (20).
		int styleWidthDip = CmsDipSize.px2dip(density, UtilTools.screenWidth);

		TextView tempView = new TextView(m_context);
		tempView.setTextSize(15);
		// A column has to fit the widest expected value, a large amount with its unit suffix,
		// measured at the 15sp text size the cells use.
		float delta_px = tempView.getPaint()
				.measureText("9999.99亿");
		float delta = CmsDipSize.px2dip(density, delta_px);
		final int squeeze = 5;
		final int marginTotal = 20;
		final int rightWidth = 65;
		final int availableWidth = (styleWidthDip - headerLeftWidth - rightWidth - marginTotal);
		// Fits as many columns as possible, each at least the measured width plus 5 dip, then
		// divides all the space among them. Example: on a 360 dip screen the space is 360-70-65-20
		// = 205; if the measured text were 60 dip, cols = 205/65 = 3, columnWidth = 205/3 = 68 and
		// cellPaddingRight = (68-60)/2 = 4.
		int cols = (int) (availableWidth / (delta + squeeze));
		columnWidth = (styleWidthDip - headerLeftWidth - rightWidth
				- marginTotal)
				/ cols;
		cellPaddingRight = (int) ((columnWidth - delta) / 2);
		cellPaddingRight = cellPaddingRight < 0 ? 0 : cellPaddingRight;
		
		setPullTextColor(CmsSkinManager.getInstance().getColorId("text_color"));
	}

	/**
	 * Copies the states only when the array length matches the header count; otherwise it ignores
	 * the call and keeps the previous states. Call it before generateHead, which reads them
	 * through getHeadState.
	 */
	public void setHeadState(CmsListHeaderItem.HeadState[] headstates){
		if (headstates.length == headString.length) {
			for(int i = 0;i < headstates.length;i++){
				headStates[i] = headstates[i];
			}
		}
	}
	
	/**
	 * Applies a changed flag to headers that already exist; headers built later do not take it
	 * from this field.
	 */
	public void setIsHeadSortAble(boolean isSortable) {
		if (headSortAble != isSortable) {
			headSortAble = isSortable;
			if (headerViews != null) {
				for(View v : headerViews){
					if (v instanceof CmsListHeaderItem) {
						CmsListHeaderItem header = (CmsListHeaderItem) v;
						header.setIsSortAble(headSortAble);
					}
				}
			}
		}
	}

	/**
	 * Builds COLS header views in column order. Index 0 is a plain TextView, so it cannot be
	 * clicked or sorted. The last index is a fixed 65 dip header item, matching the right cell of
	 * each row. The rest are columnWidth wide with the same right padding as their cells, so
	 * headers line up with the values below them.
	 */
	public void generateHead(CmsIStockListView _this) {
		List<View> headerViews = new ArrayList<View>();
		for (int i = 0; i < COLS; i++) {
			LinearLayout.LayoutParams selectedLayoutWidth_1 = new LinearLayout.LayoutParams(
					CmsDipSize.dip2px(density, columnWidth),
					CmsDipSize.dip2px(density, headerHeight));
			if (i == 0) {
				LinearLayout.LayoutParams selectedLayout = new LinearLayout.LayoutParams(
						CmsDipSize.dip2px(density, headerLeftWidth),
						CmsDipSize.dip2px(density, headerHeight));

				selectedLayout.leftMargin = CmsDipSize.dip2px(density, 5);
				TextView rowFirstTextView_ = new TextView(m_context);
				rowFirstTextView_.setLayoutParams(selectedLayout);
				rowFirstTextView_.setText(headString[i]);
				rowFirstTextView_.setGravity(Gravity.LEFT
						| Gravity.CENTER_VERTICAL);
				rowFirstTextView_.setTextColor(getFontColor());
				rowFirstTextView_.setTextSize(15);
				headerViews.add(rowFirstTextView_);
			} // end of i == 0
			else if (i == COLS - 1) {
				LinearLayout.LayoutParams selectedLayout_ = new LinearLayout.LayoutParams(
						CmsDipSize.dip2px(density, 65),
						CmsDipSize.dip2px(density, headerHeight));
				selectedLayout_.rightMargin = CmsDipSize.dip2px(density, 7);
				CmsListHeaderItem rowFirstTextView_ = new CmsListHeaderItem(m_context);
				rowFirstTextView_.setText(headString[i]);
				rowFirstTextView_.setIndex(i);
				rowFirstTextView_.setItemState(getHeadState(i));
				rowFirstTextView_.setLayoutParams(selectedLayout_);
				rowFirstTextView_.setGravity(Gravity.CENTER);
				rowFirstTextView_.setTextColor(getFontColor());
				rowFirstTextView_.setTextSize(15);
				rowFirstTextView_.setOnClickListener(getHeadOnClickListener());
				headerViews.add(rowFirstTextView_);
			} // end of i == COLS_ - 1
			else {// 此处也对标题栏做点击事件
				CmsListHeaderItem rowHeadTextView_ = new CmsListHeaderItem(m_context);
				rowHeadTextView_.setText(headString[i]);
				rowHeadTextView_.setIndex(i);
				rowHeadTextView_.setItemState(getHeadState(i));
				rowHeadTextView_.setTextColor(getFontColor());
				rowHeadTextView_.setTextSize(15);
				selectedLayoutWidth_1.width = CmsDipSize.dip2px(density,
						columnWidth);
				rowHeadTextView_.setLayoutParams(selectedLayoutWidth_1);
				rowHeadTextView_.setPadding(0, 0,
						CmsDipSize.dip2px(density, cellPaddingRight), 0);
				rowHeadTextView_.setOnClickListener(getHeadOnClickListener());
				headerViews.add(rowHeadTextView_);
			}
		}
		// Stored before the views go to the grid, because the click listener and
		// sortListByHeaderClick look up header indexes in this list.
		this.headerViews = headerViews;
		_this.setClickDrawable(CmsSkinManager.getInstance(m_context).getDrawableId("table_selection_bg"));
		_this.createCmsGridViewHead(this, headerViews);
	}

	/**
	 * Sorts nothing itself: a sortable header updates its own state through onPress, the other
	 * headers are reset, and the callback receives the clicked item for the actual reordering.
	 */
	private View.OnClickListener getHeadOnClickListener() {
		
		if (headClickListener == null) 
			headClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CmsListHeaderItem itemSelf = (CmsListHeaderItem) v;
					if (itemSelf.IsSortAble()) {
						itemSelf.onPress();
						// The index in headerViews is the column index, which is also the index
						// into headString and the data cases.
						sortListByHeaderClick(headerViews.indexOf(itemSelf));

						if (headSortCallback != null) {
							headSortCallback.headerClickSrot(itemSelf);
						}
					}
				}
			};
		return headClickListener;
	}

	@Override
	public boolean hasLeftView() {
		return true;
	}

	@Override
	public boolean hasRighView() {
		return true;
	}

	@Override
	public int headHeight() {
		return CmsDipSize.dip2px(density, headerHeight);
	}

	@Override
	public int rowHeight() {
		return CmsDipSize.dip2px(density, 45);
	}

	@Override
	public Drawable backgroundColorForHeadView() {
		return m_context.getResources().getDrawable(
				CmsSkinManager.getInstance(m_context).getDrawableId("table_cell_head"));
	}

	@Override
	public Drawable backgroundColorForRow(int row) {
		// Even rows use the white cell drawable and odd rows the pink one, giving striped rows.
		return row % 2 == 0 ? m_context.getResources().getDrawable(
				CmsSkinManager.getInstance(m_context).getDrawableId("table_cell_white")) :
					m_context.getResources().getDrawable(
				CmsSkinManager.getInstance(m_context).getDrawableId("table_cell_pink"));
	}

	@Override
	public int rowsNumber() {
		// With no data the grid still shows 5 rows, which assignedRowChildViewsValue fills with
		// empty text.
		return sourceData != null ? sourceData.length : 5;// 无数据时的默认行数
	}

	@Override
	public List<View> createGridListRowByRow(int position) {
		final List<View> rowTextViews = new ArrayList<View>();
		for (int i = 0; i < COLS; i++) {
			LinearLayout.LayoutParams selectedLayoutWidth_1 = new LinearLayout.LayoutParams(
					CmsDipSize.dip2px(density, columnWidth - 6),
					CmsDipSize.dip2px(density, 39));

			if (i == 0) {
				rowTextViews.add(createLeftView());
			} // end of i == 0
			else if (i == COLS - 1) {
				LinearLayout.LayoutParams selectedLayout_ = new LinearLayout.LayoutParams(
						CmsDipSize.dip2px(density, 65),
						CmsDipSize.dip2px(density, 35));
				selectedLayout_.rightMargin = CmsDipSize.dip2px(density, 4);
				CmsQuoteListRowRightItem rowFirstTextView_ = new CmsQuoteListRowRightItem(
						m_context);
				rowFirstTextView_.setTextSize(15);
				rowFirstTextView_.setLayoutParams(selectedLayout_);
				rowFirstTextView_.setItemEmpty();
				rowFirstTextView_.setGravity(Gravity.RIGHT
						| Gravity.CENTER_VERTICAL);
				rowFirstTextView_.setPadding(2, 5, 2, 5);
				rowTextViews.add(rowFirstTextView_);
			} // end of i == COLS - 1
			else {
				TextView rowFirstTextView_ = new TextView(m_context);
				rowFirstTextView_.setEllipsize(TextUtils.TruncateAt
						.valueOf("MARQUEE"));
				rowFirstTextView_.setSingleLine(true);
				// The width set here replaces the columnWidth - 6 given when the params were
				// created, so middle cells end up exactly as wide as their header.
				selectedLayoutWidth_1.width = CmsDipSize.dip2px(density,
						columnWidth);
				rowFirstTextView_.setLayoutParams(selectedLayoutWidth_1);
				rowFirstTextView_.setGravity(Gravity.RIGHT
						| Gravity.CENTER_VERTICAL);
				rowFirstTextView_.setPadding(0, 0,
						CmsDipSize.dip2px(density, cellPaddingRight), 0);
				rowFirstTextView_.setTextColor(Color.WHITE);
				// Columns 1 and 2 (current price and change) are drawn bold and one size larger
				// than the other columns.
				if(i == 1 || i == 2){
					rowFirstTextView_.getPaint().setFakeBoldText(true);
					rowFirstTextView_.setTextSize(16);
				}
				else 
					rowFirstTextView_.setTextSize(15);
				rowTextViews.add(rowFirstTextView_);
			}
		}
		return rowTextViews;
	}

	protected View createLeftView() {
		LinearLayout.LayoutParams selectedLayout = new LinearLayout.LayoutParams(
				CmsDipSize.dip2px(density, headerLeftWidth),
				CmsDipSize.dip2px(density, 45));
		selectedLayout.leftMargin = CmsDipSize.dip2px(density, 5);
		LayoutInflater inflate = (LayoutInflater) m_context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated view gets no parent here; its size comes from the LinearLayout params set
		// just below.
		View temp = inflate.inflate(R.layout.item_listview_left, null, true);
		QuoteListLeftHolder holder = new QuoteListLeftHolder();
		holder.nameTv = (TextView) temp.findViewById(R.id.upText);
		holder.codeTv = (TextView) temp.findViewById(R.id.downText);
		temp.setLayoutParams(selectedLayout);
		temp.setTag(holder);
		return temp;
	}

	@Override
	public void assignedRowChildViewsValue(int row, List<View> rowTextViews) {
		CmsQuoteListRowRightItem tempVIew = (CmsQuoteListRowRightItem) rowTextViews
				.get(COLS - 1);
		// The right cell is reset first so that a row that becomes empty does not keep its
		// previous state.
		tempVIew.setItemEmpty();

		if (sourceData != null && row < sourceData.length) {
			mode.StockPrice temp = sourceData[row];
			String format;
			// Prices use three decimals when the stock's decNum is 3 and two otherwise; for
			// example, 12.3456 shows as 12.346 or 12.35.
			if (temp.stock.decNum == 3) {
				format = "0.000";
			} else {
				format = "0.00";
			}

			for (int i = 0; i < COLS; i++) {
				TextView rowText = null;
				if (i != 0) {
					rowText = (TextView) rowTextViews.get(i);
				}

				// Up/down colouring: prices are compared with the previous close (nPre), so a
				// value above it gets the up colour, below it the down colour, and equal to it the
				// plain font colour.
				float updown = temp.price.getUpDown();
				String text = "--";
				switch (i) {
				case 0:
					assignedLeftView(rowTextViews.get(0), temp.stock);
					break;
				case 1:
					text = new DecimalFormat(format).format(temp.price.nCur);
					rowText.setTextColor(getTextColor(updown));
					break;
				case 2:
					text = new DecimalFormat(format).format(updown);
					rowText.setTextColor(getTextColor(updown));
					break;
				// nVelo and nSwap are divided by 100 before percent formatting, so a value of 1.5
				// displays as 1.50%.
				case 3:
					text = new DecimalFormat("0.00%")
							.format(temp.price.nVelo / 100.0f);
					rowText.setTextColor(getFontColor());

					break;
				case 4:
					text = new DecimalFormat(format).format(temp.price.nAsk);
					float askupdown = temp.price.nAsk - temp.price.nPre;
					rowText.setTextColor(getTextColor(askupdown));
					break;
				case 5:
					text = new DecimalFormat(format).format(temp.price.nBid);
					float bidupdown = temp.price.nBid - temp.price.nPre;
					rowText.setTextColor(getTextColor(bidupdown));
					break;
				case 6:
					text = new DecimalFormat(format).format(temp.price.nPre);
					rowText.setTextColor(getFontColor());
					break;
				case 7:
					text = new DecimalFormat(format).format(temp.price.nOpen);
					float openupdown = temp.price.nOpen - temp.price.nPre;
					rowText.setTextColor(getTextColor(openupdown));
					break;
				case 8:
					text = new DecimalFormat(format).format(temp.price.nHigh);
					float highupdown = temp.price.nHigh - temp.price.nPre;
					rowText.setTextColor(getTextColor(highupdown));
					break;
				case 9:
					text = new DecimalFormat(format).format(temp.price.nLow);
					float lowupdown = temp.price.nLow - temp.price.nPre;
					rowText.setTextColor(getTextColor(lowupdown));
					break;
				case 10:
					text = unitExchange(temp.price.lVol);
					rowText.setTextColor(getFontColor());
					break;
				case 11:
					text = unitExchange(temp.price.lSum);
					rowText.setTextColor(getFontColor());
					break;
				case 12:
					text = new DecimalFormat(format)
							.format(temp.price.nExePrice);
					rowText.setTextColor(getFontColor());
					break;
				case 13:
					text = new DecimalFormat("0.00%")
							.format(temp.price.nSwap / 100.0f);
					rowText.setTextColor(getFontColor());
					break;
				case 14:
					text = new DecimalFormat(format).format(temp.price.nVolRate);
					rowText.setTextColor(getFontColor());
					break;
				case 15:
					text = unitExchange(temp.price.lCurVol);
					rowText.setTextColor(getFontColor());
					break;
				case 16:
					// These two fields are divided by 100 before the unit conversion, with integer
					// division on a long; their colours are fixed at down and up whatever the
					// value.
					text = unitExchange(temp.price.lInSide / 100);// 转换为手
					rowText.setTextColor(getTextColor(-1));
					break;
				case 17:
					text = unitExchange(temp.price.lOutSide / 100);// 转换为手
					rowText.setTextColor(getTextColor(1));
					break;
				case 18:
					text = new DecimalFormat(format).format(temp.price.nWeibi);
					rowText.setTextColor(getFontColor());
					break;
				case 19:
					// Amplitude is (high - low) / previous close; for example, high 10.5, low 9.8
					// and close 10 give 0.07, shown as 7.00%. It is only computed when the
					// previous close is positive, which also avoids dividing by zero.
					if (temp.price.nPre > 0) {
						float fluReal = (temp.price.nHigh - temp.price.nLow)
								/ temp.price.nPre;
						DecimalFormat df = new DecimalFormat("0.00%");
						text = df.format(fluReal);
					} else {
						text = "--";
					}
					rowText.setTextColor(getFontColor());
					break;
				case 20:
					float pct = temp.price.getPriceLimit();
					// Non-negative values get an explicit plus sign: 0.0123 becomes +1.23%, 0
					// becomes +0.00%, and -0.0123 stays -1.23% from the formatter.
					String prec = pct < 0 ? "" : "+";
					prec += new DecimalFormat("0.00%").format(pct);
					text = prec;

					// The right cell gets the price change and the stock so it can style itself;
					// its own text colour is forced to white.
					CmsQuoteListRowRightItem rightProp = (CmsQuoteListRowRightItem) rowText;
					rightProp.setItem(updown);
					rightProp.stockInfo = temp.stock;
					rightProp.setTextColor(Color.WHITE);
					break;
				default:
					break;
				}
				if (i != 0) {
					rowText.setText(text);
				}
			}
		} else {
			// Clears the left holder's texts, then every TextView in the row, so an empty row
			// shows no placeholders.
			assignedLeftView(rowTextViews.get(0), null);
			for (View v : rowTextViews) {
				if (v instanceof TextView) {
					TextView textView = (TextView) v;
					textView.setText("");
				}
			}
		}
	}

	/**
	 * Works only on views tagged with a holder by createLeftView; other views are left unchanged,
	 * and null info clears both texts.
	 */
	protected void assignedLeftView(View view, mode.StockInfo info) {
		if (view.getTag() instanceof QuoteListLeftHolder) {
			QuoteListLeftHolder holder = (QuoteListLeftHolder) view.getTag();
			holder.nameTv.setText(info == null ? "" : info.name);
			holder.codeTv.setText(info == null ? "" : info.code);

		}
	}

	/**
	 * Puts every header except the clicked one, and except any marked None, back to Normal, so
	 * only one column shows a sort direction. It starts at 1 because header 0 is a plain TextView
	 * and would fail the cast.
	 */
	public void sortListByHeaderClick(int index) {
		for (int i = 1; i < COLS; i++) {
			
			if (i == index)
				continue;
			else {
				CmsListHeaderItem tempView = (CmsListHeaderItem) headerViews.get(i);
				if (tempView.getState() != CmsListHeaderItem.HeadState.None) {
					
					tempView.setItemState(CmsListHeaderItem.HeadState.Normal);
				}
			}
		}
	}

	/**
	 * Shortens large counts with a unit suffix and two decimals. The comparisons are strict:
	 * 123456789 becomes 1.23亿, 50000 becomes 5.00万, and exactly 10000 stays 10000.00. The absolute
	 * value is used, so negative values scale the same way.
	 */
	public String unitExchange(long after) {
		String endUnit = "";
		int unit = 1;
		if (Math.abs(after) > 100000000) {
			endUnit = "亿";
			unit = 100000000;
		} else if (Math.abs(after) > 10000) {
			endUnit = "万";
			unit = 10000;
		}

		float before = (float) after / unit;
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(before) + endUnit;
	}

	@Override
	public List<View> relayoutHeadViewList(List<View> headerListViews) {
		return headerListViews;
	}

	/**
	 * Returns None when headStates is null or the index is past its end, so headers build even
	 * when no states were saved.
	 */
	private CmsListHeaderItem.HeadState getHeadState(int i) {
		return headStates != null && i < headStates.length ? headStates[i] : CmsListHeaderItem.HeadState.None;
	}

	@Override
	public void singleTap(View v, int row) {
		mode.StockPrice stock = getStockFromData(row);
		if (stock != null) {
			Intent mIntent = new Intent();
			mIntent.putExtra("code", stock.stock.code);
			mIntent.putExtra("market", stock.stock.getMarket());
			mIntent.putExtra("type", 0);
			mIntent.putExtra("stocklist", (Serializable)stockInfoList);

			CmsWndFactory.createPage(m_context, mIntent,
					CmsPageManager.CmsSinglePage.Cms_Page_QuoteChart);
		}
	}

	@Override
	public void longPress(View v, int row) {
		// Builds the menu on each long press: the first entry adds or deletes the stock from the
		// own-stock list, depending on the database check made now.
		final mode.StockPrice stockPrice = getStockFromData(row);
		if(stockPrice != null)
		{
			final boolean inStock = app.dataBase.ifOneStockInIstock(stockPrice.stock.code, stockPrice.stock.getMarket());
			if (inStock)
				menuItems[0] = "删除自选";
			else
				menuItems[0] = "添加自选";
			
			AlertDialog dialog ;
			// Stocks of style 1 get a shorter menu without buy and sell. Its item indexes
			// therefore differ from the full menu: 1 and 2 here are chart types 0 and 1.
			if (stockPrice.stock.getStyle() == 1) {
				CharSequence[] items2 = { menuItems[0], "分时", "K线" };
				dialog = new AlertDialog.Builder(m_context)
				.setTitle("示例证券")
				.setItems(items2, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Intent mIntent = new Intent();
						switch (item) {
						case 0:
							// inStock was read when the menu opened, so the action taken matches
							// the label that was shown.
							if (inStock) {
								app.delOwnStock(stockPrice.stock);
								if (editStockCallback != null) {
									editStockCallback.delIstockDone();
								}
							} else {
								app.addOwnStock(stockPrice.stock);
								if (editStockCallback != null) {
									editStockCallback.addIstockDone();
								}
							}
							break;
						case 1:
							mIntent.putExtra("code", stockPrice.stock.code);
							mIntent.putExtra("market", stockPrice.stock.getMarket());
							mIntent.putExtra("type", 0);
							mIntent.putExtra("stocklist", (Serializable)stockInfoList);

							CmsWndFactory
							.createPage(
									m_context,
									mIntent,
									CmsPageManager.CmsSinglePage.Cms_Page_QuoteChart);

							break;
						case 2:
							mIntent.putExtra("code", stockPrice.stock.code);
							mIntent.putExtra("market", stockPrice.stock.getMarket());
							mIntent.putExtra("type", 1);
							mIntent.putExtra("stocklist", (Serializable)stockInfoList);
							CmsWndFactory
							.createPage(
									m_context,
									mIntent,
									CmsPageManager.CmsSinglePage.Cms_Page_QuoteChart);

							break;
						}
						
					}
								
				})
				.setNegativeButton("取消",
		                new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       }).create();
				
			} else {
				dialog = new AlertDialog.Builder(m_context)
				.setTitle("示例证券").setItems(menuItems, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
	
								Intent mIntent = new Intent();
								switch (item) {
								case 0:
									if (inStock) {
										app.delOwnStock(stockPrice.stock);
										if (editStockCallback != null) {
											editStockCallback.delIstockDone();
										}
									} else {
										app.addOwnStock(stockPrice.stock);
										if (editStockCallback != null) {
											editStockCallback.addIstockDone();
										}
									}
									break;
								case 1:
	
									// Buy opens the quick-trade page with the bid price as a
									// string at the stock's decimal count. Markets 8 and 24 are
									// refused with a message unless UtilTools.IsGGT is set, and
									// the message text also depends on that flag.
									if (UtilTools.IsGGT || (stockPrice.stock.getMarket() != 8 && stockPrice.stock.getMarket() != 24)) {
										// 跳转到交易快速下单
										mIntent.putExtra("code", stockPrice.stock.code);
										mIntent.putExtra("price",UtilTools.ConvertToStr(stockPrice.price.nBid,stockPrice.stock.decNum));
										mIntent.putExtra("isBuy", true);
										mIntent.putExtra("isHK",(stockPrice.stock.getMarket() == 8 || stockPrice.stock.getMarket() == 24) ? true : false);
										CmsWndFactory
										.createPageWithoutMenu(m_context, mIntent,
												CmsPageManager.CmsSinglePage.Cms_Page_TruseQuickEx, "da"); 
									} else {
										new AlertDialog.Builder(m_context).setTitle("提示").setMessage(UtilTools.IsGGT ? "当前版本暂不支持港股通闪电交易" : "当前版本暂不支持港股交易")
										.setNegativeButton("确定", null)
										.show();
									}
									
									break;
								case 2:
									// Sell follows the same market check as buy but fills in the
									// ask price and isBuy false.
									if (UtilTools.IsGGT || (stockPrice.stock.getMarket() != 8 && stockPrice.stock.getMarket() != 24)) {
										// 跳转到交易快速卖出
										mIntent.putExtra("code", stockPrice.stock.code);
										mIntent.putExtra("price", UtilTools.ConvertToStr(stockPrice.price.nAsk,stockPrice.stock.decNum));
										mIntent.putExtra("isBuy", false);
										mIntent.putExtra("isHK",(stockPrice.stock.getMarket() == 8 || stockPrice.stock.getMarket() == 24) ? true : false);
										CmsWndFactory
										.createPageWithoutMenu(m_context, mIntent,
												CmsPageManager.CmsSinglePage.Cms_Page_TruseQuickEx, "da");
									} else {
										new AlertDialog.Builder(m_context).setTitle("提示").setMessage(UtilTools.IsGGT ? "当前版本暂不支持港股通闪电交易" : "当前版本暂不支持港股交易")
										.setNegativeButton("确定", null)
										.show();
									}
									
									break;
								// Items 3 and 4 of the full menu open the chart page with type 0
								// or 1, the same as tap and the short menu.
								case 3:
									mIntent.putExtra("code", stockPrice.stock.code);
									mIntent.putExtra("market", stockPrice.stock.getMarket());
									mIntent.putExtra("type", 0);
									Bundle b = new Bundle();
									mIntent.putExtra("stocklist", (Serializable)stockInfoList);
									CmsWndFactory
	 								.createPage(
	 										m_context,
	 										mIntent,
	 										CmsPageManager.CmsSinglePage.Cms_Page_QuoteChart);
									break;
								case 4:
									mIntent.putExtra("code", stockPrice.stock.code);
									mIntent.putExtra("market", stockPrice.stock.getMarket());
									mIntent.putExtra("type", 1);
									mIntent.putExtra("stocklist", (Serializable)stockInfoList);
									CmsWndFactory
									.createPage(m_context, mIntent,
											CmsPageManager.CmsSinglePage.Cms_Page_QuoteChart);
									break;
								}
								return;
							}
						})
						.setNegativeButton("取消",
				                new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				           }
				       }).create();
			} // end of else
			dialog.show();
	}
	}
	
	/**
	 * Returns null for any index outside the data or when there is no data, so tap and long press
	 * on placeholder rows do nothing. The index is not checked against negative values.
	 */
	public mode.StockPrice getStockFromData(int index) {
		if (this.sourceData != null && index < sourceData.length)
			return sourceData[index];
		return null;
	}

	public void setCallback(IGridViewHeadSortCallback callback) {
		headSortCallback = callback;
	}

	public void setEditIstockCallback(IEditIstockMenuCallback callback) {
		editStockCallback = callback;
	}
	


	/**
	 * Valid only after generateHead has run; before that headerViews is null.
	 */
	public View getHeaderView(int index) {
		return headerViews.get(index);
	}
	
	public int getCols() {
		return COLS;
	}

	public void setCurrentPage(int currentPage) {
		m_CurrIndex = currentPage;
	}
	
	private int equalColorId;
	private int upColorId;
	private int downColorId;

	private int equalColor;
	private int upColor;
	private int downColor;


	/**
	 * Color ID 0 means not loaded yet: the first call reads the resource ID for value 0 and caches
	 * the colour. getUpColor and getDownColor cache the same way for 1 and -1.
	 */
	protected int getEquelColor() {
		if (equalColorId == 0) {
			equalColorId = UtilTools.getColorID(0);
			equalColor = getResources().getColor(equalColorId);
		}
		return equalColor;
	}

	protected int getFontColor() {
		return CmsSkinManager.getInstance(m_context).getColorId("text_color");
	}
	
	protected int getUpColor() {
		if (upColorId == 0) {
			upColorId = UtilTools.getColorID(1.0f);
			upColor = getResources().getColor(upColorId);
		}
		return upColor;
	}

	protected int getDownColor() {
		if (downColorId == 0) {
			downColorId = UtilTools.getColorID(-1.0f);
			downColor = getResources().getColor(downColorId);
		}
		return downColor;
	}

	/**
	 * Chooses the colour by sign alone: positive gives the up colour, negative the down colour,
	 * and zero the skin's font colour. For example, an open of 10.2 against a close of 10.0 gives
	 * +0.2, so it shows in the up colour.
	 */
	protected int getTextColor(float value) {
		if (value > 0) {
			return getUpColor();
		} else if (value < 0) {
			return getDownColor();
		} else {
			return getFontColor();
		}
	}
}
