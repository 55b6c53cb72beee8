/*
 * Shows a trade query result as a tappable table in an AlertDialog: onCreate inflates the layout,
 * binds a TableControler to the grid and then clears the table through onActive. A row tap is
 * forwarded to the TradePopDlgOnClickListener and closes the dialog, while confirm and cancel only
 * close it. Row text colors come from getRowColorDef through UtilTools.getColorID and are cached
 * per row count. setDefaultHead has to be called before the dialog is created, because initViews
 * reads the head then.
 */
package com.elrotro.view.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.elrotro.R;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.mode.TradeTable;
import com.elrotro.protocol.IDataChangedListener;
import com.elrotro.protocol.TradePopDlgOnClickListener;
import com.elrotro.view.custom.CmsGridListView;
import com.elrotro.view.table.TableControler;
import com.elrotro.view.trade.stock.table.TradeTableMode;

public class CmsTradePopListDialog extends AlertDialog implements TableControler.IColorDefy {

	
	// 当前页偏移量
	protected int m_CurrIndex = 0;
	// 总页数
	protected int m_TotalPage = 1;
	// 每页行数
	protected int m_PageNum = 12;
	protected int m_TryIndex = 0;

	protected String mIndexStr;
	
	protected boolean mHasLeftView = true;
	protected boolean mHasRightView = false;
	
	private Context context;


	protected Ask.TradeQueryAsk m_QueryAsk;

	protected String[] mDefaultHead;
	
	/**
	 * 确定和取消按钮
	 */
	protected Button confrimBtn;
	protected Button cancelBtn;

	protected TableControler m_TableControler; // 表格控制器
	protected TradeTableMode mTableMode;
	public IDataChangedListener mDataChangedListener;
	protected TradePopDlgOnClickListener parent;

	public CmsTradePopListDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_pop_query);

		initViews();
		onActive();
	}

	private void initViews() {
		// The controller is built only once, so recreating the dialog's views keeps the existing
		// controller and table mode.
		if(m_TableControler == null){
			// 初始化表格控制器
			m_TableControler = new TableControler(context);
			// 设置左右按钮是否显示
			m_TableControler.setHasRighView(mHasRightView);
			m_TableControler.setHasLeftView(mHasLeftView);
			m_TableControler.setIColorDefy(this);
			m_TableControler.setRowTapListener(new TableControler.RowTapListener() {

				@Override
				public void done(View v, int row) {
					// The row is reported to the listener before the dialog closes.
					rowTapClick(v, row);
					dismissDlg();
				}

			});
			m_TableControler.setRowHoldListener(new TableControler.RowHoldListener() {

				@Override
				public void done(View v, int row) {
				}

			});
			m_TableControler.setView((CmsGridListView) findViewById(R.id.pop_grid_trade));

			mTableMode = new TradeTableMode();
			mTableMode.setDefaultHead(getDefaultHead());
			m_TableControler.setTableMode(mTableMode);
		}
		
		confrimBtn = (Button) findViewById(R.id.button_confrim);
		cancelBtn = (Button) findViewById(R.id.button_cancel);

		confrimBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDlg();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDlg();
			}
		});
	}
	
	protected void dismissDlg(){
		this.dismiss();
	}

	protected void onActive() {
		upDateTable(null);
	}

	protected String[] getDefaultHead() {
		return mDefaultHead;
	}

	/** 设置默认表头 */
	public CmsTradePopListDialog setDefaultHead(String[] defaultHead) {
		mDefaultHead = defaultHead;
		return this;
	}

	@Override
	public int getColor(int col, int row) {
		return getRowColor(row);
	}

	private int[] rowColors;

	private int getRowColor(int row) {
		// The cache is rebuilt when missing or when the row count changed; a row index past the
		// cache falls back to the controller's text color.
		if (rowColors == null
				|| rowColors.length != m_TableControler.rowsNumber())
			rowColors = buildRowColors();
		return row < rowColors.length ? rowColors[row] : m_TableControler
				.getTextColor();
	}

	private int[] buildRowColors() {
		int rows = m_TableControler.rowsNumber();
		int[] rowColor = new int[rows];
		for (int i = 0; i < rows; ++i)
			rowColor[i] = context.getResources().getColor(UtilTools
					.getColorID(getRowColorDef(i)));
		return rowColor;
	}

	/**
	 * Every row maps to color definition 0 here, so all rows share one color.
	 */
	protected float getRowColorDef(int row) {
		return 0;
	}
	
	public void upDateTable(TradeTable table) {
		// Dropping the cache makes the next getColor rebuild it for the new data; before onCreate
		// mTableMode is null and the table passed in is not kept.
		rowColors = null;
		if (mTableMode != null) {
			mTableMode.setData(table);
		}
	}

	public void setItemOnClickListener(TradePopDlgOnClickListener l) {
		parent = l;
	}
	protected void rowTapClick(View v, int row) {
		if (parent != null) {
			parent.ItemOnClick(v, row);
		}
	}
}
