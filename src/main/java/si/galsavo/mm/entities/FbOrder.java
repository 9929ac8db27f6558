/*
 * Represents one food-and-beverage order row in FB_ORDER, persisted through JPA property access
 * and described to a form layer through the form-property annotations. Persistent columns hold the
 * order's time span, table, reservation, owner id, status code, number, profit center and tab
 * limit. Transient fields carry display text, form inputs and the order's detail lines, none of
 * which JPA writes. Derived getters turn the status code into a FbOrderStatus.Status and the date
 * span into minutes or hours. Equality and hashing compare every persistent field plus the detail
 * list, so changing any of them changes both.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;

/**
 * The named queries and the "default" form-property set are attached at class level; each form
 * entry refers to a property through the name constants below, and several entries share a caption
 * key, such as FB_TABLE_NS for the table id, name and description.
 */
@Entity
@Table(name="FB_ORDER")
@NamedQueries({
	// An order counts as active for a reservation only when its status code is above zero; the
	// second query matches one exact status for one table.
	@NamedQuery(name = FbOrder.QUERY_NAME_COUNT_ALL_ACTIVE_BY_ID_FB_RESERVATION, query = "SELECT COUNT(FO) FROM FbOrder FO WHERE FO.idFbReservation = :idFbReservation AND FO.idStatus > 0"),
	@NamedQuery(name = FbOrder.QUERY_NAME_GET_ALL_FOR_TABLE_BY_STATUS, query = "SELECT FO FROM FbOrder FO WHERE FO.idFbTable = :idFbTable AND FO.idStatus = :idStatus")})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = FbOrder.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
		@FormProperties(propertyId = FbOrder.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.DATE_FIELD, dateShowType = DateShowType.DATE_AND_TIME),
		@FormProperties(propertyId = FbOrder.ID_STATUS, captionKey = "STATUS_NS", fieldType = FieldType.COMBO_BOX, beanClass = FbOrderStatus.class, beanIdClass = Long.class, beanPropertyId = "idFbOrderStatus"), 
		@FormProperties(propertyId = FbOrder.ID_FB_TABLE, captionKey = "FB_TABLE_NS", fieldType = FieldType.COMBO_BOX, beanClass = VFbTable.class, beanIdClass = Long.class, beanPropertyId = "idFbTable"), 
		@FormProperties(propertyId = FbOrder.ID_FB_RESERVATION, captionKey = "TABLE_RESERVATION_NS", fieldType = FieldType.COMBO_BOX, beanClass = VFbReservation.class, beanIdClass = Long.class, beanPropertyId = "idFbReservation"), 
		@FormProperties(propertyId = FbOrder.ORDER_NUMBER, captionKey = "ORDER_NUMBER", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = FbOrder.TABLE_NAME, captionKey = "FB_TABLE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = FbOrder.COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = FbOrder.PROFIT_CENTER, captionKey = "PROFIT_CENTER", fieldType = FieldType.COMBO_BOX, beanClass = Nnpc.class, beanIdClass = Long.class, beanPropertyId = "sifra"), 
		@FormProperties(propertyId = FbOrder.TAB_LIMIT, captionKey = "TAB_LIMIT", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = FbOrder.TABLE_DESCRIPTION, captionKey = "FB_TABLE_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = FbOrder.RESERVATION_DESCRIPTION, captionKey = "TABLE_RESERVATION_NS", fieldType = FieldType.TEXT_FIELD), 
		@FormProperties(propertyId = FbOrder.OWNER, captionKey = "OWNER_NS", fieldType = FieldType.TEXT_FIELD), 
		@FormProperties(propertyId = FbOrder.YACHT_CLUB_ID, captionKey = "CARD_ID", inputPromptKey = "CARD_ID", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = FbOrder.NUMBER_OF_HOURS, captionKey = "NUMBER_OF_HOURS", fieldType = FieldType.TEXT_FIELD)})})
public class FbOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	// These names are the keys under which the two queries above are registered, so callers must
	// look a query up by these constants rather than by a copied string.
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE_BY_ID_FB_RESERVATION = "FbOrder.countAllActiveByIdFbReservation";
	public static final String QUERY_NAME_GET_ALL_FOR_TABLE_BY_STATUS = "FbOrder.getAllForTableByStatus";
	
	// Each constant must equal the bean property name derived from its getter, because the form
	// annotations pass it as propertyId; renaming a getter without updating its constant breaks
	// that lookup.
	public static final String ID_FB_ORDER = "idFbOrder";
	public static final String COMMENT = "comment";
	public static final String DATE_CREATED = "dateCreated";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_FB_LOCATION = "idFbLocation";
	public static final String ID_FB_TABLE = "idFbTable";
	public static final String ID_LASTNIKA = "idLastnika";
	public static final String ID_STATUS = "idStatus";
	public static final String ID_FB_RESERVATION = "idFbReservation";
	public static final String ORDER_NUMBER = "orderNumber";
	public static final String USER_CREATED = "userCreated";
	public static final String PROFIT_CENTER = "profitCenter";
	public static final String TABLE_NAME = "tableName";
	public static final String TAB_LIMIT = "tabLimit";
	public static final String TABLE_DESCRIPTION = "tableDescription";
	public static final String RESERVATION_DESCRIPTION = "reservationDescription";
	public static final String OWNER = "owner";
	public static final String YACHT_CLUB_ID = "yachtClubId";
	public static final String NUMBER_OF_HOURS = "numberOfHours";

	// Stays null until the persistence provider assigns a value from FB_ORDER_SEQ, which is what
	// isNewEntry tests.
	private Long idFbOrder;
	private String comment;
	private LocalDateTime dateCreated;
	private LocalDateTime dateFrom;
	private LocalDateTime dateTo;
	private Long idFbLocation;
	private Long idFbTable;
	private Long idLastnika;
	private Long idStatus;
	private Long idFbReservation;
	private String orderNumber;
	private String userCreated;
	private String profitCenter;
	private String tableName;
	private BigDecimal tabLimit;
	// The fields from here to numberOfHours are read through @Transient getters, so they exist
	// only in memory and are left out of equals and hashCode.
	private String tableDescription;
	private String reservationDescription;
	private String owner;
	private String yachtClubId;
	private BigDecimal numberOfHours;
	// Starts as true for every new instance, including those made by the copying constructor,
	// which does not carry this flag over.
	private boolean showNextOrderOnConfirm = true;
	private boolean touchMode;

	// Not mapped, so JPA never fills it; a caller must set it, and it does take part in equals and
	// hashCode.
	private List<FbOrderDetail> orderDetails;

	public FbOrder() {
		super();
	}
	
	// Copies only the twelve constructor fields, so the copy has no id, creation date or creating
	// user and isNewEntry returns true for it; a null argument throws NullPointerException on the
	// first getter call.
	public FbOrder(FbOrder fbOrder) {
		this(fbOrder.getComment(), fbOrder.getDateFrom(), fbOrder.getDateTo(), fbOrder.getIdFbLocation(), fbOrder.getIdFbTable(), 
				fbOrder.getIdLastnika(), fbOrder.getIdStatus(), fbOrder.getIdFbReservation(), fbOrder.getOrderNumber(), 
				fbOrder.getProfitCenter(), fbOrder.getTableName(), fbOrder.getTabLimit());
	}
	
	public FbOrder(String comment, LocalDateTime dateFrom, LocalDateTime dateTo, Long idFbLocation, Long idFbTable, 
			Long idLastnika, Long idStatus, Long idFbReservation, String orderNumber, String profitCenter, 
			String tableName, BigDecimal tabLimit) {
		super();
		this.comment = comment;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.idFbLocation = idFbLocation;
		this.idFbTable = idFbTable;
		this.idLastnika = idLastnika;
		this.idStatus = idStatus;
		this.idFbReservation = idFbReservation;
		this.orderNumber = orderNumber;
		this.profitCenter = profitCenter;
		this.tableName = tableName;
		this.tabLimit = tabLimit;
	}

	// Putting @Id on a getter makes JPA use property access, so every getter is treated as a
	// column unless marked @Transient, which is why each derived or display getter below carries
	// that annotation. allocationSize 1 fetches one sequence value per inserted order.
	@Id
	@SequenceGenerator(name = "FB_ORDER_IDFBORDER_GENERATOR", sequenceName = "FB_ORDER_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "FB_ORDER_IDFBORDER_GENERATOR")
	@Column(name="ID_FB_ORDER")
	public Long getIdFbOrder() {
		return idFbOrder;
	}

	public void setIdFbOrder(Long idFbOrder) {
		this.idFbOrder = idFbOrder;
	}

	// The column name is quoted so the database treats it as a delimited identifier and can accept
	// a keyword as a column name.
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

	@Column(name="ID_FB_RESERVATION")
	public Long getIdFbReservation() {
		return idFbReservation;
	}

	public void setIdFbReservation(Long idFbReservation) {
		this.idFbReservation = idFbReservation;
	}

	@Column(name="ORDER_NUMBER")
	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	@Column(name="USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name="PROFIT_CENTER")
	public String getProfitCenter() {
		return profitCenter;
	}

	public void setProfitCenter(String profitCenter) {
		this.profitCenter = profitCenter;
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

	// Filled by callers for display; nothing here derives it from idFbTable.
	@Transient
	public String getTableDescription() {
		return tableDescription;
	}

	public void setTableDescription(String tableDescription) {
		this.tableDescription = tableDescription;
	}

	@Transient
	public String getReservationDescription() {
		return reservationDescription;
	}

	public void setReservationDescription(String reservationDescription) {
		this.reservationDescription = reservationDescription;
	}
	
	@Transient
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	@Transient
	public String getYachtClubId() {
		return yachtClubId;
	}
	
	public void setYachtClubId(String yachtClubId) {
		this.yachtClubId = yachtClubId;
	}
	
	@Transient
	public BigDecimal getNumberOfHours() {
		return numberOfHours;
	}

	public void setNumberOfHours(BigDecimal numberOfHours) {
		this.numberOfHours = numberOfHours;
	}

	@Transient
	public boolean isShowNextOrderOnConfirm() {
		return showNextOrderOnConfirm;
	}

	public void setShowNextOrderOnConfirm(boolean showNextOrderOnConfirm) {
		this.showNextOrderOnConfirm = showNextOrderOnConfirm;
	}
	
	@Transient
	public boolean isTouchMode() {
		return touchMode;
	}
	
	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}
	
	@Transient
	public List<FbOrderDetail> getOrderDetails() {
		return orderDetails;
	}

	public void setOrderDetails(List<FbOrderDetail> orderDetails) {
		this.orderDetails = orderDetails;
	}

	// True only while idFbOrder is null, meaning the row has not yet been given a sequence id.
	@Transient
	public boolean isNewEntry() {
		return Objects.isNull(idFbOrder);
	}
	
	// Each status check delegates to getOrderStatus, so the result follows whatever
	// FbOrderStatus.Status.fromCode returns for the current idStatus.
	@Transient
	public boolean isInvoiced() {
		return getOrderStatus().isInvoiced();
	}
	
	@Transient
	public boolean isCancelled() {
		return getOrderStatus().isCancelled();
	}
	
	@Transient
	public boolean isOpenOrWastage() {
		// Resolves the status twice, once for each test.
		return getOrderStatus().isOpen() || getOrderStatus().isWastage();
	}
	
	@Transient
	public boolean isOpen() {
		return getOrderStatus().isOpen();
	}
	
	// Resolved again from idStatus on every call rather than cached, so a setIdStatus call is
	// reflected immediately by all status checks.
	@Transient
	public FbOrderStatus.Status getOrderStatus() {
		return FbOrderStatus.Status.fromCode(idStatus);
	}

	@Transient
	public LocalDate getLocalDateFrom() {
		// Drops the time part and returns null when the date is unset; getLocalDateTo does the
		// same for dateTo.
		return Objects.nonNull(dateFrom) ? dateFrom.toLocalDate() : null;
	}
	
	@Transient
	public LocalDate getLocalDateTo() {
		return Objects.nonNull(dateTo) ? dateTo.toLocalDate() : null;
	}
	
	@Transient
	public boolean areAllDetailsOnWastage() {
		// Needed because allMatch on an empty stream returns true; with this guard, an order with
		// a null or empty detail list reports false.
		if (Utils.isNullOrEmpty(orderDetails)) {
			return false;
		}
		// Each detail's waste flag is a string converted by StringUtils.getBoolFromEngStr, and one
		// detail that converts to false makes the whole result false.
		return orderDetails.stream().allMatch(od -> StringUtils.getBoolFromEngStr(od.getWaste()));
	}
	
	@Transient
	public Long getNumberOfMinutesBetweenDates() {
		// Either date missing yields null rather than zero, and getNumberOfHoursBetweenDates
		// passes that null on.
		if (Objects.isNull(dateFrom) || Objects.isNull(dateTo)) {
			return null;
		}
		
		// Counts whole minutes only and is negative when dateTo precedes dateFrom; for example,
		// 10:00 to 11:30 gives 90, and 10:00:00 to 10:00:59 gives 0.
		return ChronoUnit.MINUTES.between(dateFrom, dateTo);
	}
	
	@Transient
	public BigDecimal getNumberOfHoursBetweenDates() {
		Long numberOfMinutes = getNumberOfMinutesBetweenDates();
		// Divides the minute count by Const.SIXTY through NumberUtils.divide, so the 90-minute
		// example becomes 90 divided by that constant, with any rounding decided by NumberUtils.
		return Objects.nonNull(numberOfMinutes) ? NumberUtils.divide(new BigDecimal(numberOfMinutes), Const.SIXTY) : null;
	}
	
	@Transient
	public LocalDateTime addNumberOfHoursToDateFromAndReturnNewDate() {
		// Converts the stored numberOfHours to minutes by multiplying by Const.SIXTY and
		// converting to a long, then adds those minutes to dateFrom. The result is returned
		// without changing dateTo, and it is null when dateFrom is unset.
		return Objects.nonNull(dateFrom) ? dateFrom.plusMinutes(
				NumberUtils.getLongFromBigDecimal(NumberUtils.multiply(this.numberOfHours, Const.SIXTY))) : null;
	}
	
	// Mixes the same sixteen fields that equals compares, with null contributing 0, so equal
	// objects hash alike. Because the id, the dates, the status and the detail list all feed the
	// hash, an order should not be changed while it sits in a hash-based set or map.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((comment == null) ? 0 : comment.hashCode());
		result = prime * result + ((dateCreated == null) ? 0 : dateCreated.hashCode());
		result = prime * result + ((dateFrom == null) ? 0 : dateFrom.hashCode());
		result = prime * result + ((dateTo == null) ? 0 : dateTo.hashCode());
		result = prime * result + ((idFbLocation == null) ? 0 : idFbLocation.hashCode());
		result = prime * result + ((idFbOrder == null) ? 0 : idFbOrder.hashCode());
		result = prime * result + ((idFbReservation == null) ? 0 : idFbReservation.hashCode());
		result = prime * result + ((idFbTable == null) ? 0 : idFbTable.hashCode());
		result = prime * result + ((idLastnika == null) ? 0 : idLastnika.hashCode());
		result = prime * result + ((idStatus == null) ? 0 : idStatus.hashCode());
		result = prime * result + ((orderDetails == null) ? 0 : orderDetails.hashCode());
		result = prime * result + ((orderNumber == null) ? 0 : orderNumber.hashCode());
		result = prime * result + ((profitCenter == null) ? 0 : profitCenter.hashCode());
		result = prime * result + ((userCreated == null) ? 0 : userCreated.hashCode());
		result = prime * result + ((tableName == null) ? 0 : tableName.hashCode());
		result = prime * result + ((tabLimit == null) ? 0 : tabLimit.hashCode());
		return result;
	}

	// Compares field by field with null-safe checks. Two unsaved orders whose fields all match are
	// equal even though neither has an id.
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact same runtime class, so an instance of any subclass never equals a
		// plain FbOrder.
		if (getClass() != obj.getClass()) {
			return false;
		}
		FbOrder other = (FbOrder) obj;
		if (comment == null) {
			if (other.comment != null) {
				return false;
			}
		} else if (!comment.equals(other.comment)) {
			return false;
		}
		if (dateCreated == null) {
			if (other.dateCreated != null) {
				return false;
			}
		} else if (!dateCreated.equals(other.dateCreated)) {
			return false;
		}
		if (dateFrom == null) {
			if (other.dateFrom != null) {
				return false;
			}
		} else if (!dateFrom.equals(other.dateFrom)) {
			return false;
		}
		if (dateTo == null) {
			if (other.dateTo != null) {
				return false;
			}
		} else if (!dateTo.equals(other.dateTo)) {
			return false;
		}
		if (idFbLocation == null) {
			if (other.idFbLocation != null) {
				return false;
			}
		} else if (!idFbLocation.equals(other.idFbLocation)) {
			return false;
		}
		// The generated id is compared like any other field, so a persisted order and its unsaved
		// copy always differ here, since the copy's id is null.
		if (idFbOrder == null) {
			if (other.idFbOrder != null) {
				return false;
			}
		} else if (!idFbOrder.equals(other.idFbOrder)) {
			return false;
		}
		if (idFbReservation == null) {
			if (other.idFbReservation != null) {
				return false;
			}
		} else if (!idFbReservation.equals(other.idFbReservation)) {
			return false;
		}
		if (idFbTable == null) {
			if (other.idFbTable != null) {
				return false;
			}
		} else if (!idFbTable.equals(other.idFbTable)) {
			return false;
		}
		if (idLastnika == null) {
			if (other.idLastnika != null) {
				return false;
			}
		} else if (!idLastnika.equals(other.idLastnika)) {
			return false;
		}
		if (idStatus == null) {
			if (other.idStatus != null) {
				return false;
			}
		} else if (!idStatus.equals(other.idStatus)) {
			return false;
		}
		// Uses List.equals, which compares elements pairwise in order, so the same details in a
		// different order make the orders unequal.
		if (orderDetails == null) {
			if (other.orderDetails != null) {
				return false;
			}
		} else if (!orderDetails.equals(other.orderDetails)) {
			return false;
		}
		if (orderNumber == null) {
			if (other.orderNumber != null) {
				return false;
			}
		} else if (!orderNumber.equals(other.orderNumber)) {
			return false;
		}
		if (profitCenter == null) {
			if (other.profitCenter != null) {
				return false;
			}
		} else if (!profitCenter.equals(other.profitCenter)) {
			return false;
		}
		if (userCreated == null) {
			if (other.userCreated != null) {
				return false;
			}
		} else if (!userCreated.equals(other.userCreated)) {
			return false;
		}
		if (tableName == null) {
			if (other.tableName != null) {
				return false;
			}
		} else if (!tableName.equals(other.tableName)) {
			return false;
		}
		// BigDecimal.equals also compares scale, so tab limits of 10.0 and 10.00 count as
		// different.
		if (tabLimit == null) {
			if (other.tabLimit != null) {
				return false;
			}
		} else if (!tabLimit.equals(other.tabLimit)) {
			return false;
		}
		return true;
	}
}
