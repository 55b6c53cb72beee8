/*
 * Shows confirmation alert dialogs. Each can show a plain message or a risk link that opens a web
 * page, and each button reports true or false to an IMsgListener. One variant reads every field
 * from a single body string split on the literal "{T}". The other takes the fields as separate
 * arguments and cannot be cancelled.
 */
package com.elrotro.view.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.CmsPageManager;
import com.elrotro.page.CmsWndFactory;

public class CmsConfirmDlg {

	public interface IMsgListener {
		public void onSwitchToWebPage();
		public void onResult(boolean bOK);
	}
	
	/**
	 * Returns null for a null body or fewer than 6 fields. Java's split drops trailing empty
	 * fields, so empty fields at the end count toward that short total. Fields used: 1 is the link
	 * text, 2 the URL, 3 the message, 5 the comma-separated button labels, and the optional field
	 * 6 the title. For example, "a{T}L{T}u{T}M{T}x{T}OK,No" gives a link dialog with OK and No
	 * buttons under the default title.
	 */
	public static AlertDialog PopMsg(final Context context, String body, final IMsgListener listener) {
		if (body == null)
			return null;
		String []s = body.split("\\{T\\}");
		if (s.length < 6)
			return null;

		String title = s.length >= 7 ? s[6] : "提示";
 		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
 		
 		// The first label becomes the positive button. Only a second label adds a negative button;
 		// any later labels are not used.
 		final String[] buttons = s[5].split(",");
 		builder.setPositiveButton(buttons[0], new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null)
					listener.onResult(true);
			}
		});
 		
 		if (buttons.length > 1){
 			builder.setNegativeButton(buttons[1], new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {		
					if (listener != null)
						listener.onResult(false);
				}
			});
 		}
 		
		View view;
		// The link view is used only when both the link text and the URL are present; otherwise
		// only the message is shown.
		if (!TextUtils.isEmpty(s[1]) && !TextUtils.isEmpty(s[2])){
		    view = buildRiskView(context, s[1], s[2], s[3], listener);
		    builder.setView(view);
		} else
		{
			builder.setMessage(s[3]);
		}

		return builder.show();		
	}

	public static AlertDialog PopMsg(final Context context, String title, String tip, String ok, String cancel, String rickInfo, String url, final IMsgListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
		// The dialog cannot be dismissed with back, so the user must press a button.
		builder.setCancelable(false);
		builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null)
					listener.onResult(true);
			}
		});

		// Without cancel text, the dialog has only the positive button.
		if (!TextUtils.isEmpty(cancel)) {
			builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {		
					if (listener != null)
						listener.onResult(false);
				}
			});
		}

		View view;
		if (!TextUtils.isEmpty(rickInfo) && !TextUtils.isEmpty(url)){
			view = buildRiskView(context, rickInfo, url, tip, listener);
			builder.setView(view);
		} else {
			builder.setMessage(tip);
		}
		return builder.show();
	}

	/**
	 * Inflates the risk layout. Clicking the link reads the URL back from the view's tag and opens
	 * a web page with the bar hidden and the link text as its title. It then reports
	 * onSwitchToWebPage.
	 */
	private static View buildRiskView(final Context context, String text, String url, String tip, final IMsgListener listener) {
		View root = LayoutInflater.from(context).inflate(
				R.layout.trade_risk_dlg, null, true);
		TextView textView = (TextView) root.findViewById(R.id.rick_id);
		textView.setTag(url);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object tag = v.getTag();
				if (tag != null && tag instanceof String){
					Intent intent = new Intent();
					intent.putExtra("url", (String)tag);
					intent.putExtra("showBar", false);
					intent.putExtra("title", ((TextView)v).getText());
					CmsWndFactory.createPageWithoutMenu(context, intent, CmsPageManager.CmsSinglePage.Cms_Page_NavWebPage, "");
					if (listener != null)
						listener.onSwitchToWebPage();
				}
			}
		});


		TextView msgView = (TextView) root.findViewById(R.id.rick_msg_id);

		textView.setText(text);
		textView.setTag(url);
		msgView.setText(tip);
		return root;
	}	
}
