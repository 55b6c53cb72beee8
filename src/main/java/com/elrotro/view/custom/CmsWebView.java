/*
 * Bridges JavaScript and native code in both directions. Page calls arrive on a JavaScript thread
 * through CmsNative and are moved to the main thread. There they are dispatched by id to the
 * bridges registered with addInterface, and each answer is evaluated back into the page. Progress
 * and title changes go to an optional listener.
 */
package com.elrotro.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elrotro.view.custom.base.CmsJsBridge;
import com.elrotro.view.custom.base.CmsJsonObject;

/**
 * WebView with the native side of the JS bridge (assets CmsJsBridge.js and CmsOper.js): the page
 * calls CmsNative.call(id, json), the bridge added for that id answers through its callback, and the
 * answer goes back to CmsJsBridge.onResult in the page.
 */
public class CmsWebView extends WebView {
	public interface CmsWebViewListener {
		void onProgressChanged(int newProgress);

		void OnTitleChanged(String title);
	}

	/**
	 * Bridges keyed by the id the page passes; adding a second bridge under the same id replaces
	 * the first.
	 */
	private final SparseArray<CmsJsBridge> bridges = new SparseArray<CmsJsBridge>();
	/**
	 * Every WebView call and every bridge call is posted through this main-thread handler, since
	 * WebView methods must run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private CmsWebViewListener listener;

	@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
	public CmsWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (listener != null)
					listener.onProgressChanged(newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (listener != null)
					listener.OnTitleChanged(title);
			}
		});
		addJavascriptInterface(new NativeBridge(), "CmsNative");
	}

	public void setOnProgressChangedListener(CmsWebViewListener listener) {
		this.listener = listener;
	}

	public void addInterface(int id, CmsJsBridge bridge) {
		bridges.put(id, bridge);
	}

	/** Hands param to the page's handler for id (CmsJsBridge.listen). */
	public void callJsFunction(int id, CmsJsonObject param) {
		// Example: id 3 yields the script CmsJsBridge.onNative(3,...), with param's string form
		// spliced in as the second argument.
		runJs("CmsJsBridge.onNative(" + id + "," + param + ")");
	}

	private void runJs(final String js) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// evaluateJavascript exists from KitKat on; older releases run the script as a
				// javascript: URL.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					evaluateJavascript(js, null);
				else
					loadUrl("javascript:" + js);
			}
		});
	}

	private class NativeBridge {
		/** Called by the page on a JS thread; the bridge runs on the main thread. */
		@JavascriptInterface
		public void call(final int id, final String param) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					CmsJsonObject request = new CmsJsonObject(param);
					CmsJsBridge reply = new CmsJsBridge() {
						@Override
						public void call(CmsJsonObject result, CmsJsBridge callback) {
							// The reply ignores its callback argument, and every result goes to
							// CmsJsBridge.onResult.
							runJs("CmsJsBridge.onResult(" + result + ")");
						}
					};
					CmsJsBridge bridge = bridges.get(id);
					if (bridge != null)
						bridge.call(request, reply);
					else
						reply.call(CmsJsonObject.obtain(request).setCode(-1).setMsg("unknown interface " + id), null);
				}
			});
		}
	}
}
