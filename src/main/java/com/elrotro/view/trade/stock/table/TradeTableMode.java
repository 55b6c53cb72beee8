/*
 * Adapts a TradeTable to ITableMode, caching its display head and rows in setData and notifying
 * registered observers on every data or head change. Before data arrives, or after setData(null),
 * the column count and heads come from defaultHead, so an empty table still shows its columns.
 * Field and id lookups go straight to the underlying table, while getValue reads the cached rows
 * with bounds checks.
 */
package com.elrotro.view.trade.stock.table;

import com.elrotro.oper.trade.mode.TradeField;
import com.elrotro.oper.trade.mode.TradeTable;
import com.elrotro.view.table.ITableMode;

import java.util.ArrayList;
import java.util.List;

public class TradeTableMode implements ITableMode {

	private TradeTable table;
	ArrayList<ITableObversor> obversors;
	private List<String[]> showTable;
	private TradeField[] showHead;
	private String[] defaultHead;

	public void setData(TradeTable table) {
		this.table = table;
		if (table == null) {
			showTable = null;
			showHead = null;
		} else {
			showHead = table.getShowHead();
			showTable = this.table.getShowTable();
		}
		notifyObversors(true);
	}

	public void setDefaultHead(String[] defaultHead) {
		this.defaultHead = defaultHead;
		notifyObversors(true);
	}

	private void notifyObversors(boolean changed) {
		if (obversors != null) {
			for (ITableObversor obversor : obversors) {
				obversor.dataChanged(changed);
			}
		}

	}

	@Override
	public int getCol() {
		return showHead == null ? (defaultHead == null ? 0 : defaultHead.length) : showHead.length;
	}

	@Override
	public String getValue(String field, int row) {
		if (table == null) {
			return "";
		}
		return table.getValue(field, row);
	}

	@Override
	public String getValuebyId(int id, int row) {
		if (table == null) {
			return "";
		}
		return table.getValuebyId(id, row);
	}

	@Override
	public String getHead(int col) {
		// The caller must pass a col below getCol(); there is no bounds check here.
		return showHead == null ? (defaultHead == null ? "" : defaultHead[col]) : showHead[col].fieldName;
	}

	@Override
	public int getRow() {
		return showTable == null ? 0 : showTable.size();
	}

	@Override
	public String getValue(int col, int row) {
		// A non-null but empty table shows a no-data marker in the first cell. A null table or an
		// out-of-range row yields empty text.
		if (showTable != null && showTable.size() == 0 && row == 0 && col == 0) {
			return "无数据";
		} else if (showTable == null || row >= showTable.size() || row < 0) {
			return "";
		}
		String[] rows = showTable.get(row);
		if (rows == null || col < 0 || col >= rows.length) {
			return "";
		}
		return rows[col];
	}

	@Override
	public void addObversor(ITableObversor obversor) {
		if (obversors == null) {
			obversors = new ArrayList<ITableObversor>();
		}
		// Removing first keeps each observer listed once.
		obversors.remove(obversor);
		obversors.add(obversor);
	}

	@Override
	public void removeObversor(ITableObversor tableControler) {
		if (obversors != null) {
			obversors.remove(tableControler);
		}

	}

	/**
	 * Column 0 always gets its own code. Other columns inside the head pick a code by dispFlag 0,
	 * 1 or 2. Any other flag, a missing head or an out-of-range column keeps the default.
	 */
	@Override
	public int getAlain(int col) {
		int alaign = 0x00000010;
		if (showHead != null && col > 0 && col < showHead.length) {
			byte dispFlag = showHead[col].dispFlag;
			if (dispFlag == 0) {
				alaign = 0x00000013;
			} else if (dispFlag == 2) {
				alaign = 0x00000015;
			} else if (dispFlag == 1) {
				alaign = 0x00000011;
			}
		}

		if (col == 0) {
			alaign = 0x00000003;
		}
		return alaign;
	}
}
