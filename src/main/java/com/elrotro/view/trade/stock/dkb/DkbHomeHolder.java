/*
 * Home screen for a trading product: shows whether the account is opened, rate and latest-profit
 * figures from the account's product mode, share ratios from a pre-info query and a small daily
 * K-line of a fixed instrument, while its buttons open the product's operation page in different
 * modes. Views are built lazily in getView; each onActive reloads the mode, resends the pre-info
 * query and requests the K-line, and replies come back through the refresh action or dealResponse,
 * which only write into views. Trade, join, quit and query navigation all pass checkOpened first.
 */
package com.elrotro.view.trade.stock.dkb;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.PageDataGeter;
import com.elrotro.oper.CMSOper;
import com.elrotro.oper.base.Action;
import com.elrotro.oper.base.IAction;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.quote.Response;
import com.elrotro.oper.quote.mode;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.mode.DkbMode;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.protocol.AsyncTaskCallbackAdapt;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.custom.KChartView;
import com.elrotro.view.custom.ObservableArrayList;
import com.elrotro.view.custom.text.AutofitTextView;
import com.elrotro.view.trade.page.CmsDkbOperHolder;
import com.elrotro.view.trade.stock.CmsTradeHolder;

import java.util.Arrays;

public class DkbHomeHolder extends CmsTradeHolder implements View.OnClickListener {

	/**
	 * Fixed instrument whose K-line is requested and whose chart page button6 opens; it is set in
	 * initViews, so it stays null until getView has run.
	 */
	private mode.Stock stock;
	/**
	 * Replaced on every loadDkbInfo; it is null only before the first activation, and that null is
	 * what decides whether the loading message appears.
	 */
	private DkbMode dkbMode;
	private TextView dateText;
	private TextView latestDateText;
	private TextView latestProfitText;
	private View contentView;
	private View openedView;
	private View nonOpenedView;
	private Action refreshAction;
	private AutofitTextView preBRatioText;
	private AutofitTextView preCRatioText;
	private FrameLayout kChartFrame;
	private KChartView kChartView;
	private AutofitTextView mountText;
	private TextView upRateText;
	private TextView downRateText;
	private ProgressBar upRateBar;
	private ProgressBar preCRatioBar;
	private ProgressBar preBRatioBar;
	private ProgressBar mountBar;

	private ObservableArrayList<mode.KPoint> points;
	/**
	 * Built on the first load and resent unchanged on every later activation.
	 */
	private Ask.Dkb.DkbQueryAsk queryAsk;
	/**
	 * Set when a successful pre-info reply arrives and never cleared; checkMountEnough only
	 * prompts once it is true.
	 */
	private boolean hasPreInfo;

	public DkbHomeHolder(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		// Inflation happens on the first request only, so the holder keeps a single view tree for
		// its lifetime.
		if (contentView == null)
			initViews();
		return contentView;
	}

	private void initViews() {
		contentView = LayoutInflater.from(m_Context).inflate(R.layout.dkb_home,
				null, true);

		kChartFrame = (FrameLayout) contentView.findViewById(R.id.frame_k);
		kChartView = (KChartView) contentView.findViewById(R.id.kView);
		kChartView.setEnabled(false);
		kChartView.setIsMin(true);
		kChartView.setKandleWidth(25);

		dateText = (TextView) contentView.findViewById(R.id.textView2);
		latestDateText = (TextView) contentView.findViewById(R.id.textView4);
		latestProfitText = (TextView) contentView.findViewById(R.id.textView5);
		upRateBar = (ProgressBar) contentView.findViewById(R.id.progressBar1);
		// A maximum of 10000 lets the up rate be drawn in hundredths of a percent; see
		// updateViews.
		upRateBar.setMax(10000);
		upRateText = (TextView) contentView.findViewById(R.id.textView_up);
		downRateText = (TextView) contentView.findViewById(R.id.textView_down);

		preBRatioText = (AutofitTextView) contentView.findViewById(R.id.textView11);
		preCRatioText = (AutofitTextView) contentView.findViewById(R.id.textView12);
		mountText = (AutofitTextView) contentView.findViewById(R.id.textView13);
		preBRatioBar = (ProgressBar) contentView.findViewById(R.id.progressBar2);
		preCRatioBar = (ProgressBar) contentView.findViewById(R.id.progressBar3);
		mountBar = (ProgressBar) contentView.findViewById(R.id.progressBar4);

		contentView.findViewById(R.id.button1).setOnClickListener(this);
		contentView.findViewById(R.id.button2).setOnClickListener(this);
		contentView.findViewById(R.id.button3).setOnClickListener(this);
		contentView.findViewById(R.id.button4).setOnClickListener(this);
		contentView.findViewById(R.id.button5).setOnClickListener(this);
		contentView.findViewById(R.id.button6).setOnClickListener(this);

		openedView = contentView.findViewById(R.id.dkb_isopened_view);
		nonOpenedView = contentView.findViewById(R.id.dkb_nonopened_view);

		// Both account panels start hidden and stay hidden until the mode reports its licence data
		// as available.
		openedView.setVisibility(View.GONE);
		nonOpenedView.setVisibility(View.GONE);

		stock = new mode.Stock();
		stock.code = "1B0300";
		stock.setMarket((short) 1);
	}

	@Override
	public void onActive() {
		super.onActive();
		loadDkbInfo();

		com.elrotro.oper.quote.Ask.KLineAsk klineAsk = new com.elrotro.oper.quote.Ask.KLineAsk(
				mode.KPeriod.Day);
		klineAsk.stock = stock;
		klineAsk.pageNum = 0;
		// Requests the most recent page (0) of 30 daily candles; the PageDataGeter callback passes
		// the reply on to dealResponse.
		klineAsk.num = 30;

		PageDataGeter dataGeter = new PageDataGeter(
				m_Context, new AsyncTaskCallbackAdapt() {
					@Override
					public void getRequestSuccessBase(IResponse res) {
						DkbHomeHolder.this.dealResponse(res);
					}
				});
		dataGeter.getData(klineAsk, CMSOper.getInstance());
	}

	private void loadDkbInfo() {
		if (dkbMode == null) {
			// The loading message appears only on the first load; later activations refresh
			// silently over the views already drawn. The refresh action hides it.
			showProgressMsg("读取多空宝信息中...");
		}
		// The mode returned now is drawn at once, and the refresh action redraws from the dkbMode
		// field when the account's reply arrives.
		dkbMode = mStockAccount.getDkbMode(getRefreshAction());
		updateViews();

		if (queryAsk == null) {
			queryAsk = new Ask.Dkb.DkbQueryAsk(
					Ask.Dkb.DkbQueryAsk.QueryType.WQSpecPreShare);
			queryAsk.setID(this);
		}
		getData(queryAsk);
	}

	private void updateViews() {
		// If licence data is unavailable, neither panel's visibility is changed, so both keep
		// their previous state (hidden on the first show).
		if (dkbMode.isLicAvailable) {
			if (dkbMode.isOpened()) {
				openedView.setVisibility(View.VISIBLE);
				nonOpenedView.setVisibility(View.GONE);
			} else {
				openedView.setVisibility(View.GONE);
				nonOpenedView.setVisibility(View.VISIBLE);
			}
		}

		if (dkbMode.isInfoAbled) {
			dateText.setText(dkbMode.date);
			// percentage in hundredths, matching the bar's maximum of 10000
			int upRateInt = (int) (CmsBaseTools.parseDouble(dkbMode.upRate
					.replace("%", "")) * 100);
			// Rates of 100% or more are capped at 9990 so the bar never reads completely full;
			// e.g. "12.34%" gives 1234, while "100%" gives 10000 and is cut to 9990.
			if (upRateInt >= 10000) {
				upRateInt = 9990;
			}

			// A positive rate fills the secondary layer completely behind the primary progress;
			// zero or a negative rate leaves it empty, and ProgressBar clamps negative progress to
			// 0.
			if (upRateInt > 0) {
				upRateBar.setSecondaryProgress(10000);
			} else {
				upRateBar.setSecondaryProgress(0);
			}
			upRateBar.setProgress(upRateInt);

			upRateText.setText(dkbMode.upRate);
			downRateText.setText(dkbMode.downRate);
		}

		if (dkbMode.isLatestAbled) {
			latestDateText.setText(dkbMode.latestDate);
			latestProfitText.setText(dkbMode.latestProfit);

		}
	}

	private Action getRefreshAction() {
		// Created once and reused, so every load hands the account the same callback object.
		if (refreshAction == null) {
			refreshAction = new Action() {
				@Override
				public void done(IResponse res) {
					super.done(res);
					hideProgressMsg();
					updateViews();
				}
			};
		}
		return refreshAction;
	}

	@Override
	public void dealResponse(IResponse res) {
		// K-line replies are recognised by the type of their ask, and pre-info replies by the
		// response type itself.
		if (res.getAsk() instanceof com.elrotro.oper.quote.Ask.KLineAsk) {
			Response.KLineResponse response = (Response.KLineResponse) res;
			// The chart is told data arrived even when the reply failed. Points are replaced only
			// when the reply is OK and holds at least one point, so an empty reply keeps the
			// previous candles.
			kChartView.notifyDataArrived();
			if (response.isOk() && response.points != null) {
				kChartView.setDecNum(response.stock.decNum);

				if (response.points.length > 0) {
					points = new ObservableArrayList<mode.KPoint>();
					points.addAll(Arrays.asList(response.points));
					points.setObservable(kChartView);
					kChartView.setpList(points);
				}
			}
		} else if (res instanceof com.elrotro.oper.trade.Response.Dkb.PreInfoResponse) {
			com.elrotro.oper.trade.Response.Dkb.PreInfoResponse response = (com.elrotro.oper.trade.Response.Dkb.PreInfoResponse) res;
			if (response.isOk()) {
				hasPreInfo = true;
				double mount = CmsBaseTools.parseDouble(response.mount);
				double preBRatio = CmsBaseTools.parseDouble(response.preBRatio);
				double preCRatio = CmsBaseTools.parseDouble(response.preCRatio);

				mountText.setText(String.format("%.2f", mount));
				preBRatioText.setText(String.format("%.2f", preBRatio));
				preCRatioText.setText(String.format("%.2f", preCRatio));
				// The mount bar is always drawn full at 100, ProgressBar's default maximum, and
				// each ratio bar shows rateof(ratio, mount) multiplied by 100 against it.
				mountBar.setProgress(100);
				preBRatioBar.setProgress((int) (CmsBaseTools.rateof(preBRatio,
						mount) * 100));
				preCRatioBar.setProgress((int) (CmsBaseTools.rateof(preCRatio,
						mount) * 100));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// button1 opens the ToB trade page and button2 the ToC one, both with the balance check;
		// button6 opens the quote chart; button3, button4 and button5 go to join, quit and open.
		switch (v.getId()) {
			case R.id.button1:
				navigateTrade(true);
				break;
			case R.id.button6:
				navigateQuoteChart();
				break;
			case R.id.button2:
				navigateTrade(false);
				break;
			case R.id.button3:
				navigateJoin();
				break;
			case R.id.button4:
				navigateQuit();
				break;
			case R.id.button5:
				navigateOpen();
				break;

			default:
				break;
		}
	}

	private void navigateQuoteChart() {
		Intent intent = new Intent();
		intent.putExtra("code", stock.code);
		intent.putExtra("market", stock.getMarket());

		CmsWndFactory.createPage(m_Context, intent,
				CmsPageManager.CmsSinglePage.Cms_Page_QuoteChart);
	}

	private void navigateOpen() {
		Intent intent = new Intent();
		// The operation page receives its mode as an OperType ordinal, so reordering that enum
		// changes what every navigation here opens.
		intent.putExtra("opType", CmsDkbOperHolder.OperType.Open
				.ordinal());
		CmsWndFactory.createPage(m_Context, intent,
				CmsPageManager.CmsSinglePage.Cms_Page_Dkb_Oper);
	}

	private boolean checkOpened() {
		// 检查开通多空宝
		if (!dkbMode.isLicAvailable) {
			showToast("正在初始化,请稍后重试!");
			return false;
		} else if (!dkbMode.isOpened()) {
			showMsg("您尚未开通多空宝，是否立即开通?", "立即开通", "下次再说",
					new IAction() {
						public void onOpenConfirmed(Boolean flag) {
							if (flag) {
								navigateOpen();
							}
						}

						@Override
						public void done(Object arg) {
							onOpenConfirmed((Boolean) arg);
						}
					});
			return false;
		} else {
			return true;
		}
	}

	private void navigateTrade(boolean toB) {
		// Normal entry always runs the balance check; only the decline path of the balance dialog
		// passes false.
		navigateTradeChecked(toB, true);
	}

	// 检查余额是否充足
	private void navigateTradeChecked(final boolean toB, boolean checkMount) {
		if (checkOpened()) {
			if (!checkMount || checkMountEnough(toB)) {
				Intent intent = new Intent();
				intent.putExtra("opType", (toB ? CmsDkbOperHolder.OperType.ToB
						: CmsDkbOperHolder.OperType.ToC).ordinal());
				CmsWndFactory.createPage(m_Context, intent,
						CmsPageManager.CmsSinglePage.Cms_Page_Dkb_Oper);

			}
		}
	}

	private boolean checkMountEnough(final boolean toB) {
		// The prompt appears only after pre-info has arrived and the account's mount text is
		// empty. Before the first successful pre-info reply, the trade page opens without this
		// check.
		if (hasPreInfo && TextUtils.isEmpty(dkbMode.mount)) {
			showMsg("您的母份额(A)数量不足，是否立即参与?",
					"立即参与", "下次再说", new IAction() {
						public void onOpenConfirmed(Boolean flag) {
							if (flag) {
								navigateJoin();
							} else {
								// Declining re-enters with checkMount false, which re-checks that
								// the account is opened, skips this prompt and opens the trade
								// page; accepting goes to the join flow instead.
								navigateTradeChecked(toB, false);
							}
						}

						@Override
						public void done(Object arg) {
							onOpenConfirmed((Boolean) arg);
						}
					});
			return false;
		}

		return true;
	}

	private void navigateQuit() {
		if (checkOpened()) {
			Intent intent = new Intent();
			intent.putExtra("opType", CmsDkbOperHolder.OperType.Quit
					.ordinal());
			CmsWndFactory.createPage(m_Context, intent,
					CmsPageManager.CmsSinglePage.Cms_Page_Dkb_Oper);
		}
	}

	private void navigateJoin() {
		if (checkOpened()) {
			Intent intent = new Intent();
			intent.putExtra("opType", CmsDkbOperHolder.OperType.Join
					.ordinal());
			CmsWndFactory.createPage(m_Context, intent,
					CmsPageManager.CmsSinglePage.Cms_Page_Dkb_Oper);
		}
	}

	/**
	 * The three query navigations differ only in query type and title, and each requires an opened
	 * account.
	 */
	public void navigateWithDraw() {
		if (checkOpened()) {
			Intent intent = new Intent();
			intent.putExtra("opType",
					CmsDkbOperHolder.OperType.Query.ordinal());
			// Query pages receive the query type ordinal under this key together with a title; the
			// history and current-day methods below use the same key string.
			intent.putExtra("queryTpye",
					DkbQueryHolder.DkbQueryType.WithDraw.ordinal());
			intent.putExtra("title", "母份额(A)撤单");

			CmsWndFactory.createPage(m_Context, intent,
					CmsPageManager.CmsSinglePage.Cms_Page_Dkb_Oper);
		}
	}

	public void navigateHis() {
		if (checkOpened()) {
			Intent intent = new Intent();
			intent.putExtra("opType",
					CmsDkbOperHolder.OperType.Query.ordinal());
			intent.putExtra("queryTpye",
					DkbQueryHolder.DkbQueryType.History.ordinal());
			intent.putExtra("title", "历史成交收益");
			CmsWndFactory.createPage(m_Context, intent,
					CmsPageManager.CmsSinglePage.Cms_Page_Dkb_Oper);
		}
	}

	public void navigateCurr() {
		if (checkOpened()) {
			Intent intent = new Intent();
			intent.putExtra("opType",
					CmsDkbOperHolder.OperType.Query.ordinal());
			intent.putExtra("queryTpye",
					DkbQueryHolder.DkbQueryType.Current.ordinal());
			intent.putExtra("title", "当日转换及预成交");
			CmsWndFactory.createPage(m_Context, intent,
					CmsPageManager.CmsSinglePage.Cms_Page_Dkb_Oper);
		}
	}

	@Override
	public void onHide() {
		super.onHide();
		// Hiding resets the mode's info, but dkbMode stays non-null, so the next activation
		// reloads without showing the loading message.
		if (dkbMode != null) {
			dkbMode.resetInfo();
		}
	}
}
