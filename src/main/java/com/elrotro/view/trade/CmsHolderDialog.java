/*
 * Hosts an ICmsTradeControl inside a dialog. The dialog shows the control's view, receives its
 * result, dismisses itself and forwards the result to its own callback. Keyboard "done" handling
 * is passed to the control.
 */
package com.elrotro.view.trade;

import android.content.Context;

import com.elrotro.R;
import com.elrotro.protocol.ICmsOperCallBack;
import com.elrotro.view.CmsDialog;

public class CmsHolderDialog extends CmsDialog implements ICmsOperCallBack  {

	ICmsTradeControl holder;
	private ICmsOperCallBack callBack;
	
	public CmsHolderDialog() {
		
	}
	

	public CmsHolderDialog(Context context) {
		super(context);
		
	}
	
	/**
	 * Unhooks the previous holder's callback so it can no longer close this dialog. The new holder
	 * is used directly, so it must not be null.
	 */
	public void setHolder(ICmsTradeControl holder) {
		if (this.holder != holder) {
			if (this.holder != null)
				this.holder.setCallBack(null);
			
			this.holder = holder;
			
			this.setView(this.holder.getView());
			
			this.holder.setCallBack(this);
		}
	}
	
	
	public void setCallBack(ICmsOperCallBack callback) {
		this.callBack = callback;
	}
	@Override
	public void done(boolean isOk, Object data) {
		this.dismiss();
		if (this.callBack != null)
			this.callBack.done(isOk, data);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.pop_window_light;
	}
	
	@Override
	public boolean keyboardDone()	{
		// With no holder, it reports true and uses the base done text.
		return holder != null ? holder.keyboardDone() : true;
	}

	@Override
	public String getKeyBoardDoneText() {
		return holder != null ? holder.getKeyBoardDoneText() : super.getKeyBoardDoneText(); 
	}
}
