/*
 * Compound view that inflates a two-line layout into itself and shows an upper and a lower string,
 * both set together through setText.
 */
package com.elrotro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotro.R;

/**
 * 报价左侧项（上下两行文本）
 */
public class CmsQuoteListLeftItem extends LinearLayout
{
    private Context context;
    private TextView upTextView;
    private TextView downTextView;

    public CmsQuoteListLeftItem(Context context)
    {
        super(context);
        this.context = context;
        initView();
    }

    private void initView()
    {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to this layout, so the
        // findViewById calls below search them.
        inflater.inflate(R.layout.item_listview_left, this);
        upTextView = (TextView) findViewById(R.id.upText);
        downTextView = (TextView) findViewById(R.id.downText);
    }
    
    public void setText(String up, String down)
    {
        upTextView.setText(up);
        downTextView.setText(down);
    }
    
    /**
     * Empties both lines but keeps the view, so it can be filled again.
     */
    public void clear()
    {
        upTextView.setText(null);
        downTextView.setText(null);
    }
}
