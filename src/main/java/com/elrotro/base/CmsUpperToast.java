/*
 * Shows a single full-width text bar in a PopupWindow near the top of a given view, replacing any
 * bar already showing. All state is static: the current popup, its pending hide task and one
 * Handler, so showUpperToast, getPopUp and hidePop cooperate through those fields. A positive
 * timeSpan schedules hidePop, and tapping the bar also hides it.
 */
package com.elrotro.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.system.tools.CmsDipSize;

/**
 * @comment 在页面顶部弹出的提示条
 * 
 */
public class CmsUpperToast {
	public static int TIME_LONG = 5000;
	public static int TIME_MID = 3000;
	public static int TIME_SHORT = 1000;
	public static int TIME_EVER = 0;
	public static int UpperToast_Height = 30;
	private static Runnable hideTask = null;
	private static PopupWindow popup = null;
	/**
	 * Created when the class loads, so hide tasks run on the Looper of that thread.
	 */
	private static Handler handler = new Handler();

	public static void showUpperToast(Context context, View mainView,
			String msg, int timeSpan) {
		// Hiding first also cancels the old bar's timer, so that timer can't close the new bar.
		if (popup != null)
			CmsUpperToast.hidePop();
		popup = getPopUp(context, msg);
		hideTask = new Runnable() {
			@Override
			public void run() {
				CmsUpperToast.hidePop();
			}
		};
		// A zero or negative span, as with TIME_EVER, leaves the bar up until it is tapped or
		// replaced.
		if (timeSpan > 0)
			handler.postDelayed(hideTask, timeSpan);
		// With UpperToast_Height 30 this is 30 + 48 - 4 = 74 dp converted to pixels, measured from
		// the top since no gravity is applied.
		int y = CmsDipSize.dip2px(UpperToast_Height + 48 - 4); // popup与所依赖的view中间存在一小段的间距，先写死
		popup.showAtLocation(mainView, Gravity.NO_GRAVITY, 0, y);
	}

	public static PopupWindow getPopUp(Context context, String content) {
		PopupWindow popupWindow = new PopupWindow(context);
		Drawable d = context.getResources().getDrawable(
				R.drawable.upper_popup_bg);
		popupWindow.setBackgroundDrawable(d);
		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		popupWindow.setContentView(ll);

		// 设置宽、高
		popupWindow.setWidth(UtilTools.screenWidth);
		popupWindow.setHeight(CmsDipSize.dip2px(UpperToast_Height));

		// 设置动画
		popupWindow.setAnimationStyle(R.style.Animations_FadeInOut); // 设置加载动画

		TextView txt = new TextView(context);
		txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		txt.setText(content);
		txt.setTextColor(Color.WHITE);
		txt.setTextSize(12);
		txt.setGravity(Gravity.CENTER);
		// 需用代码强制设定为不留padding间隙
		txt.setIncludeFontPadding(false);
		ll.addView(txt);

		// Tapping anywhere on the bar goes through hidePop, which also drops the pending timer.
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hidePop();
			}
		});

		return popupWindow;
	}

	public static void hidePop() {
		if (popup != null) {
			popup.dismiss();
			// Clearing the field makes repeated hidePop calls no-ops.
			popup = null;
			handler.removeCallbacks(hideTask);
		}
	}

}
