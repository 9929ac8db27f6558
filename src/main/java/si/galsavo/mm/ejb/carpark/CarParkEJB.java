/*
 * Manages car-park records (CarparkCalc) and the service record (MStoritve) each one links to
 * through idStoritve. Saving validates the record, creates or refreshes its linked service from
 * the arrival, owner and registration number, then inserts or updates the record. Deleting marks
 * it DELETED and asks ServicesEJBLocal to reverse the service if it is still open, and completing
 * a service moves its NEW records to COMPLETED. Searches run over the VCarparkCalc view in two
 * queries, first the paged ids and then the rows.
 */
package si.galsavo.mm.ejb.carpark;

import java.math.BigDecimal;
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

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.CarparkCalc;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VCarparkCalc;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class CarParkEJB implements CarParkEJBLocal {

	/**
	 * Used for the view searches and the named status query; entity writes go through utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	
	/**
	 * Fills missing defaults, inserts, and returns the id read from the entity after insertion.
	 */
	@Override
	public Long insertCarparkCalc(MarinaProxy marinaProxy, CarparkCalc carParkCalc) {
		setDefaultCarParkCalcValues(marinaProxy, carParkCalc);
		utilsEJB.insertEntity(marinaProxy, carParkCalc);
		return carParkCalc.getId();
	}
	
	/**
	 * Changes only null fields: idImport becomes 0 and status becomes the NEW code, while values
	 * already set are kept.
	 */
	@Override
	public void setDefaultCarParkCalcValues(MarinaProxy marinaProxy, CarparkCalc carParkCalc) {
		if(Objects.isNull(carParkCalc.getIdImport())){
			carParkCalc.setIdImport(0L);
		}
		
		if(Objects.isNull(carParkCalc.getStatus())){
			carParkCalc.setStatus(CarparkCalc.CarParkStatus.NEW.getCode());
		}
		
	}

	@Override
	public void updateCarparkCalc(MarinaProxy marinaProxy, CarparkCalc carParkCalc) {
		utilsEJB.updateEntity(marinaProxy, carParkCalc);
	}
	
	/**
	 * Does nothing when no record has this id. The DELETED status is saved before the linked
	 * service id is handed to doReversalOnServiceIfStillOpen.
	 */
	@Override
	public void markCarparkCalcAsDeleted(MarinaProxy marinaProxy, Long id) {
		CarparkCalc carParkCalc = utilsEJB.findEntity(CarparkCalc.class, id);
		if(Objects.isNull(carParkCalc)){
			return;
		}
		carParkCalc.setStatus(CarparkCalc.CarParkStatus.DELETED.getCode());
		updateCarparkCalc(marinaProxy, carParkCalc);
		servicesEJB.doReversalOnServiceIfStillOpen(marinaProxy, carParkCalc.getIdStoritve());
	}
	
	/**
	 * Order matters: validation runs first, so a CheckException is thrown before anything is
	 * written. The service is saved before the record, so a new service's id is already on the
	 * record when the record is inserted or updated.
	 */
	@Override
	public void checkAndInsertOrUpdateCarparkCalc(MarinaProxy marinaProxy, CarparkCalc carParkCalc) throws CheckException {
		checkCarParkCalc(marinaProxy, carParkCalc);
		insertOrUpdateServiceForCarPark(marinaProxy, carParkCalc);
		if(carParkCalc.isNewEntry()){
			insertCarparkCalc(marinaProxy, carParkCalc);	
		}else{
			updateCarparkCalc(marinaProxy, carParkCalc);
		}
	}
	
	/**
	 * Checks arrival, then registration number (blank counts as missing), then owner, and throws
	 * for the first missing field, so at most one is reported per call. The message is the
	 * VALUE_MUST_BE_INSERTED translation filled with the field's translated label.
	 */
	public void checkCarParkCalc(MarinaProxy marinaProxy, CarparkCalc carParkCalc) throws CheckException {
		if(Objects.isNull(carParkCalc.getArrival())){
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
							marinaProxy.getTranslation("ARRIVAL_NS")));
		} else if(StringUtils.isBlank(carParkCalc.getRegistrationNumber())){
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
							marinaProxy.getTranslation("REG_NUM")));
		} else if(Objects.isNull(carParkCalc.getIdLastnika())){
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
							marinaProxy.getTranslation("OWNER_NS")));
		}
	}
	
	/**
	 * A record without idStoritve gets a new service; otherwise its existing service is refreshed.
	 */
	private void insertOrUpdateServiceForCarPark(MarinaProxy marinaProxy, CarparkCalc carParkCalc) {
		if(Objects.isNull(carParkCalc.getIdStoritve())){
			insertServiceForCarPark(marinaProxy, carParkCalc);
		}else{
			updateServiceForCarPark(marinaProxy, carParkCalc);
		}
	}
	
	/**
	 * A new service takes the car-park service from settings (getCarParkService with false) and an
	 * amount of zero. The record's fields and the ServicesEJBLocal defaults are applied before
	 * insertion.
	 */
	private void insertServiceForCarPark(MarinaProxy marinaProxy, CarparkCalc carParkCalc) {
		MStoritve service = new MStoritve();
		service.setStoritev(settingsEJB.getCarParkService(false));
		service.setZnesek(BigDecimal.ZERO);
		setServiceFieldsFromCarParkCalc(service, carParkCalc);
		servicesEJB.setDefaultMStoritveValues(marinaProxy, service);
		servicesEJB.insertMStoritve(marinaProxy, service);
		// Links the record to the service by copying the service id as it stands after
		// insertMStoritve returns.
		carParkCalc.setIdStoritve(service.getIdStoritve());
	}

	/**
	 * Arrival fills both the service start date (converted by DateUtils to a Date) and its start
	 * time, and the registration number is stored as the service comment.
	 */
	private void setServiceFieldsFromCarParkCalc(MStoritve service, CarparkCalc carParkCalc) {
		service.setDatumOd(DateUtils.convertLocalDateTimeToDate(carParkCalc.getArrival()));
		service.setCasOd(carParkCalc.getArrival());
		service.setIdLastnika(carParkCalc.getIdLastnika());
		service.setKomentar(carParkCalc.getRegistrationNumber());
	}
	
	private void updateServiceForCarPark(MarinaProxy marinaProxy, CarparkCalc carParkCalc) {
		MStoritve service = utilsEJB.findEntity(MStoritve.class, carParkCalc.getIdStoritve());
		// If the linked service no longer exists, nothing is updated here and the record is still
		// saved with its old idStoritve.
		if(Objects.isNull(service)){
			return;
		}
		setServiceFieldsFromCarParkCalc(service, carParkCalc);
		servicesEJB.updateMStoritve(marinaProxy, service);
	}
	
	/**
	 * Selects COUNT(V) with the same filter clauses as the list query, so the count matches the
	 * rows being paged.
	 */
	@Override
	public Long getCarParkFilterResultsCount(MarinaProxy marinaProxy, VCarparkCalc carParkFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForCarParkCalc(carParkFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForCarParkCalc(marinaProxy, Long.class, carParkFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Runs in two steps. The filtered, sorted id query takes the paging (startIndex and count both
	 * -1 mean all ids), then the view rows for those ids are loaded. The same sort criteria are
	 * applied again because an IN query does not keep the order of the id list.
	 */
	@Override
	public List<VCarparkCalc> getCarParkFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VCarparkCalc carParkFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		
		String sortCriteria = getCarParkCalcSortCriteria(marinaProxy, "V", propSortStates);
		
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForCarParkCalc(carParkFilterData, false))
				.append(sortCriteria).toString();
		
		TypedQuery<Long> queryId = setParametersAndReturnQueryForCarParkCalc(marinaProxy, Long.class, carParkFilterData, queryIdStr);
		List<Long> idList;
		if(startIndex == -1 && count == -1){
			idList = queryId.getResultList();
		}else{
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returns before the second query, which would otherwise run with an empty IN list.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		String queryObjectStr = new StringBuilder(" SELECT V FROM VCarparkCalc V WHERE V.id IN :idList ")
				.append(sortCriteria).toString();
		TypedQuery<VCarparkCalc> queryObject = em.createQuery(queryObjectStr, VCarparkCalc.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	private String createQueryStringWithoutSortConditionForCarParkCalc(VCarparkCalc carParkFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(V) FROM VCarparkCalc V ");
		}else{
			queryBuilder.append("SELECT V.id FROM VCarparkCalc V ");
		}
		// Always-true base condition, so each optional filter below can begin with AND.
		queryBuilder.append("WHERE V.id IS NOT NULL ");
		if(StringUtils.isNotBlank(carParkFilterData.getRegistrationNumber())){
			// Text filters are case-insensitive prefix matches: the column is uppercased here, and
			// the bound value is trimmed, uppercased and given a trailing %.
			queryBuilder.append("AND UPPER(V.registrationNumber) LIKE :registrationNumber ");	
		}
		if(StringUtils.isNotBlank(carParkFilterData.getKupciIme())){
			queryBuilder.append("AND UPPER(V.kupciIme) LIKE :kupciIme ");	
		}
		if(StringUtils.isNotBlank(carParkFilterData.getKupciPriimek())){
			queryBuilder.append("AND UPPER(V.kupciPriimek) LIKE :kupciPriimek ");	
		}
		if(Objects.nonNull(carParkFilterData.getStatus())){
			queryBuilder.append("AND V.status = :status ");	
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds exactly the parameters the query builder added, using the same blank and null tests;
	 * any mismatch makes JPA reject the query. Uppercasing uses the caller's locale; for example,
	 * a registration filter of " ab12 " binds "AB12%", which matches AB123 but not XAB12.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForCarParkCalc(MarinaProxy marinaProxy, Class<T> targetClass, VCarparkCalc carParkFilterData,
			String queryStr) {
		TypedQuery<T> query= em.createQuery(queryStr, targetClass);
		if(StringUtils.isNotBlank(carParkFilterData.getRegistrationNumber())){
			query.setParameter("registrationNumber", 
					new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), carParkFilterData.getRegistrationNumber())).append("%").toString());
		}
		if(StringUtils.isNotBlank(carParkFilterData.getKupciIme())){
			query.setParameter("kupciIme", 
					new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), carParkFilterData.getKupciIme())).append("%").toString());
		}
		if(StringUtils.isNotBlank(carParkFilterData.getKupciPriimek())){
			query.setParameter("kupciPriimek", 
					new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), carParkFilterData.getKupciPriimek())).append("%").toString());
		}
		if(Objects.nonNull(carParkFilterData.getStatus())){
			query.setParameter("status", carParkFilterData.getStatus());
		}
		return query;
	}
	
	/**
	 * Without a sort map, rows are ordered by arrival with flag false; id is passed to
	 * QueryUtils.createSortCriteria as the id property in both cases.
	 */
	private String getCarParkCalcSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("arrival", false);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}

	/**
	 * A null service is ignored. Only records still NEW and linked to this service's id become
	 * COMPLETED; records in any other status are left unchanged.
	 */
	@Override
	public void completeCarparksFromService(MarinaProxy marinaProxy, MStoritve service) {
		if(Objects.isNull(service)){
			return;
		}
		List<CarparkCalc> carparks = getAllCarparksByStatusAndIdStoritve(CarparkCalc.CarParkStatus.NEW.getCode(), service.getIdStoritve());
		for (CarparkCalc carpark : carparks) {
			markCarkparkAsCompleted(marinaProxy, carpark);
		}
	}

	/**
	 * Runs the named query CarparkCalc.getAllByStatusAndIdStoritve with the status code and
	 * service id bound.
	 */
	private List<CarparkCalc> getAllCarparksByStatusAndIdStoritve(String status, Long idStoritve) {
		TypedQuery<CarparkCalc> queryObject = em.createNamedQuery("CarparkCalc.getAllByStatusAndIdStoritve", CarparkCalc.class);
		queryObject.setParameter("status", status);
		queryObject.setParameter("idStoritve", idStoritve);
		return queryObject.getResultList();
	}

	/**
	 * Saves each record separately through updateCarparkCalc.
	 */
	private void markCarkparkAsCompleted(MarinaProxy marinaProxy, CarparkCalc carparkCalc) {
		carparkCalc.setStatus(CarparkCalc.CarParkStatus.COMPLETED.getCode());
		updateCarparkCalc(marinaProxy, carparkCalc);
	}

}
