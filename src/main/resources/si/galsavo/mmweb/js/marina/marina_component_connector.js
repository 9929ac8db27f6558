/*
 * Client side of MarinaComponentJS: draws the marina locations, docks, berths and the vessels on them
 * of the state over
 * the marina map (the SVG picture in, or inside, the element "svgelementid") as rotated rectangles
 * (the berths come as a list, or as NnprivezDrawSvgData holding the list) with their
 * marks, and reports clicks: a clicked object as its JSON (onMarinaLocationSelect, onDockSelect,
 * onBerthSelect), a click beside the objects as a map point (onMapPointSelect), and after panning
 * or zooming the centre and zoom of the map (onMapStateSave). The server may add a point and a line
 * (the two points chosen for new berths, docks or locations), move an object step by step while its
 * position is tuned, and ask for the centre and zoom of the map to be saved.
 */
window.si_galsavo_mmweb_js_marina_MarinaComponentJS = function() {
	var connector = this;
	var SVG_NS = "http://www.w3.org/2000/svg";
	var layer = null;
	var selected = null;
	var drawn = {};
	var saveMapState = null;

	function svgRoot() {
		var embedded = document.getElementById("svgelementid");
		if (embedded && !("contentDocument" in embedded)) {
			embedded = embedded.querySelector("object, embed, iframe");
		}
		if (!embedded) {
			return null;
		}
		var doc = embedded.contentDocument || (embedded.getSVGDocument && embedded.getSVGDocument());
		return doc ? doc.documentElement : null;
	}

	function number(value, fallback) {
		var n = parseFloat(value);
		return isNaN(n) ? fallback : n;
	}

	function parse(json) {
		try {
			return json ? JSON.parse(json) : [];
		} catch (e) {
			return [];
		}
	}

	function ensureLayer(root) {
		if (layer === null || layer.ownerDocument !== root.ownerDocument) {
			layer = root.ownerDocument.createElementNS(SVG_NS, "g");
			layer.setAttribute("id", "marina-component-layer");
			root.appendChild(layer);
			addMapListeners(root);
		}
		return layer;
	}

	function drawObject(group, item, fill, label, markColor, fontFamily, fontSize, selectColor, onSelect, key) {
		var doc = group.ownerDocument;
		var x = number(item.transX, 0), y = number(item.transY, 0);
		var width = number(item.sirina, 1), length = number(item.dolzina, 1);
		var g = doc.createElementNS(SVG_NS, "g");
		var position = { x: x, y: y, rotation: number(item.rotDegrees, 0) };
		g.setAttribute("transform", "translate(" + x + "," + y + ") rotate(" + position.rotation + ")");
		drawn[key] = { element: g, position: position };
		var rect = doc.createElementNS(SVG_NS, "rect");
		rect.setAttribute("width", width);
		rect.setAttribute("height", length);
		rect.setAttribute("fill", fill || "#d0d0d0");
		var common = connector.getState().commonDrawConfig || {};
		rect.setAttribute("stroke", common.lineColor || "#000000");
		rect.setAttribute("stroke-width", number(common.lineWidth, 0.1));
		g.appendChild(rect);
		if (label) {
			var text = doc.createElementNS(SVG_NS, "text");
			text.setAttribute("x", width / 2);
			text.setAttribute("y", length / 2);
			text.setAttribute("text-anchor", "middle");
			text.setAttribute("fill", markColor || "#000000");
			text.setAttribute("font-family", fontFamily || "Monospace");
			text.setAttribute("font-size", number(fontSize, Math.max(Math.min(width, length) / 2, 0.5)));
			text.textContent = label;
			g.appendChild(text);
		}
		g.addEventListener("click", function(e) {
			e.stopPropagation();
			if (selected) {
				selected.rect.setAttribute("fill", selected.fill);
			}
			selected = { rect: rect, fill: fill || "#d0d0d0" };
			rect.setAttribute("fill", selectColor || "#ffffff");
			onSelect(JSON.stringify(item));
		});
		group.appendChild(g);
	}

	function draw() {
		var root = svgRoot();
		if (root === null) {
			return false;
		}
		var group = ensureLayer(root);
		while (group.firstChild) {
			group.removeChild(group.firstChild);
		}
		drawn = {};
		var state = connector.getState();
		var loc = state.marinaLocationDrawConfig || {};
		parse(state.marinaLocationsDataJson).forEach(function(item) {
			drawObject(group, item, item.barvaLokacije || item.barva, item.opis, loc.locationMarkColor, loc.locationMarkFontFamily,
					loc.locationMarkFontSize, loc.locationSelectColor, connector.onMarinaLocationSelect, "MARINA_LOCATION" + item.id);
		});
		var dock = state.dockDrawConfig || {};
		parse(state.dockDataJson).forEach(function(item) {
			drawObject(group, item, item.barvaPomola || item.barva, item.naziv || item.sifra, dock.dockMarkColor, dock.dockMarkFontFamily,
					dock.dockMarkFontSize, dock.dockSelectColor, connector.onDockSelect, "DOCK" + item.sifra);
		});
		var berth = state.berthDrawConfig || {};
		var berths = parse(state.berthsDataJson);
		(Array.isArray(berths) ? berths : berths.nnprivezSvgData || []).forEach(function(item) {
			drawObject(group, item, item.barvaPriveza || item.barva, item.nPriveza, berth.berthMarkColor, berth.berthMarkFontFamily,
					item.labelFontSize, berth.berthSelectColor, connector.onBerthSelect, "BERTH" + item.idPrivez);
		});
		var vessel = state.vesselDrawConfig || {};
		parse(state.vesselsDataJson).forEach(function(item) {
			var color = /^\d+,\d+,\d+$/.test(item.color || "") ? "rgb(" + item.color + ")" : item.color;
			drawObject(group, { transX: item.transX, transY: item.transY, rotDegrees: item.rotDegrees, sirina: item.width, dolzina: item.length },
					color || "#ffffff", item.name, vessel.vesselMarkColor, berth.berthMarkFontFamily, item.labelFontSize,
					vessel.vesselSelectColor, function() {}, "VESSEL" + item.primaryId);
		});
		return true;
	}

	/*
	 * Panning and zooming change the viewBox of the map; a click beside the objects is a map point.
	 */
	function addMapListeners(root) {
		var svgConfig = connector.getState().svgConfig || {};
		var dragStart = null;
		var moved = false;
		function viewBox() {
			var vb = root.viewBox && root.viewBox.baseVal;
			if (vb && vb.width > 0) {
				return { x: vb.x, y: vb.y, width: vb.width, height: vb.height };
			}
			var box = root.getBBox();
			return { x: box.x, y: box.y, width: box.width || 1000, height: box.height || 1000 };
		}
		function setViewBox(vb) {
			root.setAttribute("viewBox", vb.x + " " + vb.y + " " + vb.width + " " + vb.height);
		}
		function toMap(e) {
			var vb = viewBox();
			var rect = root.getBoundingClientRect();
			return { x: vb.x + (e.clientX - rect.left) / rect.width * vb.width, y: vb.y + (e.clientY - rect.top) / rect.height * vb.height };
		}
		function saveState() {
			var vb = viewBox();
			var rect = root.getBoundingClientRect();
			connector.onMapStateSave(vb.x + vb.width / 2, vb.y + vb.height / 2, rect.width > 0 ? rect.width / vb.width : 1);
		}
		saveMapState = saveState;
		root.addEventListener("mousedown", function(e) {
			dragStart = { clientX: e.clientX, clientY: e.clientY, vb: viewBox() };
			moved = false;
		});
		root.addEventListener("mousemove", function(e) {
			if (!dragStart || svgConfig.panEnabled === false) {
				return;
			}
			var rect = root.getBoundingClientRect();
			var dx = (e.clientX - dragStart.clientX) / rect.width * dragStart.vb.width;
			var dy = (e.clientY - dragStart.clientY) / rect.height * dragStart.vb.height;
			if (Math.abs(dx) + Math.abs(dy) > 0) {
				moved = true;
				setViewBox({ x: dragStart.vb.x - dx, y: dragStart.vb.y - dy, width: dragStart.vb.width, height: dragStart.vb.height });
			}
		});
		root.addEventListener("mouseup", function() {
			if (dragStart && moved) {
				saveState();
			}
			dragStart = null;
		});
		root.addEventListener("click", function(e) {
			if (!moved) {
				var p = toMap(e);
				connector.onMapPointSelect(p.x, p.y);
			}
		});
		root.addEventListener("wheel", function(e) {
			if (svgConfig.zoomEnabled === false) {
				return;
			}
			e.preventDefault();
			var sensitivity = number(svgConfig.zoomSensitivity, 0.1);
			var factor = e.deltaY > 0 ? 1 + sensitivity : 1 / (1 + sensitivity);
			var vb = viewBox();
			var p = toMap(e);
			setViewBox({ x: p.x - (p.x - vb.x) * factor, y: p.y - (p.y - vb.y) * factor, width: vb.width * factor, height: vb.height * factor });
			saveState();
		});
	}

	/*
	 * The map picture may still be loading; drawing waits for it.
	 */
	function drawWhenReady(attempts) {
		if (!draw() && attempts > 0) {
			setTimeout(function() {
				drawWhenReady(attempts - 1);
			}, 200);
		}
	}

	function addShape(name, attributes) {
		var root = svgRoot();
		if (root === null) {
			return;
		}
		var shape = root.ownerDocument.createElementNS(SVG_NS, name);
		for (var attribute in attributes) {
			shape.setAttribute(attribute, attributes[attribute]);
		}
		ensureLayer(root).appendChild(shape);
	}

	this.drawPoint = function(json) {
		var point = JSON.parse(json);
		var common = connector.getState().commonDrawConfig || {};
		addShape("circle", { cx: number(point.x, 0), cy: number(point.y, 0), r: number(common.pointRadius, 1), fill: common.pointColor || "#000000" });
	};

	this.drawLine = function(json) {
		var common = connector.getState().commonDrawConfig || {};
		addShape("polyline", { points: parse(json).map(function(p) { return number(p.x, 0) + "," + number(p.y, 0); }).join(" "),
				fill: "none", stroke: common.lineColor || "#FF0000", "stroke-width": number(common.lineWidth, 1) });
	};

	/*
	 * Moves or turns the tuned object by the step of each movement; the server saves the sum.
	 */
	this.setPositionTuneState = function(json) {
		parse(json).forEach(function(tune) {
			var object = drawn[tune.type + tune.id];
			if (!object) {
				return;
			}
			var step = number(tune.step, 1), p = object.position;
			if (tune.movement === "MOVE_LEFT") { p.x -= step; }
			if (tune.movement === "MOVE_RIGHT") { p.x += step; }
			if (tune.movement === "MOVE_UP") { p.y -= step; }
			if (tune.movement === "MOVE_DOWN") { p.y += step; }
			if (tune.movement === "ROTATE_LEFT") { p.rotation -= step; }
			if (tune.movement === "ROTATE_RIGHT") { p.rotation += step; }
			object.element.setAttribute("transform", "translate(" + p.x + "," + p.y + ") rotate(" + p.rotation + ")");
		});
	};

	this.saveCurrentMapState = function() {
		if (saveMapState) {
			saveMapState();
		}
	};

	this.drawAllMarinaLocations = function() {
		drawWhenReady(50);
	};

	this.onStateChange = function() {
		drawWhenReady(50);
	};
};
