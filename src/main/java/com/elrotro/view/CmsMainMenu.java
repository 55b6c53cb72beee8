/*
 * Builds and runs a bottom menu panel with two parts: a marquee strip that shows an index
 * overview, and a four-column grid body added below it. initCmsMainMenu must run once after
 * construction, because it creates every child view and every animation. showMenu and hideMenu
 * slide the two parts. For the length of each slide, the moving index view is swapped for a static
 * copy, and animating blocks new slides. The end of a slide reaches animEnd, which removes the
 * body after a hide, restores the live index view and applies any marquee visibility change that
 * setMarquee put off. Releasing a touch on the marquee opens either a quote chart page or a popup
 * list of infos.
 */
package com.elrotro.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrotro.ElroTroApp;
import com.elrotro.R;
import com.elrotro.base.CmsPageManager;
import com.elrotro.oper.info.mode.InfoDetail;
import com.elrotro.oper.quote.mode;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.system.tools.CmsDipSize;

import java.io.Serializable;

public class CmsMainMenu extends LinearLayout {
	private Context context;
	private ViewGroup menuView;
	private ElroTroApp app;
	private GridView bodyGrid;
	private PopupWindow popupWindow;

	private RealInfoAdapter infoAdapter;
	private CmsIndexOverView indexOverView;
	private FrameLayout marqueeLayout;

	/**
	 * Set by beforeMarqueeBodyAnima and cleared by afterMarqueeBodyAnima; while it is true,
	 * showMenu and hideMenu do nothing and setMarquee postpones the attach or detach.
	 */
	private Boolean animating = false;
	/**
	 * The grid is not a child until the first showMenu; resetMenu sets this back to true after
	 * removing the grid, so the next show adds it again instead of running showBodyAnimation.
	 */
	private Boolean bodyNeedsAdd = true;
	private Boolean indexAnimPaused=false;
	/**
	 * A boxed Boolean that stays null until initCmsMainMenu sets it to false, so isMenuShowing
	 * returns null before init.
	 */
	private Boolean menuShowing;
	private Animation showBodyAnimation, hideBodyAnimation;
	private Animation showMarqueeAnimation, hideMarqueeAnimation;

	/**
	 * Sizes in dip, turned into pixels with CmsDipSize.dip2px and the screen density wherever a
	 * view is sized.
	 */
	public static final int marqueeHeightDip=26;
	public static final int bodyHeightDip=138;
	public static final int menuMarginDip=10;
	private static int animDuration=300;

	/**
	 * marqueeAttached records whether marqueeLayout is currently a child, and marqueeShow records
	 * the last visibility passed to setMarquee; afterMarqueeBodyAnima calls setShow whenever the
	 * two differ.
	 */
	private boolean marqueeAttached=true,marqueeShow;

	/**
	 * Only records this view as menuView; nothing is built until initCmsMainMenu is called.
	 */
	public CmsMainMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		menuView=this;
	}
	/**
	 * The application object must be an ElroTroApp, and showMarqueeInfo later casts this context
	 * to Activity.
	 */
	public void initCmsMainMenu(Context context) {
		this.app = (ElroTroApp)context.getApplicationContext();
		this.context=context;
		// These are RelativeLayout params that pin the menu above the R.id.toolbar sibling, so the
		// parent must be a RelativeLayout that contains that toolbar.
		RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ABOVE, R.id.toolbar);
		this.setLayoutParams(param);
		this.setOrientation(LinearLayout.VERTICAL);

		marqueeLayout=new FrameLayout(context);
		FrameLayout.LayoutParams marqueeparams=new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				CmsDipSize.dip2px(this.getResources().getDisplayMetrics().density,	marqueeHeightDip));
		marqueeLayout.setLayoutParams(marqueeparams);

		marqueeLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.marquee_bg));		
		this.addView(marqueeLayout);

		indexOverView=new CmsIndexOverView(context);
		// The index view is 2 px shorter than the marquee strip that holds it.
		FrameLayout.LayoutParams indexLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, marqueeparams.height-2);
		indexOverView.setLayoutParams(indexLp);

		// The static copy takes the same layout params and is added after the live view, so it
		// sits exactly on top of it in the FrameLayout; it stays invisible until a slide begins.
		FrameLayout.LayoutParams indexparam= (FrameLayout.LayoutParams) indexOverView.getLayoutParams();
		indexOverView.copyStaticView.setLayoutParams(indexparam);
		indexOverView.copyStaticView.setVisibility(View.INVISIBLE);
		marqueeLayout.addView(indexOverView);
		marqueeLayout.addView(indexOverView.copyStaticView);

		int paddingY= CmsDipSize.dip2px(getResources().getDisplayMetrics().density,2);
		bodyGrid=new GridView(context);
		LinearLayout.LayoutParams glp=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,CmsDipSize.dip2px(this.getResources().getDisplayMetrics().density, 
						bodyHeightDip));				
		bodyGrid.setLayoutParams(glp);
		// A transparent selector hides the grid's default highlight; the selected cell is shown
		// only through SetBodySelect.
		bodyGrid.setSelector(new ColorDrawable(0));
		bodyGrid.setNumColumns(4);
		bodyGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		bodyGrid.setVerticalSpacing(paddingY);
		bodyGrid.setHorizontalSpacing(0);

		bodyGrid.setPadding(0, paddingY,0 ,paddingY);
		bodyGrid.setGravity(Gravity.CENTER);
		bodyGrid.setBackgroundDrawable(getResources().getDrawable(R.drawable.mainmenu_bg));


		// The marquee slides down by a fraction of the parent's height, and showMarqueeAnimation
		// is its exact reverse; the marquee animations carry no listener.
		hideMarqueeAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, 
				TranslateAnimation.ABSOLUTE, 0,TranslateAnimation.RELATIVE_TO_PARENT,0,TranslateAnimation.RELATIVE_TO_PARENT,0.8414634f);
		hideMarqueeAnimation.setDuration(animDuration);		

		// The body slides down by its own full height; only the body animations report their end,
		// which is what ends a slide through animEnd.
		hideBodyAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, 
				TranslateAnimation.ABSOLUTE, 0,TranslateAnimation.RELATIVE_TO_PARENT,0,TranslateAnimation.RELATIVE_TO_SELF,1.0f);
		hideBodyAnimation.setDuration(animDuration);
		hideBodyAnimation.setAnimationListener(new MenuAnimationListener());

		showMarqueeAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, 
				TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.RELATIVE_TO_PARENT,0.8414634f,TranslateAnimation.RELATIVE_TO_PARENT,  0);
		showMarqueeAnimation.setDuration(animDuration);			

		showBodyAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, 
				TranslateAnimation.ABSOLUTE, 0,TranslateAnimation.RELATIVE_TO_SELF,1.0f,TranslateAnimation.RELATIVE_TO_PARENT,0);
		showBodyAnimation.setDuration(animDuration);
		showBodyAnimation.setAnimationListener(new MenuAnimationListener());


		menuShowing=false;

		// left half of the marquee opens the index chart, right half the info list
		marqueeLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// Only the release of a touch acts, and onTouch returns true for every event, so
				// the strip consumes all touches it receives.
				if (action==MotionEvent.ACTION_UP){
					int x=(int)event.getX();
					int y=(int)event.getY();
					int l=marqueeLayout.getLeft();
					int r=marqueeLayout.getRight();
					int t=marqueeLayout.getTop();
					int b=marqueeLayout.getBottom();
					// For example, l=0 and r=480 give midd=240, so a release at x=100 falls in
					// leftRect and opens the chart, while one at x=300 falls in rightRect and
					// opens the info popup.
					int midd=(r-l)/2;
					Rect leftRect=new Rect(l, t, l+midd, b);
					Rect rightRect=new Rect(l+midd, t, r+midd, b);
					if (leftRect.contains(x, y)){
						showIndexOverView();
					}else if (rightRect.contains(x, y)){
						showMarqueeInfo();
					}					
				}
				return true;
			}
		});
	}
	/**
	 * Sends the current stock's code and market, type 0 and the whole stock list to the quote
	 * chart page; the list is cast to Serializable, so it must implement that interface or the
	 * cast throws.
	 */
	public void showIndexOverView(){
		mode.Stock stock=indexOverView.getCurrentStock();

		stock.getMarket();
		Intent stockIntent = new Intent();
		stockIntent.putExtra("code", stock.code);
		stockIntent.putExtra("market", stock.getMarket());
		stockIntent.putExtra("type", 0);
		stockIntent.putExtra("stocklist", (Serializable)indexOverView.getStockList());
		CmsWndFactory.createPage(context, stockIntent,CmsPageManager.CmsSinglePage.Cms_Page_QuoteChart);
	}

	/**
	 * The popup, its list and its adapter are created on the first call only; later calls just
	 * refresh the adapter from indexOverView.infos and show the popup 81 dip above the bottom of
	 * the main frame's root view.
	 */
	public void showMarqueeInfo(){			
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float density = dm.density ;	
		if (popupWindow==null){
			// The popup is as wide as the display minus 10 dip and as tall as the display minus
			// 176 dip; here the context is cast to Activity.
			Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
			int popWinWidth = display.getWidth();
			int popWinHeight = display.getHeight();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popView = inflater.inflate(R.layout.marquee_popwin, null);
			popupWindow = new PopupWindow(popView, popWinWidth-CmsDipSize.dip2px(density,10),
					popWinHeight-CmsDipSize.dip2px(density, 176));
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setFocusable(true);		
			popupWindow.setAnimationStyle(R.style.Animations_FadeInOut);
			Button btn=(Button)popView.findViewById(R.id.marquee_pop_return);
			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			ListView lv=(ListView)popView.findViewById(R.id.infolistview);
			infoAdapter=new RealInfoAdapter();
			lv.setAdapter(infoAdapter);
		}
		infoAdapter.notifyDataSetChanged();
		popupWindow.showAtLocation(app.mainFrameWnd.getRootView(), Gravity.BOTTOM, 0,
				CmsDipSize.dip2px(density,81));
	}


	/**
	 * Forwards the end of any animation it is attached to into animEnd on this menu.
	 */
	private class MenuAnimationListener implements Animation.AnimationListener{
		@Override
		public void onAnimationEnd(Animation animation) {
			((CmsMainMenu) menuView).animEnd();
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}
	}


	/**
	 * Sets a layout animation that slides every child of panel up from below the next time panel
	 * lays out its children; with a delay of 0 they all move together, and its listener also ends
	 * in animEnd.
	 */
	private void setLayoutAnim_slideUpfromBottom(ViewGroup panel) {

		Animation dlpAnim1 = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, 
				TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.RELATIVE_TO_PARENT,0.8414634f,TranslateAnimation.RELATIVE_TO_PARENT,  0);
		dlpAnim1.setDuration(animDuration);

		dlpAnim1.setAnimationListener(new MenuAnimationListener());
		LayoutAnimationController controller = new LayoutAnimationController(dlpAnim1, 0.00f);       
		panel.setLayoutAnimation(controller);

	}

	/**
	 * On the first show the grid is only added, and the layout animation set at the end slides
	 * both children in; on later shows the two show animations run directly on the attached views.
	 */
	public void showMenu(){		
		if (!animating){
			menuShowing=true;
			beforeMarqueeBodyAnima();
			if (bodyNeedsAdd){
				bodyNeedsAdd=false;
				this.addView(bodyGrid);
			}else{
				bodyGrid.startAnimation(showBodyAnimation);
				marqueeLayout.startAnimation(showMarqueeAnimation);		
			}
			setLayoutAnim_slideUpfromBottom(this);
		}
	}

	/**
	 * The grid stays attached while it slides out; it is removed by animEnd once hideBodyAnimation
	 * finishes.
	 */
	public void hideMenu(){
		if (!animating){
			menuShowing=false;
			beforeMarqueeBodyAnima();
			bodyGrid.startAnimation(hideBodyAnimation);
			marqueeLayout.startAnimation(hideMarqueeAnimation);
		}
	}

	/**
	 * Detaches only the grid; the marquee strip stays where it is.
	 */
	public void resetMenu(){
		menuShowing=false;
		bodyNeedsAdd=true;
		this.removeView(bodyGrid);		
	}

	/**
	 * After a hide, clears the finished animations and detaches the grid; after either kind of
	 * slide it restores the live index view and releases the animating flag.
	 */
	public void animEnd(){
		if (!menuShowing){
			bodyGrid.clearAnimation();
			marqueeLayout.clearAnimation();
			resetMenu();
		}
		afterMarqueeBodyAnima();
	}

	/**
	 * Pauses the index view, calls getImageShot, then hides the live view and shows copyStaticView
	 * in its place until afterMarqueeBodyAnima swaps them back.
	 */
	public void beforeMarqueeBodyAnima(){
		animating=true;
		indexOverView.pauseAnima();
		indexOverView.getImageShot();
		indexOverView.setVisibility(View.INVISIBLE);
		indexOverView.copyStaticView.setVisibility(View.VISIBLE);				
		indexAnimPaused=true;
	}
	public void afterMarqueeBodyAnima(){
		if (indexAnimPaused){	
			indexOverView.setVisibility(View.VISIBLE);
			indexOverView.copyStaticView.setVisibility(View.INVISIBLE);
			indexOverView.startAnima();
			indexAnimPaused=false;
		}
		// Applies a setMarquee request that arrived during the slide, once the slide is over.
		if (marqueeShow!=marqueeAttached){
			setShow(marqueeShow);
		}
		animating=false;
	}

	public Boolean isMenuShowing(){
		return menuShowing;
	}

	/**
	 * Clears the background of every created grid cell except index, then colours index; index
	 * must name a created cell, and each cell must be a LinearLayout or the cast throws.
	 */
	public  void SetBodySelect(int index, int selbodycolor)
	{
		int ncount= this.bodyGrid.getChildCount();
		for (int i = 0; i < ncount; i++) {
			if (i != index)
			{
				LinearLayout ll = (LinearLayout)this.bodyGrid.getChildAt(i);
				ll.setBackgroundColor(Color.TRANSPARENT);
			}
		}		
		LinearLayout ll = (LinearLayout)this.bodyGrid.getChildAt(index);
		ll.setBackgroundColor(selbodycolor);
	}

	public void SetBodyAdapter(BaseAdapter adapter,AdapterView.OnItemClickListener listener){
		bodyGrid.setAdapter(adapter);
		bodyGrid.setOnItemClickListener(listener);
	}
	public void startIndexOverView(){
		indexOverView.askData();
		indexOverView.askHData();
	}
	public void stopIndexOverView(){
		indexOverView.cancleAsk();
	}
	/**
	 * Records the request and passes it to the index view right away; the attach or detach happens
	 * now, or at the end of the current slide if one is running.
	 */
	public void setMarquee(boolean b_show){
		marqueeShow=b_show;
		indexOverView.setIsShow(b_show);
		if (!animating){
			setShow(b_show);
		}
	}
	/**
	 * The marqueeAttached checks stop the strip from being added or removed twice; addView appends
	 * it, so after a re-add it comes after the grid if the grid is attached.
	 */
	private void setShow(boolean b_show){
		if (b_show){
			if(!marqueeAttached){
				addView(marqueeLayout);
				marqueeAttached=true;
			}					
			startThread();
		}else{
			if (marqueeAttached){
				removeView(marqueeLayout);
				marqueeAttached=false;
			}
			stopThread();
		}
	}
	public void stopThread(){
		indexOverView.stopWatchHandler();
		indexOverView.stopAnima();
	}
	public void startThread(){
		indexOverView.startWatchHandler();
		indexOverView.startAnima();
	}

	class RealInfoItemHolder{
		public View itemView;
		public TextView titleView, contentView;
	}

	/**
	 * Reads indexOverView.infos directly on every call, so notifyDataSetChanged is enough to show
	 * new infos; the count is 0 while either reference is null.
	 */
	public class RealInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {				
			return (indexOverView!=null && indexOverView.infos!=null)?indexOverView.infos.size():0;
		}

		@Override
		public Object getItem(int position) {
			return indexOverView.infos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RealInfoItemHolder holder=null;
			// A new row gets a holder stored in its tag, and a recycled row gets its holder back
			// from that tag.
			if (convertView==null){
				holder=createHolder();
				convertView= holder.itemView;			
			}
			else{
				holder=(RealInfoItemHolder) convertView.getTag();
			}

			InfoDetail infoItem = (InfoDetail) getItem(position);
			bindData(holder, infoItem);
			return convertView;
		}
		private void bindData(RealInfoItemHolder holder, InfoDetail item){
			holder.titleView.setText(item.title);					
			// The content is always shown with four leading spaces.
			holder.contentView.setText("    "+item.content);
		}
		private RealInfoItemHolder createHolder(){
			RealInfoItemHolder holder=new RealInfoItemHolder();
			View convertView = LayoutInflater.from(getContext()).inflate(R.layout.marquee_realinfo_item,null,true);
			holder.itemView = convertView;
			holder.titleView = (TextView) convertView.findViewById(R.id.textView1);
			holder.contentView = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(holder);
			return holder;
		}
	}
}
