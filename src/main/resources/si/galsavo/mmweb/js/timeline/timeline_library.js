/*
 * Helpers of the timeline connector: the date pattern the server uses for events (MM/dd/yyyy HH:mm,
 * see EventJSON) and the turning of scheduler events into the server's EventJSON.
 */
window.mmTimelineLibrary = {
	DATE_FORMAT: "%m/%d/%Y %H:%i",

	dateToString: function(date) {
		return scheduler.date.date_to_str(this.DATE_FORMAT)(date);
	},

	/*
	 * The fields of EventJSON, with the dates as text.
	 */
	toEventJSON: function(ev) {
		if (!ev) {
			return null;
		}
		return {
			id: typeof ev.id === "number" ? ev.id : (isNaN(parseInt(ev.id, 10)) ? null : parseInt(ev.id, 10)),
			id2: ev.id2 === undefined ? null : ev.id2,
			id3: ev.id3 === undefined ? null : ev.id3,
			id4: ev.id4 === undefined ? null : ev.id4,
			idY: ev.idY === undefined ? null : ev.idY,
			unit_id: ev.unit_id === undefined ? null : ev.unit_id,
			start_date: ev.start_date ? this.dateToString(ev.start_date) : null,
			end_date: ev.end_date ? this.dateToString(ev.end_date) : null,
			text: ev.text === undefined ? null : ev.text,
			color: ev.color === undefined ? null : ev.color,
			textColor: ev.textColor === undefined ? null : ev.textColor,
			draggable: ev.draggable === undefined ? null : ev.draggable
		};
	},

	/*
	 * Applies a flag of the server's settings to the scheduler when the setting is given.
	 */
	setConfig: function(name, value) {
		if (value !== null && value !== undefined) {
			scheduler.config[name] = value;
		}
	}
};
