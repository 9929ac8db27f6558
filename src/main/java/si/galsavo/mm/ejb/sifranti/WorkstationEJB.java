/*
 * Stateless EJB that manages Workstation rows. It stamps the audit user and database time before
 * handing inserts and updates to UtilsEJBLocal, and marks rows deleted by changing their status.
 * It builds filtered JPQL for paged lists and their counts, and runs named queries keyed by the
 * proxy location for active workstations. The count and list paths share one WHERE builder and one
 * parameter setter, which must test the same filter fields so that each named parameter in the
 * query text is bound.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Workstation;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class WorkstationEJB implements WorkstationEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public Long insertWorkstation(MarinaProxy marinaProxy, Workstation workstation) {
		// The location comes from the proxy only when the entity has none, so a location set by
		// the caller is kept.
		setDefaultWorkstationValues(marinaProxy, workstation);
		workstation.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		workstation.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, workstation);
		// The id is read back from the entity after insertEntity, so it is whatever that call left
		// on the entity.
		return workstation.getId_2();
	}

	private void setDefaultWorkstationValues(MarinaProxy marinaProxy, Workstation workstation) {
		if (Objects.isNull(workstation.getNnlocationId())) {
			workstation.setNnlocationId(marinaProxy.getLocationId());
		}
	}

	@Override
	public void updateWorkstation(MarinaProxy marinaProxy, Workstation workstation) {
		workstation.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		workstation.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, workstation);
	}

	@Override
	public void markWorkstationAsDeleted(MarinaProxy marinaProxy, Long id) {
		Workstation workstation = utilsEJB.findEntity(Workstation.class, id);
		// An unknown id is ignored silently rather than reported as an error.
		if (workstation == null) {
			return;
		}
		// Deletion is a status change, not a row removal; going through updateWorkstation also
		// stamps the changing user and time.
		workstation.setStatus(Workstation.Status.DELETED.getCode());
		updateWorkstation(marinaProxy, workstation);
	}

	@Override
	public Long getWorkstationFilterResultsCount(MarinaProxy marinaProxy, Workstation workstationFilterData) {
		// Uses the same WHERE clause as the list query but selects COUNT, so the total agrees with
		// the rows paged by getWorkstationFilterResultList.
		String queryStr = createQueryStringWithoutSortConditionForWorkstation(workstationFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForWorkstation(marinaProxy, Long.class, workstationFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<Workstation> getWorkstationFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			Workstation workstationFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getWorkstationSortCriteria(marinaProxy, "W", propSortStates);
		// The sort text is appended after the WHERE clause, which is why the builder itself emits
		// no ORDER BY.
		String queryStr = createQueryStringWithoutSortConditionForWorkstation(workstationFilterData, false) + sortCriteria;
		TypedQuery<Workstation> query = setParametersAndReturnQueryForWorkstation(marinaProxy, Workstation.class, workstationFilterData, queryStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	private String createQueryStringWithoutSortConditionForWorkstation(Workstation workstationFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(W) FROM Workstation W ");
		} else {			
			queryBuilder.append("SELECT W FROM Workstation W ");
		}
		// This always-true anchor lets each optional filter below start with AND.
		queryBuilder.append("WHERE W.id IS NOT NULL ");
		if (Objects.nonNull(workstationFilterData.getNnlocationId())) {
			// Rows with no location also match, so unassigned workstations show up for any
			// location filter.
			queryBuilder.append("AND (W.nnlocationId IS NULL OR W.nnlocationId = :nnlocationId) ");
		}
		if (!StringUtils.isBlank(workstationFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(W.description) LIKE :description ");
		}
		if (workstationFilterData.getStatus() != null) {
			queryBuilder.append("AND W.status = :status ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForWorkstation(MarinaProxy marinaProxy, 
			Class<T> targetClass, Workstation workstationFilterData, String queryStr) {
		// Each if below mirrors a clause in createQueryStringWithoutSortConditionForWorkstation.
		// JPA rejects setParameter for a name the query lacks, and an unbound parameter fails at
		// execution, so both methods must change together.
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(workstationFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", workstationFilterData.getNnlocationId());
		}
		if (!StringUtils.isBlank(workstationFilterData.getDescription())) {
			// This is a prefix match: if trimAndSetToUpperCase yields "DESK", the parameter is
			// "DESK%", which matches an upper-cased description "DESKTOP 1" but not "MY DESK".
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), workstationFilterData.getDescription()) + "%");
		}
		if (workstationFilterData.getStatus() != null) {
			query.setParameter("status", workstationFilterData.getStatus());
		}
		return query;
	}
	
	private String getWorkstationSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty sort map falls back to description with flag true; "id" is passed to
		// createSortCriteria in both branches.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}	
	}

	@Override
	public void checkAndInsertOrUpdateWorkstation(MarinaProxy marinaProxy, Workstation workstation) throws CheckException {
		checkWorkstation(marinaProxy, workstation);
		// After validation passes, a null id selects insert and any other id selects update.
		if (workstation.getId_2() == null) {
			insertWorkstation(marinaProxy, workstation);
		} else {
			updateWorkstation(marinaProxy, workstation);
		}
	}
	
	public void checkWorkstation(MarinaProxy marinaProxy, Workstation workstation) throws CheckException {
		// Only the description is checked; a blank one aborts with a translated message before
		// anything is written.
		if (StringUtils.isBlank(workstation.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}

	@Override
	public List<Workstation> getAllActiveWorkstations(MarinaProxy marinaProxy) {
		TypedQuery<Workstation> query = em.createNamedQuery("Workstation.getAllActive", Workstation.class);
		// A missing proxy location becomes zero through zeroIfNull, so the named query never
		// receives a null parameter.
		query.setParameter("nnlocationId", NumberUtils.zeroIfNull(marinaProxy.getLocationId()));
		return query.getResultList();
	}

	@Override
	public Long countActiveWorkstations(MarinaProxy marinaProxy) {
		TypedQuery<Long> query = em.createNamedQuery("Workstation.countAllActive", Long.class);
		query.setParameter("nnlocationId", NumberUtils.zeroIfNull(marinaProxy.getLocationId()));
		return QueryUtils.countResults(query);
	}
}
