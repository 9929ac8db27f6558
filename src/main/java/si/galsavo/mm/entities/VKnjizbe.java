/*
 * Maps each row of the V_KNJIZBE table onto a read-only JPA entity, and declares named JPQL
 * queries that select those rows by date range together with type, deferral, export or location
 * filters. Two of the queries return the entity itself, and two return KnjizbeGroupData objects
 * that hold summed debit and credit amounts. Mapping annotations sit on the getters, so JPA uses
 * property access, and every @Column is marked updatable=false. String constants hold the property
 * names, and the query text, the column mappings and the @TableProperties display metadata are
 * built from them. Extra @Transient properties carry values such as date bounds, a row count,
 * location ids and a log string that are not read from the table.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.Alignment;
import si.galsavo.mm.util.CommonUtils;

/**
 * The "default" property set gives a table its captions, column order (position), alignment and
 * number format. Columns ctrl, tipknj, vrstaKnj and ver are hidden. Only bznesek and dznesek get
 * the "#,###.##" format and right alignment. idSaldkont and idmaster both use position 70, and
 * vrstaKnj and ver both use position 100.
 */
@Entity
@Table(name = "V_KNJIZBE")
@NamedQueries({
	// The query strings join the property-name constants into JPQL, so they refer to entity
	// properties and not to column names. If a getter is renamed, its constant must change with
	// it, or these queries fail when the persistence unit parses them.
	@NamedQuery(name = VKnjizbe.QUERY_NAME_GET_ALL_BY_DATE_RANGE,
        	query = "SELECT V FROM VKnjizbe V "
        			+ "WHERE V.datumv >= :dateFrom AND V.datumv <= :dateTo "
        			+ "ORDER BY V." + VKnjizbe.ID_SALDKONT + " ASC, "
        			+ "V." + VKnjizbe.SIFKONT_OZNAKA + " ASC"),
	@NamedQuery(name = VKnjizbe.QUERY_NAME_GET_ALL_BY_DATE_RANGE_AND_SALDKONT_VRSTA_RACUNA_LIST,
        	query = "SELECT V FROM VKnjizbe V "
        			+ "WHERE V.datumv >= :dateFrom AND V.datumv <= :dateTo "
        			+ "AND V." + VKnjizbe.SALDKONT_VRSTA_RACUNA + " IN :" + VKnjizbe.SALDKONT_VRSTA_RACUNA + "List "
        			+ "ORDER BY V." + VKnjizbe.ID_SALDKONT + " ASC, "
        			+ "V." + VKnjizbe.SIFKONT_OZNAKA + " ASC"),
    @NamedQuery(name =  VKnjizbe.QUERY_NAME_GET_ALL_BY_INVOICE_DATE_RANGE_AND_DEFERRAL,
			query = "SELECT V FROM VKnjizbe V "
					+ "WHERE V.datumk >= :dateFrom AND V.datumk <= :dateTo "
					+ " AND V." + VKnjizbe.RAZMEJITEV + " = 'Y' AND V.rExportNr IS NULL "
					+ "ORDER BY V." + VKnjizbe.ID_SALDKONT + " ASC, "
					+ "V." + VKnjizbe.DATUMV + " ASC"),
	@NamedQuery(name = VKnjizbe.QUERY_NAME_GET_KNJIZBE_TECHONE_DATA_BY_DATE_RANGE,
        	query = "SELECT DISTINCT NEW si.galsavo.mm.utils.data.KnjizbeGroupData(V." + VKnjizbe.TEKST
        			+ ", V." + VKnjizbe.ID_SALDKONT + ", V." + VKnjizbe.DATUMV + ", V." + VKnjizbe.KONTO + ", V." + VKnjizbe.PROCENT_DAVKA
        			+ ", V." + VKnjizbe.SIFKONT_OZNAKA + ", V." + VKnjizbe.NNSTOMAR_OPIS + ", V." +  VKnjizbe.ARTIKLI_NAZIV1
        			+ ", V." + VKnjizbe.SALDKONT_KOMENTAR
        			+ ", SUM(NVL(V." + VKnjizbe.BZNESEKSIT + ",0)), SUM(NVL(V." + VKnjizbe.DZNESEKSIT + ",0)) ) "
        			+ "FROM VKnjizbe V "
        			+ "WHERE V." + VKnjizbe.DATUMV + " >= :dateFrom "
        			+ "AND V." + VKnjizbe.DATUMV + " <= :dateTo "
        			+ "AND V." + VKnjizbe.SALDKONT_EXPORT_NR + " IS NULL "
        			+ "AND (V." + VKnjizbe.RAZMEJITEV + " IS NULL OR V." + VKnjizbe.RAZMEJITEV + " = 'N') "
        			+ "GROUP BY V." + VKnjizbe.TEKST + ", V." + VKnjizbe.ID_SALDKONT + ", V." + VKnjizbe.DATUMV
        			+ ", V." + VKnjizbe.KONTO + ", V." + VKnjizbe.PROCENT_DAVKA
        			+ ", V." + VKnjizbe.SIFKONT_OZNAKA + ", V." + VKnjizbe.NNSTOMAR_OPIS + ", V." + VKnjizbe.ARTIKLI_NAZIV1
        			+ ", V." + VKnjizbe.SALDKONT_KOMENTAR + " "
        			+ "ORDER BY V." + VKnjizbe.ID_SALDKONT + " ASC," 
        			+ " V." + VKnjizbe.SIFKONT_OZNAKA + " ASC"),
        	@NamedQuery(name = VKnjizbe.QUERY_NAME_GET_KNJIZBE_DATA_BY_DATE_RANGE_AND_RECORD_TYPES,
        	query = "SELECT DISTINCT NEW si.galsavo.mm.utils.data.KnjizbeGroupData(V." + VKnjizbe.TEKST
        			+ ", V." + VKnjizbe.ID_SALDKONT + ", V." + VKnjizbe.DATUMV + ", V." + VKnjizbe.KONTO + ", V." + VKnjizbe.PROCENT_DAVKA
        			+ ", V." + VKnjizbe.SIFKONT_OZNAKA + ", V." + VKnjizbe.NNSTOMAR_OPIS + ", V." +  VKnjizbe.ARTIKLI_NAZIV1
        			+ ", V." + VKnjizbe.SALDKONT_KOMENTAR
        			+ ", SUM(NVL(V." + VKnjizbe.BZNESEKSIT + ",0)), SUM(NVL(V." + VKnjizbe.DZNESEKSIT + ",0)) ) "
        			+ "FROM VKnjizbe V "
        			+ "WHERE V." + VKnjizbe.DATUMV + " >= :dateFrom "
        			+ "AND V." + VKnjizbe.DATUMV + " <= :dateTo "
        			+ "AND V." + VKnjizbe.SALDKONT_VRSTA_RACUNA + " IN :" + VKnjizbe.SALDKONT_VRSTA_RACUNA + "List "
        			+ "AND V." + VKnjizbe.SALDKONT_EXPORT_NR + " IS NULL "
        			+ "AND (V." + VKnjizbe.RAZMEJITEV + " IS NULL OR V." + VKnjizbe.RAZMEJITEV + " = 'N') "
        			+ "GROUP BY V." + VKnjizbe.TEKST + ", V." + VKnjizbe.ID_SALDKONT + ", V." + VKnjizbe.DATUMV
        			+ ", V." + VKnjizbe.KONTO + ", V." + VKnjizbe.PROCENT_DAVKA
        			+ ", V." + VKnjizbe.SIFKONT_OZNAKA + ", V." + VKnjizbe.NNSTOMAR_OPIS + ", V." + VKnjizbe.ARTIKLI_NAZIV1
        			+ ", V." + VKnjizbe.SALDKONT_KOMENTAR + " "
        			+ "ORDER BY V." + VKnjizbe.ID_SALDKONT + " ASC," 
        			+ " V." + VKnjizbe.SIFKONT_OZNAKA + " ASC"),
		@NamedQuery(name = VKnjizbe.QUERY_NAME_GET_KNJIZBE_GREENTREE_DATA_BY_DATE_RANGE,
					query = "SELECT V FROM VKnjizbe V "
							+ "WHERE V." + VKnjizbe.DATUMV + " >= :dateFrom "
							+ "AND V." + VKnjizbe.DATUMV + " <= :dateTo "
							+ "AND V.nnlocationId IN :nnlocationIds "
							+ "ORDER BY V." + VKnjizbe.ID_SALDKONT + " ASC," 
							+ " V." + VKnjizbe.DATUMV + " ASC")
	})
@TablePropertiesSets(tablePropertiesSets =
        @TablePropertiesSet(id = "default", tableProperties = {
        @TableProperties(propertyId = VKnjizbe.CTRL, visible = false, captionKey = "ID_NS", position = 10),
        @TableProperties(propertyId = VKnjizbe.SIFKONT_OZNAKA, captionKey = "ACCOUNT_NS", position = 20),
        @TableProperties(propertyId = VKnjizbe.DATUMV, captionKey = "DATE_NS", position = 30),
        @TableProperties(propertyId = VKnjizbe.DATUMK, captionKey = "RECORD_NS", captionKey1 = "DATE_NS", position = 40),
        @TableProperties(propertyId = VKnjizbe.BZNESEK, captionKey = "DEBIT_NS", alignment = Alignment.RIGHT, position = 50, format = "#,###.##"),
        @TableProperties(propertyId = VKnjizbe.DZNESEK, captionKey = "CREDIT_NS", alignment = Alignment.RIGHT, position = 60, format = "#,###.##"),
        @TableProperties(propertyId = VKnjizbe.PROFIT_CENTER, captionKey = "PROFIT_CENTER", position = 65),
        @TableProperties(propertyId = VKnjizbe.ID_SALDKONT, captionKey = "RECORD_NS", captionKey1 = "ID_NS", position = 70),
        @TableProperties(propertyId = VKnjizbe.IDMASTER, captionKey = "LINK_NS", captionKey1 = "ID_NS", position = 70),
        @TableProperties(propertyId = VKnjizbe.TEKST, captionKey = "DESCRIPTION_NS", position = 80),
        @TableProperties(propertyId = VKnjizbe.TIPKNJ, captionKey = "TYPE_NS", visible = false, position = 90),
        @TableProperties(propertyId = VKnjizbe.VRSTAKNJ, captionKey = "TYPE_OF_RECORD", visible = false, position = 100),
        @TableProperties(propertyId = VKnjizbe.VER, captionKey = "VERSION_NS", visible = false, position = 100)}))
public class VKnjizbe implements Serializable {
	
	// The entity implements Serializable with a fixed version of 1. Changing this value makes
	// instances serialized under the old value unreadable.
	private static final long serialVersionUID = 1L;
	
	// The query returns whole rows whose datumv lies between :dateFrom and :dateTo, with both
	// bounds included. It orders them by idSaldkont and then by sifkontOznaka, so the lines of one
	// idSaldkont come out next to each other.
	public static final String QUERY_NAME_GET_ALL_BY_DATE_RANGE = "VKnjizbe.getAllByDateRange";
	// This query is the date-range query with one more condition, that saldkontVrstaRacuna is IN a
	// list. The parameter name is built as SALDKONT_VRSTA_RACUNA + "List", which gives
	// "saldkontVrstaRacunaList". Callers must bind that exact name, and it changes if the constant
	// changes.
	public static final String QUERY_NAME_GET_ALL_BY_DATE_RANGE_AND_SALDKONT_VRSTA_RACUNA_LIST = "VKnjizbe.getAllByDateRangeAndSaldkontVrstaRacunaList";
	// Unlike the other queries, this one filters on datumk and not datumv. It keeps only rows
	// where razmejitev equals 'Y' and rExportNr is null. The result is ordered by idSaldkont and
	// then by datumv.
	public static final String QUERY_NAME_GET_ALL_BY_INVOICE_DATE_RANGE_AND_DEFERRAL = "VKnjizbe.getAllByInvoiceDateRangeAndDeferral";
	// This is a constructor-expression projection. It passes nine grouping values, then
	// SUM(NVL(bzneseksit,0)), then SUM(NVL(dzneseksit,0)), in that order, so the argument order
	// must match a KnjizbeGroupData constructor. NVL turns null amounts into zero, so a group with
	// bzneseksit values 10 and null sums to 10. Rows pass only if saldkontExportNr is null and
	// razmejitev is null or 'N'.
	public static final String QUERY_NAME_GET_KNJIZBE_TECHONE_DATA_BY_DATE_RANGE = "VKnjizbe.getKnjizbeTechOneDataByDateRange";
	// This query is the grouped projection above with the saldkontVrstaRacuna IN
	// :saldkontVrstaRacunaList filter added. It has the same parameter naming rule, the same
	// argument order and the same exclusions for export number and deferral.
	public static final String QUERY_NAME_GET_KNJIZBE_DATA_BY_DATE_RANGE_AND_RECORD_TYPES = "VKnjizbe.getKnjizbeDataByDateRangeAndRecordTypes";
	// The query returns whole rows in the datumv range whose nnlocationId (the NNLOCATION_ID
	// column) is in :nnlocationIds. It filters on nnlocationId, not on saldkontNnlocationId.
	// Results are ordered by idSaldkont and then datumv.
	public static final String QUERY_NAME_GET_KNJIZBE_GREENTREE_DATA_BY_DATE_RANGE = "VKnjizbe.getKnjizbeGreentreeDataByDateRange";
	
	// Each constant here must equal the bean property name that JPA derives from its getter. For
	// example, "idSaldkont" comes from getIdSaldkont. JPQL and the @TableProperties propertyId
	// values resolve against these names.
	public static final String CTRL = "ctrl";
	public static final String BZNESEK = "bznesek";
	public static final String BZNESEKSIT = "bzneseksit";
	public static final String DATUMK = "datumk";
	public static final String DATUMV = "datumv";
	public static final String DZNESEK = "dznesek";
	public static final String DZNESEKSIT = "dzneseksit";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String IDMASTER = "idmaster";
	public static final String KONTO = "konto";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String KUPCI_INT_CODE = "kupciIntCode";
	public static final String KUPCI_NKK = "kupciNkk";
	public static final String PARTNER = "partner";
	public static final String SIFKONT_CTRL = "sifkontCtrl";
	public static final String SIFKONT_DELOVNA_GRUPA = "sifkontDelovnaGrupa";
	public static final String SIFKONT_NAZIV = "sifkontNaziv";
	public static final String SIFKONT_OZNAKA = "sifkontOznaka";
	public static final String STRAN = "stran";
	public static final String TEKST = "tekst";
	public static final String TIPKNJ = "tipknj";
	public static final String VRSTAKNJ = "vrstaKnj";
	
	// These are more property-name constants, following the same rule that each must match its
	// getter's property name. SALDKONT_VRSTA_RACUNA also supplies the stem of a query parameter
	// name.
	public static final String NNSTOMAR_OPIS = "nnstomarOpis";
	public static final String NNSTOMAR_INTERNI_OPIS = "nnstomarInterniOpis";
	public static final String ARTIKLI_NAZIV1 = "artikliNaziv1";
	public static final String SALDKONT_KOMENTAR = "saldkontKomentar";
	public static final String SALDKONT_EXPORT_NR = "saldkontExportNr";
	public static final String SALDKONT_VRSTA_RACUNA = "saldkontVrstaRacuna";
	public static final String SALDKONT_NNLOCATION_ID = "saldkontNnlocationId";
	public static final String SALDKONT_ID_SALDKONT_GEN = "saldkontIdSaldkontGen";
	public static final String SALDKONT_ID_BATCH = "saldkontIdBatch";
	public static final String SALDKONT_ID_EXCHANGE = "saldkontIdExchange";
	public static final String SALDKONT_KNJIZBA_SLO = "saldkontKnjizbaSlo";
	public static final String SALDKONT_KNJIZBA_INTERNI_OPIS = "saldkontKnjizbaInterniOpis";
	public static final String SALDKONT_SDK_RN_TIP = "saldkontSdkRnTip";
	public static final String SALDKONT_SDK_RN_PL = "saldkontSdkRnPl";
	public static final String RAZMEJITEV = "razmejitev";
	public static final String PROCENT_DAVKA = "procentDavka";
	public static final String RACUN_DATA_ID_DAVEK = "racunDataIdDavek";
	public static final String RACUN_DATA_ID_STORITVE = "racunDataIdStoritve";
	// JPA derives the property name "mStoritveNPriveza" from the getter getmStoritveNPriveza,
	// whose letter after "get" is lowercase. That is why this constant starts with a lowercase m.
	public static final String M_STORITVE_N_PRIVEZA = "mStoritveNPriveza";
	public static final String RACUN_DATA_DAVEK_OPIS = "racunDataDavekOpis";
	public static final String NNPC_PROFITNI_CENTER = "nnpcProfitniCenter";
	public static final String NNPC_OPIS = "nnpcOpis";
	public static final String NNPC_SIFRA = "nnpcSifra";
	
	// These two constants are column names, not property names. They feed @Column(name = ...) on
	// getVrstaRacunaGen and getNnlocationId, which is why they are in upper case unlike the
	// constants around them.
	public static final String VRSTA_RACUNA_GEN = "VRSTA_RACUNA_GEN";
	public static final String NNLOCATION_ID = "NNLOCATION_ID";
	// From here the constants are property names again, used as propertyId in the display
	// metadata.
	public static final String SIFKONT_NNPC_SIFRA = "sifkontNnpcSifra";
	public static final String VER = "ver";
	public static final String PROFIT_CENTER = "profitCenter";
	public static final String ID_VOUCHER = "idVoucher";

	// The backing fields carry no annotations. Because @Id sits on a getter, JPA reads and writes
	// state through the getters and setters. Mapping changes therefore belong on the getters.
	private Long ctrl;
	private BigDecimal bznesek;
	private BigDecimal bzneseksit;
	private Date datumk;
	private Date datumv;
	private BigDecimal dznesek;
	private BigDecimal dzneseksit;
	private Long idSaldkont;
	private Long idmaster;
	private Long konto;
	private String kupciIme;
	private String kupciPriimek;
	private String kupciIntCode;
	private String kupciNkk;
	private Long partner;
	private Long sifkontCtrl;
	private String sifkontDelovnaGrupa;
	private String sifkontNaziv;
	private String sifkontOznaka;
	private String stran;
	private String tekst;
	private String tipknj;
	
	private String nnstomarOpis;
	private String nnstomarInterniOpis;
	private String artikliNaziv1;
	private String saldkontKomentar;
	private Long saldkontExportNr;
	private String saldkontVrstaRacuna;
	private Long saldkontNnlocationId;
	private Long saldkontIdSaldkontGen;
	private Long saldkontIdBatch;
	private Long saldkontIdExchange;
	private String saldkontKnjizbaSlo;
	private String saldkontKnjizbaInterniOpis;
	private String saldkontSdkRnTip;
	private String saldkontSdkRnPl;
	private String razmejitev;
	private BigDecimal procentDavka;
	private Long racunDataIdDavek;
	private Long racunDataIdStoritve;
	private String mStoritveNPriveza;
	private String racunDataDavekOpis;
	private String nnpcProfitniCenter;
	private String nnpcSifra;
	private String nnpcOpis;
	
	private String vrstaRacunaGen;
	private Long rExportNr;
	private String vrstaKnj;
	private Long idgroup;
	private BigDecimal znDavka;
	private Long nnlocationId;
	private String sifkontNnpcSifra;
	private String ver;
	private String profitCenter;
	private Long idVoucher;
	
	// These fields have no column. Their getters are marked @Transient, so JPA neither loads nor
	// writes them, and they stay null unless code sets them.
	private LocalDate datumvFrom;
	private LocalDate datumvTo;
	private LocalDate datumkFrom;
	private LocalDate datumkTo;
	private Integer numberOfRows;
	private List<Long> saldkontNnlocationIds;
	// Unlike its neighbours, idExchange is read from the ID_EXCHANGE column through its getter. It
	// is a separate value from saldkontIdExchange, which maps SALDKONT_ID_EXCHANGE.
	private Long idExchange;
	private String recordsLog;
	
	// CTRL is the entity identifier. The persistence context tells rows apart by this value, so
	// rows that share a CTRL would be treated as one entity.
	@Id
	@Column(name = "CTRL", updatable = false)
	public Long getCtrl() {
		return ctrl;
	}

	public void setCtrl(Long ctrl) {
		this.ctrl = ctrl;
	}

	// With updatable=false, JPA leaves the column out of any UPDATE it issues. Setters still
	// change the in-memory value, but that change is not written back. The same applies to every
	// other mapped column.
	@Column(name = "BZNESEK", updatable = false)
	public BigDecimal getBznesek() {
		return bznesek;
	}

	public void setBznesek(BigDecimal bznesek) {
		this.bznesek = bznesek;
	}

	// bzneseksit is the debit amount that the two grouped queries sum, with null counted as zero.
	// It has no entry in the display metadata.
	@Column(name = "BZNESEKSIT", updatable = false)
	public BigDecimal getBzneseksit() {
		return bzneseksit;
	}

	public void setBzneseksit(BigDecimal bzneseksit) {
		this.bzneseksit = bzneseksit;
	}

	// TemporalType.DATE maps the column as a date with no time of day. Comparisons with the
	// date-range parameters are therefore made on whole dates.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATUMK", updatable = false)
	public Date getDatumk() {
		return datumk;
	}

	public void setDatumk(Date datumk) {
		this.datumk = datumk;
	}

	// datumv is the date that five of the six named queries filter on. Only the deferral query
	// uses datumk instead.
	@Temporal(TemporalType.DATE)
	@Column(name = "DATUMV", updatable = false)
	public Date getDatumv() {
		return datumv;
	}

	public void setDatumv(Date datumv) {
		this.datumv = datumv;
	}

	@Column(name = "DZNESEK", updatable = false)
	public BigDecimal getDznesek() {
		return dznesek;
	}

	public void setDznesek(BigDecimal dznesek) {
		this.dznesek = dznesek;
	}

	// dzneseksit is the credit amount that the grouped queries sum into the last KnjizbeGroupData
	// argument, with null counted as zero.
	@Column(name = "DZNESEKSIT", updatable = false)
	public BigDecimal getDzneseksit() {
		return dzneseksit;
	}

	public void setDzneseksit(BigDecimal dzneseksit) {
		this.dzneseksit = dzneseksit;
	}

	// idSaldkont is the first sort key in every named query and one of the grouping keys of the
	// projections.
	@Column(name = "ID_SALDKONT", updatable = false)
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name = "IDMASTER", updatable = false)
	public Long getIdmaster() {
		return idmaster;
	}

	public void setIdmaster(Long idmaster) {
		this.idmaster = idmaster;
	}

	@Column(name = "KONTO", updatable = false)
	public Long getKonto() {
		return konto;
	}

	public void setKonto(Long konto) {
		this.konto = konto;
	}

	@Column(name = "KUPCI_IME", updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_PRIIMEK", updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	@Column(name = "KUPCI_INT_CODE", updatable = false)
	public String getKupciIntCode() {
		return kupciIntCode;
	}

	public void setKupciIntCode(String kupciIntCode) {
		this.kupciIntCode = kupciIntCode;
	}

	@Column(name = "KUPCI_NKK", updatable = false)
	public String getKupciNkk() {
		return kupciNkk;
	}

	public void setKupciNkk(String kupciNkk) {
		this.kupciNkk = kupciNkk;
	}

	@Column(name = "PARTNER", updatable = false)
	public Long getPartner() {
		return partner;
	}

	public void setPartner(Long partner) {
		this.partner = partner;
	}

	@Column(name = "SIFKONT_CTRL", updatable = false)
	public Long getSifkontCtrl() {
		return sifkontCtrl;
	}

	public void setSifkontCtrl(Long sifkontCtrl) {
		this.sifkontCtrl = sifkontCtrl;
	}

	@Column(name = "SIFKONT_DELOVNA_GRUPA", updatable = false)
	public String getSifkontDelovnaGrupa() {
		return sifkontDelovnaGrupa;
	}

	public void setSifkontDelovnaGrupa(String sifkontDelovnaGrupa) {
		this.sifkontDelovnaGrupa = sifkontDelovnaGrupa;
	}

	@Column(name = "SIFKONT_NAZIV", updatable = false)
	public String getSifkontNaziv() {
		return sifkontNaziv;
	}

	public void setSifkontNaziv(String sifkontNaziv) {
		this.sifkontNaziv = sifkontNaziv;
	}

	// sifkontOznaka is the second sort key for the plain date-range queries and for both grouped
	// projections.
	@Column(name = "SIFKONT_OZNAKA", updatable = false)
	public String getSifkontOznaka() {
		return sifkontOznaka;
	}

	public void setSifkontOznaka(String sifkontOznaka) {
		this.sifkontOznaka = sifkontOznaka;
	}

	@Column(name = "STRAN", updatable = false)
	public String getStran() {
		return stran;
	}

	public void setStran(String stran) {
		this.stran = stran;
	}

	@Column(name = "TEKST", updatable = false)
	public String getTekst() {
		return tekst;
	}

	public void setTekst(String tekst) {
		this.tekst = tekst;
	}

	@Column(name = "TIPKNJ", updatable = false)
	public String getTipknj() {
		return tipknj;
	}

	public void setTipknj(String tipknj) {
		this.tipknj = tipknj;
	}
	
	@Column(name = "NNSTOMAR_OPIS", updatable = false)
	public String getNnstomarOpis() {
		return nnstomarOpis;
	}

	public void setNnstomarOpis(String nnstomarOpis) {
		this.nnstomarOpis = nnstomarOpis;
	}
	
	@Column(name = "NNSTOMAR_INTERNI_OPIS", updatable = false)
	public String getNnstomarInterniOpis() {
		return nnstomarInterniOpis;
	}

	public void setNnstomarInterniOpis(String nnstomarInterniOpis) {
		this.nnstomarInterniOpis = nnstomarInterniOpis;
	}

	@Column(name = "ARTIKLI_NAZIV1", updatable = false)
	public String getArtikliNaziv1() {
		return artikliNaziv1;
	}

	public void setArtikliNaziv1(String artikliNaziv1) {
		this.artikliNaziv1 = artikliNaziv1;
	}
	
	@Column(name = "SALDKONT_KOMENTAR", updatable = false)
	public String getSaldkontKomentar() {
		return saldkontKomentar;
	}

	public void setSaldkontKomentar(String saldkontKomentar) {
		this.saldkontKomentar = saldkontKomentar;
	}
	
	// Both grouped queries keep only rows where this value is null. The deferral query tests
	// rExportNr instead.
	@Column(name = "SALDKONT_EXPORT_NR", updatable = false)
	public Long getSaldkontExportNr() {
		return saldkontExportNr;
	}

	public void setSaldkontExportNr(Long saldkontExportNr) {
		this.saldkontExportNr = saldkontExportNr;
	}
	
	@Column(name = "SALDKONT_VRSTA_RACUNA", updatable = false)
	public String getSaldkontVrstaRacuna() {
		return saldkontVrstaRacuna;
	}

	public void setSaldkontVrstaRacuna(String saldkontVrstaRacuna) {
		this.saldkontVrstaRacuna = saldkontVrstaRacuna;
	}
	
	@Column(name = "SALDKONT_NNLOCATION_ID", updatable = false)
	public Long getSaldkontNnlocationId() {
		return saldkontNnlocationId;
	}

	public void setSaldkontNnlocationId(Long saldkontNnlocationId) {
		this.saldkontNnlocationId = saldkontNnlocationId;
	}

	@Column(name = "SALDKONT_ID_SALDKONT_GEN", updatable = false)
	public Long getSaldkontIdSaldkontGen() {
		return saldkontIdSaldkontGen;
	}

	public void setSaldkontIdSaldkontGen(Long saldkontIdSaldkontGen) {
		this.saldkontIdSaldkontGen = saldkontIdSaldkontGen;
	}

	@Column(name = "SALDKONT_ID_BATCH", updatable = false)
	public Long getSaldkontIdBatch() {
		return saldkontIdBatch;
	}

	public void setSaldkontIdBatch(Long saldkontIdBatch) {
		this.saldkontIdBatch = saldkontIdBatch;
	}

	@Column(name = "SALDKONT_ID_EXCHANGE", updatable = false)
	public Long getSaldkontIdExchange() {
		return saldkontIdExchange;
	}

	public void setSaldkontIdExchange(Long saldkontIdExchange) {
		this.saldkontIdExchange = saldkontIdExchange;
	}

	@Column(name = "SALDKONT_KNJIZBA_SLO", updatable = false)
	public String getSaldkontKnjizbaSlo() {
		return saldkontKnjizbaSlo;
	}

	public void setSaldkontKnjizbaSlo(String saldkontKnjizbaSlo) {
		this.saldkontKnjizbaSlo = saldkontKnjizbaSlo;
	}

	@Column(name = "SALDKONT_KNJIZBA_INTERNI_OPIS", updatable = false)
	public String getSaldkontKnjizbaInterniOpis() {
		return saldkontKnjizbaInterniOpis;
	}

	public void setSaldkontKnjizbaInterniOpis(String saldkontKnjizbaInterniOpis) {
		this.saldkontKnjizbaInterniOpis = saldkontKnjizbaInterniOpis;
	}

	@Column(name = "SALDKONT_SDK_RN_TIP", updatable = false)
	public String getSaldkontSdkRnTip() {
		return saldkontSdkRnTip;
	}

	public void setSaldkontSdkRnTip(String saldkontSdkRnTip) {
		this.saldkontSdkRnTip = saldkontSdkRnTip;
	}

	@Column(name = "SALDKONT_SDK_RN_PL", updatable = false)
	public String getSaldkontSdkRnPl() {
		return saldkontSdkRnPl;
	}

	public void setSaldkontSdkRnPl(String saldkontSdkRnPl) {
		this.saldkontSdkRnPl = saldkontSdkRnPl;
	}

	// razmejitev splits rows between the queries. 'Y' goes to the deferral query, while null or
	// 'N' goes to the grouped projections. Any other value matches neither, but it is still
	// returned by the plain date-range and location queries.
	@Column(name = "RAZMEJITEV", updatable = false)
	public String getRazmejitev() {
		return razmejitev;
	}

	public void setRazmejitev(String razmejitev) {
		this.razmejitev = razmejitev;
	}

	@Column(name = "PROCENT_DAVKA", updatable = false)
	public BigDecimal getProcentDavka() {
		return procentDavka;
	}

	public void setProcentDavka(BigDecimal procentDavka) {
		this.procentDavka = procentDavka;
	}

	@Column(name = "RACUN_DATA_ID_DAVEK", updatable = false)
	public Long getRacunDataIdDavek() {
		return racunDataIdDavek;
	}

	public void setRacunDataIdDavek(Long racunDataIdDavek) {
		this.racunDataIdDavek = racunDataIdDavek;
	}

	@Column(name = "RACUN_DATA_ID_STORITVE", updatable = false)
	public Long getRacunDataIdStoritve() {
		return racunDataIdStoritve;
	}

	public void setRacunDataIdStoritve(Long racunDataIdStoritve) {
		this.racunDataIdStoritve = racunDataIdStoritve;
	}

	@Column(name = "M_STORITVE_N_PRIVEZA", updatable = false)
	public String getmStoritveNPriveza() {
		return mStoritveNPriveza;
	}

	public void setmStoritveNPriveza(String mStoritveNPriveza) {
		this.mStoritveNPriveza = mStoritveNPriveza;
	}

	@Column(name = "RACUN_DATA_DAVEK_OPIS", updatable = false)
	public String getRacunDataDavekOpis() {
		return racunDataDavekOpis;
	}

	public void setRacunDataDavekOpis(String racunDataDavekOpis) {
		this.racunDataDavekOpis = racunDataDavekOpis;
	}

	@Column(name = "NNPC_PROFITNI_CENTER", updatable = false)
	public String getNnpcProfitniCenter() {
		return nnpcProfitniCenter;
	}

	public void setNnpcProfitniCenter(String nnpcProfitniCenter) {
		this.nnpcProfitniCenter = nnpcProfitniCenter;
	}

	@Column(name = "NNPC_SIFRA", updatable = false)
	public String getNnpcSifra() {
		return nnpcSifra;
	}

	public void setNnpcSifra(String nnpcSifra) {
		this.nnpcSifra = nnpcSifra;
	}

	@Column(name = "NNPC_OPIS", updatable = false)
	public String getNnpcOpis() {
		return nnpcOpis;
	}

	public void setNnpcOpis(String nnpcOpis) {
		this.nnpcOpis = nnpcOpis;
	}

	// The column name comes from the VRSTA_RACUNA_GEN constant, so changing that constant remaps
	// this property.
	@Column(name = VRSTA_RACUNA_GEN, updatable = false)
	public String getVrstaRacunaGen() {
		return vrstaRacunaGen;
	}

	public void setVrstaRacunaGen(String vrstaRacunaGen) {
		this.vrstaRacunaGen = vrstaRacunaGen;
	}

	// JPA derives the property name "rExportNr" from the getter getrExportNr. The deferral query
	// refers to it as V.rExportNr, so renaming this getter breaks that query.
	@Column(name = "R_EXPORT_NR", updatable = false)
	public Long getrExportNr() {
		return rExportNr;
	}

	public void setrExportNr(Long rExportNr) {
		this.rExportNr = rExportNr;
	}

	@Column(name = "VRSTA_KNJ", updatable = false)
	public String getVrstaKnj() {
		return vrstaKnj;
	}

	public void setVrstaKnj(String vrstaKnj) {
		this.vrstaKnj = vrstaKnj;
	}

	// This getter has no annotation. Under property access JPA still treats it as persistent, maps
	// it to a column named after the property, and does not apply updatable=false.
	public Long getIdgroup() {
		return idgroup;
	}

	public void setIdgroup(Long idgroup) {
		this.idgroup = idgroup;
	}

	@Column(name = "ZN_DAVKA", updatable = false)
	public BigDecimal getZnDavka() {
		return znDavka;
	}

	public void setZnDavka(BigDecimal znDavka) {
		this.znDavka = znDavka;
	}

	// This is the column matched against :nnlocationIds in the location-filtered query. Its name
	// comes from the NNLOCATION_ID constant.
	@Column(name = NNLOCATION_ID, updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "SIFKONT_NNPC_SIFRA", updatable = false)
	public String getSifkontNnpcSifra() {
		return sifkontNnpcSifra;
	}

	public void setSifkontNnpcSifra(String sifkontNnpcSifra) {
		this.sifkontNnpcSifra = sifkontNnpcSifra;
	}

	@Column(name = "VER", updatable = false)
	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	@Column(name = "PROFIT_CENTER", updatable = false)
	public String getProfitCenter() {
		return profitCenter;
	}

	public void setProfitCenter(String profitCenter) {
		this.profitCenter = profitCenter;
	}

	@Column(name = "ID_VOUCHER", updatable = false)
	public Long getIdVoucher() {
		return idVoucher;
	}

	public void setIdVoucher(Long idVoucher) {
		this.idVoucher = idVoucher;
	}

	// The owner name is computed from kupciIme and kupciPriimek through
	// CommonUtils.getOwnerFromNameAndSurname. @Transient keeps JPA from looking for an OWNER_NAME
	// column behind this getter.
	@Transient
	public String getOwnerName() {
		return CommonUtils.getOwnerFromNameAndSurname(kupciIme, kupciPriimek);
	}

	// With property access, @Transient must sit on the getter. Without it, JPA would try to map
	// datumvFrom to a column. The same holds for the other transient getters below.
	@Transient
	public LocalDate getDatumvFrom() {
		return datumvFrom;
	}

	public void setDatumvFrom(LocalDate datumvFrom) {
		this.datumvFrom = datumvFrom;
	}

	@Transient
	public LocalDate getDatumvTo() {
		return datumvTo;
	}

	public void setDatumvTo(LocalDate datumvTo) {
		this.datumvTo = datumvTo;
	}

	@Transient
	public LocalDate getDatumkFrom() {
		return datumkFrom;
	}

	public void setDatumkFrom(LocalDate datumkFrom) {
		this.datumkFrom = datumkFrom;
	}

	@Transient
	public LocalDate getDatumkTo() {
		return datumkTo;
	}

	public void setDatumkTo(LocalDate datumkTo) {
		this.datumkTo = datumkTo;
	}

	// numberOfRows is transient, so it is never filled from the table and stays null until code
	// sets it.
	@Transient
	public Integer getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(Integer numberOfRows) {
		this.numberOfRows = numberOfRows;
	}
	
	// This list is transient. It is not the value bound to :nnlocationIds unless a caller passes
	// it in as that parameter.
	@Transient
	public List<Long> getSaldkontNnlocationIds() {
		return saldkontNnlocationIds;
	}

	public void setSaldkontNnlocationIds(List<Long> saldkontNnlocationIds) {
		this.saldkontNnlocationIds = saldkontNnlocationIds;
	}

	// The tipknj code is converted to a Knjizbe.TipKnjType by Knjizbe.TipKnjType.fromCode each
	// time this getter is called. Nothing is cached.
	@Transient
	public Knjizbe.TipKnjType getTipknjType() {
		return Knjizbe.TipKnjType.fromCode(tipknj);
	}

	// The method returns true when the type is one of six constants: CASH_INVOICE, INVOICE,
	// INVOICE_GOS, INVOICE_KOS, CREDIT_NOTE or CREDIT_NOTE_GOS. For example, a tipknj that
	// converts to CREDIT_NOTE gives true. Each comparison calls getTipknjType again, so the
	// conversion runs up to six times per call.
	@Transient
	public boolean isInvoice() {
		if (getTipknjType() == Knjizbe.TipKnjType.CASH_INVOICE
				|| getTipknjType() == Knjizbe.TipKnjType.INVOICE
				|| getTipknjType() == Knjizbe.TipKnjType.INVOICE_GOS
				|| getTipknjType() == Knjizbe.TipKnjType.INVOICE_KOS
				|| getTipknjType() == Knjizbe.TipKnjType.CREDIT_NOTE
				|| getTipknjType() == Knjizbe.TipKnjType.CREDIT_NOTE_GOS) {
			return true;
		}
		return false;
	}

	// This getter is not transient. It is mapped to ID_EXCHANGE and, like the other columns, is
	// excluded from updates.
	@Column(name = "ID_EXCHANGE", updatable = false)
	public Long getIdExchange() {
		return idExchange;
	}

	public void setIdExchange(Long idExchange) {
		this.idExchange = idExchange;
	}

	// recordsLog is transient free text held only in memory. JPA never loads or stores it.
	@Transient
	public String getRecordsLog() {
		return recordsLog;
	}

	public void setRecordsLog(String recordsLog) {
		this.recordsLog = recordsLog;
	}
}
