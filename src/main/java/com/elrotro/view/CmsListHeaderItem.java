/*
 * Sortable list header cell that inflates a text view and an arrow image into itself. onPress
 * steps the sort state: Normal and Down go to Up, and Up goes to Down. None, or a cell marked not
 * sortable, ignores presses. updateState maps the state to arrow visibility and a skin drawable,
 * and every setter that changes the state calls it. index holds the column position set by the
 * owner.
 */
package com.elrotro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrotro.R;
import com.elrotro.base.CmsSkinManager;

public class CmsListHeaderItem extends RelativeLayout
{
    private ImageView arrowView;
    private TextView textView;

    private HeadState state = HeadState.Normal;
    private int index = -1;
    private boolean sortAble = true;

    private Context context;

    public enum HeadState
    {
    	Normal,
    	Down,
    	Up,
    	None
    }

	public CmsListHeaderItem(final Context context)
	{
		super(context);
		this.context = context;
		initViews();
	}

	public CmsListHeaderItem(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
	}

    public CmsListHeaderItem(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context);
        this.context = context;
        initViews();
    }

	private void initViews()
	{
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this RelativeLayout, so it must contain headerArrow and
        // headerText for the lookups below.
        inflater.inflate(R.layout.item_listview_header, this);

        arrowView = (ImageView) findViewById(R.id.headerArrow);
        textView = (TextView) findViewById(R.id.headerText);
	}

	public void setText(String t)
	{
		textView.setText(t);
	}

	public void setTextSize(int sp)
	{
        textView.setTextSize(sp);
	}

	public void setTextColor(int color)
	{
		textView.setTextColor(color);
	}

	public void setIsSortAble(boolean isAble)
	{
		if (sortAble != isAble)
		{
			sortAble = isAble;
			updateState();
		}
	}

	public boolean IsSortAble() {
		// A cell in state None counts as unsortable even when the flag is true.
		return sortAble && state != HeadState.None;
	}

	public void setIndex(int position) {
		index = position;
	}

	public int getIndex() {
		return index;
	}

	public HeadState getState() {
		return state;
	}

	public void onPress() {

		if (sortAble && state != HeadState.None)
		{
			// The first press on a fresh column gives Up; later presses alternate between Up and
			// Down.
			if (state == HeadState.Normal || state == HeadState.Down)
			{
				state = HeadState.Up;
			}
			else if (state == HeadState.Up)
			{
				state = HeadState.Down;
			}
			updateState();
		}
	}

	public void setItemState(HeadState newState)
	{
		// No sortAble check is made here, so the owner can set None to lock a column or Normal to
		// clear its arrow.
		state = newState;
		updateState();
	}

	public void updateState()
	{
		// Turning sorting off only hides the arrow and keeps the state, so turning it back on
		// shows the same arrow again.
		if (!sortAble)
		{
			arrowView.setVisibility(INVISIBLE);
			return;
		}
		if (state == null)
		{
			// setItemState(null) ends up as Normal.
			state = HeadState.Normal;
		}
		switch (state) {
			case Normal:
				arrowView.setVisibility(INVISIBLE);
				break;
			case Down:
				arrowView.setVisibility(VISIBLE);
				arrowView.setImageResource(CmsSkinManager.getInstance(context)
						.getDrawableId("arrow_up"));
				break;
			case Up:
				arrowView.setVisibility(VISIBLE);
				arrowView.setImageResource(CmsSkinManager.getInstance(context)
						.getDrawableId("arrow_down"));
				break;
			case None:
				arrowView.setVisibility(INVISIBLE);
				break;
			default:
				break;
		}
	}

    public String getText()
    {
    	return textView.getText().toString();
    }
}
