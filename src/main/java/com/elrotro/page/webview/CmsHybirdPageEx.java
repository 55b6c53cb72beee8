/*
 * Hides the page's own bar and drives the shared navigation bar from a hybrid web page. A script
 * calling interface 10201 supplies the right-hand menu labels. Tapping that button either sends
 * the only entry or opens a chooser, and the chosen index goes back to the script through the same
 * id. The left button is a back button except on a root page whose web view has no history, and
 * upDateState recomputes it. Button state objects are built lazily once and reused. rightBtnStates
 * is only created by getRightBtnStates, reached through defaultNavBarStates, so that call has to
 * come before setRightBtnStates.
 */
package com.elrotro.page.webview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.custom.base.CmsJsBridge;
import com.elrotro.view.custom.base.CmsJsonObject;

import org.json.JSONArray;

public class CmsHybirdPageEx extends CmsHybirdPage {
	@Override
	protected boolean getShowBar() {
		return false;
	}

	@Override
	protected void initInterface() {
		super.initInterface();
		// The script's "param" array carries the menu labels shown by the right button.
		mCmsWebView.addInterface(10201,
				new CmsJsBridge() {

					@Override
					public void call(CmsJsonObject params, CmsJsBridge callback) {
						setRightBtnStates(params.getInt("type"),
								params.getJSONArray("param"));
					}
				});
	}

	private CmsNavBtnStates backBtnStates;
	private CmsNavBtnStates closeBtnStates;

	protected void setRightBtnStates(int type, JSONArray array) {
		// An empty or missing array yields null, which switches the right button off; for example
		// ["Share"] gives one entry and menu mode.
		menuItems = parseStringArray(array);
		if (menuItems != null) {
			rightBtnStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeMenu;
		} else {
			rightBtnStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeNone;
		}
		// The mode is changed in place on the state object the nav bar already holds, so a redraw
		// notification is all that is needed.
		mNavAdapter.notifyDataChanged();
	}

	/**
	 * Returns null rather than an empty array so callers test one condition; an element getString
	 * cannot read becomes an empty string, keeping indices aligned with the script's array.
	 */
	private String[] parseStringArray(JSONArray array) {
		if (array == null || array.length() == 0) {
			return null;
		}
		String[] ss = new String[array.length()];
		for (int i = 0; i < ss.length; i++) {
			try {
				ss[i] = array.getString(i);
			} catch (Exception e) {
				e.printStackTrace();
				ss[i] = "";
			}
		}
		return ss;
	}

	@Override
	public CmsNavStates defaultNavBarStates(boolean isRoot) {
		// Starts from the parent's defaults and replaces the buttons; the left-middle slot is
		// cleared so a close button appears only after updateCloseButton sets it.
		CmsNavStates navBarState = super.defaultNavBarStates(isRoot);
		navBarState.leftBtnState = getLeftBtnStates();
		navBarState.rightBtnState = getRightBtnStates();
		navBarState.leftMidBtnState = null;
		return navBarState;
	}

	private CmsNavBtnStates rightBtnStates;
	private String[] menuItems;

	/**
	 * Created once; later setRightBtnStates calls mutate this same object rather than replacing
	 * it.
	 */
	private CmsNavBtnStates getRightBtnStates() {
		if (rightBtnStates == null) {
			rightBtnStates = new CmsNavBtnStates();
			rightBtnStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeNone;
			rightBtnStates.btnClick = new CmsNavBtnStates.OnClickListener() {

				@Override
				public void onClick(View v) {
					onRight();
				}
			};
		}
		return rightBtnStates;
	}

	protected void onRight() {
		// With two or more entries a list dialog lets the user pick; otherwise index 0 is sent at
		// once. For example, with ["A","B"] a dialog opens and tapping B sends 1.
		if (menuItems != null && menuItems.length > 1) {
			new AlertDialog.Builder(this).setTitle("更多").setItems(menuItems, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					notifyMenuSelected(which);
				}
			}).setNegativeButton("取消", null).show();
		} else {
			notifyMenuSelected(0);
		}
	}

	private void notifyMenuSelected(int index) {
		// Sends {"index": n} to the script through the same id 10201 that the menu was registered
		// under.
		CmsJsonObject param = new CmsJsonObject();
		param.put("index", index);
		mCmsWebView.callJsFunction(10201, param);
	}

	private CmsNavBtnStates getLeftBtnStates() {
		// A root page with no web history shows no left button; a page with history, or any
		// non-root page, gets the back button.
		if (mIsRoot && (mWebView == null || !mWebView.canGoBack())) {
			return CmsNavBtnStates.NoneState;
		} else {
			return getBackBtnStates();
		}
	}

	/**
	 * Stores the new left button on the web view's nav state and redraws only when that state is
	 * the one currently displayed.
	 */
	private void refreshLeftBtn() {
		mWebViewState.leftBtnState = getLeftBtnStates();
		if (mNavAdapter.isCurrent(mWebViewState)) {
			mNavAdapter.notifyDataChanged();
		}
	}

	@Override
	protected void upDateState() {
		refreshLeftBtn();
	}

	private CmsNavBtnStates getBackBtnStates() {
		if (backBtnStates == null) {
			backBtnStates = new CmsNavBtnStates();
			backBtnStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeBack;
			backBtnStates.btnText = "返回";
			backBtnStates.btnClick = new CmsNavBtnStates.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBack();
				}
			};
		}
		return backBtnStates;
	}

	/**
	 * Steps back in web history when possible, otherwise leaves the page through the main frame.
	 */
	protected void onBack() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			// After an in-history step back, a non-root page also gains the close button so the
			// user can leave in one tap.
			updateCloseButton();
		} else {
			app.mainFrameWnd.back();
		}
	}

	private void updateCloseButton() {
		if (!mIsRoot) {
			mWebViewState.leftMidBtnState = getCloseBtnStates();
		}
	}

	/**
	 * Built once; its click leaves the page directly instead of walking back through the web
	 * history.
	 */
	private CmsNavBtnStates getCloseBtnStates() {
		if (closeBtnStates == null) {
			closeBtnStates = new CmsNavBtnStates();
			closeBtnStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeNormal;
			closeBtnStates.btnText = "关闭";
			closeBtnStates.btnClick = new CmsNavBtnStates.OnClickListener() {

				@Override
				public void onClick(View v) {
					app.mainFrameWnd.back();
				}
			};
		}
		return closeBtnStates;
	}

	@Override
	protected void OnWebTitleChange(String title) {
		if (!isShowErrInfoView()) {
			setNavTitle(title, null);
		}// 仅仅避免显示错误页面的时候同步更新界面
	}
}
