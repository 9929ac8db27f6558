/*
 * Maps each row of V_USER_RIGHTS to a read-only JPA entity keyed by a String ID, and uses
 * annotations to declare how rows appear in a UI grid and an edit form. JPA reaches the data
 * through the getters, because @Id sits on getId. Every column is marked updatable = false, so
 * values changed through the setters are left out of UPDATE statements. The property-name
 * constants mirror the bean property names that the annotations refer to, and isDeletable answers
 * the Deletable contract from ndepartment alone.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;
import java.util.Objects;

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
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.interfaces.Deletable;

/**
 * The default grid orders its columns by position 10 to 40 and keeps pravica and nuser defined but
 * hidden. The default form edits nuser through a combo box filled with Nuser beans, matched on
 * their String nuser property, and edits opis as free text.
 */
@Entity
@Table(name = "V_USER_RIGHTS")
@NamedQueries({
	// Callers must pass this exact name, singular VUserRight, which is not the entity name used
	// inside the JPQL.
	@NamedQuery(name = "VUserRight.findAll",
		query = "SELECT v FROM VUserRights v")
})
@TablePropertiesSets(
	tablePropertiesSets = {
		@TablePropertiesSet(
			id = "default",
			tableProperties = {
				@TableProperties(propertyId = "opis", captionKey = "DESCRIPTION_NS", position = 10),
				@TableProperties(propertyId = "interniOpis", captionKey = "INTERNAL_DESCRIPTION", position = 20),
				@TableProperties(propertyId = "ndepartmentOpis", captionKey = "DEPARTMENT_NS", position = 25),
				@TableProperties(propertyId = "pravica", captionKey = "RIGHT_NS", position = 30, visible = false),
				@TableProperties(propertyId = "nuser", captionKey = "USER_NS", position = 40, visible = false)
			}
		)
	}
)
@FormPropertiesSets(
	formPropertiesSets = {
		@FormPropertiesSet(
			id = "default",
			formProperties = {
				@FormProperties(propertyId = VUserRights.NUSER, captionKey = "USERNAME_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nuser.class, beanIdClass = String.class, beanPropertyId = "nuser"),
				@FormProperties(propertyId = VUserRights.OPIS, captionKey = "RIGHT_NS", fieldType = FieldType.TEXT_FIELD)
			}
		)
	}
)
public class VUserRights implements Serializable, Deletable {

	private static final long serialVersionUID = 1L;
	
	// These strings must equal the bean property names below, because the form annotation uses
	// NUSER and OPIS as its property ids.
	public static final String ID = "id";
	public static final String NUSER = "nuser";
	public static final String OPIS = "opis";
	public static final String INTERNI_OPIS = "interniOpis";
	public static final String PRAVICA = "pravica";
	public static final String NDEPARTMENT = "ndepartment";
	public static final String NDEPARTMENT_OPIS = "ndepartmentOpis";

    private String id;
    private String interniOpis;
    private String nuser;
    private String opis;
    private String pravica;
    private String ndepartment;
    private String ndepartmentOpis;

    @Id
    @Column(name = "ID", updatable = false)
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "INTERNI_OPIS", updatable = false)
	public String getInterniOpis() {
		return interniOpis;
	}

	public void setInterniOpis(String interniOpis) {
		this.interniOpis = interniOpis;
	}
    
	@Column(name = "NUSER", updatable = false)
	public String getNuser() {
		return nuser;
	}

	public void setNuser(String nuser) {
		this.nuser = nuser;
	}
    
	@Column(name = "OPIS", updatable = false)
	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}
    
	@Column(name = "PRAVICA", updatable = false)
	public String getPravica() {
		return pravica;
	}

	public void setPravica(String pravica) {
		this.pravica = pravica;
	}

	@Column(name = "NDEPARTMENT", updatable = false)
	public String getNdepartment() {
		return ndepartment;
	}

	public void setNdepartment(String ndepartment) {
		this.ndepartment = ndepartment;
	}

	@Column(name = "NDEPARTMENT_OPIS", updatable = false)
	public String getNdepartmentOpis() {
		return ndepartmentOpis;
	}

	public void setNdepartmentOpis(String ndepartmentOpis) {
		this.ndepartmentOpis = ndepartmentOpis;
	}
	
	// Marked @Transient so that property access does not treat this boolean getter as a mapped
	// column. A row counts as deletable only when ndepartment is null, so a right with any
	// department value, even an empty string, reports false.
	@Transient
	@Override
	public boolean isDeletable() {
		return Objects.isNull(ndepartment);
	}
	
}
