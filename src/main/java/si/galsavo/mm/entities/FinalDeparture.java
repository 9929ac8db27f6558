/*
 * Maps one row of the FINAL_DEPARTURE table to a JPA entity and defines the named queries that
 * read it back. The mapping annotations sit on the getters, so the provider reads and writes state
 * through the getter and setter pairs rather than the fields. Three queries return rows with
 * status 0 for a departure date, an idPlovila value, or both, newest first. A fourth query counts
 * rows for an idPlovila and date whatever their status.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The date-based queries compare TRUNC(F.departureDate) with the :departureDate parameter, not the
 * raw column. Only the count query omits the status = 0 filter, so it also counts rows with any
 * other status.
 */
@Entity
@Table(name = "FINAL_DEPARTURE")
@NamedQueries({
	//koncni odhodi po odhodu
	@NamedQuery(name = "FinalDeparture.getAllUncompletedByDepartureDate", 
				query = "SELECT F FROM FinalDeparture F " +
						"WHERE TRUNC(F.departureDate) = :departureDate " +
						"AND F.status = 0 " +
						"ORDER BY F.departureDate DESC"),
	//koncni odhodi po plovilu
	@NamedQuery(name = "FinalDeparture.getAllUncompletedByIdPlovila", 
				query = "SELECT F FROM FinalDeparture F " +
						"WHERE F.idPlovila = :idPlovila " +
						"AND F.status = 0 " +
						"ORDER BY F.departureDate DESC"),
	@NamedQuery(name = "FinalDeparture.getAllUncompletedByIdPlovilaAndDepartureDate", 
				query = "SELECT F FROM FinalDeparture F " +
						"WHERE F.idPlovila = :idPlovila " +
						"AND TRUNC(F.departureDate) = :departureDate " +
						"AND F.status = 0 " +
						"ORDER BY F.departureDate DESC"),
	@NamedQuery(name = "FinalDeparture.countByIdPlovilaAndDepartureDate", 
				query = "SELECT COUNT(F) FROM FinalDeparture F " +
						"WHERE F.idPlovila = :idPlovila " +
						"AND TRUNC(F.departureDate) = :departureDate")
})
public class FinalDeparture implements Serializable {

	// Fixed so the serialized form of Serializable instances stays stable across rebuilds.
	private static final long serialVersionUID = 1L;
	
	// Each constant must equal the name string of its @NamedQuery above. Renaming one side only
	// makes lookup by that name fail at run time.
	public static final String QUERY_NAME_GET_ALL_UNCOMPLETED_BY_DEPARTURE_DATE = "FinalDeparture.getAllUncompletedByDepartureDate";
	public static final String QUERY_NAME_GET_ALL_UNCOMPLETED_BY_ID_PLOVILA = "FinalDeparture.getAllUncompletedByIdPlovila";
	public static final String QUERY_NAME_GET_ALL_UNCOMPLETED_BY_ID_PLOVILA_AND_DEPARTURE_DATE = "FinalDeparture.getAllUncompletedByIdPlovilaAndDepartureDate";
	public static final String QUERY_NAME_COUNT_BY_ID_PLOVILA_AND_DEPARTURE_DATE = "FinalDeparture.countByIdPlovilaAndDepartureDate";
	
	// These strings equal the entity's property names, so they can be used wherever a property
	// name is expected instead of a literal.
	public static final String ID = "id";
	public static final String DEPARTURE_DATE = "departureDate";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_DOGODKA = "idDogodka";
	public static final String COMLETED = "completed";
	public static final String REASON = "reason";
	public static final String MESSAGE = "message";
	public static final String STATUS = "status";
	
	// The fields start as null, and status and the ids are boxed Long values, so an unset column
	// stays null rather than becoming 0.
	private Long id;
	private LocalDate departureDate;
	private Long idLastnika;
	private Long idPlovila;
	private Long idDogodka;
	private String completed;
	private String reason;
	private String message;
	private Long status;

	
	// With allocationSize 1, each insert draws one value from FINAL_DEPARTURE_SEQ. Until the
	// entity is persisted, id stays null unless set by hand.
	@Id
	@SequenceGenerator(name = "FINAL_DEPARTURE_ID_GENERATOR", sequenceName = "FINAL_DEPARTURE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "FINAL_DEPARTURE_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "DEPARTURE_DATE")
	public LocalDate getDepartureDate() {
		return departureDate;
	}

	public void setDepartureDate(LocalDate departureDate) {
		this.departureDate = departureDate;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "ID_DOGODKA")
	public Long getIdDogodka() {
		return idDogodka;
	}

	public void setIdDogodka(Long idDogodka) {
		this.idDogodka = idDogodka;
	}

	// The uncompleted queries filter on status, not on this column, so setting completed alone
	// does not remove a row from their results.
	@Column(name = "COMPLETED")
	public String getCompleted() {
		return completed;
	}

	public void setCompleted(String completed) {
		this.completed = completed;
	}

	@Column(name = "REASON")
	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	@Column(name = "MESSAGE")
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	// A status of 0 is what the three uncompleted queries select. Any other value keeps the row
	// out of them but not out of the count query.
	@Column(name = "STATUS")
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}
	
	
}
