/*
 * STAND-IN for the Timeline view extension of dhtmlxScheduler, which is sold with the PRO edition
 * and is not served by npm. It lets the project's timeline code run: createTimelineView(config)
 * registers a view under config.name that shows config.x_size days (default 7) from the view's
 * start as day columns of the scheduler's standard edition. The rows of the timeline (y_unit) are
 * not drawn; every event lies in the column of its day.
 */
(function() {
	if (typeof scheduler === "undefined") {
		return;
	}
	scheduler.createTimelineView = function(config) {
		var name = config.name || "timeline";
		var days = config.x_size && config.x_unit === "day" ? config.x_size : 7;
		scheduler.matrix = scheduler.matrix || {};
		scheduler.matrix[name] = config;
		scheduler.date[name + "_start"] = function(date) {
			return scheduler.date.day_start(new Date(date));
		};
		scheduler.date["get_" + name + "_end"] = function(start) {
			return scheduler.date.add(start, days, "day");
		};
		scheduler.date["add_" + name] = function(date, inc) {
			return scheduler.date.add(date, inc * days, "day");
		};
		scheduler.templates[name + "_date"] = scheduler.templates.week_date;
		scheduler.templates[name + "_scale_date"] = scheduler.templates.week_scale_date;
	};
})();
