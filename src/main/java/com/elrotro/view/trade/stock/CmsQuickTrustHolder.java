/*
 * Quick order screen that hosts a buy view and a sell view inside a ViewFlipper, switched by two
 * checkable tabs. Incoming intents or saved state set the code, price and side, and the isHK flag,
 * which picks TrustHolder over CmsTradeTrustView. Each side's view is built on first use and
 * rebuilt when its class no longer matches isHK. Switching carries code and price from the
 * outgoing view to the incoming one. Responses, refreshes and keyboard actions go to whichever
 * view is current, so those calls need a view to have been shown first.
 */
package com.elrotro.view.trade.stock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewFlipper;

import com.elrotro.R;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.mode.IAccount;
import com.elrotro.view.custom.CmsCheckedTextView;
import com.elrotro.view.trade.stock.hkstock.TrustHolder;

public class CmsQuickTrustHolder extends CmsTradeHolder {

	private ViewFlipper viewFlipper;
	private View rootView;
	private CmsTradeTrustView buyView;
	private CmsTradeTrustView sellView;
	private CmsTradeTrustView currentView;
	private String code;
	private String price;
	private CmsCheckedTextView buyRb;
	private CmsCheckedTextView sellRb;
	/**
	 * Side to show on restore; it is updated whenever a side is shown.
	 */
	private boolean isBuy;
	private boolean isHK;
	/**
	 * Set when new data is loaded and consumed by the next showTrustView, so that call keeps the
	 * loaded code and price rather than copying the outgoing view's values.
	 */
	private boolean keepInitData;

	public CmsQuickTrustHolder(Context context) {
		super(context);
	}

	@Override
	public String getLabel() {
		// Before the view for the chosen side exists, a fixed label for that side is returned.
		String lable = null;
		CmsTradeTrustView view = isBuy ? buyView : sellView;
		if (view == null) {
			lable = isBuy ? "买入" : "卖出";
		} else {
			lable = view.getLabel();
		}

		return lable;
	}

	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public void onCreate(Intent data) {
		if (rootView == null) {
			rootView = inflateView(R.layout.trade_quick_view);
			buyRb = (CmsCheckedTextView) rootView.findViewById(R.id.rb01);
			buyRb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switchView(0);
				}
			});
			sellRb = (CmsCheckedTextView) rootView.findViewById(R.id.rb02);
			sellRb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switchView(1);
				}
			});

			initFlipper();
		}
		initData(data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		initData(intent);
		if (intent != null && currentView != null) {
			// The view already shown receives the new code and price directly, because
			// showTrustView does not push them when the same view stays displayed.
			currentView.setInitData(code, price);
		}
	}

	@Override
	public void dealResponse(IResponse res) {
		currentView.dealResponse(res);
	}

	protected void initData(Intent data) {
		if (data != null) {
			Bundle bundle = data.getExtras();
			code = bundle.getString("code");
			price = bundle.getString("price");
			isBuy = bundle.getBoolean("isBuy");
			// isHK defaults to false, and it decides which view class is created. A cached view
			// of the other type is rebuilt when shown.
			isHK = bundle.getBoolean("isHK", false);
			keepInitData = true;
		}
	}

	protected void switchView(int pos) {
		if (pos == 0) {
			showBuyView();
		} else {
			showSellView();
		}
	}

	private void showSellView() {
		// For example, a cached CmsTradeTrustView is replaced by a TrustHolder once isHK becomes
		// true.
		if (sellView == null || (sellView instanceof TrustHolder) != isHK) {
			// Built on first use and cached; later calls re-show it unless the market type changed.
			sellView = isHK ? new TrustHolder(m_Context) : new CmsTradeTrustView(m_Context);
			sellView.setAccount(mAccount).setNavControl(mNavControl);
			sellView.onCreate(null);
			sellView.setIsBuy(false);
		}
		sellRb.setIsChecked(true);
		buyRb.setIsChecked(false);
		showTrustView(sellView, true);
		isBuy = false;
	}

	private void showBuyView() {
		if (buyView == null || (buyView instanceof TrustHolder) != isHK) {
			buyView = isHK ? new TrustHolder(m_Context) : new CmsTradeTrustView(m_Context);
			buyView.setAccount(mAccount).setNavControl(mNavControl);
			buyView.onCreate(null);
			buyView.setIsBuy(true);
		}
		buyRb.setIsChecked(true);
		sellRb.setIsChecked(false);
		showTrustView(buyView, false);
		isBuy = true;
	}

	private void showTrustView(CmsTradeTrustView view, boolean isSell) {
		// The keep flag is read and cleared on every call, even when the method returns early.
		boolean keepData = keepInitData;
		keepInitData = false;
		// Showing the view that is already on screen only re-activates it.
		if (getFlipperView() == view.getView()) {
			if (mIsActived) {
				currentView.onActive();
			}
			return;
		}

		if (currentView != view) {
			if (currentView != null) {
				currentView.onHide();
				// Code and price are taken from the outgoing view so the incoming one starts with
				// the same values, unless new values were just loaded.
				if (!keepData) {
					code = currentView.getCode();
					price = currentView.getPrice();
				}
				resetCurrent();
			}
		}
		// Animation is used only when something is already displayed and the holder is active;
		// sell slides left and buy slides right.
		if (viewFlipper.getChildCount() > 0 && mIsActived) {
			if (isSell) {
				viewFlipper.setInAnimation(m_Context, R.anim.slide_left_in);
				viewFlipper.setOutAnimation(m_Context, R.anim.slide_left_out);
			} else {
				viewFlipper.setInAnimation(m_Context, R.anim.slide_right_in);
				viewFlipper.setOutAnimation(m_Context, R.anim.slide_right_out);
			}
		} else {
			viewFlipper.setInAnimation(null);
			viewFlipper.setOutAnimation(null);
		}

		// When both views are already added, showNext or showPrevious simply toggles to the other
		// child.
		if (viewFlipper.getChildAt(1) == view.getView()) {
			viewFlipper.showNext();
		} else if (viewFlipper.getChildAt(0) == view.getView()) {
			viewFlipper.showPrevious();
		} else {
			// keep at most two children: drop the one not being shown
			if (viewFlipper.getChildCount() >= 2) {
				// For example, if the flipper holds buy and sell, is showing buy, and a rebuilt
				// sell view arrives, index 1 is removed, the new view is added at index 1 and
				// showNext displays it.
				if (viewFlipper.getCurrentView() == viewFlipper.getChildAt(0)) {
					viewFlipper.removeViewAt(1);
				} else {
					viewFlipper.removeViewAt(0);
				}
			}
			viewFlipper.addView((view.getView()));
			viewFlipper.showNext();
		}
		if (currentView != view) {
			currentView = view;
			// The new view starts with the carried-over or freshly loaded code and price.
			currentView.setInitData(code, price);
			if (mIsActived) {
				currentView.onActive();
			}
		}

	}

	private void resetCurrent() {
	}

	private View getFlipperView() {
		return viewFlipper.getCurrentView();
	}

	@Override
	public void onActive() {
		// Re-shows the side given by isBuy, creating its view on first activation.
		restoreView();
		if (currentView != null) {
			currentView.onActive();
		}
		super.onActive();
		checkHkAccount();
	}

	@Override
	protected void onAccountChanged(IAccount newAccount, IAccount oldAccount) {
		super.onAccountChanged(newAccount, oldAccount);
		if (mIsActived) {
			checkHkAccount();
		}
	}

	private void checkHkAccount() {
		// The warning appears only when an account is set, its ggtSign is not 1 and isHK is on. It
		// is checked on activation and on account changes while active.
		if (mAccount != null && mAccount.ggtSign != 1) {
			if (isHK) {
				AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
				builder.setTitle("交易提示")
						.setMessage("您的账号：[" + mAccount.account + "]尚未开通港股通交易功能，请先使用“港股通-自助开通”功能开通交易权限。")
						.setPositiveButton("确定", null).show();
			}
		}
	}

	private void restoreView() {
		if (isBuy) {
			switchView(0);
		} else {
			switchView(1);
		}
	}

	@Override
	public void onHide() {
		super.onHide();
		if (currentView != null) {
			currentView.onHide();
			// Keeps the hidden view's last code and price in the holder's fields.
			code = currentView.getCode();
			price = currentView.getPrice();
		}
	}

	@Override
	protected void doFresh(boolean isSend) {
		super.doFresh(isSend);
		if (currentView != null) {
			currentView.doFresh(isSend);
		}
	}

	private void initFlipper() {
		viewFlipper = (ViewFlipper) rootView.findViewById(R.id.frame_content);
	}

	private View inflateView(int layoutId) {
		return LayoutInflater.from(m_Context).inflate(layoutId, null, true);
	}

	@Override
	public String getKeyBoardDoneText() {
		return currentView.getKeyBoardDoneText();
	}

	@Override
	public boolean keyboardDone() {
		return currentView.keyboardDone();
	}

	@Override
	public Object getState() {
		// Saves the same keys that initData reads, so setState can restore side, isHK, code and
		// price. Code and price are added only when the shown side's view returns an Intent as its
		// state.
		Intent it = new Intent();
		it.putExtra("isBuy", isBuy);
		it.putExtra("isHK", isHK);
		Object obj = null;
		if (isBuy) {
			obj = buyView != null ? buyView.getState() : null;
		} else {
			obj = sellView != null ? sellView.getState() : null;
		}
		if (obj != null && obj instanceof Intent) {
			it.putExtra("price", ((Intent) obj).getStringExtra("price"));
			it.putExtra("code", ((Intent) obj).getStringExtra("code"));
		}
		return it;
	}

	@Override
	public void setState(Object newState) {
		if (newState != null && newState instanceof Intent) {
			initData((Intent) newState);
			restoreView();
			if (currentView != null) {
				currentView.setInitData(code, price);
			}
		}
	}
}
