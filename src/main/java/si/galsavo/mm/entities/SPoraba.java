/*
 * JPA entity for the S_PORABA table that tracks, per transaction, location and article, a quantity
 * with its price and how much of it has been consumed. setPoraba derives the zaprt flag by
 * comparing poraba with kolicina at four decimals, so kolicina must already hold its value when
 * poraba is set. Two named bulk deletes remove rows for a location from a given date onward, one
 * of them limited to a single article. Annotations on the getters make JPA use property access
 * here as well.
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

import si.galsavo.common.enums.RoundType;
import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name="S_PORABA")
@NamedQueries({
	// These are bulk JPQL deletes. They run straight against the table and do not update SPoraba
	// instances already loaded in the persistence context. The date bound is inclusive, so rows
	// dated exactly :datum are removed.
	@NamedQuery(name=SPoraba.QUERY_NAME_DELETE_PORABA_FROM_DATE,
		query="DELETE FROM SPoraba s WHERE s.idLokacija = :idLokacija AND s.datum >= :datum"),
	@NamedQuery(name=SPoraba.QUERY_NAME_DELETE_PORABA_FROM_DATE_AND_PRODUCT,
		query="DELETE FROM SPoraba s WHERE s.idLokacija = :idLokacija AND s.datum >= :datum and s.idArtikel = :idArtikel"),
})
public class SPoraba implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String QUERY_NAME_DELETE_PORABA_FROM_DATE = "SPoraba.deletePorabaFromDate";
	public static final String QUERY_NAME_DELETE_PORABA_FROM_DATE_AND_PRODUCT = "SPoraba.deletePorabaFromDateAndProduct";
	public static final String QUERY_NAME_UPDATE_PORABA_ISSUE_FOR_CLOSURE = "SPoraba.updatePorabaIssueForClosure";
	public static final String QUERY_NAME_UPDATE_PORABA_RECEIVE_FOR_CLOSURE = "SPoraba.updatePorabaReceiveForClosure";
	
	private Long idPoraba;
	private BigDecimal cena;
	private LocalDate datum;
	private Long idArtikel;
	private String idLokacija;
	private Long idTransakcija;
	private BigDecimal kolicina;
	private Long nnlocationId;
	private BigDecimal poraba;
	private Long storno;
	private Long zaprt;

	public SPoraba() {
	}

	// Only the identifying and quantity/price fields are set here. poraba, zaprt, storno and
	// nnlocationId stay null, so zaprt has no value until setPoraba or setZaprt is called.
	public SPoraba(Long idTransakcija, LocalDate datum, String idLokacija, Long idArtikel, BigDecimal kolicina, BigDecimal cena) {
		this.cena = cena;
		this.datum = datum;
		this.idArtikel = idArtikel;
		this.idLokacija = idLokacija;
		this.idTransakcija = idTransakcija;
		this.kolicina = kolicina;
	}

	// Keys come from S_PORABA_SEQ one value at a time (allocationSize 1).
	@Id
	@SequenceGenerator(name="S_PORABA_IDPORABA_GENERATOR", sequenceName = "S_PORABA_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="S_PORABA_IDPORABA_GENERATOR")
	@Column(name="ID_PORABA")
	public Long getIdPoraba() {
		return this.idPoraba;
	}

	public void setIdPoraba(Long idPoraba) {
		this.idPoraba = idPoraba;
	}


	public BigDecimal getCena() {
		return this.cena;
	}

	public void setCena(BigDecimal cena) {
		this.cena = cena;
	}


	public LocalDate getDatum() {
		return this.datum;
	}

	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}


	@Column(name="ID_ARTIKEL")
	public Long getIdArtikel() {
		return this.idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}


	@Column(name="ID_LOKACIJA")
	public String getIdLokacija() {
		return this.idLokacija;
	}

	public void setIdLokacija(String idLokacija) {
		this.idLokacija = idLokacija;
	}


	@Column(name="ID_TRANSAKCIJA")
	public Long getIdTransakcija() {
		return this.idTransakcija;
	}

	public void setIdTransakcija(Long idTransakcija) {
		this.idTransakcija = idTransakcija;
	}


	public BigDecimal getKolicina() {
		return this.kolicina;
	}

	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}


	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	public BigDecimal getPoraba() {
		return this.poraba;
	}

	// The derived zaprt also runs when the provider loads a row through this setter. Example:
	// kolicina 10.00004 and poraba 10.00001 round to the same four-decimal value, so zaprt becomes
	// 1. poraba 9.5 against kolicina 10 gives 0. Changing kolicina later does not refresh zaprt.
	public void setPoraba(BigDecimal poraba) {
		this.poraba = poraba;
		// in here we set the flag ZAPRT (if poraba == kolicina than ZAPRT == 1, else ZAPRT = 0)
		if (NumberUtils.isEqualTo(NumberUtils.roundByRoundType(RoundType.FOUR_DECIMAL_PLACES, this.poraba), 
								NumberUtils.roundByRoundType(RoundType.FOUR_DECIMAL_PLACES, kolicina))) {
			zaprt = 1L;
		} else {
			zaprt = 0L;
		}
	}


	public Long getStorno() {
		return this.storno;
	}

	public void setStorno(Long storno) {
		this.storno = storno;
	}


	public Long getZaprt() {
		return this.zaprt;
	}

	// This writes the flag directly. Any later setPoraba call recomputes it and overwrites this
	// value.
	public void setZaprt(Long zaprt) {
		this.zaprt = zaprt;
	}
	
	
	

}
