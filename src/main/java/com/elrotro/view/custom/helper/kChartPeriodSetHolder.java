/*
 * Turns eight views inside cmsksetview into a single-choice period selector. The constructor tags
 * each view with a mode.KPeriod, gives all of them one shared click listener and checks the Day
 * view first. A click moves the check to the clicked view and reports the previous and new periods
 * to the registered listener.
 */
package com.elrotro.view.custom.helper;

import android.view.View;

import com.elrotro.custom.R;
import com.elrotro.oper.quote.mode;
import com.elrotro.view.custom.CmsCheckedTextView;

public class kChartPeriodSetHolder {

	private View.OnClickListener clickListener;
	/**
	 * The one view currently checked; its tag is reported as the old period on the next click.
	 */
	private CmsCheckedTextView checkedView;
	private OnPeriodChangedListener periodListener;

	public interface OnPeriodChangedListener {
		void OnChanged(mode.KPeriod src, mode.KPeriod tar);
	}

	public void setOnPeriodChangedListener(OnPeriodChangedListener listener) {
		this.periodListener = listener;
	}

	/**
	 * Clicked views are cast to CmsCheckedTextView, so all eight must be of that type.
	 */
	public kChartPeriodSetHolder(View viewParent) {
		View period = viewParent.findViewById(R.id.cmsksetview);
		// 日
		View pView = period.findViewById(R.id.textView1);
		pView.setOnClickListener(getClickListener());
		pView.setTag(mode.KPeriod.Day);
		// Day starts checked without notifying, since no period listener can be set before the
		// constructor returns.
		setCheckedView((CmsCheckedTextView) pView);
		// 周
		pView = period.findViewById(R.id.textView2);
		pView.setOnClickListener(getClickListener());
		pView.setTag(mode.KPeriod.Week);
		// 月
		pView = period.findViewById(R.id.textView3);
		pView.setOnClickListener(getClickListener());
		pView.setTag(mode.KPeriod.Month);
		// 1
		pView = period.findViewById(R.id.textView4);
		pView.setOnClickListener(getClickListener());
		pView.setTag(mode.KPeriod.Min1);
		// 5
		pView = period.findViewById(R.id.textView5);
		pView.setOnClickListener(getClickListener());
		pView.setTag(mode.KPeriod.Min5);
		// 15
		pView = period.findViewById(R.id.textView6);
		pView.setOnClickListener(getClickListener());
		pView.setTag(mode.KPeriod.Min15);
		// 30
		pView = period.findViewById(R.id.textView7);
		pView.setOnClickListener(getClickListener());
		pView.setTag(mode.KPeriod.Min30);
		// 60
		pView = period.findViewById(R.id.textView8);
		pView.setOnClickListener(getClickListener());
		pView.setTag(mode.KPeriod.Min60);		
	}

	private void setCheckedView(CmsCheckedTextView cms) {
		if (checkedView != null)
			checkedView.setIsChecked(false);
		cms.setIsChecked(true);
		checkedView = cms;
	}

	/**
	 * Created on first use and reused, so all eight views share one listener instance.
	 */
	private View.OnClickListener getClickListener() {
		if (clickListener == null)
			clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onViewClick(v);
				}
			};
		return clickListener;
	}

	/**
	 * A view with a null tag is ignored; clicking the already-checked view still notifies, with
	 * the same period as old and new.
	 */
	protected void onViewClick(View e) {
		mode.KPeriod src = (mode.KPeriod) e.getTag();
		if (src != null) {
			mode.KPeriod oldCycle = null;
			if (checkedView != null) {
				// Read before setCheckedView replaces checkedView, otherwise the old period would
				// be lost.
				oldCycle = (mode.KPeriod) checkedView.getTag();
			}
			setCheckedView((CmsCheckedTextView) e);

			if (periodListener != null) {
				periodListener.OnChanged(oldCycle, src);
			}

		}
	}
}
