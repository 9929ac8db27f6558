/*
 * The widgetset si.galsavo.mmweb.main.widgetset.MMWebWidgetset (module MMWebWidgetset.gwt.xml) holds
 * only Vaadin's default widgets, which vaadin-client-compiled ships compiled as
 * com.vaadin.DefaultWidgetSet. This loader serves that compiled widgetset under this name: it loads
 * it from the folder beside this one and registers it under this widgetset's name.
 */
(function() {
	var name = "si.galsavo.mmweb.main.widgetset.MMWebWidgetset";
	var defaultName = "com.vaadin.DefaultWidgetSet";
	var vaadin = window.vaadin;
	var registerWidgetset = vaadin.registerWidgetset;
	vaadin.registerWidgetset = function(widgetset, callback) {
		if (widgetset === defaultName) {
			window[name.replace(/\./g, "_")] = window[defaultName.replace(/\./g, "_")];
			registerWidgetset(name, callback);
		}
		registerWidgetset(widgetset, callback);
	};
	var scripts = document.getElementsByTagName("script");
	var ownUrl = "";
	for (var i = 0; i < scripts.length; i++) {
		if (scripts[i].src.indexOf(name + ".nocache.js") >= 0) {
			ownUrl = scripts[i].src;
		}
	}
	var widgetsetsUrl = ownUrl.substring(0, ownUrl.lastIndexOf(name + "/"));
	var script = document.createElement("script");
	script.setAttribute("type", "text/javascript");
	script.setAttribute("src", widgetsetsUrl + defaultName + "/" + defaultName + ".nocache.js");
	script.onload = function() {
		window[name.replace(/\./g, "_")] = window[defaultName.replace(/\./g, "_")];
	};
	document.getElementsByTagName("head")[0].appendChild(script);
})();
