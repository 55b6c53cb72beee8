/*
 * Wraps a JSONObject so bridge messages can be built by chaining and read without checked
 * exceptions. put swallows JSONException and returns this, and the getters fall back to the opt
 * defaults. obtain copies the request's sn so the page can match the reply to its callback.
 */
package com.elrotro.view.custom.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON message of the JS bridge, a JSONObject without checked exceptions. "sn" is the page's
 * callback number; a reply made by obtain(request) carries it back.
 */
public class CmsJsonObject {
	private static final String KEY_SN = "sn";
	private final JSONObject json;

	public CmsJsonObject() {
		json = new JSONObject();
	}

	/** Parses a message from the page; text that is not a JSON object gives an empty message. */
	public CmsJsonObject(String text) {
		JSONObject parsed;
		try {
			parsed = new JSONObject(text);
		} catch (Exception e) {
			parsed = new JSONObject();
		}
		json = parsed;
	}

	/** A reply to the request, bound to the request's callback. */
	public static CmsJsonObject obtain(CmsJsonObject request) {
		CmsJsonObject reply = new CmsJsonObject();
		// A null request, or one without sn, gives a reply with no sn.
		if (request != null && request.json.has(KEY_SN))
			reply.put(KEY_SN, request.json.opt(KEY_SN));
		return reply;
	}

	public CmsJsonObject setCode(int code) {
		return put("code", code);
	}

	public CmsJsonObject setMsg(String msg) {
		return put("msg", msg);
	}

	public CmsJsonObject put(String name, Object value) {
		try {
			json.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	public int getInt(String name) {
		// A missing or non-numeric value reads as 0. getString below gives an empty string and
		// getJSONArray gives null instead.
		return json.optInt(name);
	}

	public String getString(String name) {
		return json.optString(name);
	}

	public JSONArray getJSONArray(String name) {
		return json.optJSONArray(name);
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
