/*
 * Stores a reservation period as a start and end date-time with a status code; each insert takes
 * its id from REZERVAC_PERIOD_SEQ.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * A period of repeating reservations; REZERVAC_PERIOD_DETAIL links the reservations made for it.
 */
@Entity
@Table(name = "REZERVAC_PERIOD")
public class RezervacPeriod implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ID = "id";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String STATUS = "status";

	/**
	 * Status holds the codes for the STATUS column. The column is a plain String, so the enum
	 * itself is never persisted and a status must be written as its getCode() value, for example
	 * STORNO as S.
	 */
	public enum Status {
		ACTIVE("A"),
		STORNO("S");

		private final String code;

		private Status(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	private Long id;
	private LocalDateTime dateFrom;
	private LocalDateTime dateTo;
	/**
	 * Any string is accepted here; nothing in this class checks that it is one of the Status
	 * codes.
	 */
	private String status;

	public RezervacPeriod() {
	}

	@Id
	@SequenceGenerator(name = "REZERVAC_PERIOD_ID_GENERATOR", sequenceName = "REZERVAC_PERIOD_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "REZERVAC_PERIOD_ID_GENERATOR")
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Both ends are LocalDateTime, so the period carries a time of day as well as a date.
	 */
	@Column(name = "DATE_FROM")
	public LocalDateTime getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDateTime dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name = "DATE_TO")
	public LocalDateTime getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDateTime dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name = "STATUS")
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
