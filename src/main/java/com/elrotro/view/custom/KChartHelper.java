/*
 * Formats prices and volumes as text rounded to two or three decimals. Volumes over 10,000 or over
 * 100,000,000 are scaled down and given the 万 or 亿 unit.
 */
package com.elrotro.view.custom;

import java.text.DecimalFormat;

final public class KChartHelper {

	/**
	 * bFloat is not read; the result depends only on the value and storeLen.
	 */
	public static final String formatStockPrice(final double dValue, final int storeLen, final boolean bFloat) {
		return formatWithDecimals(dValue, storeLen);
	}

	/**
	 * 按指定小数位数（3 位，否则 2 位）四舍五入并格式化
	 * 
	 * @param fValue
	 * @param decimals
	 * @return
	 */
	private static String formatWithDecimals(double fValue, int decimals) {
		// Only 3 gives three decimals; every other count gives two. Rounding happens before
		// formatting: for example, 12.3456 with 2 becomes rint(1234.56) = 1235, which prints as
		// 12.35.
		String formatedStr = "0.00";

		if (decimals == (short) 3) {
			int temp = (int) Math.rint(fValue * 1000);
			DecimalFormat ff = new DecimalFormat("0.000");
			formatedStr = ff.format(temp / 1000.f);

		} else if (decimals == (short) 2) {
			int temp = (int) Math.rint(fValue * 100);
			DecimalFormat ff = new DecimalFormat("0.00");
			formatedStr = ff.format(temp / 100.f);
		} else {
			int temp = (int) Math.rint(fValue * 100);
			DecimalFormat ff = new DecimalFormat("0.00");
			formatedStr = ff.format(temp / 100.f);
		}

		return formatedStr;
	}

	public static final String formatStockPrice(float fValue, final int storeLen) {
		return formatStockPrice(fValue, storeLen, true);
	}

	/**
	 * Example: 123456 exceeds 10,000, so it becomes 12.3456 and prints as 12.35万.
	 */
	public static final String formatVol(double dValue) {
		String unit = "";
		if (dValue > 100000000) {
			unit = "亿";
			dValue *= 1e-08;
		} else if (dValue > 10000) {
			unit = "万";
			dValue *= 0.0001;
		}
		return KChartHelper.formatStockPrice(dValue, 2, true) + unit;
	}

	/**
	 * Same as formatVol, except that the scaled value is first narrowed to float precision.
	 */
	public static final String formatVolThin(double dValue) {
		String unit = "";
		if (dValue > 100000000) {
			unit = "亿";
			dValue = (float) (dValue * 1e-08);
		} else if (dValue > 10000) {
			unit = "万";
			dValue = (float) (dValue * 0.0001);
		}

		return KChartHelper.formatStockPrice(dValue, 2, true) + unit;
	}
}
