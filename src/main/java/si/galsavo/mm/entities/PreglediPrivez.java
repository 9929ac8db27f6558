/*
 * Maps one row of the PREGLEDI_PRIVEZ table to a JPA entity and defines the named queries that
 * load these rows. Mapping annotations sit on the getters, so the persistence provider reads and
 * writes state through the getter and setter pairs rather than the fields. Two of the getters also
 * carry form metadata. Callers use isNewEntry to tell an unsaved instance from one that already
 * has a generated key.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "PREGLEDI_PRIVEZ")
@NamedQueries({
	// The date-range query is inclusive at both ends. The other three join Nnprivez on idPrivez,
	// filter by its kategorija, and compare TRUNC(datum) against the given day.
	@NamedQuery(name = PreglediPrivez.QUERY_NAME_GET_ALL_BY_DATE_RANGE, 
			query="SELECT P FROM PreglediPrivez P WHERE P.datum >= :dateFrom AND P.datum <= :dateTo"),
	@NamedQuery(name = PreglediPrivez.QUERY_NAME_GET_ALL_ACTIVE_BY_KATEGORIJA_AND_DATUM, 
			query="SELECT P FROM PreglediPrivez P, Nnprivez NP WHERE P.idPrivez = NP.idPrivez "
					+ "AND NP.kategorija = :kategorija AND TRUNC(P.datum) = :datum"),
	@NamedQuery(name = PreglediPrivez.QUERY_NAME_GET_ALL_ACTIVE_BY_KATEGORIJA_AND_DATUM_AND_MAX_CAS, 
	query="SELECT P FROM PreglediPrivez P, Nnprivez NP WHERE P.idPrivez = NP.idPrivez "
			+ "AND NP.kategorija = :kategorija AND TRUNC(P.datum) = :datum AND P.cas < :maxCas"),
	@NamedQuery(name = PreglediPrivez.QUERY_NAME_GET_ALL_ACTIVE_BY_KATEGORIJA_AND_DATUM_AND_MIN_CAS, 
	query="SELECT P FROM PreglediPrivez P, Nnprivez NP WHERE P.idPrivez = NP.idPrivez "
			+ "AND NP.kategorija = :kategorija AND TRUNC(P.datum) = :datum AND P.cas >= :minCas")
})
public class PreglediPrivez implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Lookup names for the named queries declared on this class; each must exactly match the name
	// attribute of its annotation.
	public static final String QUERY_NAME_GET_ALL_BY_DATE_RANGE = "PreglediPrivez.getAllByDateRange";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_KATEGORIJA_AND_DATUM = "PreglediPrivez.getAllActiveByKategorijaAndDatum";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_KATEGORIJA_AND_DATUM_AND_MAX_CAS = "PreglediPrivez.getAllActiveByKategorijaAndDatumAndMaxCas";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_KATEGORIJA_AND_DATUM_AND_MIN_CAS = "PreglediPrivez.getAllActiveByKategorijaAndDatumAndMinCas";
	
	// Each constant equals the name of a bean property below.
	public static final String ID_PREGLEDI_PRIVEZ = "idPreglediPrivez";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String DATUM = "datum";
	public static final String DATUM_KREIRANJA = "datumKreiranja";
	public static final String CAS = "cas";
	public static final String KOMENTAR = "komentar";
	public static final String NSTANJE_PRIVEZ = "nstanjePrivez";
	public static final String USER_KREIRANJA = "userKreiranja";
	
	// The persistence provider fills these through the setters because access is property-based.
	private Long idPreglediPrivez;
	private Long idPrivez;
	private LocalDate datum;
	private LocalDateTime datumKreiranja;
	private String cas;
	private String komentar;
	private String nstanjePrivez;
	private String userKreiranja;

	// allocationSize 1 makes each insert take the next PREGLEDI_PRIVEZ_SEQ value directly, so keys
	// follow the sequence with no block skipping.
	@Id
	@Column(name = "ID_PREGLEDI_PRIVEZ")
	@SequenceGenerator(name = "PREGLEDI_PRIVEZ_ID_PREGLEDI_PRIVEZ_GENERATOR", sequenceName = "PREGLEDI_PRIVEZ_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "PREGLEDI_PRIVEZ_ID_PREGLEDI_PRIVEZ_GENERATOR")	
	public Long getIdPreglediPrivez() {
		return idPreglediPrivez;
	}

	public void setIdPreglediPrivez(Long idPreglediPrivez) {
		this.idPreglediPrivez = idPreglediPrivez;
	}

	// cas has no @Column, so it uses the default column name. Because it is a String, the maxCas
	// and minCas queries compare it as text. The strict less-than and the greater-or-equal split a
	// day cleanly: with a bound of "12:00", a row at "12:00" is returned only by the minCas query.
	public String getCas() {
		return cas;
	}

	public void setCas(String cas) {
		this.cas = cas;
	}

	// Also mapped by default naming. Stored as a LocalDate, yet the queries still apply TRUNC to
	// it before the equality check.
	public LocalDate getDatum() {
		return datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}

	@Column(name = "DATUM_KREIRANJA")
	public LocalDateTime getDatumKreiranja() {
		return datumKreiranja;
	}

	public void setDatumKreiranja(LocalDateTime datumKreiranja) {
		this.datumKreiranja = datumKreiranja;
	}

	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}
	
	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	// Has no @Column, so it maps to the default column name and is shown in forms as a text area.
	@FormProperties(captionKey="COMMENT_NS", fieldType=FieldType.TEXT_AREA, widthPoints=0)
	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	// The stored value is the key that the form combo box matches against the sifra property of
	// NstanjePrivez.
	@Column(name = "NSTANJE_PRIVEZ")
	@FormProperties(captionKey="CONDITION_NS", fieldType=FieldType.COMBO_BOX, 
					beanClass=NstanjePrivez.class, beanIdClass=NstanjePrivez.class, beanPropertyId="sifra")
	public String getNstanjePrivez() {
		return nstanjePrivez;
	}

	public void setNstanjePrivez(String nstanjePrivez) {
		this.nstanjePrivez = nstanjePrivez;
	}

	@Column(name = "USER_KREIRANJA")
	public String getUserKreiranja() {
		return userKreiranja;
	}

	public void setUserKreiranja(String userKreiranja) {
		this.userKreiranja = userKreiranja;
	}
	
	// @Transient keeps this out of the mapping. It stays true until the sequence assigns an id on
	// persist, or until setIdPreglediPrivez gives one.
	@Transient
	public boolean isNewEntry(){
		return Objects.isNull(idPreglediPrivez);
	}
	
}
