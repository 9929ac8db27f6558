/*
 * STAND-IN for the export extension of dhtmlxScheduler, which sends the scheduler to the maker's
 * export service; neither the extension nor the service is served by npm. exportToPDF does not
 * export: it tells the user that the PDF export is not available.
 */
(function() {
	if (typeof scheduler === "undefined") {
		return;
	}
	scheduler.exportToPDF = function() {
		window.alert("The PDF export of the timeline is not available.");
	};
})();
