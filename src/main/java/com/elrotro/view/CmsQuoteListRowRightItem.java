/*
 * Text cell for one quote value whose background follows the sign of a change value. Positive,
 * negative and zero each pick a skin drawable by name through CmsSkinManager, and setItemEmpty
 * clears both the text and the background.
 */
package com.elrotro.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.elrotro.base.CmsSkinManager;
import com.elrotro.base.UtilTools;
import com.elrotro.oper.quote.mode;

/**
 *  报价 Row数据项
 */
public class CmsQuoteListRowRightItem extends TextView {
	
    private Context context;
    /**
     * Public stock reference for callers; nothing in this class reads or sets it.
     */
    public mode.Stock stockInfo; 
    
    public CmsQuoteListRowRightItem(Context context) {
        super(context);
        this.context = context;
    }
    
    /**
     * 空数据项
     */
    public void setItemEmpty(){
	    setBackgroundColor(Color.TRANSPARENT);
	    setText("");
    }

    /**
     * 正常数据项
     * @param zf 涨幅，决定背景样式
     */
    public void setItem( float zf) {    	    
    	if(zf>0){
    		setBackgroundResource(CmsSkinManager.getInstance(context).getDrawableId("list_rightitem_u"));
    	}else{
    		if(zf<0){
    			setBackgroundResource(CmsSkinManager.getInstance(context).getDrawableId("list_rightitem_d"));
    		}else{
    			setBackgroundResource(CmsSkinManager.getInstance(context).getDrawableId("list_rightitem_e"));
    		}
    	}
    	// The text color is looked up with 0.0F whatever zf is, so only the background varies with
    	// the sign.
    	setTextColor(getResources().getColor(UtilTools.getColorID(0.0F))); 
    }
}
