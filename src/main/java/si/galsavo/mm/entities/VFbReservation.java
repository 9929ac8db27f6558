/*
 * Serves both as a JPA view of reservation rows and as the criteria bean behind a reservation
 * search form. Column-mapped getters carry a stored reservation with its table, status and owner
 * details. The @Transient getters hold filter values that are never persisted: date range, day
 * count, time unit, hours, capacity, flags and excluded status ids. Two grid layouts, the default
 * and a shorter quick-selection one, and one filter form all reach properties through the string
 * constants. Display helpers build timeline and combo-box labels from the owner, the counts, the
 * table description and the times, and the active state comes from the status code.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

/**
 * The quick-selection set keeps only the times, the table and the owner, and timeVisible on the
 * date columns shows the time part of these LocalDateTime values. The form's combo boxes bind by
 * id: idFbLocation takes FbLocation.idFbLocation, idStatus takes
 * FbReservationStatus.idFbReservationStatus, and timeUnit takes the value property of
 * NameValueData.
 */
@Entity
@Table(name = "V_FB_RESERVATION")
@TablePropertiesSets(tablePropertiesSets={
		@TablePropertiesSet(id="default", tableProperties={
				@TableProperties(propertyId=VFbReservation.DATE_FROM, captionKey="DATE_FROM", position=10, timeVisible=true),
				@TableProperties(propertyId=VFbReservation.DATE_TO, captionKey="DATE_TO", position=20, timeVisible=true),
				@TableProperties(propertyId=VFbReservation.TABLE_DESCRIPTION, captionKey="FB_TABLE_NS", position=30),
				@TableProperties(propertyId=VFbReservation.TABLE_CAPACITY, captionKey="NUMBER_OF_CHAIRS", position=40),
				@TableProperties(propertyId=VFbReservation.NUMBER_OF_PERSONS, captionKey="NUMBER_OF_PERSONS", position=50),
				@TableProperties(propertyId=VFbReservation.OWNER, captionKey="OWNER_NS", position=60),
				@TableProperties(propertyId=VFbReservation.STATUS_DESCRIPTION, captionKey="STATUS_NS", position=70), 
				@TableProperties(propertyId=VFbReservation.COMMENT, captionKey="COMMENT_NS", position=80)
		}),
		@TablePropertiesSet(id=VFbReservation.TABLE_PROPERTY_SET_ID_QUICK_SELECTION, tableProperties={
				@TableProperties(propertyId=VFbReservation.DATE_FROM, captionKey="DATE_FROM", position=10, timeVisible=true),
				@TableProperties(propertyId=VFbReservation.DATE_TO, captionKey="DATE_TO", position=20, timeVisible=true),
				@TableProperties(propertyId=VFbReservation.TABLE_DESCRIPTION, captionKey="FB_TABLE_NS", position=30),
				@TableProperties(propertyId=VFbReservation.OWNER, captionKey="OWNER_NS", position=40)
		})
})
@FormPropertiesSets(formPropertiesSets={
		@FormPropertiesSet(id="default", formProperties={
				@FormProperties(propertyId=VFbReservation.ID_FB_LOCATION, captionKey="FB_AREA_NS", fieldType=FieldType.COMBO_BOX,
						beanClass=FbLocation.class, beanIdClass=Long.class, beanPropertyId="idFbLocation"), 
				@FormProperties(propertyId=VFbReservation.ID_STATUS, captionKey="STATUS_NS", fieldType=FieldType.COMBO_BOX, beanClass=FbReservationStatus.class,
						beanIdClass=Long.class, beanPropertyId="idFbReservationStatus"),
				@FormProperties(propertyId=VFbReservation.TIME_UNIT, captionKey="TIME_UNIT", fieldType=FieldType.COMBO_BOX, beanClass=NameValueData.class,
						beanIdClass=Object.class, beanPropertyId="value"),
				@FormProperties(propertyId=VFbReservation.DATE_FROM_FILTER, captionKey="DATE_FROM", fieldType=FieldType.DATE_FIELD),
				@FormProperties(propertyId=VFbReservation.DATE_TO_FILTER, captionKey="DATE_TO", fieldType=FieldType.DATE_FIELD),
				@FormProperties(propertyId=VFbReservation.NUMBER_OF_DAYS, captionKey="NUMBER_OF_DAYS", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=VFbReservation.MIN_CAPACITY, captionKey="NUMBER_OF_CHAIRS", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=VFbReservation.OWNER, captionKey="OWNER_NS", fieldType=FieldType.TEXT_FIELD),
				@FormProperties(propertyId=VFbReservation.FILTER_ONLY_FREE_TABLES, captionKey="SHOW_ONLY_FREE", fieldType=FieldType.CHECK_BOX)
		})
})
public class VFbReservation implements Serializable, ValueNameRetrievable, ActiveStatusRetrievable {

	private static final long serialVersionUID = 1L;
	
	// Id of the second grid layout; a caller passes this string to get the four-column list
	// instead of the default eight.
	public static final String TABLE_PROPERTY_SET_ID_QUICK_SELECTION = "tablePropertySetIdQuickSelection";

	// Each constant must equal the property name its getter yields, for example
	// FILTER_ONLY_FREE_TABLES and getFilterOnlyFreeTables, because the annotations above resolve
	// properties by these strings.
	public static final String ID_FB_RESERVATION = "idFbReservation";
	public static final String COMMENT = "comment";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_FB_TABLE = "idFbTable";
	public static final String ID_FB_LOCATION = "idFbLocation";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_STATUS = "idStatus";
	public static final String NUMBER_OF_PERSONS = "numberOfPersons";
	public static final String OWNER = "owner";
	public static final String STATUS_COLOR = "statusColor";
	public static final String STATUS_DESCRIPTION = "statusDescription";
	public static final String STATUS_TEXT_COLOR = "statusTextColor";
	public static final String TABLE_CAPACITY = "tableCapacity";
	public static final String TABLE_DESCRIPTION = "tableDescription";
	public static final String NUMBER_OF_ORDERS = "numberOfOrders";
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	public static final String NUMBER_OF_DAYS = "numberOfDays";
	public static final String TIME_UNIT = "timeUnit";
	public static final String HOUR_FROM_FILTER = "hourFromFilter";
	public static final String HOUR_TO_FILTER = "hourToFilter";
	public static final String MIN_CAPACITY = "minCapacity";
	public static final String FILTER_ONLY_FREE_TABLES = "filterOnlyFreeTables";
	
	private Long idFbReservation;
	private String comment;
	private LocalDateTime dateFrom;
	private LocalDateTime dateTo;
	private Long idFbTable;
	private Long idFbLocation;
	private Long idLastnika;
	private Long idStatus;
	private Integer numberOfPersons;
	private String owner;
	private String statusColor;
	private String statusDescription;
	private String statusTextColor;
	private Integer tableCapacity;
	private String tableDescription;
	private Integer numberOfOrders;
	private String createdFromOrder;
	
	// Every field from here down has only a @Transient getter, so it lives in memory alone: the
	// copy constructor carries it, but JPA never loads or saves it.
	private LocalDateTime dateFromFilter;
	private LocalDateTime dateToFilter;
	private Integer numberOfDays;
	private String timeUnit;
	private Integer hourFromFilter;
	private Integer hourToFilter;
	private Integer minCapacity;
	// The Boolean wrappers allow a third, unset state besides true and false, while touchMode is a
	// primitive and starts as false.
	private Boolean filterOnlyFreeTables;
	private Boolean filterOnlyWithoutOrders;
	private Boolean fbLocationCanBeEmpty;
	// Status ids to leave out of a search, held as a List reference that the getter and setter
	// pass through unchanged.
	private List<Long> idStatusExcludeList;
	private boolean touchMode;
	
	// JPA needs this no-argument constructor to create instances when it reads rows.
	public VFbReservation() {
		
	}
	
	// Copies every field, persistent and filter alike, through the full constructor. The exclusion
	// list is passed by reference, so the copy and the source share one List, and a change made
	// through either object shows in both.
	public VFbReservation(VFbReservation o) {
		this(o.getIdFbReservation(), o.getComment(), o.getDateFrom(), o.getDateTo(), o.getIdFbTable(), o.getIdFbLocation(), o.getIdLastnika(), 
				o.getIdStatus(), o.getNumberOfPersons(), o.getOwner(), o.getStatusColor(), o.getStatusDescription(), o.getStatusTextColor(), 
				o.getTableCapacity(), o.getTableDescription(), o.getNumberOfOrders(), o.getCreatedFromOrder(), o.getDateFromFilter(), o.getDateToFilter(),
				o.getNumberOfDays(), o.getTimeUnit(), o.getHourFromFilter(), o.getHourToFilter(), o.getMinCapacity(), o.getFilterOnlyFreeTables(), 
				o.getFilterOnlyWithoutOrders(), o.getFbLocationCanBeEmpty(), o.getIdStatusExcludeList(), o.isTouchMode());
	}

	// Parameters follow the field declaration order. Several neighbours share a type: four Longs
	// run from idFbTable to idStatus, and four Strings from owner to statusTextColor. Swapping two
	// of them still compiles but silently stores values in the wrong fields.
	public VFbReservation(Long idFbReservation, String comment, LocalDateTime dateFrom, LocalDateTime dateTo, Long idFbTable, Long idFbLocation,
			Long idLastnika, Long idStatus, Integer numberOfPersons, String owner, String statusColor, String statusDescription,
			String statusTextColor, Integer tableCapacity, String tableDescription, Integer numberOfOrders, String createdFromOrder, 
			LocalDateTime dateFromFilter, LocalDateTime dateToFilter, Integer numberOfDays, String timeUnit, Integer hourFromFilter, Integer hourToFilter,
			Integer minCapacity, Boolean filterOnlyFreeTables, Boolean filterOnlyWithoutOrders, Boolean fbLocationCanBeEmpty, List<Long> idStatusExcludeList,
			boolean touchMode) {
		super();
		this.idFbReservation = idFbReservation;
		this.comment = comment;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.idFbTable = idFbTable;
		this.idFbLocation = idFbLocation;
		this.idLastnika = idLastnika;
		this.idStatus = idStatus;
		this.numberOfPersons = numberOfPersons;
		this.owner = owner;
		this.statusColor = statusColor;
		this.statusDescription = statusDescription;
		this.statusTextColor = statusTextColor;
		this.tableCapacity = tableCapacity;
		this.tableDescription = tableDescription;
		this.numberOfOrders = numberOfOrders;
		this.createdFromOrder = createdFromOrder;
		this.dateFromFilter = dateFromFilter;
		this.dateToFilter = dateToFilter;
		this.numberOfDays = numberOfDays;
		this.timeUnit = timeUnit;
		this.hourFromFilter = hourFromFilter;
		this.hourToFilter = hourToFilter;
		this.minCapacity = minCapacity;
		this.filterOnlyFreeTables = filterOnlyFreeTables;
		this.filterOnlyWithoutOrders = filterOnlyWithoutOrders;
		this.fbLocationCanBeEmpty = fbLocationCanBeEmpty;
		this.idStatusExcludeList = idStatusExcludeList;
		this.touchMode = touchMode;
	}

	// An @Id on the getter gives property access, so every getter here without @Transient is
	// treated as a mapped column.
	@Id
	@Column(name="ID_FB_RESERVATION")
	public Long getIdFbReservation() {
		return idFbReservation;
	}
	
	public void setIdFbReservation(Long idFbReservation) {
		this.idFbReservation = idFbReservation;
	}
	
	// The escaped quotes send COMMENT to the database as a quoted identifier instead of a plain
	// name.
	@Column(name = "\"COMMENT\"")
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}

	@Column(name = "DATE_FROM")
	public LocalDateTime getDateFrom() {
		return dateFrom;
	}
	
	public void setDateFrom(LocalDateTime dateFrom) {
		this.dateFrom = dateFrom;
	}
	
	@Column(name = "DATE_TO")
	public LocalDateTime getDateTo() {
		return dateTo;
	}
	
	public void setDateTo(LocalDateTime dateTo) {
		this.dateTo = dateTo;
	}
	
	@Column(name="ID_FB_TABLE")
	public Long getIdFbTable() {
		return idFbTable;
	}
	
	public void setIdFbTable(Long idFbTable) {
		this.idFbTable = idFbTable;
	}
	
	@Column(name="ID_FB_LOCATION")
	public Long getIdFbLocation() {
		return idFbLocation;
	}
	
	public void setIdFbLocation(Long idFbLocation) {
		this.idFbLocation = idFbLocation;
	}
	
	@Column(name="ID_LASTNIKA")
	public Long getIdLastnika() {
		return idLastnika;
	}

	public void setIdLastnika(Long idLastnika) {
		this.idLastnika = idLastnika;
	}

	@Column(name="ID_STATUS")
	public Long getIdStatus() {
		return idStatus;
	}

	public void setIdStatus(Long idStatus) {
		this.idStatus = idStatus;
	}

	@Column(name="NUMBER_OF_PERSONS")
	public Integer getNumberOfPersons() {
		return numberOfPersons;
	}

	public void setNumberOfPersons(Integer numberOfPersons) {
		this.numberOfPersons = numberOfPersons;
	}

	// There is no @Column, so this property maps by default to a column named after it.
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Column(name="STATUS_COLOR")
	public String getStatusColor() {
		return statusColor;
	}

	public void setStatusColor(String statusColor) {
		this.statusColor = statusColor;
	}

	@Column(name="STATUS_DESCRIPTION")
	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	@Column(name="STATUS_TEXT_COLOR")
	public String getStatusTextColor() {
		return statusTextColor;
	}

	public void setStatusTextColor(String statusTextColor) {
		this.statusTextColor = statusTextColor;
	}

	@Column(name="TABLE_CAPACITY")
	public Integer getTableCapacity() {
		return tableCapacity;
	}

	public void setTableCapacity(Integer tableCapacity) {
		this.tableCapacity = tableCapacity;
	}

	@Column(name="TABLE_DESCRIPTION")
	public String getTableDescription() {
		return tableDescription;
	}

	public void setTableDescription(String tableDescription) {
		this.tableDescription = tableDescription;
	}

	@Column(name = "NUMBER_OF_ORDERS")
	public Integer getNumberOfOrders() {
		return numberOfOrders;
	}

	public void setNumberOfOrders(Integer numberOfOrders) {
		this.numberOfOrders = numberOfOrders;
	}
	
	@Column(name = "CREATED_FROM_ORDER")
	public String getCreatedFromOrder() {
		return createdFromOrder;
	}

	public void setCreatedFromOrder(String createdFromOrder) {
		this.createdFromOrder = createdFromOrder;
	}
	
	// @Transient on each filter getter keeps it out of SQL; without it, JPA would expect a
	// matching column in V_FB_RESERVATION.
	@Transient
	public LocalDateTime getDateFromFilter() {
		return dateFromFilter;
	}

	public void setDateFromFilter(LocalDateTime dateFromFilter) {
		this.dateFromFilter = dateFromFilter;
	}

	@Transient
	public LocalDateTime getDateToFilter() {
		return dateToFilter;
	}

	public void setDateToFilter(LocalDateTime dateToFilter) {
		this.dateToFilter = dateToFilter;
	}

	@Transient
	public Integer getNumberOfDays() {
		return numberOfDays;
	}

	public void setNumberOfDays(Integer numberOfDays) {
		this.numberOfDays = numberOfDays;
	}

	@Transient
	public String getTimeUnit() {
		return timeUnit;
	}

	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

	@Transient
	public Integer getHourFromFilter() {
		return hourFromFilter;
	}

	public void setHourFromFilter(Integer hourFromFilter) {
		this.hourFromFilter = hourFromFilter;
	}

	@Transient
	public Integer getHourToFilter() {
		return hourToFilter;
	}

	public void setHourToFilter(Integer hourToFilter) {
		this.hourToFilter = hourToFilter;
	}

	@Transient
	public Integer getMinCapacity() {
		return minCapacity;
	}

	public void setMinCapacity(Integer minCapacity) {
		this.minCapacity = minCapacity;
	}
	
	@Transient
	public Boolean getFilterOnlyFreeTables() {
		return filterOnlyFreeTables;
	}

	public void setFilterOnlyFreeTables(Boolean filterOnlyFreeTables) {
		this.filterOnlyFreeTables = filterOnlyFreeTables;
	}
	
	@Transient
	public Boolean getFilterOnlyWithoutOrders() {
		return filterOnlyWithoutOrders;
	}

	public void setFilterOnlyWithoutOrders(Boolean filterOnlyWithoutOrders) {
		this.filterOnlyWithoutOrders = filterOnlyWithoutOrders;
	}

	@Transient
	public Boolean getFbLocationCanBeEmpty() {
		return fbLocationCanBeEmpty;
	}

	public void setFbLocationCanBeEmpty(Boolean fbLocationCanBeEmpty) {
		this.fbLocationCanBeEmpty = fbLocationCanBeEmpty;
	}
	
	@Transient
	public List<Long> getIdStatusExcludeList() {
		return idStatusExcludeList;
	}

	public void setIdStatusExcludeList(List<Long> idStatusExcludeList) {
		this.idStatusExcludeList = idStatusExcludeList;
	}

	// A primitive getter of the "is" form, so this flag can never be null, unlike the Boolean
	// filter flags.
	@Transient
	public boolean isTouchMode() {
		return touchMode;
	}

	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}

	// Builds the owner followed by the people count and the table capacity. For owner "Guest", 4
	// persons and capacity 6, the result is "Guest (4 / 6)". Null values go through the
	// emptyIfNull and zeroIfNull helpers instead of being concatenated directly.
	@Transient
	public String getDescriptionForTimeline() {
		String description = StringUtils.emptyIfNull(owner);
		description += " (" + NumberUtils.zeroIfNull(numberOfPersons) + " / " + NumberUtils.zeroIfNull(tableCapacity) + ")";
		return description;
	}

	// The value side of ValueNameRetrievable is the primary key, so an instance that has not been
	// saved and has no id returns null here.
	@Override
	@Transient
	public Object getValue() {
		return idFbReservation;
	}
	
	// Starts from the table description with times and adds " / owner" only when the owner is not
	// blank. If the formatter yields 18:00 and 20:00 for table "T5" and the owner is "Guest", the
	// result is "T5: 18:00 - 20:00 / Guest"; with a blank owner it stays "T5: 18:00 - 20:00".
	@Override
	@Transient
	public String getName() {
		String name = getTableDescriptionWithTimes();
		if(StringUtils.isNotBlank(owner)) {
			name = name + " / " + owner;
		}
		return name;
	}
	
	// Formats dateFrom and dateTo with the 24-hour formatter and joins them after the table
	// description, in the form "description: from - to". getName and getInternalDesc both build on
	// this string.
	@Transient
	public String getTableDescriptionWithTimes() {
		String hourFrom = FormatUtils.formatLocalDateTimeIn24HourTime(dateFrom);
		String hourTo = FormatUtils.formatLocalDateTimeIn24HourTime(dateTo);
		return tableDescription + ": " + hourFrom + " - " + hourTo;
	}
	
	// The internal description is the same label getName builds, so the two stay identical if that
	// method changes.
	@Override
	@Transient
	public String getInternalDesc() {
		return getName();
	}

	// The active state is not stored in this bean; FbReservationStatus.Status.fromCode maps
	// idStatus to a status constant, and that constant's isActive gives the result, so the outcome
	// depends on how fromCode handles the given code.
	@Transient
	public boolean isActiveStatus() {
		return FbReservationStatus.Status.fromCode(idStatus).isActive();
	}
}
