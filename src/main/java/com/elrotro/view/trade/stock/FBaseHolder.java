/*
 * Shared logic for fund and product trading forms. A subclass inflates the layout in createView,
 * and onCreate then wires the buttons, text views and code field and sets the labels by type. The
 * bits in mType choose fund or product labels, account lookups and dialog texts. FFundsChanged
 * stores a new product list in mProducts, rebuilds either the dialog strings or the sliding table,
 * and then re-matches the code already typed. Typing six digits, choosing in the dialog or tapping
 * a table row all end in fundUpDate, which fills name, value and comId, while fund queries on
 * activation and refresh show the RMB balance as available money.
 */
package com.elrotro.view.trade.stock;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.ITextMaxListener;
import com.elrotro.base.MaxLengthTextWatcher;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.trade.Ask;
import com.elrotro.oper.trade.Response;
import com.elrotro.oper.trade.mode.FWProduct;
import com.elrotro.oper.trade.mode.Fund;
import com.elrotro.oper.trade.mode.FundAccount;
import com.elrotro.system.tools.CmsBaseTools;
import com.elrotro.view.custom.CmsGridListView;
import com.elrotro.view.table.TableControler;
import com.elrotro.view.trade.stock.table.FWProductTableMode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

abstract public class FBaseHolder extends CmsTradeHolder {
	/**
	 * Bit flags for mType, tested with a mask by isFund and isWorth; if both bits were set, isFund
	 * wins wherever it is checked first, as in onTypeChange and getAccount.
	 */
	public static final int Fund_2 = 0x100;
	public static final int Worth = 0x200;// 产品

	/**
	 * Code last loaded; the text watcher skips a reload when the six-digit entry equals it, and
	 * clear empties it so the same code can load again.
	 */
	protected String	mLastCode;
	protected int mType = Fund_2;
	protected View		mView;
	protected FrameLayout mGroupView;

	/**
	 * When false, upDateFund sends no fund query, so the available-money field is never filled
	 * from a reply.
	 */
	protected boolean mNeedFund=true;
	/**
	 * Set from the matched product's companyId in fundUpDate and emptied when no product matches.
	 */
	protected String comId;//公司代码

	protected EditText mCodeEt;//基金代码

	protected TextView mNameTV;
	protected TextView mValueTV;//净值
	protected TextView mAvailableTV;//可用
	protected TextView	mCodeLabelTv;
	protected TextView	mNameLabelTv;
	protected TextView	mValueLabelTv;
	/**
	 * Static and false here, so getView returns mView and codes are picked in a dialog; when true,
	 * initView wraps mView in mGroupView and the list becomes a sliding table panel.
	 */
	static boolean useGroupView = false;
	private Button				mListButton;
	private ProgressBar			mProgressBar;
	protected View.OnClickListener	mOnClickListener;

    private ImageView mArrowView;
    private View mCodeListView;

    private boolean mCodeListShown;
	/**
	 * One display string per entry of mProducts, in the same order, so a dialog index maps
	 * straight to mProducts; it is created only when useGroupView is false.
	 */
	protected ArrayList<String> mCodeList;
	protected ArrayList<FWProduct> mProducts;

	public static final String AdvisorLabel = "推  荐  人";
	/**
	 * Replaces the whole type mask and relabels at once; before initView the label views are null
	 * and are skipped, and initView's own onTypeChange call labels them later.
	 */
	public FBaseHolder setType(int type) {
		this.mType = type;
		onTypeChange();
		return this;
	}

	protected boolean isFund() {
		return (mType & Fund_2) == Fund_2;
	}


	protected boolean isWorth() {
		return (mType & Worth) == Worth;
	}

	protected void onTypeChange() {
		if (isFund()) {
			if (mCodeLabelTv != null) {
				mCodeLabelTv.setText(m_Context
						.getString(R.string.trust_f_code_label));
			}
			if (mNameLabelTv != null) {
				mNameLabelTv.setText(m_Context
						.getString(R.string.trust_f_name_label));
			}
			if (mValueLabelTv != null) {
				mValueLabelTv.setText(m_Context
						.getString(R.string.trust_f_value_label));
			}
			
		} else {
			if (mCodeLabelTv != null) {
				mCodeLabelTv.setText(m_Context
						.getString(R.string.trust_w_code_label));
			}
			if (mNameLabelTv != null) {
				mNameLabelTv.setText(m_Context
						.getString(R.string.trust_w_name_label));
			}
			if (mValueLabelTv != null) {
				mValueLabelTv.setText(m_Context
						.getString(R.string.trust_w_value_label));
			}
		}
	}
	
	
	/**
	 * Asks the account holder for fund or W accounts to match the current type.
	 */
	protected void upDateFundAccount(){
		if (isFund()) {
			mStockAccount.getFundAccounts(null);
		} else {
			mStockAccount.getWAccounts(null);
		}
	}
	
	public FBaseHolder(Context cx) {
		super(cx);
		setIsNeedFresh(false);
		
	}

	@Override
	public void onCreate(Intent intent) {
		super.onCreate(intent);
		initView();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent empties the code, name and value fields and the remembered code, so the
		// form starts over.
		clear();
	}

	@Override
	public void onActive() {
		super.onActive();
		upDateFund();
	}
	
	@Override
	protected void doFresh(boolean isInitFrash) {
		super.doFresh(isInitFrash);
		upDateFund();
	}


	protected void upDateFund() {
		if (mNeedFund) {
			getData(new Ask.FundAsk());
		}
	}

	/**
	 * Only fund replies are handled here: in a successful reply the first entry of type RMB sets
	 * the available field and ends the scan, and a failed reply or one without RMB changes
	 * nothing. Every other reply type goes to the superclass.
	 */
	@Override
	public void dealResponse(IResponse resp) {
		if (resp instanceof Response.FundResponse) {
			if (resp.isOk()) {
				Response.FundResponse fundR = (Response.FundResponse) resp;
				Fund[] funds = fundR.fund;
				if (funds != null) {
					for (int i = 0; i < funds.length; i++) {
						if (funds[i].type == Fund.FundType.RMB) {
							setAvailableFund(funds[i].availFund);
							return;
						}
					}

				}
			}
		}else{
			super.dealResponse(resp);
		}
	}

	private void setAvailableFund(BigDecimal fund) {
		if (mAvailableTV != null) {
			// Concatenating with an empty string shows a null balance as the text null instead of
			// throwing.
			mAvailableTV.setText(fund + "");
		}
	}

	@Override
	public View getView() {
		return useGroupView ? mGroupView : mView;
	}

	/**
	 * Runs once, guarded by mView. createView must set mView before the init methods look up child
	 * views, and onTypeChange comes last so the label views it writes exist. In panel mode
	 * mCodeList is never created.
	 */
	private void initView() {
		if (mView == null) {
			createView();
			initButton();
			initTextView();
			initEditText();
			if (useGroupView) {
				mGroupView = new FrameLayout(m_Context);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				mGroupView.setLayoutParams(params);
				mGroupView.addView(mView);
			} else {
				createCodeList();
			}
			onTypeChange();
		}
	}

	protected abstract void createView();

	private ArrayList<String> createCodeList() {
		mCodeList = new ArrayList<String>();
		return mCodeList;
	}

	protected void initEditText() {
		// load the product once the full six-digit code is entered
		mCodeEt = (EditText) mView.findViewById(R.id.editText_code);
		// The watcher calls done at six characters; comparing with mLastCode stops a second load
		// when the same code is retyped or written into the field by fundUpDate.
		MaxLengthTextWatcher watcher = new MaxLengthTextWatcher(6, mCodeEt,
				new ITextMaxListener() {

					@Override
					public void done(String text) {
						if (TextUtils.isEmpty(mLastCode)
								|| !mLastCode.contentEquals(text)) {
							mLastCode = text;
							tryLoadCode(text);
						}
					}
				});
		mCodeEt.addTextChangedListener(watcher);

		// the digit limit
		mCodeEt.addTextChangedListener(CmsBaseTools.getdigLimit());
	}

	/**
	 * After the list is stored and the picker rebuilt, the typed code is looked up again so the
	 * name and value match the new list; if it no longer matches, those details are blanked.
	 */
	protected void FFundsChanged(ArrayList<FWProduct> result) {
		mProducts = result;
		if (useGroupView) {
			initCodeTableController();
			mProductTableMode.setData(mProducts);
		} else {
			mCodeList.clear();
			if (mProducts != null) {
				int size = mProducts.size();
				for (int i = 0; i < size; i++) {
					mCodeList.add(getProductDispalyString(mProducts.get(i)));
				}
			}
		}
		fundUpDate(getFund(mCodeEt.getText().toString()));
	}

	/**
	 * Builds code, a space, the name and, when present, the state in brackets; for example code
	 * 000001, name A and state open give "000001 A(open)", or "000001 A" without a state.
	 */
	protected String getProductDispalyString(FWProduct p) {
		StringBuffer sb = new StringBuffer();
		sb.append(p.code);
		sb.append(" ");
		sb.append(p.name);
		if (!TextUtils.isEmpty(p.stateName)) {
			sb.append("(").append(p.stateName).append(")");
		}
		return sb.toString();
	}

	protected void tryLoadCode(String text) {
		fundUpDate(getFund(text));
	}

	protected void initTextView() {
		mNameTV = (TextView) mView.findViewById(R.id.textView1);
		mValueTV = (TextView) mView.findViewById(R.id.textView2);

		mAvailableTV = (TextView) mView.findViewById(R.id.textView3);
		mCodeLabelTv = (TextView) mView.findViewById(R.id.label_1);
		mNameLabelTv = (TextView) mView.findViewById(R.id.label_2);
		mValueLabelTv = (TextView) mView.findViewById(R.id.label_3);
	}

	protected void initButton() {
		mListButton = (Button) mView.findViewById(R.id.button_list);
		mListButton.setOnClickListener(getOnClickListener());
		mListButton.setVisibility(View.VISIBLE);

		mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar1);
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * The list button and the progress bar share one slot: showing one hides the other.
	 */
	protected void showGetCodeProgress() {
		mListButton.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
	}

	protected void hideGetCodeProgress() {
		mListButton.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Created lazily and shared, so every button, including those a subclass adds, reaches
	 * onButtonClick, which subclasses override to route their own ids.
	 */
	protected View.OnClickListener getOnClickListener() {
		if (mOnClickListener == null) {
			mOnClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onButtonClick(v);
				}
			};
		}
		return mOnClickListener;
	}

	protected void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.button_list:
			showCodeList();
			break;
		default:
			break;
		}
	}

	/**
	 * In dialog mode, the single-choice list is preselected at the entry whose code matches the
	 * field, or has no selection when getSelectedIndex returns -1. A null or empty list shows a
	 * message dialog instead.
	 */
	protected void showCodeList() {
		if (useGroupView) {
			showCodeListPanel();
		} else {
			if (mCodeList != null && mCodeList.size() > 0) {
				String[] codes = new String[mCodeList.size()];
				mCodeList.toArray(codes);
				new AlertDialog.Builder(m_Context)
						.setTitle(getCodeDlgTitle())
						.setSingleChoiceItems(codes, getSelectedIndex(),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										onCodeSelectedOnIndexAt(which);
										dialog.dismiss();
									}

								}).setNegativeButton("取消", null).show();
			} else {
				new AlertDialog.Builder(m_Context)
						.setTitle(getCodeDlgTitle())
						.setMessage(getEmptyListMessage())
						.setNegativeButton("确定", null).show();
			}
		}
	}

	private CharSequence getEmptyListMessage() {
		return isFund() ? "暂无可操作基金列表" : "暂无可操作产品列表";
	}

	private TableControler mTableController;
	private FWProductTableMode mProductTableMode;

	/**
	 * Builds the table controller, its mode, the panel layout and the arrow image on first use
	 * only; later calls return at once.
	 */
	protected void initCodeTableController() {
		if (mTableController == null) {
			mTableController = new TableControler(m_Context);
			mProductTableMode = new FWProductTableMode();
			mTableController.setTableMode(mProductTableMode);
			mTableController
					.setRowTapListener(new TableControler.RowTapListener() {

						@Override
						public void done(View v, int row) {
							onCodeSelectedOnIndexAt(row);
							closeCodeTableControll();
						}
					});

			mCodeListView = LayoutInflater.from(m_Context).inflate(
					R.layout.trade_product_select, null, true);
			// Closes the panel once a move or up event is more than 50 pixels right of the down
			// point; for example, down at x 200 and a move to 260 gives 60 and closes it. It
			// returns false so the grid still gets the touches.
			mCodeListView.setOnTouchListener(new View.OnTouchListener() {
				private final int slop = 50;
				float downX = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = event.getRawX();
						break;
					case MotionEvent.ACTION_MOVE:
					case MotionEvent.ACTION_UP:
						float diff = event.getRawX() - downX;
						if (diff > slop) {
							closeCodeTableControll();
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						break;
					}
					return false;
				}
			});

			mArrowView = new ImageView(m_Context);
			mArrowView
					.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			mArrowView.setImageResource(R.drawable.arrow);
			mTableController
					.setView((CmsGridListView) mCodeListView
							.findViewById(R.id.grid_trade));
		}
	}

	/**
	 * mCodeListShown blocks a second open. Removing before adding keeps a panel that is still
	 * attached from being added twice, and the arrow is added last so it draws on top. Over 300 ms
	 * the form slides left by 90% of the group width while the panel slides in from the right
	 * edge; a width of 1000 moves the form to -900.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showCodeListPanel() {
		if (mCodeListShown == false) {
			mCodeListShown = true;
			initCodeTableController();
			mGroupView.removeView(mCodeListView);
			mGroupView.removeView(mArrowView);
			mGroupView.addView(mCodeListView);
			mArrowView.setVisibility(View.INVISIBLE);
			mGroupView.addView(mArrowView);
			ObjectAnimator animator = ObjectAnimator.ofFloat(mView, "translationX", 0,
					mGroupView.getWidth() * -0.9f).setDuration(300);
			animator.addListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animator) {

						}

						@Override
						public void onAnimationRepeat(Animator animator) {

						}

						@Override
						public void onAnimationEnd(Animator animator) {
							mArrowView.setVisibility(View.VISIBLE);
							mArrowView
									.setTranslationX((0.1f * mGroupView
											.getWidth())
											- mArrowView.getWidth());
							mArrowView
									.setTranslationY(getTop(mListButton)
											+ (mListButton.getHeight() - mArrowView
													.getHeight()) / 2);
						}

						@Override
						public void onAnimationCancel(Animator animator) {

						}
					});
			animator.start();
			ObjectAnimator.ofFloat(mCodeListView, "translationX",
					mGroupView.getWidth(), 0).setDuration(300).start();
		}
	}

	/**
	 * Adds getTop up the parent chain to find v's offset inside mGroupView; it stops at mGroupView
	 * with 0, or at a parent that is not a View.
	 */
	protected int getTop(View v) {
		if (v == mGroupView) {
			return 0;
		} else {
			ViewParent tmpP = v.getParent();
			if (tmpP instanceof View) {
				return v.getTop() + getTop((View) tmpP);
			} else {
				return v.getTop();
			}
		}
	}

	/**
	 * Plays the opening animation in reverse, removing the panel and arrow only when the form's
	 * slide ends, so they stay visible while sliding out.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void closeCodeTableControll() {
		if (mCodeListShown) {
			mCodeListShown = false;
			ObjectAnimator animator = ObjectAnimator.ofFloat(mView, "translationX",
					mGroupView.getWidth() * -0.9f, 0).setDuration(300);
			animator.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animator) {

						}

						@Override
						public void onAnimationRepeat(Animator animator) {

						}

						@Override
						public void onAnimationEnd(Animator animator) {
							mGroupView.removeView(mCodeListView);
							mGroupView.removeView(mArrowView);
						}

						@Override
						public void onAnimationCancel(Animator animator) {

						}
					});
			animator.start();
			ObjectAnimator.ofFloat(mCodeListView, "translationX", 0,
					mGroupView.getWidth()).setDuration(300).start();
		}
	}

	/**
	 * mLastCode is reset before the field, so entering the previous code again still triggers a
	 * load.
	 */
	protected void clear() {
		mLastCode = "";
		mCodeEt.setText("");
		if (mNameTV != null) {
			mNameTV.setText("");
		}
		if (mValueTV != null) {
			mValueTV.setText("");
		}
		mCodeEt.requestFocus();
	}

	/**
	 * mLastCode is set before setText so the text watcher, which sees that text, finds an equal
	 * code and does not load again. The cursor then moves to the end. On null, name, value and
	 * comId are cleared but the typed code stays.
	 */
	protected void fundUpDate(FWProduct fund) {
		if (fund != null) {
			mLastCode = fund.code;
			mCodeEt.setText(fund.code);
			mCodeEt.setSelection(fund.code.length());
			if (mNameTV != null) {
				mNameTV.setText(fund.name);
			}
			if (mValueTV != null) {
				mValueTV.setText(fund.value);
			}
			
			
			comId = fund.companyId;
		} else {
			if (mNameTV != null) {
				mNameTV.setText("");
			}
			if (mValueTV != null) {
				mValueTV.setText("");
			}
			comId="";
		}
	}

	/**
	 * Exact match by linear scan; with duplicate codes the first wins, and a null list or no match
	 * gives null.
	 */
	protected FWProduct getFund(String fundCode) {
		if (mProducts != null) {
			for (FWProduct f : mProducts) {
				if (f.code.contentEquals(fundCode)) {
					return f;
				}
			}
		}
		return null;
	}

	protected String getCodeDlgTitle() {
		return isFund() ? "基金代码选择" : "产品代码选择";
	}

	/**
	 * Indices outside mProducts are ignored. Looking the code up again returns the first product
	 * with that code, so a duplicate code resolves to the earliest entry.
	 */
	protected void onCodeSelectedOnIndexAt(int which) {
		if (mProducts != null && which >= 0 && which < mProducts.size()) {
			FWProduct fWProduct = mProducts.get(which);
			if (fWProduct != null) {
				FWProduct fund = getFund(fWProduct.code);
				if (fund != null) {
					fWProduct = fund;
				}
			}
			fundUpDate(fWProduct);
		}

	}

	/**
	 * Returns -1 when the list is null or the field's code is not in it, which leaves the dialog
	 * with no preselected item.
	 */
	protected int getSelectedIndex() {
		String fund = getFund();
		int size = mProducts != null ? mProducts.size() : 0;
		for (int i = 0; i < size; i++) {
			if (mProducts.get(i).code.contentEquals(fund)) {
				return i;
			}
		}
		return -1;
	}

	protected String getFund() {
		return mCodeEt.getText().toString();
	}

	/**
	 * Returns an empty string when the typed code matches no product or its company has no account
	 * of the current type.
	 */
	protected String getFAccount() {
		FWProduct f = getFund(getFund());
		if (f != null) {
			FundAccount account = getAccount(f.companyId);
			return account != null ? account.account : "";
		}
		return "";
	}

	/**
	 * Sends the request, then shows a progress message naming this screen's label.
	 */
	protected void doTrust(Ask.ITradeAsk ask) {
		getData(ask);
		showSubmitProgress();
	}

	private void showSubmitProgress() {
		super.showProgressMsg("正为您提交\"" + m_Label + "\"请求...");
	}

	/**
	 * Returns null, not an empty list, for a null or empty array; otherwise it keeps the entries
	 * accepted by isProductIn, which here accepts every entry.
	 */
	protected ArrayList<FWProduct> selectProducts(FWProduct[] productArray) {
		ArrayList<FWProduct> products = null;
		if (productArray != null && productArray.length > 0) {
			products = new ArrayList<FWProduct>();
			int size = productArray.length;
			for (int i = 0; i < size; i++) {
				if (isProductIn(productArray[i])) {
					products.add(productArray[i]);
				}
			}
		}
		return products;
	}

	/**
	 * True once initEditText has run, since only that method sets mCodeEt.
	 */
	protected boolean isInit() {
		return mCodeEt != null;
	}

	protected boolean isProductIn(FWProduct p) {
		return true;
	}
	
	protected FundAccount getAccount(String company){
		return isFund() ? mStockAccount.getFundAccount(company) : mStockAccount.getWAccount(company);
	}

}
