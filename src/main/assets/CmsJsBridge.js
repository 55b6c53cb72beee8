/* Page side of the app bridge (injected as one line: no line comments, end every statement with a semicolon).
   CmsJsBridge.call(id, param, callback) sends param to the app's interface id; the app's reply comes back to callback.
   CmsJsBridge.listen(id, handler) receives what the app sends for id. */
var CmsJsBridge = window.CmsJsBridge || {
	seq: 0,
	callbacks: {},
	handlers: {},
	call: function (id, param, callback) {
		param = param || {};
		if (callback) {
			param.sn = ++this.seq;
			this.callbacks[param.sn] = callback;
		}
		window.CmsNative.call(id, JSON.stringify(param));
	},
	listen: function (id, handler) {
		this.handlers[id] = handler;
	},
	onResult: function (res) {
		var callback = this.callbacks[res.sn];
		delete this.callbacks[res.sn];
		if (callback) {
			callback(res);
		}
	},
	onNative: function (id, param) {
		var handler = this.handlers[id];
		if (handler) {
			handler(param);
		}
	}
};
