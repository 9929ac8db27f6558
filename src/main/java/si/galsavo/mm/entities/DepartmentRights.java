/*
 * JPA entity that grants one right to one department, stored as a department/right pair in
 * DEPARTMENT_RIGHTS. Its named queries list every pair, list pairs for one department, and count
 * matches for one department and right. They also resolve a department's rights to Nrights
 * entities by joining on the shared pravica value. Query paths and parameter names come from the
 * property constants.
 */
package si.galsavo.mm.entities;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The rights-by-department query selects Nrights, not DepartmentRights. Its result list therefore
 * holds Nrights entities.
 */
@Entity
@Table(name="DEPARTMENT_RIGHTS")
@NamedQueries(value = {
		@NamedQuery(name = DepartmentRights.QUERY_NAME_GET_ALL_DEPARTMENT_RIGHTS, 
				query = "SELECT DR FROM DepartmentRights DR"),
		@NamedQuery(name = DepartmentRights.QUERY_NAME_GET_ALL_RIGHTS_BY_NDEPARTMENT, 
				query = "SELECT N FROM Nrights N, DepartmentRights DR "
						+ "WHERE DR." + DepartmentRights.PRAVICA + " = N.pravica"
						+ " AND DR." + DepartmentRights.NDEPARTMENT + " = :" + DepartmentRights.NDEPARTMENT),
		@NamedQuery(name = DepartmentRights.QUERY_NAME_GET_ALL_DEPARTMENT_RIGHTS_BY_NDEPARTMENT, 
				query = "SELECT DR FROM DepartmentRights DR WHERE DR." + DepartmentRights.NDEPARTMENT + " = :" + DepartmentRights.NDEPARTMENT),
		@NamedQuery(name = DepartmentRights.QUERY_NAME_COUNT_BY_NDEPARTMENT_AND_PRAVICA,
				query = "SELECT COUNT(DR) FROM DepartmentRights DR "
						+ "WHERE DR." + DepartmentRights.NDEPARTMENT + " = :" + DepartmentRights.NDEPARTMENT
						+ " AND DR." + DepartmentRights.PRAVICA + " = :" + DepartmentRights.PRAVICA)
		})
public class DepartmentRights implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_DEPARTMENT_RIGHTS = "DepartmentRights.getAllDepartmentRights";
	public static final String QUERY_NAME_GET_ALL_RIGHTS_BY_NDEPARTMENT = "DepartmentRights.getAllRightsByNdepartment";
	public static final String QUERY_NAME_GET_ALL_DEPARTMENT_RIGHTS_BY_NDEPARTMENT = "DepartmentRights.getAllDepartmentRightsByNdepartment";
	public static final String QUERY_NAME_COUNT_BY_NDEPARTMENT_AND_PRAVICA = "DepartmentRights.countByNdepartmentAndPravica";
	
	// These constants are used as JPQL paths and as parameter names, so they must match the
	// getter-derived property names.
	public static final String ID = "id";
	public static final String NDEPARTMENT = "ndepartment";
	public static final String PRAVICA = "pravica";
	
	private Long id;
	private String ndepartment;
	private String pravica;
	
	public DepartmentRights() {
	}
	
	// Leaves id null so that the sequence generator supplies it when the entity is persisted.
	public DepartmentRights(String ndepartment, String pravica) {
		this.ndepartment = ndepartment;
		this.pravica = pravica;
	}
	
	// No @Column annotations appear, so each column name defaults to its property name under the
	// provider's naming rules.
	@Id
	@SequenceGenerator(name="DEPARTMENT_RIGHTS_ID_GENERATOR", sequenceName="DEPARTMENT_RIGHTS_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="DEPARTMENT_RIGHTS_ID_GENERATOR")
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public String getNdepartment() {
		return ndepartment;
	}

	public void setNdepartment(String ndepartment) {
		this.ndepartment = ndepartment;
	}

	public String getPravica() {
		return pravica;
	}

	public void setPravica(String pravica) {
		this.pravica = pravica;
	}
	
}
