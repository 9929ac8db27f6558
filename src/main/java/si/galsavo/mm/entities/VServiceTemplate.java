/*
 * Maps the service template view to a JPA entity. Each row carries group-level columns
 * (GROUP_TYPE, GROUP_TEMPLATE_SELECTION, GROUP_STATUS) alongside the template's own fields. The
 * "default" table set lists name, service, date range, quantity and sort order. The set named by
 * INSERT_QUANTITY_TABLE_PROPERTY_SET_ID shows only the service and an editable quantity, and the
 * form set edits only the name. Through ValueNameRetrievable and IDRetrievable<Long> the template
 * exposes its id as both item value and identifier, with the name as display text. Columns are
 * updatable=false with default insertable, and getter-level @Id gives property access.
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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * In the insert-quantity set, the QUANTITY column is rendered as a text field with
 * formFieldReadOnly false and a width of 50 points, so that table lets a quantity be typed into
 * each row. The default set gives quantity no form field settings.
 */
@Entity
@Table(name="V_SERVICE_TEMPLATE")
@TablePropertiesSets(
		tablePropertiesSets = { 
				@TablePropertiesSet(id = "default", 
				tableProperties = {@TableProperties(propertyId = VServiceTemplate.NAME, captionKey = "NAME_NS", position = 10),
						@TableProperties(propertyId = VServiceTemplate.NNSTOMAR_OPIS, captionKey = "SERVICE_NS", position = 20),
						@TableProperties(propertyId = VServiceTemplate.DATE_FROM, captionKey = "DATE_FROM", position = 30),
						@TableProperties(propertyId = VServiceTemplate.DATE_TO, captionKey = "DATE_TO", position = 40),
						@TableProperties(propertyId = VServiceTemplate.QUANTITY, captionKey = "QUANTITY_NS", position = 50),
						@TableProperties(propertyId = VServiceTemplate.SORT, captionKey = "SORT_NS", position = 60) }), 
				@TablePropertiesSet(id = VServiceTemplate.INSERT_QUANTITY_TABLE_PROPERTY_SET_ID,
					tableProperties = {
						@TableProperties(propertyId = VServiceTemplate.NNSTOMAR_OPIS, captionKey = "SERVICE_NS", position = 10),
						@TableProperties(propertyId = VServiceTemplate.QUANTITY, captionKey = "QUANTITY_NS", position = 20,
								formFieldType = FieldType.TEXT_FIELD, formFieldReadOnly = false, formFieldWidthPoints = 50)
				})
		}
)
@FormPropertiesSets(
		formPropertiesSets = {@FormPropertiesSet(id = "default", formProperties = {				
				@FormProperties(propertyId = VServiceTemplate.NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD)})}
)
public class VServiceTemplate implements Serializable, ValueNameRetrievable, IDRetrievable<Long> {
	
	// Used as the id of the second @TablePropertiesSet, so that layout is chosen by this string
	// rather than by "default".
	public static final String INSERT_QUANTITY_TABLE_PROPERTY_SET_ID = "INSERT_QUANTITY_TABLE_PROPERTY_SET_ID";
	
	
	private static final long serialVersionUID = 1L;
	
	public static final String ID = "id";
	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";
	public static final String ID_WORK_ORDER_TEMPLATE = "idWorkOrderTemplate";
	public static final String NNSTOMAR_OPIS = "nnstomarOpis";
	public static final String SERVICE = "service";
	public static final String STATUS = "status";
	public static final String QUANTITY = "quantity";
	public static final String ID_SERVICE_GROUP_TEMPLATE = "idServiceGroupTemplate";
	public static final String NAME = "name";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String GROUP_TYPE = "groupType";
	public static final String GROUP_TEMPLATE_SELECTION = "groupTemplateSelection";
	public static final String GROUP_STATUS = "groupStatus";
	public static final String SORT = "sort";
	public static final String GENERATE_INSTRUCTION = "generateInstruction";
	public static final String INSERT_QUANTITY = "insertQuantity";
	public static final String MAX_QUANTITY = "maxQuantity";
	public static final String ID_SERVICE_TEMPLATE_LINK = "idServiceTemplateLink";

	private Long id;
	// Dates are typed as String here, so this class does no date parsing and any comparison of two
	// values is by text.
	private String dateFrom;
	private String dateTo;
	private Long idWorkOrderTemplate;
	private String nnstomarOpis;
	private String service;
	private Long status;
	private BigDecimal quantity;
	private Long idServiceGroupTemplate;
	private String name;
	private Long nnlocationId;
	private Long groupType;
	private String groupTemplateSelection;
	private Long groupStatus;
	private Integer sort;
	private String generateInstruction;
	private String insertQuantity;
	// maxQuantity is a separate column from quantity, and nothing in this class checks quantity
	// against it.
	private BigDecimal maxQuantity;
	private Long idServiceTemplateLink;
	private Boolean locationCanBeEmpty;

	public VServiceTemplate() {
        super();
    }

	// Overrides IDRetrievable<Long>.getId, so the same primary key serves both JPA and the
	// interface.
	@Override
	@Id
	@Column(name="ID", updatable = false)
	public Long getId() {
		return this.id;
	}

	// Returns the same id under a second property name. @Transient keeps JPA from mapping it,
	// which matters because no setId_2 exists for property access to pair with.
	@Transient
	public Long getId_2() {
		return getId();
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name="DATE_FROM", updatable = false)
	public String getDateFrom() {
		return this.dateFrom;
	}

	public void setDateFrom(String dateFrom) {
		this.dateFrom = dateFrom;
	}

	@Column(name="DATE_TO", updatable = false)
	public String getDateTo() {
		return this.dateTo;
	}

	public void setDateTo(String dateTo) {
		this.dateTo = dateTo;
	}

	@Column(name="ID_WORK_ORDER_TEMPLATE", updatable = false)
	public Long getIdWorkOrderTemplate() {
		return this.idWorkOrderTemplate;
	}

	public void setIdWorkOrderTemplate(Long idWorkOrderTemplate) {
		this.idWorkOrderTemplate = idWorkOrderTemplate;
	}

	@Column(name="NNSTOMAR_OPIS", updatable = false)
	public String getNnstomarOpis() {
		return this.nnstomarOpis;
	}

	public void setNnstomarOpis(String nnstomarOpis) {
		this.nnstomarOpis = nnstomarOpis;
	}

	// The quoted name makes SERVICE a delimited identifier, passed to the database as written
	// rather than read as a keyword.
	@Column(name="\"SERVICE\"", updatable = false)
	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	@Column(name="STATUS", updatable = false)
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	@Column(name="QUANTITY", updatable = false)
	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	@Column(name="ID_SERVICE_GROUP_TEMPLATE", updatable = false)
	public Long getIdServiceGroupTemplate() {
		return idServiceGroupTemplate;
	}

	public void setIdServiceGroupTemplate(Long idServiceGroupTemplate) {
		this.idServiceGroupTemplate = idServiceGroupTemplate;
	}

	@Override
	@Column(name="NAME", updatable = false)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name="NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name="GROUP_TYPE", updatable = false)
	public Long getGroupType() {
		return groupType;
	}

	public void setGroupType(Long groupType) {
		this.groupType = groupType;
	}

	@Column(name="GROUP_TEMPLATE_SELECTION", updatable = false)
	public String getGroupTemplateSelection() {
		return groupTemplateSelection;
	}

	public void setGroupTemplateSelection(String groupTemplateSelection) {
		this.groupTemplateSelection = groupTemplateSelection;
	}

	@Column(name="GROUP_STATUS", updatable = false)
	public Long getGroupStatus() {
		return groupStatus;
	}

	public void setGroupStatus(Long groupStatus) {
		this.groupStatus = groupStatus;
	}
	
	// Integer sort key shown at position 60 in the default table set; this class itself does no
	// ordering by it.
	@Column(name="SORT", updatable = false)
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}
	
	@Column(name="GENERATE_INSTRUCTION", updatable = false)
	public String getGenerateInstruction() {
		return generateInstruction;
	}

	public void setGenerateInstruction(String generateInstruction) {
		this.generateInstruction = generateInstruction;
	}
	
	@Column(name="INSERT_QUANTITY", updatable = false)
	public String getInsertQuantity() {
		return insertQuantity;
	}

	public void setInsertQuantity(String insertQuantity) {
		this.insertQuantity = insertQuantity;
	}
	
	@Column(name="MAX_QUANTITY", updatable = false)
	public BigDecimal getMaxQuantity() {
		return maxQuantity;
	}

	public void setMaxQuantity(BigDecimal maxQuantity) {
		this.maxQuantity = maxQuantity;
	}
	
	@Column(name="ID_SERVICE_TEMPLATE_LINK", updatable = false)
	public Long getIdServiceTemplateLink() {
		return idServiceTemplateLink;
	}

	public void setIdServiceTemplateLink(Long idServiceTemplateLink) {
		this.idServiceTemplateLink = idServiceTemplateLink;
	}

	// In-memory state only: @Transient keeps it out of the mapping, so it is null on every loaded
	// instance until the setter is called.
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	// The item value for ValueNameRetrievable is the same id that getId returns, so getValue,
	// getId and getId_2 all yield one key.
	@Override
	@Transient
	public Object getValue() {
		return id;
	}

	// Unlike VServiceGroupTemplate, whose getInternalDesc returns internalDescription, this
	// returns the name, so display text and getName agree.
	@Override
	@Transient
	public String getInternalDesc() {
		return name;
	}

}
