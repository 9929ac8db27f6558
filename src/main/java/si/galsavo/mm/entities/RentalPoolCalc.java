/*
 * JPA entity for the RENTAL_POOL_CALC table, holding one calculated row of amounts, fees, taxes, a
 * date range and quantities, keyed by a sequence-generated id. A row is built either from the
 * positional constructor or by copying the values of a VRentalPoolCalc, and is then persisted. The
 * mapping annotations sit on the getters, so the provider reads and writes state through the
 * getter and setter pairs rather than the fields. Two named queries serve lookups: the highest id,
 * and all rows for one idSaldkont.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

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
@Table(name = "RENTAL_POOL_CALC")
@NamedQueries({
// COALESCE turns the NULL that MAX gives on an empty table into 0, so the query always yields a
// number: no rows gives 0, and rows with ids 3 and 7 give 7.
@NamedQuery(name = RentalPoolCalc.QUERY_NAME_GET_MAX_ID, query = "SELECT COALESCE(MAX(r.idRentalPool),0) FROM RentalPoolCalc r"),
@NamedQuery(name = RentalPoolCalc.QUERY_NAME_GET_BY_ID_SALDKONT, query = "SELECT r FROM RentalPoolCalc r WHERE r.idSaldkont = :idSaldkont")
})
public class RentalPoolCalc implements Serializable{
	private static final long serialVersionUID = 1L;

	// Callers pass these names to createNamedQuery, and the annotations above use the same
	// constants, so changing a value keeps both sides in step.
	public static final String QUERY_NAME_GET_MAX_ID = "RentalPoolCalc.getMaxId";
	public static final String QUERY_NAME_GET_BY_ID_SALDKONT = "RentalPoolCalc.getByIdSaldkont";
	
	// Each constant holds the Java property name, not the column name, so it matches JPQL paths
	// such as r.idSaldkont rather than ID_SALDKONT; PEIROD_NIGHTS holds "periodNights".
	public static final String ID_RENTAL_POOL = "idRentalPool";
	public static final String AMOUNT = "amount";
	public static final String AMOUNT_FEE = "amountFee";
	public static final String AMOUNT_TAX = "amountTax";
	public static final String AMOUNT_TAX_FEE = "amountTaxFee";
	public static final String CALC_DATE = "calcDate";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_OWNER = "idOwner";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String ID_TAX = "idTax";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String MQUANTITY = "mquantity";
	public static final String PEIROD_NIGHTS = "periodNights";
	public static final String PERIOD_TOTAL = "periodTotal";
	public static final String QUANTITY = "quantity";
	public static final String USER_CREATE = "userCreate";
	public static final String DATE_CREATE = "dateCreate";

	// Stays null until the provider assigns a value from RENTAL_POOL_CALC_SEQ on persist.
	private Long idRentalPool;
	private BigDecimal amount;
	private BigDecimal amountFee;
	private BigDecimal amountTax;
	private BigDecimal amountTaxFee;
	private LocalDate calcDate;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Long idOwner;
	private Long idPrivez;
	private Long idSaldkont;
	private Long idTax;
	private Long nnlocationId;
	private BigDecimal mquantity;
	private BigDecimal periodNights;
	private BigDecimal periodTotal;
	private BigDecimal quantity;
	// Neither constructor sets userCreate or dateCreate; they stay null unless their setters are
	// called before persisting.
	private String userCreate; 
	private LocalDateTime dateCreate;
	
	public RentalPoolCalc(){
		
	}
	
	// Parameter order differs from field order (idSaldkont before idTax, nnlocationId last), and
	// many parameters share the BigDecimal or Long type, so a swapped argument still compiles. The
	// id, idPrivez, userCreate and dateCreate are left null.
	public RentalPoolCalc(BigDecimal amount, BigDecimal amountFee, BigDecimal amountTax, BigDecimal amountTaxFee,
			LocalDate calcDate, LocalDate dateFrom, LocalDate dateTo, Long idOwner, Long idSaldkont, Long idTax, 
			BigDecimal mquantity, BigDecimal periodNights, BigDecimal periodTotal, BigDecimal quantity, Long nnlocationId) {
		this.amount = amount;
		this.amountFee = amountFee;
		this.amountTax = amountTax;
		this.amountTaxFee = amountTaxFee;
		this.calcDate = calcDate;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.idOwner = idOwner;
		this.idSaldkont = idSaldkont;
		this.idTax = idTax;
		this.mquantity = mquantity;
		this.periodNights = periodNights;
		this.periodTotal = periodTotal;
		this.quantity = quantity;
		this.nnlocationId = nnlocationId;
	}

	// Copies all 16 calculated values, including idPrivez, which the positional constructor does
	// not set; the id and the creation fields stay null. A null vrpc throws NullPointerException
	// on the first getter. BigDecimal and LocalDate are immutable, so sharing the references with
	// vrpc is harmless.
	public RentalPoolCalc(VRentalPoolCalc vrpc) {
		this.amount = vrpc.getAmount();
		this.amountFee = vrpc.getAmountFee();
		this.amountTax = vrpc.getAmountTax();
		this.amountTaxFee = vrpc.getAmountTaxFee();
		this.calcDate = vrpc.getCalcDate();
		this.dateFrom = vrpc.getDateFrom();
		this.dateTo = vrpc.getDateTo();
		this.idOwner = vrpc.getIdOwner();
		this.idPrivez = vrpc.getIdPrivez();
		this.idSaldkont = vrpc.getIdSaldkont();
		this.idTax = vrpc.getIdTax();
		this.mquantity = vrpc.getMquantity();
		this.periodNights = vrpc.getPeriodNights();
		this.periodTotal = vrpc.getPeriodTotal();
		this.quantity = vrpc.getQuantity();
		this.nnlocationId = vrpc.getNnlocationId();
	}

	// @Id on a getter makes the whole entity use property access. allocationSize 1 makes the
	// provider draw one sequence value per new row instead of reserving a block.
	@Id
	@SequenceGenerator(name="RENTAL_POOL_CALC_IDRENTALPOOL_GENERATOR", sequenceName="RENTAL_POOL_CALC_SEQ", allocationSize = 1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="RENTAL_POOL_CALC_IDRENTALPOOL_GENERATOR")	
	@Column(name="ID_RENTAL_POOL")
	public Long getIdRentalPool() {
		return idRentalPool;
	}

	public void setIdRentalPool(Long idRentalPool) {
		this.idRentalPool = idRentalPool;
	}

	// With no @Column, JPA maps this property to a column named after the property; the same
	// applies to mquantity and quantity.
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name="AMOUNT_FEE")
	public BigDecimal getAmountFee() {
		return amountFee;
	}

	public void setAmountFee(BigDecimal amountFee) {
		this.amountFee = amountFee;
	}

	@Column(name="AMOUNT_TAX")
	public BigDecimal getAmountTax() {
		return amountTax;
	}

	public void setAmountTax(BigDecimal amountTax) {
		this.amountTax = amountTax;
	}

	@Column(name="AMOUNT_TAX_FEE")
	public BigDecimal getAmountTaxFee() {
		return amountTaxFee;
	}

	public void setAmountTaxFee(BigDecimal amountTaxFee) {
		this.amountTaxFee = amountTaxFee;
	}

	@Column(name="CALC_DATE")
	public LocalDate getCalcDate() {
		return calcDate;
	}

	public void setCalcDate(LocalDate calcDate) {
		this.calcDate = calcDate;
	}

	@Column(name="DATE_FROM")
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name="DATE_TO")
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name="ID_OWNER")
	public Long getIdOwner() {
		return idOwner;
	}

	public void setIdOwner(Long idOwner) {
		this.idOwner = idOwner;
	}
	
	@Column(name="ID_PRIVEZ")
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name="ID_SALDKONT")
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name="ID_TAX")
	public Long getIdTax() {
		return idTax;
	}
	
	public void setIdTax(Long idTax) {
		this.idTax = idTax;
	}

	@Column(name="NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	public BigDecimal getMquantity() {
		return mquantity;
	}

	public void setMquantity(BigDecimal mquantity) {
		this.mquantity = mquantity;
	}
	
	@Column(name="PERIOD_NIGHTS")
	public BigDecimal getPeriodNights() {
		return periodNights;
	}

	public void setPeriodNights(BigDecimal periodNights) {
		this.periodNights = periodNights;
	}

	@Column(name="PERIOD_TOTAL")
	public BigDecimal getPeriodTotal() {
		return periodTotal;
	}

	public void setPeriodTotal(BigDecimal periodTotal) {
		this.periodTotal = periodTotal;
	}


	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	@Column(name="USER_CREATE")
	public String getUserCreate() {
		return userCreate;
	}

	public void setUserCreate(String userCreate) {
		this.userCreate = userCreate;
	}

	@Column(name="DATE_CREATE")
	public LocalDateTime getDateCreate() {
		return dateCreate;
	}

	public void setDateCreate(LocalDateTime dateCreate) {
		this.dateCreate = dateCreate;
	}
}
