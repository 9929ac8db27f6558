/*
 * Maps the service group template view to a JPA entity and provides a value and display text
 * through ValueNameRetrievable, so instances can act as selectable items keyed by id. The table
 * set lists id (hidden), name, internal description and comment. The form set edits name and
 * internal description as text, and picks location, type and purpose of use from combo boxes bound
 * to Nnlocation, NameValueData and PurposeOfUse beans. Columns are updatable=false but keep the
 * default insertable, so a merge leaves stored values unchanged while a persist can write them.
 * Getter-level @Id puts JPA in property access, so every getter without @Transient is a mapped
 * column.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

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
import si.galsavo.common.interfaces.ValueNameRetrievable;

@Entity
@Table(name = "V_SERVICE_GROUP_TEMPLATE")
@TablePropertiesSets(
		tablePropertiesSets = {@TablePropertiesSet(id = "default", 
				tableProperties = {
						@TableProperties(propertyId = VServiceGroupTemplate.ID, captionKey = "ID_NS", position = 5, visible = false),
						@TableProperties(propertyId = VServiceGroupTemplate.NAME, captionKey = "NAME_NS", position = 10),
						@TableProperties(propertyId = VServiceGroupTemplate.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", position = 15),
						@TableProperties(propertyId = VServiceGroupTemplate.COMMENT, captionKey = "COMMENT_NS", position = 20)
				})}
)
@FormPropertiesSets(
		formPropertiesSets = {@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VServiceGroupTemplate.NAME, captionKey = "NAME_NS", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VServiceGroupTemplate.INTERNAL_DESCRIPTION, captionKey = "INTERNAL_DESCRIPTION", fieldType = FieldType.TEXT_FIELD),
				@FormProperties(propertyId = VServiceGroupTemplate.NNLOCATION_ID, captionKey = "MARINA_LOCATION", fieldType = FieldType.COMBO_BOX,
						beanClass = Nnlocation.class, beanIdClass = Long.class, beanPropertyId = "id"),
				@FormProperties(propertyId = VServiceGroupTemplate.ID_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX,
						beanClass = NameValueData.class, beanIdClass = Object.class, beanPropertyId = "value"),
				@FormProperties(propertyId = VServiceGroupTemplate.PURPOSE_OF_USE, captionKey = "PURPOSE_OF_USE", fieldType = FieldType.COMBO_BOX,
						beanClass = PurposeOfUse.class, beanIdClass = String.class, beanPropertyId = "code")
		})}
)
public class VServiceGroupTemplate implements Serializable, ValueNameRetrievable {

	private static final long serialVersionUID = 1L;
	
	public static final String ID = "id";
	public static final String COMMENT = "comment";
	public static final String NAME = "name";
	public static final String STATUS = "status";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String ID_TYPE = "idType";
	public static final String TEMPLATE_SELECTION = "templateSelection";
	public static final String QUICK_SERVICE_GROUP = "quickServiceGroup";
	public static final String INTERNAL_DESCRIPTION = "internalDescription";
	public static final String PURPOSE_OF_USE = "purposeOfUse";
	
	private Long id;
	private String comment;
	private String name;
	private Long status;
	private Long nnlocationId;
	private Long idType;
	private String templateSelection;
	private String quickServiceGroup;
	private String internalDescription;
	private String purposeOfUse;
	// These three flags have @Transient getters, so they exist only on the in-memory bean and are
	// never loaded from or written to the view.
	private Boolean onlyActive;
	private Boolean locationCanBeEmpty;
	private Boolean purposeOfUseCanBeEmpty;

	public VServiceGroupTemplate() {
		super();
	}

	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// The escaped quotes make the column a delimited identifier, so the database takes COMMENT as
	// a name exactly as written instead of parsing it as a keyword.
	@Column(name = "\"COMMENT\"", updatable = false)
	public String getComment() {
		return this.comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	@Column(name = "NAME", updatable = false)
	public String getName() {
		return this.name;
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

	@Column(name = "NNLOCATION_ID", updatable = false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	// Numeric type code that getServiceGroupTemplateType turns into the enum. The form offers it
	// through NameValueData items whose "value" property supplies the id, typed as Object.
	@Column(name = "ID_TYPE", updatable = false)
	public Long getIdType() {
		return idType;
	}

	public void setIdType(Long idType) {
		this.idType = idType;
	}
	
	@Column(name = "TEMPLATE_SELECTION", updatable = false)
	public String getTemplateSelection() {
		return templateSelection;
	}

	public void setTemplateSelection(String templateSelection) {
		this.templateSelection = templateSelection;
	}
	
	@Column(name = "QUICK_SERVICE_GROUP", updatable = false)
	public String getQuickServiceGroup() {
		return quickServiceGroup;
	}

	public void setQuickServiceGroup(String quickServiceGroup) {
		this.quickServiceGroup = quickServiceGroup;
	}

	@Column(name = "INTERNAL_DESCRIPTION", updatable = false)
	public String getInternalDescription() {
		return internalDescription;
	}

	public void setInternalDescription(String internalDescription) {
		this.internalDescription = internalDescription;
	}

	@Column(name = "PURPOSE_OF_USE", updatable = false)
	public String getPurposeOfUse() {
		return purposeOfUse;
	}

	public void setPurposeOfUse(String purposeOfUse) {
		this.purposeOfUse = purposeOfUse;
	}
	
	// Without @Transient, property access would make JPA treat this getter and setter pair as a
	// mapped column and expect it in the view.
	@Transient
	public Boolean getOnlyActive() {
		return onlyActive;
	}
	
	public void setOnlyActive(Boolean onlyActive) {
		this.onlyActive = onlyActive;
	}
	
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}
	
	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}
	
	@Transient
	public Boolean getPurposeOfUseCanBeEmpty() {
		return purposeOfUseCanBeEmpty;
	}

	public void setPurposeOfUseCanBeEmpty(Boolean purposeOfUseCanBeEmpty) {
		this.purposeOfUseCanBeEmpty = purposeOfUseCanBeEmpty;
	}

	// Derived on each call from idType by ServiceGroupTemplate.Type.fromCode, so changing idType
	// through its setter changes the result. @Transient keeps this extra getter out of the
	// mapping.
	@Transient
	public ServiceGroupTemplate.Type getServiceGroupTemplateType() {
		return ServiceGroupTemplate.Type.fromCode(idType);
	}

	// Items are keyed by the primary key id, so selection goes by id and not by name.
	@Override
	@Transient
	public Object getValue() {
		return id;
	}

	// Display text comes from internalDescription, while getName returns the NAME column; both
	// return null when the loaded row held null.
	@Override
	@Transient
	public String getInternalDesc() {
		return internalDescription;
	}

}
