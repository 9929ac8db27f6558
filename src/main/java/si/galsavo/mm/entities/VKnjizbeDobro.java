/*
 * Maps rows of V_KNJIZBE_DOBRO as a JPA entity whose columns are all excluded from updates, and
 * declares the named queries that read them. Three queries return whole entities by idSaldkont,
 * optionally narrowed by tipknj and datumv. Three constructor queries join each row to VKnjizbe
 * through V.ctrl = D.id and build KnjizbeGroupData objects tagged with side 'D'. They filter on a
 * date range, a list of saldkontVrstaRacuna values and an unset saldkontExportNr. These mirror the
 * VKnjizbeBreme queries, so result lists from both can be combined and told apart by side.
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
@Table(name = "V_KNJIZBE_DOBRO")
@NamedQueries({
		// The JPQL refers to entity property names derived from the getters, so renaming a getter
		// also requires editing these strings.
		@NamedQuery(name = VKnjizbeDobro.QUERY_GET_DOBRO_BY_ID_SALDKONT,
        		query = "SELECT v FROM VKnjizbeDobro v where v.idSaldkont = :idSaldkont"),
		@NamedQuery(name = VKnjizbeDobro.QUERY_GET_DOBRO_BY_ID_SALDKONT_AND_TIPKNJ,
						query = "SELECT v FROM VKnjizbeDobro v where v.idSaldkont = :idSaldkont AND v.tipknj = :tipknj"),
		@NamedQuery(name = VKnjizbeDobro.QUERY_GET_DOBRO_BY_ID_SALDKONT_AND_TIPKNJ_AND_DATUM,
						query = "SELECT v FROM VKnjizbeDobro v where v.idSaldkont = :idSaldkont AND v.tipknj = :tipknj AND v.datumv = :date"),
		@NamedQuery(name = VKnjizbeDobro.QUERY_NAME_GET_KNJIZBE_DATA_BY_DATE_RANGE_AND_RECORD_TYPES,
		        query = "SELECT DISTINCT NEW si.galsavo.mm.utils.data.KnjizbeGroupData( V.ctrl, V.tekst, D.idSaldkont, " +
		                "D.datumv, D.konto, V.sifkontOznaka, V.saldkontKomentar, 'D' AS stran, V.razmejitev , COALESCE(D.dobrosit,0) ) " +
		                "FROM VKnjizbeDobro D, VKnjizbe V WHERE V.ctrl=D.id AND D.datumv >= :dateFrom AND D.datumv <= :dateTo " +
		                "AND V.saldkontVrstaRacuna IN :saldkontVrstaRacunaList AND V.saldkontExportNr IS NULL " +
		                "AND (V.razmejitev IS NULL OR V.razmejitev = 'N') ORDER BY D.idSaldkont ASC, V.sifkontOznaka ASC"),
		@NamedQuery(name = VKnjizbeDobro.QUERY_NAME_GET_KNJIZBE_DATA_BY_DATEK_RANGE_AND_RECORD_TYPES_NO_DEFERRALS,
						query = "SELECT DISTINCT NEW si.galsavo.mm.utils.data.KnjizbeGroupData( V.ctrl, V.tekst, D.idSaldkont, " +
										"D.datumv, D.konto, V.sifkontOznaka, V.saldkontKomentar, 'D' AS stran, V.razmejitev , COALESCE(D.dobrosit,0) ) " +
										"FROM VKnjizbeDobro D, VKnjizbe V WHERE V.ctrl=D.id AND D.datumk >= :dateFrom AND D.datumk <= :dateTo " +
										"AND V.saldkontVrstaRacuna IN :saldkontVrstaRacunaList AND V.saldkontExportNr IS NULL " +
										"AND D.idSaldkont not in (SELECT DISTINCT R.idSaldkont FROM Knjizbe R WHERE R.razmejitev='Y') " +
										"ORDER BY D.idSaldkont ASC, V.sifkontOznaka ASC"),
		@NamedQuery(name = VKnjizbeDobro.QUERY_NAME_GET_KNJIZBE_DATA_BY_DATEK_RANGE_AND_RECORD_TYPES_ONLY_DEFERRALS,
						query = "SELECT DISTINCT NEW si.galsavo.mm.utils.data.KnjizbeGroupData( V.ctrl, V.tekst, D.idSaldkont, " +
										"D.datumv, D.konto, V.sifkontOznaka, V.saldkontKomentar, 'D' AS stran, V.razmejitev , COALESCE(D.dobrosit,0) ) " +
										"FROM VKnjizbeDobro D, VKnjizbe V WHERE V.ctrl=D.id AND D.datumk >= :dateFrom AND D.datumk <= :dateTo " +
										"AND V.saldkontVrstaRacuna IN :saldkontVrstaRacunaList AND V.saldkontExportNr IS NULL " +
										"AND D.idSaldkont in (SELECT DISTINCT R.idSaldkont FROM Knjizbe R WHERE R.razmejitev='Y') " +
										"ORDER BY D.idSaldkont ASC, V.sifkontOznaka ASC")
})
public class VKnjizbeDobro implements Serializable {

	// Prefixed with the entity name so the name stays unique across the persistence unit; callers
	// pass it to createNamedQuery and bind :idSaldkont.
	public static final String QUERY_GET_DOBRO_BY_ID_SALDKONT = "VKnjizbeDobro.getDobroByIdSaldkont";
	// The tipknj lookup in VKnjizbeBreme also requires razmejitev = 'N', but this one applies no
	// razmejitev filter, so it returns rows with any flag value, null included.
	public static final String QUERY_GET_DOBRO_BY_ID_SALDKONT_AND_TIPKNJ = "VKnjizbeDobro.getDobroByIdSaldkontAndTipknj";
	// Filters on tipknj as well as on datumv = :date, so callers must bind :idSaldkont, :tipknj
	// and :date.
	public static final String QUERY_GET_DOBRO_BY_ID_SALDKONT_AND_TIPKNJ_AND_DATUM = "VKnjizbeDobro.getDobroByIdSaldkontAndTipknjAndDatumv";
	// Filters on datumv with both bounds inclusive, and keeps a row only if V.razmejitev is null
	// or 'N'. Unlike the VKnjizbeBreme version, V.tipknj is not passed, so KnjizbeGroupData is
	// built with ten arguments. The last is COALESCE(D.dobrosit,0), which turns a null amount into
	// 0, and any change to the argument list needs a matching constructor. The literal 'D' fills
	// the side argument where the debit queries pass 'B'.
	public static final String QUERY_NAME_GET_KNJIZBE_DATA_BY_DATE_RANGE_AND_RECORD_TYPES = "VKnjizbeDobro.getKnjizbeDataByDateRangeAndRecordTypes";
	// Filters on datumk and leaves out every idSaldkont that has a Knjizbe row with razmejitev =
	// 'Y'. For example, a saldkont with two postings, only one of them flagged 'Y' in Knjizbe,
	// contributes neither posting here.
	public static final String QUERY_NAME_GET_KNJIZBE_DATA_BY_DATEK_RANGE_AND_RECORD_TYPES_NO_DEFERRALS = "VKnjizbeDobro.getKnjizbeDataByDatekRangeAndRecordTypesNoDeferrals";
	// Any row this query keeps has its idSaldkont in the deferral subquery, so the query above
	// drops it, and the reverse also holds. Both report datumv in the result even though they
	// filter on datumk.
	public static final String QUERY_NAME_GET_KNJIZBE_DATA_BY_DATEK_RANGE_AND_RECORD_TYPES_ONLY_DEFERRALS = "VKnjizbeDobro.getKnjizbeDataByDatekRangeAndRecordTypesOnlyDeferrals";
	
	private static final long serialVersionUID = 1L;

	private Long id;	

	private Date datumv;

	private Date datumk;

	private BigDecimal dobro;

	private Long idSaldkont;

	private Long konto;

	private String sdkRnTip;

	private String tipknj;

	private String vrstaRacuna;

	// Under property access JPA reads the name nnlocationId from the getter, so the capital N of
	// this field does not appear in queries.
	private Long NnlocationId;

	private String razmejitev;

	private String idCards;

	// The constructor queries pass dobrosit, not dobro, as the amount; dobro is read only through
	// whole-entity queries.
	private BigDecimal dobrosit;

	private Long oe;

	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	@Column(name = "DOBRO", updatable = false)
	public BigDecimal getDobro() {
		return dobro;
	}

	public void setDobro(BigDecimal dobro) {
		this.dobro = dobro;
	}

	@Column(name = "ID_SALDKONT", updatable = false)
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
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

	@Column(name = "DOBROSIT", updatable = false)
	public BigDecimal getDobrosit() {
		return dobrosit;
	}

	public void setDobrosit(BigDecimal dobrosit) {
		this.dobrosit = dobrosit;
	}

	@Column(name = "OE", updatable = false)
	public Long getOe() {
		return oe;
	}

	public void setOe(Long oe) {
		this.oe = oe;
	}
}
