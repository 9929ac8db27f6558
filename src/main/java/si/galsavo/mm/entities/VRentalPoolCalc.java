/*
 * Maps each row of V_RENTAL_POOL_CALC to a read-only JPA entity and declares how its properties
 * are laid out in a table and in a form. Persistence uses property access, so the annotations on
 * the getters, not on the fields, define the mapping. Every mapped column is marked neither
 * insertable nor updatable, so JPA writes never change these values. The string constants name the
 * bean properties and tie the class-level layout annotations and the named query to the getters.
 * Transient properties carry extra in-memory data, and setBerthOwner copies several column values
 * from a VBerthOwner into this object.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

/**
 * Each propertyId must be one of the constants below, so renaming a getter means updating its
 * constant too. Only part of the properties appear here: idOwner, idTax, idSaldkont, idPrivez and
 * the transient ones get no entry. The taxpayer, creator and creation-date entries are declared
 * with visible = false.
 */
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VRentalPoolCalc.ID_RENTAL_POOL, captionKey = "ID_NS", position = 10),
				@TableProperties(propertyId = VRentalPoolCalc.NNPRIVEZ_N_PRIVEZA, captionKey = "BERTH_NS", position = 20),
				@TableProperties(propertyId = VRentalPoolCalc.KUPCI_PRIIMEK, captionKey = "LAST_NAME", position = 30),
				@TableProperties(propertyId = VRentalPoolCalc.KUPCI_IME, captionKey = "FIRST_NAME", position = 40),
				@TableProperties(propertyId = VRentalPoolCalc.NNTAXPAYER_OPIS, captionKey = "TAXPAYER_NS", position = 45, visible = false),
				@TableProperties(propertyId = VRentalPoolCalc.CALC_DATE, captionKey = "DATE_NS", position = 50),
				@TableProperties(propertyId = VRentalPoolCalc.SALDKONT_N_RACUNA, captionKey = "INVOICE_NR", position = 55),
				@TableProperties(propertyId = VRentalPoolCalc.DATE_FROM, captionKey = "DATE_FROM", position = 60),
				@TableProperties(propertyId = VRentalPoolCalc.DATE_TO, captionKey = "DATE_TO", position = 70),
				@TableProperties(propertyId = VRentalPoolCalc.QUANTITY, captionKey = "NIGHT_NP", position = 80),
				@TableProperties(propertyId = VRentalPoolCalc.MQUANTITY, captionKey = "METER_NS", captionKey1 = "NIGHT_NP", position = 90),
				@TableProperties(propertyId = VRentalPoolCalc.AMOUNT, captionKey = "AMOUNT_NS", position = 100),
				@TableProperties(propertyId = VRentalPoolCalc.AMOUNT_TAX, captionKey = "TAX_NS", position = 110),
				@TableProperties(propertyId = VRentalPoolCalc.S_DAVEK_OPIS, captionKey = "TAX_RATE",  position = 130),
				@TableProperties(propertyId = VRentalPoolCalc.AMOUNT_FEE, captionKey = "TRANSACTION_FEE_NS",  position = 140),
				@TableProperties(propertyId = VRentalPoolCalc.AMOUNT_TAX_FEE, captionKey = "TRANSACTION_FEE_NS", captionKey1 = "TAX_NS",  position = 150),
				@TableProperties(propertyId = VRentalPoolCalc.PERIOD_TOTAL, captionKey = "PERIOD_NS", captionKey1 = "TOTAL_NS", position = 160),
				@TableProperties(propertyId = VRentalPoolCalc.PEIROD_NIGHTS, captionKey = "PERIOD_NS", captionKey1 = "NIGHT_NP", position = 170),
				@TableProperties(propertyId = VRentalPoolCalc.USER_CREATE, captionKey = "CREATED_BY", position = 180, visible = false),
				@TableProperties(propertyId = VRentalPoolCalc.DATE_CREATE, captionKey = "CREATED_ON", position = 190, visible = false)})
}) 
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VRentalPoolCalc.NNLOCATION_ID, captionKey = "MARINA_LOCATION", 
				fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = VRentalPoolCalc.CALC_DATE, captionKey = "DATE_NS", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VRentalPoolCalc.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VRentalPoolCalc.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VRentalPoolCalc.KUPCI_PRIIMEK, captionKey = "LAST_NAME", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VRentalPoolCalc.KUPCI_IME, captionKey = "FIRST_NAME", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VRentalPoolCalc.NNPRIVEZ_N_PRIVEZA, captionKey = "BERTH_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VRentalPoolCalc.DAVCNI_ZAVEZANEC, captionKey = "TAXPAYER_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nntaxpayer.class, beanIdClass = String.class, beanPropertyId = "sifra")})
})
@Entity
@Table(name = "V_RENTAL_POOL_CALC")
@NamedQueries({
    // Both :calcDate and :nnlocationId must be bound. Because the query compares with =, a null
    // parameter matches no rows rather than all of them, so passing null cannot skip the location
    // filter.
    @NamedQuery(name = VRentalPoolCalc.QUERY_NAME_GET_ALL_BY_CALC_DATE, query = "SELECT v FROM VRentalPoolCalc v WHERE v.calcDate = :calcDate AND v.nnlocationId = :nnlocationId")
})
public class VRentalPoolCalc implements Serializable {

	private static final long serialVersionUID = 1L;

	// Using this constant both in the annotation and when creating the query keeps the query name
	// in one place.
	public static final String QUERY_NAME_GET_ALL_BY_CALC_DATE = "VRentalPoolCalc.getAllByCalcDate";

	// Each value must equal the JavaBeans property name derived from its getter, because the
	// layout annotations refer to properties only by these strings.
	public static final String ID_RENTAL_POOL = "idRentalPool";
	public static final String AMOUNT = "amount";
	public static final String AMOUNT_FEE = "amountFee";
	public static final String AMOUNT_TAX = "amountTax";
	public static final String AMOUNT_TAX_FEE = "amountTaxFee";
	public static final String CALC_DATE = "calcDate";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_OWNER = "idOwner";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String ID_TAX = "idTax";
	public static final String MQUANTITY = "mquantity";
	// Its value, not the constant's own name, is what has to match getPeriodNights.
	public static final String PEIROD_NIGHTS = "periodNights";
	public static final String PERIOD_TOTAL = "periodTotal";
	public static final String QUANTITY = "quantity";
	public static final String KUPCI_IME = "kupciIme";
	public static final String KUPCI_PRIIMEK = "kupciPriimek";
	public static final String SALDKONT_N_RACUNA = "saldkontNRacuna";
	// The value starts with two capitals because getSDavekOpis yields the property name SDavekOpis
	// under the JavaBeans rule that leaves a name unchanged when its first two letters are upper
	// case. The field name sDavekOpis is not what a property lookup sees.
	public static final String S_DAVEK_OPIS = "SDavekOpis";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String NNPRIVEZ_N_PRIVEZA = "nnprivezNPriveza";
	// Used by the form's combo box, whose items are Nnlocation beans matched through their Long id
	// property, and by the named query's location filter.
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String NNTAXPAYER_OPIS = "nntaxpayerOpis";
	public static final String USER_CREATE = "userCreate";
	public static final String DATE_CREATE = "dateCreate";

	// Names a transient property, so a value chosen in the form's combo box, matched by the String
	// sifra property of Nntaxpayer, is held only in memory and is never read from or written to
	// the table.
	public static final String DAVCNI_ZAVEZANEC = "davcniZavezanec";

	// Under property access JPA fills these fields through the setters when rows are loaded, so a
	// setter that did more than assign would also run during loading.
	private Long idRentalPool;
	private BigDecimal amount;
	private BigDecimal amountFee;
	private BigDecimal amountTax;
	private BigDecimal amountTaxFee;
	private LocalDate calcDate;
	private LocalDate dateFrom;
	private LocalDate dateTo;
	private Long idOwner;
	private Long idSaldkont;
	private Long idTax;
	private String kupciIme;
	private String kupciPriimek;
	private BigDecimal mquantity;
	private BigDecimal periodNights;
	private BigDecimal periodTotal;
	private BigDecimal quantity;
	private String sDavekOpis;
	private String saldkontNRacuna;
	private Long idPrivez;
	private String nnprivezNPriveza;
	private Long nnlocationId;
	private String nntaxpayerOpis;
	private String userCreate;
	private LocalDateTime dateCreate;

	// These fields have only @Transient getters, so JPA leaves them null after loading until code
	// sets them.
	private VBerthOwner berthOwner;
	private VBerthOwner berthData;
	private Nnprivez privez;
	private BigDecimal nrOfBerthOwners;
	private String davcniZavezanec;

	// JPA keys instance identity on this value, so two rows sharing an ID_RENTAL_POOL would load
	// as a single instance within one persistence context.
	@Id
	@Column(name = "ID_RENTAL_POOL", insertable = false, updatable = false)
	public Long getIdRentalPool() {
		return idRentalPool;
	}

	public void setIdRentalPool(Long idRentalPool) {
		this.idRentalPool = idRentalPool;
	}

	// With no name given, the column name defaults from the property name amount.
	@Column(insertable = false, updatable = false)
	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "AMOUNT_FEE", insertable = false, updatable = false)
	public BigDecimal getAmountFee() {
		return amountFee;
	}

	public void setAmountFee(BigDecimal amountFee) {
		this.amountFee = amountFee;
	}

	@Column(name = "AMOUNT_TAX", insertable = false, updatable = false)
	public BigDecimal getAmountTax() {
		return amountTax;
	}

	public void setAmountTax(BigDecimal amountTax) {
		this.amountTax = amountTax;
	}

	@Column(name = "AMOUNT_TAX_FEE", insertable = false, updatable = false)
	public BigDecimal getAmountTaxFee() {
		return amountTaxFee;
	}

	public void setAmountTaxFee(BigDecimal amountTaxFee) {
		this.amountTaxFee = amountTaxFee;
	}

	// LocalDate has no time of day, so the named query's equality test compares whole days.
	@Column(name = "CALC_DATE", insertable = false, updatable = false)
	public LocalDate getCalcDate() {
		return calcDate;
	}

	public void setCalcDate(LocalDate calcDate) {
		this.calcDate = calcDate;
	}

	@Column(name = "DATE_FROM", insertable = false, updatable = false)
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name = "DATE_TO", insertable = false, updatable = false)
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name = "ID_OWNER", insertable = false, updatable = false)
	public Long getIdOwner() {
		return idOwner;
	}

	public void setIdOwner(Long idOwner) {
		this.idOwner = idOwner;
	}

	@Column(name = "ID_SALDKONT", insertable = false, updatable = false)
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}

	@Column(name = "ID_TAX", insertable = false, updatable = false)
	public Long getIdTax() {
		return idTax;
	}

	public void setIdTax(Long idTax) {
		this.idTax = idTax;
	}

	@Column(name = "KUPCI_IME", insertable = false, updatable = false)
	public String getKupciIme() {
		return kupciIme;
	}

	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}

	@Column(name = "KUPCI_PRIIMEK", insertable = false, updatable = false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}

	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}

	// The column name defaults from the property name mquantity.
	@Column(insertable = false, updatable = false)
	public BigDecimal getMquantity() {
		return mquantity;
	}

	public void setMquantity(BigDecimal mquantity) {
		this.mquantity = mquantity;
	}

	@Column(name = "PERIOD_NIGHTS", insertable = false, updatable = false)
	public BigDecimal getPeriodNights() {
		return periodNights;
	}

	public void setPeriodNights(BigDecimal periodNights) {
		this.periodNights = periodNights;
	}

	@Column(name = "PERIOD_TOTAL", insertable = false, updatable = false)
	public BigDecimal getPeriodTotal() {
		return periodTotal;
	}

	public void setPeriodTotal(BigDecimal periodTotal) {
		this.periodTotal = periodTotal;
	}

	// The column name defaults from the property name quantity.
	@Column(insertable = false, updatable = false)
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	@Column(name = "S_DAVEK_OPIS", insertable = false, updatable = false)
	public String getSDavekOpis() {
		return sDavekOpis;
	}

	public void setSDavekOpis(String sDavekOpis) {
		this.sDavekOpis = sDavekOpis;
	}

	@Column(name = "SALDKONT_N_RACUNA", insertable = false, updatable = false)
	public String getSaldkontNRacuna() {
		return saldkontNRacuna;
	}

	public void setSaldkontNRacuna(String saldkontNRacuna) {
		this.saldkontNRacuna = saldkontNRacuna;
	}

	@Column(name = "ID_PRIVEZ", insertable = false, updatable = false)
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name = "NNPRIVEZ_N_PRIVEZA", insertable = false, updatable = false)
	public String getNnprivezNPriveza() {
		return nnprivezNPriveza;
	}

	public void setNnprivezNPriveza(String nnprivezNPriveza) {
		this.nnprivezNPriveza = nnprivezNPriveza;
	}

	@Column(name = "NNLOCATION_ID", insertable = false, updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "NNTAXPAYER_OPIS", insertable = false, updatable = false)
	public String getNntaxpayerOpis() {
		return nntaxpayerOpis;
	}

	public void setNntaxpayerOpis(String nntaxpayerOpis) {
		this.nntaxpayerOpis = nntaxpayerOpis;
	}

	@Column(name = "USER_CREATE", insertable = false, updatable = false)
	public String getUserCreate() {
		return userCreate;
	}

	public void setUserCreate(String userCreate) {
		this.userCreate = userCreate;
	}

	@Column(name = "DATE_CREATE", insertable = false, updatable = false)
	public LocalDateTime getDateCreate() {
		return dateCreate;
	}

	public void setDateCreate(LocalDateTime dateCreate) {
		this.dateCreate = dateCreate;
	}

	// ***** Referenced, non-table columns ***** //

	@Transient
	public VBerthOwner getBerthOwner() {
		return berthOwner;
	}

	// Copies the berth id, owner id (from getIdLastnika), both name fields and the berth number
	// before keeping the reference, so these columns follow the chosen owner. A null argument
	// throws NullPointerException at the first call and leaves this object unchanged. The copies
	// exist only in memory, because the columns are neither insertable nor updatable.
	public void setBerthOwner(VBerthOwner berthOwner) {
		this.idPrivez = berthOwner.getIdPrivez();
		this.idOwner = berthOwner.getIdLastnika();
		this.kupciPriimek = berthOwner.getKupciPriimek();
		this.kupciIme = berthOwner.getKupciIme();
		this.nnprivezNPriveza = berthOwner.getNnprivezNPriveza();
		this.berthOwner = berthOwner;
	}

	@Transient
	public VBerthOwner getBerthData() {
		return berthData;
	}

	// Unlike setBerthOwner, this only stores the reference and leaves all column-backed fields as
	// they were.
	public void setBerthData(VBerthOwner berthData) {
		this.berthData = berthData;
	}

	@Transient
	public Nnprivez getPrivez() {
		return privez;
	}

	public void setPrivez(Nnprivez privez) {
		this.privez = privez;
	}

	@Transient
	public BigDecimal getNrOfBerthOwners() {
		return nrOfBerthOwners;
	}

	public void setNrOfBerthOwners(BigDecimal nrOfBerthOwners) {
		this.nrOfBerthOwners = nrOfBerthOwners;
	}

	@Transient
	public String getDavcniZavezanec() {
		return davcniZavezanec;
	}

	public void setDavcniZavezanec(String davcniZavezanec) {
		this.davcniZavezanec = davcniZavezanec;
	}

	// Without @Transient, property access would treat this getter as a persistent property
	// numberOfNightsFromPeriod and expect a matching column.
	@Transient
	public Long getNumberOfNightsFromPeriod() {
		// Counts whole days with dateTo exclusive, so a period from the 3rd to the 7th of a month
		// gives 4. If dateTo is before dateFrom the count is negative, and a null date throws
		// NullPointerException. The value is worked out on each call from the two dates and does
		// not read the stored periodNights or quantity.
		return ChronoUnit.DAYS.between(dateFrom, dateTo);
	}

}
