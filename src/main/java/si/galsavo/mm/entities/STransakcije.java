/*
 * Maps each row of the S_TRANSAKCIJE table to one STransakcije object and declares the JPQL
 * queries that other code runs against that table by name. The queries either bulk delete rows for
 * a location (and optionally one article) from a date on, return the highest transaction id on the
 * latest date up to a given day, fetch rows by idPromet and tip, or sum quantities per idPoraba,
 * article and tip. The provider fills new rows' ids from a database sequence on persist, and the
 * other columns come from the constructor or the setters.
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

@Entity
@Table(name = "S_TRANSAKCIJE")
@NamedQueries({
	// Bulk JPQL deletes skip the persistence context. STransakcije instances already loaded stay
	// managed and stale after this runs. Every row from :datum onward is removed, :datum itself
	// included.
	@NamedQuery(name=STransakcije.QUERY_NAME_DELETE_TRANSACTIONS_FROM_DATE, 
			query="DELETE FROM STransakcije s "
					+ "WHERE s.idLokacija = :idLokacija "
					+ "AND s.datum >= :datum"),
	
	@NamedQuery(name=STransakcije.QUERY_NAME_DELETE_TRANSACTIONS_FROM_DATE_FOR_ARTIKEL, 
			query="DELETE FROM STransakcije s "
					+ "WHERE s.idLokacija = :idLokacija "
					+ "AND s.datum >= :datum AND s.idArtikel = :idArtikel"),
	
	@NamedQuery(name=STransakcije.QUERY_NAME_GET_LAST_TRANSACTION_FOR_ARTIKEL, 
			query="SELECT MAX(s.idTransakcija) "
					+ "FROM STransakcije s "
					+ "WHERE s.idLokacija = :idLokacija "
					+ "AND s.idArtikel = :idArtikel "
					+ "AND s.datum = (SELECT MAX(s2.datum) FROM STransakcije s2 "
					+ "WHERE s2.idLokacija = :idLokacija "
					+ "AND s2.datum >= :startDate "
					+ "AND s2.datum <= :datum "
					+ "AND s2.idArtikel = :idArtikel)"),
	
	@NamedQuery(name=STransakcije.QUERY_NAME_GET_LAST_TRANSACTION_FOR_ARTIKEL_WITHOUT_START_DATE, 
			query="SELECT MAX(s.idTransakcija) "
					+ "FROM STransakcije s "
					+ "WHERE s.idLokacija = :idLokacija "
					+ "AND s.idArtikel = :idArtikel "
					+ "AND s.datum = (SELECT MAX(s2.datum) FROM STransakcije s2 "
					+ "WHERE s2.idLokacija = :idLokacija "
					+ "AND s2.datum <= :datum "
					+ "AND s2.idArtikel = :idArtikel)"),
	
	@NamedQuery(name = STransakcije.QUERY_NAME_GET_BY_ID_PROMET_AND_TIP, 
			query="SELECT s "
					+ "FROM STransakcije s "
					+ "WHERE s.idPromet = :idPromet "
					+ "AND s.tip = :tip"),
	
	@NamedQuery(name = STransakcije.QUERY_NAME_GET_SUM_KOLICINA_BY_ID_PORABA_AND_TIP, 
	query="SELECT SUM(COALESCE(s.kolicina,0)) "
			+ "FROM STransakcije s "
			+ "WHERE s.idPoraba = :idPoraba "
			+ "AND s.idArtikel = :idArtikel "
			+ "AND s.tip = :tip"),
	
	@NamedQuery(name = STransakcije.QUERY_NAME_GET_SUM_KOLICINA_BY_ID_PORABA_AND_TIP_AND_KOLICINA_NEGATIVE, 
	query="SELECT SUM(ABS(COALESCE(s.kolicina,0))) "
			+ "FROM STransakcije s "
			+ "WHERE s.idPoraba = :idPoraba "
			+ "AND s.idArtikel = :idArtikel "
			+ "AND s.tip = :tip "
			+ "AND s.kolicina<0")})
	
public class STransakcije implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// These constants are the names used with createNamedQuery. Each must stay equal to the name
	// in its @NamedQuery above.
	public static final String QUERY_NAME_DELETE_TRANSACTIONS_FROM_DATE = "STransakcije.deleteTransactionsFromDate";
	public static final String QUERY_NAME_DELETE_TRANSACTIONS_FROM_DATE_FOR_ARTIKEL = "STransakcije.deleteTransactionsFromDateForArtikel";
	public static final String QUERY_NAME_GET_LAST_TRANSACTION_FOR_ARTIKEL = "STransakcije.getLastTransactionForArtikel";
	public static final String QUERY_NAME_GET_LAST_TRANSACTION_FOR_ARTIKEL_WITHOUT_START_DATE = "STransakcije.getLastTransactionForArtikelWithoutStartDate";
	public static final String QUERY_NAME_GET_BY_ID_PROMET_AND_TIP = "STransakcije.getByIdPrometAndTip";
	public static final String QUERY_NAME_GET_SUM_KOLICINA_BY_ID_PORABA_AND_TIP = "STransakcije.getSumKolicinaByIdPorabaAndTip";
	public static final String QUERY_NAME_GET_SUM_KOLICINA_BY_ID_PORABA_AND_TIP_AND_KOLICINA_NEGATIVE = "STransakcije.getSumKolicinaByIdPorabaAndTipAndKolicinaNegative";
	
	// Entity fields
	private Long idTransakcija;
	private BigDecimal cena;
	private BigDecimal cenaSkl;
	private LocalDate datum;
	private Long idArtikel;
	private String idLokacija;
	private Long idPoraba;
	private Long idPromet;
	private Long inventura;
	// Signed quantity. Its sign decides whether a row enters the negative-only sum query, and null
	// counts as 0 in both sum queries.
	private BigDecimal kolicina;
	private BigDecimal nivelacija;
	private Long nnlocationId;
	private Long referenca;
	private BigDecimal saldo;
	private Long storno;
	// The named queries filter on tip, so rows with an unexpected value do not appear in those
	// lookups or sums.
	private String tip;
	private String uporabnik;
	private BigDecimal zaloga;
	
	// JPA needs a no-argument constructor to build instances when it loads rows.
	public STransakcije() {	
		//Constructor for entity
	}
	
	// idTransakcija, uporabnik and nnlocationId are not set here. The id is taken from
	// S_TRANSAKCIJE_SEQ when the entity is persisted.
	public STransakcije(Long idPromet, LocalDate datum, String idLokacija, Long idArtikel, 
			String tip, BigDecimal kolicina, BigDecimal cena, BigDecimal cenaSkl
			, BigDecimal nivelacija, BigDecimal zaloga, BigDecimal saldo, Long storno, Long referenca
			, Long inventura, Long idPoraba) {
		// Values are stored as passed, with no null checks or rounding. Many parameters share the
		// types BigDecimal and Long, so swapped arguments of the same type still compile and are
		// stored in the wrong columns.
		this.idPromet = idPromet;
		this.datum = datum;
		this.idLokacija = idLokacija;
		this.idArtikel = idArtikel;
		this.tip = tip;
		this.kolicina = kolicina;
		this.cena = cena;
		this.cenaSkl = cenaSkl;
		this.nivelacija = nivelacija; 
		this.zaloga = zaloga;
		this.saldo = saldo;
		this.storno = storno;
		this.referenca = referenca;
		this.inventura = inventura;
		this.idPoraba = idPoraba;
	}
	
	
	// With allocationSize 1 the provider draws one sequence value per new row instead of reserving
	// a block. Ids therefore follow the database sequence directly.
	@Id
	@SequenceGenerator(name="S_TRANSAKCIJE_IDTRANSAKCIJA_GENERATOR", sequenceName = "S_TRANSAKCIJE_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE,generator="S_TRANSAKCIJE_IDTRANSAKCIJA_GENERATOR")
	@Column(name = "ID_TRANSAKCIJA")
	public Long getIdTransakcija() {
		// Null until the entity is persisted and the provider has called the setter below with the
		// sequence value.
		return idTransakcija;
	}
	public void setIdTransakcija(Long idTransakcija) {
		this.idTransakcija = idTransakcija;
	}
	
	// No @Column is given here, so the provider uses its default column name for the cena
	// property. The same holds for the other getters without @Column.
	public BigDecimal getCena() {
		return cena;
	}
	public void setCena(BigDecimal cena) {
		this.cena = cena;
	}
	
	@Column(name = "CENA_SKL")
	public BigDecimal getCenaSkl() {
		return cenaSkl;
	}
	public void setCenaSkl(BigDecimal cenaSkl) {
		this.cenaSkl = cenaSkl;
	}
	
	// The delete and last-transaction queries compare this date with >=, <= and =, so it is
	// compared as a day with no time part.
	public LocalDate getDatum() {
		return datum;
	}
	public void setDatum(LocalDate datum) {
		this.datum = datum;
	}
	
	@Column(name = "ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}
	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}
	
	@Column(name = "ID_LOKACIJA")
	public String getIdLokacija() {
		return idLokacija;
	}
	public void setIdLokacija(String idLokacija) {
		this.idLokacija = idLokacija;
	}
	
	@Column(name = "ID_PORABA")
	public Long getIdPoraba() {
		return idPoraba;
	}
	public void setIdPoraba(Long idPoraba) {
		this.idPoraba = idPoraba;
	}
	
	@Column(name = "ID_PROMET")
	public Long getIdPromet() {
		return idPromet;
	}
	public void setIdPromet(Long idPromet) {
		this.idPromet = idPromet;
	}
	
	public Long getInventura() {
		return inventura;
	}
	public void setInventura(Long inventura) {
		this.inventura = inventura;
	}
	
	public BigDecimal getKolicina() {
		return kolicina;
	}
	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}
	
	public BigDecimal getNivelacija() {
		return nivelacija;
	}
	public void setNivelacija(BigDecimal nivelacija) {
		this.nivelacija = nivelacija;
	}
	
	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	public Long getReferenca() {
		return referenca;
	}
	public void setReferenca(Long referenca) {
		this.referenca = referenca;
	}
	
	public BigDecimal getSaldo() {
		return saldo;
	}
	public void setSaldo(BigDecimal saldo) {
		this.saldo = saldo;
	}
	
	public Long getStorno() {
		return storno;
	}
	public void setStorno(Long storno) {
		this.storno = storno;
	}
	// The value must match the :tip argument of the named queries exactly, since they compare with
	// =.
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	
	// The all-arguments constructor does not set this property, so it stays null unless set here
	// before persisting.
	public String getUporabnik() {
		return uporabnik;
	}
	public void setUporabnik(String uporabnik) {
		this.uporabnik = uporabnik;
	}
	
	public BigDecimal getZaloga() {
		return zaloga;
	}
	public void setZaloga(BigDecimal zaloga) {
		this.zaloga = zaloga;
	}

}
