/*
 * Holds the inputs for a search for free crane time: the vrstaNajave, sifraStoritve and
 * sifraDvigala codes, a date, a duration, a vessel weight, an optional start time, a Najave not
 * yet saved, and a flag for past results. It has no logic of its own and only keeps what the
 * caller sets.
 */
package si.galsavo.mm.utils.data;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;

import si.galsavo.mm.entities.Najave;

public class FreeCraneTimeFilterData {

	private String vrstaNajave;
	private String sifraStoritve;
	private String sifraDvigala;
	private LocalDate date;
	/**
	 * This is an Integer, so it can be null when the caller passes none; the class assigns no unit
	 * and no default.
	 */
	private Integer duration;
	private BigDecimal vesselWeight;
	private LocalTime timeFrom;
	/**
	 * A Najave that a caller can hand over before it is saved; the class only stores the
	 * reference.
	 */
	private Najave najaveNotYetPersisted;
	private boolean returnPastAlso;

	/**
	 * Sets the five given values. sifraDvigala, timeFrom and najaveNotYetPersisted stay null, and
	 * returnPastAlso is set to false, so it stays off unless setReturnPastAlso(true) is called.
	 */
	public FreeCraneTimeFilterData(String vrstaNajave, String sifraStoritve, LocalDate date, Integer duration,
			BigDecimal vesselWeight) {
		this.vrstaNajave = vrstaNajave;
		this.sifraStoritve = sifraStoritve;
		this.date = date;
		this.duration = duration;
		this.vesselWeight = vesselWeight;
		this.returnPastAlso = false;
	}

	public String getVrstaNajave() {
		return vrstaNajave;
	}

	public void setVrstaNajave(String vrstaNajave) {
		this.vrstaNajave = vrstaNajave;
	}

	public String getSifraStoritve() {
		return sifraStoritve;
	}

	public void setSifraStoritve(String sifraStoritve) {
		this.sifraStoritve = sifraStoritve;
	}

	public String getSifraDvigala() {
		return sifraDvigala;
	}

	public void setSifraDvigala(String sifraDvigala) {
		this.sifraDvigala = sifraDvigala;
	}

	public LocalDate getDate() {
		return date;
	}

	public void setDate(LocalDate date) {
		this.date = date;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public BigDecimal getVesselWeight() {
		return vesselWeight;
	}

	public LocalTime getTimeFrom() {
		return timeFrom;
	}

	public void setTimeFrom(LocalTime timeFrom) {
		this.timeFrom = timeFrom;
	}

	public void setVesselWeight(BigDecimal vesselWeight) {
		this.vesselWeight = vesselWeight;
	}

	public Najave getNajaveNotYetPersisted() {
		return najaveNotYetPersisted;
	}

	public void setNajaveNotYetPersisted(Najave najaveNotYetPersisted) {
		this.najaveNotYetPersisted = najaveNotYetPersisted;
	}

	public boolean isReturnPastAlso() {
		return returnPastAlso;
	}

	public void setReturnPastAlso(boolean returnPastAlso) {
		this.returnPastAlso = returnPastAlso;
	}
}
