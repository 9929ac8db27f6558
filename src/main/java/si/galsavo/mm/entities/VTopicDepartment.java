/*
 * Maps each row of the V_TOPIC_DEPARTMENT table to a read-mostly JPA entity that pairs a
 * department code and a topic code, each with two text columns. Every column is marked
 * updatable=false, so an update through this entity writes none of them, while inserts still
 * include them. The table annotations give a generic list view one column, the department text.
 * The form annotations give a generic editor a combo box for the topic code, filled from Nntopic
 * beans.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name="V_TOPIC_DEPARTMENT")
@TablePropertiesSets(tablePropertiesSets = { @TablePropertiesSet(id = "default", tableProperties = { 
		@TableProperties(propertyId = VTopicDepartment.NDEPARTMENT_OPIS, captionKey = "DEPARTMENT_NS", position = 10) 
})})
@FormPropertiesSets(formPropertiesSets = { 
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = VTopicDepartment.NNTOPIC, captionKey = "TOPIC_NS", fieldType = FieldType.COMBO_BOX, beanClass = Nntopic.class, beanIdClass = String.class,
						beanPropertyId = "sifra")
})})
public class VTopicDepartment implements Serializable {
	private static final long serialVersionUID = 1L;
	
	// These constants must match the property names derived from the getters, because the
	// annotations above refer to properties through them.
	public static final String ID = "id";
	public static final String NDEPARTMENT = "ndepartment";
	public static final String NDEPARTMENT_INTERNI_OPIS = "ndepartmentInterniOpis";
	public static final String NDEPARTMENT_OPIS = "ndepartmentOpis";
	public static final String NNTOPIC = "nntopic";
	public static final String NNTOPIC_INTERNI_OPIS = "nntopicInterniOpis";
	public static final String NNTOPIC_OPIS = "nntopicOpis";
	
	private Long id;
	private String ndepartment;
	private String ndepartmentInterniOpis;
	private String ndepartmentOpis;
	private String nntopic;
	private String nntopicInterniOpis;
	private String nntopicOpis;

	public VTopicDepartment() {	
		//Default constructor
	}

	// Mapping annotations sit on getters, so JPA uses property access. With updatable=false, this
	// id and every other column below are left out of UPDATE statements, so a changed value set
	// here is not written back on merge.
	@Id
	@Column(name = "ID", updatable = false)
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name = "NDEPARTMENT", updatable = false)
	public String getNdepartment() {
		return this.ndepartment;
	}

	public void setNdepartment(String ndepartment) {
		this.ndepartment = ndepartment;
	}

	@Column(name = "NDEPARTMENT_INTERNI_OPIS", updatable = false)
	public String getNdepartmentInterniOpis() {
		return this.ndepartmentInterniOpis;
	}

	public void setNdepartmentInterniOpis(String ndepartmentInterniOpis) {
		this.ndepartmentInterniOpis = ndepartmentInterniOpis;
	}
	
	@Column(name = "NDEPARTMENT_OPIS", updatable = false)
	public String getNdepartmentOpis() {
		return this.ndepartmentOpis;
	}

	public void setNdepartmentOpis(String ndepartmentOpis) {
		this.ndepartmentOpis = ndepartmentOpis;
	}

	// This holds the String taken from the "sifra" property of the Nntopic picked in the form's
	// combo box.
	@Column(name = "NNTOPIC", updatable = false)
	public String getNntopic() {
		return this.nntopic;
	}

	public void setNntopic(String nntopic) {
		this.nntopic = nntopic;
	}

	@Column(name = "NNTOPIC_INTERNI_OPIS", updatable = false)
	public String getNntopicInterniOpis() {
		return this.nntopicInterniOpis;
	}

	public void setNntopicInterniOpis(String nntopicInterniOpis) {
		this.nntopicInterniOpis = nntopicInterniOpis;
	}

	@Column(name = "NNTOPIC_OPIS", updatable = false)
	public String getNntopicOpis() {
		return this.nntopicOpis;
	}

	public void setNntopicOpis(String nntopicOpis) {
		this.nntopicOpis = nntopicOpis;
	}
}
