/*
 * Setters fill the seven flags, and getTimeConstantListFromCurrentState turns them into java.time
 * DayOfWeek values. Each flag is a Boolean, so it can be true, false or unset.
 */
package si.galsavo.common.data;

import java.io.Serializable;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.List;

/**
 * A choice of week days, one flag a day.
 */
public class DaysInWeekBooleanData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed so that a day can be left unset; when the list is built, null counts the same as
	 * false.
	 */
	private Boolean monday;
	private Boolean tuesday;
	private Boolean wednesday;
	private Boolean thursday;
	private Boolean friday;
	private Boolean saturday;
	private Boolean sunday;

	public Boolean getMonday() {
		return monday;
	}

	public void setMonday(Boolean monday) {
		this.monday = monday;
	}

	public Boolean getTuesday() {
		return tuesday;
	}

	public void setTuesday(Boolean tuesday) {
		this.tuesday = tuesday;
	}

	public Boolean getWednesday() {
		return wednesday;
	}

	public void setWednesday(Boolean wednesday) {
		this.wednesday = wednesday;
	}

	public Boolean getThursday() {
		return thursday;
	}

	public void setThursday(Boolean thursday) {
		this.thursday = thursday;
	}

	public Boolean getFriday() {
		return friday;
	}

	public void setFriday(Boolean friday) {
		this.friday = friday;
	}

	public Boolean getSaturday() {
		return saturday;
	}

	public void setSaturday(Boolean saturday) {
		this.saturday = saturday;
	}

	public Boolean getSunday() {
		return sunday;
	}

	public void setSunday(Boolean sunday) {
		this.sunday = sunday;
	}

	/**
	 * The chosen days, Monday first; a day whose flag is null counts as not chosen.
	 */
	public List<DayOfWeek> getTimeConstantListFromCurrentState() {
		// A new list on each call, so callers can change it without touching the flags. With no
		// day chosen it is empty, not null.
		List<DayOfWeek> days = new ArrayList<>();
		// The calls run Monday to Sunday, which fixes the list's order: friday and monday set to
		// true give [MONDAY, FRIDAY].
		addIfChosen(days, monday, DayOfWeek.MONDAY);
		addIfChosen(days, tuesday, DayOfWeek.TUESDAY);
		addIfChosen(days, wednesday, DayOfWeek.WEDNESDAY);
		addIfChosen(days, thursday, DayOfWeek.THURSDAY);
		addIfChosen(days, friday, DayOfWeek.FRIDAY);
		addIfChosen(days, saturday, DayOfWeek.SATURDAY);
		addIfChosen(days, sunday, DayOfWeek.SUNDAY);
		return days;
	}

	private void addIfChosen(List<DayOfWeek> days, Boolean chosen, DayOfWeek day) {
		// Boolean.TRUE.equals avoids unboxing, which would throw a NullPointerException on an
		// unset flag.
		if (Boolean.TRUE.equals(chosen)) {
			days.add(day);
		}
	}
}
