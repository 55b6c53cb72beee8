/*
 * Opens the app's registered pages by looking up the activity class for a CmsSinglePage in the
 * application's page map. createPage runs the page as an embedded activity inside the main menu
 * window's LocalActivityManager. It then pushes the page onto that window's current view stack and
 * hands its decor view to showPage with optional animations. createPageWithoutMenu instead starts
 * the class as a standalone activity. Both methods record the intent in lastIntent and share the
 * static pageNotFound flag, which is set when no class is registered and cleared again in the same
 * call right after the toast.
 */
package com.elrotro.page;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.elrotro.ElroTroApp;
import com.elrotro.R;
import com.elrotro.base.CmsPageManager.CmsSinglePage;

public class CmsWndFactory {
	/**
	 * Shared by both methods; it is set only on a failed lookup and reset before that call
	 * returns, so it is false again when the next call starts.
	 */
	private static boolean pageNotFound=false;
	private static Intent lastIntent;

	public static void createPage(Context context,Intent intent, CmsSinglePage strPageName) {
		// Uses the default slide-in-from-right and out-to-left animations.
		createPage(context, intent, strPageName, R.anim.in_from_right, R.anim.out_to_left);
	}
	
	public static void createPage(Context context,Intent intent, CmsSinglePage strPageName, int nAnimIn, int nAnimOut) {
		Animation animIn = null;
		Animation animOut = null;
		lastIntent = intent;
		
		ElroTroApp app = (ElroTroApp)context.getApplicationContext();
		CmsMenuPage menuWnd = app.mainFrameWnd;
		// Without the main frame window there is no host for an embedded page, so nothing is
		// shown; lastIntent has already been replaced by then.
		if(menuWnd==null){
			return;
		}
		
		if(app.pageManager.pageMap.get(strPageName)!=null)
			intent.setClass(menuWnd, app.pageManager.pageMap.get(strPageName));
		else
			pageNotFound=true;
		
		if(!pageNotFound){
			
			View editor = menuWnd.container;
			// Hides any open soft keyboard before the visible page is swapped out.
			InputMethodManager imm = (InputMethodManager) editor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);     
			if(imm.isActive()){
			     imm.hideSoftInputFromWindow(editor.getApplicationWindowToken(), 0);
			 }
			
			// Each page is started under its enum name as the activity id, so single-top lets a
			// running page receive the new intent through onNewIntent; the PDF viewer page is left
			// out of this.
			if (strPageName!=CmsSinglePage.Cms_Page_PDFViewer) {
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
			LocalActivityManager activityMgr = menuWnd.getLocalActivityManager();
			
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT);
			
			// A root page clears the current view stack and is shown without animation.
			boolean bRoot = intent.getBooleanExtra("is_root", false);
			if(!bRoot){
				// the quote chart page is shown without animation
				if (strPageName != CmsSinglePage.Cms_Page_QuoteChart) {
					animIn = null;
					animOut = null;
					// A resource id of 0 or less means no animation for that direction, e.g.
					// passing 0 as nAnimIn leaves animIn null.
					if (nAnimIn > 0) {
						animIn = AnimationUtils.loadAnimation(menuWnd,
								nAnimIn);
					}
					if (nAnimOut > 0) {
						animOut = AnimationUtils.loadAnimation(menuWnd,
								nAnimOut);
					}
				}
			}else{
				// Emptying the stack first makes the root page its only entry after the push
				// below.
				menuWnd.viewStack[menuWnd.currentSatck].clear();
				animIn = null;
				animOut = null;
			}
			
			
			View v = activityMgr.startActivity(strPageName.name(),
							intent).getDecorView();
			
			v.setLayoutParams(lp);
			// The push comes after startActivity, so the stack only records a page that was
			// actually started.
			menuWnd.viewStack[menuWnd.currentSatck].push(strPageName);
			menuWnd.showPage(v, animIn, animOut);
		}else{
			pageNotFound=false;
			Toast.makeText(menuWnd, "没有找到相应的功能页面！", Toast.LENGTH_LONG).show();
		}
		
	}
	public static void createPageWithoutMenu(Context context,Intent intent,CmsSinglePage strPageName, String strWndName) {

		ElroTroApp app = (ElroTroApp)context.getApplicationContext();
		lastIntent = intent;
		
		if(app.pageManager.pageMap.get(strPageName)!=null)
			intent.setClass(context, app.pageManager.pageMap.get(strPageName));
		else
			pageNotFound=true;
		
		if(!pageNotFound){
			// setFlags replaces any flags the caller put on the intent, leaving only clear-top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.in_from_bottom, R.anim.exitalpha);
		}else{
			pageNotFound=false;
			Toast.makeText(context, "没有找到相应的功能页面！", Toast.LENGTH_LONG).show();
		}
		
	}
}
