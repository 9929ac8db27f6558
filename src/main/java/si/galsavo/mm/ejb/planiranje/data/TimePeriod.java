/*
 * Mutable holder with no logic: the constructor and setters keep the Date objects they are given,
 * and the getters return those same objects, so a caller changing a returned Date also changes
 * this period.
 */
package si.galsavo.mm.ejb.planiranje.data;

import java.util.Date;

/**
 * One period of a resource (id) on a day (datum), from casOd to casDo.
 */
public class TimePeriod {

	private Long id;
	private Date datum;
	private Date casOd;
	private Date casDo;

	/**
	 * No checks run here, so null values are accepted, and so is an end time before the start
	 * time.
	 */
	public TimePeriod(Long id, Date datum, Date casOd, Date casDo) {
		this.id = id;
		this.datum = datum;
		this.casOd = casOd;
		this.casDo = casDo;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getDatum() {
		return datum;
	}

	public void setDatum(Date datum) {
		this.datum = datum;
	}

	public Date getCasOd() {
		return casOd;
	}

	public void setCasOd(Date casOd) {
		this.casOd = casOd;
	}

	public Date getCasDo() {
		return casDo;
	}

	public void setCasDo(Date casDo) {
		this.casDo = casDo;
	}
}
