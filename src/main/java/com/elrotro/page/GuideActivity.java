/*
 * Shows a swipeable guide of full-screen images before the app proper. onCreate builds one
 * ImageView per entry in guideImages and gives the array to MyAdapter, which adds and removes
 * those same prebuilt views in the pager instead of creating new ones. Tapping the last image
 * records in LocalSettings that the guide was shown and closes the guide. The Back key instead
 * asks whether to shut down the whole app.
 */
package com.elrotro.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.elrotro.ElroTroApp;
import com.elrotro.R;
import com.elrotro.base.LocalSettings;
import com.elrotro.protocol.CmsTradeLockedTimer;
import com.elrotro.view.CmsGuideViewPager;

public class GuideActivity extends Activity {
	
	/**
	 * Array order is page order; only the last entry gets the tap-to-finish listener, so appending
	 * an image moves that behaviour to the new last page.
	 */
	static int[] guideImages = {R.drawable.guide_0,R.drawable.guide_1};
	protected static final String TAG = "GuideActivity";
	CmsGuideViewPager guideViewPager;
	ElroTroApp app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.cms_guidepage);
		View[] views=new View[guideImages.length];
		
		guideViewPager = (CmsGuideViewPager) findViewById(R.id.guide_viewpage);
		for(int i=0;i<guideImages.length;i++){
			views[i]= new ImageView(this);
			views[i].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
			views[i].setBackgroundDrawable(getResources().getDrawable(guideImages[i]));
			// With two images this is i == 1, the second page.
			if(i==guideImages.length-1){
				views[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The guide-shown setting is saved before finish so it is recorded even
						// though the activity goes away.
						LocalSettings.getInstance().setGuideShowed();
						
						finish();
					}
				});
			}
		}
		
		guideViewPager.setAdapter(new MyAdapter(views));
		// Used later by onResume and exitApp, both of which run after onCreate.
		app = (ElroTroApp) this.getApplicationContext();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press, Back included, resets the trade lock timer.
		CmsTradeLockedTimer.getTradeLockedTimer(this).reset();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitAppWithAsk();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		
	}
	
	/**
	 * Serves a fixed array of views; each pager position indexes straight into it, so getCount and
	 * every position stay within views.length.
	 */
	public static class MyAdapter extends PagerAdapter {
		private View[] views;
		public MyAdapter(View[] views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views == null ? 0 : views.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// An identity check is enough because instantiateItem returns the view itself as the
			// page's key object.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);

		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views[position]);
			return;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views[position]);

			return views[position];
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is kept; restoreState correspondingly ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}
		
	}
	
	/**
	 * Closes this guide, then the main frame window held by the application, then asks the
	 * application to finish.
	 */
	public void exitApp() {
		finish();
		app.mainFrameWnd.finish();
		app.finishApp();
	}
	
	/**
	 * Shows a confirmation dialog; only the positive button calls exitApp, and the negative one
	 * just dismisses the dialog.
	 */
	public void exitAppWithAsk() {
		new AlertDialog.Builder(this)
				.setTitle("系统提示")
				.setMessage(getString(R.string.system_alert_quit))
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								exitApp();
								

							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

							}
						}).create().show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registers this activity as the application's current view each time it comes to the
		// front.
		app.setCurrView(this);
	}
	
}
