/*
 * Maps one row of the NNPRIVEZ_HISTORY table through JPA property access, because the @Id sits on
 * a getter, so every getter/setter pair is a persistent property and those without @Column take
 * their default column names. Rows are looked up with the single named query, which matches date,
 * kategorija and objekt exactly.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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
 * The persistent class for the NNPRIVEZ_HISTORY database table.
 * 
 */
@Entity
@Table(name="NNPRIVEZ_HISTORY")
@NamedQueries(
			@NamedQuery(name=NnprivezHistory.QUERY_NAME_GET_BY_DATE_KATEGORIJA_AND_OBJEKT, 
				query="SELECT n FROM NnprivezHistory n WHERE n.dateCreate = :date AND n.kategorija = :kategorija  AND n.objekt = :objekt")
)
public class NnprivezHistory implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Name under which the JPQL lookup is registered; pass it to createNamedQuery with the
	 * parameters date, kategorija and objekt. All three are compared with '=', so a null parameter
	 * matches no row. The date is a LocalDate, so no time of day takes part in the match.
	 */
	public static final String QUERY_NAME_GET_BY_DATE_KATEGORIJA_AND_OBJEKT = "NnprivezHistory.getByDateKategorijaAndObjekt";
	
	private Long idNnprivezHistory;
	private BigDecimal calculatedSurface;
	private LocalDate dateCreate;
	private String kategorija;
	private BigDecimal length;
	private BigDecimal numberOfBerths;
	private String objekt;
	private BigDecimal surface;	
		
	public NnprivezHistory() {
	}
	
	/**
	 * allocationSize=1 makes the provider take one value from NNPRIVEZ_HISTORY_SEQ per insert
	 * instead of reserving a block, so ids follow the sequence step by step; the id stays null
	 * until the entity is persisted.
	 */
	@Id
	@SequenceGenerator(name="NNPRIVEZ_HISTORY_IDNNPRIVEZHISTORY_GENERATOR", sequenceName="NNPRIVEZ_HISTORY_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NNPRIVEZ_HISTORY_IDNNPRIVEZHISTORY_GENERATOR")
	@Column(name="ID_NNPRIVEZ_HISTORY")
	public Long getIdNnprivezHistory() {
		return this.idNnprivezHistory;
	}
	
	public void setIdNnprivezHistory(Long idNnprivezHistory) {
		this.idNnprivezHistory = idNnprivezHistory;
	}

	@Column(name="CALCULATED_SURFACE")
	public BigDecimal getCalculatedSurface() {
		return this.calculatedSurface;
	}
	
	public void setCalculatedSurface(BigDecimal calculatedSurface) {
		this.calculatedSurface = calculatedSurface;
	}

	@Column(name="DATE_CREATE")
	public LocalDate getDateCreate() {
		return dateCreate;
	}
	
	public void setDateCreate(LocalDate dateCreate) {
		this.dateCreate = dateCreate;
	}

	public String getKategorija() {
		return this.kategorija;
	}
	
	public void setKategorija(String kategorija) {
		this.kategorija = kategorija;
	}

	/**
	 * The column name is quoted, so the provider emits it as a delimited identifier rather than
	 * the bare word LENGTH.
	 */
	@Column(name="\"LENGTH\"")
	public BigDecimal getLength() {
		return this.length;
	}
	
	public void setLength(BigDecimal length) {
		this.length = length;
	}

	@Column(name="NUMBER_OF_BERTHS")
	public BigDecimal getNumberOfBerths() {
		return this.numberOfBerths;
	}
	
	public void setNumberOfBerths(BigDecimal numberOfBerths) {
		this.numberOfBerths = numberOfBerths;
	}

	public String getObjekt() {
		return this.objekt;
	}
	
	public void setObjekt(String objekt) {
		this.objekt = objekt;
	}

	public BigDecimal getSurface() {
		return this.surface;
	}
	
	public void setSurface(BigDecimal surface) {
		this.surface = surface;
	}	
}
