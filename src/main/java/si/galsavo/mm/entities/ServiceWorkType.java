/*
 * A JPA entity for SERVICE_WORK_TYPE that pairs a service code with a work type code, one pair per
 * row, under a sequence-generated surrogate id. The codes are plain Strings with no relationship
 * mapping. The named queries list the pairs for one service code, or count pairs by service code
 * or by work type code. The COUNT queries return a single Long, so callers read them with
 * getSingleResult.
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
@Table(name = "SERVICE_WORK_TYPE")
@NamedQueries({
	// Each query binds one parameter: :serviceCode for the first two and :workTypeCode for the
	// third.
	@NamedQuery(name = ServiceWorkType.QUERY_NAME_GET_ALL_BY_SERVICE_CODE, query = "SELECT ST FROM ServiceWorkType ST WHERE ST.serviceCode = :serviceCode"),
	@NamedQuery(name = ServiceWorkType.QUERY_NAME_COUNT_ALL_BY_SERVICE_CODE, query = "SELECT COUNT(ST) FROM ServiceWorkType ST WHERE ST.serviceCode = :serviceCode"),
	@NamedQuery(name = ServiceWorkType.QUERY_NAME_COUNT_ALL_BY_WORK_TYPE_CODE, query = "SELECT COUNT(ST) FROM ServiceWorkType ST WHERE ST.workTypeCode = :workTypeCode")
})
public class ServiceWorkType implements Serializable {
	private static final long serialVersionUID = 1L;

	// These are the registered query names. Callers pass them to createNamedQuery so that they
	// match the annotations.
	public static final String QUERY_NAME_GET_ALL_BY_SERVICE_CODE = "ServiceWorkType.getAllByService";

	public static final String QUERY_NAME_COUNT_ALL_BY_SERVICE_CODE = "ServiceWorkType.countAllByServiceCode";

	public static final String QUERY_NAME_COUNT_ALL_BY_WORK_TYPE_CODE = "ServiceWorkType.countAllByWorkTypeCode";

	public static final String ID_SERVICE_WORK_TYPE = "idServiceWorkType";
	public static final String SERVICE_CODE = "serviceCode";
	public static final String WORK_TYPE_CODE = "workTypeCode";

	private Long idServiceWorkType;
	private String serviceCode;
	private String workTypeCode;

	public ServiceWorkType() {
	}

	// This builds an unsaved pair. The id is left null so that the sequence fills it on persist.
	public ServiceWorkType(String serviceCode, String workTypeCode) {
		this.serviceCode = serviceCode;
		this.workTypeCode = workTypeCode;
	}

	// With allocationSize 1, each persist takes one value from SERVICE_WORK_TYPE_SEQ.
	@Id
	@SequenceGenerator(name = "SERVICE_WORK_TYPE_IDSERVICEWORKTYPE_GENERATOR", sequenceName = "SERVICE_WORK_TYPE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SERVICE_WORK_TYPE_IDSERVICEWORKTYPE_GENERATOR")
	@Column(name = "ID_SERVICE_WORK_TYPE")
	public Long getIdServiceWorkType() {
		return idServiceWorkType;
	}

	public void setIdServiceWorkType(Long idServiceWorkType) {
		this.idServiceWorkType = idServiceWorkType;
	}

	@Column(name = "SERVICE_CODE")
	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	@Column(name = "WORK_TYPE_CODE")
	public String getWorkTypeCode() {
		return workTypeCode;
	}

	public void setWorkTypeCode(String workTypeCode) {
		this.workTypeCode = workTypeCode;
	}

}
