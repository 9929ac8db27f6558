/*
 * JPA entity for rows of the M_STORITVE_INCOME table. Each row carries a date, ids linking it to
 * other records, amounts in bruto, znesek and their full and berth variants, and lease fields that
 * scale the berth amounts. The named queries find rows by a single id, or by vessel or owner plus
 * a date range. They also overwrite or scale berth amounts in bulk for one berth and date, and
 * total bruto and znesek for one racun data either up to a cutoff date or per month after it. The
 * string constants are property names spliced into that JPQL, so each must keep matching its
 * getter.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.StringUtils;

/**
 * The persistent class for the M_STORITVE_INCOME database table.
 *
 */
@Entity
@Table(name = "M_STORITVE_INCOME")
@NamedQueries({
	// The JPQL strings are built from the property constants declared below, so a property rename
	// must change its constant or these queries fail when the persistence unit starts.
	@NamedQuery(name = MStoritveIncome.QUERY_NAME_GET_BY_ID_STORITVE,
			query = "SELECT m FROM MStoritveIncome m WHERE m."+MStoritveIncome.ID_STORITVE+" = :id"),
	@NamedQuery(name = MStoritveIncome.QUERY_NAME_GET_BY_ID_VPS,
			query = "SELECT m FROM MStoritveIncome m WHERE m."+MStoritveIncome.ID_VPS+" = :id and "
					+ "m."+MStoritveIncome.ID_STORITVE+" is NULL"),
	@NamedQuery(name = MStoritveIncome.QUERY_NAME_GET_BY_ID_RACUN_DATA,
			query = "SELECT m FROM MStoritveIncome m WHERE m."+MStoritveIncome.ID_RACUN_DATA+" = :id"),
	@NamedQuery(name = MStoritveIncome.QUERY_NAME_GET_BY_ID_PLOVILA_AND_PERIOD,
			query = "SELECT DISTINCT NEW si.galsavo.mm.utils.data.IncomeData("
					+ "m."+MStoritveIncome.ID_STORITVE
					+ ", m."+MStoritveIncome.ID_VPS
					+ ", m."+MStoritveIncome.ID_RACUN_DATA
				+ ") "
				+ "FROM MStoritveIncome m "
				+ "WHERE m."+MStoritveIncome.ID_PLOVILA+" = :id and "
					+ "m."+MStoritveIncome.DATUM+" >= :dateFrom and "
					+ "m."+MStoritveIncome.DATUM+" <= :dateTo"),
	@NamedQuery(name = MStoritveIncome.QUERY_NAME_GET_BY_ID_LASTNIK_AND_PERIOD,
			query = "SELECT DISTINCT NEW si.galsavo.mm.utils.data.IncomeData("
					+ "m."+MStoritveIncome.ID_STORITVE
					+ ", m."+MStoritveIncome.ID_VPS
					+ ", m."+MStoritveIncome.ID_RACUN_DATA
				+ ") "
				+ "FROM MStoritveIncome m "
				+ "WHERE m."+MStoritveIncome.ID_LASTNIK+" = :id and "
					+ "m."+MStoritveIncome.DATUM+" >= :dateFrom and "
					+ "m."+MStoritveIncome.DATUM+" <= :dateTo and "
					+ "m."+MStoritveIncome.ID_PLOVILA+" is NULL"),
	@NamedQuery(name = MStoritveIncome.QUERY_NAME_UPDATE_BERTH_INCOME,
			query = "UPDATE MStoritveIncome m "
					+ "SET m."+MStoritveIncome.BRUTO_BERTH+" = :znesek, m."+MStoritveIncome.ZNESEK_BERTH+" = :neto "
					+ "WHERE m."+MStoritveIncome.DATUM+" = :datum and "
						+ "m."+MStoritveIncome.ID_PRIVEZ+" = :idprivez and m."+MStoritveIncome.BRUTO+" >= 0"),
	@NamedQuery(name = MStoritveIncome.QUERY_NAME_UPDATE_BERTH_INCOME_STORNO,
			query = "UPDATE MStoritveIncome m "
					+ "SET m."+MStoritveIncome.BRUTO_BERTH+" = :znesek, m."+MStoritveIncome.ZNESEK_BERTH+" = :neto "
					+ "WHERE m."+MStoritveIncome.DATUM+" = :datum and "
						+ "m."+MStoritveIncome.ID_PRIVEZ+" = :idprivez and m."+MStoritveIncome.BRUTO+" < 0"),
	@NamedQuery(name = MStoritveIncome.QUERY_NAME_UPDATE_BERTH_INCOME_SUBLEASE,
			query = "UPDATE MStoritveIncome m "
					+ "SET m."+MStoritveIncome.BRUTO_BERTH+" = m."+MStoritveIncome.BRUTO_BERTH+"*m."+MStoritveIncome.LASTNIK_LEASE_PROCENT+"/100, "
					+ "m."+MStoritveIncome.ZNESEK_BERTH+" = m."+MStoritveIncome.ZNESEK_BERTH+"*m."+MStoritveIncome.LASTNIK_LEASE_PROCENT+"/100 "
					+ "WHERE m."+MStoritveIncome.DATUM+" = :datum and "
						+ "m."+MStoritveIncome.ID_PRIVEZ+" = :idprivez and m."+MStoritveIncome.BERTH_SUBLEASE+"='Y' "
							+ "AND m."+MStoritveIncome.LASTNIK_LEASE_PROCENT+" IS NOT NULL"),
	@NamedQuery(name = MStoritveIncome.QUERY_NAME_SUM_BERTH_INCOME_FOR_ID_RACUN_DATA_AND_DATE,
			query = "SELECT SUM(m."+MStoritveIncome.BRUTO+") FROM MStoritveIncome m "
				+ "WHERE m."+MStoritveIncome.ID_RACUN_DATA+" = :id AND m."+MStoritveIncome.DATUM+" <= :date"),
	@NamedQuery(name = MStoritveIncome.QUERY_NAME_GET_BERTH_INCOME_FOR_YEAR_AND_MONTH,
			query = "SELECT NEW si.galsavo.mm.utils.data.DeferralIncomeData("
							+ "EXTRACT(YEAR FROM m."+MStoritveIncome.DATUM+")"
							+ ", EXTRACT(MONTH FROM m."+MStoritveIncome.DATUM+")"
							+ ", SUM(m."+MStoritveIncome.ZNESEK+")"
							+ ", SUM(m."+MStoritveIncome.BRUTO+")"
				+ ") FROM MStoritveIncome m "
				+ "WHERE m."+MStoritveIncome.ID_RACUN_DATA+" = :id AND m."+MStoritveIncome.DATUM+" > :date "
				+ "GROUP BY EXTRACT(YEAR FROM m."+MStoritveIncome.DATUM+"), EXTRACT(MONTH FROM m."+MStoritveIncome.DATUM+") "
				+ "ORDER BY EXTRACT(YEAR FROM m."+MStoritveIncome.DATUM+"), EXTRACT(MONTH FROM m."+MStoritveIncome.DATUM+")")
})
public class MStoritveIncome implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// Returns every row whose idStoritve equals :id, in no set order.
	public static final String QUERY_NAME_GET_BY_ID_STORITVE = "MStoritveIncome.findByIdStoritve";
	// Matches rows for vps :id whose idStoritve is null, so rows already tied to a storitve are
	// left out.
	public static final String QUERY_NAME_GET_BY_ID_VPS = "MStoritveIncome.findByIdVps";
	public static final String QUERY_NAME_GET_BY_ID_RACUN_DATA = "MStoritveIncome.findByIdRacunData";
	// Projects distinct (idStoritve, idVps, idRacunData) triples into IncomeData for vessel :id,
	// with datum inclusive on both ends. Many dated rows sharing a triple collapse into one
	// result.
	public static final String QUERY_NAME_GET_BY_ID_PLOVILA_AND_PERIOD = "MStoritveIncome.findByIdPlovilaAndPeriod";
	// Same projection as the vessel query, but keyed by owner :id and limited to rows whose
	// idPlovila is null, so rows attached to a vessel come only from the vessel query.
	public static final String QUERY_NAME_GET_BY_ID_LASTNIK_AND_PERIOD = "MStoritveIncome.findByIdLastnikAndPeriod";
	// Bulk-sets brutoBerth to :znesek and znesekBerth to :neto for every row of berth :idprivez on
	// :datum with bruto at or above zero. A JPQL bulk update runs through executeUpdate in a
	// transaction and skips the persistence context, so already loaded entities keep their old
	// values until refreshed.
	public static final String QUERY_NAME_UPDATE_BERTH_INCOME = "MStoritveIncome.updateBerthIncome";
	// Counterpart of the previous query for rows with negative bruto. The two split rows by sign,
	// and a row with null bruto matches neither.
	public static final String QUERY_NAME_UPDATE_BERTH_INCOME_STORNO = "MStoritveIncome.updateBerthIncomeStorno";
	// Scales whatever berth amounts are already stored by lastnikLeaseProcent/100, only for
	// berthSublease exactly 'Y' and a non-null percent. Example: brutoBerth 200 at 40 becomes 80.
	// A second run scales again (80 becomes 32), so it should follow the set queries once for the
	// same berth and date.
	public static final String QUERY_NAME_UPDATE_BERTH_INCOME_SUBLEASE = "MStoritveIncome.updateBerthIncomeSublease";
	// Sums bruto for racun data :id over rows dated on or before :date. JPQL SUM over no rows
	// yields null, not zero.
	public static final String QUERY_NAME_SUM_BERTH_INCOME_FOR_ID_RACUN_DATA_AND_DATE = "MStoritveIncome.sumBerthIncomeForIdRacunDataAndDate";
	// Groups rows of racun data :id dated strictly after :date by year and month of datum, summing
	// znesek and bruto, ordered by year then month. With the previous query it splits at :date, so
	// each row falls on exactly one side.
	public static final String QUERY_NAME_GET_BERTH_INCOME_FOR_YEAR_AND_MONTH = "MStoritveIncome.getBerthIncomeForYearAndMonth";
	
	// Entity property names, not column names. They are used in JPQL, which refers to properties.
	public static final String ID_STORITVE_INCOME = "idStoritveIncome";
	public static final String BRUTO = "bruto";
	public static final String DATUM = "datum";
	public static final String ID_LASTNIK = "idLastnik";
	public static final String ID_OBRACUNA = "idObracuna";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_POGODBE = "idPogodbe";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ID_STORITVE = "idStoritve";
	public static final String ID_REZERVACIJE = "idRezervacije";
	public static final String ID_VPS = "idVps";
	public static final String ZNESEK = "znesek";
	public static final String ID_RACUN_DATA = "idRacunData";
	public static final String BRUTO_FULL = "brutoFull";
	public static final String BRUTO_BERTH = "brutoBerth";
	public static final String ID_BERTH_OWNER_TYPE = "idBerthOwnerType";
	public static final String BERTH_SUBLEASE = "berthSublease";
	public static final String ZNESEK_FULL = "znesekFull";
	public static final String ZNESEK_BERTH = "znesekBerth";
	public static final String LASTNIK_LEASE_PROCENT = "lastnikLeaseProcent";

	private Long idStoritveIncome;
	private BigDecimal bruto;
	private Date datum;
	private Long idLastnik;
	private Long idObracuna;
	private Long idPlovila;
	private Long idPogodbe;
	private Long idPrivez;
	private Long idStoritve;
	private Long idRezervacije;
	private Long idVps;
	private BigDecimal znesek;
	private Long idRacunData;
	private BigDecimal brutoFull;
	private BigDecimal brutoBerth;
	private Long idBerthOwnerType;
	private String berthSublease;
	private BigDecimal znesekFull;
	private BigDecimal znesekBerth;
	private BigDecimal lastnikLeaseProcent;
	// Not persisted (its getter is @Transient), so it is lost on reload and only lives on the
	// instance.
	private BigDecimal incomeBerthFactor;

	// Maps stored short codes to service kinds, with UNKNOWN as the fallback for any code that
	// matches nothing.
	public enum ServiceType {
		UNKNOWN("UNKNOWN"),
		CONTRACT("CO"),
		TRANSIT("TR");
		
		private final String code;
		
		private ServiceType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		public boolean isContract() {
			if (this == CONTRACT) {
				return true;
			}
			return false;
		}
		
		public boolean isTransit() {
			if (this == TRANSIT) {
				return true;
			}
			return false;
		}
		
		/**
		 * Builds a new list on each call, pairing a translated label with the code of CONTRACT and
		 * TRANSIT only, so UNKNOWN is never offered for selection.
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			
			availableTypes.add(new NameValueData(Translations.get(locale, "CONTRACT_NS"), CONTRACT.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "TRANSIT_NS"), TRANSIT.getCode()));
			
			return availableTypes;
		}
		
		/**
		 * Scans the constants in declaration order and compares codes with areTrimmedStrEql.
		 * Example: "CO" gives CONTRACT, and "XX" finds no match and returns UNKNOWN.
		 */
		public static ServiceType fromCode(String code) {
			for (ServiceType type : ServiceType.values()) {
				if (StringUtils.areTrimmedStrEql(type.getCode(), code)) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}

	// The annotations sit on getters, so JPA uses property access: it reads and writes state
	// through these getters and setters. allocationSize=1 draws one sequence value per insert, and
	// the id stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name="M_STORITVE_INCOME_IDSTORITVEINCOME_GENERATOR", sequenceName="M_STORITVE_INCOME_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="M_STORITVE_INCOME_IDSTORITVEINCOME_GENERATOR")
	@Column(name = "ID_STORITVE_INCOME")
	public Long getIdStoritveIncome() {
		return idStoritveIncome;
	}

	public void setIdStoritveIncome(Long idStoritveIncome) {
		this.idStoritveIncome = idStoritveIncome;
	}

	// With no @Column, the column name defaults from the property name. The sign of this value
	// decides which of the two berth update queries touches the row.
	public BigDecimal getBruto() {
		return bruto;
	}

	public void setBruto(BigDecimal bruto) {
		this.bruto = bruto;
	}

	// Maps to a DATE column, so time of day is not kept. The update queries match :datum by
	// equality on that day value.
	@Temporal(TemporalType.DATE)
	public Date getDatum() {
		return datum;
	}

	public void setDatum(Date datum) {
		this.datum = datum;
	}

	@Column(name = "ID_LASTNIK")
	public Long getIdLastnik() {
		return idLastnik;
	}

	public void setIdLastnik(Long idLastnik) {
		this.idLastnik = idLastnik;
	}

	@Column(name = "ID_OBRACUNA")
	public Long getIdObracuna() {
		return idObracuna;
	}

	public void setIdObracuna(Long idObracuna) {
		this.idObracuna = idObracuna;
	}

	@Column(name = "ID_PLOVILA")
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "ID_POGODBE")
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	@Column(name = "ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name = "ID_STORITVE")
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	@Column(name = "ID_REZERVACIJE")
	public Long getIdRezervacije() {
		return idRezervacije;
	}

	public void setIdRezervacije(Long idRezervacije) {
		this.idRezervacije = idRezervacije;
	}

	@Column(name = "ID_VPS")
	public Long getIdVps() {
		return idVps;
	}

	public void setIdVps(Long idVps) {
		this.idVps = idVps;
	}

	public BigDecimal getZnesek() {
		return znesek;
	}

	public void setZnesek(BigDecimal znesek) {
		this.znesek = znesek;
	}

	@Column(name = "ID_RACUN_DATA")
	public Long getIdRacunData() {
		return idRacunData;
	}

	public void setIdRacunData(Long idRacunData) {
		this.idRacunData = idRacunData;
	}

	@Column(name = "BRUTO_FULL")
	public BigDecimal getBrutoFull() {
		return brutoFull;
	}

	public void setBrutoFull(BigDecimal brutoFull) {
		this.brutoFull = brutoFull;
	}

	@Column(name = "BRUTO_BERTH")
	public BigDecimal getBrutoBerth() {
		return brutoBerth;
	}

	public void setBrutoBerth(BigDecimal brutoBerth) {
		this.brutoBerth = brutoBerth;
	}

	@Column(name = "ID_BERTH_OWNER_TYPE")
	public Long getIdBerthOwnerType() {
		return idBerthOwnerType;
	}

	public void setIdBerthOwnerType(Long idBerthOwnerType) {
		this.idBerthOwnerType = idBerthOwnerType;
	}

	// The sublease scaling query acts only on the exact value 'Y'.
	@Column(name = "BERTH_SUBLEASE")
	public String getBerthSublease() {
		return berthSublease;
	}

	public void setBerthSublease(String berthSublease) {
		this.berthSublease = berthSublease;
	}

	@Column(name = "ZNESEK_FULL")
	public BigDecimal getZnesekFull() {
		return znesekFull;
	}

	public void setZnesekFull(BigDecimal znesekFull) {
		this.znesekFull = znesekFull;
	}

	@Column(name = "ZNESEK_BERTH")
	public BigDecimal getZnesekBerth() {
		return znesekBerth;
	}

	public void setZnesekBerth(BigDecimal znesekBerth) {
		this.znesekBerth = znesekBerth;
	}

	// A null percent excludes the row from sublease scaling. The value is treated as a percentage
	// (divided by 100).
	@Column(name = "LASTNIK_LEASE_PROCENT")
	public BigDecimal getLastnikLeaseProcent() {
		return lastnikLeaseProcent;
	}

	public void setLastnikLeaseProcent(BigDecimal lastnikLeaseProcent) {
		this.lastnikLeaseProcent = lastnikLeaseProcent;
	}

	@Transient
	public BigDecimal getIncomeBerthFactor() {
		return incomeBerthFactor;
	}

	public void setIncomeBerthFactor(BigDecimal incomeBerthFactor) {
		this.incomeBerthFactor = incomeBerthFactor;
	}

}
