/*
 * Lists one row per signature group of push messages, with unread and total counts, plus the date
 * and first two text lines of the group's first message; tapping a row opens the page for that
 * group's name. While resumed, the page is the push center's message dealer, so incoming messages
 * refresh the list; onPause clears it so the center falls back to its default dealer.
 * refreshGroups rereads the center's groups, which reload lazily, then clears notifications and
 * updates the app's message state.
 */
package com.elrotro.pushmessage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.base.CmsPageManager;
import com.elrotro.base.UtilTools;
import com.elrotro.page.CmsPage;
import com.elrotro.page.CmsWndFactory;
import com.elrotro.system.tool.CMSNotifyCenter;
import com.elrotro.system.tool.Log;
import com.elrotro.view.CmsNavigationBar;

import java.util.ArrayList;
import java.util.List;

public class PushCenterPage extends CmsPage implements CMSPushCenter.CMSPushMsgDealer {
	private ListView listView;
	private PushAdapter adapter;

	/**
	 * Starts empty so the adapter has zero rows before the first refresh; after that it points at
	 * the push center's own list.
	 */
	private List<CMSPushCenter.PushMsgGroup> groups = new ArrayList<CMSPushCenter.PushMsgGroup>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		initListView();
	}

	private void initListView() {
		setContentView(R.layout.push_listview);

		listView = (ListView) findViewById(R.id.infolistview);
		adapter = new PushAdapter();


		adapter.setOddDrawable(getResources().getDrawable(
				R.drawable.table_cell_odd));
		adapter.setEvenDrawable(getResources().getDrawable(
				R.drawable.table_cell_even));
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				navigatTo(position);
			}
		});
		listView.setSelector(R.drawable.push_g_click_bg);

	}



	@Override
	public CmsNavStates defaultNavBarStates(boolean isRootPage) {
		CmsNavStates barState = super.defaultNavBarStates(isRootPage);
		CmsNavBtnStates btnState = new CmsNavBtnStates();
		btnState.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeRefresh;
		btnState.btnClick = new CmsNavBtnStates.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refreshGroups();
			}
		};
		barState.leftMidBtnState = btnState;
		return barState;
	}

	@Override
	protected String getTitleText() {
		return getResources().getString(R.string.pushcenter_title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The width scales with the screen by 396/480; a 720-pixel-wide screen gives 720 * 396 /
		// 480 = 594.
		int dftWidth = getDefaultWidth();
		adapter.setDefWidth(dftWidth);
		refreshGroups();

		// Uses the context-free getInstance, so the center must already have been created with a
		// context.
		CMSPushCenter.getInstance().setMsgDealer(this);
	}

	private int getDefaultWidth() {
		return UtilTools.screenWidth * 396 / 480;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Clearing the dealer makes new messages go to the default dealer or a notification while
		// this page is hidden.
		CMSPushCenter.getInstance().setMsgDealer(null);
	}

	private void refreshGroups() {
		groups = CMSPushCenter.getInstance().getGroups(this);
		adapter.notifyDataSetChanged();

		CMSNotifyCenter.getInstance(this).clearNofify();

		app.upDateMsgState();

	}

	protected void navigatTo(int position) {
		// Positions map straight into groups, because the adapter reads the same list.
		CMSPushCenter.PushMsgGroup group = groups.get(position);
		Intent intent = new Intent();
		intent.putExtra("pushgroup", group.name);
		CmsWndFactory.createPage(this, intent, CmsPageManager.CmsSinglePage.Cms_Page_PushListsPage);
	}

	@Override
	public void newMsg(String msg) {
		refreshGroups();
	}

	public class PushAdapter extends BaseAdapter {

		private Drawable oddDrawable;
		private Drawable evenDrawable;

		private int defWidth;

		public void setDefWidth(int width) {
			defWidth = width;
		}

		public void setEvenDrawable(Drawable drawable) {
			evenDrawable = drawable;
		}

		public void setOddDrawable(Drawable drawable) {
			oddDrawable = drawable;
		}

		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int arg0) {
			return groups.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.push_group_item, null, true);
				holder = new ViewHolder();
				holder.tipView = convertView.findViewById(R.id.tipView1);
				holder.groupText = (TextView) convertView
						.findViewById(R.id.textView2);
				holder.dateText = (TextView) convertView
						.findViewById(R.id.textView3);
				holder.firstLineText = (TextView) convertView
						.findViewById(R.id.textView4);
				holder.secondLineText = (TextView) convertView
						.findViewById(R.id.textView5);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			CMSPushCenter.PushMsgGroup group = groups.get(index);

			// A group is created only when a message is added to it, so index 0 always exists.
			CMSPushMessage msg0 = group.msgs.get(0);
			// 单数项与双数项使用不同背景
			if (index % 2 == 0) {
				// Row 0 counts as the first, odd, row, which is why even indexes get the odd
				// drawable.
				convertView.setBackgroundDrawable(oddDrawable);
			} else {
				convertView.setBackgroundDrawable(evenDrawable);
			}
			// The view has width 0 until it has been laid out, so the estimated default width is
			// used instead.
			int width = holder.firstLineText.getWidth();
			if (width == 0) {
				width = defWidth;
			}
			Log.i("Width", "" + width);

			// Builds text such as "name(2/5)": 2 unchecked out of 5 messages.
			String text = group.name + "(";
			text += group.getUnCheckNum() + "/";
			text += group.msgs.size() + ")";
			holder.groupText.setText(text);
			holder.dateText.setText(UtilTools.formatDate(msg0.date,
					"MM-dd HH:mm"));

			String title = getTitle(msg0);

			// Splits the title into lines that fit the width with the view's paint; only the first
			// two lines are shown.
			List<String> cont = UtilTools.spltLine(title, width,
					holder.firstLineText.getPaint());
			holder.firstLineText.setText(cont.get(0));
			if (cont.size() > 1) {
				holder.secondLineText.setText(cont.get(1));
			} else {
				holder.secondLineText.setText("");
			}

			if (group.getUnCheckNum() > 0) {
				holder.tipView.setVisibility(View.VISIBLE);
			} else {
				holder.tipView.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		public String getTitle(CMSPushMessage msg) {
			// Uses the summary when it is present, and falls back to the content when it is null
			// or empty.
			return UtilTools.isNullOrEmpty(msg.summry) ? msg.content
					: msg.summry;
		}

		class ViewHolder {
			public View tipView;
			public TextView groupText;
			public TextView dateText;
			public TextView firstLineText;
			public TextView secondLineText;
		}

	}
}
