/*
 * STAND-IN for the Timeline view extension of dhtmlxScheduler, which is sold with the PRO edition
 * and is not served by npm. It lets the project's timeline code run: createTimelineView(config)
 * registers a view under config.name that draws one row per entry of config.y_unit (its label, and
 * its colour behind the label) and config.x_size columns of config.x_step x_unit each, from the
 * view's day plus config.x_start steps, labelled by config.x_date. Each event lies as a bar in the
 * row whose key is its config.y_property; bars that overlap in a row are put one under the other.
 * A click on a bar fires onClick, a right click onContextMenu, a click on a row's label
 * onYScaleClick(index, section), a click or double click on a cell onCellClick or
 * onCellDblClick(xIndex, yIndex, date, section). Dragging, second scales and marked time spans are
 * not drawn.
 */
(function() {
	if (typeof scheduler === "undefined") {
		return;
	}
	scheduler.matrix = scheduler.matrix || {};

	function isMatrix() {
		return !!scheduler.matrix[scheduler._mode];
	}

	function firstDate(config, date) {
		var start = scheduler.date.day_start(new Date(date));
		return scheduler.date.add(start, (config.x_start || 0) * (config.x_step || 1), config.x_unit || "day");
	}

	function stop(e) {
		e.stopPropagation();
	}

	function div(className, parent, css) {
		var el = document.createElement("div");
		el.className = className;
		el.style.cssText = css || "";
		if (parent) {
			parent.appendChild(el);
		}
		return el;
	}

	function cellEvents(el, config, x, y, date, section) {
		el.addEventListener("click", function(e) {
			scheduler.callEvent("onCellClick", [x, y, date, section, e]);
		});
		el.addEventListener("dblclick", function(e) {
			scheduler.callEvent("onCellDblClick", [x, y, date, section, e]);
		});
	}

	/*
	 * Draws the scale and the rows into the data area and sets the view's period.
	 */
	function drawView(config) {
		var data = scheduler._els["dhx_cal_data"][0];
		var size = config.x_size || 7;
		var step = config.x_step || 1;
		var unit = config.x_unit || "day";
		var min = firstDate(config, scheduler._date);
		scheduler._min_date = min;
		scheduler._max_date = scheduler.date.add(min, size * step, unit);
		var dateElement = scheduler._getNavDateElement();
		if (dateElement) {
			dateElement.innerHTML = scheduler.templates[config.name + "_date"](scheduler._min_date, scheduler._max_date);
		}
		data.innerHTML = "";
		data.scrollTop = 0;
		var dx = config.dx || 150;
		var width = Math.max(data.clientWidth - dx, size * 20);
		var cellWidth = width / size;
		var grid = div("dhx_matrix_grid", data, "position:relative;width:" + (dx + width) + "px;");
		["mousedown", "mouseup", "mousemove", "click", "dblclick", "contextmenu"].forEach(function(name) {
			grid.addEventListener(name, stop);
		});
		var header = div("dhx_cal_header", grid, "position:sticky;top:0;z-index:2;height:30px;width:100%;display:flex;");
		div("dhx_scale_bar", header, "position:static;box-sizing:border-box;width:" + dx + "px;flex:none;");
		var dates = [];
		var label = scheduler.date.date_to_str(config.x_date || "%d.%m.");
		for (var i = 0; i < size; i++) {
			dates.push(scheduler.date.add(min, i * step, unit));
			div("dhx_scale_bar", header, "position:static;box-sizing:border-box;width:" + cellWidth + "px;flex:none;line-height:30px;text-align:center;")
					.innerHTML = label(dates[i]);
		}
		var units = config.y_unit || [];
		var available = data.clientHeight - 30;
		var rowHeight = config.section_autoheight && units.length ? Math.max(config.event_min_dy || config.dy || 30,
				Math.floor(available / units.length)) : (config.dy || 30);
		config._rows = [];
		units.forEach(function(section, y) {
			var row = div("dhx_matrix_line", grid, "position:relative;display:flex;height:" + rowHeight + "px;border-bottom:1px solid #cecece;");
			var scale = div("dhx_matrix_scell", row, "flex:none;width:" + dx + "px;overflow:hidden;cursor:pointer;padding-left:4px;box-sizing:border-box;"
					+ "line-height:" + Math.min(rowHeight, 30) + "px;border-right:1px solid #cecece;" + (section.color ? "background:" + section.color + ";" : ""));
			scale.innerHTML = section.label == null ? "" : section.label;
			scale.addEventListener("click", function(e) {
				scheduler.callEvent("onYScaleClick", [y, section, e]);
			});
			dates.forEach(function(date, x) {
				cellEvents(div("dhx_matrix_cell", row, "flex:none;width:" + cellWidth + "px;box-sizing:border-box;border-right:1px solid #e8e8e8;"),
						config, x, y, date, section);
			});
			config._rows.push({ key: String(section.key), row: row, height: rowHeight });
		});
		config._geometry = { dx: dx, width: width, size: size };
	}

	/*
	 * The part of the period a date lies at, in columns; with round_position whole columns.
	 */
	function column(config, date, roundUp) {
		var span = scheduler._max_date - scheduler._min_date;
		var value = Math.min(Math.max((date - scheduler._min_date) / span, 0), 1) * config._geometry.size;
		return config.round_position ? (roundUp ? Math.ceil(value - 1e-9) : Math.floor(value + 1e-9)) : value;
	}

	function renderEvents(config, evs) {
		var property = config.y_property || "unit_id";
		var geometry = config._geometry;
		var cellWidth = geometry.width / geometry.size;
		config._rows.forEach(function(line) {
			var inRow = evs.filter(function(ev) {
				return String(ev[property]) === line.key;
			}).sort(function(a, b) {
				return a.start_date - b.start_date;
			});
			var laneEnds = [];
			var placed = inRow.map(function(ev) {
				var lane = 0;
				while (lane < laneEnds.length && laneEnds[lane] > ev.start_date) {
					lane++;
				}
				laneEnds[lane] = ev.end_date;
				return { ev: ev, lane: lane };
			});
			var lanes = Math.max(laneEnds.length, 1);
			var barHeight = Math.max(Math.floor((line.height - 4) / lanes), 12);
			if (barHeight * lanes + 4 > line.height) {
				line.row.style.height = (barHeight * lanes + 4) + "px";
			}
			placed.forEach(function(item) {
				var ev = item.ev;
				var from = column(config, ev.start_date, false);
				var to = Math.max(column(config, ev.end_date, true), from + (config.round_position ? 1 : 0.2));
				var bar = div("dhx_cal_event_line", line.row, "position:absolute;box-sizing:border-box;padding:0 4px;z-index:1;"
						+ "left:" + (geometry.dx + from * cellWidth) + "px;width:" + Math.max((to - from) * cellWidth - 2, 4) + "px;"
						+ "top:" + (2 + item.lane * barHeight) + "px;height:" + (barHeight - 2) + "px;line-height:" + (barHeight - 2) + "px;"
						+ (ev.color ? "background:" + ev.color + ";" : "") + (ev.textColor ? "color:" + ev.textColor + ";" : ""));
				bar.setAttribute(scheduler.config.event_attribute, ev.id);
				bar.innerHTML = scheduler.templates.event_bar_text(ev.start_date, ev.end_date, ev);
				bar.addEventListener("click", function(e) {
					e.stopPropagation();
					scheduler.callEvent("onClick", [ev.id, e]);
				});
				bar.addEventListener("contextmenu", function(e) {
					e.stopPropagation();
					e.preventDefault();
					scheduler.callEvent("onContextMenu", [ev.id, e]);
				});
				scheduler._rendered.push(bar);
			});
		});
	}

	var renderData = scheduler.render_data;
	scheduler.render_data = function(evs, hold) {
		if (!isMatrix()) {
			return renderData.apply(this, arguments);
		}
		renderEvents(scheduler.matrix[scheduler._mode], evs);
	};

	scheduler.createTimelineView = function(config) {
		var name = config.name || "timeline";
		config.name = name;
		scheduler.matrix[name] = config;
		scheduler.date[name + "_start"] = function(date) {
			return scheduler.date.day_start(new Date(date));
		};
		scheduler.date["add_" + name] = function(date, inc) {
			var unit = config.x_unit || "day";
			if (unit === "minute" || unit === "hour") {
				return scheduler.date.add(date, inc, "day");
			}
			return scheduler.date.add(date, inc * (config.x_size || 7) * (config.x_step || 1), unit);
		};
		scheduler.templates[name + "_date"] = function(start, end) {
			return scheduler.templates.week_date(start, end);
		};
		scheduler.templates[name + "_scale_date"] = function(date) {
			return scheduler.templates.week_scale_date(date);
		};
		scheduler[name + "_view"] = function(show) {
			var header = scheduler._els["dhx_cal_header"][0];
			header.style.display = show ? "none" : "";
			var scaleHeight = scheduler.xy.scale_height;
			if (show) {
				scheduler.xy.scale_height = -1;
			}
			scheduler.set_sizes();
			scheduler.xy.scale_height = scaleHeight;
			scheduler._table_view = show;
			if (show) {
				drawView(config);
			} else {
				scheduler._els["dhx_cal_data"][0].innerHTML = "";
			}
		};
	};
})();
