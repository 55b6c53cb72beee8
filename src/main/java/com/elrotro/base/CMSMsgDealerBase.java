/*
 * Push-message dealer that shows each new message as an upper toast over the parent view for the
 * mid duration; subclasses can override showNewMsgTip.
 */
package com.elrotro.base;

import android.content.Context;
import android.view.View;

import com.elrotro.pushmessage.CMSPushCenter;

public class CMSMsgDealerBase implements CMSPushCenter.CMSPushMsgDealer{
	private Context context;
	private View parent;
	
	public CMSMsgDealerBase(Context context, View parent){
		this.context = context;
		this.parent = parent;
	}

	@Override
	public void newMsg(String msg) {
		showNewMsgTip(context, parent, msg);
	}
	
	
	
	protected void showNewMsgTip(Context context, View parent, String msg){
		CmsUpperToast.showUpperToast(this.context, parent, msg, CmsUpperToast.TIME_MID);
	}
}
