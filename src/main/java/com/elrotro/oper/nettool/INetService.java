package com.elrotro.oper.nettool;

import com.elrotro.oper.base.IState;
import com.elrotro.oper.execption.CMSExecption;

/**
 * 通过网络 --方式一<br/>
 * (net)&rarr;(None)&rarr;(ParseImlements) &rarr;Refresh(UI);
 */
public interface INetService {
	
	/**
	 * 同步获取网络数据<br/>
	 * <i>请在新线程中使用</i>
	 */
	public NetResponse getResponse(NetAsk ask);
	
	/**
	 * 在子线程中进行网络获取,完毕后通过handler处理结果<br/>
	 */
	public IState getResponseAysn(NetAsk ask,NetAction handler)throws CMSExecption;
}
