/*
 * Supplies the views for a navigation bar's five areas from a CmsNavStates description, and shows
 * a spinner while background requests run. Holders register here. Each notifyDataChanged first
 * works out which empty button slot should carry the spinner, then tells every holder to rebuild.
 * Holders call getView for each area and pass back the view they had before, so it can be reused.
 * startNavProgress and endNavProgress keep a counter that decides whether Refresh slots show a
 * ProgressBar. While states is null, getView returns null for every area.
 */
package com.elrotro.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrotro.ElroTroApp;
import com.elrotro.R;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.quote.mode.Stock;
import com.elrotro.oper.quote.mode.StockInfo;
import com.elrotro.system.tools.CmsDipSize;
import com.elrotro.view.CmsNavigationBar.NaviBtnMode;
import com.elrotro.view.INavBarHolder.AreaState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CmsNavAdapterBase implements INavAdapter {

	/**
	 * Shared by every adapter instance and changed only through setScreenWidth. modefyTitle uses
	 * it as a pixel width to estimate room for the title, so it stays 480 until a caller sets the
	 * real width.
	 */
	private static int screenWidth = 480; //缺省480;
	/**
	 * These sizes are in dp. The constructor turns them into pixel sizes with the display density,
	 * and modefyTitle converts them with CmsDipSize.dip2px.
	 */
	private static int normalBtnSize = 48;  //正常按钮宽度
	private static int smallBtnSize = 36;   //小的按钮宽度
	private static int btnHeight = 36;    //按钮高度
	private static int minTitleWidth = 36;
	/**
	 * Maps each button mode to its background drawable. Modes missing here (None, IStock,
	 * TradeAccount, Web) get no background in setButtonBackground, and IStock chooses its own in
	 * modifyButton.
	 */
	protected static Map<NaviBtnMode, Integer> btnModeBgs = new HashMap<CmsNavigationBar.NaviBtnMode, Integer>();
	
	static{
		btnModeBgs.put(NaviBtnMode.CmsNavBtnModeBack, R.drawable.navbtn_back);
		btnModeBgs.put(NaviBtnMode.CmsNavBtnModeNormal, R.drawable.navbtn_normal);
		btnModeBgs.put(NaviBtnMode.CmsNavBtnModeRefresh, R.drawable.navbtn_refresh);
		btnModeBgs.put(NaviBtnMode.CmsNavBtnModeSetting, R.drawable.navbtn_setting);
		btnModeBgs.put(NaviBtnMode.CmsNavBtnModeCompile, R.drawable.navbtn_compile);
		btnModeBgs.put(NaviBtnMode.CmsNavBtnModeSearch, R.drawable.navbtn_search);
		btnModeBgs.put(NaviBtnMode.CmsNavBtnModeHelp, R.drawable.navbtn_help);
		btnModeBgs.put(NaviBtnMode.CmsNavBtnModeMenu, R.drawable.navbtn_menu);
	}
	
	protected Context mContext;
	/**
	 * The current description of the bar. While it is null, getView returns null and the title
	 * gravity falls back to CENTER.
	 */
	CmsNavStates states;
	/**
	 * Created on the first registration, so notifyDataChanged does nothing before any holder
	 * registers.
	 */
	List<INavBarHolder> holders;
	private ProgressBar progressBar;
	private View.OnClickListener buttonClickListener;
	private CmsDipSize smallSize, normalSize;
	/**
	 * Number of running background requests. While it is above zero, Refresh slots render as the
	 * spinner.
	 */
	private int progressCount = 0;
	/**
	 * The area, if any, that shows the spinner in place of an empty slot. getView compares it by
	 * reference against the requested area.
	 */
	private Object loadingArea;  //defined INavBarHolder.AreaState or progressBar
	private boolean logoShowed = true;
	
	public static void setScreenWidth(int w) {
		screenWidth = w;
	}
	
	public CmsNavAdapterBase(Context context) {
		mContext = context;
		// Pixel sizes are fixed at construction from the current display density. modifyButton
		// applies their pixWidth and pixHeight as layout params.
		normalSize = new CmsDipSize(normalBtnSize, btnHeight, mContext.getResources().getDisplayMetrics().density, CmsDipSize.DipSizeMode.CmsDipSizeDip);
		smallSize = new CmsDipSize(smallBtnSize, btnHeight, mContext.getResources().getDisplayMetrics().density, CmsDipSize.DipSizeMode.CmsDipSizeDip);
	}
	
	public boolean isCurrent(CmsNavStates states) {
		// Reference comparison, so a separate states object with equal contents counts as not
		// current.
		return (this.states == states); 
	}
	
	public void setNavStates(CmsNavStates states) {
		this.states = states;
	}
	
	public void notifyDataChanged() {
		if(holders != null) {
			// Must run before the holders rebuild, because their getView calls read loadingArea.
			updateLoadingArea();  //check and set loadingArea
			for (INavBarHolder holder : holders) {
				holder.notifyDataChanged();
			}
		}
	}
	
	//设置iStock按钮的股票信息
	private Stock istockStock;
	public void setIstockBtnCode(Stock stock) {
		istockStock = stock;
	}
	
	public void setLogoShowed(boolean show) {
		if (logoShowed != show) {
			this.logoShowed = show;
		}
	}
	
	public boolean getLogoShowed() {
		return logoShowed;
	}

	@Override
	public int getTitleAlgin() {
		return (states==null)?(Gravity.CENTER):(states.titleGravity);
	}
	@Override
	public void registerNavBarHolder(INavBarHolder holder) {
		if(holders == null) {
			holders = new ArrayList<INavBarHolder>();
		}
		holders.add(holder);
	}
	@Override
	public void uNregisterNavBarHolder(INavBarHolder holder) {
		if(holders != null) {
			holders.remove(holder);
		}
	}
	@Override
	public View getView(View oldView, AreaState state) {
		//根据区域。取getstates的对应 区域
		//如果convertView为空。创建对应样式的View
		View view = null;
		if(states != null) {
			CmsNavBtnStates btnStates = null;
			// An empty slot chosen by updateLoadingArea gets a synthetic Refresh state.
			// modifyButton turns that into the spinner while progressCount is above zero.
			if(loadingArea == state) {
				btnStates = new CmsNavBtnStates();
				btnStates.btnMode = NaviBtnMode.CmsNavBtnModeRefresh;
			} else {
				switch (state) {
				case Left: btnStates = states.leftBtnState; break;
				case Left2: btnStates = states.leftMidBtnState; break;
				case Right: btnStates = states.rightBtnState; break;
				case Right2: btnStates = states.rightMidBtnState; break;
				case Title: 
					if(states.titleText != null) {
						// The title returns here and never goes through modifyButton. Without
						// titleText the result is null, and the holder hides the title area.
						view = modefyTitle(oldView);
					}
					return view;
			}
			}
			//do modefy button state,获取后台更新的进度条 
			if(btnStates != null && btnStates.btnMode != NaviBtnMode.CmsNavBtnModeNone) {
				view = modifyButton(oldView, btnStates);
			}
		}
		return view;
	}
	
	//true:RefreshButton是正在请求数据的进度条  or mode = none
	private void updateLoadingArea() {
		// Reset first so the spinner leaves its slot once progress ends. Example: progressCount 1,
		// left set to Back and leftMid null. No slot is Refresh and leftMid counts as None, so the
		// spinner goes to Left2. If right were Refresh instead, the spinner shows inside that
		// button and no slot is chosen.
		loadingArea = null;
		//if exist nav(Left or Right) button is Refresh mode, not pregress show
		if(progressCount >= 1 && states != null) {
			if(isBtnRefresh(states.leftBtnState) || isBtnRefresh(states.leftMidBtnState)
					|| isBtnRefresh(states.rightMidBtnState) || isBtnRefresh(states.rightBtnState)) {
				//not progress show
			} else {
				//priority set mouse btn(mode = None) refresh
				if(isBtnNone(states.leftMidBtnState)) {
					// Slots are tried in the order Left2, Left, Right2, Right, and the first empty
					// one wins.
					loadingArea = INavBarHolder.AreaState.Left2;
				}
				else if(isBtnNone(states.leftBtnState)) {
					loadingArea = INavBarHolder.AreaState.Left;
				}
				else if(isBtnNone(states.rightMidBtnState)) {
					loadingArea = INavBarHolder.AreaState.Right2;
				}
				else if(isBtnNone(states.rightBtnState)) {
					loadingArea = INavBarHolder.AreaState.Right;
				}
			}
		}
	}
	
	private boolean isBtnNone(CmsNavBtnStates btnState) {
		// A missing state counts as an empty slot.
		return (btnState == null || btnState.btnMode == NaviBtnMode.CmsNavBtnModeNone);
	}
	
	private boolean isBtnRefresh(CmsNavBtnStates btnState) {
		return btnState != null && NaviBtnMode.CmsNavBtnModeRefresh == btnState.btnMode;
	}

	//记录title控件 assemble
	private class TitleHolder {
		public View rootView;
		public TextView titleView;
		public TextView detailView;
		public View logoView;
		public View leftButtonView;
		public View rightButtonView;
	}
	//解析并创建title view
	protected View modefyTitle(View convertView) {
		TitleHolder holder = null;
		// Reuses the holder stored as the view's tag. Any other view is ignored and a fresh title
		// layout is inflated.
		if(convertView != null && convertView.getTag() != null && convertView.getTag() instanceof TitleHolder) {
			holder = (TitleHolder) convertView.getTag();
		} else {
			holder = new TitleHolder();
			holder.rootView = LayoutInflater.from(mContext).inflate(R.layout.navbar_title, null, true);
			holder.titleView = (TextView) holder.rootView.findViewById(R.id.textView1);
			holder.detailView = (TextView) holder.rootView.findViewById(R.id.textView2);
			holder.logoView = holder.rootView.findViewById(R.id.imageView1);
			holder.leftButtonView = holder.rootView.findViewById(R.id.button1);
			holder.rightButtonView = holder.rootView.findViewById(R.id.button2);
			holder.rootView.setTag(holder);
		}
		
		FrameLayout.LayoutParams pm = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pm.gravity = getTitleAlgin();
		holder.rootView.setLayoutParams(pm);
		if(!isLogoVisible()) {
			holder.logoView.setVisibility(View.GONE);
		} else {
			holder.logoView.setVisibility(View.VISIBLE);
		}
		
		// getView only calls this method with states set, so states is not null here.
		if(states.detailText == null) {
			holder.detailView.setVisibility(View.GONE);
		} else {
			holder.detailView.setVisibility(View.VISIBLE);
			holder.detailView.setText(states.detailText);
			holder.detailView.requestLayout();
		}
		
		//get left/right button count
		int btnCount = 0;
		// Counts the set button slots to reserve room for the title. The left pair counts first.
		// The right side changes the count only while fewer than two left slots are set.
		btnCount += (states.leftBtnState != null)? 1:0;
		btnCount += (states.leftMidBtnState != null)? 1:0;
		if(btnCount < 2) {
			if(states.rightBtnState != null) btnCount = 1;
			btnCount += (states.rightMidBtnState != null)? 1:0;
		}
		//get title can show width
		int width = screenWidth 
				- CmsDipSize.dip2px(btnCount*normalBtnSize*2); //button width *2(left+right)
				
		// Example: screenWidth 480 and btnCount 1 leave 480 minus dip2px(96) px, because each
		// counted button is reserved on both sides. Each visible title button then takes
		// dip2px(36) more.
		boolean leftButVisible = modifyTitleButton(holder.leftButtonView, false);
		width = width 
				- ((leftButVisible)? CmsDipSize.dip2px(smallBtnSize):0);
		boolean rightButVisible = modifyTitleButton(holder.rightButtonView, true);
		width = width
				- ((rightButVisible)?(CmsDipSize.dip2px(smallBtnSize)):0);
		holder.titleView.setTextSize(16);
		// Text is fitted only for horizontally centered titles with more than minTitleWidth px to
		// spare. Otherwise the title keeps size 16.
		if((pm.gravity&Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL 
				&& width > minTitleWidth) {
			float min = UtilTools.adjustFontSize(5);
			// adaptTextSize receives the paint, a starting size, the text, the available width and
			// a minimum. Its result is applied in pixels.
			float size = UtilTools.adaptTextSize(holder.titleView.getPaint(), UtilTools.adjustFontSize(16), states.titleText, width, min);
			holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		} 
		holder.titleView.setText(states.titleText);
		holder.titleView.requestLayout();
		
		return holder.rootView;
	}
	
	// Sets up a title button; returns true if the button is shown
	protected boolean modifyTitleButton(View v, Boolean isForward) {
		// The base adapter has no title buttons, so both are hidden and no width is reserved. A
		// subclass can override this to show one and return true.
		v.setVisibility(View.GONE);
		return false;
	}
	
	private boolean isLogoVisible() {
		return (states == null)?true:states.isLogoShow;
	}
	
	// Wrap startNavProgress + NotifyDataChanged
	@Override
	public void startNavProgress() {
		progressCount ++;
		// Only the step from zero to one rebuilds the bar. Nested starts just count, so every
		// start needs a matching end before the spinner goes away.
		if(progressCount == 1) //only notify when start 1 progress, must manual end all progress
			notifyDataChanged();
	}
	@Override
	public void endNavProgress() {
		progressCount --;
		// Rebuilds on every end, so the spinner disappears as soon as the count is back to zero.
		notifyDataChanged();
	}
	public void stopProgress() {
		// Drops all pending starts at once. Does nothing when none are counted.
		if(progressCount != 0) {
			progressCount = 0;
			notifyDataChanged();
		}
	}
	
	protected View modifyButton(View oldView, CmsNavBtnStates btnState) {
		View newView = oldView;
		
		if(btnState.btnMode == NaviBtnMode.CmsNavBtnModeRefresh && progressCount > 0) {
			// One ProgressBar is created lazily and reused for every Refresh slot while progress
			// runs.
			if(progressBar == null) {
				progressBar = createProgressBar();
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(smallSize.pixWidth, smallSize.pixHeight);
				progressBar.setLayoutParams(params);
			}
			newView = progressBar;
		} else {
			// An old view is reused only when it is a Button, so a former spinner is replaced by a
			// new button.
			if(newView == null || !(newView instanceof Button)) {
				newView = initButton();
			}
			Button btn = (Button) newView;
			btn.setText(btnState.btnText);
			
			ViewGroup.LayoutParams ps = null;
			// Normal and Back get the normal width; every other mode gets the small one.
			if(btnState.btnMode == NaviBtnMode.CmsNavBtnModeNormal
					|| btnState.btnMode == NaviBtnMode.CmsNavBtnModeBack)
				ps = new ViewGroup.LayoutParams(normalSize.pixWidth, normalSize.pixHeight);
			else
				ps = new ViewGroup.LayoutParams(smallSize.pixWidth, smallSize.pixHeight);
			btn.setLayoutParams(ps);
			// set icon
			if(btnState.btnMode == NaviBtnMode.CmsNavBtnModeIStock)
			{
				// The background shows whether the given stock is already in the database's
				// own-stock list. The stock itself becomes the tag that the click handler reads.
				if(istockStock != null && ElroTroApp.getInstance().dataBase.ifOneStockInIstock(istockStock.code, istockStock.getMarket())){
					btn.setBackgroundResource(R.drawable.navbtn_istock_sub);
				}else{
					btn.setBackgroundResource(R.drawable.navbtn_istock_add);
				}
				
				btn.setTag(istockStock);
			}
			else {
				setButtonBackground(btn, btnState.btnMode);
				// The state's click callback is kept in the tag, where the shared listener finds
				// it.
				btn.setTag(btnState.btnClick);
			}
			btn.setOnClickListener(getButtonClick());
		}
		
		return newView;
	}
		
	protected View.OnClickListener getButtonClick() {
		if(buttonClickListener == null) {
			buttonClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dispatches on the tag type set by modifyButton. A
					// CmsNavBtnStates.OnClickListener is called directly, a StockInfo toggles its
					// list membership, and anything else, or null, does nothing.
					Object tag = v.getTag();
					if(tag != null) {
						if(tag instanceof CmsNavBtnStates.OnClickListener) { 
							((CmsNavBtnStates.OnClickListener)v.getTag()).onClick(v);
						} 
						else if(tag instanceof StockInfo){
							StockInfo stockInfo = (StockInfo)tag;
							toggleIstockState(v, stockInfo);
						}
					}
				}
			};
		}
		return buttonClickListener;
	}
	
	private void toggleIstockState(View view, Stock stockInfo){
		// Background and membership flip together. A stock already in the list is removed and
		// shows navbtn_istock_add; otherwise it is added and shows navbtn_istock_sub.
		if(ElroTroApp.getInstance().dataBase.ifOneStockInIstock(stockInfo.code, stockInfo.getMarket())){
			view.setBackgroundResource(R.drawable.navbtn_istock_add);
			ElroTroApp.getInstance().delOwnStock(stockInfo);
		}else{
			view.setBackgroundResource(R.drawable.navbtn_istock_sub);
			ElroTroApp.getInstance().addOwnStock(stockInfo);
		}
	}
	
	private ProgressBar createProgressBar() {
		// Inflated without a parent, so its size comes from the params that modifyButton sets.
		ProgressBar progress = (ProgressBar) LayoutInflater.from(mContext).inflate(R.layout.navbar_progress, null);
		progress.setVisibility(View.VISIBLE);
		return progress;
	}
	
	protected Button initButton() {
		Button btn = new Button(mContext);
		btn.setTextSize(14);
		btn.setTextColor(Color.WHITE);
		return btn;
	}
	
	private void setButtonBackground(Button btn, NaviBtnMode mode) {
		if(btnModeBgs.containsKey(mode)) {
			btn.setBackgroundResource(btnModeBgs.get(mode));
		} else {
			btn.setBackgroundDrawable(null);
		}
	}
}
