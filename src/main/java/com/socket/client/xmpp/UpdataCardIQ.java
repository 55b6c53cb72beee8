/*
 * Builds the child body of a Smack IQ in the jabber:iq:updateCommon namespace from a user name and
 * a key/value pair taken from paramMap. Each of the three children follows the same rule. A null
 * value omits it, an empty string writes a self-closing tag, and any other text is XML-escaped.
 */
package com.socket.client.xmpp;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class UpdataCardIQ extends IQ{
	private String userName; 
	/**
	 * Only the entries named key and value are serialized; any other entries are ignored.
	 */
	private Map<String, String> paramMap = new HashMap<String, String>(); 
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map<String, String> paramMap) {
		this.paramMap = paramMap;
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		buf.append("<").append("query").append(" xmlns=\"")
                .append("jabber:iq:updateCommon").append("\">");
		if(userName != null){
			if(userName.equals("")){
				buf.append("<username/>");
			}else{
				buf.append("<username>").append(StringUtils.escapeForXML(userName)).append("</username>");
			}
		}
		// Example: userName "u", key "card" and value "x&y" give
		// <username>u</username><key>card</key><value>x&amp;y</value> inside the query element.
		String key = paramMap.get("key");
		if(key != null){
			if(key.equals("")){
				buf.append("<key/>");
			}else{
				buf.append("<key>").append(StringUtils.escapeForXML(key)).append("</key>");
			}
		}
		String value = paramMap.get("value");
		if(value != null){
			if(value.equals("")){
				buf.append("<value/>");
			}else{
				buf.append("<value>").append(StringUtils.escapeForXML(value)).append("</value>");
			}
		}
		buf.append("</").append("query").append(">");
        return buf.toString();
	}

}
