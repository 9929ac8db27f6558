/*
 * Manages departure reasons and the planned final departures of vessels, and carries those plans
 * out. Reason lists are built from JPQL strings, with a count variant and a two-step fetch that
 * reads ids first and entities second. Final departures are read through named queries and through
 * a filtered query on the VFinalDeparture view. Recording a departure for a boat first cancels its
 * uncompleted plans, then stores the new plan with one FinalDepartureReason link per chosen
 * reason. executeFinalDeparturePlan loads the vessel, refuses while blocking situations are
 * unresolved, hands the departure to rezervacEJB and then marks the plan COMPLETED.
 */
package si.galsavo.mm.ejb.plovila;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.dogodki.DogodkiEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.EventSituation;
import si.galsavo.mm.entities.FinalDeparture;
import si.galsavo.mm.entities.FinalDepartureReason;
import si.galsavo.mm.entities.NndepartureReason;
import si.galsavo.mm.entities.NnfinalDepartureStatus;
import si.galsavo.mm.entities.Nnsituation;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VFinalDeparture;
import si.galsavo.mm.enums.NdogodekType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class VesselFinalDepartureEJB implements VesselFinalDepartureEJBLocal {
	
	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@EJB
	private VesselSituationEJBLocal vesselSituationEJB;
	@EJB
	private DogodkiEJBLocal dogodkiEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
		
	@Override
	public Long insertNndepartureReason(MarinaProxy marinaProxy, NndepartureReason nndepartureReason) {
		// The key is read back from the entity after insertEntity.
		// checkAndInsertOrUpdateNndepartureReason treats a null id_2 as a new record.
		utilsEJB.insertEntity(marinaProxy, nndepartureReason);
		return nndepartureReason.getId_2();
	}
	
	@Override
	public void updateNndepartureReason(MarinaProxy marinaProxy, NndepartureReason nndepartureReason) {
		utilsEJB.updateEntity(marinaProxy, nndepartureReason);
	}
	
	@Override
	public Long insertFinalDeparture(MarinaProxy marinaProxy, FinalDeparture finalDeparture) {
		utilsEJB.insertEntity(marinaProxy, finalDeparture);
		return finalDeparture.getId();
	}

	@Override
	public void updateFinalDeparture(MarinaProxy marinaProxy, FinalDeparture finalDeparture) {
		utilsEJB.updateEntity(marinaProxy, finalDeparture);
	}

	@Override
	public void cancelFinalDeparture(MarinaProxy marinaProxy, Long idFinalDeparture) {
		// An unknown id is ignored without error. Otherwise the status is set to CANCELLED and the
		// row is saved.
		FinalDeparture finalDeparture = utilsEJB.findEntity(FinalDeparture.class, idFinalDeparture);
		if(finalDeparture == null) {
			return;
		}
		
		finalDeparture.setStatus(NnfinalDepartureStatus.FinalDepartureStatus.CANCELLED.getCode());
		updateFinalDeparture(marinaProxy, finalDeparture);		
	}

	@Override
	public Long insertFinalDepartureReason(MarinaProxy marinaProxy, FinalDepartureReason finalDepartureReason) {
		utilsEJB.insertEntity(marinaProxy, finalDepartureReason);
		return finalDepartureReason.getId();
	}
	
	@Override
	public void updateFinalDepartureReason(MarinaProxy marinaProxy, FinalDepartureReason finalDepartureReason) {
		utilsEJB.updateEntity(marinaProxy, finalDepartureReason);
	}
	
	@Override
	public Long getNndepartureReasonFilterResultsCount(MarinaProxy marinaProxy, NndepartureReason departureReasonFilterData) {
		// The count uses the same WHERE clause as the list query, so the total shown for paging
		// matches the rows the list can return.
		String queryStr = createQueryStringWithoutSortConditionForDepartureReason(departureReasonFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForDepartureReason(Long.class, departureReasonFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<NndepartureReason> getNndepartureReasonFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NndepartureReason departureReasonFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The list is built in two steps. First the ids are selected, sorted and paged. Then the
		// entities are loaded with an IN over those ids, and the same sort is applied again
		// because IN does not keep the order of the id list.
		String sortCriteria = getDepartureReasonSortCriteria(marinaProxy, "D", propSortStates);	
		
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForDepartureReason(departureReasonFilterData, false))
				.append(sortCriteria).toString();
		TypedQuery<Long> queryId = setParametersAndReturnQueryForDepartureReason(Long.class, departureReasonFilterData, queryIdStr);
		List<Long> idList;
		// Passing -1 for both arguments disables paging. Otherwise, for example, startIndex 20
		// with count 10 returns the ids of the 21st to 30th sorted rows.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		List<NndepartureReason> resultList = new ArrayList<>();
		// An empty page returns an empty list without running the second query.
		if (!idList.isEmpty()){
			String queryObjectStr = new StringBuilder(" SELECT D FROM NndepartureReason D WHERE D.id IN :idList ")
					.append(sortCriteria).toString();
			TypedQuery<NndepartureReason> queryObject = em.createQuery(queryObjectStr, NndepartureReason.class);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}
		return resultList;
	}
	
	private String createQueryStringWithoutSortConditionForDepartureReason(NndepartureReason departureReasonFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(D) FROM NndepartureReason D ");
		} else {
			queryBuilder.append("SELECT D.id FROM NndepartureReason D ");
		}
		// This condition always holds; it gives the optional filter a WHERE to attach its AND to.
		queryBuilder.append("WHERE D.id IS NOT NULL ");
		// Only rows with akt = 'Y' are returned when akt reads as true; a blank akt returns all.
		if(StringUtils.getBoolFromStr(departureReasonFilterData.getAkt(), true)) {
			queryBuilder.append("AND D.akt = 'Y' ");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * This only creates the typed query, because the reason filter's one condition is a literal
	 * and binds no named parameters.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForDepartureReason(Class<T> targetClass,
			NndepartureReason departureReasonFilterData, String queryStr) {
		return em.createQuery(queryStr, targetClass);
	}
	
	private String getDepartureReasonSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
		LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, the list sorts on opis with the flag true. In both branches
		// "id" is handed to QueryUtils.createSortCriteria along with the states.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateNndepartureReason(MarinaProxy marinaProxy,
			NndepartureReason nndepartureReason) throws CheckException {
		// Validation runs first, so a record with a blank description is neither inserted nor
		// updated. A null id_2 selects insert; any other value selects update.
		checkNndepartureReason(marinaProxy, nndepartureReason);
		if(nndepartureReason.getId_2() == null) {
			insertNndepartureReason(marinaProxy, nndepartureReason);			
		} else {
			updateNndepartureReason(marinaProxy, nndepartureReason);
		}
	}
	
	public void checkNndepartureReason(MarinaProxy marinaProxy, NndepartureReason nndepartureReason)
			throws CheckException {
		// The only rule checked is a non-blank opis. Failing it raises CheckException with a
		// translated message that names the description field.
		if(StringUtils.isBlank(nndepartureReason.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		}		
	}

	@Override
	public void insertFinalDepartureEventWithReasonsForBoat(MarinaProxy marinaProxy, Plovila plovilo,
			LocalDate departureDate, Long idDogodka, String reason, NnfinalDepartureStatus.FinalDepartureStatus status,
			List<NndepartureReason> departureReasons) {
		// Earlier uncompleted plans for the boat are cancelled before the new plan is stored,
		// whatever status the new plan is given.
		cancelUncompletedFinalDeparturesForBoat(marinaProxy, plovilo.getId_2());
		
		FinalDeparture finalDeparture = new FinalDeparture();
		// Owner and vessel ids are copied from the vessel, and the event id and free-text reason
		// from the caller.
		finalDeparture.setIdLastnika(plovilo.getIdLastnika());
		finalDeparture.setIdPlovila(plovilo.getId_2());
		finalDeparture.setIdDogodka(idDogodka);
		finalDeparture.setDepartureDate(departureDate);
		finalDeparture.setReason(reason);
		finalDeparture.setStatus(status.getCode());
		
		insertFinalDepartureEventWithReasons(marinaProxy, finalDeparture, departureReasons);
	}

	private void cancelUncompletedFinalDeparturesForBoat(MarinaProxy marinaProxy, Long idPlovila) {
		// Each plan is cancelled by id through cancelFinalDeparture, which loads it again before
		// changing its status.
		List<FinalDeparture> uncompletedFinalDepartures = getUncompletedFinalDeparturesForBoat(idPlovila);
		if(Utils.isNullOrEmpty(uncompletedFinalDepartures)) {
			return;
		}
		
		for(FinalDeparture finalDeparture : uncompletedFinalDepartures) {
			cancelFinalDeparture(marinaProxy, finalDeparture.getId());
		}
	}

	private void insertFinalDepartureEventWithReasons(MarinaProxy marinaProxy, FinalDeparture finalDeparture,
			List<NndepartureReason> departureReasons) {
		// The generated id of the plan links every reason row. A null or empty reason list stores
		// the plan with no reasons.
		Long idFinalDeparture = insertFinalDeparture(marinaProxy, finalDeparture);
		if(Utils.isNullOrEmpty(departureReasons)) {
			return;
		}
		
		// The reasons are not deduplicated, so a reason listed twice produces two link rows.
		for(NndepartureReason departureReason : departureReasons) {
			FinalDepartureReason finalDepartureReason = new FinalDepartureReason();
			finalDepartureReason.setIdFinalDeparture(idFinalDeparture);
			finalDepartureReason.setIdDepartureReason(departureReason.getId_2());
			insertFinalDepartureReason(marinaProxy, finalDepartureReason);
		}
	}

	@Override
	public List<FinalDeparture> getAllUncompletedFinalDeparturesByDepartureDate(LocalDate departureDate) {
		// Named queries are declared on the entity. The parameter names set here must match the
		// names used in those declarations.
		TypedQuery<FinalDeparture> query = em.createNamedQuery("FinalDeparture.getAllUncompletedByDepartureDate", FinalDeparture.class);
		query.setParameter("departureDate", departureDate);
		return query.getResultList();
	}
	
	@Override
	public List<FinalDeparture> getUncompletedFinalDeparturesForBoat(Long idPlovila) {
		TypedQuery<FinalDeparture> query = em.createNamedQuery("FinalDeparture.getAllUncompletedByIdPlovila", FinalDeparture.class);
		query.setParameter("idPlovila", idPlovila);
		return query.getResultList();
	}
	
	@Override
	public List<FinalDeparture> getUncompletedFinalDeparturesForBoatByDepartureDate(Long idPlovila, LocalDate departureDate) {
		TypedQuery<FinalDeparture> query = em.createNamedQuery("FinalDeparture.getAllUncompletedByIdPlovilaAndDepartureDate", FinalDeparture.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("departureDate", departureDate);
		return query.getResultList();
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void insertFinalDeparturesForAllBoatsLeavingToday(MarinaProxy marinaProxy) {
		// The database date without time selects the vessels through their trenutnoDo value, and
		// the same date becomes the departure date of every plan created.
		Date dateNow = utilsEJB.getCurrentDBDateWithoutTime();
		List<Plovila> boatList = plovilaEJB.getAllVesselsCurrentlyInMarinaByTrenutnoDo(dateNow);
		if(Utils.isNullOrEmptyOrFullOfNulls(boatList)) {
			return;
		}
		
		for(Plovila boat : boatList) {
			// A plan is inserted only when the count query finds no FinalDeparture for the vessel
			// on that date. Running the method twice on one day therefore adds nothing the second
			// time.
			if(!doesFinalDepartureAlreadyExistForBoatByDepartureDate(boat.getId_2(), DateUtils.convertDateToLocalDate(dateNow))) {
				insertUncompletedFinalDepartureForBoat(marinaProxy, DateUtils.convertDateToLocalDate(dateNow), boat);				
			}
		}
	}

	private boolean doesFinalDepartureAlreadyExistForBoatByDepartureDate(Long idPlovila, LocalDate departureDate) {
		TypedQuery<Long> query = em.createNamedQuery("FinalDeparture.countByIdPlovilaAndDepartureDate", Long.class);
		query.setParameter("idPlovila", idPlovila);
		query.setParameter("departureDate", departureDate);
		// A null count is read as zero, so a missing result means no plan exists.
		if(NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Creates an UNCOMPLETED plan with no event id, no reason text and no reason links.
	 */
	private void insertUncompletedFinalDepartureForBoat(MarinaProxy marinaProxy, LocalDate dateNow, Plovila plovilo) {
		FinalDeparture finalDeparture = new FinalDeparture();
		finalDeparture.setIdLastnika(plovilo.getIdLastnika());
		finalDeparture.setIdPlovila(plovilo.getId_2());
		finalDeparture.setDepartureDate(dateNow);
		finalDeparture.setStatus(NnfinalDepartureStatus.FinalDepartureStatus.UNCOMPLETED.getCode());
		insertFinalDeparture(marinaProxy, finalDeparture);		
	}

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void executeFinalDeparturePlan(MarinaProxy marinaProxy, FinalDeparture finalDeparture) throws CheckException {		
		Plovila plovila = utilsEJB.findEntity(Plovila.class, finalDeparture.getIdPlovila());
		doChecksBeforeFinalDepartureExecution(marinaProxy, plovila, finalDeparture.getDepartureDate());
		rezervacEJB.finalDepartureFromBoat(marinaProxy, plovila, DateUtils.convertLocalDateToDate(finalDeparture.getDepartureDate()), null, false, null);
		finalDeparture.setStatus(NnfinalDepartureStatus.FinalDepartureStatus.COMPLETED.getCode());
		updateFinalDeparture(marinaProxy, finalDeparture);
	}

	private void doChecksBeforeFinalDepartureExecution(MarinaProxy marinaProxy, Plovila plovila, LocalDate planDate) throws CheckException {
		// A plan whose vessel id no longer resolves fails with VESSEL_DOES_NOT_EXIST.
		if(plovila == null) {
			throw new CheckException(marinaProxy.getTranslation("VESSEL_DOES_NOT_EXIST"));
		}
		
		// Situations are considered blocking only when their event type is configured to prevent
		// FINAL_DEPARTURE. They are checked for this vessel on the plan's date.
		List<EventSituation> situationsPreventingFinalDepartureExec = dogodkiEJB.getEventSituationsByEventTypePreventingExecution(NdogodekType.FINAL_DEPARTURE);
		List<Nnsituation> situationsToResolve = vesselSituationEJB.getVesselSituationsToBeResolved(marinaProxy, situationsPreventingFinalDepartureExec,
				plovila.getId_2(), DateUtils.convertLocalDateToDate(planDate));
		// Only the first unresolved situation is reported
		for(Nnsituation situationToResolve : situationsToResolve) {
			throw new CheckException(marinaProxy.getTranslation("SITUATION_MUST_BE_RESOLVED_BEFORE_PERFORMING_THIS_ACTION",
					situationToResolve.getOpis()));
		}
	}
	
	@Override
	public Long getFinalDepartureFilterResultsCount(MarinaProxy marinaProxy, VFinalDeparture finalDepartureFilterData) {
		// The count and the list share both the WHERE builder and the parameter binder, so they
		// always filter alike.
		String queryStr = createQueryStringWithoutSortConditionForFinalDeparture(finalDepartureFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForFinalDeparture(marinaProxy, Long.class, finalDepartureFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VFinalDeparture> getFinalDepartureFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VFinalDeparture finalDepartureFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getFinalDepartureSortCriteria(marinaProxy, "V", propSortStates);	
		
		String queryStr = new StringBuilder(createQueryStringWithoutSortConditionForFinalDeparture(finalDepartureFilterData, false))
				.append(sortCriteria).toString();
		TypedQuery<VFinalDeparture> query = setParametersAndReturnQueryForFinalDeparture(marinaProxy, VFinalDeparture.class, finalDepartureFilterData, queryStr);
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	private String createQueryStringWithoutSortConditionForFinalDeparture(VFinalDeparture finalDepartureFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VFinalDeparture V ");
		} else {
			queryBuilder.append("SELECT V FROM VFinalDeparture V ");
		}

		// This condition always holds; it lets every optional filter start with AND.
		queryBuilder.append("WHERE V.id IS NOT NULL ");
		
		if(finalDepartureFilterData.getDepartureDateFromFilter() != null) {
			// Both date bounds compare the truncated departure date and are inclusive, so the time
			// of day does not affect the match.
			queryBuilder.append("AND TRUNC(V.departureDate) >= :departureDateFromFilter ");
		}
		if(finalDepartureFilterData.getDepartureDateToFilter() != null) {
			queryBuilder.append("AND TRUNC(V.departureDate) <= :departureDateToFilter ");
		}
		if (!StringUtils.isBlank(finalDepartureFilterData.getPlovilaIme())) {
			// The vessel name filter is a case-insensitive prefix match; its pattern is built in
			// the binder.
			queryBuilder.append("AND UPPER(V.plovilaIme) LIKE :plovilaIme ");
		}
		if (finalDepartureFilterData.getStatus() != null) {
			queryBuilder.append("AND V.status = :status ");
		}
		
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForFinalDeparture(MarinaProxy marinaProxy, Class<T> targetClass,
			VFinalDeparture finalDepartureFilterData, String queryStr) {
		// Each parameter is bound under exactly the null or blank test that added its condition in
		// the builder. If those tests drift apart, JPA fails on an unknown or an unbound
		// parameter.
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);				
		
		if(finalDepartureFilterData.getDepartureDateFromFilter() != null) {
			query.setParameter("departureDateFromFilter", finalDepartureFilterData.getDepartureDateFromFilter());
		}
		if(finalDepartureFilterData.getDepartureDateToFilter() != null) {
			query.setParameter("departureDateToFilter", finalDepartureFilterData.getDepartureDateToFilter());
		}
		if (!StringUtils.isBlank(finalDepartureFilterData.getPlovilaIme())) {
			// The name is trimmed and upper-cased using the proxy's locale, then "%" is appended.
			// For example, " sea" becomes "SEA%" and matches "SEA STAR".
			query.setParameter("plovilaIme", new StringBuilder(String.valueOf(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					finalDepartureFilterData.getPlovilaIme()))).append("%").toString());
		}
		if(finalDepartureFilterData.getStatus() != null) {
			query.setParameter("status", finalDepartureFilterData.getStatus());
		}
		
		return query;
	}
	
	private String getFinalDepartureSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, the list sorts on departureDate with the flag false, the
		// opposite of the reason list's default flag.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("departureDate", false);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}

}
