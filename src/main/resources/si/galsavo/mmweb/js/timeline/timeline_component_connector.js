/*
 * Client side of TimelineComponentJS: shows the scheduler (dhtmlxScheduler) in the component with
 * the settings, rows and events of the state, and reports the user's actions to the server through
 * the functions that TimelineComponentJS registers (onEventClicked, onEventAdded, ...).
 */
window.si_galsavo_mmweb_js_timeline_TimelineComponentJS = function() {
	var connector = this;
	var element = connector.getElement();
	var lib = window.mmTimelineLibrary;
	var initialized = false;

	/*
	 * The component has no size of its own: the scheduler fills the place of the layout that holds
	 * the component, or, where that place has no height, the rest of the browser window.
	 */
	function fitContainer(container) {
		var place = element.parentNode;
		container.style.width = (place && place.clientWidth > 0 ? place.clientWidth + "px" : "100%");
		var height = place ? place.clientHeight : 0;
		if (height < 100) {
			height = Math.max(300, window.innerHeight - element.getBoundingClientRect().top);
		}
		container.style.height = height + "px";
	}

	function createMarkup() {
		element.innerHTML = "";
		var container = document.createElement("div");
		container.className = "dhx_cal_container";
		fitContainer(container);
		container.innerHTML = '<div class="dhx_cal_navline">'
				+ '<div class="dhx_cal_prev_button">&nbsp;</div><div class="dhx_cal_next_button">&nbsp;</div>'
				+ '<div class="dhx_cal_today_button"></div><div class="dhx_cal_date"></div>'
				+ '<div class="dhx_cal_tab" name="day_tab" style="right:204px;"></div>'
				+ '<div class="dhx_cal_tab" name="week_tab" style="right:140px;"></div>'
				+ '<div class="dhx_cal_tab" name="month_tab" style="right:76px;"></div></div>'
				+ '<div class="dhx_cal_header"></div><div class="dhx_cal_data"></div>';
		element.appendChild(container);
		return container;
	}

	function applyConfig(state) {
		var sc = state.schedulerConfig || {};
		scheduler.config.xml_date = lib.DATE_FORMAT;
		lib.setConfig("dblclick_create", sc.doubleClickCreate);
		lib.setConfig("drag_create", sc.dragCreate);
		lib.setConfig("drag_move", sc.dragMove);
		lib.setConfig("drag_resize", sc.dragResize);
		lib.setConfig("mark_now", sc.markNow);
		lib.setConfig("display_marked_timespans", sc.displayMarkedTimespans);
		lib.setConfig("touch", sc.touchSupportEnabled);
		lib.setConfig("touch_tip", sc.touchTipsEnabled);
		lib.setConfig("touch_swipe_dates", sc.touchSwipeEnabled);
		lib.setConfig("select", sc.select);
		lib.setConfig("time_step", sc.timeStep);
		lib.setConfig("first_hour", sc.firstHour);
		lib.setConfig("last_hour", sc.lastHour);
		lib.setConfig("hour_date", sc.timeFormat);
		lib.setConfig("default_date", sc.defaultDate);
		if (state.schedulerXy) {
			scheduler.xy.nav_height = state.schedulerXy.navHeight;
			element.querySelector(".dhx_cal_navline").style.display = state.schedulerXy.navHeight > 0 ? "" : "none";
		}
		if (sc.locale) {
			scheduler.locale.date.month_full = sc.locale.monthFull;
			scheduler.locale.date.month_short = sc.locale.monthShort;
			scheduler.locale.date.day_full = sc.locale.dayFull;
			scheduler.locale.date.day_short = sc.locale.dayShort;
		}
		var tc = state.timelineConfig;
		if (tc) {
			var units = (state.yAxisValueJSONList || []).map(function(y) {
				return { key: y.key, label: y.label, color: y.backgroundColor };
			});
			if (units.length === 0 && tc.units) {
				units = tc.units;
			}
			scheduler.createTimelineView({
				name: tc.name || "timeline",
				x_unit: tc.xUnit,
				x_date: tc.xDate,
				x_step: tc.xStep,
				x_start: tc.xStart,
				x_size: tc.xSize,
				x_length: tc.xLength,
				y_unit: units,
				y_property: tc.property || "unit_id",
				dx: tc.dx,
				dy: tc.dy,
				event_min_dy: tc.eventMinDy,
				section_autoheight: tc.sectionAutoheight,
				round_position: tc.roundPosition,
				render: "bar"
			});
		}
		if (sc.unitTabName) {
			scheduler.createUnitsView({ name: sc.unitTabName, property: "unit_id", list: (tc && tc.units) || [] });
		}
	}

	function startDate(state) {
		var tc = state.timelineConfig;
		if (tc && tc.startYear) {
			return new Date(tc.startYear, tc.startMonth || 0, tc.startDay || 1);
		}
		return new Date();
	}

	function currentView(state) {
		var tc = state.timelineConfig;
		return (tc && (tc.currentView || tc.name)) || "week";
	}

	function loadData(state) {
		scheduler.clearAll();
		(state.markedTimespanList || []).forEach(function(m) {
			if (m.startYear && m.endYear && scheduler.addMarkedTimespan) {
				scheduler.addMarkedTimespan({
					start_date: new Date(m.startYear, m.startMonth || 0, m.startDay || 1),
					end_date: new Date(m.endYear, m.endMonth || 0, m.endDay || 1),
					css: m.css
				});
			}
		});
		scheduler.parse((state.eventJSONList || []).map(function(ev) {
			var copy = {};
			for (var key in ev) {
				if (ev.hasOwnProperty(key) && ev[key] !== null) {
					copy[key] = ev[key];
				}
			}
			return copy;
		}), "json");
	}

	/*
	 * The scheduler is one for the page: the listeners of a timeline shown before are removed.
	 */
	function addListeners() {
		(lib.listenerIds || []).forEach(function(id) {
			scheduler.detachEvent(id);
		});
		lib.listenerIds = [];
		function listen(name, handler) {
			lib.listenerIds.push(scheduler.attachEvent(name, handler));
		}
		listen("onClick", function(id) {
			connector.onEventClicked(lib.toEventJSON(scheduler.getEvent(id)));
			return true;
		});
		listen("onContextMenu", function(id) {
			if (id) {
				connector.onEventRightClick(lib.toEventJSON(scheduler.getEvent(id)));
			}
		});
		listen("onEventAdded", function(id, ev) {
			connector.onEventAdded(lib.toEventJSON(ev));
		});
		listen("onEventChanged", function(id, ev) {
			connector.onEventChanged(lib.toEventJSON(ev));
		});
		listen("onBeforeDrag", function(id) {
			var ev = id ? scheduler.getEvent(id) : null;
			return !ev || ev.draggable !== false;
		});
		listen("onEmptyClick", function(date, e) {
			if (e && e.detail === 2) {
				connector.onEmptyDblClick(lib.dateToString(date));
			}
		});
		listen("onCellClick", function(x, y, date) {
			connector.onCellClick(String(x), String(y), date.valueOf());
		});
		listen("onCellDblClick", function(x, y, date) {
			connector.onCellDblClick(String(x), String(y), date.valueOf());
		});
		listen("onYScaleClick", function(index) {
			connector.onYScaleClick(String(index));
		});
		listen("onViewChange", function(mode) {
			connector.onViewChange(mode);
		});
		element.addEventListener("click", function(e) {
			var target = e.target;
			if (target.className && target.className.indexOf("dhx_cal_prev_button") >= 0) {
				connector.onButtonBackClick();
			} else if (target.className && target.className.indexOf("dhx_cal_next_button") >= 0) {
				connector.onButtonForwardClick();
			}
		});
	}

	this.initTimeline = function() {
		var state = connector.getState();
		var container = createMarkup();
		applyConfig(state);
		if (state.initListeners && !initialized) {
			addListeners();
		}
		scheduler.init(container, startDate(state), currentView(state));
		loadData(state);
		initialized = true;
	};

	this.updateTimeline = function() {
		if (!initialized) {
			connector.initTimeline();
			return;
		}
		var state = connector.getState();
		fitContainer(element.firstChild);
		applyConfig(state);
		scheduler.setCurrentView(startDate(state), currentView(state));
		loadData(state);
	};

	this.deleteEvent = function(id) {
		if (scheduler.getEvent(id)) {
			scheduler.deleteEvent(id);
		}
	};

	this.setEventColor = function(id, eventColor, textColor) {
		var ev = scheduler.getEvent(id);
		if (ev) {
			ev.color = eventColor;
			ev.textColor = textColor;
			scheduler.updateEvent(id);
		}
	};

	this.setDragCreate = function(value) {
		scheduler.config.drag_create = value;
	};

	this.setTimeStep = function(timeStep) {
		scheduler.config.time_step = timeStep;
	};

	this.setStartHour = function(startHour) {
		scheduler.config.first_hour = startHour;
		if (initialized) {
			scheduler.setCurrentView();
		}
	};

	this.exportToPDF = function(config) {
		scheduler.exportToPDF(config ? JSON.parse(config) : {});
	};
};
