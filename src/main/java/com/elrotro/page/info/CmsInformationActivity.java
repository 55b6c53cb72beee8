/*
 * Hosts four news lists as tabs of a TabActivity and switches between them with a radio group
 * rather than the tab indicators. Each checked radio button is mapped to a tab index.
 * switchActivity then animates the outgoing and incoming tab content in the direction of travel
 * and checks the matching radio button.
 */
package com.elrotro.page.info;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.elrotro.R;
import com.elrotro.system.tool.Log;

public class CmsInformationActivity extends TabActivity {
	public static int WIDHT=54;
	Context context;
	RadioGroup radioGroup;
	TabHost tabHost;
	int selectedIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.informationpage);
		context = this;
		initTabs();
		bindRadioListener();
	}

	private void initTabs() {
		Log.v("tag","===================");
		tabHost = this.getTabHost();
		// Tab order here defines the indices 0 to 3 that the radio buttons rb01 to rb04 map to, so
		// both orders must stay in step.
		tabHost.addTab(tabHost.newTabSpec("A").setIndicator("A").setContent(new Intent(context, CmsLatestNews.class)));
		tabHost.addTab(tabHost.newTabSpec("B").setIndicator("B").setContent(new Intent(context, CmsZSNews.class)));
		tabHost.addTab(tabHost.newTabSpec("C").setIndicator("C").setContent(new Intent(context, CmsZSResearch.class)));
		tabHost.addTab(tabHost.newTabSpec("D").setIndicator("D").setContent(new Intent(context, CmsMarketNews.class)));
		radioGroup = (RadioGroup) findViewById(R.id.rginfo);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v("xxxx", "tab is execute"+tabHost.getCurrentTabTag());
	}

	private void bindRadioListener() {
		radioGroup
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(final RadioGroup group,
					final int checkedId) {
				int nIdx = 0;
				// Any id other than the four buttons is ignored without switching.
				if (checkedId == R.id.rb01)
					nIdx = 0;
				else if (checkedId == R.id.rb02)
					nIdx = 1;
				else if (checkedId == R.id.rb03)
					nIdx = 2;
				else if (checkedId == R.id.rb04)
					nIdx = 3;
				else
					return;
				switchActivity(nIdx);
			}
		});
	}
	

	protected void switchActivity(int idx) {
		// Stops any animation still running on the current tab before a new one is started.
		tabHost.getCurrentView().clearAnimation();
		int nCurTab = tabHost.getCurrentTab();
		// Going to a lower index, e.g. from tab 2 to tab 0, plays right_out on the old view and
		// then left_in on the new one; a higher index uses left_out and right_in; the same index
		// plays nothing.
		if (idx < nCurTab)
			tabHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(this, R.anim.right_out));
		else if (idx > nCurTab)
			tabHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));
		// After setCurrentTab, getCurrentView returns the newly selected tab's view, which is why
		// the incoming animation is applied after this call.
		tabHost.setCurrentTab(idx);
		tabHost.getCurrentView().clearAnimation();
		if (idx < nCurTab)
			tabHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
		else if (idx > nCurTab)
			tabHost.getCurrentView().startAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in));
		
		
		((RadioButton) radioGroup.getChildAt(idx)).setChecked(true);
	}
}
