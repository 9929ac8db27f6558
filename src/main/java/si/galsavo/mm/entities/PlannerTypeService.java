/*
 * Stores pairs that link a planner type code to a service code as rows of PLANNER_TYPE_SERVICE,
 * each with a sequence-generated id. The named query returns every row for one planner type code,
 * which may be several. It has no ORDER BY, so the database decides the row order.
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
@Table(name = "PLANNER_TYPE_SERVICE")
@NamedQueries({
	@NamedQuery(name = PlannerTypeService.QUERY_NAME_GET_ALL_BY_PLANNER_TYPE_CODE, query = "SELECT P FROM PlannerTypeService P " +
			"WHERE P.plannerTypeCode = :plannerTypeCode"),
})
public class PlannerTypeService implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String QUERY_NAME_GET_ALL_BY_PLANNER_TYPE_CODE = "PlannerTypeService.getAllByPlannerTypeCode";

	// Each constant equals the bean property name of the matching getter.
	public static final String ID_PLANNER_TYPE_SERVICE = "idPlannerTypeService";
	public static final String PLANNER_TYPE_CODE = "plannerTypeCode";
	public static final String SERVICE_CODE = "serviceCode";

	private Long idPlannerTypeService;
	private String plannerTypeCode;
	private String serviceCode;
	
	public PlannerTypeService() {
	}

	// Leaves the id null so that the sequence generator assigns it on persist.
	public PlannerTypeService(String plannerTypeCode, String serviceCode) {
		this.plannerTypeCode = plannerTypeCode;
		this.serviceCode = serviceCode;
	}

	// allocationSize = 1 takes one PLANNER_TYPE_SERVICE_SEQ value per inserted row, with no block
	// reserved in advance.
	@Id
	@SequenceGenerator(name = "PLANNER_TYPE_SERVICE_IDPLANNERTYPESERVICE_GENERATOR", sequenceName="PLANNER_TYPE_SERVICE_SEQ", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator="PLANNER_TYPE_SERVICE_IDPLANNERTYPESERVICE_GENERATOR")
	@Column(name = "ID_PLANNER_TYPE_SERVICE")
	public Long getIdPlannerTypeService() {
		return idPlannerTypeService;
	}

	public void setIdPlannerTypeService(Long idPlannerTypeService) {
		this.idPlannerTypeService = idPlannerTypeService;
	}

	@Column(name = "PLANNER_TYPE_CODE")
	public String getPlannerTypeCode() {
		return plannerTypeCode;
	}

	public void setPlannerTypeCode(String plannerTypeCode) {
		this.plannerTypeCode = plannerTypeCode;
	}

	@Column(name = "SERVICE_CODE")
	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}
}
