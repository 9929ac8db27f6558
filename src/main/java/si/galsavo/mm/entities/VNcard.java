/*
 * Maps each row of the V_NCARD table to a bean, and drives generic list and edit screens through
 * the table and form layout annotations. Every mapped column is marked updatable=false, so JPA
 * leaves these columns out of any SQL UPDATE, and edits to a loaded instance are never written
 * back. The bean also carries several @Transient fields that are not columns: callers set them as
 * search options on an instance used as a filter. Through ValueNameRetrievable it supplies the
 * card id as its value and a readable label built from the type description and the serial number.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.StringUtils;

/**
 * The default table lists its columns in ascending position order. TIME_FROM and TIME_TO are
 * declared hidden and show only the time part. The default form binds NNLOCATION_ID and NCARD_TYPE
 * to combo boxes of Nnlocation and NcardType beans, matched through their Long "id" property.
 * STATUS is a check box mapped to Integer values, with 1 for checked and -1 for unchecked.
 */
@Entity
@Table(name="V_NCARD")
@TablePropertiesSets(tablePropertiesSets = {
@TablePropertiesSet(id = "default",
tableProperties = {
		@TableProperties(propertyId = VNcard.OWNER, captionKey = "OWNER_NS", position = 10),
		@TableProperties(propertyId = VNcard.PLOVILA_IME, captionKey = "VESSEL_NS", position = 15),
		@TableProperties(propertyId = VNcard.NCARD_TYPE_OPIS, captionKey = "TYPE_NS", position = 20),
		@TableProperties(propertyId = VNcard.SERIALNUMBER, captionKey = "NUMBER_NS", position = 30),
		@TableProperties(propertyId = VNcard.VELJA_OD, captionKey = "VALID_FROM", position = 40),
		@TableProperties(propertyId = VNcard.VELJA_DO, captionKey = "VALID_TO", position = 50),
		@TableProperties(propertyId = VNcard.INVOICE_NUMBER, captionKey = "INVOICE_NS", position = 55),
		@TableProperties(propertyId = VNcard.INVOICE_VALUE, captionKey = "INVOICED_A_1ST", position = 60),
		@TableProperties(propertyId = VNcard.DEPOSIT_VALUE, captionKey = "DEPOSIT_NS", position = 70),
		@TableProperties(propertyId = VNcard.REFUND_VALUE, captionKey = "REFUNDED_A_1ST", position = 80),
		@TableProperties(propertyId = VNcard.RETURNED, captionKey = "RETURNED_A_1SF", booleanString = true, position = 90),
		@TableProperties(propertyId = VNcard.COMMENT, captionKey = "COMMENT_NS", position = 100),
		@TableProperties(propertyId = VNcard.CAMERA_ACCESS_CONTROL, captionKey = "CAMERA_ACCESS_CONTROL", booleanString = false, position = 100),
		@TableProperties(propertyId = VNcard.TIME_FROM, captionKey = "TIME_FROM", position = 110, dateVisible = false, timeVisible = true, visible = false),
		@TableProperties(propertyId = VNcard.TIME_TO, captionKey = "TIME_TO", position = 120, dateVisible = false, timeVisible = true, visible = false)
})
})
@FormPropertiesSets(formPropertiesSets = {
@FormPropertiesSet(id = "default",
formProperties = {
		@FormProperties(propertyId = VNcard.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX, beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = VNcard.SERIALNUMBER, captionKey = "NUMBER_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VNcard.KUPCI_IME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VNcard.KUPCI_PRIIMEK, captionKey = "SURNAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = VNcard.NCARD_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, beanClass = NcardType.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = VNcard.STATUS, captionKey = "ACTIVE_A_1SM", fieldType = FieldType.CHECK_BOX, checkBoxMapClass = Integer.class, checkBoxTrueAndFalseValue = {"1", "-1"})
})
})
public class VNcard implements Serializable, ValueNameRetrievable {

    private static final long serialVersionUID = 1L;
    
    // Each constant must equal the bean property name derived from its getter, such as
    // getNcardTypeOpis to ncardTypeOpis. The layout annotations above refer to properties only
    // through these strings, so renaming a getter without also changing its constant breaks that
    // column or field.
    public static final String COMMENT = "comment";
    public static final String ID_LASTNIKA = "idLastnika";
    public static final String ID_PLOVILA = "idPlovila";
    public static final String NCARD = "ncard";
    public static final String NCARD_TYPE = "ncardType";
    public static final String NCARD_TYPE_INTERNI_OPIS = "ncardTypeInterniOpis";
    public static final String NCARD_TYPE_OPIS = "ncardTypeOpis";
    public static final String SERIALNUMBER = "serialnumber";
    public static final String VELJA_OD = "veljaOd";
    public static final String VELJA_DO = "veljaDo";
    public static final String STATUS = "status";
    public static final String KUPCI_IME = "kupciIme";
    public static final String KUPCI_PRIIMEK = "kupciPriimek";
    public static final String PLOVILA_IME = "plovilaIme";
    public static final String NNLOCATION_ID = "nnlocationId";
    public static final String OWNER = "owner";
    public static final String INVOICE_NUMBER = "invoiceNumber";
    public static final String INVOICE_VALUE = "invoiceValue";
    public static final String DEPOSIT_VALUE = "depositValue";
    public static final String REFUND_VALUE = "refundValue";
    public static final String RETURNED = "returned";
    public static final String CAMERA_ACCESS_CONTROL = "cameraAccessControl";
	public static final String TIME_FROM = "timeFrom";
	public static final String TIME_TO = "timeTo";

	
    // Because @Id is placed on a getter, JPA uses property access: the getters carry the mappings,
    // and annotations placed on these fields would be ignored.
    private Long ncard;
    private String comment;
    private Long idLastnika;
    private Long idPlovila;
    private Long ncardType;
    private String ncardTypeInterniOpis;
    private String ncardTypeOpis;
    private String serialnumber;
    private LocalDate veljaDo;
    private LocalDate veljaOd;
    // Holds the Integer that the form check box writes as 1 or -1, and is null until it is loaded
    // or set.
    private Integer status;
    private String kupciIme;
    private String kupciPriimek;
    private String plovilaIme;
    private Long nnlocationId;
    private String owner;
    private String invoiceNumber;
    private BigDecimal invoiceValue;
    private BigDecimal depositValue;
    private BigDecimal refundValue;
    private String returned;
    private String cameraAccessControl;
    private LocalDateTime timeFrom;
    private LocalDateTime timeTo;
    
    // These criteria are not persisted, because their getters are @Transient. The two primitive
    // flags default to false, and the others default to null, meaning no value was given.
    private Boolean locationCanBeEmpty;
	private Boolean filterExactSerialNumber;
	private List<Long> ncardTypes;
	private boolean returnSelection;
	private Long idExclude;
	private boolean callFromContract;
	
    // The card id is the primary key and the value returned by getValue.
    @Id
    @Column(name="NCARD", updatable=false)
    public Long getNcard() {
		return ncard;
	}
	public void setNcard(Long ncard) {
		this.ncard = ncard;
	}
	
	// The name is given in quotes so that the database reads COMMENT as a delimited identifier
	// rather than a keyword. Quoted identifiers are case-sensitive, so the uppercase spelling must
	// match the column exactly.
	@Column(name="\"COMMENT\"", updatable=false)
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	@Column(name="ID_LASTNIKA", updatable=false)
	public Long getIdLastnika() {
		return idLastnika;
	}
	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}
	
	@Column(name="ID_PLOVILA", updatable=false)
	public Long getIdPlovila() {
		return idPlovila;
	}
	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}
	
	@Column(name="NCARD_TYPE", updatable=false)
	public Long getNcardType() {
		return ncardType;
	}
	public void setNcardType(Long ncardType) {
		this.ncardType = ncardType;
	}
	
	@Column(name="NCARD_TYPE_INTERNI_OPIS", updatable=false)
	public String getNcardTypeInterniOpis() {
		return ncardTypeInterniOpis;
	}
	public void setNcardTypeInterniOpis(String ncardTypeInterniOpis) {
		this.ncardTypeInterniOpis = ncardTypeInterniOpis;
	}
	
	@Column(name="NCARD_TYPE_OPIS", updatable=false)
	public String getNcardTypeOpis() {
		return ncardTypeOpis;
	}
	public void setNcardTypeOpis(String ncardTypeOpis) {
		this.ncardTypeOpis = ncardTypeOpis;
	}
	
	@Column(name="SERIALNUMBER", updatable=false)
	public String getSerialnumber() {
		return serialnumber;
	}
	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}

	@Column(name="VELJA_DO", updatable=false)
	public LocalDate getVeljaDo() {
		return veljaDo;
	}
	public void setVeljaDo(LocalDate veljaDo) {
		this.veljaDo = veljaDo;
	}
	
	@Column(name="VELJA_OD", updatable=false)
	public LocalDate getVeljaOd() {
		return veljaOd;
	}
	public void setVeljaOd(LocalDate veljaOd) {
		this.veljaOd = veljaOd;
	}
	
	@Column(name="STATUS", updatable=false)
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}

	@Column(name="KUPCI_IME", updatable=false)
	public String getKupciIme() {
		return kupciIme;
	}
	public void setKupciIme(String kupciIme) {
		this.kupciIme = kupciIme;
	}
	
	@Column(name="KUPCI_PRIIMEK", updatable=false)
	public String getKupciPriimek() {
		return kupciPriimek;
	}
	public void setKupciPriimek(String kupciPriimek) {
		this.kupciPriimek = kupciPriimek;
	}
	
	@Column(name="PLOVILA_IME", updatable=false)
	public String getPlovilaIme() {
		return plovilaIme;
	}
	public void setPlovilaIme(String plovilaIme) {
		this.plovilaIme = plovilaIme;
	}
	
	@Column(name="NNLOCATION_ID", updatable=false)
	public Long getNnlocationId() {
		return nnlocationId;
	}
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	@Column(name="OWNER", updatable=false)
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Column(name="INVOICE_NUMBER", updatable=false)
	public String getInvoiceNumber() {
		return invoiceNumber;
	}
	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	@Column(name="INVOICE_VALUE", updatable=false)
	public BigDecimal getInvoiceValue() {
		return invoiceValue;
	}
	public void setInvoiceValue(BigDecimal invoiceValue) {
		this.invoiceValue = invoiceValue;
	}

	@Column(name="DEPOSIT_VALUE", updatable=false)
	public BigDecimal getDepositValue() {
		return depositValue;
	}
	public void setDepositValue(BigDecimal depositValue) {
		this.depositValue = depositValue;
	}

	@Column(name="REFUND_VALUE", updatable=false)
	public BigDecimal getRefundValue() {
		return refundValue;
	}
	public void setRefundValue(BigDecimal refundValue) {
		this.refundValue = refundValue;
	}
	
	@Column(name="RETURNED", updatable=false)
	public String getReturned() {
		return returned;
	}
	public void setReturned(String returned) {
		this.returned = returned;
	}
	
	@Column(name="CAMERA_ACCESS_CONTROL", updatable=false)
	public String getCameraAccessControl() {
		return cameraAccessControl;
	}
	public void setCameraAccessControl(String cameraAccessControl) {
		this.cameraAccessControl = cameraAccessControl;
	}
	
	@Column(name="TIME_FROM", updatable=false)
	public LocalDateTime getTimeFrom() {
		return timeFrom;
	}
	public void setTimeFrom(LocalDateTime timeFrom) {
		this.timeFrom = timeFrom;
	}
	
	@Column(name="TIME_TO", updatable=false)
	public LocalDateTime getTimeTo() {
		return timeTo;
	}
	public void setTimeTo(LocalDateTime timeTo) {
		this.timeTo = timeTo;
	}
	
	// @Transient is required here and on every other derived getter: under property access JPA
	// would otherwise treat "value" as a persistent property and look for a matching column.
	@Override
	@Transient
	public Object getValue() {
		return ncard;
	}

	// Starts from the type description, using an empty string when it is null, and appends the
	// serial number in parentheses only when the serial number is not blank. Description "Card"
	// with serial "123" gives "Card (123)". A null description with serial "123" gives " (123)",
	// with a leading space. A blank serial with a null description gives "".
	@Override
	@Transient
	public String getName() {
		String name = StringUtils.emptyIfNull(getNcardTypeOpis());
		if(StringUtils.isNotBlank(serialnumber)) {
			name += (" (" + serialnumber + ")");
		}
		return name;
	}

	// Returns exactly the same label as getName, so changing getName also changes the internal
	// description.
	@Override
	@Transient
	public String getInternalDesc() {
		return getName();
	}

	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}
	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	@Transient
	public Boolean getFilterExactSerialNumber() {
		return filterExactSerialNumber;
	}
	public void setFilterExactSerialNumber(Boolean filterExactSerialNumber) {
		this.filterExactSerialNumber = filterExactSerialNumber;
	}
	
	@Transient
	public List<Long> getNcardTypes() {
		return ncardTypes;
	}
	public void setNcardTypes(List<Long> ncardTypes) {
		this.ncardTypes = ncardTypes;
	}

	@Transient
	public boolean isReturnSelection() {
		return returnSelection;
	}
	public void setReturnSelection(boolean returnSelection) {
		this.returnSelection = returnSelection;
	}
	
	@Transient
	public Long getIdExclude() {
		return idExclude;
	}
	public void setIdExclude(Long idExclude) {
		this.idExclude = idExclude;
	}

	// Returns true when either idLastnika or idPlovila is non-null, and false only when both are
	// null. The method has no setter and is marked @Transient, so JPA does not expect a column or
	// a setter for it.
	@Transient
	public boolean isOwnerOrBoatKnown() {
		if(Objects.nonNull(idLastnika) || Objects.nonNull(idPlovila)) {
			return true;
		} else {
			return false;
		}
	}

	// Like returnSelection, this flag is a primitive, so a freshly built instance reads false
	// until a caller sets it.
	@Transient
	public boolean isCallFromContract() {
		return callFromContract;
	}

	public void setCallFromContract(boolean callFromContract) {
		this.callFromContract = callFromContract;
	}
	
}
