/*
 * STAND-IN for the Units view extension of dhtmlxScheduler (PRO edition, not served by npm). It lets
 * the project's code run: createUnitsView(config) registers a view under config.name that shows one
 * day, as the standard day view does. The units (columns per unit) are not drawn.
 */
(function() {
	if (typeof scheduler === "undefined") {
		return;
	}
	scheduler.createUnitsView = function(config) {
		var name = config.name || "unit";
		scheduler.date[name + "_start"] = function(date) {
			return scheduler.date.day_start(new Date(date));
		};
		scheduler.date["get_" + name + "_end"] = function(start) {
			return scheduler.date.add(start, 1, "day");
		};
		scheduler.date["add_" + name] = function(date, inc) {
			return scheduler.date.add(date, inc, "day");
		};
		scheduler.templates[name + "_date"] = function(start, end) {
			return scheduler.templates.day_date(start, end);
		};
		scheduler.templates[name + "_scale_date"] = function(date) {
			return scheduler.templates.day_scale_date(date);
		};
	};
})();
