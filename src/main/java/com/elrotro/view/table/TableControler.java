/*
 * Connects an ITableMode data source to a CmsGridListView by implementing the grid's callbacks for
 * row count, cell views, header layout, heights and backgrounds. Setting a mode registers this
 * controller as its observer. On each change it makes sure the grid exists and rebuilds the header
 * views, sized to the header text. When the change is marked as a resize, it also measures every
 * cell on a background task and reloads the grid with the widened columns. Taps and long presses
 * coming from the grid are passed to the row listeners.
 */
package com.elrotro.view.table;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.system.tools.CmsDipSize;
import com.elrotro.view.custom.CmsGridListView;
import com.elrotro.view.custom.ICmsGridListView;
import com.elrotro.view.custom.PullDownNotifyListener;
import com.elrotro.view.custom.PullDownView;

import java.util.ArrayList;
import java.util.List;

public class TableControler implements ICmsGridListView,
 		PullDownNotifyListener, ITableMode.ITableObversor {
	public interface IColorDefy	 {
		int	getColor(int col, int row);
	};

	public interface RowTapListener {
		public void done(View v,int current);
	};
	public interface RowHoldListener {
		public void done(View v,int current);
	};

	private CmsGridListView gridListView;

	private boolean leftViewVisible = true;
	private boolean rightViewVisible = false;

	private float textSize = 15f;
	private int textColor;
	private int headHeight = 40;
	private int rowHeight = 53;
	private Drawable headBackground;
	private Drawable oddBackground;
	private Drawable evenBackground;

	private float density = 0;

	private ITableMode tableMode;
	private TextPaint textPaint;
	/**
	 * Holds one pixel width per column. Written from the UI thread by buildHeadRow and from a
	 * worker thread by resize, so it is volatile.
	 */
	private volatile int columnWidths[];

	private Context context;
	private IColorDefy colorDefier;

	/**
	 * Reads the screen density on first use and caches it. The constructor calls this, so the
	 * context must be set before the first call.
	 */
	private int dpToPx(float dp) {
		if (density <= 0) {
			Resources r = context.getResources();
			density = r.getDisplayMetrics().density;
		}
		return CmsDipSize.dip2px(density, dp);
	}
	/**
	 * Drops the cached paint and rebuilds it, so later width measurements use the new text size.
	 */
	public void setTextSize(float dp) {
		textSize = dp;
		textPaint = null;
		getTextPaint();
	}
	public void setHeadHeight(int dp) {
		headHeight = dp;
	}
	public void setRowHeight(int dp) {
		rowHeight = dp;
	}
	public void setTextColor(int color) {
		textColor = color;
	}
	public void setHeadBg(Drawable bg) {
		headBackground = bg;
	}
	public void setOddBg(Drawable bg) {
		oddBackground = bg;
	}
	public void setEvenBg(Drawable bg) {
		evenBackground = bg;
	}

	/**
	 * Takes the paint from a throwaway cell TextView, so measurements use the same text size as
	 * the real cells.
	 */
	private TextPaint getTextPaint() {
		if (textPaint == null)
			textPaint = createCellTextView().getPaint();
		return textPaint;
	}
	private int textWidth(String s) {
		return (s != null) ? paddedTextWidth(s) : 0;
	}
	private int paddedTextWidth(String s) {
		// Adds 26 pixels to the truncated measured width. For example, a measurement of 74.6 gives
		// 74 + 26 = 100. Null text measures 0.
		return (s != null) ? ((int)getTextPaint().measureText(s)) + 26 : 0;
	}

	private PullDownView.OnPullDownListener pullDownListener;
	/**
	 * Runs on the background task. A column's width is the widest padded text among its header and
	 * all its cells. For example, a header of 66 with cells of 76 and 116 gives 116.
	 */
	protected void resize() {
		int numberOfColumns = getColCount();
		int numberOfRows = getRowCount();
		int[] widths = new int[numberOfColumns];

		for (int i = 0; i < numberOfColumns; i++) {
			int columnWidth = paddedTextWidth(getHeadText(i));
			for (int j = 0; j < numberOfRows; j++)
				columnWidth = Math.max(columnWidth, paddedTextWidth(getCellValue(i, j)));

			widths[i] = columnWidth;
		}
		// Publishes the finished array in one assignment, so readers see either the old widths or
		// the new ones, never a half-filled array.
		columnWidths = widths;
	}
	private int columnWidth(int i) {
		// Returns 0 before any widths exist or for an index outside the current array.
		return (columnWidths != null && i >= 0 && i < columnWidths.length) ? columnWidths[i] : 0;
	}

	public TableControler(Context context){
		this.context = context;
		textColor = this.context.getResources().getColor(R.color.text_color);
		headHeight = dpToPx(41);
		rowHeight = dpToPx(45);
	}

	public View getView(){
		ensureGridView();
		return gridListView;
	}
	/**
	 * Applies the same click drawable and pull-down listener that ensureGridView gives a grid it
	 * creates itself.
	 */
	public void setView(CmsGridListView view){
		gridListView = view;
		gridListView.setClickDrawable(R.drawable.table_selection_bg);
		gridListView.setOnPullDownListener(this.pullDownListener);
	}
	public void setIColorDefy(IColorDefy colorDefy){
		this.colorDefier = colorDefy;
	}

	public boolean hasLeftView() {
		return leftViewVisible;
	}
	public void setHasLeftView(boolean bHas) {
		leftViewVisible = bHas;
	}

	public boolean hasRighView() {
		return rightViewVisible;
	}
	public void setHasRighView(boolean bHas) {
		rightViewVisible = bHas;
	}

	@Override
	public int rowsNumber() {
		int number = getRowCount();
		return (number==0) ? 1 : number;
	}

	@Override
	public List<View> createGridListRowByRow(int row) {
		List<View> rowList = new ArrayList<View>();
		int numberOfColumns = getColCount();

		for ( int col = 0; col < numberOfColumns; col++ ){
			TextView textView = new TextView(context);
			textView.setGravity(gravityForColumn(col));
			textView.setTextSize(textSize);
			textView.setPadding(3, 0, 3, 0);
			rowList.add(textView);
		}
		return rowList;
	}

	@Override
	public void assignedRowChildViewsValue(int row, List<View> row_list) {
		int count = row_list.size();
		for (int i = 0; i < count; i++) {
			TextView view = (TextView)row_list.get(i);
			// The view at position i is taken as column i, so the list must follow column order.
			view.setText(getCellValue(i, row));
			view.setTextColor(getItemColor(i, row));
		}
	}

	@Override
	public List<View> relayoutHeadViewList(List<View> headListView) {
		int numberOfColumns = getColCount();
		for( int columnIndex = 0; columnIndex < numberOfColumns; columnIndex++ ) {
			View cell = headListView.get(columnIndex);
			ViewGroup.LayoutParams params = cell.getLayoutParams();
			params.width = columnWidth(columnIndex);
			cell.setLayoutParams(params);
		}
		return headListView;
	}

	@Override
	public int headHeight() {
		return headHeight;
	}

	@Override
	public int rowHeight() {
		return rowHeight;
	}

	@Override
	public Drawable backgroundColorForHeadView() {
		return this.context.getResources().getDrawable(R.drawable.table_cell_head_trade);
	}

	@Override
	public Drawable backgroundColorForRow(int row_position) {
		// Alternates by position: even rows get the white cell drawable and odd rows the pink one
		// (0 is white, 1 is pink).
		return (row_position%2==1) ? this.context.getResources().getDrawable(R.drawable.table_cell_pink) : this.context.getResources().getDrawable(R.drawable.table_cell_white);
	}

	private TextView createCellTextView() {
		TextView textView = new TextView(context);
		textView.setTextSize(textSize);
		textView.setPadding(2,0,2,0);
		textView.setTextColor(textColor);
		return textView;
	}
	private int getRowCount() {
		return tableMode == null ? 0 : tableMode.getRow();
	}
	private int getColCount(){
		return tableMode == null ? 0 : tableMode.getCol();
	}
	private String getCellValue (int col, int row) {
		return tableMode == null ? "" : tableMode.getValue(col, row);
	}
	private String getHeadText(int i) {
		return tableMode == null ? "" : tableMode.getHead(i);
	}
	public String getValue(String string, int row) {
		return (tableMode != null) ? tableMode.getValue(string, row) : "";
	}
	public String getValueById(int text,int i){
		return (tableMode != null) ? tableMode.getValuebyId(text, i) : "";
	}
	protected int getItemColor(int col, int row) {
		// Uses the controller's text colour unless a colour definer has been set.
		return colorDefier == null ? textColor	: colorDefier.getColor(col, row);
	}
	/**
	 * Requires gridListView to be set; dataChanged ensures this first.
	 */
	private void buildHeadRow() {
		List<View> headViews = new ArrayList<View>();

		int numberOfColumns = getColCount();
		// Replaces the widths with header-only widths. Columns keep these until a background
		// resize finishes.
		columnWidths = new int[numberOfColumns];

		for ( int col = 0; col < numberOfColumns; col++ ){
			TextView textView = createCellTextView();
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			String title=getHeadText(col);
			columnWidths[col] = this.textWidth(title);
			params.width = columnWidths[col];
			textView.setText(title);
			textView.setGravity(gravityForColumn(col));
			textView.setLayoutParams(params);
			textView.setPadding(3, 0, 3, 0);
			headViews.add(textView);
		}
		// With zero columns, no header is handed to the grid.
		if(headViews.size()>0)
			gridListView.createCmsGridViewHead(this, headViews);
	}
	private int gravityForColumn(int col) {
		// Without a mode, column 0 is left-aligned and all other columns are right-aligned.
		return tableMode != null ? tableMode.getAlain(col): col == 0 ? Gravity.LEFT:Gravity.RIGHT;
	}

	/**
	 * Creates the grid lazily on first need. It is configured the same way as a grid passed to
	 * setView.
	 */
	private void ensureGridView() {
		if(this.gridListView==null){
			this.gridListView = new CmsGridListView(context);
			this.gridListView.setPullTextColor(context.getResources().getColor(R.color.text_color));
			this.gridListView.setOnPullDownListener(pullDownListener);

			this.gridListView.setClickDrawable(R.drawable.table_selection_bg);
		}
	}


	public void notifyDidLoad() {
		// The grid must already exist through getView, setView or dataChanged.
		this.gridListView.notifyDidLoad();
	}

	public void notifyDidPre() {
		this.gridListView.notifyDidPre();
	}

	public void notifyDidNext() {
		this.gridListView.notifyDidNext();
	}
	public void setOnPullDownListener(PullDownView.OnPullDownListener l) {
		if(gridListView!=null)
			gridListView.setOnPullDownListener(l);
		// Also remembers the listener, so a grid created later by ensureGridView receives it.
		this.pullDownListener = l;
	}

	RowTapListener rowTapListener;
	RowHoldListener rowHoldListener;
	@Override
	public void singleTap(View v,int current) {
		if (this.rowTapListener != null){
			this.rowTapListener.done(v,current);
		}
	}
	public void longPress(View v,int current){
		if(this.rowHoldListener !=null){
			this.rowHoldListener.done(v,current);
		}
	}
	public void setRowTapListener(RowTapListener listener) {
		this.rowTapListener = listener;
	}

	public void setRowHoldListener(RowHoldListener listener) {
		this.rowHoldListener = listener;
	}

	public int getTextColor() {
		return textColor;
	}
	public void setTableMode(ITableMode data) {
		// Unregisters from the previous mode first, so it no longer delivers changes here. Passing
		// null just detaches; nothing is rebuilt until the next dataChanged.
		if (tableMode != null)
			tableMode.removeObversor(this);

		tableMode = data;

		if (tableMode != null)
			tableMode.addObversor(this);
	}
	@Override
	public void dataChanged(final boolean bResized) {
		// Order matters: the grid must exist before buildHeadRow uses it, and the header widths
		// are set before any background resize overwrites them.
		ensureGridView();
		this.buildHeadRow();
		if (bResized)
			resizeInBackground();
	}

	private void resizeInBackground() {
		AsyncTask<Object, Integer, Object> task = new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... arg0) {
				// Runs off the UI thread.
				resize();
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				// Runs on the UI thread after resize finishes, so the grid reloads with the new
				// column widths.
				gridListView.reloadData();
			}
		};

		task.execute(1);
	}

}
