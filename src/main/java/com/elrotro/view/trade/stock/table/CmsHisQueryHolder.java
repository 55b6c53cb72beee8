/*
 * Extends the paged trade query holder with a start and end date range. It inflates a layout
 * holding two date buttons, a refresh button and a grid, then wires the grid to a TableControler
 * backed by a TradeTableMode. m_StartDate and m_EndDate are kept in step with the button labels,
 * and date pickers change them only through setDate, which refuses a start after the end or an end
 * before the start. getQueryAsk copies the current dates into a reused HisTradeQueryAsk on each
 * load. onActive resets the range to the last seven days before the base class activates.
 */
package com.elrotro.view.trade.stock.table;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.elrotro.R;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.view.custom.CmsGridListView;
import com.elrotro.view.table.TableControler;

import java.util.Calendar;

public class CmsHisQueryHolder extends CmsQueryHolder {

	protected View m_HisView;
	protected Button m_ButtonStart;
	protected Button m_ButtonEnd;
	protected Calendar m_StartDate;
	protected Calendar m_EndDate;

	public CmsHisQueryHolder(final Context context) {
		super(context);
	}

	/**
	 * Accepts only responses to a history ask of this holder's query type. Unlike the base check,
	 * it does not compare startIndex with m_TryIndex, so a history response for any page passes.
	 */
	@Override
	protected boolean checkRes(final IResponse res) {
		return res != null && res.ask instanceof Ask.HisTradeQueryAsk
				&& ((Ask.HisTradeQueryAsk) res.ask).type == m_QueryType;
	}

	/**
	 * Builds the controller and view only once; later calls find m_TableControler set and do
	 * nothing. Unlike the base version, it also inflates the history layout and attaches the grid
	 * to the controller. resetDates must come after the buttons are looked up, because it writes
	 * their labels.
	 */
	@Override
	protected void ajustMode() {
		if (m_TableControler == null) {
			m_TableControler = createTableController();
			m_TableControler.setHasRighView(mHasRightView);
			m_TableControler.setHasLeftView(mHasLeftView);
			m_TableControler.setOnPullDownListener(this);
			m_TableControler.setIColorDefy(this);
			m_HisView = inflaterView();
			m_ButtonStart = (Button) m_HisView.findViewById(R.id.button1);
			m_ButtonStart.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Index 0 edits the start date; the end button passes 1.
					showDateDlg(0);
				}
			});
			m_ButtonEnd = (Button) m_HisView.findViewById(R.id.button2);
			m_ButtonEnd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					showDateDlg(1);
				}
			});

			final Button button = (Button) m_HisView.findViewById(R.id.button3);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					doFresh();
				}
			});

			final CmsGridListView gridListView = (CmsGridListView) m_HisView.findViewById(R.id.grid_trade);
			gridListView.setPullTextColor(m_Context.getResources().getColor(R.color.text_color));
			gridListView.setClickDrawable(R.drawable.table_selection_bg);
			m_TableControler.setView(gridListView);
			m_TableControler.setRowTapListener(new TableControler.RowTapListener() {

				@Override
				public void done(final View v, final int row) {
					rowTapClick(v, row);
				}
			});
			m_TableControler.setRowHoldListener(new TableControler.RowHoldListener()

			{

				@Override
				public void done(final View v, final int row) {
					rowHold(v, row);
				}
			});
			mTableMode = new TradeTableMode();
			mTableMode.setDefaultHead(getDefaultHead());
			m_TableControler.setTableMode(mTableMode);
			resetDates();

		}

	}

	protected View inflaterView() {
		return LayoutInflater.from(m_Context).inflate(R.layout.trade_his_query, null, true);
	}

	// Default range: the last seven days up to today.
	private void resetDates() {
		m_EndDate = Calendar.getInstance();

		m_StartDate = Calendar.getInstance();

		// Adding a negative DAY_OF_YEAR lets Calendar roll across month and year boundaries. For
		// example, the 3rd of the first month becomes the 27th of the last month of the previous
		// year.
		m_StartDate.add(Calendar.DAY_OF_YEAR, -7);

		m_ButtonStart.setText(dateToString(m_StartDate));
		m_ButtonEnd.setText(dateToString(m_EndDate));

	}

	protected String dateToString(final Calendar myDate) {
		// Calendar months are zero-based, hence the +1. %2d pads with a space rather than a zero,
		// so month 3 and day 5 print as " 3" and " 5".
		return String.format("%4d-%2d-%2d",
				myDate.get(Calendar.YEAR),
				myDate.get(Calendar.MONTH) + 1,
				myDate.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Opens a picker seeded with the start date for index 0 and the end date for any other index.
	 * The chosen date goes through setDate with the same index, so validation happens only after
	 * the user confirms.
	 */
	protected void showDateDlg(final int index) {
		Calendar c = m_EndDate;
		if (index == 0) {
			c = m_StartDate;
		}
		final int curYear = c.get(Calendar.YEAR);
		final int curMonth = c.get(Calendar.MONTH);
		final int curDay = c.get(Calendar.DAY_OF_MONTH);
		final DatePickerDialog dateDlg = new DatePickerDialog(m_Context, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
				setDate(year, monthOfYear, dayOfMonth, index);

			}
		}, curYear, curMonth, curDay);
		UtilTools.setDatePickerUnInputable(dateDlg);
		dateDlg.show();
	}

	/**
	 * Mutates the existing Calendar objects in place, so an ask already holding these references
	 * sees the new date. Equal start and end dates are allowed. A rejected date leaves both the
	 * field and the button label unchanged and shows an error dialog.
	 */
	protected void setDate(final int year, final int monthOfYear, final int dayOfMonth, final int index) {
		if (index == 0) {
			if (UtilTools.isBeforeOrEq(year, monthOfYear, dayOfMonth, m_EndDate)) {
				m_StartDate.set(year, monthOfYear, dayOfMonth);
				m_ButtonStart.setText(dateToString(m_StartDate));
			} else {
				new AlertDialog.Builder(m_Context).setTitle("设置失败").setMessage("开始日期不能大于结束日期")
						.setPositiveButton("确定", null).show();
			}
		} else {
			if (UtilTools.isAfterOrEq(year, monthOfYear, dayOfMonth, m_StartDate)) {
				m_EndDate.set(year, monthOfYear, dayOfMonth);
				m_ButtonEnd.setText(dateToString(m_EndDate));
			} else {
				new AlertDialog.Builder(m_Context).setTitle("设置失败").setMessage("结束日期不能小于开始日期")
						.setPositiveButton("确定", null).show();
			}
		}

	}

	/**
	 * Returns the inflated history layout rather than the controller's view, since the grid sits
	 * inside that layout.
	 */
	@Override
	public View getView() {
		ajustMode();
		return m_HisView;
	}

	@Override
	protected Ask.TradeQueryAsk getQueryAsk() {
		// The ask is created once and reused; num is fixed at creation, so later changes to
		// m_PageNum do not reach it.
		if (hisQueryAsk == null) {
			hisQueryAsk = new Ask.HisTradeQueryAsk(m_QueryType);
			hisQueryAsk.setID(this);
			hisQueryAsk.num = m_PageNum;
		}
		// Dates are copied on every call, so each load uses the range currently shown on the
		// buttons.
		hisQueryAsk.startDate = m_StartDate;
		hisQueryAsk.endDate = m_EndDate;
		return hisQueryAsk;
	}
	private Ask.HisTradeQueryAsk hisQueryAsk;

	@Override
	public void onActive() {
		// Dates go back to the default range before the base activation clears the table and runs.
		resetDates();
		super.onActive();
	}
}
