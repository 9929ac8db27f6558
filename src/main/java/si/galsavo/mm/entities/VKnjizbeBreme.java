/*
 * Maps rows of V_KNJIZBE_BREME as a JPA entity whose columns are all excluded from updates, and
 * declares the named queries that read them. Three queries return whole entities filtered by
 * idSaldkont. The other three join each row to VKnjizbe through V.ctrl = B.id and build
 * KnjizbeGroupData objects tagged with side 'B'. They filter by a date range, by a list of
 * saldkontVrstaRacuna values and by an unset saldkontExportNr. Callers look the queries up through
 * the name constants and bind the parameters named in each JPQL string.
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

@Entity
@Table(name = "V_KNJIZBE_BREME")
	@NamedQueries({
		// The JPQL names entity properties such as idSaldkont, datumv and razmejitev, not table
		// columns, so renaming a getter also means editing these strings.
		@NamedQuery(name = VKnjizbeBreme.QUERY_GET_BREME_BY_ID_SALDKONT,
        query = "SELECT v FROM VKnjizbeBreme v where v.idSaldkont = :idSaldkont"),
		@NamedQuery(name = VKnjizbeBreme.QUERY_GET_BREME_BY_ID_SALDKONT_AND_DATUMV,
        query = "SELECT v FROM VKnjizbeBreme v where v.idSaldkont = :idSaldkont AND v.datumv = :date"),
		@NamedQuery(name = VKnjizbeBreme.QUERY_GET_BREME_BY_ID_SALDKONT_AND_TIPKNJ,
        query = "SELECT v FROM VKnjizbeBreme v where v.idSaldkont = :idSaldkont AND v.tipknj = :tipknj AND v.razmejitev = 'N'"),
		@NamedQuery(name = VKnjizbeBreme.QUERY_NAME_GET_KNJIZBE_DATA_BY_DATE_RANGE_AND_RECORD_TYPES,
				query = "SELECT DISTINCT NEW si.galsavo.mm.utils.data.KnjizbeGroupData(" +
						"V.ctrl, V.tekst, B.idSaldkont, B.datumv, B.konto, " +
						"V.sifkontOznaka, V.saldkontKomentar, 'B' as stran, V.razmejitev, V.tipknj " +
						", COALESCE(B.bremesit,0) " +
						") FROM VKnjizbeBreme B, VKnjizbe V WHERE " +
						"V.ctrl=B.id AND " +
						"B.datumv >= :dateFrom AND " +
						"B.datumv <= :dateTo AND " +
						"V.saldkontVrstaRacuna IN :saldkontVrstaRacunaList AND " +
						"V.saldkontExportNr IS NULL " +
						"AND (V.razmejitev IS NULL OR V.razmejitev = 'N') " +
						"ORDER BY B.idSaldkont ASC, V.sifkontOznaka ASC"
				),
		@NamedQuery(name = VKnjizbeBreme.QUERY_NAME_GET_KNJIZBE_DATA_BY_DATEK_RANGE_AND_RECORD_TYPES_NO_DEFERRALS,
				query = "SELECT DISTINCT NEW si.galsavo.mm.utils.data.KnjizbeGroupData(" +
						"V.ctrl, V.tekst, B.idSaldkont, B.datumv, B.konto, " +
						"V.sifkontOznaka, V.saldkontKomentar, 'B' as stran, V.razmejitev, V.tipknj " +
						", COALESCE(B.bremesit,0) " +
						") FROM VKnjizbeBreme B, VKnjizbe V WHERE " +
						"V.ctrl=B.id AND " +
						"B.datumk >= :dateFrom AND " +
						"B.datumk <= :dateTo AND " +
						"V.saldkontVrstaRacuna IN :saldkontVrstaRacunaList AND " +
						"V.saldkontExportNr IS NULL " +
						"AND B.idSaldkont not in (SELECT DISTINCT R.idSaldkont FROM Knjizbe R WHERE R.razmejitev='Y') " +
						"ORDER BY B.idSaldkont ASC, V.sifkontOznaka ASC"
				),
		@NamedQuery(name = VKnjizbeBreme.QUERY_NAME_GET_KNJIZBE_DATA_BY_DATEK_RANGE_AND_RECORD_TYPES_ONLY_DEFERRALS,
				query = "SELECT DISTINCT NEW si.galsavo.mm.utils.data.KnjizbeGroupData(" +
						"V.ctrl, V.tekst, B.idSaldkont, B.datumv, B.konto, " +
						"V.sifkontOznaka, V.saldkontKomentar, 'B' as stran, V.razmejitev, V.tipknj " +
						", COALESCE(B.bremesit,0) " +
						") FROM VKnjizbeBreme B, VKnjizbe V WHERE " +
						"V.ctrl=B.id AND " +
						"B.datumk >= :dateFrom AND " +
						"B.datumk <= :dateTo AND " +
						"V.saldkontVrstaRacuna IN :saldkontVrstaRacunaList AND " +
						"V.saldkontExportNr IS NULL " +
						"AND B.idSaldkont in (SELECT DISTINCT R.idSaldkont FROM Knjizbe R WHERE R.razmejitev='Y') " +
						"ORDER BY B.idSaldkont ASC, V.sifkontOznaka ASC"
				)
	})
	public class VKnjizbeBreme implements Serializable {

	private static final long serialVersionUID = 1L;

	// Named-query names must be unique across the persistence unit, so each one is prefixed with
	// the entity name. Callers pass these constants to createNamedQuery; this one needs only
	// :idSaldkont.
	public static final String QUERY_GET_BREME_BY_ID_SALDKONT = "VKnjizbeBreme.getBremeByIdSaldkont";
	// Needs :idSaldkont and :date, and keeps only rows whose datumv equals :date.
	public static final String QUERY_GET_BREME_BY_ID_SALDKONT_AND_DATUMV = "VKnjizbeBreme.getBremeByIdSaldkontAndDatumV";
	// Besides :idSaldkont and :tipknj, keeps only rows with razmejitev = 'N'. Rows with a null
	// razmejitev are also left out, because null = 'N' is not true in SQL.
	public static final String QUERY_GET_BREME_BY_ID_SALDKONT_AND_TIPKNJ = "VKnjizbeBreme.getBremeByIdSaldkontAndTipknj";
	// Filters on datumv with both bounds inclusive, and keeps a row only if V.razmejitev is null
	// or 'N'. The constructor gets eleven arguments in a fixed order, ending with V.tipknj and
	// COALESCE(B.bremesit,0), which turns a null amount into 0; KnjizbeGroupData needs a
	// constructor of exactly that shape. Rows come sorted by idSaldkont, then sifkontOznaka, and
	// DISTINCT keeps one copy of any repeated result tuple.
	public static final String QUERY_NAME_GET_KNJIZBE_DATA_BY_DATE_RANGE_AND_RECORD_TYPES = "VKnjizbeBreme.getKnjizbeDataByDateRangeAndRecordTypes";
	// Filters on datumk instead of datumv. It drops every idSaldkont that has at least one Knjizbe
	// row with razmejitev = 'Y', whatever this posting's own flag is. For example, if saldkont 7
	// has a single 'Y' row in Knjizbe, none of its postings appear here.
	public static final String QUERY_NAME_GET_KNJIZBE_DATA_BY_DATEK_RANGE_AND_RECORD_TYPES_NO_DEFERRALS = "VKnjizbeBreme.getKnjizbeDataByDateKRangeAndRecordTypesNoDeferrals";
	// Uses the same datumk range and filters as the query above, but keeps only saldkont ids from
	// the deferral subquery. Any row kept here is dropped there, and any row kept there is dropped
	// here. Both report datumv in the result, not the datumk they filter on.
	public static final String QUERY_NAME_GET_KNJIZBE_DATA_BY_DATEK_RANGE_AND_RECORD_TYPES_ONLY_DEFERRALS = "VKnjizbeBreme.getKnjizbeDataByDateKRangeAndRecordTypesOnlyDeferrals";

	private Long id;

	private Long idSaldkont;

	// Under property access JPA takes the name nnlocationId from the getter, so the capital N of
	// this field never reaches queries.
	private Long NnlocationId;

	private Long konto;

	private BigDecimal breme;

	private Date datumv;

	private Date datumk;

	private String sdkRnTip;

	private String tipknj;

	private String vrstaRacuna;

	private String razmejitev;

	private String idCards;

	// The constructor queries pass bremesit, not breme, as the amount.
	private BigDecimal bremesit;

	private Long oe;

	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "ID_SALDKONT", updatable = false)
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name = "BREME", updatable = false)
	public BigDecimal getBreme() {
		return breme;
	}

	public void setBreme(BigDecimal breme) {
		this.breme = breme;
	}

	@Column(name = "DATUMV", updatable = false)
	@Temporal(TemporalType.DATE)
	public Date getDatumv() {
		return datumv;
	}

	public void setDatumv(Date datumv) {
		this.datumv = datumv;
	}

	@Column(name = "DATUMK", updatable = false)
	@Temporal(TemporalType.DATE)
	public Date getDatumk() {
		return datumk;
	}

	public void setDatumk(Date datumk) {
		this.datumk = datumk;
	}

	@Column(name = "KONTO", updatable = false)
	public Long getKonto() {
		return konto;
	}

	public void setKonto(Long konto) {
		this.konto = konto;
	}

	@Column(name = "SDK_RN_TIP", updatable = false)
	public String getSdkRnTip() {
		return sdkRnTip;
	}

	public void setSdkRnTip(String sdkRnTip) {
		this.sdkRnTip = sdkRnTip;
	}

	@Column(name = "TIPKNJ", updatable = false)
	public String getTipknj() {
		return tipknj;
	}

	public void setTipknj(String tipknj) {
		this.tipknj = tipknj;
	}

	@Column(name = "VRSTA_RACUNA", updatable = false)
	public String getVrstaRacuna() {
		return vrstaRacuna;
	}

	public void setVrstaRacuna(String vrstaRacuna) {
		this.vrstaRacuna = vrstaRacuna;
	}

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return NnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		NnlocationId = nnlocationId;
	}

	@Column(name = "RAZMEJITEV", updatable = false)
	public String getRazmejitev() {
		return razmejitev;
	}

	public void setRazmejitev(String razmejitev) {
		this.razmejitev = razmejitev;
	}

	@Column(name = "ID_CARDS", updatable = false)
	public String getIdCards() {
		return idCards;
	}

	public void setIdCards(String idCards) {
		this.idCards = idCards;
	}

	@Column(name = "BREMESIT", updatable = false)
	public BigDecimal getBremesit() {
		return bremesit;
	}

	public void setBremesit(BigDecimal bremesit) {
		this.bremesit = bremesit;
	}

	@Column(name = "OE", updatable = false)
	public Long getOe() {
		return oe;
	}

	public void setOe(Long oe) {
		this.oe = oe;
	}
}
