/*
 * Maps the NAJAVE_SERVICE table: each row pairs an idNajave value with a serviceCode and is keyed
 * by a sequence-generated id. Three named queries select or count the rows for one idNajave, or
 * return the MNnstomar rows whose sifra equals one of its service codes. Callers address queries
 * and properties through the string constants.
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
@Table(name = "NAJAVE_SERVICE")
//@formatter:off
@NamedQueries
	({
		// All three queries take the parameter :idNajave. The last one joins without DISTINCT, so
		// an MNnstomar row comes back once per matching NajaveService row.
		@NamedQuery(name = NajaveService.QUERY_NAME_GET_ALL_BY_ID_NAJAVE, query = "SELECT N FROM NajaveService N "
				+ "WHERE N.idNajave = :idNajave"),
		@NamedQuery(name = NajaveService.QUERY_NAME_COUNT_ALL_BY_ID_NAJAVE, query = "SELECT COUNT(N) FROM NajaveService N "
				+ "WHERE N.idNajave = :idNajave"),
		@NamedQuery(name = NajaveService.QUERY_NAME_GET_ALL_SERVICE_CODES_BY_ID_NAJAVE, query = "SELECT M FROM MNnstomar M, NajaveService N "
				+ "WHERE N.serviceCode = M.sifra AND N.idNajave = :idNajave")
	})
//@formatter:on
public class NajaveService implements Serializable {

	private static final long serialVersionUID = 1L;

	// Each value must stay equal to the name attribute of its @NamedQuery above.
	public static final String QUERY_NAME_GET_ALL_BY_ID_NAJAVE = "NajaveService.getAllByIdNajave";
	public static final String QUERY_NAME_COUNT_ALL_BY_ID_NAJAVE = "NajaveService.countAllByIdNajave";
	public static final String QUERY_NAME_GET_ALL_SERVICE_CODES_BY_ID_NAJAVE = "NajaveService.getAllServiceCodesByIdNajave";

	public static final String ID_NAJAVE_SERVICE = "idNajaveService";
	public static final String ID_NAJAVE = "idNajave";
	public static final String SERVICE_CODE = "serviceCode";

	private Long idNajaveService;
	private Long idNajave;
	private String serviceCode;

	public NajaveService() {
	}

	// Leaves idNajaveService null so the sequence generator fills it on persist.
	public NajaveService(Long idNajave, String serviceCode) {
		this.idNajave = idNajave;
		this.serviceCode = serviceCode;
	}

	// Annotations on the getter give property access. allocationSize 1 draws one
	// NAJAVE_SERVICE_SEQ value per inserted row.
	@Id
	@SequenceGenerator(name = "NAJAVE_SERVICE_IDNAJAVESERVICE_GENERATOR", sequenceName = "NAJAVE_SERVICE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE,
			generator = "NAJAVE_SERVICE_IDNAJAVESERVICE_GENERATOR")
	@Column(name = "ID_NAJAVE_SERVICE")
	public Long getIdNajaveService() {
		return idNajaveService;
	}

	public void setIdNajaveService(Long idNajaveService) {
		this.idNajaveService = idNajaveService;
	}

	@Column(name = "ID_NAJAVE")
	public Long getIdNajave() {
		return idNajave;
	}

	public void setIdNajave(Long idNajave) {
		this.idNajave = idNajave;
	}

	@Column(name = "SERVICE_CODE")
	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

}
