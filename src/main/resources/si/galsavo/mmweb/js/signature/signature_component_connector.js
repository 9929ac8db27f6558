/*
 * Client side of SignatureComponentJS: a canvas that fills the component, drawn on with the mouse,
 * a pen or a finger. checkSignature answers through onSignatureChecked(drawn), requestSaveToBase64
 * through onSignatureAsBase64(data URL of a PNG).
 */
window.si_galsavo_mmweb_js_signature_SignatureComponentJS = function() {
	var connector = this;
	var element = connector.getElement();
	var canvas = null;
	var context = null;
	var drawing = false;
	var drawn = false;

	function point(e) {
		var rect = canvas.getBoundingClientRect();
		var source = e.touches && e.touches.length > 0 ? e.touches[0] : e;
		return { x: source.clientX - rect.left, y: source.clientY - rect.top };
	}

	function start(e) {
		e.preventDefault();
		drawing = true;
		var p = point(e);
		context.beginPath();
		context.moveTo(p.x, p.y);
	}

	function move(e) {
		if (!drawing) {
			return;
		}
		e.preventDefault();
		var p = point(e);
		context.lineTo(p.x, p.y);
		context.stroke();
		drawn = true;
	}

	function end() {
		drawing = false;
	}

	this.initSignature = function() {
		if (canvas === null) {
			canvas = document.createElement("canvas");
			canvas.style.touchAction = "none";
			canvas.style.border = "1px solid #c0c0c0";
			element.appendChild(canvas);
			canvas.addEventListener("mousedown", start);
			canvas.addEventListener("mousemove", move);
			window.addEventListener("mouseup", end);
			canvas.addEventListener("touchstart", start);
			canvas.addEventListener("touchmove", move);
			canvas.addEventListener("touchend", end);
		}
		connector.resizeCanvas();
	};

	/*
	 * A new size clears the canvas, so the drawing starts again.
	 */
	this.resizeCanvas = function() {
		if (canvas === null) {
			return;
		}
		canvas.width = Math.max(element.clientWidth - 2, 100);
		canvas.height = Math.max(element.clientHeight - 2, 100);
		context = canvas.getContext("2d");
		context.lineWidth = 2;
		context.lineCap = "round";
		context.strokeStyle = "#000000";
		drawn = false;
	};

	this.clearSignature = function() {
		if (context !== null) {
			context.clearRect(0, 0, canvas.width, canvas.height);
		}
		drawn = false;
	};

	this.checkSignature = function() {
		connector.onSignatureChecked(drawn);
	};

	this.requestSaveToBase64 = function() {
		connector.onSignatureAsBase64(canvas === null ? "" : canvas.toDataURL("image/png"));
	};
};
