/*
 * Shows a message count as a badge: a LinearLayout with the msg_tip_bg background holding one
 * centered, bold, white TextView. setNum writes the number and shows the badge only for positive
 * counts. setShowen switches between VISIBLE and GONE and records the state that getShowen
 * returns.
 */
package com.elrotro.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotro.R;

/**
 * 消息提醒的显示
 */
public class CmsMsgTipView extends LinearLayout {
	private Context context;

	private TextView textView;

	private boolean shown = false; // :显示

	public CmsMsgTipView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		/********************** 背景设置 ******************************/
		this.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.msg_tip_bg));
		this.setGravity(Gravity.CENTER);

		textView = new TextView(context);

		textView.setTextColor(Color.WHITE); // ：文本的显示色彩
		textView.setTextSize(11); // 设置文本大小
		// 去掉字体上下的留白
		textView.setIncludeFontPadding(false);
		textView.setGravity(Gravity.CENTER);

		// 设置文字加粗
		textView.getPaint().setFakeBoldText(true);

		// Full parent height with centered gravity and no font padding keeps the digits vertically
		// centered in the background.
		LinearLayout.LayoutParams lparams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		textView.setLayoutParams(lparams);

		addView(textView);
		// Starts hidden because shown is false until a count arrives.
		setShowen(shown);
	}

	/****************** 1.设置内容 ******************************/
	public void setNum(int num) {
		textView.setText(String.valueOf(num));
		// Zero or negative counts hide the badge, but the text is still updated.
		setShowen(num > 0 ? true : false);
	}

	/****************** 2. 设置是否显示 ******************************/
	public void setShowen(boolean arg) {
		shown = arg;
		if (arg) {
			this.setVisibility(View.VISIBLE);
		} else {
			// GONE also removes the badge from layout, so neighbors reclaim its space.
			this.setVisibility(View.GONE);
		}
	}

	/****************** 3. 是否显示 ******************************/
	public boolean getShowen() {
		return shown;
	}

}
