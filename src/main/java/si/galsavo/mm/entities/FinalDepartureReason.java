/*
 * Maps the FINAL_DEPARTURE_REASON table, where each row pairs one idDepartureReason value with one
 * idFinalDeparture value. Both are stored as plain Long columns, not JPA associations, so nothing
 * here loads or checks the rows they refer to.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "FINAL_DEPARTURE_REASON")
public class FinalDepartureReason implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * These strings equal the property names, for use instead of string literals.
	 */
	public static final String ID = "id";
	public static final String ID_DEPARTURE_REASON = "idDepartureReason";
	public static final String ID_FINAL_DEPARTURE = "idFinalDeparture";
	
	
	private Long id;
	private Long idDepartureReason;
	private Long idFinalDeparture;

	/**
	 * Ids come one at a time from FINAL_DEPARTURE_REASON_SEQ, with allocationSize 1, and are null
	 * before persist.
	 */
	@Id
	@SequenceGenerator(name = "FINAL_DEPARTURE_REASON_ID_GENERATOR", sequenceName = "FINAL_DEPARTURE_REASON_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "FINAL_DEPARTURE_REASON_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_DEPARTURE_REASON")
	public Long getIdDepartureReason() {
		return idDepartureReason;
	}

	public void setIdDepartureReason(Long idDepartureReason) {
		this.idDepartureReason = idDepartureReason;
	}

	/**
	 * Holds only the number, with no mapped relationship. Removing or changing the referenced row
	 * is not reflected here by the mapping.
	 */
	@Column(name = "ID_FINAL_DEPARTURE")
	public Long getIdFinalDeparture() {
		return idFinalDeparture;
	}

	public void setIdFinalDeparture(Long idFinalDeparture) {
		this.idFinalDeparture = idFinalDeparture;
	}
	
	
}
