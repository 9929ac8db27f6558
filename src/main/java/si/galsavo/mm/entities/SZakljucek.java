/*
 * A JPA entity for table S_ZAKLJUCEK, where each row links an idLokacija and a datum with start
 * and end timestamps, a uporabnik and an integer zakljucen flag. The JPA mapping annotations sit
 * on the getters, so the provider reads and writes state through the getters and setters rather
 * than the fields. The named queries find a row by location and date, the latest datum with a
 * given zakljucen value, or date-ordered rows on either side of a date. The string constants hold
 * the query names and property names so callers can refer to them.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "S_ZAKLJUCEK")
@NamedQueries({
	// Callers must bind the named parameters idLokacija, datum and zakljucen. The MAX query yields
	// null when no row matches. Both list queries sort by datum ascending: the third takes rows
	// from the date onward with any zakljucen value, and the fourth takes rows up to the date with
	// zakljucen fixed at 0.
	@NamedQuery(name = SZakljucek.QUERY_NAME_GET_BY_DATUM_AND_ID_LOKACIJA, 
				query = "SELECT S FROM SZakljucek S WHERE S.idLokacija = :idLokacija "
						+ "AND S.datum = :datum"),
	
	@NamedQuery(name = SZakljucek.QUERY_NAME_GET_MAX_DATUM_BY_ID_LOKACIJA_AND_ZAKLJUCEN,
				query = "SELECT MAX(S.datum) FROM SZakljucek S WHERE S.idLokacija = :idLokacija "
						+ "AND S.zakljucen = :zakljucen"),

	@NamedQuery(name = SZakljucek.QUERY_NAME_GET_BY_DATUM_AND_ID_LOKACIJA_AND_ZAKLJUCEN, 
				query = "SELECT S FROM SZakljucek S WHERE S.idLokacija = :idLokacija AND S.zakljucen = :zakljucen "
						+ "AND S.datum >= :datum ORDER BY S.datum"),
	
	@NamedQuery(name = SZakljucek.QUERY_NAME_GET_BY_DATUM_AND_ID_LOKACIJA_FOR_CLOSURE, 
				query = "SELECT S FROM SZakljucek S WHERE S.idLokacija = :idLokacija AND S.zakljucen = 0 "
						+ "AND S.datum <= :datum ORDER BY S.datum")
	})
public class SZakljucek implements Serializable {

	private static final long serialVersionUID = 1L;	
	
	// Each value must match the name attribute it is used for in the annotations above; being
	// compile-time constants lets them appear there.
	public static final String QUERY_NAME_GET_BY_DATUM_AND_ID_LOKACIJA = "SZakljucek.getByDatumAndIdLokacija";
	public static final String QUERY_NAME_GET_MAX_DATUM_BY_ID_LOKACIJA_AND_ZAKLJUCEN = "SZakljucek.getMaxDatumByIdLokacijaAndZakljucen";
	public static final String QUERY_NAME_GET_BY_DATUM_AND_ID_LOKACIJA_AND_ZAKLJUCEN = "SZakljucek.getByDatumAndIdLokacijaAndZakljucen";
	public static final String QUERY_NAME_GET_BY_DATUM_AND_ID_LOKACIJA_FOR_CLOSURE = "SZakljucek.getByDatumAndIdLokacijaForClosure";

	// These are Java property names, taken from the getter names, not column names, so they fit
	// JPQL or criteria paths.
	public static final String ID = "id";
	public static final String ID_LOKACIJA = "idLokacija";
	public static final String DATUM = "datum";
	public static final String KONEC = "konec";
	public static final String STARTAN = "startan";
	public static final String UPORABNIK = "uporabnik";
	public static final String ZAKLJUCEN = "zakljucen";
	
	// Entity fields
	private Long id;
	private String idLokacija;
	private LocalDate datum;
	private LocalDateTime konec;
	private LocalDateTime startan;
	private String uporabnik;
	// Rows where this is null match neither the literal 0 nor any bound zakljucen value.
	private Integer zakljucen;
	
	// With allocationSize 1, each insert draws one value from S_ZAKLJUCEK_SEQ, and id stays null
	// until the entity is persisted.
	@Id
	@SequenceGenerator(name="S_ZAKLJUCEK_ID_GENERATOR", sequenceName = "S_ZAKLJUCEK_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE,generator="S_ZAKLJUCEK_ID_GENERATOR")
	@Column(name = "ID")
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	@Column(name = "ID_LOKACIJA")
	public String getIdLokacija() {
		return idLokacija;
	}
	public void setIdLokacija(String idLokacija) {
		this.idLokacija = idLokacija;
	}
	
	@Column(name = "DATUM")
	public LocalDate getDatum() {
		return datum;
	}
	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}
	
	@Column(name = "KONEC")
	public LocalDateTime getKonec() {
		return konec;
	}
	public void setKonec(LocalDateTime konec) {
		this.konec = konec;
	}
	
	@Column(name = "STARTAN")
	public LocalDateTime getStartan() {
		return startan;
	}
	public void setStartan(LocalDateTime startan) {
		this.startan = startan;
	}
	
	@Column(name = "UPORABNIK")
	public String getUporabnik() {
		return uporabnik;
	}
	public void setUporabnik(String uporabnik) {
		this.uporabnik = uporabnik;
	}
	
	@Column(name = "ZAKLJUCEN")
	public Integer getZakljucen() {
		return zakljucen;
	}
	public void setZakljucen(Integer zakljucen) {
		this.zakljucen = zakljucen;
	}
	
}
