/*
 * Binds a three-by-three grid of label and value TextViews inside the kchartquotepan view and
 * fills the values from one mode.KPoint. The constructor finds each row and its left, middle and
 * right cells, sets the fixed label text, and stores each value view in a field through its
 * setter. assignValue then writes formatted prices, the change against a previous close, the date
 * and two volume figures into those fields, and colors the price fields by comparing them with
 * that previous close. The constructor has to store all nine fields before assignValue runs,
 * because assignValue dereferences every one of them.
 */
package com.elrotro.view.custom.helper;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotro.custom.R;
import com.elrotro.oper.quote.mode;
import com.elrotro.view.custom.KChartHelper;

public class KChartQuoteHolder {

	/**
	 * Value views filled by assignValue; each is set once by the constructor through its setter
	 * and is null until then.
	 */
	private TextView openLb;
	private TextView closeLb;
	private TextView highLb;
	private TextView lowLb;
	private TextView udLb;
	private TextView udpLb;
	private TextView datetimeLb;
	private TextView amountLb;
	private TextView countLb;

	public void setOpenLb(TextView openLb) {
		this.openLb = openLb;
	}

	public void setCloseLb(TextView closeLb) {
		this.closeLb = closeLb;
	}

	public void setHighLb(TextView highLb) {
		this.highLb = highLb;
	}

	public void setLowLb(TextView lowLb) {
		this.lowLb = lowLb;
	}

	public void setUDLb(TextView uDLb) {
		udLb = uDLb;
	}

	public void setUDPLb(TextView uDPLb) {
		udpLb = uDPLb;
	}

	public void setDatetimeLb(TextView datetimeLb) {
		this.datetimeLb = datetimeLb;
	}

	public void setAmountLb(TextView amountLb) {
		this.amountLb = amountLb;
	}

	public void setCountLb(TextView countLb) {
		this.countLb = countLb;
	}

	/**
	 * viewParent must contain kchartquotepan with toprow, midrow and bottomrow, each holding left,
	 * middle and right cells with label and value children; a missing id makes findViewById return
	 * null and the chained call throws.
	 */
	public KChartQuoteHolder(View viewParent) {

		// 第一行文字
		LinearLayout top = (LinearLayout) viewParent.findViewById(
				R.id.kchartquotepan).findViewById(R.id.toprow);
		TextView label;
		TextView value;
		// 第一个
		label = (TextView) top.findViewById(R.id.left).findViewById(R.id.label);
		label.setText("开盘:");
		label.setTextColor(Color.WHITE);
		// 第二个
		label = (TextView) top.findViewById(R.id.middle).findViewById(R.id.label);
		label.setText("涨跌:");
		label.setTextColor(Color.WHITE);
		// 第三个
		label = (TextView) top.findViewById(R.id.right).findViewById(R.id.label);
		label.setText("时间:");
		label.setTextColor(Color.WHITE);
		// 第一个
		value = (TextView) top.findViewById(R.id.left).findViewById(R.id.value);
		value.setTextColor(Color.WHITE);
		// Value views are stored by position: top row holds open, change and date; middle row
		// holds close, percentage and amount; bottom row holds high, low and count.
		this.setOpenLb(value);
		// 第二个
		value = (TextView) top.findViewById(R.id.middle).findViewById(
				R.id.value);
		value.setTextColor(Color.WHITE);
		this.setUDLb(value);
		// 第三个
		value = (TextView) top.findViewById(R.id.right).findViewById(R.id.value);
		value.setTextColor(Color.WHITE);
		this.setDatetimeLb(value);

		// 第二行文字
		LinearLayout mid = (LinearLayout) viewParent.findViewById(
				R.id.kchartquotepan).findViewById(R.id.midrow);
		// 第一个
		label = (TextView) mid.findViewById(R.id.left).findViewById(R.id.label);
		label.setTextColor(Color.WHITE);
		label.setText("收盘:");
		// 第二个
		label = (TextView) mid.findViewById(R.id.middle).findViewById(R.id.label);
		label.setTextColor(Color.WHITE);
		label.setText("涨幅:");
		// 第三个
		label = (TextView) mid.findViewById(R.id.right).findViewById(R.id.label);
		label.setText("金额:");
		label.setTextColor(Color.WHITE);
		// 第一个
		value = (TextView) mid.findViewById(R.id.left).findViewById(R.id.value);
		value.setTextColor(Color.WHITE);
		this.setCloseLb(value);
		// 第二个
		value = (TextView) mid.findViewById(R.id.middle).findViewById(R.id.value);
		value.setTextColor(Color.WHITE);
		this.setUDPLb(value);
		// 第三个
		value = (TextView) mid.findViewById(R.id.right).findViewById(R.id.value);
		value.setTextColor(Color.WHITE);
		this.setAmountLb(value);

		// 第三行文字
		LinearLayout bottom = (LinearLayout) viewParent.findViewById(
				R.id.kchartquotepan).findViewById(R.id.bottomrow);
		// 第一个
		label = (TextView) bottom.findViewById(R.id.left)
				.findViewById(R.id.label);
		label.setTextColor(Color.WHITE);
		label.setText("最高:");
		// 第二个
		label = (TextView) bottom.findViewById(R.id.middle).findViewById(
				R.id.label);
		label.setTextColor(Color.WHITE);
		label.setText("最低:");
		// 第三个
		label = (TextView) bottom.findViewById(R.id.right)
				.findViewById(R.id.label);
		label.setText("总量:");
		label.setTextColor(Color.WHITE);
		// 第一个
		value = (TextView) bottom.findViewById(R.id.left)
				.findViewById(R.id.value);
		value.setTextColor(Color.WHITE);
		this.setHighLb(value);
		// 第二个
		value = (TextView) bottom.findViewById(R.id.middle).findViewById(
				R.id.value);
		value.setTextColor(Color.WHITE);
		this.setLowLb(value);
		// 第三个
		value = (TextView) bottom.findViewById(R.id.right).findViewById(
				R.id.value);
		value.setTextColor(Color.WHITE);
		// The last field is stored here, so the following assignValue(null, 0f, 2) call can reach
		// every field and shows placeholders in all nine values.
		this.setCountLb(value);

		// 初始化
		assignValue(null, 0f, 2);
	}

	/**
	 * 赋值
	 */
	public void assignValue(mode.KPoint src, float preClose, int digit) {

		// With a null src every value shows a dash placeholder and text colors are left as they
		// are; otherwise prices are formatted with digit decimals.
		openLb.setText(src == null ? "- - "
				: KChartHelper.formatStockPrice(src.nOpen, digit));
		highLb.setText(src == null ? "- -" : KChartHelper.formatStockPrice(
				src.nHigh, digit));
		datetimeLb.setText(src == null ? "- -" : String.valueOf(src.nDate));

		closeLb.setText(src == null ? "- - " : KChartHelper.formatStockPrice(
				src.nCur, digit));
		lowLb.setText(src == null ? "- -" : KChartHelper.formatStockPrice(
				src.nLow, digit));
		// Change is the current price minus preClose, e.g. nCur 10.5 with preClose 10 gives 0.5.
		udLb.setText(src == null ? "- -" : KChartHelper.formatStockPrice(
				src.nCur - preClose, digit));
		// Percentage always uses 2 decimals whatever digit is; with the same numbers 0.5 / 10 *
		// 100 = 5 is formatted and followed by a percent sign.
		udpLb.setText(src == null ? "- - " : KChartHelper.formatStockPrice((src.nCur - preClose) / preClose * 100f, 2) + "%");
		// Amount comes from lSum and count from lVol, both through formatVolThin rather than the
		// price formatter.
		amountLb.setText(src == null ? "- - " : KChartHelper.formatVolThin(src.lSum));
		countLb.setText(src == null ? "- - " : KChartHelper.formatVolThin(src.lVol));

		// 赋色
		if (src != null && preClose != 0f) {
			// Each price is red above preClose, green below and white when equal; for a null src
			// or a zero preClose this block is skipped and earlier colors stay.
			openLb.setTextColor((src.nOpen > preClose ? Color.RED : (src.nOpen < preClose ? Color.GREEN : Color.WHITE)));
			highLb.setTextColor(((src.nHigh > preClose) ? Color.RED : (src.nHigh < preClose ? Color.GREEN : Color.WHITE)));
			closeLb.setTextColor(((src.nCur > preClose) ? Color.RED : (src.nCur < preClose ? Color.GREEN : Color.WHITE)));
			lowLb.setTextColor(((src.nLow > preClose) ? Color.RED : (src.nLow < preClose ? Color.GREEN : Color.WHITE)));
			// Both change fields share the color of the current price against preClose, so 10.5
			// against 10 paints them red.
			int color = (src.nCur > preClose ? Color.RED : (src.nCur < preClose ? Color.GREEN : Color.WHITE));
			udLb.setTextColor(color);
			udpLb.setTextColor(color);
		}

	}

}
