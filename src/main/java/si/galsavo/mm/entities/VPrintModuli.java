/*
 * JPA entity for the V_PRINT_MODULI table whose annotations also describe a five-column list and a
 * three-field filter form. The string constants supply the property names that those annotations
 * refer to. Every mapped column is marked updatable=false, so JPA never writes changes to a loaded
 * row back in an UPDATE. The moduleIdFilter property is not persisted and only carries the ID
 * entered in the filter form.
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
import si.galsavo.common.enums.FieldType;

/**
 * The persistent class for the V_PRINT_MODULI database table.
 * 
 */
@Entity
@Table(name = "V_PRINT_MODULI")
@TablePropertiesSets(tablePropertiesSets = {
		@TablePropertiesSet(id = "default", tableProperties = {
				@TableProperties(propertyId = VPrintModuli.MODULE_ID, captionKey = "ID_NS", position = 10),
				@TableProperties(propertyId = VPrintModuli.OPIS, captionKey = "DESCRIPTION_NS", position = 20),
				@TableProperties(propertyId = VPrintModuli.INTERNI_OPIS, captionKey = "INTERNAL_DESCRIPTION", position = 30),
				@TableProperties(propertyId = VPrintModuli.EMAIL_TEMPLATE_NAME, captionKey = "TEMPLATE_NS", position = 40),
				@TableProperties(propertyId = VPrintModuli.MODULE_TYPE_DESCRIPTION, captionKey = "TYPE_NS", position = 50) 
				})
		})
@FormPropertiesSets(
		formPropertiesSets = {
				@FormPropertiesSet(id = "default", formProperties = {
						@FormProperties(propertyId = VPrintModuli.MODULE_ID_FILTER, captionKey = "ID_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VPrintModuli.OPIS, captionKey = "DESCRIPTION_NS", fieldType = FieldType.TEXT_FIELD),
						@FormProperties(propertyId = VPrintModuli.MODULE_TYPE, captionKey = "TYPE_NS", fieldType = FieldType.COMBO_BOX, 
								beanClass = PrintModuleType.class, beanIdClass = String.class, beanPropertyId = "code")
						})
		})
public class VPrintModuli implements Serializable {
	

	// Fixed version for Java serialization of instances.
	private static final long serialVersionUID = 1L;
	// Each constant must equal the JavaBean property name of its getter (getModuleId gives
	// moduleId), because the annotations above look properties up by these strings.
	public static final String MODULE_ID = "moduleId";
	public static final String CR_FILE = "crFile";
	public static final String EMAIL_TEMPLATE_NAME = "emailTemplateName";
	public static final String ID_EMAIL_TEMPLATE = "idEmailTemplate";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String OPIS = "opis";
	public static final String MODULE_TYPE = "moduleType";
	public static final String MODULE_TYPE_DESCRIPTION = "moduleTypeDescription";
	
	// The filter form binds its ID field to this constant instead of MODULE_ID, so filter input
	// lands in the transient property rather than in the primary key.
	public static final String MODULE_ID_FILTER = "moduleIdFilter";
	
	
	private String moduleId;
	private String crFile;
	private String emailTemplateName;
	private Long idEmailTemplate;
	private String interniOpis;
	private String opis;
	private String moduleType;
	private String moduleTypeDescription;
	
	// Not mapped to any column.
	private String moduleIdFilter;

	// JPA needs a no-argument constructor to create instances when it loads rows.
	public VPrintModuli() {
	}

	// Because @Id sits on a getter, JPA uses property access, so every mapping annotation in this
	// class must stay on getters.
	@Id
	@Column(name = "MODULE_ID", updatable = false)
	public String getModuleId() {
		return this.moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	// With updatable=false, calling setCrFile on a managed instance changes only the object, never
	// the stored row.
	@Column(name = "CR_FILE", updatable = false)
	public String getCrFile() {
		return this.crFile;
	}

	public void setCrFile(String crFile) {
		this.crFile = crFile;
	}

	@Column(name = "EMAIL_TEMPLATE_NAME", updatable = false)
	public String getEmailTemplateName() {
		return this.emailTemplateName;
	}

	public void setEmailTemplateName(String emailTemplateName) {
		this.emailTemplateName = emailTemplateName;
	}

	// Long rather than long, so a row with NULL in this column loads as null.
	@Column(name = "ID_EMAIL_TEMPLATE", updatable = false)
	public Long getIdEmailTemplate() {
		return this.idEmailTemplate;
	}

	public void setIdEmailTemplate(Long idEmailTemplate) {
		this.idEmailTemplate = idEmailTemplate;
	}

	@Column(name = "INTERNI_OPIS", updatable = false)
	public String getInterniOpis() {
		return this.interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}

	@Column(name = "OPIS", updatable = false)
	public String getOpis() {
		return this.opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	// Holds the type code that the filter combo box matches against the code property of
	// PrintModuleType, with String as the id type, while the list shows moduleTypeDescription
	// instead.
	@Column(name = "MODULE_TYPE", updatable = false)
	public String getModuleType() {
		return this.moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	@Column(name = "MODULE_TYPE_DESCRIPTION", updatable = false)
	public String getModuleTypeDescription() {
		return this.moduleTypeDescription;
	}

	public void setModuleTypeDescription(String moduleTypeDescription) {
		this.moduleTypeDescription = moduleTypeDescription;
	}

	// @Transient must be on the getter under property access; without it JPA would look for a
	// MODULE_ID_FILTER column.
	@Transient
	public String getModuleIdFilter() {
		return moduleIdFilter;
	}

	public void setModuleIdFilter(String moduleIdFilter) {
		this.moduleIdFilter = moduleIdFilter;
	}

}
