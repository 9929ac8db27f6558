/*
 * Maps each row of the V_OCCUPANCY_LENGTH_SOLD table to a bean, and doubles as the model for a
 * filter form through transient properties such as the date range, area, type, category and the
 * hide-reversals flag. The class annotations describe both screens: the table layout for result
 * rows and the form layout for the filter fields. Both refer to properties through the string
 * constants below. Persisted fields come in through getters with @Column. The owner and
 * days-times-length values are recomputed from those fields each time their getters are called.
 * The nested enum supplies the codes and translated labels for the type combo box.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.mm.util.CommonUtils;

@Entity
@Table(name = "V_OCCUPANCY_LENGTH_SOLD")
@NamedQueries({
// The location query also matches rows whose locationId is null, so such rows are returned for
// every location passed as :locationId.
@NamedQuery(name = VOccupancyLengthSold.QUERY_NAME_GET_ALL, query = "SELECT V FROM VOccupancyLengthSold V"),
@NamedQuery(name = VOccupancyLengthSold.QUERY_NAME_GET_ALL_BY_LOCATION, query = "SELECT V FROM VOccupancyLengthSold V "
		+ "WHERE (V.locationId IS NULL OR V.locationId = :locationId)")
})
@TablePropertiesSets(
		tablePropertiesSets ={
			@TablePropertiesSet(id = "default",
			tableProperties ={
				@TableProperties(propertyId = VOccupancyLengthSold.OWNER, captionKey = "OWNER_NS", position = 10),
				@TableProperties(propertyId = VOccupancyLengthSold.BOAT_NAME, captionKey = "VESSEL_NS", position = 20),
				@TableProperties(propertyId = VOccupancyLengthSold.DOCUMENT_NUMBER, captionKey = "DOCUMENT_NUMBER", position = 30),
				@TableProperties(propertyId = VOccupancyLengthSold.TYPE_DESCRIPTION, captionKey = "TYPE_NS", position = 40),
				@TableProperties(propertyId = VOccupancyLengthSold.CATEGORY, captionKey = "CATEGORY_NS", position = 50),
				@TableProperties(propertyId = VOccupancyLengthSold.CATEGORY_CODE, captionKey = "CATEGORY_NS",
					captionKey1 = "CODE_NS", position = 60, visible = false),
				@TableProperties(propertyId = VOccupancyLengthSold.AREA, captionKey = "AREA_NS", position = 70),
				@TableProperties(propertyId = VOccupancyLengthSold.INVOICE_DATE, captionKey = "INVOICE_DATE", position = 80),
				@TableProperties(propertyId = VOccupancyLengthSold.SERVICE_DATE_FROM, captionKey = "SERVICE_DATE_FROM", position = 90),
				@TableProperties(propertyId = VOccupancyLengthSold.SERVICE_DATE_TO, captionKey = "SERVICE_DATE_TO", position = 100),
				@TableProperties(propertyId = VOccupancyLengthSold.REVERSAL_DATE, captionKey = "REVERSAL_DATE", position = 110, visible = false),
				@TableProperties(propertyId = VOccupancyLengthSold.LENGTH, captionKey = "LENGTH_NS", position = 120),
				@TableProperties(propertyId = VOccupancyLengthSold.DAYS, captionKey = "DAY_NP", position = 130),
				@TableProperties(propertyId = VOccupancyLengthSold.DAYS_LENGTH, captionKey = "TOTAL_NS", position = 140),
				@TableProperties(propertyId = VOccupancyLengthSold.ID_LASTNIKA, captionKey = "ID_LASTNIKA", translateCaption = false, position = 150, visible = false),
				@TableProperties(propertyId = VOccupancyLengthSold.ID_PLOVILA, captionKey = "ID_PLOVILA", translateCaption = false, position = 160, visible = false),
				@TableProperties(propertyId = VOccupancyLengthSold.ID_KAT, captionKey = "ID_KAT", translateCaption = false, position = 170, visible = false),
				@TableProperties(propertyId = VOccupancyLengthSold.ID_PRIVEZ, captionKey = "ID_PRIVEZ", translateCaption = false, position = 180, visible = false),
				@TableProperties(propertyId = VOccupancyLengthSold.ID_SALDKONT, captionKey = "ID_SALDKONT", translateCaption = false, position = 190, visible = false),
				@TableProperties(propertyId = VOccupancyLengthSold.ID_STORITVE, captionKey = "ID_STORITVE", translateCaption = false, position = 200, visible = false)
			})
		})
@FormPropertiesSets(
		formPropertiesSets = {
			@FormPropertiesSet(id = "default", 
				formProperties= {
					@FormProperties(propertyId = VOccupancyLengthSold.DATE_FROM, captionKey = "DATE_FROM",
							fieldType = FieldType.DATE_FIELD),
					@FormProperties(propertyId = VOccupancyLengthSold.DATE_TO, captionKey = "DATE_TO",
							fieldType = FieldType.DATE_FIELD),
					@FormProperties(propertyId = VOccupancyLengthSold.AREA, captionKey = "AREA_NS",
							fieldType = FieldType.COMBO_BOX, beanClass = Nnobjekt.class,
							beanIdClass = String.class, beanPropertyId = "sifra"),
					@FormProperties(propertyId = VOccupancyLengthSold.TYPE, captionKey = "TYPE_NS",
							fieldType = FieldType.COMBO_BOX, beanClass = NameValueData.class,
							beanIdClass = Object.class, beanPropertyId = "value"),
					@FormProperties(propertyId = VOccupancyLengthSold.ID_KAT, captionKey = "CATEGORY_NS",
							fieldType = FieldType.COMBO_BOX, 
							beanClass = MNnkateg.class, beanIdClass = MNnkateg.class, beanPropertyId = "idKat"),
					@FormProperties(propertyId = VOccupancyLengthSold.HIDE_REVERSALS, captionKey = "HIDE_CANCELLATIONS",
							fieldType = FieldType.CHECK_BOX)
				})
		})
public class VOccupancyLengthSold implements Serializable {

	// Fixed serial version, so serialized instances stay compatible as long as the field layout
	// does not change incompatibly.
	private static final long serialVersionUID = 1L;
	
	// Named-query identifiers; they must stay equal to the names given in the @NamedQuery
	// annotations above, because callers look the queries up by these strings.
	public static final String QUERY_NAME_GET_ALL = "VOccupancyLengthSold.getAll";
	public static final String QUERY_NAME_GET_ALL_BY_LOCATION = "VOccupancyLengthSold.getAllByLocation";
	
	// Property-name constants used by the table and form annotations; each value must match a bean
	// property name (getter without "get", first letter lower-cased), or the annotation will point
	// at a nonexistent property.
	public static final String ID = "id";
	public static final String AREA = "area";
	public static final String CATEGORY = "category";
	public static final String CATEGORY_CODE = "categoryCode";
	public static final String LOCATION_ID = "locationId";
	public static final String DAYS = "days";
	public static final String ID_KAT = "idKat";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_PLOVILA = "idPlovila";
	public static final String ID_PRIVEZ = "idPrivez";
	public static final String ID_SALDKONT = "idSaldkont";
	public static final String ID_STORITVE = "idStoritve";
	public static final String INVOICE_DATE = "invoiceDate";
	public static final String LENGTH = "length";
	public static final String REVERSAL_DATE = "reversalDate";
	public static final String SERVICE_DATE_FROM = "serviceDateFrom";
	public static final String SERVICE_DATE_TO = "serviceDateTo";
	public static final String TYPE = "type";
	public static final String BOAT_NAME = "boatName";
	public static final String OWNER_NAME = "ownerName";
	public static final String OWNER_SURNAME = "ownerSurname";
	public static final String DOCUMENT_NUMBER = "documentNumber";
	
	// Constants for properties that exist only in the bean and have no column: the filter inputs
	// and the derived display values.
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String OWNER = "owner";
	public static final String DAYS_LENGTH = "daysLength";
	public static final String TYPE_DESCRIPTION = "typeDescription";
	public static final String HIDE_REVERSALS = "hideReversals";
	
	// String primary key read from the ID column.
	private String id;
	private String area;
	private String category;
	private String categoryCode;
	private BigDecimal days;
	private Long idKat;
	private Long idLastnika;
	private Long idPlovila;
	private Long idPrivez;
	private Long idSaldkont;
	private Long idStoritve;
	private LocalDate invoiceDate;
	private BigDecimal length;
	private Long locationId;
	// Read from RECORD_TYPE but not listed in the default table layout, so it is carried on the
	// bean without being shown.
	private Integer recordType;
	private LocalDate reversalDate;
	private LocalDate serviceDateFrom;
	private LocalDate serviceDateTo;
	private String type;
	private String boatName;
	private String ownerName;
	private String ownerSurname;
	private String documentNumber;
	
	// Filter values from the form; they are @Transient, so they are never read from or written to
	// the database.
	private LocalDate dateFrom;
	private LocalDate dateTo;
	// Cache for the combined owner text; getOwner overwrites it on each call.
	private String owner;
	// Cache for days multiplied by length; getDaysLength overwrites it on each call.
	private BigDecimal daysLength;
	// Not derived anywhere in this class, so it stays null unless a caller sets it, for example
	// from the type code.
	private String typeDescription;
	private Boolean hideReversals;
	
	// Row type codes; the string code, not the enum name, is what the type combo uses as the value
	// of each option.
	public enum OccupancyLengthSoldType {
		
		TRANSIENT("TR"), CONTRACT("PO");
		
		private final String code;

		private OccupancyLengthSoldType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
		
		/**
		 * Builds a new list on each call, with the contract entry first and the transient entry
		 * second, each labelled through Translations for the given locale. The form's TYPE combo
		 * uses the "value" property of NameValueData as the item id, so selecting "contract"
		 * yields the code "PO".
		 */
		public static List<NameValueData> getAvailableTypes(Locale locale) {
			List<NameValueData> availableTypes = new ArrayList<>();
			availableTypes.add(new NameValueData(Translations.get(locale, "CONTRACT_NS"), 
					OccupancyLengthSoldType.CONTRACT.getCode()));
			availableTypes.add(new NameValueData(Translations.get(locale, "TRANSIT_NS"), 
					OccupancyLengthSoldType.TRANSIENT.getCode()));
			return availableTypes;
		}
	}

	// No-argument constructor, which JPA needs to instantiate the entity when loading rows.
	public VOccupancyLengthSold() {
	}
	
	// Property access: because @Id sits on the getter, the provider reads and writes state through
	// getters and setters rather than fields, and it also reads @Transient from the getters.
	@Id
	@Column(name = "ID", updatable = false)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	// Every mapped column is marked updatable = false, so the provider leaves these columns out of
	// any UPDATE it generates for this entity.
	@Column(name = "AREA", updatable = false)
	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	@Column(name = "CATEGORY", updatable = false)
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	@Column(name = "CATEGORY_CODE", updatable = false)
	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	// The escaped quotes make the provider emit a delimited identifier, which the database matches
	// exactly instead of parsing it as a keyword; LENGTH and TYPE below are mapped the same way.
	@Column(name = "\"DAYS\"", updatable = false)
	public BigDecimal getDays() {
		return days;
	}

	public void setDays(BigDecimal days) {
		this.days = days;
	}

	// Category id; the form binds this property to an MNnkateg combo keyed by idKat.
	@Column(name = "ID_KAT", updatable = false)
	public Long getIdKat() {
		return idKat;
	}

	public void setIdKat(Long idKat) {
		this.idKat = idKat;
	}

	@Column(name = "ID_LASTNIKA", updatable = false)
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name = "ID_PLOVILA", updatable = false)
	public Long getIdPlovila() {
		return idPlovila;
	}

	public void setIdPlovila(Long idPlovila) {
		this.idPlovila = idPlovila;
	}

	@Column(name = "ID_PRIVEZ", updatable = false)
	public Long getIdPrivez() {
		return idPrivez;
	}

	public void setIdPrivez(Long idPrivez) {
		this.idPrivez = idPrivez;
	}

	@Column(name = "ID_SALDKONT", updatable = false)
	public Long getIdSaldkont() {
		return idSaldkont;
	}

	public void setIdSaldkont(Long idSaldkont) {
		this.idSaldkont = idSaldkont;
	}
	
	@Column(name = "ID_STORITVE", updatable = false)
	public Long getIdStoritve() {
		return idStoritve;
	}

	public void setIdStoritve(Long idStoritve) {
		this.idStoritve = idStoritve;
	}

	@Column(name = "INVOICE_DATE", updatable = false)
	public LocalDate getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(LocalDate invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	@Column(name = "\"LENGTH\"", updatable = false)
	public BigDecimal getLength() {
		return length;
	}

	public void setLength(BigDecimal length) {
		this.length = length;
	}

	// Used only as the :locationId match in the location query; it is hidden from both the table
	// and the form.
	@Column(name = "LOCATION_ID", updatable = false)
	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	@Column(name = "RECORD_TYPE", updatable = false)
	public Integer getRecordType() {
		return recordType;
	}

	public void setRecordType(Integer recordType) {
		this.recordType = recordType;
	}

	// Shown only as a hidden table column; the hideReversals filter presumably works against it,
	// but no such filtering happens in this class.
	@Column(name = "REVERSAL_DATE", updatable = false)
	public LocalDate getReversalDate() {
		return reversalDate;
	}

	public void setReversalDate(LocalDate reversalDate) {
		this.reversalDate = reversalDate;
	}

	@Column(name = "SERVICE_DATE_FROM", updatable = false)
	public LocalDate getServiceDateFrom() {
		return serviceDateFrom;
	}

	public void setServiceDateFrom(LocalDate serviceDateFrom) {
		this.serviceDateFrom = serviceDateFrom;
	}

	@Column(name = "SERVICE_DATE_TO", updatable = false)
	public LocalDate getServiceDateTo() {
		return serviceDateTo;
	}

	public void setServiceDateTo(LocalDate serviceDateTo) {
		this.serviceDateTo = serviceDateTo;
	}

	@Column(name = "\"TYPE\"", updatable = false)
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "BOAT_NAME", updatable = false)
	public String getBoatName() {
		return boatName;
	}

	public void setBoatName(String boatName) {
		this.boatName = boatName;
	}
	
	@Column(name = "OWNER_NAME", updatable = false)
	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	@Column(name = "OWNER_SURNAME", updatable = false)
	public String getOwnerSurname() {
		return ownerSurname;
	}

	public void setOwnerSurname(String ownerSurname) {
		this.ownerSurname = ownerSurname;
	}

	@Column(name = "DOCUMENT_NUMBER", updatable = false)
	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	// Lower bound of the filter range bound to a date field in the form; the upper bound is dateTo
	// below.
	@Transient
	public LocalDate getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDate dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Transient
	public LocalDate getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDate dateTo) {
		this.dateTo = dateTo;
	}

	// Recomputes the owner text from ownerName and ownerSurname on each call, so a value passed to
	// setOwner is lost on the next read; the table's OWNER column therefore always reflects the
	// two name fields.
	@Transient
	public String getOwner() {
		owner = CommonUtils.getOwnerFromNameAndSurname(this.ownerName, this.ownerSurname);
		return owner;
	}

	// Present so the bean has a writable owner property; it has no lasting effect because getOwner
	// rebuilds the value.
	public void setOwner(String owner) {
		this.owner = owner;
	}

	// Recomputes days times length through NumberUtils.multiply on each call. For example, 10 days
	// at a length of 12.5 gives 125.0, shown in the TOTAL_NS column.
	@Transient
	public BigDecimal getDaysLength() {
		daysLength = NumberUtils.multiply(this.days, this.length);
		return daysLength;
	}

	// Like setOwner, any value stored here is replaced by the next getDaysLength call.
	public void setDaysLength(BigDecimal daysLength) {
		this.daysLength = daysLength;
	}

	// Display text for the TYPE_DESCRIPTION column; unlike owner and daysLength, it is returned
	// exactly as last set.
	@Transient
	public String getTypeDescription() {
		return typeDescription;
	}

	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}

	// Filter flag bound to the HIDE_CANCELLATIONS check box. It is a Boolean object, so it is null
	// until the form or a caller sets it.
	@Transient
	public Boolean getHideReversals() {
		return hideReversals;
	}

	public void setHideReversals(Boolean hideReversals) {
		this.hideReversals = hideReversals;
	}
}
