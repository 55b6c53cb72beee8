/*
 * Describes one network request: host, port, path, method, body and encoding. getUrl combines
 * these into the address.
 */
package com.elrotro.oper.nettool;

import android.text.TextUtils;

import com.elrotro.oper.base.IAsk;
import com.elrotro.oper.base.IResponse;

import java.util.Dictionary;

public class NetAsk extends IAsk {
	public String IP;
	
	public String port;
	/**
	 * 请求服务器<br/>
	 */
	public String path;
	/**
	 * bases 基础服务 <br/>
	 * 用于屏蔽 http本身中<br/>
	 * 需要屏蔽掉的因素<br/>
	 * 自定linux下 的基础服务<br/>
	 * 比如: minier,minieq,ifm等需要在ask中将此值记录
	 */
	public String bPath;
	
	/**
	 * Requests are GET unless the caller sets another type.
	 */
	public NetType type = NetType.N_T_HTTP_GET;
	
	public byte[] content;
	
	public Dictionary<String, String> header;
	
	public String encoding;

	public Boolean isPost(){
		return type == NetType.N_T_HTTP_POST;
	}
	
	public boolean isHttp() {
		// Both GET and POST count as HTTP. Only N_T_NET does not.
		return this.type != NetType.N_T_NET;
	}

	@Override
	public IResponse getResponse() {
		return new NetResponse(this);
	}

	public String getUrl() {
		String url = "http://" + IP + ":" + port;
		if(this.path != null){
			if(this.path.startsWith("/")){
				url += this.path;
			}else{ //值存在相对位置
				if(!TextUtils.isEmpty(bPath)){
					url += bPath;
				}
				// Adds a separator only when bPath is empty or does not already end with a slash.
				if(!url.endsWith("/")){
					url += "/";
				}
				url += this.path;
			}
		}else if(!TextUtils.isEmpty(bPath)){
			url += bPath;
		}
		return url;
	}
	
	
}
