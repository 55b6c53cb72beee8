/*
 * Keeps one lazily built Apache HttpClient with a pooled, thread-safe connection manager, shared
 * by every GET and POST. httpGet and httpPost run a request and put the status code, and for
 * status 200 the body bytes, into a CommunicationHandlerResult. Exceptions are passed on to the
 * caller. release shuts the pool down and drops the client, so the next getHttpClient call builds
 * a fresh one. The stream and byte-array helpers convert between bodies and streams.
 */
package com.elrotro.system.network;

import com.elrotro.system.tool.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class CmsNetWork {
	/**
	 * Pool limits are 80 connections in total and 40 per host route. Timeouts are in milliseconds:
	 * 6000 to obtain a pooled connection, 15000 to connect and 30000 between reads.
	 */
	public static final int MAX_TOTAL_CONNECTIONS = 80;
	public static final int WAIT_TIMEOUT = 6000;
	public static final int MAX_ROUTE_CONNECTIONS = 40;
	public static final int READ_TIMEOUT = 30000;
	public static final int CONNECT_TIMEOUT = 15000;
	
	private static ThreadSafeClientConnManager connManager;
	private static HttpClient httpClient;
	private CmsNetWork(){}
	
	/**
	 * Synchronized so that concurrent first calls build only one client. Later calls return that
	 * same instance until release clears it.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (null == CmsNetWork.httpClient) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			// Enabled here for the whole client, but httpPost turns it off for each POST it sends.
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpProtocolParams.setUserAgent(  
                    params,   
                    "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

			ConnManagerParams.setMaxTotalConnections(params, MAX_TOTAL_CONNECTIONS);
			ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);

			ConnPerRouteBean connPerRouteBean = new ConnPerRouteBean(MAX_ROUTE_CONNECTIONS);
			ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRouteBean);

			HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
			HttpConnectionParams.setTcpNoDelay(params, true);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			// Only http on port 80 and https on port 443 are registered.
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
			httpClient = new DefaultHttpClient(connManager, params);	
			}
		return httpClient;
	}
	
	
	/**
	 * The body is read only for status 200. Any other status gives null data together with the
	 * real code. Exceptions propagate after the finally block has run.
	 */
	public static CommunicationHandlerResult httpGet(String url) throws Exception {
		CommunicationHandlerResult result = new CommunicationHandlerResult();
		HttpGet get = new HttpGet(url);
        byte[] value = null;
        HttpEntity entity = null;
        try {
            HttpClient client = getHttpClient();
            Log.i("CmsNetWork", "httpGet:" +url );
            HttpResponse response = client.execute(get);
            Log.i("CmsNetWork", "httpGet res:");
            int code = response.getStatusLine().getStatusCode();
            result.setResultCode(code);
            if (code == 200) {
            	entity = response.getEntity();
                if (entity != null) {
                    value = EntityUtils.toByteArray(entity);
                }
            }
            result.setData(value);
        } catch (Exception ex) {
            throw ex;
        } finally {
            // Runs on success and on failure, so the connection is given back to the pool even
            // when execute throws.
            get.abort();
            if (entity!=null) {
    			entity.consumeContent();
    		}

        }
		return result;
    }
	
	/**
	 * A null postData sends a POST with no entity. encoding only sets the Content-Encoding header,
	 * and the bytes are sent exactly as passed.
	 */
	public static CommunicationHandlerResult httpPost(String url, byte[] postData, String encoding) throws Exception {
		CommunicationHandlerResult result = new CommunicationHandlerResult();
		ByteArrayEntity byteEntity = null;
        byte[] value = null;
        if (postData != null) {
        	byteEntity = new ByteArrayEntity(postData);
        }
        HttpPost post = new HttpPost(url);
		HttpEntity entity = null;
		
        try {
            HttpClient client = getHttpClient();
            post.getParams().setBooleanParameter("http.protocol.expect-continue",
                    false);
            post.setEntity(byteEntity);
            if (encoding != null) {
                post.addHeader("Content-Encoding", encoding);
            }
            Log.i("CmsNetWork", "httpPost:" + url);
            HttpResponse res = client.execute(post);
            Log.i("CmsNetWork", "httpPost res:");
            int code = res.getStatusLine().getStatusCode();
            result.setResultCode(code);
            if (code == 200) {
                entity = res.getEntity();
                if (entity != null) {
                    value = EntityUtils.toByteArray(entity);
                }
                // This content is consumed here and again in the finally block.
                entity.consumeContent();
            }
            result.setData( value);
        } catch (Exception ex) {
            throw ex;
        } finally {
            post.abort();
            if (entity!=null) {
    			entity.consumeContent();
    		}
        }
        return result;
    }

	
	/**
	 * After this, getHttpClient builds a new pool and client on its next call.
	 */
	public static void release()
	{
		if (null!=connManager) {
			connManager.shutdown();
			connManager = null;
		}
		if (null!=httpClient) {
			httpClient = null;
		}
	}
	
	/**
	 * Copies the stream to its end in 16 KB chunks. The stream is left open for the caller to
	 * close.
	 */
	public static byte[] inputStreamToByteArray(InputStream inputStream) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte buffer[] = new byte[16384];
		int count = 0;
		while ((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
			byteArrayOutputStream.write(buffer, 0, count);
		}
		byteArrayOutputStream.flush();
		return byteArrayOutputStream.toByteArray();
	}

	/**
	 * Returns null for null data, otherwise a stream over the given array.
	 */
	public static InputStream byteTOInputStream(byte[] data) throws Exception {
		InputStream inputStream = null;
		try {

			if (data != null) {
				inputStream = new ByteArrayInputStream(data);
			}
		} catch (Exception ex) {
			Log.i("net.post.byteTOInputStream.err", ex.getMessage());
		}
		return inputStream;
	}
	
	public enum NetState {NOT_CONNECTED, WIFI, MOBILE};
}
