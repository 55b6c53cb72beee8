/*
 * Credit-object query screen with a button to choose among three object types whose labels come
 * from resources. ajustMode builds the table controller, the layout and the button once. Picking a
 * type updates selectedIndex and reloads. getQueryAsk reuses one CreditObjectQueryAsk and sets its
 * objectType from the current choice on each call.
 */
package com.elrotro.view.trade.credit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.elrotro.R;
import com.elrotro.oper.trade.Ask;
import com.elrotro.view.custom.CmsGridListView;
import com.elrotro.view.table.TableControler;
import com.elrotro.view.trade.stock.table.CmsQueryHolder;
import com.elrotro.view.trade.stock.table.TradeTableMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 信用标的查询控制器
 */
public class CmsCreditQueryHolder extends CmsQueryHolder {
	/**
	 * Kept in order financing, margin, warrant, so a position in the dialog is also an index into
	 * this list.
	 */
	private List<String> objectLabels;
	private String financingLabel;
	private String marginLabel;
	private String warrantLabel;

	private Ask.CreditObjectQueryAsk creditQueryAsk;

	private View rootView;
	private Button typeButton;
	/**
	 * Starts at 0, which is the financing label.
	 */
	private int selectedIndex = 0;

	public CmsCreditQueryHolder(Context context) {
		super(context);
	}

	@Override
	protected void ajustMode() {
		// This guard stops repeated getView calls from building the controller and the layout
		// again.
		if (m_TableControler == null) {
			m_TableControler = new TableControler(m_Context);
			m_TableControler.setHasRighView(mHasRightView);
			m_TableControler.setHasLeftView(mHasLeftView);
			m_TableControler.setOnPullDownListener(this);
			m_TableControler.setIColorDefy(this);
			// With a null root, the attach flag has no effect, so the view is returned unattached.
			rootView = LayoutInflater.from(m_Context).inflate(
					R.layout.trade_credit_query, null, true);

			m_TableControler.setView((CmsGridListView) rootView
					.findViewById(R.id.grid_trade));
			mTableMode = new TradeTableMode();
			mTableMode.setDefaultHead(getDefaultHead());
			m_TableControler.setTableMode(mTableMode);

			// Must run after the inflate, because it looks the button up in rootView.
			initTypeButton();
		}
	}

	private void initTypeButton() {
		typeButton = (Button) rootView.findViewById(R.id.type_button);
		objectLabels = new ArrayList<String>();
		financingLabel = m_Context
				.getString(R.string.credit_query_financingobject_label);
		marginLabel = m_Context.getString(R.string.credit_query_marginobject_label);
		warrantLabel = m_Context.getString(R.string.credit_query_warrantobject_label);
		objectLabels.add(financingLabel);
		objectLabels.add(marginLabel);
		objectLabels.add(warrantLabel);

		typeButton.setText(financingLabel);
		typeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showObjectDialog();
			}
		});
	}

	private void showObjectDialog() {
		new AlertDialog.Builder(m_Context)
				.setTitle("请选择下面其中一项")
				.setItems(objectLabels.toArray(new String[] {}),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The selection is stored before loadData so that getQueryAsk
								// reads the new index.
								selectType(which);
								loadData();
							}
						}).show();
	}

	private void selectType(int which) {
		String label = objectLabels.get(which);
		typeButton.setText(label);
		selectedIndex = which;
	}
	
	private char currentObjectType() {
		// The code is chosen by comparing label text. For example, index 1 gives marginLabel and
		// then 'F'. Any label other than financing or margin gives 'J'.
		String label = objectLabels.get(selectedIndex);
		if (financingLabel.equalsIgnoreCase(label)) {
			return 'E';
		} else if (marginLabel.equalsIgnoreCase(label)) {
			return 'F';
		} else {
			return 'J';
		}
	}

	@Override
	public View getView() {
		// Makes sure the layout exists before it is returned.
		ajustMode();
		return rootView;
	}

	@Override
	protected Ask.TradeQueryAsk getQueryAsk() {
		// The type and the page number are copied only when the ask is first created. objectType
		// is refreshed on every call.
		if (creditQueryAsk == null) {
			creditQueryAsk = new Ask.CreditObjectQueryAsk(m_QueryType);
			creditQueryAsk.setID(this);
			creditQueryAsk.num = m_PageNum;
		}
		creditQueryAsk.objectType = currentObjectType();
		return creditQueryAsk;
	}

	@Override
	public void onActive() {
		// This runs initTypeButton again, which sets the button text back to the financing label.
		// The text is then set again from selectedIndex, so the button shows the type the next
		// query uses.
		initTypeButton();
		selectType(selectedIndex);
		// Runs after the button text is restored from selectedIndex.
		super.onActive();
	}
}
