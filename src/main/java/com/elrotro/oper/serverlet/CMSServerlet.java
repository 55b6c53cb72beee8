/*
 * Turns a request into a network call and back. getResponse packs the ask through the pack
 * factory, addresses it from Config, sends it through the net service, then either unpacks the
 * reply or copies the error into the ask's own response. Config and the pack factory must be set
 * before the first call. When IsSpeed is set, each branch adds four timestamps to the ask: at the
 * start, before sending, after sending, and after unpacking or copying the error.
 */
package com.elrotro.oper.serverlet;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IPackFactory;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.execption.CMSExecption;
import com.elrotro.oper.nettool.HttpNetService;
import com.elrotro.oper.nettool.INetService;
import com.elrotro.oper.nettool.NetAsk;
import com.elrotro.oper.nettool.NetResponse;

/**
 * 通过网络服务获取应答的Servicelet
 * 
 */
public class CMSServerlet extends SyncServerlet {

	/**
	 * applyNetConfig throws CMSExecption while this is null.
	 */
	public ServiceConfig Config;
	private IPackFactory packFactory;
	private INetService netService;

	/**
	 * 获取服务时的实现
	 * 
	 * @param ask
	 *            本次请求
	 */
	public IResponse getResponse(IAsk ask) throws CMSExecption {
		// 速度统计初始
		if (ask.IsSpeed)
			ask.Add(System.currentTimeMillis());
		INetService iNet = getNetService();
		// 打包工厂
		IPackFactory factory = getPackFactory();
		// 把请求打包
		NetAsk netAsk = (NetAsk) factory.toNetAsk(ask);

		// This runs after packing, so the configured Ip, Port and bPath replace any address the
		// factory set.
		this.applyNetConfig(netAsk);
		if (ask.IsSpeed)
			ask.Add(System.currentTimeMillis()); // 计算时间记录
		NetResponse netResponse = iNet.getResponse(netAsk);
		IResponse result = null;
		if (netResponse.isOk()) {
			// Byte counts are recorded only on success, and a null body counts as 0.
			ask.upLoadLength = (netAsk.content == null) ? 0 : netAsk.content.length;
			ask.downLoadLength = (netResponse.data == null) ? 0 : netResponse.data.length;
			byte[] data = netResponse.data;
			// 计算时间记录
			if (ask.IsSpeed)
				ask.Add(System.currentTimeMillis());
			// 拆包
			result = factory.getResponse(ask, data);
			// This overrides whatever state the factory gave the unpacked response.
			result.nResult = IResponse.ResponseState.N_OK;
			// 计算时间记录
			if (ask.IsSpeed)
				ask.Add(System.currentTimeMillis());
		} else {
			// 计算时间记录

			if (ask.IsSpeed)
				ask.Add(System.currentTimeMillis());
			// On failure the ask supplies the response object, which carries the network's status
			// code and error text.
			result = ask.getResponse();
			result.nResult = netResponse.nResult;
			result.message = netResponse.getErrMsg();
			// 计算时间记录
			if (ask.IsSpeed)
				ask.Add(System.currentTimeMillis());
		}
		return result;
	}

	private void applyNetConfig(NetAsk netAsk) throws CMSExecption {
		if (this.Config == null)
			throw new CMSExecption("网络连接失败");
		netAsk.IP = this.Config.Ip;
		netAsk.port = this.Config.Port;
		netAsk.bPath = this.Config.bPath;
	}

	private INetService getNetService() {
		if (netService == null){
			// Created on first use and reused for later calls.
			netService = new HttpNetService();
		}
		return netService;
	}

	public IPackFactory getPackFactory() {
		return packFactory;
	}

	public void setPackFactory(IPackFactory pFactory) {
		packFactory = pFactory;

	}
}
