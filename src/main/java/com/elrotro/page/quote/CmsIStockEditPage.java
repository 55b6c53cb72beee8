/*
 * Lets the user edit the saved watchlist. onCreate loads the stocks from the local database, or
 * two default entries when none are stored. It builds parallel code and name lists from them and
 * hands those lists to a drag list's adapter, whose delete buttons remove rows with a two-tap
 * confirm. On every pause, the codes still in the list are mapped back to stock records and
 * written to the database, while the done button simply goes back.
 */
package com.elrotro.page.quote;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.CmsNavBtnStates;
import com.elrotro.base.CmsNavStates;
import com.elrotro.oper.quote.mode;
import com.elrotro.page.CmsNavPage;
import com.elrotro.system.tool.Log;
import com.elrotro.view.CmsNavigationBar;
import com.elrotro.view.DragListView;

import java.util.ArrayList;

/***
 * 自选股编辑页
 * 
 */
public class CmsIStockEditPage extends CmsNavPage {

	/**
	 * Stocks as loaded; stays null until loadIStockLocal runs, so initIStock must run before
	 * dataInit.
	 */
	private ArrayList<mode.Stock> stocks;// 自选股
	private DragListView listView;
	private EditListAdapter adapter;// 适配器
	/**
	 * Shared with the adapter: updateData assigns these exact list objects, so deletions made in
	 * the adapter change what saveIStock later reads.
	 */
	private ArrayList<String> codes = new ArrayList<String>();
	private ArrayList<String> names = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initIStock();
		dataInit();
		super.initContainer(R.layout.stock_delete_activity);
		// 自选股
		listView = (DragListView) findViewById(R.id.dzh_del_win_show_all);
		System.out.println(listView == null);
		adapter = new EditListAdapter(this);
		adapter.updateData(codes, names);
		// 自选股背景颜色设置
		adapter.evenBackground = (getResources()
				.getDrawable(R.drawable.table_cell_quote_even));
		adapter.oddBackground = (getResources()
				.getDrawable(R.drawable.table_cell_quote_odd));
		listView.setAdapter(adapter);		
	}
	
	@Override
	public CmsNavStates defaultNavBarStates(boolean isRoot) {
		CmsNavStates states = super.defaultNavBarStates(isRoot);
		
		CmsNavBtnStates leftBtnStates = new CmsNavBtnStates();
		leftBtnStates.btnMode = CmsNavigationBar.NaviBtnMode.CmsNavBtnModeBack;
		leftBtnStates.btnText = "完成";
		leftBtnStates.btnClick = new CmsNavBtnStates.OnClickListener() {
			@Override
			public void onClick(View v) {
				complete();
			}
		};
		states.leftBtnState = leftBtnStates;
		
		CmsNavBtnStates rightBtnStates = new CmsNavBtnStates();
		states.rightBtnState = rightBtnStates;
		
		return states;
	}		
	
	@Override
	protected String getTitleText() {
		return "自选编辑";
	}

	protected void complete() {
		back();
	}

	public void dataInit() {
		codes.clear();
		names.clear();
		// codes and names are filled in step, so each index describes one stock.
		for (mode.Stock s : stocks) {
			codes.add(s.code);

			// 此处需要查询自选股名称
			mode.StockInfo si = findStockInfo(s.code, s.getMarket());
			// A stock whose info is not found keeps its place with an empty name, which keeps the
			// two lists the same length.
			if (si == null) {
				names.add("");
				continue;
			}
			names.add(si.name);
		}
	}

	public void initIStock() {
		// 读数据 如果没有数据，初始化默认值
		loadIStock();
	}

	public void loadIStock() {
		boolean ok = loadIStockLocal();
		// The two default entries are added only when nothing is stored, each with style 1.
		if (!ok) {
			stocks.clear();
			mode.Stock defaultStock1 = new mode.Stock();
			defaultStock1.code = "399001";
			defaultStock1.setStyle((short) 1);
			defaultStock1.setMarket((short) 2);
			stocks.add(defaultStock1);

			mode.Stock defaultStock2 = new mode.Stock();
			defaultStock2.code = "1A0001";
			defaultStock2.setStyle((short) 1);
			defaultStock2.setMarket((short) 1);
			stocks.add(defaultStock2);
		}
	}

	// 保存自选股
	public void saveIStock() {

		ArrayList<mode.Stock> obs = new ArrayList<mode.Stock>();
		// Codes with no matching stock are skipped, so the saved list holds the found stocks in
		// the current row order.
		for (String c : codes) {
			mode.Stock so = findStock(c);
			if (so == null) {
				// 出错
				continue;
			}

			obs.add(so);
		}

		// The whole list is written in one call, and the confirmation toast is shown every time,
		// even when obs is empty.
		app.dataBase.saveIstockALL(obs);
		app.showToast("已成功保存自选股");

	}

	/**
	 * 查找股票
	 * 
	 * @param Code
	 * @return
	 */
	private mode.Stock findStock(String Code) {
		// Loaded stocks are searched first; otherwise the database is queried by code alone, and
		// its StockInfo result is returned as a Stock.
		for (mode.Stock o : stocks) {
			if (o.code == Code) {
				return o;
			}
		}
		return findStockInfoByCode(Code);
	}

	private mode.StockInfo findStockInfo(String code, short market) {
		ArrayList<mode.StockInfo> list = app.dataBase.getOneStockInfo(code, market);
		// A null or empty result gives null; with several matches the first one is used.
		if (list == null || list.size() == 0) {
			return null;
		}
		return list.get(0);
	}

	private mode.StockInfo findStockInfoByCode(String code) {
		ArrayList<mode.StockInfo> list = app.dataBase.getOneStockInfo(code);
		if (list == null || list.size() == 0) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * 从本地读取自选股
	 * 
	 * @return 如果有值则返回true，反之false。
	 */
	public Boolean loadIStockLocal() {
		ArrayList<mode.Stock> ss = app.dataBase.getIStockAll();
		if (ss == null) {
			stocks = new ArrayList<mode.Stock>();
		} else {
			stocks = ss;
		}

		// stocks is non-null once this method returns, so loadIStock can call clear on it.
		if (stocks.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void back() {
		super.back();
	}

	@Override
	protected void onPause() {
		Log.i("CmsIStockEditPage", "onPause");
		// Saving happens before the base pause and on every pause, not only when the done button
		// is pressed.
		saveIStock();
		super.onPause();
	}

	// 自选股的自定义列表项
	public class EditListAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;// 填充器

		// 保存两个信息，一个是股票代码，一个是股票名称
		private ArrayList<String> codes = new ArrayList<String>();
		private ArrayList<String> names = new ArrayList<String>();

		/**
		 * -1 means no row is armed for deletion; the armed row shows the alternate delete icon.
		 */
		private int selectedPosition = -1;// 当前选中的位置
		private Drawable evenBackground;// 偶数位置的背景
		private Drawable oddBackground;// 奇数位置的背景

		public EditListAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return codes.size();
		}

		@Override
		public String[] getItem(int position) {
			return new String[] { codes.get(position), names.get(position) };
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A new row view has its child views looked up once and kept in a ViewHolder tag,
			// which recycled views reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.stock_delete_item, null);
				holder = new ViewHolder();
				holder.codeView = (TextView) convertView
						.findViewById(R.id.stock_delete_item_code);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.stock_delete_item_name);

				holder.moveView = (ImageView) convertView
						.findViewById(R.id.move_item);
				holder.deleteView = (ImageView) convertView
						.findViewById(R.id.stock_delete_item_delete);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The delete icon carries its row position so the shared click listener knows which
			// row was tapped; it is reset on every bind because recycled views move between rows.
			holder.deleteView.setTag(Integer.valueOf(position));

			String code = codes.get(position);
			String name = names.get(position);

			// A row with an empty code shows no move or delete icon.
			if (code.equals("")) {
				holder.moveView.setBackgroundColor(getResources().getColor(
						R.color.touming_color));
				holder.deleteView.setBackgroundColor(getResources().getColor(
						R.color.touming_color));
			} else {
				holder.moveView.setBackgroundResource(R.drawable.edit_move);
				if (selectedPosition == position)
					holder.deleteView
							.setBackgroundResource(R.drawable.stock_del_1);
				else
					holder.deleteView
							.setBackgroundResource(R.drawable.stock_del);
			}

			if (code != null) {
				holder.codeView.setText(code);
				holder.nameView.setText(name);
				holder.deleteView.setOnClickListener(clickListener);
			}

			// 背景色奇偶行变化
			if (position % 2 == 0) {
				convertView.setBackgroundDrawable(evenBackground);
			} else {
				convertView.setBackgroundDrawable(oddBackground);

			}
			return convertView;
		}

		public class ViewHolder {
			TextView codeView;// 股票代码
			TextView nameView;// 股票名字
			ImageView moveView;// 移动图标
			ImageView deleteView;// 删除图标
		}

		// ///////////////////////////////////////////////////////
		// 删除

		public void deleteItem(int position) {
			if (position <= codes.size() - 1) {
				codes.remove(position);
				names.remove(position);
				notifyDataSetChanged();
			}
		}

		public void deleteAll() {
			codes.clear();
			names.clear();
			notifyDataSetChanged();
		}

		// 数据更新
		public void updateData(ArrayList<String> codeData,
				ArrayList<String> nameData) {
			codes = codeData;
			names = nameData;
			notifyDataSetChanged();
		}

		/***
		 * 移除元素
		 * 
		 * @param item
		 */
		public void remove(String[] item) {
			// Removes by value, not by position: the first code equal to item[0] and, separately,
			// the first name equal to item[1].
			codes.remove(item[0]);
			names.remove(item[1]);
			notifyDataSetChanged();
		}

		/***
		 * 插入元素
		 * 
		 * @param item
		 */
		public void insert(String[] item, int position) {
			codes.add(position, item[0]);
			names.add(position, item[1]);
			notifyDataSetChanged();
		}

		/***
		 * 移动元素
		 * 
		 * @param startPostion
		 * 
		 * @param endPosition
		 */
		public void move(int startPostion, int endPosition) {

			// Only the armed position is remapped and the lists are not reordered here: with row 3
			// armed, move(3, 5) arms row 5, and move(1, 3) arms row 1.
			if (startPostion == selectedPosition) {
				selectedPosition = endPosition;
			} else if (endPosition == selectedPosition) {
				selectedPosition = startPostion;
			}
		}

		// //////////////////////////////////////////////////////////
		// 点击事件处理
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.stock_delete_item_delete:
					int tag = (Integer) v.getTag();
					// Two-tap delete: the first tap on a row's delete icon arms that row and
					// redraws; a second tap on the same row clears the arm and removes the row.
					// For example, tapping row 2 twice deletes row 2, while tapping row 4 in
					// between just moves the arm to row 4.
					if (tag == selectedPosition) {
						selectedPosition = -1;
						deleteItem(tag);
					} else {
						selectedPosition = tag;
						notifyDataSetChanged();// 刷新数据
					}
					break;
				}
			}
		};
	}
}
