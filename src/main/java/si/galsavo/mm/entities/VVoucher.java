/*
 * Maps rows of V_VOUCHER to a JPA entity holding amounts, dates, owner and type details, plus
 * transient fields that carry filter and selection options instead of row data. Three named
 * queries count rows by unique number within a main type, fetch the still usable rows for the same
 * key, and fetch rows by a range on mainDate. The default grid and form sets define how properties
 * are listed and edited, and the form also binds two of the transient options. The typeType code
 * is turned into a VoucherType.Type on demand. The active string is turned into the boolean that
 * ActiveStatusRetrievable asks for.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The grid lists eleven properties ordered by position 10 to 110, and only dateCreated shows its
 * time. The form stores the active check box as the strings Y and N instead of a boolean, and adds
 * EXPIRY_DATE_FROM and FILTER_ONLY_OPEN, which have no column behind them.
 */
@Entity
@Table(name = "V_VOUCHER")
@NamedQueries({
	// No column in this entity is marked updatable = false, so changes to a managed instance are
	// written back through every mapped column.
	@NamedQuery(name = VVoucher.QUERY_NAME_COUNT_ALL_BY_UNIQUE_NUMBER_AND_MAIN_TYPE,
		query = "SELECT COUNT(V) "
				+ "FROM VVoucher V "
				+ "WHERE V.typeType = :mainType "
				+ "AND V.uniqueNumber = :uniqueNumber "),
	@NamedQuery(name = VVoucher.QUERY_NAME_GET_ALL_ACTIVE_AND_OPEN_BY_UNIQUE_NUMBER_AND_MAIN_TYPE,
		query = "SELECT V "
				+ "FROM VVoucher V "
				+ "WHERE V.typeType = :mainType "
				+ "AND V.uniqueNumber = :uniqueNumber "
				+ "AND V.active = 'Y' "
				+ "AND (V.closed IS NULL OR V.closed = 'N') "
				+ "AND (V.expiryDate IS NULL OR V.expiryDate > TRUNC(CURRENT_DATE)) "),
	@NamedQuery(name = VVoucher.QUERY_NAME_GET_ALL_BY_PERIOD,
		query = "SELECT V "
				+ "FROM VVoucher V "
				+ "WHERE V.mainDate >= :dateFrom "
				+ "AND V.mainDate <= :dateTo ")
	
})
@TablePropertiesSets(
	tablePropertiesSets = {
		@TablePropertiesSet(
			id = "default",
			tableProperties = {
				@TableProperties(propertyId = "typeDescription", captionKey = "TYPE_NS", position = 10),
				@TableProperties(propertyId = "owner", captionKey = "OWNER_NS", position = 20),
				@TableProperties(propertyId = "uniqueNumber", captionKey = "NUMBER_NS", position = 30),
				@TableProperties(propertyId = "amount", captionKey = "AMOUNT_NS", position = 40),
				@TableProperties(propertyId = "usedAmount", captionKey = "USED_AMOUNT", position = 50),
				@TableProperties(propertyId = "openAmount", captionKey = "CREDIT_REMAINING", position = 60),
				@TableProperties(propertyId = "mainDate", captionKey = "DATE_NS", position = 70),
				@TableProperties(propertyId = "expiryDate", captionKey = "EXPIRY_DATE", position = 80),
				@TableProperties(propertyId = "writeOffDate", captionKey = "WRITE_OFF_DATE", position = 90),
				@TableProperties(propertyId = "dateCreated", captionKey = "CREATED_ON", timeVisible = true, position = 100),
				@TableProperties(propertyId = "note", captionKey = "COMMENT_NS", position = 110)
			}
		)
	}
)
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(
			id = "default",
			formProperties = {
				@FormProperties(propertyId = VVoucher.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = VVoucher.ID_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = VoucherType.class, beanIdClass = Long.class, beanPropertyId = "idVoucherType"),
				@FormProperties(propertyId = VVoucher.OWNER, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VVoucher.UNIQUE_NUMBER, captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VVoucher.AMOUNT, captionKey = "AMOUNT_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VVoucher.USED_AMOUNT, captionKey = "USED_AMOUNT", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VVoucher.OPEN_AMOUNT, captionKey = "CREDIT_REMAINING", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VVoucher.ACTIVE, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = VVoucher.EXPIRY_DATE_FROM, captionKey = "EXPIRY_DATE_FROM", fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = VVoucher.FILTER_ONLY_OPEN, captionKey = "SHOW_ONLY_OPEN", fieldType = FieldType.CHECK_BOX),
			}
		)
	}
)
public class VVoucher implements Serializable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Names the count query. It counts rows whose typeType equals :mainType and whose uniqueNumber
	// equals :uniqueNumber, so a row with the same number under another typeType is not counted.
	public static final String QUERY_NAME_COUNT_ALL_BY_UNIQUE_NUMBER_AND_MAIN_TYPE = "VVoucher.countAllByUniqueNumberAndMainType";
	
	// Names the query that returns rows for the same key only while they are usable: active must
	// be Y, closed must be null or N, and expiryDate must be null or strictly after
	// TRUNC(CURRENT_DATE), today without its time. For example, a voucher expiring today is
	// excluded, and one expiring tomorrow is included.
	public static final String QUERY_NAME_GET_ALL_ACTIVE_AND_OPEN_BY_UNIQUE_NUMBER_AND_MAIN_TYPE = 
			"VVoucher.getAllActiveAndOpenByUniqueNumberAndMainType";
    
	// Names the period query, which has both bounds inclusive, so a dateFrom equal to dateTo
	// returns exactly that day's rows. A row with a null mainDate never matches.
	public static final String QUERY_NAME_GET_ALL_BY_PERIOD = "VVoucher.getAllByPeriod";
	
	
	// Property-name constants that must match the bean property names exactly, since the form
	// annotation uses them as property ids. EXPIRY_DATE_FROM and FILTER_ONLY_OPEN name transient
	// properties, not columns.
	public static final String ID_VOUCHER = "idVoucher";
	public static final String ACTIVE = "active";
    public static final String AMOUNT = "amount";
    public static final String DATE_CREATED = "dateCreated";
    public static final String MAIN_DATE = "mainDate";
    public static final String EXPIRY_DATE = "expiryDate";
    public static final String WRITE_OFF_DATE = "writeOffDate";
    public static final String ID_LASTNIKA = "idLastnika";
    public static final String ID_TYPE = "idType";
    public static final String NNLOCATION_ID = "nnlocationId";
    public static final String NOTE = "note";
    public static final String TYPE_DESCRIPTION = "typeDescription";
    public static final String TYPE_TYPE = "typeType";
    public static final String UNIQUE_NUMBER = "uniqueNumber";
    public static final String REFERENCE_NUMBER = "referenceNumber";
    public static final String USED_AMOUNT = "usedAmount";
    public static final String OPEN_AMOUNT = "openAmount";
    public static final String OWNER = "owner";
    public static final String CLOSED = "closed";
    public static final String BOOKKEEPING_EXECUTED = "bookkeepingExecuted";
    public static final String EXPIRY_DATE_FROM = "expiryDateFrom";
    public static final String FILTER_ONLY_OPEN = "filterOnlyOpen";
	   
    private Long idVoucher;
    private String active;
    private BigDecimal amount;
    private LocalDateTime dateCreated;
    private LocalDate mainDate;
    private LocalDate expiryDate;
    private LocalDate writeOffDate;
    private Long idLastnika;
    private Long idType;
    private Long nnlocationId;
    private String note;
    private String typeDescription;
    private Long typeType;
    private String uniqueNumber;//to je unique_number
    private String referenceNumber;
    private BigDecimal usedAmount;
    private BigDecimal openAmount;
    private String owner;
    private String closed;
    private String bookkeepingExecuted;
    // The fields from here down are not persisted, because their getters are @Transient. They hold
    // only what callers set on the instance and keep their Java defaults (false or null) after a
    // load.
    private boolean filterExactUniqueNumber;
    private LocalDate expiryDateFrom;
    // Boxed, so unlike the primitive flags beside it this one can also be null when unset, even
    // though the form binds it to a plain check box.
    private Boolean filterOnlyOpen;
    private boolean returnSelection;
    private boolean ownerCanBeEmpty;

    // @Id on the getter gives the entity property access. JPA reads and writes every getter/setter
    // pair that is not @Transient, so a new getter without @Transient becomes a mapped column.
    @Id
	@Column(name = "ID_VOUCHER")
	public Long getIdVoucher() {
		return idVoucher;
	}

	public void setIdVoucher(Long idVoucher) {
		this.idVoucher = idVoucher;
	}

	// Has no @Column, like getAmount and getNote. Under property access these are still mapped, by
	// default to columns named after the property.
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "MAIN_DATE")
	public LocalDate getMainDate() {
		return mainDate;
	}

	public void setMainDate(LocalDate mainDate) {
		this.mainDate = mainDate;
	}

	@Column(name = "EXPIRY_DATE")
	public LocalDate getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(LocalDate expiryDate) {
		this.expiryDate = expiryDate;
	}

	@Column(name = "WRITE_OFF_DATE")
	public LocalDate getWriteOffDate() {
		return writeOffDate;
	}

	public void setWriteOffDate(LocalDate writeOffDate) {
		this.writeOffDate = writeOffDate;
	}

	@Column(name = "ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_TYPE")
	public Long getIdType() {
		return idType;
	}

	public void setIdType(Long idType) {
		this.idType = idType;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	@Column(name = "TYPE_DESCRIPTION")
	public String getTypeDescription() {
		return typeDescription;
	}

	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}

	@Column(name = "TYPE_TYPE")
	public Long getTypeType() {
		return typeType;
	}

	public void setTypeType(Long typeType) {
		this.typeType = typeType;
	}

	@Column(name = "UNIQUE_NUMBER")
	public String getUniqueNumber() {
		return uniqueNumber;
	}

	public void setUniqueNumber(String uniqueNumber) {
		this.uniqueNumber = uniqueNumber;
	}

	@Column(name = "REFERENCE_NUMBER")
	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	@Column(name = "USED_AMOUNT")
	public BigDecimal getUsedAmount() {
		return usedAmount;
	}

	public void setUsedAmount(BigDecimal usedAmount) {
		this.usedAmount = usedAmount;
	}

	@Column(name = "OPEN_AMOUNT")
	public BigDecimal getOpenAmount() {
		return openAmount;
	}

	public void setOpenAmount(BigDecimal openAmount) {
		this.openAmount = openAmount;
	}

	@Column(name = "OWNER")
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Column(name = "CLOSED")
	public String getClosed() {
		return closed;
	}

	public void setClosed(String closed) {
		this.closed = closed;
	}

	@Column(name = "BOOKKEEPING_EXECUTED")
	public String getBookkeepingExecuted() {
		return bookkeepingExecuted;
	}

	public void setBookkeepingExecuted(String bookkeepingExecuted) {
		this.bookkeepingExecuted = bookkeepingExecuted;
	}

	// @Transient keeps this flag out of the mapping; without it, JPA would expect a matching
	// column.
	@Transient
	public boolean isFilterExactUniqueNumber() {
		return filterExactUniqueNumber;
	}

	public void setFilterExactUniqueNumber(boolean filterExactUniqueNumber) {
		this.filterExactUniqueNumber = filterExactUniqueNumber;
	}

	@Transient
	public LocalDate getExpiryDateFrom() {
		return expiryDateFrom;
	}

	public void setExpiryDateFrom(LocalDate expiryDateFrom) {
		this.expiryDateFrom = expiryDateFrom;
	}

	@Transient
	public Boolean getFilterOnlyOpen() {
		return filterOnlyOpen;
	}

	public void setFilterOnlyOpen(Boolean filterOnlyOpen) {
		this.filterOnlyOpen = filterOnlyOpen;
	}

	@Transient
	public boolean isReturnSelection() {
		return returnSelection;
	}

	public void setReturnSelection(boolean returnSelection) {
		this.returnSelection = returnSelection;
	}

	@Transient
	public boolean isOwnerCanBeEmpty() {
		return ownerCanBeEmpty;
	}

	public void setOwnerCanBeEmpty(boolean ownerCanBeEmpty) {
		this.ownerCanBeEmpty = ownerCanBeEmpty;
	}
	
	// Derives the enum from typeType on each call through VoucherType.Type.fromCode, so the value
	// is never stored. @Transient is required because this getter has no setter and no column. The
	// result for a null or unmatched typeType depends on fromCode.
	@Transient
	public VoucherType.Type getVoucherType() {
		return VoucherType.Type.fromCode(typeType);
	}

	// Converts the active string through StringUtils.getBoolFromEngStr. The form writes Y or N
	// into active, and the usable-voucher query matches Y, so these are the strings this
	// conversion is given for form-edited rows.
	@Transient
	@Override
	public boolean isActiveStatus() {
		return StringUtils.getBoolFromEngStr(active);
	}
	
}
