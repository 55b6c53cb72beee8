/*
 * Renders one row of a 17-column index quote table. initIndexList fixes the header titles, the
 * column count and the header height, and every constructor calls it. assignedRowChildViewsValue
 * fills row `row` from sourceData: cell 0 gets the name view, cells 1 to 16 get formatted text and
 * a color. The last cell also receives the change value and the stock. A row without data is
 * blanked instead.
 */
package com.elrotro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.elrotro.base.CmsSkinManager;
import com.elrotro.oper.quote.mode;

import java.text.DecimalFormat;
import java.util.List;

public class CmsIndexListView extends CmsIStockListView {

	/**
	 * Kept because backgroundColorForHeadView needs a Context for the skin lookup, and it is set
	 * before initIndexList runs.
	 */
	private Context context2;

	public CmsIndexListView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		context2 = context;
		initIndexList();
	}

	public CmsIndexListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		context2 = context;
		initIndexList();
	}

	public CmsIndexListView(final Context context) {
		super(context);
		context2 = context;
		initIndexList();
	}

	public void initIndexList() {
		headString = new String[] { "名称", "现价", "涨跌", "涨速", "昨收", "今开", "最高",
				"最低", "总量", "金额", "量比", "现量", "内盘", "外盘", "委比", "振幅", "涨幅" };
		// Must equal headString.length (17): the fill loop indexes rowViews from 0 to COLS-1, and
		// cell COLS-1 is cast to CmsQuoteListRowRightItem.
		COLS = 17;
		headerHeight = 32;
	}

	@Override
	public Drawable backgroundColorForHeadView() {
		return context2.getResources().getDrawable(
				CmsSkinManager.getInstance(context2).getDrawableId(
						"index_cell_head"));
	}

	@Override
	public void assignedRowChildViewsValue(final int row,
			final List<View> rowViews) {
		((CmsQuoteListRowRightItem) rowViews.get(COLS - 1)).setItemEmpty();
		if ((sourceData != null) && (row < sourceData.length)) {
			final mode.StockPrice price = sourceData[row];
			String format00;
			// Three-decimal stocks show prices such as 3.14159 as "3.142"; all others show two
			// decimals, "3.14".
			if (price.stock.decNum == 3) {
				format00 = "0.000";
			} else {
				format00 = "0.00";
			}
			for (int i = 0; i < COLS; i++) {
				// Stays null for cell 0, which is why setText below is skipped for that cell.
				TextView subviews = null;
				if (i != 0) {// 行第一个是自定义view,所以跳过
					subviews = (TextView) rowViews.get(i);
				}
				String subTxt = "--";
				final float upDown = price.price.getUpDown();
				switch (i) {
				case 0:// 名称
					assignedLeftView(rowViews.get(0), price.stock);
					break;
				case 1:
					subTxt = new DecimalFormat(format00).format(price.price.nCur);
					subviews.setTextColor(getTextColor(upDown));
					break;
				case 2:
					subTxt = new DecimalFormat(format00).format(upDown);
					subviews.setTextColor(getTextColor(upDown));
					break;
				case 3:// 涨速
					// nVelo arrives in percent (the wire's 150 is read as 1.5), so it is divided by
					// 100 before percent formatting: 1.5/100 = 0.015 shows as 1.50%.
					subTxt = new DecimalFormat("0.00%")
							.format(price.price.nVelo / 100.0F);
					subviews.setTextColor(getFontColor());
					break;
				case 4:// 昨收
					subTxt = new DecimalFormat(format00).format(price.price.nPre);
					subviews.setTextColor(getFontColor());
					break;
				case 5:// 今开
					subTxt = new DecimalFormat(format00)
							.format(price.price.nOpen);
					// The color comes from the difference from yesterday's close nPre, not from
					// the day's change. The same holds for the high and low columns.
					subviews.setTextColor(getTextColor(price.price.nOpen
							- price.price.nPre));
					break;
				case 6:// 最高
					subTxt = new DecimalFormat(format00)
							.format(price.price.nHigh);
					subviews.setTextColor(getTextColor(price.price.nHigh
							- price.price.nPre));
					break;
				case 7:// 最低
					subTxt = new DecimalFormat(format00)
							.format(price.price.nLow);
					subviews.setTextColor(getTextColor(price.price.nLow
							- price.price.nPre));
					break;
				case 8:// 总量
					subTxt = unitExchange(price.price.lVol);
					subviews.setTextColor(getFontColor());
					break;
				case 9:// 金额
					subTxt = unitExchange(price.price.lSum);
					subviews.setTextColor(getFontColor());
					break;
				case 10:// 量比
					subTxt = new DecimalFormat(format00)
							.format(price.price.nVolRate);
					// A constant 0 is passed, so the volume ratio always gets the same color
					// whatever its value.
					subviews.setTextColor(getTextColor(0));
					break;
				case 11:// 现量
					subTxt = unitExchange(price.price.lCurVol);
					subviews.setTextColor(getFontColor());
					// assign color
					break;
				case 12:// 内盘
					subTxt = unitExchange(price.price.lInSide);
					// Fixed signs are passed here: inner volume always uses getTextColor(-1) and
					// outer volume getTextColor(1), whatever the amounts.
					subviews.setTextColor(getTextColor(-1));
					// assign color
					break;
				case 13:// 外盘
					subTxt = unitExchange(price.price.lOutSide);
					subviews.setTextColor(getTextColor(1));
					// assign color
					break;
				case 14:// 委比
					subTxt = new DecimalFormat(format00)
							.format(price.price.nWeibi);
					subviews.setTextColor(getFontColor());
					break;
				case 15:// 振幅
					// Amplitude is (high - low) / previous close. For example, high 3100, low 3000
					// and pre 3050 give 100/3050, shown as "3.28%". When nPre is 0 or negative the
					// cell keeps "--".
					if (price.price.nPre > 0) {
						final float zhenfu = (price.price.nHigh - price.price.nLow)
								/ price.price.nPre;
						subTxt = new DecimalFormat("0.00%").format(zhenfu);
					}
					subviews.setTextColor(getFontColor());
					break;
				case 16:
					final float f = price.price.getPriceLimit();
					String sign = "+";
					// DecimalFormat already prints the minus sign, so "+" is added only for zero
					// or rising values. For example, 0.0123 gives "+1.23%" and -0.005 gives
					// "-0.50%".
					if (f < 0) {
						sign = "";
					}
					subTxt = sign
							+ new DecimalFormat("0.00%").format(f);
					((CmsQuoteListRowRightItem) subviews)
							.setItem(upDown);
					((CmsQuoteListRowRightItem) subviews).stockInfo = price.stock;
					((CmsQuoteListRowRightItem) subviews).setTextColor(0xFFFFFFFF);
					break;
				default:
					break;
				}
				if (i != 0) {// 行第一个是自定义的view,所以跳过
					subviews.setText(subTxt);
				}
			}
		} else {
			// Empty rows clear only TextView cells; the custom first cell is left as it was.
			for (final View cell : rowViews) {
				if (cell instanceof TextView) {
					((TextView) cell).setText("");
				}
			}
		}
	}

}
