/*
 * Stores and reads the services picked for a crane plan (NajaveService rows), and turns them into
 * open billable services (MStoritve). Filtered reads over the VNajaveService view go through one
 * query builder and one parameter binder, which must add the same optional conditions. Paged lists
 * run in two steps: sorted ids first, then the view rows for those ids.
 * createOpenServicesForNajave reads the stored service codes and builds one MStoritve per row
 * through ServicesEJBLocal. reverseOpenServicesForNajave asks that bean for the plan's open
 * services and reverses each one.
 */
package si.galsavo.mm.ejb.najave;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.NajaveService;
import si.galsavo.mm.entities.VNajaveService;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class NajaveServiceEJB implements NajaveServiceEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;

	@Override
	public void insertNajaveService(MarinaProxy marinaProxy, NajaveService najaveService) {
		// Persistence goes through the shared UtilsEJBLocal helper, not through the injected
		// EntityManager.
		utilsEJB.insertEntity(marinaProxy, najaveService);		
	}

	@Override
	public void updateNajaveService(MarinaProxy marinaProxy, NajaveService najaveService) {
		utilsEJB.updateEntity(marinaProxy, najaveService);
	}
	
	@Override
	public Long getNajaveServiceFilterResultsCount(MarinaProxy marinaProxy, VNajaveService najaveServiceFilterData) {
		// The count flag selects the COUNT(V) form of the same WHERE clause, so the total matches
		// what the list would return without paging.
		String queryStr = createQueryStringWithoutSortConditionForNajaveService(najaveServiceFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNajaveService(marinaProxy, Long.class, najaveServiceFilterData, queryStr);
		// Returns null instead of throwing when the query yields no row.
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VNajaveService> getNajaveServiceFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VNajaveService najaveServiceFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The same sort string is appended to both queries below. The second query's IN clause
		// does not keep the order of the id list, so it must sort again.
		String sortCriteria = getNajaveServiceSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForNajaveService(najaveServiceFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForNajaveService(marinaProxy, Long.class, najaveServiceFilterData, queryIdStr);
		
		List<Long> idList;
		// -1 for both arguments means no paging. If only one of them is -1, the paging branch runs
		// with that value.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// Returns early so the second query is never built with an empty IN list. The empty list
		// returned here is immutable.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		} else {
			// Fetches full view rows only for the ids on the current page. Example: page 2 with
			// count 10 gives at most 10 ids, so at most 10 rows load.
			String queryObjectStr = " SELECT V FROM VNajaveService V WHERE V.idNajaveService IN :idList " + sortCriteria;
			TypedQuery<VNajaveService> queryObject = em.createQuery(queryObjectStr, VNajaveService.class);
			queryObject.setParameter("idList", idList);
			return queryObject.getResultList();
		}
	}
	
	/**
	 * Returns either a COUNT(V) or an id projection over the same filter, so count and list stay
	 * consistent.
	 */
	private String createQueryStringWithoutSortConditionForNajaveService(VNajaveService najaveServiceFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VNajaveService V ");
		} else {
			queryBuilder.append("SELECT V.idNajaveService FROM VNajaveService V ");
		}
		// This always-true condition lets each optional filter start with AND, whichever ones are
		// present.
		queryBuilder.append("WHERE V.idNajaveService IS NOT NULL ");
		
		// This null check must match the one in setParametersAndReturnQueryForNajaveService.
		// Otherwise the query and its bound parameters no longer agree.
		if (Objects.nonNull(najaveServiceFilterData.getIdNajave())) {
			queryBuilder.append("AND V.idNajave = :idNajave ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNajaveService(MarinaProxy marinaProxy, Class<T> targetClass, VNajaveService najaveServiceFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		// Binds idNajave only when the builder added :idNajave, under the same null check.
		if (Objects.nonNull(najaveServiceFilterData.getIdNajave())) {
			query.setParameter("idNajave", najaveServiceFilterData.getIdNajave());
		}
		return query;
	}
	
	private String getNajaveServiceSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// If the caller passes no sort states, the list is sorted by nnstomarOpis. idNajaveService
		// is always passed to createSortCriteria as the key field.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("nnstomarOpis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idNajaveService", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idNajaveService", propertiesSortStates);
	}

	@Override
	public void insertServicesForNajave(MarinaProxy marinaProxy, Long idNajave, List<MNnstomar> services) {
		// Does nothing when the plan has no id or no services are given; null and empty lists are
		// treated alike.
		if(Objects.isNull(idNajave) || Utils.isNullOrEmpty(services)) {
			return;
		}
		
		// Each list entry becomes its own row, repeats included, and its service code comes from
		// getSifra.
		for(MNnstomar service : services) {
			NajaveService najaveService = new NajaveService();
			najaveService.setIdNajave(idNajave);
			najaveService.setServiceCode(service.getSifra());
			
			insertNajaveService(marinaProxy, najaveService);
		}
	}

	@Override
	public List<MStoritve> createOpenServicesForNajave(MarinaProxy marinaProxy, Najave najave) {
		List<MStoritve> openServices = new ArrayList<>();
		// A plan without an id has no stored services, so an empty, modifiable list is returned.
		if(Objects.isNull(najave.getId())) {
			return openServices;
		}
		
		List<NajaveService> najaveServices = getNajaveServicesByIdNajave(najave.getId());
		for (NajaveService najaveService : najaveServices) {
			// One MStoritve is created and inserted per stored NajaveService, so the result lines
			// up with the stored rows.
			MStoritve service = createOpenServiceForNajaveByServiceCode(marinaProxy, najave, najaveService.getServiceCode());
			openServices.add(service);
		}
		return openServices;
	}
	
	private MStoritve createOpenServiceForNajaveByServiceCode(MarinaProxy marinaProxy, Najave najave, String serviceCode) {
		// Loads the service code entry by its code. kat and timekat are derived from it below.
		MNnstomar serviceCodeTable = utilsEJB.findEntity(MNnstomar.class, serviceCode);
		
		MStoritve service = new MStoritve();
		service.setStoritev(serviceCode);
		service.setIdNajave(najave.getId());
		service.setIdPlovila(najave.getIdPlovila());
		service.setIdLastnika(najave.getIdLastnika());
		// The plan owner's id fills both idLastnika and idLastnikaOrg.
		service.setIdLastnikaOrg(najave.getIdLastnika());
		service.setDatumOd(DateUtils.convertLocalDateToDate(najave.getDatum()));
		// Each open service is created with quantity 1, the start date converted from the plan
		// date, and the Slovene "yes" value as the auto flag.
		service.setKolicina(BigDecimal.ONE);
		service.setAuto(YesNoKey.YES.sloVal());
		
		// The calls run in a fixed sequence: defaults, kat, timekat, amount, comment, and only
		// then insert. The stored row therefore carries every derived value.
		servicesEJB.setDefaultMStoritveValues(marinaProxy, service);
		service.setKat(servicesEJB.getNewKatForService(marinaProxy, service, serviceCodeTable));
		service.setTimekat(servicesEJB.getNewTimekatForService(marinaProxy, service, serviceCodeTable));
		servicesEJB.calculateZnesekForService(marinaProxy, service);
		service.setKomentar(servicesEJB.createServiceComment(marinaProxy, service));
		servicesEJB.insertMStoritve(marinaProxy, service);
		
		return service;
	}

	@Override
	public void reverseOpenServicesForNajave(MarinaProxy marinaProxy, Najave najave) {
		// Reverses each open service the services bean finds for this plan id; an empty result
		// does nothing.
		List<MStoritve> openServices = servicesEJB.getAllOpenServicesForCrane(najave.getId());
		for(MStoritve openService : openServices) {
			servicesEJB.doReversalOnService(marinaProxy, openService);
		}
	}
	
	private List<NajaveService> getNajaveServicesByIdNajave(Long idNajave) {
		TypedQuery<NajaveService> query = em.createNamedQuery("NajaveService.getAllByIdNajave", NajaveService.class);
		query.setParameter("idNajave", idNajave);
		return query.getResultList();
	}
	
	@Override
	public Long countNajaveServicesByIdNajave(Long idNajave) {
		TypedQuery<Long> query = em.createNamedQuery("NajaveService.countAllByIdNajave", Long.class);
		query.setParameter("idNajave", idNajave);
		// zeroIfNull turns a missing result into 0, so callers always get a number.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public List<MNnstomar> getAllServiceCodesByIdNajave(Long idNajave) {
		// Uses a named query whose name is a constant on NajaveService and maps the result to the
		// MNnstomar code entries.
		return em.createNamedQuery(NajaveService.QUERY_NAME_GET_ALL_SERVICE_CODES_BY_ID_NAJAVE, MNnstomar.class)
				.setParameter("idNajave", idNajave).getResultList();
	}
}
