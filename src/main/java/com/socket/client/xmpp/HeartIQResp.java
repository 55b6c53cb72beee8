/*
 * Carries the result text of a jabber:iq:heart response and can serialize it back as XML.
 */
package com.socket.client.xmpp;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

public class HeartIQResp extends IQ{
	private String result = null; 
	
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns=\"jabber:iq:heart\">");
        // A null result writes no result element and an empty one writes <result/>. Other text is
        // XML-escaped, so "a<b" becomes <result>a&lt;b</result>.
        if(result != null){
        	if(result.equals("")){
        		buf.append("<result/>");
        	}else{
        		buf.append("<result>").append(StringUtils.escapeForXML(result)).append("</result>");
        	}
        }
        buf.append("</query>");
        return buf.toString();
	}

}
