package si.galsavo.mmweb.js.timeline;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * An empty place was double-clicked: the time there, sent by the script in the pattern of
 * EventJSON. An empty time gives null.
 */
public class TimelineEmptyDoubleClickEvent {

	private String dateTime;

	public TimelineEmptyDoubleClickEvent(String dateTime) {
		this.dateTime = dateTime;
	}

	public LocalDateTime getDateTime() {
		if (dateTime == null || dateTime.trim().isEmpty()) {
			return null;
		}
		return LocalDateTime.parse(dateTime.trim(), DateTimeFormatter.ofPattern(EventJSON.DATE_PATTERN));
	}
}
