/*
 * Maps one row of table RACUN_DATA as a JPA entity, and declares the named JPQL queries that read,
 * sum and bulk-update those rows, mostly filtered by idSaldkont. The @Id sits on getIdRacunData,
 * so the mapping uses property access: the provider reads and writes state through the getters and
 * setters, and every getter not marked @Transient becomes a column. The String constants hold the
 * query names and the property names, which are the attribute names JPQL uses. Two derived unit
 * prices are computed from znesek, znDavka and kolicina through NumberUtils and exposed as
 * transient getters.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import si.galsavo.common.utils.NumberUtils;

@Entity
@Table(name="RACUN_DATA")
@NamedQueries({
	// The list query returns the rows of one idSaldkont sorted by zapSt, which is the same column
	// the MAX query below reads.
	@NamedQuery(name = RacunData.QUERY_NAME_GET_ALL_BY_ID_SALDKONT, query = "SELECT R FROM RacunData R "
			+ "WHERE R.idSaldkont = :idSaldkont ORDER BY R.zapSt"),
	@NamedQuery(name = RacunData.QUERY_NAME_GET_MAX_ZAP_ST_BY_ID_SALDKONT, query = "SELECT MAX(R.zapSt) FROM RacunData R "
			+ "WHERE R.idSaldkont = :idSaldkont"),
	@NamedQuery(name = RacunData.QUERY_NAME_GET_SUM_ZNESEK_BY_ID_SALDKONT, query = "SELECT SUM(R.znesek) FROM RacunData R "
			+ "WHERE R.idSaldkont = :idSaldkont"),
	@NamedQuery(name = RacunData.QUERY_NAME_GET_SUM_NETO_BY_ID_SALDKONT, query = "SELECT SUM(R.neto) FROM RacunData R "
			+ "WHERE R.idSaldkont = :idSaldkont"),
	@NamedQuery(name = RacunData.QUERY_NAME_GET_SUM_DISCOUNT_BY_ID_SALDKONT, query = "SELECT SUM(R.cenabd-R.neto) FROM RacunData R "
			+ "WHERE R.idSaldkont = :idSaldkont"),
	@NamedQuery(name = RacunData.QUERY_NAME_GET_SUM_VAT_BY_ID_SALDKONT, query = "SELECT SUM(R.znDavka) FROM RacunData R "
			+ "WHERE R.idSaldkont = :idSaldkont"),
	@NamedQuery(name = RacunData.QUERY_NAME_GET_SUM_NETO_REDUCTION_BY_ID_SALDKONT, query = "SELECT SUM(R.netoReduction) FROM RacunData R "
			+ "WHERE R.idSaldkont = :idSaldkont"),
	@NamedQuery(name = RacunData.QUERY_NAME_GET_SUM_BY_ID_RD_STORNO, query = "SELECT SUM(R.znesek) FROM RacunData R "
			+ "WHERE R.idRdStorno = :idRdStorno"),
	@NamedQuery(name = RacunData.QUERY_NAME_GET_BY_ID_STORITVE, query = "SELECT R FROM RacunData R "
			+ "WHERE R.idStoritve = :id"),
	@NamedQuery(name = RacunData.QUERY_NAME_GET_RECEIVED_BY_ID_STORITVE, query = "SELECT R FROM RacunData R, Saldkont S "
			+ "WHERE R.idSaldkont=S.idSaldkont AND R.idStoritve = :idStoritve AND R.tip = 'P' AND S.storno IS NULL"),			
	@NamedQuery(name = RacunData.QUERY_NAME_GET_RECEIVED_WITHOUT_SERVICE, query = "SELECT R FROM RacunData R "
			+ "WHERE R.idStoritve IS NULL AND R.NRacuna IS NOT NULL AND R.tip = 'P'"),
	@NamedQuery(name = RacunData.QUERY_NAME_GET_ISSUED_BY_N_RACUNA, query = "SELECT R FROM RacunData R "
			+ "WHERE R.NRacuna =:nRacuna AND R.tip = 'I'"),
	@NamedQuery(name = RacunData.QUERY_NAME_GET_ALL_BY_ID_SALDKONT_AND_ID_STORITVE, query = "SELECT R FROM RacunData R "
			+ "WHERE R.idSaldkont = :idSaldkont AND R.idStoritve = :idStoritve"),
	@NamedQuery(name = RacunData.QUERY_NAME_GET_ALL_BY_ID_SALDKONT_VRSTA_RACUNA_AND_ID_STORITVE_LIST, query = "SELECT R FROM RacunData R, Saldkont S "
			+ "WHERE R.idSaldkont = S.idSaldkont AND S.storno IS NULL AND S.vrstaRacuna = :vrstaRacuna AND R.idStoritve IN :idStoritveList"),
	@NamedQuery(name = RacunData.QUERY_NAME_GET_ALL_BY_ID_SALDKONT_VRSTA_RACUNA_AND_ID_OBRACUN_LIST, query = "SELECT R FROM RacunData R, Saldkont S "
			+ "WHERE R.idSaldkont = S.idSaldkont AND S.storno IS NULL AND S.vrstaRacuna = :vrstaRacuna AND R.idObracun IN :idObracunList"),			
	@NamedQuery(name = RacunData.QUERY_NAME_COUNT_POS_SALES_BY_ID_SALDKONT, query = "SELECT COUNT(R) FROM RacunData R "
			+ "WHERE R.idSaldkont = :idSaldkont  AND R.idObracun IS NOT NULL AND R.posSales = 'Y'"),	
	@NamedQuery(name = RacunData.QUERY_NAME_GET_ALL_BY_ID_SALDKONT_AND_NON_NULL_DEPOSIT, query = "SELECT R FROM RacunData R, MStoritve S, MNnstomar N "
			+ "WHERE R.idStoritve = S.idStoritve AND S.storitev = N.sifra AND R.idSaldkont = :idSaldkont AND N.triggerDeposit IS NOT NULL ORDER BY R.zapSt ASC"),	
	@NamedQuery(name = RacunData.QUERY_NAME_GET_SUM_BY_ID_SALDKONT_AND_NON_NULL_DEPOSIT, query = "SELECT SUM(COALESCE(R.depositAmount,0)) FROM RacunData R, MStoritve S, MNnstomar N "
			+ "WHERE R.idStoritve = S.idStoritve AND S.storitev = N.sifra AND R.idSaldkont = :idSaldkont AND N.triggerDeposit IS NOT NULL"),	
	@NamedQuery(name = RacunData.QUERY_NAME_GET_ALL_BY_ID_SALDKONT_AND_NON_NULL_VOUCHER, query = "SELECT R FROM RacunData R, MStoritve S, MNnstomar N "
			+ "WHERE R.idStoritve = S.idStoritve AND S.storitev = N.sifra AND R.idSaldkont = :idSaldkont AND N.idVoucherType IS NOT NULL AND N.voucherAmount IS NOT NULL"
			+ " ORDER BY R.zapSt ASC"),		
	@NamedQuery(name = RacunData.QUERY_NAME_GET_LAST_BY_WAREHOUSE_GROUP_NUMBER, query = "SELECT R FROM RacunData R WHERE R.idRacunData = "
			+ "(SELECT MAX(R2.idRacunData) FROM RacunData R2,SObracun SO, SArtikli SA, SGrupe SG WHERE R2.idObracun = SO.idObracun "
			+ "AND SO.idArtikel = SA.idArtikel AND SA.idGrupa = SG.idGrupa AND SG.groupNumber = :groupNumber) "),
	@NamedQuery(name = RacunData.QUERY_NAME_COUNT_CC_COMMISSION_BY_ID_SALDKONT, query = "SELECT COUNT(R) FROM RacunData R, MStoritve M, Saldkont S "
			+ "WHERE R.idStoritve = M.idStoritve AND S.idSaldkont = R.idSaldkont "
			+ "AND R.idSaldkont = :idSaldkont AND S.vrstaRacuna = 'POS' AND M.storitev IN (SELECT N.storitev FROM Nncard N WHERE N.vrstaDenarja = 'KAR') "
			+ "AND (SELECT COUNT(R2) FROM RacunData R2 WHERE R2.idSaldkont = :idSaldkont) = 1"),
	@NamedQuery(name = RacunData.QUERY_NAME_GET_SUBLEASE_SERVICES_BY_ID_SALDKONT, query = "SELECT R FROM RacunData R, MStoritve S "
			+ "WHERE R.idStoritve=S.idStoritve AND R.idSaldkont = :idSaldkont AND S.idLastnikLease IS NOT NULL"),
	@NamedQuery(name = RacunData.QUERY_NAME_SET_DETAILS_AS_PAID, query = "UPDATE RacunData R SET R.payment=R.znesek "
			+ "WHERE R.idSaldkont = :idSaldkont"),
	@NamedQuery(name = RacunData.QUERY_NAME_SET_DETAILS_AS_UNPAID, query = "UPDATE RacunData R SET R.payment=0 "
			+ "WHERE R.idSaldkont = :idSaldkont")
})
public class RacunData implements Serializable{
	private static final long serialVersionUID = 1L;
	// Each QUERY_NAME_ value is the name under which the matching @NamedQuery above is registered.
	// The annotation reads the constant itself, so the name and the registration cannot drift
	// apart.
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT = "RacunData.getAllByIdSaldkont";
	// MAX over no rows yields null, so an idSaldkont without lines gives null rather than zero.
	public static final String QUERY_NAME_GET_MAX_ZAP_ST_BY_ID_SALDKONT = "RacunData.getMaxZapStByIdSaldkont";
	// Like every SUM query here, this returns null rather than zero when no row matches.
	public static final String QUERY_NAME_GET_SUM_ZNESEK_BY_ID_SALDKONT = "RacunData.getSumZnesekByIdSaldkont";
	public static final String QUERY_NAME_GET_SUM_NETO_BY_ID_SALDKONT = "RacunData.getSumNetoByIdSaldkont";
	// Sums cenabd minus neto per row, so a row with cenabd 100 and neto 90 adds 10. A row where
	// either value is null makes the difference null, and SUM skips it.
	public static final String QUERY_NAME_GET_SUM_DISCOUNT_BY_ID_SALDKONT = "RacunData.getSumDiscountByIdSaldkont";
	public static final String QUERY_NAME_GET_SUM_VAT_BY_ID_SALDKONT = "RacunData.getSumVatByIdSaldkont";
	public static final String QUERY_NAME_GET_SUM_NETO_REDUCTION_BY_ID_SALDKONT = "RacunData.getSumNetoReductionByIdSaldkont";
	// Filters by idRdStorno instead of idSaldkont and sums znesek over every row carrying the
	// given idRdStorno value.
	public static final String QUERY_NAME_GET_SUM_BY_ID_RD_STORNO = "RacunData.getSumByIdRdStorno";
	public static final String QUERY_NAME_GET_BY_ID_STORITVE = "RacunData.GetByIdStoritve";
	// Joins Saldkont and keeps only rows with tip 'P' whose Saldkont has storno null.
	public static final String QUERY_NAME_GET_RECEIVED_BY_ID_STORITVE = "RacunData.getReceivedByIdStoritve";
	// Keeps rows with tip 'P' that have an NRacuna but no idStoritve.
	public static final String QUERY_NAME_GET_RECEIVED_WITHOUT_SERVICE = "RacunData.getReceivedWithoutService";
	// Matches NRacuna among rows with tip 'I' only.
	public static final String QUERY_NAME_GET_ISSUED_BY_N_RACUNA = "RacunData.getIssuedByNRacuna";
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT_AND_ID_STORITVE = "RacunData.getAllByIdSaldkontAndIdStoritve";
	// This query and the next both keep rows whose Saldkont has storno null and the given
	// vrstaRacuna. They differ only in matching idStoritve or idObracun against a collection
	// parameter.
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT_VRSTA_RACUNA_AND_ID_STORITVE_LIST = "RacunData.getAllByIdSaldkontVrstaRacunaAndIdStoritveList";
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT_VRSTA_RACUNA_AND_ID_OBRACUN_LIST = "RacunData.getAllByIdSaldkontVrstaRacunaAndIdObracunList";
	// Counts rows of the idSaldkont that have posSales 'Y' and an idObracun set.
	public static final String QUERY_NAME_COUNT_POS_SALES_BY_ID_SALDKONT = "RacunData.getCountPosSalesByIdSaldkont";
	// Joins MStoritve on idStoritve and MNnstomar on storitev = sifra. It keeps rows whose
	// MNnstomar has triggerDeposit set, in zapSt order.
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT_AND_NON_NULL_DEPOSIT = "RacunData.getAllByIdSaldkontAndNonNullDeposit";
	// Uses the same joins as the deposit list. COALESCE counts a null depositAmount as zero, so
	// 50, null and 20 sum to 70. With no matching rows the SUM itself is still null.
	public static final String QUERY_NAME_GET_SUM_BY_ID_SALDKONT_AND_NON_NULL_DEPOSIT = "RacunData.getSumByIdSaldkontAndNonNullDeposit";	
	// Same joins, but MNnstomar must have both idVoucherType and voucherAmount set.
	public static final String QUERY_NAME_GET_ALL_BY_ID_SALDKONT_AND_NON_NULL_VOUCHER = "RacunData.getAllByIdSaldkontAndNonNullVoucher";
	// Returns the one row with the highest idRacunData among rows linked through SObracun,
	// SArtikli and SGrupe to the given groupNumber. With no linked row the subquery is null, the
	// equality is never true, and the result is empty.
	public static final String QUERY_NAME_GET_LAST_BY_WAREHOUSE_GROUP_NUMBER = "RacunData.getLastByWarehouseGroupNumber";
	// Counts rows of a 'POS' Saldkont whose MStoritve storitev appears in Nncard with vrstaDenarja
	// 'KAR'. The correlated COUNT subquery makes the result zero unless the idSaldkont has exactly
	// one line in total.
	public static final String QUERY_NAME_COUNT_CC_COMMISSION_BY_ID_SALDKONT = "RacunData.countCcCommissionByIdSaldkont";
	// Keeps rows whose MStoritve has idLastnikLease set.
	public static final String QUERY_NAME_GET_SUBLEASE_SERVICES_BY_ID_SALDKONT = "RacunData.getSubleaseServicesByIdSaldkont";
	// A bulk UPDATE that copies znesek into payment for every row of the idSaldkont. It runs in
	// the database, does not refresh RacunData instances already loaded in the persistence
	// context, and needs an active transaction.
	public static final String QUERY_NAME_SET_DETAILS_AS_PAID = "RacunData.setDetailsAsPaid";
	// The counterpart that sets payment to 0 for the same rows, with the same bulk-update
	// behaviour.
	public static final String QUERY_NAME_SET_DETAILS_AS_UNPAID = "RacunData.setDetailsAsUnpaid";
	// From here on, each constant equals the JavaBeans property name of a getter, which is what
	// JPQL and attribute lookups use, not the column name.
	public static final String ID_RACUN_DATA = "idRacunData";
	public static final String ID_OBRACUN = "idObracun";
	public static final String ID_SALDKONT = "idSaldkont";	
	public static final String ID_STORITVE = "idStoritve";
	public static final String ID_STORITVE_GEN = "idStoritveGen";
	public static final String ZAP_ST = "zapSt";
	// The property is NRacuna, not nRacuna. getNRacuna has two capitals after "get", and the
	// JavaBeans rule leaves such a name unchanged, which is why the queries write R.NRacuna.
	public static final String N_RACUNA = "NRacuna";
	public static final String NON_REFUND = "nonRefund";
	public static final String AVT_FAKT = "avtFakt";
	public static final String RN_TEKST = "rnTekst";
	public static final String ST_DN = "stDn";
	public static final String STORNO = "storno";
	public static final String CENABD = "cenabd";
	public static final String DAV_STOPNJA = "davStopnja";
	public static final String KOLICINA = "kolicina";
	public static final String NETO = "neto";
	public static final String POPUST = "popust";	
	public static final String ZN_DAVKA = "znDavka";
	public static final String ZNESEK = "znesek";
	public static final String TIP = "tip";
	public static final String DATUM_OD = "datumOd";
	public static final String DATUM_DO = "datumDo";
	public static final String KOMENTAR = "komentar";
	public static final String DEPOSIT_AMOUNT = "depositAmount";
	public static final String ID_DAVEK = "idDavek";
	public static final String SUBLEASE_OD = "subleaseOd";
	public static final String SUBLEASE_DO = "subleaseDo";
	public static final String POS_SALES = "posSales";	
	public static final String NETO_REDUCTION = "netoReduction";
	public static final String BRUTO_FULL = "brutoFull";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String PAYMENT = "payment";
	public static final String SUBLEASE_FEE = "subleaseFee";
	public static final String ID_RD_SUBLEASE = "idRdSublease";
	
	// Assigned by the provider from RACUN_DATA_SEQ when the entity is persisted. It stays null on
	// a new instance until then.
	private Long idRacunData; //pk
	private Long idObracun;
	// Groups the rows belonging to one Saldkont. Most named queries filter on this value.
	private Long idSaldkont;
	private Long idStoritve;
	private Long idStoritveGen;
	// Orders the lines within one idSaldkont. The list queries sort by it, and MAX(zapSt) reads
	// the current highest.
	private Integer zapSt;
	private String nRacuna;
	private String nonRefund;
	private String avtFakt;
	private String rnTekst;
	private String stDn;
	private String storno;
	private BigDecimal cenabd;
	private BigDecimal davStopnja;
	private BigDecimal kolicina;
	private BigDecimal neto;
	private BigDecimal popust;	
	private BigDecimal znDavka;
	private BigDecimal znesek;
	private String tip;
	private Date datumOd;
	private Date datumDo;
	private String komentar;
	private BigDecimal depositAmount;
	private Long idDavek;
	private LocalDate subleaseOd;
	private LocalDate subleaseDo;
	private String posSales;	
	private BigDecimal netoReduction;
	private BigDecimal brutoFull;
	private Long idPlovila;
	// No property-name constant is declared for idRdStorno. The storno sum query reads it by
	// attribute name.
	private Long idRdStorno;
	// Only the full constructor starts this at zero. The no-arg constructor leaves it null, and
	// the two bulk queries overwrite it with znesek or 0.
	private BigDecimal payment;
	private BigDecimal subleaseFee;
	private Long idRdSublease;
	
	
	//transient
	private String invoiceText;
	// These transient values, like invoiceText above, live only in memory. They are never
	// persisted and the copy constructor does not carry them over.
	private String taxCode;
	private String glCode;
	private String profitCenter;

	
	// Required by JPA for instantiation. It leaves every field null, including payment.
	public RacunData() {
		
	}
	
	// Copies thirty values through the full constructor. idStoritveGen, idRdStorno, subleaseFee,
	// idRdSublease and the transient fields are not carried over, and payment restarts at zero
	// instead of the source's value. The id is copied as well, and the BigDecimal and Date objects
	// are shared by reference, not cloned.
	public RacunData(RacunData racunData) {
		this(
			racunData.getIdRacunData(),
			racunData.getIdObracun(),
			racunData.getIdSaldkont(),
			racunData.getIdStoritve(),
			racunData.getZapSt(),
			racunData.getNRacuna(),
			racunData.getNonRefund(),
			racunData.getAvtFakt(),
			racunData.getRnTekst(),
			racunData.getStDn(),
			racunData.getStorno(),
			racunData.getCenabd(),
			racunData.getDavStopnja(),
			racunData.getKolicina(),
			racunData.getNeto(),
			racunData.getPopust(),
			racunData.getZnDavka(),
			racunData.getZnesek(),
			racunData.getTip(),
			racunData.getDatumOd(),
			racunData.getDatumDo(),
			racunData.getKomentar(),
			racunData.getDepositAmount(),
			racunData.getIdDavek(),
			racunData.getSubleaseOd(),
			racunData.getSubleaseDo(),
			racunData.getPosSales(),
			racunData.getNetoReduction(),
			racunData.getBrutoFull(),
			racunData.getIdPlovila()
		);
	}
	
	// Assigns the thirty given values and then sets payment to zero. idStoritveGen, idRdStorno,
	// subleaseFee, idRdSublease and the transient fields stay null.
	public RacunData(Long idRacunData, Long idObracun, Long idSaldkont, Long idStoritve, Integer zapSt, String nRacuna,
			String nonRefund, String avtFakt, String rnTekst, String stDn, String storno, BigDecimal cenabd,
			BigDecimal davStopnja, BigDecimal kolicina, BigDecimal neto, BigDecimal popust, BigDecimal znDavka,
			BigDecimal znesek, String tip, Date datumOd, Date datumDo, String komentar, BigDecimal depositAmount, 
			Long idDavek, LocalDate subleaseOd, LocalDate subleaseDo, String posSales, BigDecimal netoReduction,
			BigDecimal brutoFull, Long idPlovila) {
		super();
		this.idRacunData = idRacunData;
		this.idObracun = idObracun;
		this.idSaldkont = idSaldkont;
		this.idStoritve = idStoritve;
		this.zapSt = zapSt;
		this.nRacuna = nRacuna;
		this.nonRefund = nonRefund;
		this.avtFakt = avtFakt;
		this.rnTekst = rnTekst;
		this.stDn = stDn;
		this.storno = storno;
		this.cenabd = cenabd;
		this.davStopnja = davStopnja;
		this.kolicina = kolicina;
		this.neto = neto;
		this.popust = popust;
		this.znDavka = znDavka;
		this.znesek = znesek;
		this.tip = tip;
		this.datumOd = datumOd;
		this.datumDo = datumDo;
		this.komentar = komentar;
		this.depositAmount = depositAmount;
		this.idDavek = idDavek;
		this.subleaseOd = subleaseOd;
		this.subleaseDo = subleaseDo;
		this.posSales = posSales;
		this.netoReduction = netoReduction;
		this.brutoFull = brutoFull;
		this.idPlovila = idPlovila;
		this.payment = BigDecimal.ZERO;
	}

	// allocationSize=1 makes the provider take one sequence value per insert instead of reserving
	// a block of ids in memory.
	@Id
	@SequenceGenerator(name="RACUN_DATA_ID_RACUN_DATA_GENERATOR", sequenceName="RACUN_DATA_SEQ", allocationSize=1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator="RACUN_DATA_ID_RACUN_DATA_GENERATOR")
	@Column(name="ID_RACUN_DATA")
	public Long getIdRacunData() {
		return idRacunData;
	}

	public void setIdRacunData(Long idRacunData) {
		this.idRacunData = idRacunData;
	}

	@Column(name="AVT_FAKT")
	public String getAvtFakt() {
		return avtFakt;
	}

	public void setAvtFakt(String avtFakt) {
		this.avtFakt = avtFakt;
	}

	// No @Column here, so under property access the column name defaults to the property name
	// cenabd. The same holds for kolicina, neto, popust, storno, znesek, komentar and payment.
	public BigDecimal getCenabd() {
		return cenabd;
	}

	public void setCenabd(BigDecimal cenabd) {
		this.cenabd = cenabd;
	}

	@Column(name="DAV_STOPNJA")
	public BigDecimal getDavStopnja() {
		return davStopnja;
	}

	public void setDavStopnja(BigDecimal davStopnja) {
		this.davStopnja = davStopnja;
	}

	@Column(name="ID_OBRACUN")
	public Long getIdObracun() {
		return idObracun;
	}

	public void setIdObracun(Long idObracun) {
		this.idObracun = idObracun;
	}

	@Column(name="ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name="ID_STORITVE")
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	public BigDecimal getKolicina() {
		return kolicina;
	}

	public void setKolicina(BigDecimal kolicina) {
		this.kolicina = kolicina;
	}

	@Column(name="N_RACUNA")
	public String getNRacuna() {
		return nRacuna;
	}

	public void setNRacuna(String nRacuna) {
		this.nRacuna = nRacuna;
	}

	public BigDecimal getNeto() {
		return neto;
	}

	public void setNeto(BigDecimal neto) {
		this.neto = neto;
	}

	@Column(name="NON_REFUND")
	public String getNonRefund() {
		return nonRefund;
	}

	public void setNonRefund(String nonRefund) {
		this.nonRefund = nonRefund;
	}

	public BigDecimal getPopust() {
		return popust;
	}

	public void setPopust(BigDecimal popust) {
		this.popust = popust;
	}

	@Column(name="RN_TEKST")
	public String getRnTekst() {
		return rnTekst;
	}

	public void setRnTekst(String rnTekst) {
		this.rnTekst = rnTekst;
	}

	@Column(name="ST_DN")
	public String getStDn() {
		return stDn;
	}

	public void setStDn(String stDn) {
		this.stDn = stDn;
	}

	// storno on the line itself is separate from Saldkont.storno, which is the value the received
	// and list queries test for null.
	public String getStorno() {
		return storno;
	}

	public void setStorno(String storno) {
		this.storno = storno;
	}

	@Column(name="ZAP_ST")
	public Integer getZapSt() {
		return zapSt;
	}

	public void setZapSt(Integer zapSt) {
		this.zapSt = zapSt;
	}

	@Column(name="ZN_DAVKA")
	public BigDecimal getZnDavka() {
		return znDavka;
	}

	public void setZnDavka(BigDecimal znDavka) {
		this.znDavka = znDavka;
	}

	public BigDecimal getZnesek() {
		return znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}

	@Column(name="TIP")
	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	// TemporalType.DATE stores only the date part of the java.util.Date, so any time of day is
	// dropped on write.
	@Temporal(TemporalType.DATE)
	@Column(name="DATUM_OD")
	public Date getDatumOd() {
		return datumOd;
	}

	public void setDatumOd(Date datumOd) {
		this.datumOd = datumOd;
	}

	@Temporal(TemporalType.DATE)
	@Column(name="DATUM_DO")
	public Date getDatumDo() {
		return datumDo;
	}

	public void setDatumDo(Date datumDo) {
		this.datumDo = datumDo;
	}

	public String getKomentar() {
		return komentar;
	}

	public void setKomentar(String komentar) {
		this.komentar = komentar;
	}

	@Column(name="DEPOSIT_AMOUNT")
	public BigDecimal getDepositAmount() {
		return depositAmount;
	}

	public void setDepositAmount(BigDecimal depositAmount) {
		this.depositAmount = depositAmount;
	}

	@Column(name="ID_DAVEK")
	public Long getIdDavek() {
		return idDavek;
	}

	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}

	// LocalDate carries no time of day and is mapped without @Temporal, unlike datumOd and
	// datumDo.
	@Column(name="SUBLEASE_OD")
	public LocalDate getSubleaseOd() {
		return subleaseOd;
	}

	public void setSubleaseOd(LocalDate subleaseOd) {
		this.subleaseOd = subleaseOd;
	}

	@Column(name="SUBLEASE_DO")
	public LocalDate getSubleaseDo() {
		return subleaseDo;
	}

	public void setSubleaseDo(LocalDate subleaseDo) {
		this.subleaseDo = subleaseDo;
	}

	@Column(name="ID_STORITVE_GEN")
	public Long getIdStoritveGen() {
		return idStoritveGen;
	}

	public void setIdStoritveGen(Long idStoritveGen) {
		this.idStoritveGen = idStoritveGen;
	}

	@Column(name="POS_SALES")
	public String getPosSales() {
		return posSales;
	}

	public void setPosSales(String posSales) {
		this.posSales = posSales;
	}

	@Column(name="NETO_REDUCTION")
	public BigDecimal getNetoReduction() {
		return netoReduction;
	}

	public void setNetoReduction(BigDecimal netoReduction) {
		this.netoReduction = netoReduction;
	}

	@Column(name="BRUTO_FULL")
	public BigDecimal getBrutoFull() {
		return brutoFull;
	}

	public void setBrutoFull(BigDecimal brutoFull) {
		this.brutoFull = brutoFull;
	}

	@Column(name="ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name="ID_RD_STORNO")
	public Long getIdRdStorno() {
		return idRdStorno;
	}

	public void setIdRdStorno(Long idRdStorno) {
		this.idRdStorno = idRdStorno;
	}
	
	// The two bulk UPDATE queries write this column directly in the database, bypassing this
	// setter.
	public BigDecimal getPayment() {
		return payment;
	}

	public void setPayment(BigDecimal payment) {
		this.payment = payment;
	}

	@Column(name="SUBLEASE_FEE")
	public BigDecimal getSubleaseFee() {
		return subleaseFee;
	}

	public void setSubleaseFee(BigDecimal subleaseFee) {
		this.subleaseFee = subleaseFee;
	}

	@Column(name="ID_RD_SUBLEASE")
	public Long getIdRdSublease() {
		return idRdSublease;
	}

	public void setIdRdSublease(Long idRdSublease) {
		this.idRdSublease = idRdSublease;
	}

	// @Transient on each of these getters keeps them out of the mapping. Without it, property
	// access would expect a matching column.
	@Transient
	public String getInvoiceText() {
		return invoiceText;
	}
	
	public void setInvoiceText(String invoiceText) {
		this.invoiceText = invoiceText;
	}
	
	@Transient
	public String getTaxCode() {
		return taxCode;
	}

	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}

	@Transient
	public String getGlCode() {
		return glCode;
	}

	public void setGlCode(String glCode) {
		this.glCode = glCode;
	}

	@Transient
	public String getProfitCenter() {
		return profitCenter;
	}

	public void setProfitCenter(String profitCenter) {
		this.profitCenter = profitCenter;
	}

	// Divides znesek by kolicina through NumberUtils: znesek 122 and kolicina 2 give 61.
	// @Transient keeps this derived value from being mapped as a column.
	@Transient
	public BigDecimal getGrossUnitPrice() {
		return NumberUtils.divide(znesek, kolicina);
	}

	// Subtracts znDavka from znesek, then divides by kolicina, both through NumberUtils. For
	// example, znesek 122, znDavka 22 and kolicina 2 give 100 divided by 2, that is 50, at
	// whatever scale NumberUtils applies.
	@Transient
	public BigDecimal getNetUnitPrice() {
		BigDecimal netPrice = NumberUtils.subtract(znesek, znDavka);
		return NumberUtils.divide(netPrice, kolicina);
	}

}
