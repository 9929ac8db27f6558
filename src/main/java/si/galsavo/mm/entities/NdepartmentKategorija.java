/*
 * JPA entity that links a department code, held as a plain string, to a category id, one row per
 * link in NDEPARTMENT_KATEGORIJA with a sequence-generated key. Two named queries fetch links for
 * one department, or for one department and category. The single form property set edits the
 * department through a combo box filled with Ndepartment beans and keyed by their SIFRA property
 * as a String, which matches the String type of the ndepartment field.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;
import si.galsavo.common.enums.FieldType;

@Entity
@Table(name="NDEPARTMENT_KATEGORIJA")
@NamedQueries({
	// Callers run these through the name constants below; :ndepartment binds the department code
	// string and :idKategorija a Long.
	@NamedQuery(name = NdepartmentKategorija.QUERY_NAME_GET_ALL_BY_NDEPARTMENT, 
			query = "SELECT NK FROM NdepartmentKategorija NK WHERE NK.ndepartment = :ndepartment"),
	@NamedQuery(name = NdepartmentKategorija.QUERY_NAME_GET_ALL_BY_NDEPARTMENT_AND_ID_KATEGORIJA, 
			query = "SELECT NK FROM NdepartmentKategorija NK WHERE NK.ndepartment = :ndepartment AND NK.idKategorija = :idKategorija")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = NdepartmentKategorija.NDEPARTMENT, captionKey = "DEPARTMENT_NS", fieldType = FieldType.COMBO_BOX, 
						beanClass = Ndepartment.class, beanIdClass=String.class, beanPropertyId=Ndepartment.SIFRA)
		})
})
public class NdepartmentKategorija implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_NDEPARTMENT = "NdepartmentKategorija.getAllByNdepartment";
	public static final String QUERY_NAME_GET_ALL_BY_NDEPARTMENT_AND_ID_KATEGORIJA = "NdepartmentKategorija.getAllByNdepartmentAndIdKategorija";
	
	// These property names must match the getter-derived property names, because the JPQL queries
	// and the form annotations refer to properties by name.
	public static final String ID = "id";
	public static final String ID_KATEGORIJA = "idKategorija";
	public static final String NDEPARTMENT = "ndepartment";

	private Long id;
	private Long idKategorija;
	private String ndepartment;

	public NdepartmentKategorija() {
		//Empty constructor
	}

	// Mapping annotations sit on getters, so JPA uses property access through the getters and
	// setters. With allocationSize 1 each insert takes one value from NDEPARTMENT_KATEGORIJA_SEQ.
	@Id
	@SequenceGenerator(name="NDEPARTMENT_KATEGORIJA_ID_GENERATOR", sequenceName="NDEPARTMENT_KATEGORIJA_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="NDEPARTMENT_KATEGORIJA_ID_GENERATOR")
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Column(name="ID_KATEGORIJA")
	public Long getIdKategorija() {
		return idKategorija;
	}

	public void setIdKategorija(Long idKategorija) {
		this.idKategorija = idKategorija;
	}

	// Has no @Column, so the column takes its default name from the property.
	public String getNdepartment() {
		return ndepartment;
	}
	
	public void setNdepartment(String ndepartment) {
		this.ndepartment = ndepartment;
	}

}
