/*
 * Turns raw reply bytes into the response object that each ask creates through getResponse,
 * filling its fields in place and returning it. Activation and registration-check replies share
 * one XML parser. The init reply may be gzipped and goes to Tool.unPackInit, while token and
 * upload replies are read as plain text. Parse failures are swallowed, so callers get the response
 * with whatever fields were filled before the failure.
 */
package com.elrotro.oper.other.pack;

import com.elrotro.oper.Tool;
import com.elrotro.oper.base.IResponse;
import com.elrotro.oper.init.OperInitAsk;
import com.elrotro.oper.init.OperSHResponse;
import com.elrotro.oper.other.Ask;
import com.elrotro.oper.other.Response;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ResponseUnPackTool {

    public static IResponse unPack(Ask.UserActiveAsk ask, byte[] responseData) {
        Response.UserActiveResponse response = (Response.UserActiveResponse)ask.getResponse();
        parseUserActive(response, responseData);
        return response;
    }
    public static IResponse unPack(Ask.CheckRegAsk ask, byte[] responseData) {
        // CheckRegAsk's getResponse must produce a UserActiveResponse, or this cast throws
        // ClassCastException.
        Response.UserActiveResponse response = (Response.UserActiveResponse)ask.getResponse();
        parseUserActive(response, responseData);
        return response;
    }

    private static void parseUserActive(Response.UserActiveResponse response, byte[] responseData) {
        DocumentBuilderFactory factory = null;
        DocumentBuilder builder = null;
        InputStream in = null;
        Document doc = null;
        NodeList list = null;
        int nNum;
        int ii;
        String name;
        String value;
        try {
            factory = DocumentBuilderFactory.newInstance();
            try {
                // Turns off external entity resolution; a parser that rejects these features keeps
                // its defaults and parsing goes on.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception e) {
                // parser does not support these features
            }
            builder = factory.newDocumentBuilder();
            in = new ByteArrayInputStream(responseData);
            doc = builder.parse(in);

            list = doc.getDocumentElement().getChildNodes();
            nNum = list.getLength();
        } catch (Exception e) {
            // Any failure up to reading the root's children leaves the response untouched.
            return;
        }

        // Each direct child of the root is handled in its own try, so a bad node is skipped and
        // the rest are still read; a whitespace text node has no first child, so the resulting
        // NullPointerException drops it.
        for(ii=0;ii<nNum;ii++){
            try {
                name = list.item(ii).getNodeName();
                value = list.item(ii).getFirstChild().getNodeValue();
                // Names match case-insensitively, and unknown elements are ignored.
                if(name.equalsIgnoreCase("certificate")){
                	response.cer = value;
                }else if(name.equalsIgnoreCase("mobile")){
                	response.Id = value;
                }else if(name.equalsIgnoreCase("retcode")){
                    // Only "1" counts as success: <retcode>1</retcode> gives code 0, while "0" or
                    // "9" gives code 1.
                    if(value.equalsIgnoreCase("1")){
                    	response.code = 0;
                    }else{
                    	response.code = 1;
                    }
                }else if(name.equalsIgnoreCase("errmsg")){
                	response.msg = value;
                }
            } catch (Exception e) {
            }
        }
        return;
    }

    public static IResponse unPack(OperInitAsk ask, byte[] responseData) {
        OperSHResponse response = (OperSHResponse)ask.getResponse();
        try {
            InputStream in = new ByteArrayInputStream(responseData);
            // GZIPInputStream reads the header in its constructor and throws on non-gzip data, so
            // in stays the byte stream and reset rewinds it to the start, letting plain data be
            // read as is.
            try {
                 in = new GZIPInputStream(in);
            } catch (Exception e) {
                 in.reset();
            }
            Tool.unPackInit(response, in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static IResponse unPack(Ask.WealthTokenAsk ask,byte[] responseData){
        Response.WealthTokenResponse response = (Response.WealthTokenResponse)ask.getResponse();
        try{
            // The whole reply is stored as the token if it contains "token" anywhere; otherwise
            // the token field is left as it was.
            String result=new String(responseData);
            if(result.indexOf("token")!=-1){
                response.token=result;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return response;
    }

    public static IResponse unPack(Ask.UpLoadInfoAsk ask,byte[] responseData){
        Response.UpLoadInfoResponse response = (Response.UpLoadInfoResponse)ask.getResponse();
        // The whole reply, decoded with the default charset, becomes msg, with no status check.
        String msg = new String(responseData);
        response.msg = msg;


        return response;
    }
}
