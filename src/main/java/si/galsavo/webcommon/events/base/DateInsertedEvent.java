package si.galsavo.webcommon.events.base;

import java.time.LocalDate;

/**
 * A date entered in a date dialog. The id is the one the dialog was opened with, so the presenter
 * that opened it can recognise its answer.
 */
public class DateInsertedEvent {
	
	private String id;
	private LocalDate date;
	
	public DateInsertedEvent(String id, LocalDate date) {
		this.id = id;
		this.date = date;
	}
	
	public String getId() {
		return id;
	}
	
	public LocalDate getDate() {
		return date;
	}
}
