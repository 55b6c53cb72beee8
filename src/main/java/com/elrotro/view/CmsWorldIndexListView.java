/*
 * Shows a table of world market quotes or currency rates in the inherited grid list, and listType
 * picks the column set: 0 gives the seven quote columns and 1 the nine currency columns.
 * generateHead builds the header cells and passes this object to the grid as its ICmsGridListView,
 * so header views, row views, cell values and row backgrounds all come from the methods here.
 * setData stores rows of GlobleValue cells whose first row holds the column titles.
 * relayoutHeadViewList copies those titles into the header, and assignedRowChildViewsValue fills
 * grid row r from data row r+1, coloring each cell by its Noraml, Up or Down type.
 */
package com.elrotro.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotro.base.CmsSkinManager;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.info.mode.GlobleValue;
import com.elrotro.system.tool.Log;
import com.elrotro.system.tools.CmsDipSize;
import com.elrotro.view.custom.CmsGridListView;
import com.elrotro.view.custom.ICmsGridListView;

import java.util.ArrayList;
import java.util.List;

public class CmsWorldIndexListView extends CmsGridListView implements
		ICmsGridListView {

    static final int COLOR_BLACK = Color.argb(255, 0, 0, 0);
    static final int COLOR_DARK_GRAY = Color.argb(255, 50, 50, 50);
    static final int COLOR_GRAY = Color.argb(255, 80, 80, 80);
    /**
     * Header titles for listType 0; the array length sets the column count of the header and of
     * each row.
     */
    static String[] quoteColumnTitles = new String[] { "名称", "涨跌幅", "开盘",
            "收盘", "最高", "最低", "发生日期" };

    /**
     * Header titles for listType 1, used the same way as the quote titles.
     */
    static String[] currencyColumnTitles = new String[] { "基准货币", "人民币", "美元",
            "日元", "港元", "新台币", "欧元", "英镑", "更新日期" };

	/**
	 * 0 selects the quote layout and 1 the currency layout; any other value gives no columns in
	 * generateHead or createGridListRowByRow.
	 */
	private int listType = 0;
	/**
	 * Screen density, read once in the constructor; every dp size in this class goes through
	 * CmsDipSize.dip2px with it.
	 */
	public float density;
	private Context context;
	/**
	 * Row 0 carries the header titles and rows from 1 on carry the cell values; null until setData
	 * is called.
	 */
	private ArrayList<GlobleValue[]> data;
	private List<View> headViews;

	public CmsWorldIndexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.density = this.context.getResources().getDisplayMetrics().density;
		// The pull text takes the skin's text_color, the same color the header cells use.
		this.setPullTextColor(CmsSkinManager.getInstance().getColorId(
				"text_color"));
	}

	public void setType(int type) {
		this.listType = type;
	}

	public int getType() {
		return this.listType;
	}

	public void setData(ArrayList<GlobleValue[]> data) {
		this.data = data;
		// The rows are stored before the reload so that any callback made during the reload reads
		// the new rows.
		reloadData();
	}

	/**
	 * Call after setType, since listType picks the title array. The given list view receives the
	 * header built here, with this object as its callback.
	 */
	public void generateHead(CmsWorldIndexListView listView) {
        List<View> headViews = new ArrayList<View>();
        String[] titles = null;
        int columnCount = 0;
        if (this.listType == 0) {
            columnCount = quoteColumnTitles.length;
            titles = quoteColumnTitles;
        } else if (this.listType == 1) {
            columnCount = currencyColumnTitles.length;
            titles = currencyColumnTitles;
        }

        // Each header cell starts at 80x32 dp and right-aligned; the first column is left-aligned
        // and the last is widened to 100 dp, matching the widths of the row cells.
        for (int i = 0; i < columnCount; i++) {
            LinearLayout.LayoutParams paramsHead = new LinearLayout.LayoutParams(
                    CmsDipSize.dip2px(this.density, 80), CmsDipSize.dip2px(
                            this.density, 32));
            TextView columnTextView = new TextView(context);
            columnTextView.setTextColor(getEquelColor());
            columnTextView.setTextSize(15);
            if (titles != null && titles.length > i)
                columnTextView.setText(titles[i]);
            columnTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            if (i == 0) {
                paramsHead.width = CmsDipSize.dip2px(this.density, 80);
                if (listType == 0) {
                    columnTextView.setGravity(Gravity.LEFT
                            | Gravity.CENTER_VERTICAL);
                } else if (listType == 1) {
                    columnTextView.setGravity(Gravity.LEFT
                            | Gravity.CENTER_VERTICAL);
                }
            } else if (i == columnCount - 1) {
                paramsHead.width = CmsDipSize.dip2px(this.density, 100);
                if (listType == 0) {
                    columnTextView.setGravity(Gravity.RIGHT
                            | Gravity.CENTER_VERTICAL);
                } else if (listType == 1) {
                    columnTextView.setGravity(Gravity.RIGHT
                            | Gravity.CENTER_VERTICAL);
                }
            }
            columnTextView.setLayoutParams(paramsHead);
            headViews.add(columnTextView);
        }
        this.headViews = headViews;

		listView.setClickDrawable(CmsSkinManager.getInstance(context)
				.getDrawableId("table_selection_bg"));
		// Registers the header views with the grid, together with this object as its
		// ICmsGridListView.
		listView.createCmsGridViewHead(this, headViews);
	}

	@Override
	public boolean hasLeftView() {
		return true;
	}

	@Override
	public boolean hasRighView() {
		// Returns false for both list types and for any other value.
		if (this.listType == 0) {
		} else if (this.listType == 1) {
		}
		return false;
	}

	@Override
	public int headHeight() {
		return CmsDipSize.dip2px(this.density, 32);
	}

	@Override
	public int rowHeight() {
		return CmsDipSize.dip2px(this.density, 42);
	}

	@Override
	public int rowsNumber() {
		// The grid is asked for a fixed 20 rows, whatever the number of data rows;
		// assignedRowChildViewsValue leaves rows without data untouched.
		return 20;
	}

	@Override
	public List<View> createGridListRowByRow(int row) {
		List<View> results = new ArrayList<View>();
        int columnCount = 0;
        if (listType == 0) {
            columnCount = quoteColumnTitles.length;
        } else if (listType == 1) {
            columnCount = currencyColumnTitles.length;
        }

        for (int i = 0; i < columnCount; i++) {

            // The 74 dp starting width is replaced in every branch, with 80 dp for the first and
            // middle columns and 100 dp for the last, so the cells line up with the header.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CmsDipSize.dip2px(this.density, 74),
                    CmsDipSize.dip2px(this.density, 36));
            if (i == 0) {
                params.width = CmsDipSize.dip2px(this.density, 80);
                TextView codeView = new TextView(context);
                codeView.setLayoutParams(params);
                codeView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                codeView.setTextColor(Color.WHITE);
                codeView.setTextSize(15);
                results.add(codeView);
            } else if (i == columnCount - 1) {
                params.width = CmsDipSize.dip2px(this.density, 100);
                TextView codeView = new TextView(context);
                codeView.setLayoutParams(params);
                codeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                codeView.setPadding(5, 5, 5, 5);
                codeView.setTextSize(15);
                results.add(codeView);
            } else {
                TextView textView = new TextView(context);
                params.width = CmsDipSize.dip2px(this.density, 80);
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(15);
                results.add(textView);
            }

        }
        return results;
    }

    @Override
    public void assignedRowChildViewsValue(int row, List<View> rowViews) {
        // Grid row r reads data row r+1 because data row 0 is the header. For example, with 5 data
        // rows grid rows 0 to 3 are filled and rows from 4 on are left as they are.
        if (data != null && ((row + 1) < data.size())) {
            GlobleValue[] rowSource = data.get(row + 1);
            // The loop runs over the data cells, so a data row must not have more cells than the
            // row has views.
            for (int i = 0; i < rowSource.length; i++) {
                TextView view = (TextView) rowViews.get(i);
                view.setText(rowSource[i].value);
                Log.v("xxxx", "rowSource[" + i + "].color " + rowSource[i].color);
                GlobleValue gv = rowSource[i];
                // The cell color comes from the cell's type rather than its text, through
                // getValueColor.
                view.setTextColor(this.getValueColor(gv.color));
                view.setTextSize(15);
            }
        }
    }

	/**
	 * Row taps and long presses have no effect in this list.
	 */
	@Override
	public void singleTap(View view, int row) {

	}

	@Override
	public void longPress(View view, int row) {

	}

	@Override
	public List<View> relayoutHeadViewList(List<View> headViewList) {
		// Runs only when data is set, and data must then hold at least the title row. Existing
		// head views are reused by index, and new 80x32 dp views are appended when data row 0 has
		// more titles than there are views.
		if (data != null && data.get(0) != null) {
			GlobleValue[] titles = data.get(0);
			for (int i = 0; i < titles.length; i++) {
				TextView columnTextView = null;
				if (headViewList.size() > i) {
					columnTextView = (TextView) headViewList.get(i);
				} else {
					columnTextView = new TextView(context);
					columnTextView.setLayoutParams(new LinearLayout.LayoutParams(
							CmsDipSize.dip2px(this.density, 80), CmsDipSize.dip2px(
									this.density, 32)));
					headViewList.add(columnTextView);
				}
				ViewGroup.LayoutParams paramsHead = columnTextView
						.getLayoutParams();
				// The width is reset to 80 dp on every pass, so a view that was the last column
				// before loses its 100 dp. For example, with 9 titles only index 8 ends at 100 dp.
				paramsHead.width = CmsDipSize.dip2px(this.density, 80);
				columnTextView.setText(titles[i].value);
				columnTextView.setTextColor(getEquelColor());
				columnTextView.setTextSize(15);
				columnTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				if (i == 0) {
					paramsHead.width = CmsDipSize.dip2px(this.density, 80);
					if (listType == 0) {
						columnTextView.setGravity(Gravity.LEFT
								| Gravity.CENTER_VERTICAL);
					} else if (listType == 1) {
						columnTextView.setGravity(Gravity.LEFT
								| Gravity.CENTER_VERTICAL);
					}
				} else if (i == titles.length - 1) {
					paramsHead.width = CmsDipSize.dip2px(this.density, 100);
					if (listType == 0) {
						columnTextView.setGravity(Gravity.RIGHT
								| Gravity.CENTER_VERTICAL);
					} else if (listType == 1) {
						columnTextView.setGravity(Gravity.RIGHT
								| Gravity.CENTER_VERTICAL);
					}
				}
				// The params are set again so that the changed width takes effect on a reused
				// view.
				columnTextView.setLayoutParams(paramsHead);

			}
		}

		return headViewList;
	}

	@Override
	public Drawable backgroundColorForHeadView() {
		return context.getResources().getDrawable(
				CmsSkinManager.getInstance(context).getDrawableId(
						"index_cell_head"));
	}

	@Override
	public Drawable backgroundColorForRow(int row) {
		// Even rows use the white skin cell and odd rows the pink one, so rows 0 and 2 are white
		// and row 1 is pink.
		if (row % 2 == 0) {
			return context.getResources().getDrawable(
					CmsSkinManager.getInstance(context).getDrawableId(
							"table_cell_white"));
		} else {
			return context.getResources().getDrawable(
					CmsSkinManager.getInstance(context).getDrawableId(
							"table_cell_pink"));
		}
	}

    /**
     * An id of zero means the color is not resolved yet; getUpColor and getDownColor look up the
     * id and the color once and then return the cached value.
     */
    private int downColorId = 0;
    private int upColorId = 0;
    private int upColor, downColor;

    protected int getEquelColor() {
        return CmsSkinManager.getInstance(context).getColorId("text_color");
    }

    protected int getUpColor() {
        if (this.upColorId == 0) {
            this.upColorId = UtilTools.getColorID(1);
            this.upColor = this.getResources().getColor(upColorId);
        }
        return upColor;
    }

    protected int getDownColor() {
        if (this.downColorId == 0) {
            this.downColorId = UtilTools.getColorID(-1);
            this.downColor = this.getResources().getColor(downColorId);
        }
        return downColor;
    }

    /**
     * Noraml maps to the skin text color, and Up and Down map to getUpColor and getDownColor; any
     * other type stays black.
     */
    private int getValueColor(GlobleValue.ValueType type) {
        int color = Color.BLACK;
        switch (type) {
            case Noraml:
                color = this.getEquelColor();
                Log.v("xxxx", "=====c======" + color);
                break;
            case Up:
                color = this.getUpColor();
                break;
            case Down:
                color = this.getDownColor();
                break;
        }
        return color;
    }
}
