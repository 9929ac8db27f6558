package si.galsavo.mmweb.js.timeline;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * One event on the timeline, as the scheduler reads and returns it. The start and end dates travel
 * as text in the pattern DATE_PATTERN; id2 to id4 carry the ids of the records the event stands for,
 * idY and unit_id the row it lies on.
 */
public class EventJSON implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String DATE_PATTERN = "MM/dd/yyyy HH:mm";

	private Long id;
	private Long id2;
	private Long id3;
	private Long id4;
	private Long idY;
	private String unit_id;
	private String start_date;
	private String end_date;
	private String text;
	private String color;
	private String textColor;
	private Boolean draggable;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getId2() {
		return id2;
	}

	public void setId2(Long id2) {
		this.id2 = id2;
	}

	public Long getId3() {
		return id3;
	}

	public void setId3(Long id3) {
		this.id3 = id3;
	}

	public Long getId4() {
		return id4;
	}

	public void setId4(Long id4) {
		this.id4 = id4;
	}

	public Long getIdY() {
		return idY;
	}

	public void setIdY(Long idY) {
		this.idY = idY;
	}

	public String getUnit_id() {
		return unit_id;
	}

	public void setUnit_id(String unit_id) {
		this.unit_id = unit_id;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public Boolean getDraggable() {
		return draggable;
	}

	public void setDraggable(Boolean draggable) {
		this.draggable = draggable;
	}

	/**
	 * Null when the date is missing.
	 */
	public LocalDateTime getStartLocalDateTime() {
		return parse(start_date);
	}

	public LocalDate getStartLocalDate() {
		LocalDateTime start = getStartLocalDateTime();
		return start == null ? null : start.toLocalDate();
	}

	public LocalDateTime getEndLocalDateTime() {
		return parse(end_date);
	}

	private static LocalDateTime parse(String date) {
		if (date == null || date.trim().isEmpty()) {
			return null;
		}
		return LocalDateTime.parse(date.trim(), DateTimeFormatter.ofPattern(DATE_PATTERN));
	}
}
