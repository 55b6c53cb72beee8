/*
 * Performs a blocking HTTP GET or POST for a NetAsk through CmsNetWork and maps the outcome onto
 * the states of a NetResponse. The method always returns a response and never throws.
 */
package com.elrotro.oper.nettool;

import com.elrotro.oper.base.IResponse;
import com.elrotro.system.network.CmsNetWork;
import com.elrotro.system.network.CommunicationHandlerResult;
import com.elrotro.system.tool.Log;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpNetService extends SyncNetService {

	@Override
	public NetResponse getResponse(NetAsk ask) {
		NetResponse response = new NetResponse(ask);
		try {
			CommunicationHandlerResult rs;
			// POST sends the content bytes with the given encoding. GET uses only the URL, so
			// content and header have no effect on it.
			if (ask.isPost()) {
				rs = CmsNetWork.httpPost(ask.getUrl(), ask.content,ask.encoding);
			} else {
				rs = CmsNetWork.httpGet(ask.getUrl());
			}
			if (rs.isResultSuccess()) {
				response.nResult = IResponse.ResponseState.N_OK;
				// If the result data is not a byte array, the cast throws and the catch below
				// records N_ERROR.
				response.data = (byte[]) rs.getData();
			} else {
				response.nResult = IResponse.ResponseState.N_FAIL;
				response.message = "网络连接失败";
				Log.i("net fail ","not exception");
			}
		} catch (ConnectTimeoutException exception) {
			exception.printStackTrace();
			response.nResult = IResponse.ResponseState.N_TIMEOUT;
			response.message = "网络连接超时";
			Log.i("net fail ",exception.getMessage());
		} catch (SocketTimeoutException exception) {
			exception.printStackTrace();
			response.nResult = IResponse.ResponseState.N_TIMEOUT;
			response.message = "网络连接超时";
			Log.i("net fail ",exception.getMessage());
		} catch (Exception e) {
			response.nResult = IResponse.ResponseState.N_ERROR;
			response.message = "网络连接失败";
			e.printStackTrace();
			Log.i("net fail ",e.getMessage());
		}
		return response;
	}
	
	/**
	 * Static pass-through that releases shared CmsNetWork resources for every instance.
	 */
	public static void release() {
		CmsNetWork.release();
	}
}
