/*
 * Drives a trading home screen that hosts one trade control inside its content frame and can swap
 * the whole screen for a full-page control, switching between them through a slide-out menu of
 * actions. Menu actions are bit-packed ints: the page bits pick an embedded or a full-page
 * control, the type bits pick the control kind, and a cache bit or query type keeps the control
 * for reuse. The menu list, the back key, restored state and navigation requests all end in
 * doMenuClick. The embedded and full-page controls share the navigation bar state, and isTrust
 * tells which of them is in front by comparing mView with mtradeView. Subclasses must build
 * mtradeView in creatView and supply controls through newHolder.
 */
package com.elrotro.view.trade.page;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.elrotro.R;
import com.elrotro.base.CmsAccountManager;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.IViewChangeLisener;
import com.elrotro.base.IViewChangeLisener.SwitchType;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.protocol.INavBarController;
import com.elrotro.protocol.ITradeStateListener;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.IViewLife;
import com.elrotro.view.keyboard.SoftKeyboardCallback;
import com.elrotro.view.trade.ICmsTradeControl;
import com.elrotro.view.trade.stock.table.CmsQueryHolder;
import com.elrotro.view.trade.stock.table.ITradeQueryHolderListener;
import com.elrotro.view.trade.stock.ttl.CmsStateHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class TradeHomeHolder implements IViewLife, SoftKeyboardCallback {
		/*
		 * 是否使用新版本菜单<br>
		 * true ：使用新版<br>
		 * false：使用老版<br>
		 */
	static boolean isNewMenuMode = true;
		/**
		 * Worked out once when the class loads; it chooses ObjectAnimator-based menu slides over
		 * the older view animations.
		 */
		static boolean isHoneycombOrAbove = true;
		static {
			if (!UtilTools.isVersionBigThenHONEYCOMB()) {
				isHoneycombOrAbove = false;
			}
		}
		/**
		 * These two flags decide how the shared frame_content view is treated: as a ViewFlipper,
		 * as a ViewGroup whose children are replaced, or as a single view swapped inside
		 * mTradeHome.
		 */
		static boolean isViewFlipperMode = false;
		static boolean isFrameLayoutMode = true;
		/**
		 * Bit fields packed into one action int; masking with PageType, ActionType or CachedType
		 * pulls out one field, so one action can carry its page kind, control kind and cache flag
		 * at once.
		 */
		public static class MenuAction {
			// 待定义的 选项
			public final static int None = 0x000;
			// 操作类型
			public final static int PageType = 0x070;
			// 新页面
			public final static int NewPage = 0x010;
            //频繁切换的界面
            public final static int Cached =       0x0800;
            /**
             * The mask equals the flag, so (action & CachedType) == Cached is a plain check of one
             * bit.
             */
            public final static int CachedType =   0x0800;


            /**
             * Masks the control-kind bits; for 0x0210 it yields 0x0200, which is Query.
             */
            public final static int ActionType =    0x0700;

			// 功能类型
			public final static int TradeType = 0x0f000;
			/**
			 * Oper, Query, HisQuery, CreditQuery and NormalAccountQuery are the values the
			 * ActionType bits can take.
			 */
			public final static int Oper = 0x0100;
			public final static int Query = 0x0200;
			public final static int HisQuery = 0x0300;
			public final static int CreditQuery = 0x0400;
			public final static int NormalAccountQuery = 0x0500;

			// 特殊功能
			public final static int LogOut = Oper | 0x08;
			/**
			 * LogOut (0x0108) and LogOutAll (0x0109) carry the Oper kind plus low bits, and
			 * doMenuClick matches them before any control is looked up.
			 */
			public final static int LogOutAll = Oper | 0x09;

		}

		public static class TradeState{
			/**
			 * Last action that made a control, embedded or full page.
			 */
			public int action ;
			/**
			 * Last action shown in the embedded frame; showTradeView replays it to come back from
			 * a full page.
			 */
			public int hAction ;
			/**
			 * Opaque state of the control in front, filled by getState and handed back in
			 * setState.
			 */
			public Object subState ;
		}

		/**
		 * Full-page control shown in place of the trade view; only used while isTrust() is true.
		 */
		private ICmsTradeControl trustControl ;
		private TradeState tradeState = new TradeState();
		private View menuPopView;

		/**程序界面最外层容器*/
		protected View mtradeView ;

		/**
		 * One node of the menu tree; groups hold children in child, and an action of 0 on a group
		 * means it only expands.
		 */
		public static class MenuDefine{
            public String getsName() {
                // Falls back to name when sName is null or empty, so sName "" with name "Buy"
                // returns "Buy".
                return sName != null && sName.length() != 0 ? sName : name;
            }

            public String getName() {
                // The mirror fallback: name when set, else sName.
                return name != null && name.length() != 0 ? name : sName;
            }

			public String sName;
			public String name;
			public int action;
			public List<MenuDefine> child;
            public int imageId;

			public MenuDefine(String sName, String name, int imageId, int action) {
				setFields(sName, name, imageId, action, null);
			}

            private void setFields(String sName, String name, int imageId, int action, List<MenuDefine> child) {
                this.sName = sName;
				this.name = name;
                this.imageId = imageId;
				this.action = action;
				this.child = child;
			}

			public MenuDefine(String sName, String name, int imageId, int action, List<MenuDefine> child) {
                setFields(sName, name, imageId, action, child);
			}
		}

		/**
		 * Both are set up in setupMenuList; subclasses fill the adapter with setData.
		 */
		protected ExpandableListView mMenuListView;
        protected MenuExpandableAdapter mMenuAdapter;

		/**
		 * Its visibility is the only record of whether the menu is open (see isMenuShowing).
		 */
		private View menuBgView;
		protected IAccount mAccount;
		protected INavBarController mNavBarController;
		private ITradeStateListener tradeStateListener;
		private CmsNavStates navStates;
		private CmsNavBtnStates leftBtnState;
		private CmsNavBtnStates refreshBtnState;

		/**
		 * Control embedded in the content frame; keyboardDone, flashData and showTradeView read it
		 * without a null check, so one must be set before those run while no full page shows.
		 */
		private ICmsTradeControl subControl;
        /**
         * Made on first need and keyed by the full action int, not just its type, so two query
         * actions of the same kind keep separate controls.
         */
        private SparseArray<ICmsTradeControl> cachedControls;
		protected Context mContext;
		/**
		 * The view now in front: mtradeView or the full-page control's view.
		 */
		protected View mView;
		private IViewChangeLisener viewChangeListener;
		protected ViewGroup mTradeHome;
		private ViewFlipper viewFlipper;
		private ViewGroup frameContentGroup;
		private View frameContentView;

		/**
		 * Set by onActive and cleared by onHide; controls are only activated and the view-change
		 * listener only told while this is true.
		 */
		private boolean isActive;

		private CmsNavBtnStates backBtnState;
		private View.OnClickListener moreClickListener;

		private TradeColumn tradeColumn;

		private ICmsTradeControl.INavigationListener navigationListener;
		/**
		 * Loaded once and reused for each legacy menu opening.
		 */
		private Animation menuPopupAnim;


		/**
		 * Adapts the MenuDefine tree to the expandable list; the top-level list gives groups and
		 * each group's child list gives its rows.
		 */
		public static class MenuExpandableAdapter extends BaseExpandableListAdapter{
			private List<MenuDefine> menuData;
            private Context context;
            public MenuExpandableAdapter(Context context){
                this.context = context;
            }
			public void setData(List<MenuDefine> groupData) {
				menuData = groupData;
				notifyDataSetChanged();
			}

			/* (non-Javadoc)
			 * @see android.widget.ExpandableListAdapter#getGroupCount()
			 */
			@Override
			public int getGroupCount() {
				// A null list counts as no groups, so the list can be bound before setData runs.
				return menuData == null? 0:menuData.size();
			}

			/* (non-Javadoc)
			 * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
			 */
			@Override
			public int getChildrenCount(int groupPosition) {
				MenuDefine group = menuData.get(groupPosition);
				// A null child list counts as zero children.
				return group.child == null? 0:group.child.size();
			}

			/* (non-Javadoc)
			 * @see android.widget.ExpandableListAdapter#getGroup(int)
			 */
			@Override
			public Object getGroup(int groupPosition) {
				return menuData.get(groupPosition);
			}

			/* (non-Javadoc)
			 * @see android.widget.ExpandableListAdapter#getChild(int, int)
			 */
			@Override
			public Object getChild(int groupPosition, int childPosition) {
				MenuDefine group = menuData.get(groupPosition);
				return group.child.get(childPosition);
			}

			/* (non-Javadoc)
			 * @see android.widget.ExpandableListAdapter#getGroupId(int)
			 */
			@Override
			public long getGroupId(int groupPosition) {
				return groupPosition;
			}

			/* (non-Javadoc)
			 * @see android.widget.ExpandableListAdapter#getChildId(int, int)
			 */
			@Override
			public long getChildId(int groupPosition, int childPosition) {
				// Group 2, child 5 gives 205; ids stay distinct only while each group has fewer
				// than 100 children.
				return groupPosition * 100 + childPosition;
			}

			/* (non-Javadoc)
			 * @see android.widget.ExpandableListAdapter#hasStableIds()
			 */
			@Override
			public boolean hasStableIds() {
				// True is sound because ids come from positions, which only change with a new
				// setData.
				return true;
			}

			/* (non-Javadoc)
			 * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
			 */
			@Override
			public View getGroupView(int groupPosition, boolean isExpanded,
			                         View convertView, ViewGroup parent) {
				GroupHolder groupHolder ;
				// Rows are inflated once and then reused, with their views found through the
				// GroupHolder kept in the tag.
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(
							R.layout.trade_menu_group_view,
							null);
					groupHolder = new GroupHolder();
					groupHolder.containt = convertView;
					groupHolder.textView = (TextView) convertView
							.findViewById(R.id.group_text);
					groupHolder.imgView = (ImageView) convertView
							.findViewById(R.id.group_header);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) groupHolder.imgView
							.getLayoutParams();
					// Layout params take pixels, so the icon is 37 by 37 pixels whatever the
					// screen density.
					params.height = 37;
					params.width = 37;
					groupHolder.imgView.setLayoutParams(params);
					convertView.setTag(groupHolder);
				} else {
					groupHolder = (GroupHolder) convertView.getTag();
				}
				
				MenuDefine group = (MenuDefine) getGroup(groupPosition);
				TextView textView = groupHolder.textView;
				textView.setText(group.name);
				
				ImageView imgView = groupHolder.imgView;
                // A group with its own icon shows it; a leaf group shows none; a group with
                // children shows jian when expanded and jia when collapsed, in the group text
                // colour.
                if(group.imageId != 0){
                    imgView.setBackgroundResource(group.imageId);
                    textView.setTextColor(context.getResources().getColor(R.color.trade_menu_item_text));
                }else if(group.child == null || group.child.size() == 0){
                    imgView.setBackgroundDrawable(null);
                    textView.setTextColor(context.getResources().getColor(R.color.trade_menu_item_text));
                }else {
                    if (isExpanded){
                        imgView.setBackgroundResource(R.drawable.jian);
                    }else{
                        imgView.setBackgroundResource(R.drawable.jia);
                    }
                    textView.setTextColor(context.getResources().getColor(R.color.trade_menu_group_text));
                }

				if(group.child != null && group.child.size() == 0){
				}
				// The view id is set to its group position, so each id matches its row index.
				convertView.setId(groupPosition);
				return convertView;
			}


			/* (non-Javadoc)
			 * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
			 */
			@Override
			public View getChildView(int groupPosition, int childPosition,
			                         boolean isLastChild, View convertView, ViewGroup parent) {
				// Same reuse scheme as group rows, with only a text view kept in the ChildHolder.
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(
							R.layout.trade_menu_child_view,
							null);
					ChildHolder childHolder = new ChildHolder();
					
					childHolder.textView = (TextView) convertView
							.findViewById(R.id.child_text);
	
					convertView.setTag(childHolder);
				}

				ChildHolder childHolder = (ChildHolder) convertView.getTag();
				MenuDefine child = (MenuDefine) getChild(groupPosition, childPosition);
				// Shows name as it stands, not the getName fallback, so a child with only sName
				// set shows empty text.
				childHolder.textView.setText(child.name);
				return convertView;
			}

			/* (non-Javadoc)
			 * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
			 */
			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				return true;
			}
		}

		public static class GroupHolder {
			public View containt;
			public TextView textView;
			public ImageView imgView;
		}

		public static class ChildHolder {

			public TextView textView;

			public  ChildHolder(){
			}
		}

		/**
		 * Only keeps the context; views are built later in onCreate.
		 */
		public TradeHomeHolder(Context context) {
			mContext = context;
		}

		protected abstract void creatView();

		public TradeHomeHolder setAccount(IAccount account) {
			mAccount = account;
			return this;
		}

		public TradeHomeHolder setNavBarController(
				INavBarController mNavBarController) {
			this.mNavBarController = mNavBarController;
			return this;
		}

		public TradeHomeHolder setTradeStateListener(ITradeStateListener l) {
			tradeStateListener = l;
			return this;
		}

		/**
		 * Builds the trade view and menu on the first call only; creatView must set mtradeView
		 * before initTradeColumn, findTradeViews and initMenu read it, and changeView then puts
		 * mtradeView in front, so isTrust() starts false.
		 */
		@Override
		public void onCreate(Intent intent) {
			initNavStates();
			if (mtradeView == null) {
				creatView();
				tradeColumn = initTradeColumn();
				findTradeViews();
				initMenu();
			}

			changeView(mtradeView, SwitchType.None);
		}

		protected abstract TradeColumn initTradeColumn();

		/**
		 * Per-action settings for query tables, kept in sparse arrays keyed by the full action.
		 */
		public static class TradeColumn {
			private boolean inited = false ;
			protected SparseArray<ITradeQueryHolderListener> mListeners = new SparseArray<ITradeQueryHolderListener>();
			protected SparseArray<String[]> mHeads = new SparseArray<String[]>();
			protected SparseArray<Ask.TradeQueryAsk.QueryType> mTypes = new SparseArray<Ask.TradeQueryAsk.QueryType>();
			protected SparseArray<String> mLabes = new SparseArray<String>();
			protected SparseArray<Boolean> mLockedLeft = new SparseArray<Boolean>();
			public void init(CmsQueryHolder holder, int action){
				// Subclasses fill the arrays in init(), which runs once, on the first holder
				// configured.
				if(!inited){
					init();
					inited = true ;
				}
				holder.setDefaultHead(mHeads.get(action));
				holder.setLabel(mLabes.get(action));
				holder.setQueryType(mTypes.get(action));
				holder.setHolderListener(mListeners.get(action));
				// Actions with no entry get a locked left column, as the default is true.
				holder.setHasLeftView(mLockedLeft.get(action, true));
			}

			protected void init() {

			}
		}

		/**
		 * Needs mtradeView to hold list_menu, list_menu_bg, menu_pop and button_more; tapping the
		 * background closes the menu.
		 */
		protected void initMenu() {
			mMenuListView = (ExpandableListView) mtradeView.findViewById(R.id.list_menu);
			setupMenuList(mMenuListView);

			menuBgView = mtradeView.findViewById(R.id.list_menu_bg);
			menuBgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideMenu();
				}
			});
			menuPopView = mtradeView.findViewById(R.id.menu_pop);
			View moreBtn = mtradeView.findViewById(R.id.button_more);
			moreBtn.setOnClickListener(getOnClickListener());

		}

		@Override
		public void onNewIntent(Intent intent) {

		}

		/**
		 * Sends activation to whichever control is in front; a full-page control keeps the nav
		 * states it set in showTrustControl.
		 */
		@Override
		public void onActive() {
			isActive = true ;
			if(!isTrust()){
				initNavStates();
				if(subControl != null){
					subControl.onActive();
				}
			}else{
				trustControl.onActive();
			}
			updateNavBar();
		}

		@Override
		public void onHide() {
			isActive = false ;
			if(!isTrust()){
				if(subControl != null){
					subControl.onHide();
				}
			}else{
				trustControl.onHide();
			}
		}
		@Override
		public void onSaveInstanceState(Bundle outState) {

		}
		@Override
		public void onRestoreInstanceState(Bundle savedInstanceState) {

		}
		@Override
		public boolean keyboardDone() {
			// With no full page showing, subControl must be set or this throws.
			return isTrust() ? trustControl.keyboardDone() : subControl.keyboardDone();
		}

		@Override
		public String getKeyBoardDoneText() {
			return isTrust() ? trustControl.getKeyBoardDoneText() : subControl.getKeyBoardDoneText();
		}

		@Override
		public View getView() {
			return mView;
		}

		@Override
		public boolean onBackKey() {
			// Returns true when the key was used: a full page goes back to the trade view, else an
			// open menu closes; otherwise the caller handles it.
			boolean haveCough = true ;
			if(isTrust()){
				showTradeView(SwitchType.Back);
			}else if(isMenuShowing()){
				closeMenu();
			}else{
				haveCough = false ;
			}
			return haveCough;

		}
		@Override
		public void setViewChangeListener(IViewChangeLisener l) {
			this.viewChangeListener = l;
		}
		@Override
		public String getLabel() {
			return null;
		}
		@Override
		public Object getState() {
			// Reuses and returns the same TradeState object, storing the front control's state in
			// subState.
			if(isTrust()){
				if(trustControl != null){
					tradeState.subState = trustControl.getState();
				}
			}else{
				if(subControl != null){
					tradeState.subState = subControl.getState();
				}
			}

			return tradeState;
		}
		@Override
		public void setState(Object state) {
			// Anything that is not a TradeState, null included, is ignored.
			if(state == null || !(state instanceof TradeState)){
				return ;
			}
			this.tradeState = (TradeState) state;
			// Closes any open menu, then replays the saved action so the matching control is made
			// or taken from the cache before its substate is applied.
			hideMenu();
			doMenuClick(tradeState.action, null);

			// A full-page action has just set trustControl; otherwise the embedded control gets
			// the state, after leaving any full page.
			if(isNewPageAction(tradeState)){
				if(trustControl != null){
					trustControl.setState(tradeState.subState);
				}
			}else{
				if(isTrust()){
					showTradeView(SwitchType.None);
				}
				if(subControl != null){
					subControl.setState(tradeState.subState);
				}
			}
		}


		/**
		 * Builds the nav states only once, with the account button on the left and a refresh
		 * button that calls flashData on the right.
		 */
		protected void initNavStates() {
			if(navStates == null ){
				navStates = new CmsNavStates();
				navStates.isLogoShow = false ;
				navStates.titleGravity = Gravity.LEFT;
				navStates.leftMidBtnState = getAccountBtn();

				refreshBtnState = new CmsNavBtnStates();
				refreshBtnState.btnClick = new CmsNavBtnStates.OnClickListener() {
					@Override
					public void onClick(View v) {
						flashData();
					}
				};
				refreshBtnState.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeRefresh;
				navStates.rightBtnState = refreshBtnState;
			}

		}

		protected CmsNavBtnStates getAccountBtn() {
			CmsNavBtnStates btnState = new CmsNavBtnStates();
			btnState.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeTradeAccount;
			return btnState;
		}

		/**
		 * True while a full-page control's view is in front instead of the trade view.
		 */
		protected boolean isTrust() {
			return mtradeView != mView ;
		}

		/**
		 * Made once and shared, so each view wired to it passes its click to onViewClick.
		 */
		protected View.OnClickListener getOnClickListener() {
			if(moreClickListener == null){
				moreClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onViewClick(v);
					}
				};
			}
			return moreClickListener;
		}

		protected void onViewClick(View v) {
			switch (v.getId()) {
				case R.id.button_more:
					toggleMenu();
					break;
			}

		}

		protected void onMenuClick(int action) {
			onMenuClick(action, null);
		}
		/**
		 * With the new menu mode, a full-page action runs at once; other actions go through
		 * dispatchMenuAction, which closes an open menu first and runs the action when its slide
		 * ends.
		 */
		protected void onMenuClick(int action, Intent i) {
			//如果是新的界面，展示
			boolean newPage = isNewMenuMode && MenuAction.NewPage == (action & MenuAction.PageType);
			if(newPage){
				doMenuClick(action, i);
			}else{
				dispatchMenuAction(action, i);
			}
		}

		/**
		 * Actions of 0 or less do nothing, which lets hideMenu and closeMenu pass -1 as a no-op.
		 */
		protected void doMenuClick(int action ,Intent i) {

			if (action > 0) {
				switch (action) {
				case MenuAction.LogOut:
					//退出登录
					View tipView = LayoutInflater.from(mContext).inflate(R.layout.trade_exit_tip, null, true);
					// The checkbox in the exit tip picks between logging out this account and
					// logging out all of them.
					final CheckBox checkBox =(CheckBox)tipView.findViewById(R.id.checkBox1);

					new AlertDialog.Builder(mContext)
							.setTitle("是否退出交易?")
							.setView(tipView)
							.setPositiveButton("是", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if(!checkBox.isChecked()){
										LogOut();
									}else{
										LogOutAll();
									}

								}
							})

							.setNegativeButton("否", null).show();

					break;
					// A direct LogOutAll menu action only shows a toast; the dialog path above
					// calls the method instead.
					case MenuAction.LogOutAll:
						Toast.makeText(mContext, "暂未实现此功能", Toast.LENGTH_LONG).show();
						break;
					default:

						// For 0x0210 the page bits give NewPage, so the control opens as a full
						// page; for 0x0200 it is embedded and hAction records it for the way back.
						ICmsTradeControl holder = getOrCreateControl(action ,i);
						if(holder != null){
							boolean newPage = MenuAction.NewPage == (action & MenuAction.PageType);
							if(newPage){
								showTrustControl(action ,holder);
							}else{
								tradeState.hAction = action ;
								setSubView(holder);
							}
							// Updated only when a control was found, so an action with no control
							// leaves the saved state as it was.
							tradeState.action = action ;
						}else {
							Log.d("Debug", "暂未实现此功能" + action);
						}
						break;
				}

			}
		}

		protected void onNavigate(CmsPageManager.CmsSinglePage page ,Intent intent){
			switch (page) {
			case Cms_Page_TradeEx:
				// TradeEx requests carry their menu action in the "action" extra; -1, or no extra,
				// is ignored, and any full page is left before the action runs.
				int action = intent.getIntExtra("action",-1);
				if(action != -1){
					if(isTrust()){
						showTradeView(SwitchType.None);
					}
					onMenuClick(action ,intent);
				}
				break;
			default:
				// Any other page opens as its own window through CmsWndFactory.
				CmsWndFactory.createPage(mContext,intent,page);
			}
		}

		/**
		 * Subclasses return the control for a type; null here makes doMenuClick only log the
		 * action.
		 */
		protected ICmsTradeControl newHolder(int type){
			return null ;
		}

		/**
		 * 登出
		 */
		protected void LogOut(){
			// Does nothing without a current account; otherwise the listener hears the logout.
			if(mAccount != null){
				mAccount.logOut();
				if(tradeStateListener != null){
					tradeStateListener.loginStateChanged(this, false, mAccount);
				}
			}

		}

		protected void LogOutAll() {
			// Walks over a copy of the manager's accounts, skipping the current one, and logs the
			// current account out last through LogOut.
			List<IAccount> accountList = new ArrayList<IAccount>();
			accountList.addAll(CmsAccountManager.getInstance().getAccounts());
			for (IAccount acc : accountList) {
				if (acc != mAccount){
					acc.logOut();
					if(tradeStateListener != null){
						tradeStateListener.loginStateChanged(this, false,
								acc);
					}
				}
			}
			LogOut();
		}


		/**
		 * Refreshes the control in front; the refresh nav button calls this.
		 */
		protected void flashData(){
			if(isTrust()){
				trustControl.doFresh();
			}else{
				subControl.doFresh();
			}
		}

		/**
		 * Replays hAction to bring the embedded control back, then resets the nav buttons and
		 * title, puts mtradeView in front and hides the full page; subControl must exist
		 * afterwards.
		 */
		protected void showTradeView(SwitchType switchType) {
			if(isNewMenuMode){
				doMenuClick(tradeState.hAction, null);
			}else{
				onMenuClick(tradeState.hAction);
			}
			navStates.leftBtnState = getLeftBtnState();
			navStates.rightBtnState = refreshBtnState;
			setPageTitle(subControl.getParentLabel(),subControl.getLabel());

			changeView(mtradeView, switchType);
			if(trustControl != null){
				trustControl.onHide();
			}
			// Refresh and activation only run while the screen is active.
			if(isActive){
				flashData();
				subControl.onActive();
			}
			closeKeyBoard();
		}

		protected void closeKeyBoard() {
			UtilTools.hideSoftKeyBoard(mContext,mView);

		}


		protected View getViewById(int layoutId) {
			View root = LayoutInflater.from(mContext).inflate(
					layoutId, null, true);
			return root;
		}

		/**
		 * With no parent label the label becomes the main title; else the parent is the title and
		 * the label the detail text.
		 */
		protected void setPageTitle(String parentLabel, String label) {
			if(TextUtils.isEmpty(parentLabel)){
				setTitles(label,null);
			}else{
				setTitles(parentLabel, label);
			}
		}

		protected void showMenuPop() {
			if(isHoneycombOrAbove){
				showMenuPopAnimated();
			}else{
				showMenuPopLegacy();
			}
		}

		private CmsNavBtnStates getLeftBtnState() {
			if(leftBtnState  == null){
				leftBtnState = new CmsNavBtnStates();
			}
			return leftBtnState;
		}

		/**
		 * Binds a fresh adapter; a child tap runs its action, and a group tap runs the group's
		 * action when it is non-zero and returns true so the group does not expand.
		 */
		private void setupMenuList(ExpandableListView list) {
            mMenuAdapter = new MenuExpandableAdapter(mContext);
            list.setAdapter(mMenuAdapter);

			list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
					MenuDefine child = (MenuDefine) ((MenuExpandableAdapter) parent.getExpandableListAdapter()).getChild(groupPosition, childPosition);
					onMenuClick(child.action);
					return false;
				}
			});

			list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					MenuDefine group = (MenuDefine) ((MenuExpandableAdapter) parent.getExpandableListAdapter()).getGroup(groupPosition);
					if (group.action != 0) {
						onMenuClick(group.action);
						return true;
					}
					return false;
				}
			});

			// The default indicator is removed because group rows draw their own expand icon.
			list.setGroupIndicator(null);
			list.setDivider(null);

			list.setDividerHeight(0);

		}

		/**
		 * Does nothing when the view is already in front; mView changes even when inactive, but
		 * the listener is only told while active.
		 */
		void changeView(View view ,SwitchType switchType){
			if(mView != view){
				View oldView = mView ;
				mView = view;
				if(isActive&&viewChangeListener != null){
					viewChangeListener.onViewChanged(this, oldView, mView, switchType);
				}
			}
		}

		/**
		 * The same frame_content id is read as a ViewFlipper, a ViewGroup or a plain view per the
		 * mode flags; with the defaults it becomes frameContentGroup.
		 */
		private void findTradeViews(){
			mTradeHome = (ViewGroup) mtradeView.findViewById(R.id.trade_home);
			if(isViewFlipperMode){
				viewFlipper = (ViewFlipper) mtradeView.findViewById(R.id.frame_content);
			}else {
                if(isFrameLayoutMode){
                    frameContentGroup = (ViewGroup) mtradeView.findViewById(R.id.frame_content);
                }else{
                    frameContentView = mtradeView.findViewById(R.id.frame_content);
                }

            }
		}


		private void updateNavBar() {
			if(mNavBarController != null){
				mNavBarController.setNavBar(navStates);
			}
		}



		/**
		 * Reuses a cached control, sending it the intent through onNewIntent, or makes one with
		 * newHolder, wires it up and calls onCreate.
		 */
		private ICmsTradeControl getOrCreateControl(int action , Intent i) {
			ICmsTradeControl holder; 
			int controlType = getControlType(action);
			// Oper actions pass the whole action to newHolder, so 0x0101 gives type 0x0101, while
			// query actions pass only their kind, such as 0x0200.
			if (controlType == MenuAction.Oper) {
				controlType = action;
			}
			holder = getCachedControl(action);
			//已经有了或者是其他就不做特殊处理
			if (holder == null) {
				holder = newHolder(controlType);
				if (holder != null) {
					holder.setAccount(mAccount);
					holder.setNavControl(mNavBarController);
					holder.setNavigationListener(getNavigationListener());
					holder.setStateChangedListener(tradeStateListener);
					// Query kinds and actions with the Cached bit are stored by action for later
					// calls.
					final boolean iscached = MenuAction.Cached==((action & MenuAction.CachedType));
					if (controlType == MenuAction.Query
							|| controlType == MenuAction.HisQuery || controlType == MenuAction.CreditQuery || controlType == MenuAction.NormalAccountQuery ||iscached) {
                        if(cachedControls == null){
                            cachedControls = new SparseArray<ICmsTradeControl>();
                        }
                        cachedControls.put(action, holder);
					} 
					holder.onCreate(i);
				}
			} else {
				holder.onNewIntent(i);
			}
			
			// Query table settings are applied on every call, for new and cached controls alike.
			if (controlType == MenuAction.Query || controlType == MenuAction.HisQuery
					|| controlType == MenuAction.CreditQuery || controlType == MenuAction.NormalAccountQuery ) {
				if(holder != null && holder instanceof CmsQueryHolder){
					tradeColumn.init((CmsQueryHolder)holder ,action);	
				}
			}
			return holder;
		}
		/**
		 * One listener is shared by all controls; navigate hands off to onNavigate and back leaves
		 * a full page only when one is in front.
		 */
		protected ICmsTradeControl.INavigationListener getNavigationListener() {
			if(navigationListener == null){
				navigationListener = new ICmsTradeControl.INavigationListener() {
					@Override
					public boolean navigate(CmsPageManager.CmsSinglePage page, Intent intent) {
						onNavigate(page,intent);
						return false;
					}

					@Override
					public void back() {
						if(isTrust()){
							showTradeView(SwitchType.None);
						}
					}
				};
			}
			return navigationListener;
		}

		/**
		 * 获取基础类型
		 *
		 * @param action
		 * @return
		 */
		private int getControlType(final int action) {
			// Keeps only the ActionType bits: 0x0210 gives 0x0200.
			return MenuAction.ActionType & action;
		}
		private ICmsTradeControl getCachedControl(int controlType) {

			return cachedControls != null ? cachedControls.get(controlType) :null;
		}

		/**
		 * Brings a control forward as a full page with a back button on the left and refresh on
		 * the right only if it asks for it, hiding the embedded control.
		 */
		private void showTrustControl(int action, ICmsTradeControl holder) {
			if(holder != null){
				this.trustControl = holder;
				navStates.leftBtnState = getBackBtnState();
				if(trustControl.getIsNeedFresh()){
					navStates.rightBtnState = refreshBtnState;
				}else{
					navStates.rightBtnState = CmsNavStates.getNoneState();
				}
				setPageTitle(trustControl.getParentLabel(),trustControl.getLabel());
				changeView(trustControl.getView(), SwitchType.None);
				if(subControl != null){
					subControl.onHide();
				}
				if(isActive){
					trustControl.onActive();
				}
				closeKeyBoard();
			}
		}

		/**
		 * Made once; its tap returns to the trade view.
		 */
		private CmsNavBtnStates getBackBtnState() {
			if(backBtnState == null){
				backBtnState = new CmsNavBtnStates();
				backBtnState.btnText = "返回";
				backBtnState.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeBack;
				backBtnState.btnClick = new CmsNavBtnStates.OnClickListener() {

					@Override
					public void onClick(View v) {
						showTradeView(SwitchType.None);
					}
				};
			}
			return backBtnState ;
		}

		private View getCurrentFrameView(){
			// In frame-layout mode the first child is the embedded view; the other modes read the
			// flipper's current view or the swapped view.
			return isViewFlipperMode ? viewFlipper.getCurrentView():(isFrameLayoutMode ?frameContentGroup.getChildAt(0):frameContentView);
		}
		/**
		 * Puts the control's view into the content frame and makes it subControl, hiding the old
		 * one and activating the new one only when the control changes.
		 */
		protected void setSubView(ICmsTradeControl holder) {
			View currentView = getCurrentFrameView();
			View nextView = holder.getView();
			if (currentView != nextView) {
				if(isViewFlipperMode){
					// 有两种可能,next不在当前的viewflipper或者在
					if (viewFlipper.getChildAt(1) == nextView) {
						viewFlipper.showNext();
					} else if (viewFlipper.getChildAt(0) == nextView) {
						viewFlipper.showPrevious();
					} else {
						// 要舍弃掉其他
						if (viewFlipper.getChildCount() >= 2) {
							if (viewFlipper.getCurrentView() == viewFlipper
									.getChildAt(0)) {
								viewFlipper.removeViewAt(1);
							} else {
								viewFlipper.removeViewAt(0);
							}
						}
						viewFlipper.addView(nextView);
						viewFlipper.showNext();
					}
					
				}else{
                    // Frame-layout mode clears the group and adds the view; otherwise the old view
                    // is swapped out of mTradeHome, keeping its layout params.
                    if(isFrameLayoutMode){
                        frameContentGroup.removeAllViews();
                        frameContentGroup.addView(nextView);
                    }else{
                        ViewGroup.LayoutParams layoutParams = frameContentView.getLayoutParams();
                        mTradeHome.removeView(frameContentView);
                        frameContentView = nextView;
                        mTradeHome.addView(frameContentView,layoutParams);
                    }
				}

				if (subControl != holder) {
					if(subControl != null){
						subControl.onHide();
					}
					subControl = holder;
					setPageTitle(subControl.getParentLabel(),subControl.getLabel());
					if(isActive){
						subControl.onActive();
					}
				}
			}else{
				// The same view is already in front, so only reactivation and the title are
				// redone.
				if(isActive){
					holder.onActive();
				}
				setPageTitle(subControl.getParentLabel(),subControl.getLabel());
			}
		}

		private void toggleMenu() {
			if (isMenuShowing()) {
				closeMenu();
			} else {
				showMenuPop();
			}
		}

		/**
		 * Pre-Honeycomb opening: shows the background with a view animation; the menu panel is not
		 * moved.
		 */
		private void showMenuPopLegacy() {
			menuBgView.setVisibility(View.VISIBLE);
			if (menuPopupAnim == null) {
				menuPopupAnim = AnimationUtils.loadAnimation(mContext,
						R.anim.menu_popup);
			}
			menuBgView.startAnimation(menuPopupAnim);
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		private void showMenuPopAnimated() {
			// Falls back to five sixths of the home width while the panel is unmeasured: 720 px
			// gives 600 px; the home slides left as the panel slides in, both over 300 ms.
			menuBgView.setVisibility(View.VISIBLE);
			float menuWidth = menuPopView.getWidth();
			if(menuWidth <= 0){
				menuWidth = (float)(mTradeHome.getWidth() * 5) / 6; 
			}

			ObjectAnimator oa = ObjectAnimator.ofFloat(mTradeHome, "translationX", 0, -1 * menuWidth);
			oa.setDuration(300);

			ObjectAnimator oa2 = ObjectAnimator.ofFloat(menuPopView, "translationX", menuPopView.getWidth(), 0);
			oa2.setDuration(300);

			oa.start();
			oa2.start();
		}

		private void hideMenu() {
			dispatchMenuAction(-1, null);
		}

		/**
		 * With the menu open, the action waits until the close animation ends; otherwise it runs
		 * at once.
		 */
		private void dispatchMenuAction(int action, Intent i) {
			if (isMenuShowing()) {
				closeMenuAndRun(action, i);
			} else {
				doMenuClick(action, i);
			}
		}

		private void closeMenu() {
			closeMenuAndRun(-1, null);
		}

		private void closeMenuAndRun(int action, Intent i) {
			if(isHoneycombOrAbove){
				slideOutMenuAnimated(action, i);
			}else{
				slideOutMenu(action, i);
			}
		}

		/**
		 * Legacy close: hides the background and then runs the action when the dismiss animation
		 * ends.
		 */
		private void slideOutMenu(final int action, final Intent i) {
			Animation loadAnimation = AnimationUtils.loadAnimation(mContext,
					R.anim.menu_dismiss);

			loadAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					menuBgView.setVisibility(View.GONE);
					doMenuClick(action ,i);
				}
			});
			menuBgView.startAnimation(loadAnimation);

		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		private void slideOutMenuAnimated(final int action, final Intent i) {
			// Starts the home at 0.8 of its width to the left, 576 px for 720 px, and slides it
			// back to 0 while the panel slides out.
			ObjectAnimator oa = ObjectAnimator.ofFloat(mTradeHome, "translationX", -0.8f * mTradeHome.getWidth(), 0);
			oa.setDuration(300);
			oa.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animator animation) {
				}
				
				@Override
				public void onAnimationEnd(Animator animation) {
					// Hides the background before the action, so isMenuShowing is false by the
					// time doMenuClick runs.
					menuBgView.setVisibility(View.GONE);
					doMenuClick(action ,i);
				}
				
				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			ObjectAnimator oa2 = ObjectAnimator.ofFloat(menuPopView, "translationX", 0, menuPopView.getWidth());
			oa2.setDuration(300);

			oa.start();
			oa2.start();
		}

		private boolean isMenuShowing() {
			return menuBgView != null
					&& menuBgView.getVisibility() == View.VISIBLE;
		}
		/**
		 * Writes both titles and pushes all nav states to the bar at once.
		 */
		private void setTitles(String title1 ,String title2){
			navStates.detailText = title2;
			navStates.titleText = title1;
			updateNavBar();
		}


		private boolean isNewPageAction(TradeState tradeState) {
			// Reads the saved action's page bits, as onMenuClick and doMenuClick do.
			return MenuAction.NewPage == (tradeState.action & MenuAction.PageType);
		}

		protected boolean isCurrHolder(CmsStateHolder stateHolder) {

			// Compares against the control in front: the full page while isTrust() is true, else
			// the embedded one.
			return isTrust() ? (trustControl == stateHolder) : (stateHolder == subControl);
		}
	}
