/*
 * Connects the info asks to their wire form. toNetAsk packs an outgoing ask through the matching
 * AskPackTool overload, and getResponse passes the reply bytes with the same ask to the matching
 * ResponseUnPackTool overload. Both walk the same fifteen instanceof checks, so a new ask type
 * needs a branch in each method plus overloads in both tools. Any other ask, including a bare
 * IInfoListsAsk, throws NoneServiceExecption.
 */
package com.elrotro.oper.info.pack;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IPackFactory;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.execption.CMSExecption;
import com.elrotro.oper.execption.NoneServiceExecption;
import com.elrotro.oper.info.Ask;

public class InfoPackFcatory implements IPackFactory {
	
	@Override
	public IAsk toNetAsk( IAsk now) throws CMSExecption {
		// No checked class is a subclass of another checked class, so the order of the branches
		// does not change which one matches.
		IAsk temp = null;
		// The cast makes overload resolution pick the specific pack method at compile time;
		// AskPackTool has no overload that takes a plain IAsk.
		if (now instanceof Ask.ClassicAsk) {
			temp = AskPackTool.pack((Ask.ClassicAsk) now);
		} else if (now instanceof Ask.ListsAsk) {
			temp = AskPackTool.pack((Ask.ListsAsk) now);
		} else if(now instanceof Ask.NewInfoAsk) {
			temp = AskPackTool.pack((Ask.NewInfoAsk) now);
		} else if(now instanceof Ask.DetailAsk) {
			temp = AskPackTool.pack((Ask.DetailAsk) now);
		}else if(now instanceof Ask.GlobalAsk) {
			temp = AskPackTool.pack((Ask.GlobalAsk) now);
		}else if(now instanceof Ask.MineAsk) {
			temp = AskPackTool.pack((Ask.MineAsk) now);
		}else if(now instanceof Ask.MineDetailAsk) {
			temp = AskPackTool.pack((Ask.MineDetailAsk) now);
		}else if(now instanceof Ask.F10Ask){
			temp = AskPackTool.pack((Ask.F10Ask) now);
		}else if(now instanceof Ask.F10DetailAsk){
			temp = AskPackTool.pack((Ask.F10DetailAsk) now);
		}else if(now instanceof Ask.StockInfoAsk){
			temp = AskPackTool.pack((Ask.StockInfoAsk) now);
		}else if(now instanceof Ask.StockInfoDetailAsk){
			temp = AskPackTool.pack((Ask.StockInfoDetailAsk) now);
		}else if(now instanceof Ask.AnnounceAsk){
			temp = AskPackTool.pack((Ask.AnnounceAsk) now);
		}else if(now instanceof Ask.AnnounceDetailAsk){
			temp = AskPackTool.pack((Ask.AnnounceDetailAsk) now);
		}else if(now instanceof Ask.RealTimeInfoAsk){
			temp = AskPackTool.pack((Ask.RealTimeInfoAsk) now);
		}else if(now instanceof Ask.LastVerAsk){
			temp = AskPackTool.pack((Ask.LastVerAsk) now);
		}else {
			// Reached for an ask of any class outside the fifteen above, so callers get an
			// exception instead of a null request.
			throw new NoneServiceExecption();
		}
		return temp;
	}

	@Override
	public IResponse getResponse( IAsk now, byte[] data)
			throws CMSExecption {
		// Stays null only if the matching unPack overload itself returns null; unmatched asks
		// throw before the return.
		IResponse reveiver = null;
		
		if (now instanceof Ask.ClassicAsk) {
			reveiver  = ResponseUnPackTool.unPack((Ask.ClassicAsk) now, data);
		} else if (now instanceof Ask.ListsAsk) {
			reveiver = ResponseUnPackTool.unPack((Ask.ListsAsk) now, data);
		} else if(now instanceof Ask.NewInfoAsk) {
			reveiver = ResponseUnPackTool.unPack((Ask.NewInfoAsk) now, data);
		} else if(now instanceof Ask.DetailAsk) {
			reveiver = ResponseUnPackTool.unPack((Ask.DetailAsk) now, data);
		}else if(now instanceof Ask.GlobalAsk) {
			reveiver = ResponseUnPackTool.unPack((Ask.GlobalAsk) now, data);
		} else if(now instanceof Ask.MineAsk) {
			reveiver = ResponseUnPackTool.unPack((Ask.MineAsk) now, data);
		}else if(now instanceof Ask.MineDetailAsk) {
			reveiver = ResponseUnPackTool.unPack((Ask.MineDetailAsk) now, data);
		}else if(now instanceof Ask.F10Ask){
			reveiver = ResponseUnPackTool.unPack((Ask.F10Ask) now, data);
		}else if(now instanceof Ask.F10DetailAsk){
			reveiver = ResponseUnPackTool.unPack((Ask.F10DetailAsk) now, data);
		}else if(now instanceof Ask.StockInfoAsk){
			reveiver = ResponseUnPackTool.unPack((Ask.StockInfoAsk) now, data);
		}else if(now instanceof Ask.StockInfoDetailAsk){
			reveiver = ResponseUnPackTool.unPack((Ask.StockInfoDetailAsk) now, data);
		}else if(now instanceof Ask.AnnounceAsk){
			reveiver = ResponseUnPackTool.unPack((Ask.AnnounceAsk) now, data);
		}else if(now instanceof Ask.AnnounceDetailAsk){
			reveiver = ResponseUnPackTool.unPack((Ask.AnnounceDetailAsk) now, data);
		}else if(now instanceof Ask.RealTimeInfoAsk){
			reveiver = ResponseUnPackTool.unPack((Ask.RealTimeInfoAsk) now, data);
		}else if(now instanceof Ask.LastVerAsk){
			reveiver = ResponseUnPackTool.unPack((Ask.LastVerAsk) now, data);
		}
		 else {
			// Mirrors toNetAsk, so an ask that could not be packed also cannot be unpacked.
			throw new NoneServiceExecption();
		}
		
		
		return reveiver;
	}

}
