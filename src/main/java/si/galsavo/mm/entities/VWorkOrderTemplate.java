/*
 * Maps rows of V_WORK_ORDER_TEMPLATE to a JPA entity that uses property access, so the persistence
 * layer reads and writes through the getters and setters rather than the fields. Class-level
 * annotation sets describe a default table layout and a default edit form. They name properties
 * through the string constants, which must equal the bean property names of the getters. Nearly
 * all mapped columns are marked not updatable. A second group of transient properties holds values
 * that callers set on an instance and that are never stored. The entity also exposes its id and
 * name as a value/description pair and converts itself to WorkOrderTemplateData.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.math.BigDecimal;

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
import si.galsavo.common.interfaces.ApiDataConvertible;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.mm.api.common.data.WorkOrderTemplateData;

/**
 * Each of the table and form annotations declares one set, with id "default". The table lists six
 * properties, ordered by position from 5 to 50, with the id column hidden. The form edits the name
 * as text and the location, type and filter through combo boxes: the location box is filled with
 * Nnlocation beans keyed by their Long id, and the type and filter boxes with NameValueData items
 * keyed by their value.
 */
@Entity
@Table(name = "V_WORK_ORDER_TEMPLATE")
@TablePropertiesSets(
	tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
			@TableProperties(propertyId = VWorkOrderTemplate.ID, captionKey = "ID_NS", position = 5, visible = false),
			@TableProperties(propertyId = VWorkOrderTemplate.NAME, captionKey = "NAME_NS", position = 10),
			@TableProperties(propertyId = VWorkOrderTemplate.DATE_FROM, captionKey = "DATE_FROM", position = 20),
			@TableProperties(propertyId = VWorkOrderTemplate.DATE_TO, captionKey = "DATE_TO", position = 30),
			@TableProperties(propertyId = VWorkOrderTemplate.SERVICE_GROUP_TEMPLATE_NAME, captionKey = "SERVICE_GROUP_TEMPLATE", position = 40),
			@TableProperties(propertyId = VWorkOrderTemplate.COMMENT, captionKey = "COMMENT_NS", position = 50)
		})
	}
)
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
			@FormProperties(propertyId = VWorkOrderTemplate.NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
			@FormProperties(propertyId = VWorkOrderTemplate.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
					beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
			@FormProperties(propertyId = VWorkOrderTemplate.TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
					beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
			@FormProperties(propertyId = VWorkOrderTemplate.FILTER, captionKey = "FILTER_NS", fieldType = FieldType.COMBO_BOX,
					beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value")
		})
	}
)
public class VWorkOrderTemplate implements Serializable, ValueNameRetrievable, ApiDataConvertible<WorkOrderTemplateData> {

	// Fixed serialization version; change it if the serialized fields change in a way that older
	// serialized copies could not be read.
	private static final long serialVersionUID = 1L;

	// Property ids used by the annotations above; each must equal the property name derived from
	// its getter (dateFrom from getDateFrom), so renaming a getter requires changing its
	// constant's value too.
	public static final String ID = "id";
	public static final String COMMENT = "comment";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String MATERIAL = "material";
	public static final String NAME = "name";
	public static final String STATUS = "status";
	public static final String ATTACHMENT_REQUIRED = "attachmentRequired";
	public static final String ID_SERVICE_GROUP_TEMPLATE = "idServiceGroupTemplate";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String FILTER = "filter";
	public static final String OBJECT = "object";
	public static final String SPECIFIC = "specific";
	public static final String ID_ASSET = "idAsset";
	public static final String TYPE = "type";
	public static final String LENGTH_FROM = "lengthFrom";
	public static final String LENGTH_TO = "lengthTo";
	public static final String WIDTH_FROM = "widthFrom";
	public static final String WIDTH_TO = "widthTo";
	public static final String PURPOSE_OF_USE = "purposeOfUse";
	public static final String SERVICE_GROUP_TEMPLATE_NAME = "serviceGroupTemplateName";

	// Backing fields carry no mapping annotations because the @Id on getId puts the whole entity
	// in property access.
	private Long id;
	private String comment;
	private String dateFrom;
	private String dateTo;
	private String material;
	private String name;
	private Long status;
	private String attachmentRequired;
	private Long idServiceGroupTemplate;
	private Long nnlocationId;
	private String filter;
	private String object;
	private String specific;
	private Long idAsset;
	private String type;
	private BigDecimal lengthFrom;
	private BigDecimal lengthTo;
	private BigDecimal widthFrom;
	private BigDecimal widthTo;
	private String purposeOfUse;
	private String serviceGroupTemplateName;
	private Integer durationFrom;
	private Integer durationTo;

	//tu so spremenljivke za prilagajanje view-ja
	private Long idAssetTypeForWoTemplate;
	// Instance-only values with no column; they sit beside the stored from/to ranges, but nothing
	// in this class compares them against those ranges.
	private BigDecimal length;
	private BigDecimal width;
	private Integer duration;
	// Wrapper Booleans start as null, so each of these three flags has an unset state besides true
	// and false; callers must null-check before unboxing.
	private Boolean locationCanBeEmpty;
	private Boolean filterCanBeEmpty;
	private Boolean assetCanBeEmpty;
	private boolean doNotFilterBySpecificField;
	private boolean confirmSelection;

	// Placing @Id on the getter fixes property access for the entity; there is no generated-value
	// strategy, so a new instance needs its id set before it is persisted, and updates never write
	// the id.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return id;
	}

	// Returns the same id under a second property name; @Transient keeps JPA from mapping it as
	// another column.
	@Transient
	public Long getId_2() {
		return getId();
	}

	public void setId(Long id) {
		this.id = id;
	}

	// Quoted identifier, so the database takes the column name literally rather than as the
	// keyword COMMENT.
	@Column(name = "\"COMMENT\"", updatable = false)
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	// Both date bounds are mapped as plain strings; this class does no parsing or ordering check
	// on them.
	@Column(name = "DATE_FROM", updatable = false)
	public String getDateFrom() {
		return dateFrom;
	}

	public void setDateFrom(String dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name = "DATE_TO", updatable = false)
	public String getDateTo() {
		return dateTo;
	}

	public void setDateTo(String dateTo) {
		this.dateTo = dateTo;
	}

	// MATERIAL and NAME are the only columns without updatable = false, so an update through JPA
	// can change just these two.
	@Column(name = "MATERIAL")
	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	// Overrides an interface method; the same value is also returned by getInternalDesc.
	@Override
	@Column(name = "NAME")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "STATUS", updatable = false)
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	@Column(name = "ATTACHMENT_REQUIRED", updatable = false)
	public String getAttachmentRequired() {
		return attachmentRequired;
	}

	public void setAttachmentRequired(String attachmentRequired) {
		this.attachmentRequired = attachmentRequired;
	}

	@Column(name = "ID_SERVICE_GROUP_TEMPLATE", updatable = false)
	public Long getIdServiceGroupTemplate() {
		return idServiceGroupTemplate;
	}

	public void setIdServiceGroupTemplate(Long idServiceGroupTemplate) {
		this.idServiceGroupTemplate = idServiceGroupTemplate;
	}

	// The default form edits this id through a combo box of Nnlocation beans, whose id property
	// supplies the Long.
	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name = "FILTER", updatable = false)
	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	@Column(name = "OBJECT", updatable = false)
	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	@Column(name = "SPECIFIC", updatable = false)
	public String getSpecific() {
		return specific;
	}

	public void setSpecific(String specific) {
		this.specific = specific;
	}

	@Column(name = "ID_ASSET", updatable = false)
	public Long getIdAsset() {
		return idAsset;
	}

	public void setIdAsset(Long idAsset) {
		this.idAsset = idAsset;
	}

	// Held as a String; the form offers its choices as NameValueData items whose value property
	// supplies this string.
	@Column(name = "TYPE", updatable = false)
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	// Range bounds kept as BigDecimal; either bound may be null, and nothing here checks that the
	// lower bound does not exceed the upper one.
	@Column(name = "LENGTH_FROM", updatable = false)
	public BigDecimal getLengthFrom() {
		return lengthFrom;
	}

	public void setLengthFrom(BigDecimal lengthFrom) {
		this.lengthFrom = lengthFrom;
	}

	@Column(name = "LENGTH_TO", updatable = false)
	public BigDecimal getLengthTo() {
		return lengthTo;
	}

	public void setLengthTo(BigDecimal lengthTo) {
		this.lengthTo = lengthTo;
	}

	@Column(name = "WIDTH_FROM", updatable = false)
	public BigDecimal getWidthFrom() {
		return widthFrom;
	}

	public void setWidthFrom(BigDecimal widthFrom) {
		this.widthFrom = widthFrom;
	}

	@Column(name = "WIDTH_TO", updatable = false)
	public BigDecimal getWidthTo() {
		return widthTo;
	}

	public void setWidthTo(BigDecimal widthTo) {
		this.widthTo = widthTo;
	}

	@Column(name = "PURPOSE_OF_USE", updatable = false)
	public String getPurposeOfUse() {
		return purposeOfUse;
	}

	public void setPurposeOfUse(String purposeOfUse) {
		this.purposeOfUse = purposeOfUse;
	}

	@Column(name = "SERVICE_GROUP_TEMPLATE_NAME", updatable = false)
	public String getServiceGroupTemplateName() {
		return serviceGroupTemplateName;
	}

	public void setServiceGroupTemplateName(String serviceGroupTemplateName) {
		this.serviceGroupTemplateName = serviceGroupTemplateName;
	}

	@Column(name = "DURATION_FROM", updatable = false)
	public Integer getDurationFrom() {
		return durationFrom;
	}

	public void setDurationFrom(Integer durationFrom) {
		this.durationFrom = durationFrom;
	}

	@Column(name = "DURATION_TO", updatable = false)
	public Integer getDurationTo() {
		return durationTo;
	}

	public void setDurationTo(Integer durationTo) {
		this.durationTo = durationTo;
	}

	// From here on, the @Transient properties are never read from or written to a column. An
	// instance loaded by a query starts with them null or false, and they hold only what a caller
	// sets.
	@Transient
	public Long getIdAssetTypeForWoTemplate() {
		return idAssetTypeForWoTemplate;
	}

	public void setIdAssetTypeForWoTemplate(Long idAssetTypeForWoTemplate) {
		this.idAssetTypeForWoTemplate = idAssetTypeForWoTemplate;
	}

	@Transient
	public BigDecimal getLength() {
		return length;
	}

	public void setLength(BigDecimal length) {
		this.length = length;
	}

	@Transient
	public BigDecimal getWidth() {
		return width;
	}

	public void setWidth(BigDecimal width) {
		this.width = width;
	}

	@Transient
	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	@Transient
	public Boolean getFilterCanBeEmpty() {
		return filterCanBeEmpty;
	}

	public void setFilterCanBeEmpty(Boolean filterCanBeEmpty) {
		this.filterCanBeEmpty = filterCanBeEmpty;
	}

	@Transient
	public Boolean getAssetCanBeEmpty() {
		return assetCanBeEmpty;
	}

	public void setAssetCanBeEmpty(Boolean assetCanBeEmpty) {
		this.assetCanBeEmpty = assetCanBeEmpty;
	}

	// Primitive boolean, so the bean property uses the is prefix and reads false until set.
	@Transient
	public boolean isDoNotFilterBySpecificField() {
		return doNotFilterBySpecificField;
	}

	public void setDoNotFilterBySpecificField(boolean doNotFilterBySpecificField) {
		this.doNotFilterBySpecificField = doNotFilterBySpecificField;
	}

	@Transient
	public boolean isConfirmSelection() {
		return confirmSelection;
	}

	public void setConfirmSelection(boolean confirmSelection) {
		this.confirmSelection = confirmSelection;
	}

	// Value half of the ValueNameRetrievable pair: the raw id, which is null for an instance
	// without one.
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

	// Builds a new WorkOrderTemplateData carrying only id, name and comment. Every other property,
	// persistent or transient, is left out, and null values are passed to the setters as they are.
	@Override
	@Transient
	public WorkOrderTemplateData toApiData() {
		WorkOrderTemplateData data = new WorkOrderTemplateData();
		data.setWorkOrderTemplateId(getId());
		data.setName(getName());
		data.setComment(getComment());
		return data;
	}
}
