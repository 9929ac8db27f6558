/*
 * Maps each row of M_NNSTOMAR_BOAT_TYPE to a boat type string tied to a service code, and declares
 * a named query that loads every row for one service code. The mapping annotations sit on the
 * getters, so JPA uses property access and reads and writes state through the getters and setters.
 * The id is filled from a database sequence when the entity is persisted.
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

@Entity
@Table(name = "M_NNSTOMAR_BOAT_TYPE")
@NamedQueries({
	// The :serviceCode parameter must be bound before the query runs. Matching is exact equality,
	// and a code with no rows gives an empty list.
	@NamedQuery(name = MNnstomarBoatType.QUERY_NAME_GET_ALL_BY_SERVICE_CODE, query = "SELECT M FROM MNnstomarBoatType M WHERE M.serviceCode = :serviceCode")
})
public class MNnstomarBoatType implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_SERVICE_CODE = "MNnstomarBoatType.getAllByServiceCode";

	private Long idStomarBoatType;
	private String boatType;
	private String serviceCode;

	public MNnstomarBoatType(){
		//JPA
	}
	
	// Leaves the id null so the sequence assigns it when the entity is persisted.
	public MNnstomarBoatType(String serviceCode, String boatType) {
		this.serviceCode = serviceCode;
		this.boatType = boatType;
	}

	@Id
	@SequenceGenerator(name = "M_NNSTOMAR_BOAT_TYPE_IDSTOMARBOATTYPE_GENERATOR", sequenceName = "M_NNSTOMAR_BOAT_TYPE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "M_NNSTOMAR_BOAT_TYPE_IDSTOMARBOATTYPE_GENERATOR")
	@Column(name = "ID_STOMAR_BOAT_TYPE")
	public Long getIdStomarBoatType() {
		return idStomarBoatType;
	}

	public void setIdStomarBoatType(Long idStomarBoatType) {
		this.idStomarBoatType = idStomarBoatType;
	}

	@Column(name = "BOAT_TYPE")
	public String getBoatType() {
		return boatType;
	}

	public void setBoatType(String boatType) {
		this.boatType = boatType;
	}

	@Column(name = "SERVICE_CODE")
	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}
}
