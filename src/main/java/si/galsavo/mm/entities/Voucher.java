/*
 * JPA entity for a voucher: amounts, dates, type, location and owner id, stored in columns. It
 * also carries four values that are not stored and must be filled in by whoever loads it.
 * Class-level annotations declare two named queries that select vouchers by an inclusive date
 * range, one on mainDate and one on writeOffDate. They also declare a form layout, the "default"
 * set, which binds editor fields to properties through the name constants. In that layout the type
 * is a combo box keyed by VoucherType's idVoucherType, and active is a check box that stores "Y"
 * or "N".
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@NamedQueries({
		// Both bounds use >= and <=, so a voucher dated exactly on dateFrom or on dateTo is
		// included. The fields are LocalDate, so time of day never affects the match.
		@NamedQuery(name = Voucher.QUERY_NAME_GET_ALL_BY_PERIOD, query = "SELECT V FROM Voucher V "
				+ "WHERE V.mainDate >= :dateFrom AND V.mainDate <= :dateTo "),
		@NamedQuery(name = Voucher.QUERY_NAME_GET_ALL_BY_WRITEOFF_PERIOD, query = "SELECT V FROM Voucher V "
				+ "WHERE V.writeOffDate >= :dateFrom AND V.writeOffDate <= :dateTo "),
	})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = Voucher.ID_TYPE, captionKey = "TYPE_NS", 
						fieldType = FieldType.COMBO_BOX, 
						beanClass = VoucherType.class, 
						beanIdClass = Long.class, 
						beanPropertyId = "idVoucherType"),
				@FormProperties(propertyId = Voucher.UNIQUE_NUMBER, captionKey = "NUMBER_NS", 
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Voucher.REFERENCE_NUMBER, captionKey = "REFERENCE_NS", 
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Voucher.AMOUNT, captionKey = "AMOUNT_NS", 
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Voucher.MAIN_DATE, captionKey = "DATE_NS", 
						fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Voucher.EXPIRY_DATE, captionKey = "EXPIRY_DATE", 
						fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Voucher.WRITE_OFF_DATE, captionKey = "WRITE_OFF_DATE", 
						fieldType = FieldType.DATE_FIELD),
				@FormProperties(propertyId = Voucher.NOTE, captionKey = "COMMENT_NS", 
						fieldType = FieldType.TEXT_AREA),
				@FormProperties(propertyId = Voucher.ACTIVE, captionKey = "ACTIVE_A_1SM", 
						fieldType = FieldType.CHECK_BOX, 
						checkBoxMapClass = String.class, 
						checkBoxTrueAndFalseValue = {"Y", "N"}),
				@FormProperties(propertyId = Voucher.OWNER, captionKey = "OWNER_NS", 
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Voucher.USED_AMOUNT, captionKey = "USED_AMOUNT", 
						fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = Voucher.OPEN_AMOUNT, captionKey = "OUTSTANDING", 
						fieldType = FieldType.TEXT_FIELD),
		}),
})
public class Voucher implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_PERIOD = "Voucher.getAllByPeriod";
	public static final String QUERY_NAME_GET_ALL_BY_WRITEOFF_PERIOD = "Voucher.getAllByWriteoffPeriod";
	
	// Each constant matches the name of a getter-based property and serves as a propertyId in the
	// form annotations. Renaming a getter without updating its constant breaks the form binding.
	// idDavek and taxAmount have no constant and no form field.
	public static final String ID_VOUCHER = "idVoucher";
	public static final String ACTIVE = "active";
	public static final String AMOUNT = "amount";
	public static final String DATE_CREATED = "dateCreated";
	public static final String EXPIRY_DATE = "expiryDate";
	public static final String MAIN_DATE = "mainDate";
	public static final String WRITE_OFF_DATE = "writeOffDate";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_TYPE = "idType";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String UNIQUE_NUMBER = "uniqueNumber";
	public static final String REFERENCE_NUMBER = "referenceNumber";
	public static final String NOTE = "note";
	public static final String OWNER = "owner";
	public static final String TYPE_TYPE = "typeType";
	public static final String USED_AMOUNT = "usedAmount";
	public static final String OPEN_AMOUNT = "openAmount";	

	private Long idVoucher;
	// Holds "Y" or "N" when it is set through the form's check box mapping.
	private String active;
	private BigDecimal amount;
	private LocalDateTime dateCreated;
	private LocalDate expiryDate;
	private LocalDate mainDate;
	private LocalDate writeOffDate;
	private Long idLastnika;
	private Long idType;
	private Long nnlocationId;
	private String uniqueNumber;
	private String referenceNumber;
	private String note;
	private Long idDavek;
	private BigDecimal taxAmount;
	private String owner;
	private Long typeType;
	private BigDecimal usedAmount;
	private BigDecimal openAmount;

	public Voucher(){
	
	}

	// With allocationSize 1, each insert takes exactly one value from VOUCHER_SEQ. The id stays
	// null until persist, which is what isNewEntry tests.
	@Id
	@SequenceGenerator(name = "VOUCHER_IDVOUCHER_GENERATOR", sequenceName = "VOUCHER_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "VOUCHER_IDVOUCHER_GENERATOR")
	@Column(name = "ID_VOUCHER")
	public Long getIdVoucher() {
		return idVoucher;
	}

	public void setIdVoucher(Long idVoucher) {
		this.idVoucher = idVoucher;
	}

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
	@Column(name = "EXPIRY_DATE")
	public LocalDate getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(LocalDate expiryDate) {
		this.expiryDate = expiryDate;
	}
	@Column(name = "MAIN_DATE")
	public LocalDate getMainDate() {
		return mainDate;
	}

	public void setMainDate(LocalDate mainDate) {
		this.mainDate = mainDate;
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
	@Column(name = "NOTE")
	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
	// Stored in the ID_DAVEK column but not shown in the form layout.
	@Column(name = "ID_DAVEK")
	public Long getIdDavek() {
		return idDavek;
	}

	public void setIdDavek(Long idDavek) {
		this.idDavek = idDavek;
	}
	
	// Stored like idDavek, but nothing in this class derives it from amount.
	@Column(name = "TAX_AMOUNT")
	public BigDecimal getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}

	// Not stored in any column. The form shows it as a text field, but edits made there are lost
	// on save unless the caller copies them somewhere persisted.
	@Transient
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	// Not stored, so a voucher fresh from the database has null here until the caller sets it.
	// getVoucherType depends on this value.
	@Transient
	public Long getTypeType() {
		return typeType;
	}

	public void setTypeType(Long typeType) {
		this.typeType = typeType;
	}

	// Not stored, and this class never computes it. Nothing here ties usedAmount or openAmount to
	// amount, so the caller must fill both.
	@Transient
	public BigDecimal getUsedAmount() {
		return usedAmount;
	}

	public void setUsedAmount(BigDecimal usedAmount) {
		this.usedAmount = usedAmount;
	}

	@Transient
	public BigDecimal getOpenAmount() {
		return openAmount;
	}

	public void setOpenAmount(BigDecimal openAmount) {
		this.openAmount = openAmount;
	}

	// Looks up the type from the transient typeType rather than the stored idType, so the result
	// is only as current as whatever the caller last set in typeType.
	@Transient
	public VoucherType.Type getVoucherType() {
		return VoucherType.Type.fromCode(typeType);
	}


	// @Transient keeps JPA from mapping a newEntry column. Under getter-based access, any getter
	// left unmarked would be treated as a column. The method returns true until persist assigns an
	// id from the sequence.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idVoucher);
	}
	
	// Checks only the stored idLastnika, not the transient owner text. A voucher with an owner
	// name but no idLastnika counts as having no known owner.
	@Transient
	public boolean isOwnerKnown() {
		return Objects.nonNull(idLastnika);
	}
	
}
