/*
 * Maps rows of the V_WEB_PAGE_TEMPLATE table to a bean whose class annotations describe a default
 * table listing and a default edit form. The string constants name the bean properties so the
 * annotations can refer to them by property id. Every mapped column except the primary key is
 * marked updatable=false, so JPA writes those values on insert but leaves them out of UPDATE
 * statements. Through ValueNameRetrievable the id serves as the value and the name as the internal
 * description. The locationCanBeEmpty flag is transient and held only in memory.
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
import si.galsavo.common.interfaces.ValueNameRetrievable;

/**
 * The table set lists four properties ordered by position, 5 to 30, with the id hidden. In the
 * form set, the location combo box is backed by Nnlocation beans keyed by their Long "id", the
 * type combo box by NnwebPageTemplateType beans keyed by String "sifra", and the active checkbox
 * stores the strings "Y" and "N".
 */
@Entity
@Table(name="V_WEB_PAGE_TEMPLATE")
@TablePropertiesSets( 
		tablePropertiesSets={@TablePropertiesSet(
				id="default",
				tableProperties={
					@TableProperties(propertyId=VWebPageTemplate.ID_WEB_PAGE_TEMPLATE, captionKey="ID_NS", position=5, visible=false),
					@TableProperties(propertyId=VWebPageTemplate.NAME, captionKey="NAME_NS", position=10),
					@TableProperties(propertyId=VWebPageTemplate.TYPE_OPIS, captionKey="TYPE_NS", position=20),
					@TableProperties(propertyId=VWebPageTemplate.CODE, captionKey="CODE_NS", position=30)
						})
		} )
@FormPropertiesSets( 
		formPropertiesSets={@FormPropertiesSet(
				id="default", 
				formProperties={
					@FormProperties(propertyId=VWebPageTemplate.NNLOCATION_ID, captionKey="MARINA_LOCATION", fieldType=FieldType.COMBO_BOX,
							beanClass=Nnlocation.class, beanIdClass=Long.class, beanPropertyId="id"),
					@FormProperties(propertyId=VWebPageTemplate.TYPE, captionKey="TYPE_NS", fieldType=FieldType.COMBO_BOX,
							beanClass=NnwebPageTemplateType.class, beanIdClass=String.class, beanPropertyId="sifra"),
					@FormProperties(propertyId=VWebPageTemplate.NAME, captionKey="TEMPLATE_NAME", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=VWebPageTemplate.CONTENT, captionKey="CONTENT_NS", fieldType=FieldType.TEXT_FIELD),
					@FormProperties(propertyId=VWebPageTemplate.ACTIVE, captionKey="ACTIVE_A_1SM", fieldType=FieldType.CHECK_BOX,
							checkBoxMapClass=String.class, checkBoxTrueAndFalseValue={"Y","N"})
		})
} )
public class VWebPageTemplate implements Serializable, ValueNameRetrievable {
	private static final long serialVersionUID = 1L;

	// Each constant equals the bean property name derived from a getter below, for example
	// getIdWebPageTemplate gives idWebPageTemplate. Renaming a getter without its constant would
	// leave the annotations pointing at a property that no longer exists.
	public static final String ID_WEB_PAGE_TEMPLATE = "idWebPageTemplate";
	public static final String ACTIVE = "active";
	public static final String CONTENT = "content";
	public static final String NAME = "name";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String TYPE = "type";
	public static final String TYPE_OPIS = "typeOpis";
	public static final String TYPE_INTERNI_OPIS = "typeInterniOpis";
	public static final String MAIN_VALUE = "mainValue";
	public static final String CODE = "code";

	private Long idWebPageTemplate;
	private String active;
	private String content;
	private String name;
	private Long nnlocationId;
	private String type;
	private String typeOpis;
	private String typeInterniOpis;
	private String mainValue;
	private String code;
	private Boolean locationCanBeEmpty;

	// This is the only mapped column without updatable=false.
	@Id
	@Column(name="ID_WEB_PAGE_TEMPLATE")
	public Long getIdWebPageTemplate() {
		return idWebPageTemplate;
	}

	public void setIdWebPageTemplate(Long idWebPageTemplate) {
		this.idWebPageTemplate = idWebPageTemplate;
	}

	// With updatable=false, changing active on a managed instance is not written back by an
	// update, even though the form edits it as a checkbox. The same applies to every column below.
	@Column(name="ACTIVE", updatable=false)
	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	@Column(name="CONTENT", updatable=false)
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Column(name="NAME", updatable=false)
	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// This holds the raw Long key, which matches beanIdClass=Long of the location combo box rather
	// than a reference to an Nnlocation entity.
	@Column(name="NNLOCATION_ID", updatable=false)
	public Long getNnlocationId() {
		return nnlocationId;
	}

	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}

	@Column(name="TYPE", updatable=false)
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name="TYPE_OPIS", updatable=false)
	public String getTypeOpis() {
		return typeOpis;
	}

	public void setTypeOpis(String typeOpis) {
		this.typeOpis = typeOpis;
	}

	@Column(name="TYPE_INTERNI_OPIS", updatable=false)
	public String getTypeInterniOpis() {
		return typeInterniOpis;
	}

	public void setTypeInterniOpis(String typeInterniOpis) {
		this.typeInterniOpis = typeInterniOpis;
	}

	@Column(name="MAIN_VALUE", updatable=false)
	public String getMainValue() {
		return mainValue;
	}

	public void setMainValue(String mainValue) {
		this.mainValue = mainValue;
	}

	@Column(name="CODE", updatable=false)
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	// Not mapped to any column, so its value is never loaded from or saved to the database.
	@Transient
	public Boolean getLocationCanBeEmpty() {
		return locationCanBeEmpty;
	}

	public void setLocationCanBeEmpty(Boolean locationCanBeEmpty) {
		this.locationCanBeEmpty = locationCanBeEmpty;
	}

	// Returns the primary key, which is null on an instance that has not been saved yet.
	@Override
	@Transient
	public Object getValue() {
		return idWebPageTemplate;
	}

	// Returns the same field as getName.
	@Override
	@Transient
	public String getInternalDesc() {
		return name;
	}
	
}
