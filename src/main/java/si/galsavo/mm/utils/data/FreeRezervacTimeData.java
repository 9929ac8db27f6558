/*
 * Pairs a berth entity with a from-time, a to-time and an id, all set by the constructor and
 * replaceable through setters. LocalTime has no date, so the slot applies to a day chosen
 * elsewhere. Nothing here checks that timeFrom comes before timeTo.
 */
package si.galsavo.mm.utils.data;

import java.time.LocalTime;

import si.galsavo.mm.entities.Nnprivez;

/**
 * One free time slot on a berth, as offered for a short reservation.
 */
public class FreeRezervacTimeData {

	private Long id;
	private LocalTime timeFrom;
	private LocalTime timeTo;
	private Nnprivez berth;

	public FreeRezervacTimeData(Long id, LocalTime timeFrom, LocalTime timeTo, Nnprivez berth) {
		this.id = id;
		this.timeFrom = timeFrom;
		this.timeTo = timeTo;
		this.berth = berth;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public LocalTime getTimeFrom() {
		return timeFrom;
	}

	public void setTimeFrom(LocalTime timeFrom) {
		this.timeFrom = timeFrom;
	}

	public LocalTime getTimeTo() {
		return timeTo;
	}

	public void setTimeTo(LocalTime timeTo) {
		this.timeTo = timeTo;
	}

	public Nnprivez getBerth() {
		return berth;
	}

	public void setBerth(Nnprivez berth) {
		this.berth = berth;
	}
}
