/*
 * Manages vessel orders: it writes PlovilaOrder entities through the shared utility bean and reads
 * the VPlovilaOrder view with filtered, sorted and paged queries. Reads run in two steps: a filter
 * query returns only sorted, paged ids, then a second query loads the view rows for those ids and
 * fills in translated display values. The query text builder and the parameter binder must check
 * the same filter fields, because each named parameter added to the text has to be bound. Saving
 * validates the required fields first and then inserts or updates depending on whether the entity
 * already has an id.
 */
package si.galsavo.mm.ejb.plovila;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.PlovilaOrder;
import si.galsavo.mm.entities.VPlovilaOrder;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class VesselOrderEJB implements VesselOrderEJBLocal {

	/**
	 * Container-managed persistence context, used for the id lookup on delete and for all JPQL
	 * queries built here.
	 */
	@PersistenceContext
	private EntityManager em;

	/**
	 * Container-injected helper that performs the actual insert, update and delete of entities.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public Long insertPlovilaOrder(MarinaProxy marinaProxy, PlovilaOrder plovilaOrder) {		
		// The id is read from the entity after insertEntity has run, so the caller gets whatever
		// id that call leaves set.
		utilsEJB.insertEntity(marinaProxy, plovilaOrder);
		return plovilaOrder.getId();
	}

	@Override
	public void updatePlovilaOrder(MarinaProxy marinaProxy, PlovilaOrder plovilaOrder) {
		utilsEJB.updateEntity(marinaProxy, plovilaOrder);
	}

	@Override
	public void deletePlovilaOrder(MarinaProxy marinaProxy, Long id) {
		// Loads the entity by primary key so that deleteEntity receives an entity instance rather
		// than a bare id.
		PlovilaOrder plovilaOrder = em.find(PlovilaOrder.class, id);
		utilsEJB.deleteEntity(marinaProxy, plovilaOrder);
	}

	@Override
	public List<VPlovilaOrder> getActiveVesselOrdersForVessel(MarinaProxy marinaProxy, Long idPlovila, String preferred, LinkedHashMap<String, Boolean> propSortStates) {
		VPlovilaOrder plovilaOrderFilterData = new VPlovilaOrder();
		plovilaOrderFilterData.setIdPlovila(idPlovila);
		plovilaOrderFilterData.setPreferred(preferred);
		// Setting akt restricts results to active orders; preferred is left as the caller passed
		// it, so its value decides whether only preferred orders are returned.
		plovilaOrderFilterData.setAkt(YesNoKey.YES.engVal());
		return getPlovilaOrderFilterResultList(marinaProxy, -1, -1, plovilaOrderFilterData, propSortStates);
	}

	@Override
	public VPlovilaOrder getFirstPreferredVesselOrderForVessel(MarinaProxy marinaProxy, Long idPlovila) {
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		// Sorting by idPlovilaOrder makes the returned first element deterministic among several
		// preferred orders.
		propSortStates.put("idPlovilaOrder", true);
		List<VPlovilaOrder> vesselOrders = getActiveVesselOrdersForVessel(marinaProxy, idPlovila, YesNoKey.YES.engVal(),
				propSortStates);
		// Returns null rather than throwing when the vessel has no active preferred order.
		return Utils.isNullOrEmpty(vesselOrders) ? null : vesselOrders.get(0);
	}

	@Override
	public List<VPlovilaOrder> getActiveVesselOrdersForVessels(MarinaProxy marinaProxy, List<Long> idPlovilaList) {
		VPlovilaOrder plovilaOrderFilterData = new VPlovilaOrder();
		plovilaOrderFilterData.setIdPlovilaList(idPlovilaList);
		plovilaOrderFilterData.setAkt(YesNoKey.YES.engVal());
		// A null sort map falls back to the default sort built in getPlovilaOrderSortCriteria.
		return getPlovilaOrderFilterResultList(marinaProxy, -1, -1, plovilaOrderFilterData, null);
	}

	@Override
	public Long getPlovilaOrderResultsCount(MarinaProxy marinaProxy, VPlovilaOrder plovilaOrderFilterData) {
		// Uses the same filter conditions as the list query but selects COUNT, so the count
		// matches the number of rows the unpaged list would return.
		String queryStr = createQueryStringWithoutSortConditionForPlovilaOrder(plovilaOrderFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForPlovilaOrder(Long.class, plovilaOrderFilterData, queryStr);					

		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VPlovilaOrder> getPlovilaOrderFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VPlovilaOrder plovilaOrderFilterData, LinkedHashMap<String, Boolean> propSortStates) {		
		String sortCriteria = getPlovilaOrderSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForPlovilaOrder(plovilaOrderFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForPlovilaOrder(Long.class, plovilaOrderFilterData, queryIdStr);

		List<Long> idList;
		// The pair -1, -1 means no paging; any other pair is passed straight to setFirstResult and
		// setMaxResults.
		if (startIndex == -1 && count == -1) {		
			idList = queryId.getResultList();			
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		List<VPlovilaOrder> resultList = new ArrayList<>();

		// The second query is skipped when no ids match, so an empty IN list is never sent and an
		// empty list is returned.
		if (!idList.isEmpty()) {
			// An IN list does not keep the order of the ids, so the same sort criteria are
			// appended again to restore the first query's order.
			String queryObjectStr = " SELECT V FROM VPlovilaOrder V WHERE V.idPlovilaOrder IN :idList " + sortCriteria;
			TypedQuery<VPlovilaOrder> queryObject = em.createQuery(queryObjectStr, VPlovilaOrder.class);
			queryObject.setParameter("idList", idList);

			resultList = queryObject.getResultList();
			setCalculatedValuesToResultList(marinaProxy, resultList);
		}

		return resultList;
	}

	private String createQueryStringWithoutSortConditionForPlovilaOrder(VPlovilaOrder plovilaOrderFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();

		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VPlovilaOrder V ");
		} else {
			queryBuilder.append("SELECT V.idPlovilaOrder FROM VPlovilaOrder V ");
		}
		// This always-true condition lets every optional filter below begin with AND, whichever
		// filters are present.
		queryBuilder.append("WHERE V.idPlovilaOrder IS NOT NULL ");

		// Each condition that adds a named parameter must be matched in
		// setParametersAndReturnQueryForPlovilaOrder, or the query fails because a parameter is
		// left unbound.
		if (plovilaOrderFilterData.getIdPlovila() != null) {
			queryBuilder.append("AND V.idPlovila = :idPlovila ");
		}
		if (!Utils.isNullOrEmpty(plovilaOrderFilterData.getIdPlovilaList())) {
			queryBuilder.append("AND V.idPlovila IN :idPlovilaList ");
		}
		if (StringUtils.getBoolFromStr(plovilaOrderFilterData.getPreferred(), true)) {
			// The Y literal is written into the query text, so no parameter is bound for this
			// filter or for akt.
			queryBuilder.append("AND V.preferred = 'Y' ");
		}
		if (StringUtils.getBoolFromStr(plovilaOrderFilterData.getAkt(), true)) {
			queryBuilder.append("AND V.akt = 'Y' ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForPlovilaOrder(Class<T> targetClass, VPlovilaOrder plovilaOrderFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);

		// Binds only the parameters whose conditions were added to the query text, using the same
		// null and empty checks.
		if (plovilaOrderFilterData.getIdPlovila() != null) {
			query.setParameter("idPlovila", plovilaOrderFilterData.getIdPlovila());
		}
		if (!Utils.isNullOrEmpty(plovilaOrderFilterData.getIdPlovilaList())) {
			query.setParameter("idPlovilaList", plovilaOrderFilterData.getIdPlovilaList());
		}
		
		return query;
	}

	public String getPlovilaOrderSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort map given, a default map is used with nncomplimentaryOpis set to true;
		// idPlovilaOrder is passed separately to createSortCriteria in both branches.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("nncomplimentaryOpis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idPlovilaOrder", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idPlovilaOrder", propertiesSortStates);
		}		
	}

	private void setCalculatedValuesToResultList(MarinaProxy marinaProxy, List<VPlovilaOrder> resultList) {
		for (VPlovilaOrder result : resultList) {
			// A null akt leaves aktDesc unset; otherwise aktDesc gets the translated yes or no
			// label.
			if (result.getAkt() != null) {
				String aktDesc = StringUtils.getBoolFromStr(result.getAkt(), true) ?
						marinaProxy.getTranslation("YES_AD") : marinaProxy.getTranslation("NO_AD");
				result.setAktDesc(aktDesc);
			}			
		}
	}

	@Override
	public void checkAndInsertOrUpdatePlovilaOrder(MarinaProxy marinaProxy, PlovilaOrder plovilaOrder) throws CheckException {
		// Validation runs before any write, so a CheckException means nothing was inserted or
		// updated.
		checkPlovilaOrder(marinaProxy, plovilaOrder);		
		// A null id marks a new entity to insert; any other id is treated as an existing one and
		// updated.
		if (plovilaOrder.getId() == null) {
			insertPlovilaOrder(marinaProxy, plovilaOrder);
		} else {
			updatePlovilaOrder(marinaProxy, plovilaOrder);
		}		
	}

	private void checkPlovilaOrder(MarinaProxy marinaProxy, PlovilaOrder plovilaOrder) throws CheckException {
		// Vessel and complimentary value are required; the message names the missing field through
		// a translation key.
		if (plovilaOrder.getIdPlovila() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VESSEL_NS")));
		}
		if (StringUtils.isBlank(plovilaOrder.getNncomplimentary())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("COMPLIMENTARY")));
		}		
	}

	@Override
	public String getVesselOrdersInString(List<VPlovilaOrder> vesselOrdersForVessel) {
		// Returns null, not an empty string, for a null or empty list.
		if (Utils.isNullOrEmpty(vesselOrdersForVessel)) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < vesselOrdersForVessel.size(); i++) {
			VPlovilaOrder vesselOrder = vesselOrdersForVessel.get(i);
			sb.append(vesselOrder.getNncomplimentaryOpis());
			if (!StringUtils.isBlank(vesselOrder.getKomentar())) {
				sb.append(" (").append(vesselOrder.getKomentar()).append(")");
			}
			// The separator is left off after the last element; for example, A with comment x
			// followed by B with no comment gives "A (x), B".
			if (i < vesselOrdersForVessel.size() - 1) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}
}
