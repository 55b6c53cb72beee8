/*
 * Presents a list of FWProduct records as an ITableMode with six fixed column heads set in the
 * constructor. setData replaces the list and tells each registered observer the data changed.
 * getValue maps columns 0 to 4 to product fields and returns empty text for other columns and
 * out-of-range rows. Field-name and id lookups always return empty text.
 */
package com.elrotro.view.trade.stock.table;

import com.elrotro.oper.trade.mode.FWProduct;
import com.elrotro.view.table.ITableMode;

import java.util.ArrayList;

public class FWProductTableMode implements ITableMode {

	ArrayList<ITableObversor> obversors;
	private ArrayList<FWProduct> products;

	private String[] heads = new String[6];

	public FWProductTableMode() {
		heads[0] = "基金代码";
		heads[1] = "基金名称";
		heads[2] = "基金公司代码";
		heads[3] = "基金净值";
		heads[4] = "状态说明";
		heads[5] = "风险级别";
	}

	public void setData(ArrayList<FWProduct> products) {
		this.products = products;
		notifyObversors();
	}

	private void notifyObversors() {
		if (obversors != null) {
			for (ITableObversor obversor : obversors) {
				obversor.dataChanged(true);
			}
		}
	}

	@Override
	public int getCol() {
		return heads == null ? 0 : heads.length;
	}

	@Override
	public String getValue(String field, int row) {
		return "";
	}

	@Override
	public String getValuebyId(int id, int row) {
		return "";
	}

	@Override
	public String getHead(int col) {
		return heads == null ? "" : heads[col];
	}

	@Override
	public int getRow() {
		return products == null ? 0 : products.size();
	}

	/**
	 * A null list, or a row outside 0 to size-1, yields empty text before any lookup.
	 */
	@Override
	public String getValue(int col, int row) {
		if (products == null || row >= products.size() || row < 0) {
			return "";
		} else {
			if (products.size() == 0 && row == 0 && col == 0) {
				return "无数据";
			}
		}
		FWProduct product = products.get(row);
		if (col >= 0 && col < heads.length) {
			switch (col) {
			case 0:
				return product.code;
			case 1:
				return product.name;
			case 2:
				return product.companyId;
			case 3:
				return product.value;
			case 4:
				return product.stateName;

			default:
				return "";
			}
		}
		return "";
	}

	@Override
	public void addObversor(final ITableObversor obversor) {
		if (obversors == null) {
			obversors = new ArrayList<ITableObversor>();
		}
		// Removing first keeps each observer listed once and moves a re-added one to the end, so
		// it is notified last.
		obversors.remove(obversor);
		obversors.add(obversor);
	}

	@Override
	public void removeObversor(final ITableObversor obversor) {
		if (obversors != null) {
			obversors.remove(obversor);
		}
	}

	/**
	 * Column 0 gets one alignment code; every other column gets another.
	 */
	@Override
	public int getAlain(int col) {
		if (col == 0) {
			return 3;
		}
		return 5;
	}

}
