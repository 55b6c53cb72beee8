/* What a page can ask of the app. Replies are {code, msg, ...}: code 0 is success.
   The app calls OnReady() once both scripts are in; a page defines it to start using CmsOper. */
var CmsOper = {
	getToken: function (callback) {
		CmsJsBridge.call(10010, {type: 0}, callback);
	},
	getSsoKey: function (key, callback) {
		CmsJsBridge.call(10010, {type: 1, param: key}, callback);
	},
	setMenu: function (items, onSelect) {
		CmsJsBridge.listen(10201, function (res) {
			if (onSelect) {
				onSelect(res.index);
			}
		});
		CmsJsBridge.call(10201, {type: 0, param: items});
	}
};
if (typeof window.OnReady != "function") {
	window.OnReady = function () {};
}
