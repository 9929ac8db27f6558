/*
 * Maps rows of V_SALDKONT_PREPAYMENTS to a JPA entity keyed by idSaldkontZap, with the annotations
 * on the getters. The single named query returns the rows that share one idSaldkont, ordered by
 * idSaldkontZap, so a caller gets the same sequence for the same value each time. Getters with an
 * explicit @Column are marked updatable = false. Getters without one map to the provider's default
 * column name for the property and remain updatable.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The query binds :idSaldkont; a value with no rows matches nothing. Ordering on the primary key
 * makes the result order deterministic even when other columns tie.
 */
@Entity
@Table(name="V_SALDKONT_PREPAYMENTS")
@NamedQueries(value = {
		@NamedQuery(name = VSaldkontPrepayment.QUERY_GET_BY_ID_SALDKONT,
				query = "SELECT v FROM VSaldkontPrepayment v "
						+ "WHERE v.idSaldkont = :idSaldkont "
						+ "ORDER BY v.idSaldkontZap")
})
public class VSaldkontPrepayment implements Serializable {

	private static final long serialVersionUID = 1L;

	// Pass this constant to createNamedQuery so the lookup name stays identical to the one
	// declared in the annotation.
	public static final String QUERY_GET_BY_ID_SALDKONT = "VSaldkontPrepayment.getByIdSaldkont";

	// Unannotated fields; the mapping lives on the getters, because @Id is placed on
	// getIdSaldkontZap.
	private Date datum;
	private BigDecimal davStopnja;
	private BigDecimal davekAkont;
	private Long idRacuna;
	private Long idSaldkont;
	private Long idSaldkontZap;
	private String nRacuna;
	private BigDecimal protivrednost;
	private BigDecimal rdznesek;
	private String stevilka;
	private BigDecimal tecaj;
	private BigDecimal tecajValute;
	private String valutaRn;
	private BigDecimal zaPlacilo;
	private BigDecimal znesek;
	private BigDecimal znesekDavka;
	private String racunKupca;
	private BigDecimal neto;
	private String nnstoakOpis;
	private String nnstoakInterniOpis;

	public VSaldkontPrepayment() {
	}

	// Serves both as the entity's identity and as the sort key of the named query.
	@Id
	@Column(name="ID_SALDKONT_ZAP", updatable = false)
	public Long getIdSaldkontZap() {
		return idSaldkontZap;
	}

	public void setIdSaldkontZap(Long idSaldkontZap) {
		this.idSaldkontZap = idSaldkontZap;
	}

	// This getter has no @Column, so the column name defaults to the property name datum. The
	// column is updatable, and DATE drops the time of day.
	@Temporal(TemporalType.DATE)
	public Date getDatum() {
		return datum;
	}

	public void setDatum(Date datum) {
		this.datum = datum;
	}

	@Column(name="DAV_STOPNJA", updatable = false)
	public BigDecimal getDavStopnja() {
		return davStopnja;
	}

	public void setDavStopnja(BigDecimal davStopnja) {
		this.davStopnja = davStopnja;
	}

	@Column(name="DAVEK_AKONT", updatable = false)
	public BigDecimal getDavekAkont() {
		return davekAkont;
	}

	public void setDavekAkont(BigDecimal davekAkont) {
		this.davekAkont = davekAkont;
	}

	@Column(name="ID_RACUNA", updatable = false)
	public Long getIdRacuna() {
		return idRacuna;
	}

	public void setIdRacuna(Long idRacuna) {
		this.idRacuna = idRacuna;
	}

	@Column(name="ID_SALDKONT", updatable = false)
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name="N_RACUNA", updatable = false)
	public String getNRacuna() {
		return nRacuna;
	}

	public void setNRacuna(String nRacuna) {
		this.nRacuna = nRacuna;
	}

	// protivrednost, rdznesek, stevilka, tecaj, znesek and neto have no @Column either. They map
	// by default name and, unlike the annotated properties, are not marked updatable = false.
	public BigDecimal getProtivrednost() {
		return protivrednost;
	}

	public void setProtivrednost(BigDecimal protivrednost) {
		this.protivrednost = protivrednost;
	}

	public BigDecimal getRdznesek() {
		return rdznesek;
	}

	public void setRdznesek(BigDecimal rdznesek) {
		this.rdznesek = rdznesek;
	}

	public String getStevilka() {
		return stevilka;
	}

	public void setStevilka(String stevilka) {
		this.stevilka = stevilka;
	}

	public BigDecimal getTecaj() {
		return tecaj;
	}

	public void setTecaj(BigDecimal tecaj) {
		this.tecaj = tecaj;
	}

	// A separate column from tecaj; both use BigDecimal, so rates keep their exact decimal scale
	// rather than going through binary floating point.
	@Column(name="TECAJ_VALUTE", updatable = false)
	public BigDecimal getTecajValute() {
		return tecajValute;
	}

	public void setTecajValute(BigDecimal tecajValute) {
		this.tecajValute = tecajValute;
	}

	@Column(name="VALUTA_RN", updatable = false)
	public String getValutaRn() {
		return valutaRn;
	}

	public void setValutaRn(String valutaRn) {
		this.valutaRn = valutaRn;
	}

	@Column(name="ZA_PLACILO", updatable = false)
	public BigDecimal getZaPlacilo() {
		return zaPlacilo;
	}

	public void setZaPlacilo(BigDecimal zaPlacilo) {
		this.zaPlacilo = zaPlacilo;
	}

	public BigDecimal getZnesek() {
		return znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}

	// znesekDavka, davekAkont and davStopnja are independent columns; the entity derives none of
	// them from the others.
	@Column(name="ZNESEK_DAVKA", updatable = false)
	public BigDecimal getZnesekDavka() {
		return znesekDavka;
	}

	public void setZnesekDavka(BigDecimal znesekDavka) {
		this.znesekDavka = znesekDavka;
	}

	@Column(name="RACUN_KUPCA", updatable = false)
	public String getRacunKupca() {
		return racunKupca;
	}

	public void setRacunKupca(String racunKupca) {
		this.racunKupca = racunKupca;
	}

	public BigDecimal getNeto() {
		return neto;
	}

	public void setNeto(BigDecimal neto) {
		this.neto = neto;
	}

	@Column(name="NNSTOAK_OPIS", updatable = false)
	public String getNnstoakOpis() {
		return nnstoakOpis;
	}

	public void setNnstoakOpis(String nnstoakOpis) {
		this.nnstoakOpis = nnstoakOpis;
	}

	@Column(name="NNSTOAK_INTERNI_OPIS", updatable = false)
	public String getNnstoakInterniOpis() {
		return nnstoakInterniOpis;
	}

	public void setNnstoakInterniOpis(String nnstoakInterniOpis) {
		this.nnstoakInterniOpis = nnstoakInterniOpis;
	}
}
