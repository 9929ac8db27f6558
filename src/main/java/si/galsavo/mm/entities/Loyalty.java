/*
 * Maps one loyalty record per row with JPA and declares the named JPQL queries that read it. Each
 * record belongs to an owner (idLastnika), carries a creation date, a quantity and a value, and
 * can point at an article, a reservation, a contract (idPogodbe), a service (idStoritve) or a
 * billing (idObracun). Some queries fetch records by one of those ids. The others total quantity
 * or value, or count rows, for one owner over an inclusive date range, optionally narrowed by
 * service, article, article group, category or location. The public string constants repeat the
 * query names, so a query can be referenced through a constant.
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

import si.galsavo.common.utils.StringUtils;

@Entity
@NamedQueries({ 
	// Lookup by source id can return several rows, because nothing in this mapping makes any of
	// these ids unique.
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_BY_ID_STORITVE, query = "SELECT l FROM Loyalty l " +
			"WHERE l.idStoritve = :idStoritve"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_BY_ID_OBRACUN, query = "SELECT l FROM Loyalty l " +
			"WHERE l.idObracun = :idObracun"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_BY_ID_RESERVATION, query = "SELECT l FROM Loyalty l " +
			"WHERE l.idReservation = :idReservation"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_BY_ID_POGODBE, query = "SELECT l FROM Loyalty l " +
			"WHERE l.idPogodbe = :idPogodbe"),

	@NamedQuery(name = Loyalty.QUERY_NAME_GET_BY_OWNER_AND_DATE_PERIOD, query = "SELECT l FROM Loyalty l " +
			"WHERE l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika"),
	
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_INCOME_BY_OWNER_AND_DATE_PERIOD, query = "SELECT SUM(l.loyaltyValue) " +
			"FROM Loyalty l " +
			"WHERE l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika AND l.loyaltyValue IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_INCOME_SERVICE_BY_OWNER_AND_DATE_PERIOD, query = "SELECT SUM(l.loyaltyValue) " +
			"FROM Loyalty l " +
			"WHERE l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
			"AND l.storitev = :storitev AND l.loyaltyValue IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_INCOME_PRODUCT_BY_OWNER_AND_DATE_PERIOD, query = "SELECT SUM(l.loyaltyValue) " +
			"FROM Loyalty l " +
			"WHERE l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
			"AND l.idArtikel = :idArtikel AND l.loyaltyValue IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_INCOME_PRODUCT_GROUP_BY_OWNER_AND_DATE_PERIOD, query = "SELECT SUM(l.loyaltyValue) " +
			"FROM Loyalty l, SArtikli a " +
			"WHERE l.idArtikel=a.idArtikel and l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
			"AND a.idGrupa = :idGrupa AND l.loyaltyValue IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_INCOME_PRODUCT_CATEGORY_BY_OWNER_AND_DATE_PERIOD, query = "SELECT SUM(l.loyaltyValue) " +
			"FROM Loyalty l, SArtikli a, SGrupe g " +
			"WHERE l.idArtikel = a.idArtikel AND a.idGrupa = g.idGrupa " +
			"AND l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
			"AND g.idCategory = :idCategory AND l.loyaltyValue IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_QTY_SERVICE_BY_OWNER_AND_DATE_PERIOD, query = "SELECT SUM(l.loyaltyQuantity) " +
			"FROM Loyalty l " +
			"WHERE l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
			"AND l.storitev = :storitev AND l.loyaltyQuantity IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_QTY_PRODUCT_BY_OWNER_AND_DATE_PERIOD, query = "SELECT SUM(l.loyaltyQuantity) " +
			"FROM Loyalty l " +
			"WHERE l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
			"AND l.idArtikel = :idArtikel AND l.loyaltyQuantity IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_QTY_PRODUCT_GROUP_BY_OWNER_AND_DATE_PERIOD, query = "SELECT SUM(l.loyaltyQuantity) " +
			"FROM Loyalty l, SArtikli a " +
			"WHERE l.idArtikel = a.idArtikel AND l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
			"AND a.idGrupa = :idGrupa AND l.loyaltyQuantity IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_QTY_PRODUCT_CATEGORY_BY_OWNER_AND_DATE_PERIOD, query = "SELECT SUM(l.loyaltyQuantity) " +
			"FROM Loyalty l, SArtikli a, SGrupe g " +
			"WHERE l.idArtikel = a.idArtikel AND a.idGrupa = g.idGrupa AND l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo " +
			"and l.idLastnika = :idLastnika AND g.idCategory = :idCategory AND l.loyaltyQuantity IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_RESERVATION_DAYS_BY_OWNER_AND_DATE_PERIOD, query = "SELECT SUM(l.loyaltyQuantity) " +
			"FROM Loyalty l " +
			"WHERE l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
			"AND l.idReservation IS NOT NULL AND l.loyaltyQuantity IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_CONTRACT_DAYS_BY_OWNER_AND_DATE_PERIOD, query = "SELECT SUM(l.loyaltyQuantity) " +
			"FROM Loyalty l " +
			"WHERE l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
			"AND l.idPogodbe IS NOT NULL AND l.loyaltyQuantity IS NOT NULL"),
			
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_INCOME_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION, 
			query = "SELECT SUM(l.loyaltyValue) " +
					"FROM Loyalty l " +
					"WHERE l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
					"AND l.nnlocationId = :locationId AND l.loyaltyValue IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_INCOME_SERVICE_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION, 
				query = "SELECT SUM(l.loyaltyValue) " +
						"FROM Loyalty l " +
						"WHERE l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
						"AND l.nnlocationId = :locationId " +
						"AND l.storitev = :storitev AND l.loyaltyValue IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_INCOME_PRODUCT_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION, query = "SELECT SUM(l.loyaltyValue) " +
			"FROM Loyalty l " +
			"WHERE l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
			"AND l.nnlocationId = :locationId " +
			"AND l.idArtikel = :idArtikel AND l.loyaltyValue IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_INCOME_PRODUCT_GROUP_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION, 
				query = "SELECT SUM(l.loyaltyValue) " +
						"FROM Loyalty l, SArtikli a " +
						"WHERE l.idArtikel=a.idArtikel and l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
						"AND l.nnlocationId = :locationId " +
						"AND a.idGrupa = :idGrupa AND l.loyaltyValue IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_INCOME_PRODUCT_CATEGORY_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION, 
			query = "SELECT SUM(l.loyaltyValue) " +
					"FROM Loyalty l, SArtikli a, SGrupe g " +
					"WHERE l.idArtikel = a.idArtikel AND a.idGrupa = g.idGrupa " +
					"AND l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
					"AND l.nnlocationId = :locationId " +
					"AND g.idCategory = :idCategory AND l.loyaltyValue IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_QTY_SERVICE_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION, query = "SELECT SUM(l.loyaltyQuantity) " +
			"FROM Loyalty l " +
			"WHERE l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
			"AND l.nnlocationId = :locationId " +
			"AND l.storitev = :storitev AND l.loyaltyQuantity IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_QTY_PRODUCT_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION, query = "SELECT SUM(l.loyaltyQuantity) " +
			"FROM Loyalty l " +
			"WHERE l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
			"AND l.nnlocationId = :locationId " +
			"AND l.idArtikel = :idArtikel AND l.loyaltyQuantity IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_QTY_PRODUCT_GROUP_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION, query = "SELECT SUM(l.loyaltyQuantity) " +
			"FROM Loyalty l, SArtikli a " +
			"WHERE l.idArtikel = a.idArtikel AND l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
			"AND l.nnlocationId = :locationId " +
			"AND a.idGrupa = :idGrupa AND l.loyaltyQuantity IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_QTY_PRODUCT_CATEGORY_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION, query = "SELECT SUM(l.loyaltyQuantity) " +
			"FROM Loyalty l, SArtikli a, SGrupe g " +
			"WHERE l.idArtikel = a.idArtikel AND a.idGrupa = g.idGrupa AND l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
			"AND l.nnlocationId = :locationId " +
			"AND g.idCategory = :idCategory AND l.loyaltyQuantity IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_RESERVATION_DAYS_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION, query = "SELECT SUM(l.loyaltyQuantity) " +
			"FROM Loyalty l " +
			"WHERE l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
			"AND l.nnlocationId = :locationId " +
			"AND l.idReservation IS NOT NULL AND l.loyaltyQuantity IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_SUM_CONTRACT_DAYS_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION, query = "SELECT SUM(l.loyaltyQuantity) " +
			"FROM Loyalty l " +
			"WHERE l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
			"AND l.nnlocationId = :locationId " +
			"AND l.idPogodbe IS NOT NULL AND l.loyaltyQuantity IS NOT NULL"),
			
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_COUNT_RESERVATION_CANCELATIONS_BY_OWNER_AND_DATE_PERIOD, query = "SELECT COUNT(l) " +
							"FROM Loyalty l " +
							"WHERE l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
							"AND l.idReservation IS NOT NULL AND l.canceled = 1 AND l.loyaltyQuantity IS NOT NULL"),
	@NamedQuery(name = Loyalty.QUERY_NAME_GET_COUNT_RESERVATION_CANCELATIONS_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION, query = "SELECT COUNT(l) " +
							"FROM Loyalty l " +
							"WHERE l.dateCreate >= :dateFrom and l.dateCreate <= :dateTo and l.idLastnika = :idLastnika " +
							"AND l.nnlocationId = :locationId " +
							"AND l.idReservation IS NOT NULL AND l.canceled = 1 AND l.loyaltyQuantity IS NOT NULL")
})
@SuppressWarnings("unused")
public class Loyalty implements Serializable {

	private static final long serialVersionUID = 1L;
	
	// Each constant must keep the same text as the name attribute of its @NamedQuery above.
	// Changing a value here without changing the name there breaks any lookup by that name.
	public static final String QUERY_NAME_GET_BY_ID_STORITVE = "Loyalty.GetByIdStoritve";
	public static final String QUERY_NAME_GET_BY_ID_OBRACUN = "Loyalty.GetByIdObracun";
	public static final String QUERY_NAME_GET_BY_ID_RESERVATION = "Loyalty.GetByIdReservation";
	public static final String QUERY_NAME_GET_BY_ID_POGODBE = "Loyalty.GetByIdPogodbe";
	
	// This query takes dateFrom, dateTo and idLastnika. The sum and count queries take the same
	// three, plus one filter parameter for each extra condition.
	public static final String QUERY_NAME_GET_BY_OWNER_AND_DATE_PERIOD = "Loyalty.GetByOwnerAndDatePeriod";
	
	public static final String QUERY_NAME_GET_SUM_INCOME_BY_OWNER_AND_DATE_PERIOD = "Loyalty.GetSumIncomeByOwnerAndDatePeriod";
	public static final String QUERY_NAME_GET_SUM_INCOME_SERVICE_BY_OWNER_AND_DATE_PERIOD = "Loyalty.GetSumIncomeServiceByOwnerAndDatePeriod";
	public static final String QUERY_NAME_GET_SUM_QTY_SERVICE_BY_OWNER_AND_DATE_PERIOD = "Loyalty.GetSumQtyServiceByOwnerAndDatePeriod";
	public static final String QUERY_NAME_GET_SUM_INCOME_PRODUCT_BY_OWNER_AND_DATE_PERIOD = "Loyalty.GetSumIncomeProductByOwnerAndDatePeriod";
	public static final String QUERY_NAME_GET_SUM_INCOME_PRODUCT_GROUP_BY_OWNER_AND_DATE_PERIOD = "Loyalty.GetSumIncomeProductGroupByOwnerAndDatePeriod";
	public static final String QUERY_NAME_GET_SUM_INCOME_PRODUCT_CATEGORY_BY_OWNER_AND_DATE_PERIOD = "Loyalty.GetSumIncomeProductCategoryByOwnerAndDatePeriod";
	public static final String QUERY_NAME_GET_SUM_QTY_PRODUCT_BY_OWNER_AND_DATE_PERIOD = "Loyalty.GetSumQtyProductByOwnerAndDatePeriod";
	public static final String QUERY_NAME_GET_SUM_QTY_PRODUCT_GROUP_BY_OWNER_AND_DATE_PERIOD = "Loyalty.GetSumQtyProductGroupByOwnerAndDatePeriod";
	public static final String QUERY_NAME_GET_SUM_QTY_PRODUCT_CATEGORY_BY_OWNER_AND_DATE_PERIOD = "Loyalty.GetSumQtyProductCategoryByOwnerAndDatePeriod";
	public static final String QUERY_NAME_GET_SUM_RESERVATION_DAYS_BY_OWNER_AND_DATE_PERIOD = "Loyalty.GetSumReservationDaysByOwnerAndDatePeriod";
	public static final String QUERY_NAME_GET_SUM_CONTRACT_DAYS_BY_OWNER_AND_DATE_PERIOD = "Loyalty.GetSumContractDaysByOwnerAndDatePeriod";
	
	public static final String QUERY_NAME_GET_SUM_INCOME_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION = "Loyalty.GetSumIncomeByOwnerAndDatePeriodAndLocation";
	public static final String QUERY_NAME_GET_SUM_INCOME_SERVICE_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION = "Loyalty.GetSumIncomeServiceByOwnerAndDatePeriodAndLocation";
	public static final String QUERY_NAME_GET_SUM_QTY_SERVICE_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION = "Loyalty.GetSumQtyServiceByOwnerAndDatePeriodAndLocation";
	public static final String QUERY_NAME_GET_SUM_INCOME_PRODUCT_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION = "Loyalty.GetSumIncomeProductByOwnerAndDatePeriodAndLocation";
	public static final String QUERY_NAME_GET_SUM_INCOME_PRODUCT_GROUP_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION = "Loyalty.GetSumIncomeProductGroupByOwnerAndDatePeriodAndLocation";
	public static final String QUERY_NAME_GET_SUM_INCOME_PRODUCT_CATEGORY_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION = "Loyalty.GetSumIncomeProductCategoryByOwnerAndDatePeriodAndLocation";
	public static final String QUERY_NAME_GET_SUM_QTY_PRODUCT_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION = "Loyalty.GetSumQtyProductByOwnerAndDatePeriodAndLocation";
	public static final String QUERY_NAME_GET_SUM_QTY_PRODUCT_GROUP_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION = "Loyalty.GetSumQtyProductGroupByOwnerAndDatePeriodAndLocation";
	public static final String QUERY_NAME_GET_SUM_QTY_PRODUCT_CATEGORY_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION = "Loyalty.GetSumQtyProductCategoryByOwnerAndDatePeriodAndLocation";
	public static final String QUERY_NAME_GET_SUM_RESERVATION_DAYS_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION = "Loyalty.GetSumReservationDaysByOwnerAndDatePeriodAndLocation";
	public static final String QUERY_NAME_GET_SUM_CONTRACT_DAYS_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION = "Loyalty.GetSumContractDaysByOwnerAndDatePeriodAndLocation";
	
	public static final String QUERY_NAME_GET_COUNT_RESERVATION_CANCELATIONS_BY_OWNER_AND_DATE_PERIOD = "Loyalty.GetCountReservationCancelationsByOwnerAndDatePeriod";
	public static final String QUERY_NAME_GET_COUNT_RESERVATION_CANCELATIONS_BY_OWNER_AND_DATE_PERIOD_AND_LOCATION = "Loyalty.GetCountReservationCancelationsByOwnerAndDatePeriodAndLocation";
	

	// Left null until the entity is persisted and the sequence value is assigned.
	private Long idLoyalty;
	private LocalDate dateCreate;
	private Long idArtikel;
	// Stored as a String, unlike the numeric ids. The group-based queries do not read it; they
	// join through SArtikli.idGrupa.
	private String idGrupe;
	private Long idLastnika;
	private Long idObracun;
	private Long idReservation;
	private Long idStoritve;
	private Long idPogodbe;
	private BigDecimal loyaltyQuantity;
	private BigDecimal loyaltyValue;
	private String storitev;
	private Long nnlocationId;
	// Held as a Long; the cancellation counts treat only the value 1 as canceled.
	private Long canceled;
	
	// Pairs each type with a short code string. The codes are not read or written by any mapped
	// property of this entity.
	public static enum LoyaltyType {
		UNKNOWN("UNKNOWN"),
		RESERVATION("REZERVAC"),
		CONTRACT("M_POGODBE"),
		SERVICE("M_STORITVE"),
		PRODUCT("S_OBRACUN");
		
		private final String code;
		
		private LoyaltyType(String code) {
			this.code = code;
		}
		
		public String getCode() {
			return code;
		}
		
		/**
		 * Walks the constants in declaration order and returns the first one whose code matches
		 * under StringUtils.areTrimmedUpperStrEql. If nothing matches, it returns UNKNOWN. Because
		 * UNKNOWN is itself in the loop, the code "UNKNOWN" also resolves to it through a match.
		 */
		public static LoyaltyType fromCode(String code) {
			for (LoyaltyType type : LoyaltyType.values()) {
				if (StringUtils.areTrimmedUpperStrEql(code, type.getCode())) {
					return type;
				}
			}
			return UNKNOWN;
		}
	}
		
	// JPA instantiates the entity reflectively and needs this no-argument constructor.
	public Loyalty() {
	}
	
	// With allocationSize 1, each new row takes the next LOYALTY_SEQ value from the database, with
	// no block of ids reserved in memory. Hibernate-style allocation therefore never skips ranges,
	// at the cost of one sequence call per insert.
	@Id
	@SequenceGenerator(name = "LOYALTY_IDLOYALTY_GENERATOR", sequenceName = "LOYALTY_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "LOYALTY_IDLOYALTY_GENERATOR")
	@Column(name="ID_LOYALTY")
	public Long getIdLoyalty() {
		return idLoyalty;
	}

	public void setIdLoyalty(Long idLoyalty) {
		this.idLoyalty = idLoyalty;
	}

	// Every period query filters on this date alone. A record's period membership is fixed by the
	// value set here.
	@Column(name="DATE_CREATE")
	public LocalDate getDateCreate() {
		return dateCreate;
	}

	public void setDateCreate(LocalDate dateCreate) {
		this.dateCreate = dateCreate;
	}

	// This is the join key to SArtikli for the group and category totals, and the direct match for
	// the product totals.
	@Column(name="ID_ARTIKEL")
	public Long getIdArtikel() {
		return idArtikel;
	}

	public void setIdArtikel(Long idArtikel) {
		this.idArtikel = idArtikel;
	}

	@Column(name="ID_GRUPE")
	public String getIdGrupe() {
		return idGrupe;
	}

	public void setIdGrupe(String idGrupe) {
		this.idGrupe = idGrupe;
	}

	// Every aggregate query is scoped to a single owner through this column, so a record with a
	// null owner is never totalled.
	@Column(name="ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name="ID_OBRACUN")
	public Long getIdObracun() {
		return idObracun;
	}

	public void setIdObracun(Long idObracun) {
		this.idObracun = idObracun;
	}

	// A non-null value here is what marks a record as a reservation for the reservation day sums
	// and cancellation counts.
	@Column(name="ID_RESERVATION")
	public Long getIdReservation() {
		return idReservation;
	}

	public void setIdReservation(Long idReservation) {
		this.idReservation = idReservation;
	}

	@Column(name="ID_STORITVE")
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}
	
	@Column(name="ID_POGODBE")
	public Long getIdPogodbe() {
		return idPogodbe;
	}

	public void setIdPogodbe(Long idPogodbe) {
		this.idPogodbe = idPogodbe;
	}

	// This is summed as days or units depending on the query. Rows where it is null are excluded
	// from the quantity sums and also from the cancellation counts.
	@Column(name="LOYALTY_QUANTITY")
	public BigDecimal getLoyaltyQuantity() {
		return loyaltyQuantity;
	}

	public void setLoyaltyQuantity(BigDecimal loyaltyQuantity) {
		this.loyaltyQuantity = loyaltyQuantity;
	}

	// This is what the income sums total. A null here keeps the record out of every income figure,
	// but not out of the quantity figures.
	@Column(name="LOYALTY_VALUE")
	public BigDecimal getLoyaltyValue() {
		return loyaltyValue;
	}

	public void setLoyaltyValue(BigDecimal loyaltyValue) {
		this.loyaltyValue = loyaltyValue;
	}
	
	// Without @Column this property still maps, to a column whose name comes from the property
	// name under the provider's naming rules.
	public String getStoritev() {
		return storitev;
	}

	public void setStoritev(String storitev) {
		this.storitev = storitev;
	}

	// The location variants of the queries compare against this id. Leaving it null hides the
	// record from all location-scoped totals while keeping it in the unscoped ones.
	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	// Mapped by default like storitev. Only the exact value 1 is treated as canceled by the count
	// queries.
	public Long getCanceled() {
		return canceled;
	}

	public void setCanceled(Long canceled) {
		this.canceled = canceled;
	}

}
