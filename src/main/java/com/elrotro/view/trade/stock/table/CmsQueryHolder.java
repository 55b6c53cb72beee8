/*
 * Drives a paged trade query table. loadData builds a TradeQueryAsk for m_TryIndex, and
 * dealResponse accepts only the matching response, committing it into m_CurrIndex, m_TotalPage and
 * the TradeTableMode shown by a TableControler. Pull gestures call onGetPre and onGetNext, which
 * move m_TryIndex one page and reload, or end the gesture with a message at either end. Row
 * gestures, row colours, menu picks, manual refreshes and unmatched responses go to an
 * ITradeQueryHolderListener, which falls back to a default instance. ajustMode, reached through
 * getView, must run before responses or paging touch m_TableControler.
 */
package com.elrotro.view.trade.stock.table;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elrotro.base.UtilTools;
import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.TradeTable;
import com.elrotro.protocol.IDataChangedListener;
import com.elrotro.view.custom.PullDownView;
import com.elrotro.view.table.TableControler;
import com.elrotro.view.trade.stock.CmsTradeHolder;

public class CmsQueryHolder extends CmsTradeHolder implements PullDownView.OnPullDownListener,
		TableControler.IColorDefy {

	/**
	 * Page index of the table currently shown; only an accepted matching response changes it.
	 */
	protected int m_CurrIndex = 0;
	/**
	 * Known page count. It starts at 1 and is set to at most one past the current page, because a
	 * full page means another may follow.
	 */
	protected int m_TotalPage = 1;
	/**
	 * Rows requested per page.
	 */
	protected int m_PageNum = 12;
	/**
	 * Page index of the request in flight; checkRes passes on responses whose startIndex differs.
	 */
	protected int m_TryIndex = 0;
	protected TableControler m_TableControler;
	protected boolean mHasLeftView = true;
	protected boolean mHasRightView = false;
	protected TradeTableMode mTableMode;
	protected Ask.TradeQueryAsk.QueryType m_QueryType;
	protected Ask.TradeQueryAsk m_QueryAsk;
	/**
	 * Cursor string from the last accepted response, sent back with every later ask.
	 */
	protected String mIndexStr;
	protected String[] mDefaultHead;

	public CmsQueryHolder(final Context context) {
		super(context);
		// Field initializers run before this body, so defaultListener already exists here and
		// holderListener is non-null from construction on.
		setHolderListener(defaultListener);
	}

	public CmsQueryHolder setQueryType(final Ask.TradeQueryAsk.QueryType queryType) {
		m_QueryType = queryType;
		return this;
	}

	public IDataChangedListener mDataChangedListener;

	public CmsQueryHolder setDataChangedListener(final IDataChangedListener dataChangedListener) {
		mDataChangedListener = dataChangedListener;
		return this;
	}

	/**
	 * Only a manual refresh is reported to the listener. Both kinds restart from page 0 and keep
	 * the current mIndexStr.
	 */
	@Override
	protected void doFresh(final boolean auto) {
		super.doFresh(auto);
		if (!auto && holderListener != null) {
			holderListener.doFresh();
		}
		m_TryIndex = 0;
		loadData();
	}

	/**
	 * compareIndex records whether the response is for a later (1), earlier (-1) or the same (0)
	 * page as the one shown. An empty later page is rejected with a last-page message, and the
	 * current page stays. Otherwise the response becomes current. Example with 12 rows per page:
	 * on page 2, a 12-row response sets m_TotalPage to 4, allowing one more next; a 7-row response
	 * sets it to 3, which ends paging there.
	 */
	@Override
	public void dealResponse(final IResponse res) {
		if (this.checkRes(res)) {
			final int startIndex = getAskStartIndex(res.getAsk());
			int compareIndex = 0;
			if (startIndex > m_CurrIndex) {
				compareIndex = 1;
			} else if (startIndex < m_CurrIndex) {
				compareIndex = -1;
			}
			// When not logged in the result is ignored, but both pull gestures are still ended
			// below.
			if (isLogin()) {
				if (res.isOk()) {
					final TradeTable table = ((Response.ITradeResponse) res).table;
					if (compareIndex == 1 && table.getRow() == 0) {
						showTradeMsg("已是最后一页");
					} else {
						m_CurrIndex = startIndex;
						mIndexStr = ((Response.TradeQueryResponse) res).indexStr;
						if (((Response.ITradeResponse) res).table.getRow() < getAskNum(res.getAsk())) {
							m_TotalPage = m_CurrIndex + 1;
						} else {
							m_TotalPage = m_CurrIndex + 2;
						}
						setTradeResult(table);
					}
				} else {
					showTradeMsg(res.getErrMsg());
					upDateTable(null);
				}
			}
			// Both pending gestures are closed for every matching response, whatever its outcome.
			m_TableControler.notifyDidNext();
			m_TableControler.notifyDidPre();
		} else {
			holderListener.dealResponse(res);
			super.dealResponse(res);

		}
		// The progress indicator stops for matching and unmatched responses alike.
		stopProcress();
	}

	protected int getAskNum(final IAsk iAsk) {
		return ((Ask.TradeQueryAsk) iAsk).num;
	}

	protected int getAskStartIndex(final IAsk iAsk) {
		return ((Ask.TradeQueryAsk) iAsk).startIndex;
	}

	/**
	 * Data arriving while inactive is dropped; onActive empties the table on the next activation
	 * anyway.
	 */
	protected void setTradeResult(final TradeTable table) {
		if (mIsActived) {
			upDateTable(table);
		}
	}

	protected void showTradeMsg(final String msg) {
		if (mIsActived && !TextUtils.isEmpty(msg)) {
			Toast.makeText(m_Context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Clearing rowColors makes getRowColor rebuild colours for the new rows; passing null empties
	 * the table.
	 */
	protected void upDateTable(final TradeTable table) {
		rowColors = null;
		if (mTableMode != null) {
			mTableMode.setData(table);
		}
	}

	public Ask.TradeQueryAsk.QueryType getQueryType() {
		return m_QueryType;
	}

	/**
	 * Besides the type, startIndex must equal m_TryIndex. Responses for a page the user has since
	 * moved away from therefore go to the listener instead of the table.
	 */
	@Override
	protected boolean checkRes(final IResponse res) {
		return res != null && res.ask instanceof Ask.TradeQueryAsk
				&& ((Ask.TradeQueryAsk) res.ask).type == m_QueryType
				&& ((Ask.TradeQueryAsk) res.ask).startIndex == m_TryIndex;
	}

	public void showContextMenu(final String listTitle, final String[] menus, final int row) {
		new AlertDialog.Builder(m_Context).setTitle(listTitle)
				.setItems(menus, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						onClickContextMenu(menus, row, which);
					}
				}).show();
	}

	protected void onClickContextMenu(final String[] menus, final int row, final int which) {
		if (holderListener != null) {
			holderListener.onClickContextMenu(menus, row, which);
		}
	}

	/**
	 * Creates the controller and TradeTableMode once; later calls stop at the null check. The mode
	 * gets the current default head, so the columns show before any data arrives.
	 */
	protected void ajustMode() {
		if (m_TableControler == null) {
			m_TableControler = createTableController();
			m_TableControler.setHasRighView(mHasRightView);
			m_TableControler.setHasLeftView(mHasLeftView);
			m_TableControler.setIColorDefy(this);
			m_TableControler.setOnPullDownListener(this);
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
		}
	}

	protected TableControler createTableController() {
		return new TableControler(m_Context);
	}

	protected String[] getDefaultHead() {
		return mDefaultHead;
	}

	/**
	 * Works before or after ajustMode: the head is stored and, if the mode already exists, pushed
	 * to it at once.
	 */
	public CmsQueryHolder setDefaultHead(final String[] defaultHead) {
		mDefaultHead = defaultHead;
		if (mTableMode != null) {
			mTableMode.setDefaultHead(mDefaultHead);
		}
		return this;
	}

	@Override
	public View getView() {
		ajustMode();
		return m_TableControler.getView();
	}

	/**
	 * Returns false on the last known page. Otherwise it requests m_CurrIndex + 1, leaving
	 * m_CurrIndex unchanged until the response is accepted.
	 */
	public boolean showNextPage() {
		boolean more = false;
		if (m_CurrIndex < m_TotalPage - 1) {
			m_TryIndex = m_CurrIndex + 1;
			loadData();
			more = true;
		}
		return more;
	}

	/**
	 * The page index is set on the ask together with the cursor, then the ask is sent and the
	 * progress indicator started.
	 */
	protected void loadData() {
		final Ask.TradeQueryAsk queryAsk = getQueryAsk();
		queryAsk.indexStr = mIndexStr;
		queryAsk.startIndex = m_TryIndex;
		getData(queryAsk);
		startProcress();

	}

	/**
	 * One ask object serves all pages; num is fixed when it is first created.
	 */
	protected Ask.TradeQueryAsk getQueryAsk() {
		if (m_QueryAsk == null) {
			m_QueryAsk = new Ask.TradeQueryAsk(m_QueryType);
			m_QueryAsk.setID(this);
			m_QueryAsk.num = m_PageNum;
		}
		m_QueryAsk.startIndex = m_TryIndex;
		return m_QueryAsk;
	}

	/**
	 * Returns false on page 0; otherwise requests the previous page and leaves m_CurrIndex for
	 * dealResponse to change.
	 */
	public boolean showPrePage() {
		boolean more = false;
		if (m_CurrIndex > 0) {
			final int index = m_CurrIndex > 0 ? m_CurrIndex - 1 : 0;
			m_TryIndex = index;
			loadData();
			more = true;
		}
		return more;

	}

	@Override
	public int getCurrIndex() {
		return m_CurrIndex;
	}

	/**
	 * With no earlier page, the pull is ended here, since no response will come to end it.
	 */
	@Override
	public void onGetPre() {
		if (!showPrePage()) {
			m_TableControler.notifyDidPre();
			showTradeMsg("已是第一页");
		}
	}

	/**
	 * With no later page, the pull is ended here and the last-page message is shown.
	 */
	@Override
	public void onGetNext() {
		if (!showNextPage()) {
			m_TableControler.notifyDidNext();
			showTradeMsg("已是最后一页");
		}
	}

	@Override
	public String getHeadText(final int firstVisibleItem) {
		return null;
	}

	@Override
	public String getFootText(final int firstVisibleItem) {
		return null;
	}

	/**
	 * The table is emptied on every activation before the base class runs.
	 */
	@Override
	public void onActive() {
		upDateTable(null);
		super.onActive();
	}

	@Override
	public int getColor(final int row, final int position) {
		return getRowColor(position);
	}

	private int[] rowColors;

	/**
	 * Colours are cached per row and rebuilt when the row count changes or after upDateTable
	 * cleared them. A position beyond the cache falls back to the controller's text colour.
	 */
	private int getRowColor(final int position) {

		if (rowColors == null || rowColors.length != m_TableControler.rowsNumber()) {
			rowColors = buildRowColors();
		}
		return position < rowColors.length ? rowColors[position] : m_TableControler.getTextColor();
	}

	/**
	 * Each row's colour starts as the listener's float definition, which UtilTools turns into a
	 * resource id that is then resolved against the context resources.
	 */
	private int[] buildRowColors() {
		final int[] tmp = new int[m_TableControler.rowsNumber()];
		for (int i = 0; i < tmp.length; i++) {
			tmp[i] = m_Context.getResources().getColor(UtilTools.getColorID(getRowColorDef(i)));
		}
		return tmp;
	}

	/**
	 * Null restores the default listener, which is not given a holder; any other listener receives
	 * setHolder(this).
	 */
	public CmsQueryHolder setHolderListener(final ITradeQueryHolderListener holderListener) {
		this.holderListener = holderListener;
		if (this.holderListener == null) {
			this.holderListener = defaultListener;
		} else {
			this.holderListener.setHolder(this);
		}
		return this;
	}

	/**
	 * Stored for a controller built later, and applied at once if one already exists.
	 */
	public void setHasLeftView(final boolean hasLeftView) {
		mHasLeftView = hasLeftView;
		if (m_TableControler != null) {
			m_TableControler.setHasLeftView(hasLeftView);
		}
	}

	public void setHasRighView(final boolean hasRightView) {
		mHasRightView = hasRightView;
		if (m_TableControler != null) {
			m_TableControler.setHasRighView(hasRightView);
		}
	}

	protected float getRowColorDef(final int row) {
		return holderListener.getRowColorDef(row);
	}

	protected void rowHold(final View v, final int row) {
		holderListener.rowHold(v, row);
	}

	protected void rowTapClick(final View v, final int row) {
		holderListener.rowTapClick(v, row);
	}

	public String getValueById(final int valueId, final int row) {
		return m_TableControler.getValueById(valueId, row);
	}

	private ITradeQueryHolderListener holderListener;
	/**
	 * Fallback that keeps holderListener non-null when no listener is set.
	 */
	private ITradeQueryHolderListener defaultListener = new TradeQueryHolderListener.TradeQueryHolderDefaultListener();
}
