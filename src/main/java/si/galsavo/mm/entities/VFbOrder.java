/*
 * Maps one order row of V_FB_ORDER onto a bean that the shared table and form annotations show and
 * edit by property name. Because @Id sits on a getter, JPA uses property access, so every
 * getter/setter pair is a column unless it is marked @Transient. The transient pairs hold search
 * criteria, exclusion lists, default-assignment flags and values computed from the mapped fields.
 * The public String constants name those bean properties, and the annotation sets refer to them.
 * Order status questions are answered by looking idStatus up through
 * FbOrderStatus.Status.fromCode.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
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
import si.galsavo.common.interfaces.ActiveStatusRetrievable;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;

/**
 * The default table set shows columns in ascending position. The gaps of ten let a column be added
 * without renumbering: TAB_LIMIT at 115 sits between DATE_TO at 110 and COMMENT at 120. In the
 * default form set, each combo box lists beanClass instances and stores their beanPropertyId
 * value, so beanIdClass must match the Java type of the bound property: Long for idFbTable,
 * idStatus and idFbLocation, and String for userCreated and profitCenter. DATE_FROM_FILTER,
 * DATE_TO_FILTER and DOCUMENT_NUMBER bind transient properties, so what is entered there is never
 * written to a column.
 */
@Entity
@Table(name = "V_FB_ORDER")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id="default", tableProperties={
			@TableProperties(propertyId=VFbOrder.ORDER_NUMBER, captionKey="ORDER_NUMBER", position=10),
			@TableProperties(propertyId=VFbOrder.FINAL_TABLE_NAME, captionKey="FB_TABLE_NS", position=20),
			@TableProperties(propertyId=VFbOrder.STATUS_DESCRIPTION, captionKey="STATUS_NS", position=30),
			@TableProperties(propertyId=VFbOrder.OWNER, captionKey="OWNER_NS", position=40),
			@TableProperties(propertyId=VFbOrder.KUPCI_TELEX, captionKey="GSM", position=45),
			@TableProperties(propertyId=VFbOrder.NNPC_OPIS, captionKey="PROFIT_CENTER", position=50),
			@TableProperties(propertyId=VFbOrder.USER_CREATED, captionKey="USER_NS", position=60),
			@TableProperties(propertyId=VFbOrder.TOTAL_PRICE, captionKey="TOTAL_NS", position=70),
			@TableProperties(propertyId=VFbOrder.TOTAL_PAID, captionKey="TOTAL_PAID", position=80),
			@TableProperties(propertyId=VFbOrder.SALDKONT_NUMBERS, captionKey="DOCUMENT_NUMBER", position=90),
			@TableProperties(propertyId=VFbOrder.DATE_FROM, captionKey="DATE_FROM", position=100, timeVisible=true),
			@TableProperties(propertyId=VFbOrder.DATE_TO, captionKey="DATE_TO", position=110, timeVisible=true),
			@TableProperties(propertyId=VFbOrder.TAB_LIMIT, captionKey="TAB_LIMIT", position=115),
			@TableProperties(propertyId=VFbOrder.COMMENT, captionKey="COMMENT_NS", position=120)
	})
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id="default", formProperties={
	        @FormProperties(propertyId=VFbOrder.ID_FB_TABLE, captionKey="FB_TABLE_NS",
	        		fieldType=FieldType.COMBO_BOX, 
	        		beanClass=VFbTable.class, 
	        		beanIdClass=Long.class, 
	        		beanPropertyId="idFbTable"),
	        @FormProperties(propertyId=VFbOrder.ID_STATUS, captionKey="STATUS_NS",
	        		fieldType=FieldType.COMBO_BOX, 
	        		beanClass=FbOrderStatus.class, 
	        		beanIdClass=Long.class, 
	        		beanPropertyId="idFbOrderStatus"),
	        @FormProperties(propertyId=VFbOrder.USER_CREATED, captionKey="USER_NS",
	        		fieldType=FieldType.COMBO_BOX,
	        		beanClass=Nuser.class,
	        		beanIdClass=String.class,
	        		beanPropertyId="nuser"),
			@FormProperties(propertyId=VFbOrder.ORDER_NUMBER, captionKey="ORDER_NUMBER", fieldType=FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VFbOrder.TABLE_DESCRIPTION, captionKey="TABLE_NS", fieldType=FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VFbOrder.OWNER, captionKey="OWNER_NS", fieldType=FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VFbOrder.KUPCI_YACHT_CLUB_ID, captionKey="CARD_ID", fieldType=FieldType.TEXT_FIELD),
	        @FormProperties(propertyId=VFbOrder.ID_FB_LOCATION, captionKey="FB_AREA_NS",
	        		fieldType=FieldType.COMBO_BOX, 
	        		beanClass=FbLocation.class, 
	        		beanIdClass=Long.class, 
	        		beanPropertyId="idFbLocation"),
	        @FormProperties(propertyId=VFbOrder.PROFIT_CENTER, captionKey="PROFIT_CENTER",
	        		fieldType=FieldType.COMBO_BOX, 
	        		beanClass=Nnpc.class, 
	        		beanIdClass=String.class, 
	        		beanPropertyId="sifra"),
			@FormProperties(propertyId = VFbOrder.DATE_FROM_FILTER, captionKey="DATE_FROM", fieldType=FieldType.DATE_FIELD),
			@FormProperties(propertyId = VFbOrder.DATE_TO_FILTER, captionKey="DATE_TO", fieldType=FieldType.DATE_FIELD),
			@FormProperties(propertyId = VFbOrder.DOCUMENT_NUMBER, captionKey="DOCUMENT_NUMBER", fieldType=FieldType.TEXT_FIELD)
	})
})
public class VFbOrder implements Serializable, ActiveStatusRetrievable {
	private static final long serialVersionUID = 1L;

	// Property-name keys used by the annotations above. Each value must equal the bean property
	// name derived from its getter, as getIdFbOrder gives idFbOrder. Renaming a getter without
	// changing its constant breaks every binding that uses the constant.
	public static final String ID_FB_ORDER = "idFbOrder";
	public static final String AREA_DESCRIPTION = "areaDescription";
	public static final String COMMENT = "comment";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_FB_LOCATION = "idFbLocation";
	public static final String ID_FB_TABLE = "idFbTable";
	public static final String ID_FB_RESERVATION = "idFbReservation";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_STATUS ="idStatus";
	public static final String ORDER_NUMBER = "orderNumber";
	public static final String OWNER = "owner";
	public static final String STATUS_DESCRIPTION = "statusDescription";
	public static final String STATUS_COLOR = "statusColor";
	public static final String STATUS_TEXT_COLOR = "statusTextColor";
	public static final String TABLE_DESCRIPTION = "tableDescription";
	public static final String USER_CREATED = "userCreated";
	public static final String USER_NAME = "userName";
	public static final String KUPCI_YACHT_CLUB_ID = "kupciYachtClubId";
	public static final String KUPCI_TELEX = "kupciTelex";
	public static final String RESERVATION_CREATED_FROM_ORDER = "reservationCreatedFromOrder";
	public static final String PROFIT_CENTER = "profitCenter";
	public static final String NNPC_OPIS = "nnpcOpis";
	public static final String TOTAL_PRICE = "totalPrice";
	public static final String TOTAL_PAID = "totalPaid";
	public static final String TABLE_NAME = "tableName";
	public static final String TAB_LIMIT = "tabLimit";
	public static final String DATE_FROM_FILTER = "dateFromFilter";
	public static final String DATE_TO_FILTER = "dateToFilter";
	public static final String SALDKONT_NUMBERS = "saldkontNumbers";
	public static final String DOCUMENT_NUMBER = "documentNumber";
	public static final String FINAL_TABLE_NAME = "finalTableName";

	private Long idFbOrder;
	private String areaDescription;
	private String comment;
	private LocalDateTime dateCreated;
	private LocalDateTime dateFrom;
	private LocalDateTime dateTo;
	private Long idFbLocation;
	private Long idFbTable;
	private Long idFbReservation;
	private Long idLastnika;
	private Long idStatus;
	private String orderNumber;
	private String owner;
	private String statusDescription;
	private String statusColor;
	private String statusTextColor;
	private String tableDescription;
	private String userCreated;
	private String userName;
	private String kupciYachtClubId;
	private String kupciTelex;
	private String reservationCreatedFromOrder;
	private String profitCenter;
	private String nnpcOpis;
	private BigDecimal totalPrice;
	private String tableName;
	private BigDecimal tabLimit;
	
	// Every field from here on backs a @Transient getter, so JPA neither loads nor stores it. Only
	// the two assignDefault flags start out non-null.
	private LocalDateTime dateFromFilter;
	private LocalDateTime dateToFilter;
	private List<Long> idFbOrderExcludeList;
	private List<Long> idStatusExcludeList;
	private Boolean excludeOrdersFromReservations;
	private Boolean filterOrdersFromReservationsForToday;
	// Starts true, so a caller that does not want a default location or status filled in must
	// clear the flag itself. Being primitive it is never null, unlike the Boolean filter flags
	// above.
	private boolean assignDefaultFbLocation = true;
	private boolean assignDefaultStatus = true;
	private BigDecimal totalPaid;
	private String saldkontNumbers;
	private String documentNumber;
	private String finalTableName;
	
	public VFbOrder() {
		
	}

	// @Id on this getter sets property access for the whole entity. JPA therefore reads and writes
	// through the getters and setters, and mapping annotations belong on the getters rather than
	// on the fields.
	@Id
	@Column(name="ID_FB_ORDER")
	public Long getIdFbOrder() {
		return idFbOrder;
	}

	public void setIdFbOrder(Long idFbOrder) {
		this.idFbOrder = idFbOrder;
	}

	@Column(name="AREA_DESCRIPTION")
	public String getAreaDescription() {
		return areaDescription;
	}

	public void setAreaDescription(String areaDescription) {
		this.areaDescription = areaDescription;
	}

	// The name is quoted so that it is sent as a delimited, case-exact identifier. COMMENT is a
	// keyword in some SQL dialects and could not be used bare.
	@Column(name="\"COMMENT\"")
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Column(name="DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name="DATE_FROM")
	public LocalDateTime getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(LocalDateTime dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name="DATE_TO")
	public LocalDateTime getDateTo() {
		return dateTo;
	}

	public void setDateTo(LocalDateTime dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name="ID_FB_LOCATION")
	public Long getIdFbLocation() {
		return idFbLocation;
	}

	public void setIdFbLocation(Long idFbLocation) {
		this.idFbLocation = idFbLocation;
	}

	@Column(name="ID_FB_TABLE")
	public Long getIdFbTable() {
		return idFbTable;
	}

	public void setIdFbTable(Long idFbTable) {
		this.idFbTable = idFbTable;
	}

	@Column(name="ID_FB_RESERVATION")
	public Long getIdFbReservation() {
		return idFbReservation;
	}

	public void setIdFbReservation(Long idFbReservation) {
		this.idFbReservation = idFbReservation;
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

	@Column(name="ORDER_NUMBER")
	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	// This pair has no @Column but is still persistent under property access. Its column name
	// defaults from the property name owner.
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Column(name="STATUS_DESCRIPTION")
	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	@Column(name="STATUS_COLOR")
	public String getStatusColor() {
		return statusColor;
	}

	public void setStatusColor(String statusColor) {
		this.statusColor = statusColor;
	}

	@Column(name="STATUS_TEXT_COLOR")
	public String getStatusTextColor() {
		return statusTextColor;
	}

	public void setStatusTextColor(String statusTextColor) {
		this.statusTextColor = statusTextColor;
	}

	@Column(name="TABLE_DESCRIPTION")
	public String getTableDescription() {
		return tableDescription;
	}

	public void setTableDescription(String tableDescription) {
		this.tableDescription = tableDescription;
	}

	@Column(name="USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name="USER_NAME")
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Column(name="KUPCI_YACHT_CLUB_ID")
	public String getKupciYachtClubId() {
		return kupciYachtClubId;
	}

	public void setKupciYachtClubId(String kupciYachtClubId) {
		this.kupciYachtClubId = kupciYachtClubId;
	}

	@Column(name="KUPCI_TELEX")
	public String getKupciTelex() {
		return kupciTelex;
	}

	public void setKupciTelex(String kupciTelex) {
		this.kupciTelex = kupciTelex;
	}

	@Column(name="RESERVATION_CREATED_FROM_ORDER")
	public String getReservationCreatedFromOrder() {
		return reservationCreatedFromOrder;
	}

	public void setReservationCreatedFromOrder(String reservationCreatedFromOrder) {
		this.reservationCreatedFromOrder = reservationCreatedFromOrder;
	}

	@Column(name="PROFIT_CENTER")
	public String getProfitCenter() {
		return profitCenter;
	}

	public void setProfitCenter(String profitCenter) {
		this.profitCenter = profitCenter;
	}
	
	@Column(name="NNPC_OPIS")
	public String getNnpcOpis() {
		return nnpcOpis;
	}

	public void setNnpcOpis(String nnpcOpis) {
		this.nnpcOpis = nnpcOpis;
	}

	@Column(name="TOTAL_PRICE")
	public BigDecimal getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(BigDecimal totalPrice) {
		this.totalPrice = totalPrice;
	}

	@Column(name="TABLE_NAME")
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Column(name="TAB_LIMIT")
	public BigDecimal getTabLimit() {
		return tabLimit;
	}

	public void setTabLimit(BigDecimal tabLimit) {
		this.tabLimit = tabLimit;
	}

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
	public List<Long> getIdFbOrderExcludeList() {
		return idFbOrderExcludeList;
	}

	public void setIdFbOrderExcludeList(List<Long> idFbOrderExcludeList) {
		this.idFbOrderExcludeList = idFbOrderExcludeList;
	}

	@Transient
	public List<Long> getIdStatusExcludeList() {
		return idStatusExcludeList;
	}

	public void setIdStatusExcludeList(List<Long> idStatusExcludeList) {
		this.idStatusExcludeList = idStatusExcludeList;
	}

	@Transient
	public Boolean getExcludeOrdersFromReservations() {
		return excludeOrdersFromReservations;
	}

	public void setExcludeOrdersFromReservations(Boolean excludeOrdersFromReservations) {
		this.excludeOrdersFromReservations = excludeOrdersFromReservations;
	}

	@Transient
	public Boolean getFilterOrdersFromReservationsForToday() {
		return filterOrdersFromReservationsForToday;
	}

	public void setFilterOrdersFromReservationsForToday(Boolean filterOrdersFromReservationsForToday) {
		this.filterOrdersFromReservationsForToday = filterOrdersFromReservationsForToday;
	}

	@Transient
	public boolean isAssignDefaultFbLocation() {
		return assignDefaultFbLocation;
	}

	public void setAssignDefaultFbLocation(boolean assignDefaultFbLocation) {
		this.assignDefaultFbLocation = assignDefaultFbLocation;
	}

	@Transient
	public boolean isAssignDefaultStatus() {
		return assignDefaultStatus;
	}

	public void setAssignDefaultStatus(boolean assignDefaultStatus) {
		this.assignDefaultStatus = assignDefaultStatus;
	}

	// Transient, so it stays null after a load unless a caller fills it in. isPartialyPaid relies
	// on NumberUtils.isNotEmptyOrZero to treat null and zero alike as nothing paid.
	@Transient
	public BigDecimal getTotalPaid() {
		return totalPaid;
	}

	public void setTotalPaid(BigDecimal totalPaid) {
		this.totalPaid = totalPaid;
	}

	@Transient
	public String getSaldkontNumbers() {
		return saldkontNumbers;
	}

	public void setSaldkontNumbers(String saldkontNumbers) {
		this.saldkontNumbers = saldkontNumbers;
	}

	@Transient
	public String getDocumentNumber() {
		return documentNumber;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}	

	// Recomputes on every call and overwrites the field, so a value passed to setFinalTableName is
	// lost at the next read. tableName is returned when it contains non-blank text; otherwise
	// tableDescription is returned. For example, tableName "  " with tableDescription "T5" gives
	// "T5", and the table column bound to FINAL_TABLE_NAME shows the same result.
	@Transient
	public String getFinalTableName() {
		finalTableName = StringUtils.isNotBlank(tableName) ? tableName : tableDescription;
		return finalTableName;
	}

	public void setFinalTableName(String finalTableName) {
		this.finalTableName = finalTableName;
	}
	
	// Turns the numeric idStatus into its FbOrderStatus.Status constant. isActiveStatus does the
	// same lookup, so both follow the one code mapping in fromCode.
	@Transient
	public FbOrderStatus.Status getOrderStatus() {
		return FbOrderStatus.Status.fromCode(idStatus);
	}

	// True only when a price is known, something has been paid, and the amount paid is still below
	// the price. With totalPrice 50.00: totalPaid 20.00 gives true, totalPaid 0 or null gives
	// false, and totalPaid 50.00 gives false because it is not smaller.
	@Transient
	public boolean isPartialyPaid() {
		// The nonNull check on totalPrice runs first and short-circuits, so isSmallerThan is never
		// handed a null price. A null totalPrice gives false whatever was paid.
		if(Objects.nonNull(totalPrice) && NumberUtils.isNotEmptyOrZero(totalPaid) && NumberUtils.isSmallerThan(totalPaid, totalPrice)) {
			return true;
		}
		return false;
	}
	
	// Implements ActiveStatusRetrievable. Whether the order counts as active comes from the status
	// constant's isActive, not from a stored flag on this row.
	@Transient
	public boolean isActiveStatus() {
		return FbOrderStatus.Status.fromCode(idStatus).isActive();
	}

	// Builds the label as the order number, followed by the owner in parentheses when owner has
	// non-blank text. For example, orderNumber "1024" with owner "Guest" gives "1024 (Guest)", and
	// a blank owner leaves just "1024".
	@Transient
	public String getDescriptionForTimeline() {
		String description = orderNumber;
		if(StringUtils.isNotBlank(owner)) {
			description = description + " (" + owner + ")";
		}
		return description;
	}

}
