/*
 * JPA entity linking a department code to a material group identifier, stored in table
 * DEPARTMENT_MATERIAL_GROUP. Its named queries are assembled from the public property-name
 * constants, so each JPQL path and bind-parameter name equals the matching bean property. Callers
 * run the queries by name. They look rows up either by department code plus group, or through the
 * Nuserdep rows of a given user, as a list or as a count. The form annotation tells the UI to edit
 * departmentCode with a combo box filled from Ndepartment beans.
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

/**
 * Mapping annotations sit on the getters, so JPA uses property access and reads state through
 * these accessors. The user-department query and the count query share the same subquery. The list
 * query applies DISTINCT and the count does not, so the two results are computed differently.
 */
@Entity
@Table(name="DEPARTMENT_MATERIAL_GROUP")
@NamedQueries(value = {
		@NamedQuery(name = DepartmentMaterialGroup.QUERY_NAME_GET_ALL_BY_DEPARTMENT_CODE_AND_ID_GRUPA, 
				query = "SELECT DMG FROM DepartmentMaterialGroup DMG "
				+ "WHERE DMG." + DepartmentMaterialGroup.DEPARTMENT_CODE + " = :" + DepartmentMaterialGroup.DEPARTMENT_CODE  
				+ " AND DMG." + DepartmentMaterialGroup.ID_GRUPA + " = :" + DepartmentMaterialGroup.ID_GRUPA),
		@NamedQuery(name = DepartmentMaterialGroup.QUERY_NAME_GET_ALL_BY_USER_DEPARTMENT, 
				query = "SELECT DISTINCT(DMG) FROM DepartmentMaterialGroup DMG "
				+ "WHERE DMG." + DepartmentMaterialGroup.DEPARTMENT_CODE + " IN " 
				+ "(SELECT UD.ndepartment FROM Nuserdep UD WHERE UD.nuser = :nuser)"),
		@NamedQuery(name = DepartmentMaterialGroup.QUERY_NAME_GET_COUNT_ALL_BY_USER_DEPARTMENT, 
				query = "SELECT COUNT(DMG) FROM DepartmentMaterialGroup DMG "
				+ "WHERE DMG." + DepartmentMaterialGroup.DEPARTMENT_CODE + " IN " 
				+ "(SELECT UD.ndepartment FROM Nuserdep UD WHERE UD.nuser = :nuser)")
})
@FormPropertiesSets(formPropertiesSets = {
		@FormPropertiesSet(id = "default", formProperties = {
				@FormProperties(propertyId = DepartmentMaterialGroup.DEPARTMENT_CODE, captionKey = "DEPARTMENT_NS", 
					fieldType = FieldType.COMBO_BOX, beanClass = Ndepartment.class, beanIdClass = String.class, beanPropertyId = "sifra"),
				}
		)	
})
public class DepartmentMaterialGroup implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// Registered query names: pass these to createNamedQuery rather than retyping the strings, so
	// that lookups stay in step with the annotation above.
	public static final String QUERY_NAME_GET_ALL_BY_DEPARTMENT_CODE_AND_ID_GRUPA = "DepartmentMaterialGroup.getAllByDepartmentCodeAndIdGrupa";
	public static final String QUERY_NAME_GET_ALL_BY_USER_DEPARTMENT = "DepartmentMaterialGroup.getAllByUserDepartment";
	public static final String QUERY_NAME_GET_COUNT_ALL_BY_USER_DEPARTMENT = "DepartmentMaterialGroup.countAllByUserDepartment";
	
	// These values serve both as JPQL property paths and as parameter names, for example
	// ":departmentCode". They must match the getter-derived property names, or the named queries
	// will fail to parse.
	public static final String ID_DEPARTMENT_MATERIAL_GROUP = "idDepartmentMaterialGroup";
	public static final String DEPARTMENT_CODE = "departmentCode";
	public static final String ID_GRUPA = "idGrupa";
	
	private Long idDepartmentMaterialGroup;
	private String departmentCode;
	private String idGrupa;
	
	public DepartmentMaterialGroup() {
		//for jpa
	}
	
	
	// With allocationSize 1, each insert takes exactly one value from
	// DEPARTMENT_MATERIAL_GROUP_SEQ. The id stays null on a new instance until the provider
	// assigns it.
	@Id
	@SequenceGenerator(name="DEPARTMENT_MATERIAL_GROUP_IDDEPARTMENTMATERIALGROUP_GENERATOR", sequenceName="DEPARTMENT_MATERIAL_GROUP_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="DEPARTMENT_MATERIAL_GROUP_IDDEPARTMENTMATERIALGROUP_GENERATOR")
	@Column(name="ID_DEPARTMENT_MATERIAL_GROUP")	
	public Long getIdDepartmentMaterialGroup() {
		return idDepartmentMaterialGroup;
	}
	
	
	public void setIdDepartmentMaterialGroup(Long idDepartmentMaterialGroup) {
		this.idDepartmentMaterialGroup = idDepartmentMaterialGroup;
	}
	
	
	// Holds the department code that the combo box selects, using the Ndepartment property "sifra"
	// as the stored String value.
	@Column(name="DEPARTMENT_CODE")
	public String getDepartmentCode() {
		return departmentCode;
	}
	
	
	public void setDepartmentCode(String departmentCode) {
		this.departmentCode = departmentCode;
	}
	
	
	@Column(name="ID_GRUPA")
	public String getIdGrupa() {
		return idGrupa;
	}
	
	
	public void setIdGrupa(String idGrupa) {
		this.idGrupa = idGrupa;
	}	
}
