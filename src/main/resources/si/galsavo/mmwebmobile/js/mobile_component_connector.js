/*
 * Connector of si.galsavo.mmwebmobile.js.MobileComponentJS: hands a request to the native app that
 * embeds the page, as a window message to the embedding window, and hands the app's answer (a
 * message with the JSON of the response) back to the server.
 */
window.si_galsavo_mmwebmobile_js_MobileComponentJS = function() {
	var connector = this;

	this.sendRequest = function(requestDataJson) {
		if (window.parent && window.parent !== window) {
			window.parent.postMessage(requestDataJson, "*");
		}
	};

	window.addEventListener("message", function(event) {
		if (event.source !== window && typeof event.data === "string") {
			connector.onResponse(event.data);
		}
	});
};
