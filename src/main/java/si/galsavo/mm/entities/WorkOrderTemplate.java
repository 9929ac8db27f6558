/*
 * Maps the WORK_ORDER_TEMPLATE table to a JPA entity and tells the edit form how to show it.
 * Mapping is read from the getters, since @Id sits on getId. The named queries only return rows
 * whose status is 1, narrowed by filter, location, timer or asset type. The string constants name
 * the bean properties and queries that the annotations and callers refer to. Through
 * ValueNameRetrievable, combo boxes get the id as the value and the name as the text. The boat
 * list is not persisted and is held only in memory.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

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
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * A template from which work orders and offers are prefilled (dates as patterns, services, materials, issue documents) and, for a timer, created; its filter fields choose where it is offered.
 */
@Entity
@Table(name = "WORK_ORDER_TEMPLATE")
@NamedQueries({
	// Active templates sorted by name, with no further narrowing; used where every active template
	// may be offered.
	@NamedQuery(name = WorkOrderTemplate.QUERY_NAME_GET_ALL_ACTIVE, query = "SELECT W FROM WorkOrderTemplate W WHERE W.status = 1 ORDER BY W.name"),
	@NamedQuery(name = WorkOrderTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_FILTER, query = "SELECT W FROM WorkOrderTemplate W WHERE W.status = 1 AND W.filter = :filter ORDER BY W.name"),
	@NamedQuery(name = WorkOrderTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_FILTER_AND_LOCATION, query = "SELECT W FROM WorkOrderTemplate W WHERE W.status = 1 AND W.filter = :filter AND (W.nnlocationId IS NULL OR W.nnlocationId = :nnlocationId) ORDER BY W.name"),
	@NamedQuery(name = WorkOrderTemplate.QUERY_NAME_GET_ALL_ACTIVE_SPECIFIC_BY_ID_TIMER_DATA, query = "SELECT W FROM WorkOrderTemplate W WHERE W.status = 1 AND W.specific = 'Y' AND W.idTimerData = :idTimerData"),
	@NamedQuery(name = WorkOrderTemplate.QUERY_NAME_COUNT_ALL_ACTIVE, query = "SELECT COUNT(W) FROM WorkOrderTemplate W WHERE W.status = 1"),
	@NamedQuery(name = WorkOrderTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_ASSET_TYPE, query = "SELECT W FROM WorkOrderTemplate W WHERE W.status = 1 AND W.id IN (SELECT A.idWorkOrderTemplate FROM AssetTypeWoTemplate A WHERE A.idAssetType = :idAssetType) ORDER BY W.name")
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = WorkOrderTemplate.NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = WorkOrderTemplate.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = WorkOrderTemplate.ID_SERVICE_GROUP_TEMPLATE, captionKey = "SERVICE_GROUP_TEMPLATE", fieldType = FieldType.COMBO_BOX,
				beanClass = ServiceGroupTemplate.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = WorkOrderTemplate.DATE_FROM, captionKey = "DATE_FROM", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = WorkOrderTemplate.DATE_TO, captionKey = "DATE_TO", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = WorkOrderTemplate.ATTACHMENT_REQUIRED, captionKey = "ATTACHMENT_REQUIRED", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = WorkOrderTemplate.MATERIAL, captionKey = "MATERIAL_NS", fieldType = FieldType.CHECK_BOX,
				checkBoxMapClass = String.class, checkBoxTrueAndFalseValue = {"Y", "N"}),
		@FormProperties(propertyId = WorkOrderTemplate.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
				beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
		@FormProperties(propertyId = WorkOrderTemplate.ID_TIMER_DATA, captionKey = "TIMER_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = TimerData.class, beanIdClass = Long.class, beanPropertyId = "idTimerData"),
		@FormProperties(propertyId = WorkOrderTemplate.COMMENT, captionKey = "COMMENT_NS", fieldType = FieldType.TEXT_AREA),
		@FormProperties(propertyId = WorkOrderTemplate.FILTER, captionKey = "FILTER_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = WorkOrderTemplate.OBJECT, captionKey = "OBJECT_NS", fieldType = FieldType.COMBO_BOX,
				beanClass = Nnobjekt.class, beanIdClass = String.class, beanPropertyId = "sifra"),
		@FormProperties(propertyId = WorkOrderTemplate.LENGTH_FROM, captionKey = "LENGTH_FROM", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = WorkOrderTemplate.LENGTH_TO, captionKey = "LENGTH_TO", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = WorkOrderTemplate.PURPOSE_OF_USE, captionKey = "PURPOSE_OF_USE", fieldType = FieldType.COMBO_BOX,
				beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = WorkOrderTemplate.RESERVATION_TYPE, captionKey = "RESERVATION_TYPE", fieldType = FieldType.COMBO_BOX,
				beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
		@FormProperties(propertyId = WorkOrderTemplate.DURATION_FROM, captionKey = "DURATION_FROM", fieldType = FieldType.TEXT_FIELD),
		@FormProperties(propertyId = WorkOrderTemplate.DURATION_TO, captionKey = "DURATION_TO", fieldType = FieldType.TEXT_FIELD)
	})
})
public class WorkOrderTemplate implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;

	// Each constant is also the name attribute of one @NamedQuery above, so callers pass the
	// constant rather than the literal and the two cannot drift apart.
	public static final String QUERY_NAME_GET_ALL_ACTIVE = "WorkOrderTemplate.getAllActive";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_FILTER = "WorkOrderTemplate.getAllActiveByFilter";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_FILTER_AND_LOCATION = "WorkOrderTemplate.getAllActiveByFilterAndLocation";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_SPECIFIC_BY_ID_TIMER_DATA = "WorkOrderTemplate.getAllActiveSpecificByIdTimerData";
	public static final String QUERY_NAME_COUNT_ALL_ACTIVE = "WorkOrderTemplate.countAllActive";
	public static final String QUERY_NAME_GET_ALL_ACTIVE_BY_ASSET_TYPE = "WorkOrderTemplate.getAllActiveByAssetType";

	// Each value must equal the bean property name derived from its getter, for example
	// getIdServiceGroupTemplate gives "idServiceGroupTemplate". The form annotation looks
	// properties up by these strings, so a renamed getter needs its constant changed too.
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String ID_SERVICE_GROUP_TEMPLATE = "idServiceGroupTemplate";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ATTACHMENT_REQUIRED = "attachmentRequired";
	public static final String MATERIAL = "material";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_TIMER_DATA = "idTimerData";
	public static final String COMMENT = "comment";
	public static final String STATUS = "status";
	public static final String FILTER = "filter";
	public static final String OBJECT = "object";
	public static final String SPECIFIC = "specific";
	public static final String ID_ASSET = "idAsset";
	public static final String LENGTH_FROM = "lengthFrom";
	public static final String LENGTH_TO = "lengthTo";
	public static final String WIDTH_FROM = "widthFrom";
	public static final String WIDTH_TO = "widthTo";
	public static final String PURPOSE_OF_USE = "purposeOfUse";
	public static final String RESERVATION_TYPE = "reservationType";
	public static final String DURATION_FROM = "durationFrom";
	public static final String DURATION_TO = "durationTo";
	public static final String USER_CREATED = "userCreated";
	public static final String DATE_CREATED = "dateCreated";
	public static final String USER_CHANGED = "userChanged";
	public static final String DATE_CHANGED = "dateChanged";
	public static final String WORK_ORDER_TEMPLATE_BOATS = "workOrderTemplateBoats";

	/**
	 * The screen a template is offered on (FILTER column).
	 */
	public enum Filter {
		/**
		 * Each code equals its constant's name and is what gets stored in FILTER. A caller binds,
		 * for example, Filter.CRANE.getCode(), which is "CRANE", to :filter.
		 */
		RESERVATION("RESERVATION"),
		CHARTER("CHARTER"),
		CRANE("CRANE");

		private final String code;

		private Filter(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/**
	 * The literal 1 in the named queries is the code of ACTIVE, so change both together.
	 */
	public enum Status {
		/**
		 * The codes are Long to match the type of the status field, so Status.ACTIVE.getCode() can
		 * be passed straight to setStatus.
		 */
		ACTIVE(1L),
		DELETED(-1L);

		private final Long code;

		private Status(Long code) {
			this.code = code;
		}

		public Long getCode() {
			return code;
		}
	}

	// The fields carry no annotations; JPA reads and writes them through the getters and setters
	// below.
	private Long id;
	private String name;
	// Holds the value property of the NameValueData chosen in the type combo box.
	private String type;
	private Long idServiceGroupTemplate;
	// Both bounds are kept as plain strings and edited in text fields, so nothing here checks
	// their format.
	private String dateFrom;
	private String dateTo;
	// The form's check box writes "Y" when ticked and "N" when not; a row never saved through the
	// form can still hold null.
	private String attachmentRequired;
	private String material;
	// Null means the template is not tied to a location and passes the location test of the
	// filter-and-location query.
	private Long nnlocationId;
	private Long idTimerData;
	private String comment;
	private Long status;
	private String filter;
	private String object;
	// Compared with 'Y' by the timer query; see the query above for which values count.
	private String specific;
	private Long idAsset;
	// BigDecimal keeps the range bounds exact, so a bound such as 12.50 does not pick up binary
	// rounding.
	private BigDecimal lengthFrom;
	private BigDecimal lengthTo;
	private BigDecimal widthFrom;
	private BigDecimal widthTo;
	private String purposeOfUse;
	private String reservationType;
	// Edited as text fields and bound to Integer, so a value outside the int range cannot be held.
	private Integer durationFrom;
	private Integer durationTo;
	private String userCreated;
	private LocalDateTime dateCreated;
	private String userChanged;
	private LocalDateTime dateChanged;
	// Not mapped to any column; it stays null until a caller sets it.
	private List<WorkOrderTemplateBoat> workOrderTemplateBoats;

	public WorkOrderTemplate() {
	}

	// With allocationSize 1, each insert takes exactly one value from WORK_ORDER_TEMPLATE_SEQ. The
	// id stays null until the entity is persisted.
	@Id
	@SequenceGenerator(name = "WORK_ORDER_TEMPLATE_ID_GENERATOR", sequenceName = "WORK_ORDER_TEMPLATE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "WORK_ORDER_TEMPLATE_ID_GENERATOR")
	@Column(name = "ID")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "TYPE")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "ID_SERVICE_GROUP_TEMPLATE")
	public Long getIdServiceGroupTemplate() {
		return idServiceGroupTemplate;
	}

	public void setIdServiceGroupTemplate(Long idServiceGroupTemplate) {
		this.idServiceGroupTemplate = idServiceGroupTemplate;
	}

	@Column(name = "DATE_FROM")
	public String getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(String dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name = "DATE_TO")
	public String getDateTo() {
		return dateTo;
	}

	public void setDateTo(String dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name = "ATTACHMENT_REQUIRED")
	public String getAttachmentRequired() {
		return attachmentRequired;
	}

	public void setAttachmentRequired(String attachmentRequired) {
		this.attachmentRequired = attachmentRequired;
	}

	@Column(name = "MATERIAL")
	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "ID_TIMER_DATA")
	public Long getIdTimerData() {
		return idTimerData;
	}

	public void setIdTimerData(Long idTimerData) {
		this.idTimerData = idTimerData;
	}

	// Quoted so the database treats COMMENT as a column name and not as a keyword.
	@Column(name = "\"COMMENT\"")
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	// Holds one of the Status codes; the queries compare it with the literal 1, so a row with any
	// other value, or null, drops out of all of them.
	@Column(name = "STATUS")
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	@Column(name = "FILTER")
	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	// Quoted for the same reason as COMMENT; holds the sifra key of the chosen Nnobjekt, a String.
	@Column(name = "\"OBJECT\"")
	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	@Column(name = "SPECIFIC")
	public String getSpecific() {
		return specific;
	}

	public void setSpecific(String specific) {
		this.specific = specific;
	}

	@Column(name = "ID_ASSET")
	public Long getIdAsset() {
		return idAsset;
	}

	public void setIdAsset(Long idAsset) {
		this.idAsset = idAsset;
	}

	@Column(name = "LENGTH_FROM")
	public BigDecimal getLengthFrom() {
		return lengthFrom;
	}

	public void setLengthFrom(BigDecimal lengthFrom) {
		this.lengthFrom = lengthFrom;
	}

	@Column(name = "LENGTH_TO")
	public BigDecimal getLengthTo() {
		return lengthTo;
	}

	public void setLengthTo(BigDecimal lengthTo) {
		this.lengthTo = lengthTo;
	}

	@Column(name = "WIDTH_FROM")
	public BigDecimal getWidthFrom() {
		return widthFrom;
	}

	public void setWidthFrom(BigDecimal widthFrom) {
		this.widthFrom = widthFrom;
	}

	@Column(name = "WIDTH_TO")
	public BigDecimal getWidthTo() {
		return widthTo;
	}

	public void setWidthTo(BigDecimal widthTo) {
		this.widthTo = widthTo;
	}

	@Column(name = "PURPOSE_OF_USE")
	public String getPurposeOfUse() {
		return purposeOfUse;
	}

	public void setPurposeOfUse(String purposeOfUse) {
		this.purposeOfUse = purposeOfUse;
	}

	@Column(name = "RESERVATION_TYPE")
	public String getReservationType() {
		return reservationType;
	}

	public void setReservationType(String reservationType) {
		this.reservationType = reservationType;
	}

	@Column(name = "DURATION_FROM")
	public Integer getDurationFrom() {
		return durationFrom;
	}

	public void setDurationFrom(Integer durationFrom) {
		this.durationFrom = durationFrom;
	}

	@Column(name = "DURATION_TO")
	public Integer getDurationTo() {
		return durationTo;
	}

	public void setDurationTo(Integer durationTo) {
		this.durationTo = durationTo;
	}

	@Column(name = "USER_CREATED")
	public String getUserCreated() {
		return userCreated;
	}

	public void setUserCreated(String userCreated) {
		this.userCreated = userCreated;
	}

	@Column(name = "DATE_CREATED")
	public LocalDateTime getDateCreated() {
		return dateCreated;
	}

	public void setDateCreated(LocalDateTime dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Column(name = "USER_CHANGED")
	public String getUserChanged() {
		return userChanged;
	}

	public void setUserChanged(String userChanged) {
		this.userChanged = userChanged;
	}

	@Column(name = "DATE_CHANGED")
	public LocalDateTime getDateChanged() {
		return dateChanged;
	}

	public void setDateChanged(LocalDateTime dateChanged) {
		this.dateChanged = dateChanged;
	}

	// Needed because the mapping is read from the getters; without it JPA would try to persist the
	// list as a column.
	@Transient
	public List<WorkOrderTemplateBoat> getWorkOrderTemplateBoats() {
		return workOrderTemplateBoats;
	}

	public void setWorkOrderTemplateBoats(List<WorkOrderTemplateBoat> workOrderTemplateBoats) {
		this.workOrderTemplateBoats = workOrderTemplateBoats;
	}

	// The id under the name its callers use; the same value as getId.
	@Transient
	public Long getId_2() {
		return id;
	}

	@Override
	@Transient
	public Object getValue() {
		return id;
	}

	@Override
	@Transient
	public String getInternalDesc() {
		return name;
	}
}
