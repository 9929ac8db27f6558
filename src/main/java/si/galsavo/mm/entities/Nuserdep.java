/*
 * Maps NUSERDEP rows, each pairing a user-name string with a department-code string. It registers
 * the named queries that read these pairings from either side. The QUERY_NAME constants hold the
 * same strings that the annotations register. The property-name constants match the getters. A
 * form configuration shows the department as a combo box filled from Ndepartment beans, keyed by
 * their sifra property.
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
@Table(name = "NUSERDEP")
@NamedQueries({
	// Department and user are plain strings, not associations, so every query compares raw values
	// and none of them joins to Ndepartment through a relationship.
	@NamedQuery(name = Nuserdep.QUERY_NAME_GET_ALL_BY_NDEPARTMENT,
				query = "SELECT ND "
						+ "FROM Nuserdep ND "
						+ "WHERE ND.ndepartment = :ndepartment"),
	@NamedQuery(name = Nuserdep.QUERY_NAME_GET_ALL_BY_NDEPARTMENT_AND_NUSER,
				query = "SELECT ND "
						+ "FROM Nuserdep ND "
						+ "WHERE ND.ndepartment = :ndepartment AND ND.nuser = :nuser"),
	@NamedQuery(name = Nuserdep.QUERY_NAME_GET_ALL_USERS_BY_NDEPARTMENT_LIST,
				query = "SELECT NU "
						+ "FROM Nuser NU, Nuserdep ND "
						+ "WHERE NU.nuser = ND.nuser AND ND.ndepartment IN :ndepartmentList"),
	@NamedQuery(name = Nuserdep.QUERY_NAME_GET_ALL_NDEPARTMENT_BY_NUSER,
				query = "SELECT N.ndepartment "
						+ "FROM Nuserdep N "
						+ "WHERE N.nuser = :nuser"),
	@NamedQuery(name = Nuserdep.QUERY_NAME_COUNT_NUSER_IN_NDEPARTMENT_LIST,
				query = "SELECT COUNT(ND) "
						+ "FROM Nuserdep ND "
						+ "WHERE ND.nuser = :nuser AND ND.ndepartment IN :ndepartmentList"),
	@NamedQuery(name = Nuserdep.QUERY_NAME_COUNT_BY_NDEPARTMENT_AND_NUSER,
				query = "SELECT COUNT(ND) "
						+ "FROM Nuserdep ND "
						+ "WHERE ND.ndepartment = :ndepartment AND ND.nuser = :nuser")
})
@FormPropertiesSets(formPropertiesSets = {
	@FormPropertiesSet(id = "default", formProperties = {
		@FormProperties(propertyId = "ndepartment", captionKey = "DEPARTMENT_NS", fieldType = FieldType.COMBO_BOX, beanClass = Ndepartment.class, beanIdClass = String.class, beanPropertyId = "sifra")
	})
})
public class Nuserdep  implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_NDEPARTMENT = "Nuserdep.getAllByNdepartment";
	public static final String QUERY_NAME_GET_ALL_BY_NDEPARTMENT_AND_NUSER = "Nuserdep.getAllByNdepartmentAndNuser";
	// The query under this name joins Nuser to Nuserdep on the nuser string and has no DISTINCT. A
	// user linked to two departments in the list therefore comes back twice.
	public static final String QUERY_NAME_GET_ALL_USERS_BY_NDEPARTMENT_LIST = "Nuserdep.getAllUsersByNdepartmentList";
	// Its query selects only the ndepartment column, so it returns department strings, one per
	// linking row.
	public static final String QUERY_NAME_GET_ALL_NDEPARTMENT_BY_NUSER = "Nuserdep.getAllNdepartmentByNuser";
	// Both COUNT queries return a Long. For example, a user whose only row is for department A
	// gives 1 when counted against the list [A, B], and gives 0 against [B].
	public static final String QUERY_NAME_COUNT_NUSER_IN_NDEPARTMENT_LIST = "Nuserdep.countNuserInNdepartmentList";
	public static final String QUERY_NAME_COUNT_BY_NDEPARTMENT_AND_NUSER = "Nuserdep.countByNdepartmentAndNuser";
	
	// These three strings equal the property names derived from the getters, the form's propertyId
	// and the paths used in the queries.
	public static final String ID_NUSERDEP = "idNuserdep";
	public static final String NDEPARTMENT = "ndepartment";
	public static final String NUSER = "nuser";
	
	private Long idNuserdep;
	private String ndepartment;
	private String nuser;

	// With allocationSize=1, one sequence value is drawn per inserted row.
	@Id
	@SequenceGenerator(name = "NUSERDEP_ID_GENERATOR", sequenceName = "ID_NUSERDEP_SEQ", allocationSize=1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "NUSERDEP_ID_GENERATOR")
	@Column(name = "ID_NUSERDEP")
	public Long getIdNuserdep() {
		return idNuserdep;
	}

	public void setIdNuserdep(Long idNuserdep) {
		this.idNuserdep = idNuserdep;
	}

	public String getNdepartment() {
		return ndepartment;
	}

	public void setNdepartment(String ndepartment) {
		this.ndepartment = ndepartment;
	}

	public String getNuser() {
		return nuser;
	}

	public void setNuser(String nuser) {
		this.nuser = nuser;
	}
}
