/*
 * Maps M_NNSTOMAR_LOCATION rows, each linking a service code to an nnlocationId, and declares a
 * named query that returns all rows for one service code. The mapping sits on the getters, so JPA
 * uses property access. The id comes from M_NNSTOMAR_LOCATION_SEQ, one value per insert.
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
@Table(name = "M_NNSTOMAR_LOCATION")
@NamedQueries({
	@NamedQuery(name = MNnstomarLocation.QUERY_NAME_GET_ALL_BY_SERVICE_CODE, query = "SELECT M FROM MNnstomarLocation M WHERE M.serviceCode = :serviceCode"),
})
public class MNnstomarLocation implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String QUERY_NAME_GET_ALL_BY_SERVICE_CODE = "MNnstomarLocation.getAllByServiceCode";
	
	// Each constant spells the bean property name derived from the matching getter, so renaming a
	// getter means changing its constant too.
	public static final String ID_STOMAR_LOCATION = "idStomarLocation";
	public static final String NNLOCATION_ID = "nnlocationId";
	public static final String SERVICE_CODE = "serviceCode";

	private Long idStomarLocation;
	private Long nnlocationId;
	private String serviceCode;
	
	public MNnstomarLocation() {
		//JPA
	}
	
	// The id stays null here and is assigned from the sequence on persist. nnlocationId is stored
	// as a plain Long rather than a JPA relation, so JPA does not check it against another table.
	public MNnstomarLocation(String serviceCode, Long nnlocationId) {
		this.serviceCode = serviceCode;
		this.nnlocationId = nnlocationId;
	}
	
	@Id
	@SequenceGenerator(name = "M_NNSTOMAR_LOCATION_IDSTOMARLOCATION_GENERATOR", sequenceName="M_NNSTOMAR_LOCATION_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="M_NNSTOMAR_LOCATION_IDSTOMARLOCATION_GENERATOR")
	@Column(name = "ID_STOMAR_LOCATION")
	public Long getIdStomarLocation() {
		return idStomarLocation;
	}
	
	public void setIdStomarLocation(Long idStomarLocation) {
		this.idStomarLocation = idStomarLocation;
	}

	@Column(name = "NNLOCATION_ID")
	public Long getNnlocationId() {
		return nnlocationId;
	}
	
	public void setNnlocationId(Long nnlocationId) {
		this.nnlocationId = nnlocationId;
	}
	
	@Column(name = "SERVICE_CODE")
	public String getServiceCode() {
		return serviceCode;
	}
	
	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}	
	
}
