/*
 * Maps rows of the V_KNJIZBE_DOBRO_PAYMENT view to a JPA entity whose state is read and written
 * through its getters and setters, because @Id sits on getId. Every mapped column is marked
 * updatable = false, so changes made through the setters are not written back on update. Three
 * named queries fetch rows by idSaldkont, optionally narrowed by tipknj and then by an exact
 * datumv. A fourth joins the view to VKnjizbe to build KnjizbeGroupData rows for a date range.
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
@Table(name = "V_KNJIZBE_DOBRO_PAYMENT")
@NamedQueries({
	// Parameters are bound by name. The third query compares datumv by equality, so :date must
	// carry exactly the day the DATE column holds. The fourth takes inclusive bounds :dateFrom and
	// :dateTo and a collection for :saldkontVrstaRacunaList. It pairs each payment with the
	// VKnjizbe row whose ctrl equals its id. It keeps only rows with no export number and with
	// razmejitev null or 'N', fixes stran to 'D', turns a null dobrosit into 0, and sorts by
	// idSaldkont then sifkontOznaka.
	@NamedQuery(name = VKnjizbeDobroPayment.QUERY_GET_DOBRO_BY_ID_SALDKONT, 
			query = "SELECT v FROM VKnjizbeDobroPayment v where v.idSaldkont = :idSaldkont"),
	@NamedQuery(name = VKnjizbeDobroPayment.QUERY_GET_DOBRO_BY_ID_SALDKONT_AND_TIPKNJ, 
			query = "SELECT v FROM VKnjizbeDobroPayment v where v.idSaldkont = :idSaldkont AND v.tipknj = :tipknj"),
	@NamedQuery(name = VKnjizbeDobroPayment.QUERY_GET_DOBRO_BY_ID_SALDKONT_AND_TIPKNJ_AND_DATUM, 
	query = "SELECT v FROM VKnjizbeDobroPayment v where v.idSaldkont = :idSaldkont AND v.tipknj = :tipknj AND v.datumv = :date"),
	@NamedQuery(name = VKnjizbeDobroPayment.QUERY_NAME_GET_KNJIZBE_DATA_BY_DATE_RANGE_AND_RECORD_TYPES, 
		query = "SELECT DISTINCT NEW si.galsavo.mm.utils.data.KnjizbeGroupData("
				+ "V.ctrl, V.tekst, D.idSaldkont, D.datumv, D.konto, V.sifkontOznaka, V.saldkontKomentar, 'D' AS stran, V.razmejitev, COALESCE(D.dobrosit,0) ) "
				+ "FROM VKnjizbeDobroPayment D, VKnjizbe V "
				+ "WHERE V.ctrl=D.id "
				+ "AND D.datumv >= :dateFrom AND D.datumv <= :dateTo "
				+ "AND V.saldkontVrstaRacuna IN :saldkontVrstaRacunaList "
				+ "AND V.saldkontExportNr IS NULL "
				+ "AND (V.razmejitev IS NULL OR V.razmejitev = 'N') "
				+ "ORDER BY D.idSaldkont ASC, V.sifkontOznaka ASC")
})
public class VKnjizbeDobroPayment implements Serializable {

	// Names under which the queries above are registered; callers pass these to createNamedQuery,
	// so the constant and the name in @NamedQuery must stay identical.
	public static final String QUERY_GET_DOBRO_BY_ID_SALDKONT = "VKnjizbeDobroPayment.getDobroByIdSaldkont";
	public static final String QUERY_GET_DOBRO_BY_ID_SALDKONT_AND_TIPKNJ = "VKnjizbeDobroPayment.getDobroByIdSaldkontAndTipknj";
	public static final String QUERY_GET_DOBRO_BY_ID_SALDKONT_AND_TIPKNJ_AND_DATUM = "VKnjizbeDobroPayment.getDobroByIdSaldkontAndTipknjAndDatumv";
	public static final String QUERY_NAME_GET_KNJIZBE_DATA_BY_DATE_RANGE_AND_RECORD_TYPES = "VKnjizbeDobroPayment.getKnjizbeDataByDateRangeAndRecordTypes";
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
	// The capitalised field name has no effect on the mapping: with property access the JPA
	// property is nnlocationId, taken from the getter.
	private Long NnlocationId;
	private String razmejitev;
	private String idCards;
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

	// TemporalType.DATE keeps only the calendar day, so a datumv read from the view carries no
	// time of day.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATUMV", updatable = false)
	public Date getDatumv() {
		return datumv;
	}

	public void setDatumv(Date datumv) {
		this.datumv = datumv;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "DATUMK", updatable = false)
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

	// dobrosit can come back null from a direct read; only the date-range query replaces null with
	// 0.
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
