/*
 * Maps rows of SALDKONT_ZAP using JPA property access, because the mapping annotations sit on the
 * getters. The joins in the named queries show that each row links the Saldkont identified by
 * idSaldkont to a second Saldkont identified by idPlSaldkont. Each row also carries a signed
 * znesek and other values. Callers run the queries by the QUERY_NAME_* constants. Most queries
 * keep only rows whose rExportNr is still null, so setting rExportNr drops a row from them.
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

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name = "SALDKONT_ZAP")
@NamedQueries({
		// Everything inside an annotation must be a compile-time constant, so the MYOB_* filters
		// can be appended to query texts only because they are static final String literals.
		@NamedQuery(name = SaldkontZap.QUERY_NAME_GET_SUM_ZNESEK_BY_ID_SALDKONT_AND_PL_SALDKONT_VRSTA_RACUNA, 
				query = "SELECT SUM(S.znesek) FROM SaldkontZap S WHERE S.idSaldkont = :idSaldkont AND S.idPlSaldkont IN "
						+ "(SELECT SA.idSaldkont FROM Saldkont SA WHERE SA.vrstaRacuna = :plSaldkontVrstaRacuna)"),
		@NamedQuery(name = SaldkontZap.QUERY_NAME_GET_BY_ID_SALDKONT_AND_ID_PL_SALDKONT, 
				query = "SELECT S FROM SaldkontZap S WHERE S.idSaldkont = :idSaldkont AND S.idPlSaldkont = :idPlSaldkont"),
		@NamedQuery(name = SaldkontZap.QUERY_NAME_GET_BY_ID_SALDKONT, 
				query = "SELECT S FROM SaldkontZap S WHERE S.idSaldkont = :idSaldkont"),
		@NamedQuery(name = SaldkontZap.QUERY_NAME_GET_BY_ID_SALDKONT_AND_R_EXPORT_NR, 
				query = "SELECT S FROM SaldkontZap S WHERE S.idSaldkont = :idSaldkont AND S.rExportNr IS NULL"),
		@NamedQuery(name = SaldkontZap.QUERY_NAME_GET_BY_ID_PL_SALDKONT, 
				query = "SELECT S FROM SaldkontZap S WHERE S.idPlSaldkont = :idPlSaldkont"),
		@NamedQuery(name = SaldkontZap.QUERY_NAME_GET_SALDKONT_BY_ID_PL_SALDKONT_LIST, 
				query = "SELECT R FROM SaldkontZap S, Saldkont R WHERE S.idSaldkont = R.idSaldkont AND S.idPlSaldkont IN :idPlSaldkontList"),
		@NamedQuery(name = SaldkontZap.QUERY_NAME_GET_BY_DATE_AND_EXPORT_NR,
				query = "SELECT S FROM SaldkontZap S WHERE S.datumSpremembe >= :dateFrom AND S.datumSpremembe < :dateTo AND S.rExportNr IS NULL"),
		@NamedQuery(name = SaldkontZap.QUERY_NAME_GET_BY_DATE_AND_LOCATION_AND_EXPORT_NR,
				query = "SELECT S FROM SaldkontZap S, Saldkont R WHERE S.datumSpremembe >= :dateFrom AND S.datumSpremembe < :dateTo " +
						"AND R.nnlocationId=:nnlocationId AND S.rExportNr IS NULL AND S.idSaldkont = R.idSaldkont"),
		@NamedQuery(name = SaldkontZap.QUERY_NAME_GET_PREPAYMENT_CLOSINGS_BY_DATE,
				query = "SELECT S FROM SaldkontZap S, Saldkont R WHERE S.datumSpremembe >= :dateFrom AND S.datumSpremembe <= :dateTo AND S.idPlSaldkont = R.idSaldkont AND R.vrstaRacuna in ('AKO', 'AKF')"),
		@NamedQuery(name = SaldkontZap.QUERY_NAME_GET_PREPAYMENT_CLOSINGS_BY_ID_SALDKONT,
				query = "SELECT S FROM SaldkontZap S, Saldkont R WHERE S.idSaldkont = :idSaldkont AND S.idPlSaldkont = R.idSaldkont AND R.vrstaRacuna in ('AKO', 'AKF')"),
		@NamedQuery(name = SaldkontZap.QUERY_NAME_GET_PAYMENTS_BY_ID_SALDKONT,
				query = "SELECT S FROM SaldkontZap S, Saldkont P WHERE S.idPlSaldkont = P.idSaldkont AND S.idSaldkont = :idSaldkont"),
		@NamedQuery(name = SaldkontZap.QUERY_NAME_GET_PAYMENTS_FOR_MYOB_PERIOD,
				query = "SELECT Z FROM SaldkontZap Z, Saldkont S, Saldkont P WHERE Z.idSaldkont = S.idSaldkont AND Z.idPlSaldkont = P.idSaldkont AND Z.idExchange IS NULL"
				+ SaldkontZap.MYOB_PAYMENTS_FILTER_PERIOD),
		@NamedQuery(name = SaldkontZap.QUERY_NAME_GET_PAYMENTS_FOR_MYOB_DATE_TO,
				query = "SELECT Z FROM SaldkontZap Z, Saldkont S, Saldkont P WHERE Z.idSaldkont = S.idSaldkont AND Z.idPlSaldkont = P.idSaldkont AND Z.idExchange IS NULL"
				+ SaldkontZap.MYOB_PAYMENTS_FILTER_DATE_TO),
		@NamedQuery(name = SaldkontZap.QUERY_NAME_GET_RAC_PAYMENTS_FOR_MYOB_PERIOD,
				query = "SELECT Z FROM SaldkontZap Z, Saldkont S, Exchange E WHERE Z.idSaldkont = S.idSaldkont AND Z.idExchange = E.id"
				+ SaldkontZap.MYOB_RAC_PAYMENTS_FILTER_PERIOD),
		@NamedQuery(name = SaldkontZap.QUERY_NAME_GET_RAC_PAYMENTS_FOR_MYOB_DATE_TO,
				query = "SELECT Z FROM SaldkontZap Z, Saldkont S, Exchange E WHERE Z.idSaldkont = S.idSaldkont AND Z.idExchange = E.id"
						+ SaldkontZap.MYOB_RAC_PAYMENTS_FILTER_DATE_TO)
})
@FormPropertiesSets(formPropertiesSets = {
        @FormPropertiesSet(id = "default",
        formProperties = {
                @FormProperties(propertyId = SaldkontZap.ZNESEK, captionKey = "CLOSE_AMOUNT", fieldType = FieldType.TEXT_FIELD)
        })
        })
public class SaldkontZap implements Serializable {

	private static final long serialVersionUID = 1L;
	// JPQL SUM over no matching rows yields null rather than zero, so callers must check for null
	// before doing arithmetic. The subquery limits idPlSaldkont to Saldkont rows of the given
	// vrstaRacuna.
	public static final String QUERY_NAME_GET_SUM_ZNESEK_BY_ID_SALDKONT_AND_PL_SALDKONT_VRSTA_RACUNA = "SaldkontZap.getSumZnesekByIdSaldkontAndPlSaldkontVrstaRacuna";
	public static final String QUERY_NAME_GET_BY_ID_SALDKONT_AND_ID_PL_SALDKONT = "SaldkontZap.getByIdSaldkontAndIdPlSaldkont";
	public static final String QUERY_NAME_GET_BY_ID_SALDKONT = "SaldkontZap.getByIdSaldkont";
	// This query takes no export number parameter; it returns the rows for idSaldkont whose
	// rExportNr is null.
	public static final String QUERY_NAME_GET_BY_ID_SALDKONT_AND_R_EXPORT_NR = "SaldkontZap.getByIdSaldkontAndRExportNr";
	public static final String QUERY_NAME_GET_BY_ID_PL_SALDKONT = "SaldkontZap.getByIdPlSaldkont";
	// Returns Saldkont entities, one per matching SaldkontZap row, so a Saldkont reached through
	// several rows appears several times.
	public static final String QUERY_NAME_GET_SALDKONT_BY_ID_PL_SALDKONT_LIST = "SaldkontZap.getSaldkontByIdPlSaldkontList";
	// The range on datumSpremembe is half-open, with dateFrom included and dateTo excluded, so a
	// single day D needs dateFrom=D and dateTo=D+1.
	public static final String QUERY_NAME_GET_BY_DATE_AND_EXPORT_NR = "SaldkontZap.getByDateAndExportNr";
	public static final String QUERY_NAME_GET_BY_DATE_AND_LOCATION_AND_EXPORT_NR = "SaldkontZap.getByDateAndLocationAndExportNr";
	// Both date bounds are inclusive here. Only rows whose idPlSaldkont points to a Saldkont with
	// vrstaRacuna 'AKO' or 'AKF' are kept, and rExportNr is not checked.
	public static final String QUERY_NAME_GET_PREPAYMENT_CLOSINGS_BY_DATE = "SaldkontZap.getPrepaymentClosingsByDate";
	public static final String QUERY_NAME_GET_PREPAYMENT_CLOSINGS_BY_ID_SALDKONT = "SaldkontZap.getPrepaymentClosingsByIdSaldkont";
	// The inner join with P drops rows whose idPlSaldkont is null or matches no Saldkont.
	public static final String QUERY_NAME_GET_PAYMENTS_BY_ID_SALDKONT = "SaldkontZap.getPaymentsByIdSaldkont";
	public static final String QUERY_NAME_GET_PAYMENTS_FOR_MYOB_PERIOD = "SaldkontZap.getPaymentsForMyobPeriod";
	public static final String QUERY_NAME_GET_PAYMENTS_FOR_MYOB_DATE_TO = "SaldkontZap.getPaymentsForMyobDateTo";
	public static final String QUERY_NAME_GET_RAC_PAYMENTS_FOR_MYOB_PERIOD = "SaldkontZap.getRacPaymentsForMyobPeriod";
	public static final String QUERY_NAME_GET_RAC_PAYMENTS_FOR_MYOB_DATE_TO = "SaldkontZap.getRacPaymentsForMyobDateTo";
	// Each filter begins with a space because it is appended straight after "IS NULL" or "E.id". A
	// row qualifies through S when znesek is below zero, or through P when znesek is above zero,
	// with sdkRnPl='P' and datum inside [dateFrom, dateTo]. For example, znesek -50 with S.datum
	// in range qualifies through S, while znesek 0 matches neither branch.
	public static final String MYOB_PAYMENTS_FILTER_PERIOD = " AND Z.rExportNr IS NULL AND ((S.sdkRnPl='P' AND S.datum>=:dateFrom AND S.datum<=:dateTo AND Z.znesek<0) "
			+ "or (P.sdkRnPl='P' AND P.datum>=:dateFrom AND P.datum<=:dateTo AND Z.znesek>0))";
	// Uses the same sign rule as the period filter but has no lower date bound.
	public static final String MYOB_PAYMENTS_FILTER_DATE_TO = " AND Z.rExportNr IS NULL AND ((S.sdkRnPl='P' AND S.datum<=:dateTo AND Z.znesek<0) "
			+ "or (P.sdkRnPl='P' AND P.datum<=:dateTo AND Z.znesek>0))";
	// Dates come from the joined Exchange row rather than from either Saldkont, and the DATE_TO
	// variant drops the lower bound.
	public static final String MYOB_RAC_PAYMENTS_FILTER_PERIOD = " AND Z.rExportNr IS NULL AND Z.idExchange IS NOT NULL AND E.datum>=:dateFrom AND E.datum<=:dateTo";
	public static final String MYOB_RAC_PAYMENTS_FILTER_DATE_TO = " AND Z.rExportNr IS NULL AND Z.idExchange IS NOT NULL AND E.datum<=:dateTo";

	public static final String ID_SALDKONT_ZAP = "idSaldkontZap";
	public static final String DATUM_SPREMEMBE = "datumSpremembe";
	public static final String ID_EXCHANGE = "idExchange";
	public static final String ID_PL_SALDKONT = "idPlSaldkont";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String TECAJ = "tecaj";
	public static final String USER_SPREMEMBE = "userSpremembe";
	public static final String ZNESEK = "znesek";
	public static final String ZNESEK_DAVKA = "znesekDavka";
	public static final String R_EXPORT_NR = "rExportNr";
	
	private Long idSaldkontZap;
	private LocalDate datumSpremembe;
	private Long idExchange;
	private Long idPlSaldkont;
	private Long idSaldkont;
	private BigDecimal tecaj;
	private String userSpremembe;
	private BigDecimal znesek;
	private BigDecimal znesekDavka;
	private Long rExportNr;

	public SaldkontZap() {
	}

	// With allocationSize 1 the provider takes one value from sek_id_saldkont_zap per insert
	// instead of reserving a block.
	@Id
	@SequenceGenerator(name = "SALDKONT_ZAP_IDSALDKONTZAP_GENERATOR", sequenceName = "sek_id_saldkont_zap", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SALDKONT_ZAP_IDSALDKONTZAP_GENERATOR")
	@Column(name = "ID_SALDKONT_ZAP")
	public Long getIdSaldkontZap() {
		return this.idSaldkontZap;
	}

	public void setIdSaldkontZap(Long idSaldkontZap) {
		this.idSaldkontZap = idSaldkontZap;
	}

	@Column(name = "DATUM_SPREMEMBE")
	public LocalDate getDatumSpremembe() {
		return this.datumSpremembe;
	}

	public void setDatumSpremembe(LocalDate datumSpremembe) {
		this.datumSpremembe = datumSpremembe;
	}

	@Column(name = "ID_EXCHANGE")
	public Long getIdExchange() {
		return this.idExchange;
	}

	public void setIdExchange(Long idExchange) {
		this.idExchange = idExchange;
	}

	@Column(name = "ID_PL_SALDKONT")
	public Long getIdPlSaldkont() {
		return this.idPlSaldkont;
	}

	public void setIdPlSaldkont(Long idPlSaldkont) {
		this.idPlSaldkont = idPlSaldkont;
	}

	@Column(name = "ID_SALDKONT")
	public Long getIdSaldkont() {
		return this.idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	// tecaj and znesek have no @Column, so each maps to the default column name derived from its
	// property name.
	public BigDecimal getTecaj() {
		return this.tecaj;
	}

	public void setTecaj(BigDecimal tecaj) {
		this.tecaj = tecaj;
	}

	@Column(name = "USER_SPREMEMBE")
	public String getUserSpremembe() {
		return this.userSpremembe;
	}

	public void setUserSpremembe(String userSpremembe) {
		this.userSpremembe = userSpremembe;
	}

	public BigDecimal getZnesek() {
		return this.znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}

	@Column(name = "ZNESEK_DAVKA")
	public BigDecimal getZnesekDavka() {
		return this.znesekDavka;
	}

	public void setZnesekDavka(BigDecimal znesekDavka) {
		this.znesekDavka = znesekDavka;
	}

	// The getter spelling getrExportNr yields the property name rExportNr, which the query texts
	// and R_EXPORT_NR use; renaming the getter changes the property the queries refer to.
	@Column(name = "R_EXPORT_NR")
	public Long getrExportNr() {
		return rExportNr;
	}

	public void setrExportNr(Long rExportNr) {
		this.rExportNr = rExportNr;
	}

}
