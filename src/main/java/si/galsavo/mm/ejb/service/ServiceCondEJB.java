/*
 * Maintains conditional-service definitions (ServiceCond) with their detail rows of applicable
 * service codes, and generates capped services from them. Saving validates the definition, inserts
 * or updates it, then brings its detail rows in line with the selected codes. Listing builds one
 * JPQL string over the VServiceCond view with optional prefix filters; it serves both the count
 * and an id page, and the page's full rows are then fetched by id. Generation loads a condition
 * and its template, totals the matching input services per group, limits each total against the
 * limit value, and inserts one new MStoritve for each group whose value stays above zero.
 */
package si.galsavo.mm.ejb.service;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.ServiceCond;
import si.galsavo.mm.entities.ServiceCondDetail;
import si.galsavo.mm.entities.VServiceCond;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class ServiceCondEJB implements ServiceCondEJBLocal {

	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Used only during generation, to fill defaults, compute the amount, build the comment and
	 * insert each generated service.
	 */
	@EJB
	private ServicesEJBLocal servicesEJB;

	@Override
	public List<MNnstomar> getSelectedServiceCodeMNnstomar(MarinaProxy marinaProxy, Long idServiceCond) {
		// A null id, as for a condition not yet saved, gives an empty list without querying.
		List<MNnstomar> selectedServices = Objects.isNull(idServiceCond)
				? new ArrayList<>()
				: em.createNamedQuery("ServiceCondDetail.getMnnstomarByIdServiceCond", MNnstomar.class)
						.setParameter("idServiceCond", idServiceCond).getResultList();
		return selectedServices;
	}

	@Override
	public ServiceCond insertOrUpdateServiceCond(MarinaProxy marinaProxy, ServiceCond serviceCond)
			throws CheckException {
		// Validation runs before any write, so a blank required field leaves nothing persisted; it
		// also fills the two yes/no flags when blank.
		validateServiceCond(marinaProxy, serviceCond);
		if (serviceCond.isNewEntry()) {
			insertServiceCond(marinaProxy, serviceCond);
		} else {
			updateServiceCond(marinaProxy, serviceCond);
		}
		// Runs after the insert or update, diffing the detail rows stored under the condition's id
		// against the codes now selected on the entity.
		insertOrUpdateServiceCondDetailsWithServiceCodes(marinaProxy, serviceCond,
				getSelectedServiceCodeServiceCondDetails(marinaProxy, serviceCond.getIdServiceCond()),
				serviceCond.getServiceCodes());
		return serviceCond;
	}

	/**
	 * Checks required fields in a fixed order and throws a translated CheckException naming the
	 * first one missing; the limit value is checked only for null, not for sign or zero.
	 */
	private void validateServiceCond(MarinaProxy marinaProxy, ServiceCond serviceCond) throws CheckException {
		if (StringUtils.isBlank(serviceCond.getDescription())) {
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if (StringUtils.isBlank(serviceCond.getInternalDescription())) {
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("INTERNAL_DESCRIPTION")));
		}
		if (StringUtils.isBlank(serviceCond.getServiceCode())) {
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SERVICE_NS")));
		}
		if (StringUtils.isBlank(serviceCond.getGroupType())) {
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("GROUP_NS")));
		}
		if (StringUtils.isBlank(serviceCond.getOperationType())) {
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OPERATION_NS")));
		}
		if (serviceCond.getLimitValue() == null) {
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("LIMIT_NS")));
		}
		if (StringUtils.isBlank(serviceCond.getLimitValueType())) {
			throw new CheckException(
					marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		// Blank flags become NO, so the later YesNoKey.isEngYes check and the negate flag always
		// see a set value.
		if (StringUtils.isBlank(serviceCond.getNegateServiceValue())) {
			serviceCond.setNegateServiceValue(YesNoKey.NO.engVal());
		}
		if (StringUtils.isBlank(serviceCond.getCheckExistingServices())) {
			serviceCond.setCheckExistingServices(YesNoKey.NO.engVal());
		}
	}
	
	/**
	 * Set difference on service codes: codes only in the new list are inserted, codes only in the
	 * old list are deleted, and codes in both are left as they are. Example: stored [A, B] and
	 * selected [B, C] insert C and delete A.
	 */
	private void insertOrUpdateServiceCondDetailsWithServiceCodes(MarinaProxy marinaProxy, ServiceCond serviceCond,
			List<ServiceCondDetail> details, List<MNnstomar> newDetails) {

		// Null codes are dropped and duplicates collapsed, so each code is inserted at most once.
		List<String> newServicesList = newDetails.stream().map(sc -> sc.getSifra())
				.filter(sifra -> Objects.nonNull(sifra)).distinct().collect(Collectors.toList());

		List<String> oldServicesList = details.stream().map(sc -> sc.getServiceCode())
				.filter(sifra -> Objects.nonNull(sifra)).distinct().collect(Collectors.toList());

		for (String code : newServicesList) {
			if (!oldServicesList.contains(code)) {
				ServiceCondDetail serviceCondDetail = new ServiceCondDetail(serviceCond.getIdServiceCond(), code, null, true);
				insertServiceCondDetail(marinaProxy, serviceCondDetail);
			}
		}

		for (String code : oldServicesList) {
			if (!newServicesList.contains(code)) {
				// Looks the row up again by condition id and code instead of reusing the entry
				// from details; a null result is skipped.
				ServiceCondDetail serviceCondDetail = getSelectedServiceCondDetail(marinaProxy, serviceCond.getIdServiceCond(), code) ;
				if (Objects.nonNull(serviceCondDetail)) {
					deleteServiceCondDetail(marinaProxy, serviceCondDetail);
				}
			}
		}
	}
	
	private void deleteServiceCondDetail(MarinaProxy marinaProxy, ServiceCondDetail serviceCondDetail) {
		// Fetches the row by its id first, so a row that no longer exists is skipped rather than
		// deleted.
		ServiceCondDetail scd = utilsEJB.findEntity(ServiceCondDetail.class, serviceCondDetail.getIdServiceCondDetail());
		if(Objects.nonNull(scd)) {
			utilsEJB.deleteEntity(marinaProxy, scd);
		}
	}
	
	@Override
	public ServiceCondDetail getSelectedServiceCondDetail(MarinaProxy marinaProxy,Long idServiceCond, String serviceCode) {
		// Matches on both the condition id and the service code; the result may be null, which
		// callers check before use.
		return QueryUtils.getSingleResultOrNull(em.createNamedQuery("ServiceCondDetail.getByIdServiceCondAndServiceCode", ServiceCondDetail.class)
				.setParameter("idServiceCond", idServiceCond).setParameter("serviceCode", serviceCode));
	}

	private void insertServiceCondDetail(MarinaProxy marinaProxy, ServiceCondDetail serviceCondDetail) {
		utilsEJB.insertEntity(marinaProxy, serviceCondDetail);
	}
	
	@Override
	public List<ServiceCondDetail> getSelectedServiceCodeServiceCondDetails(MarinaProxy marinaProxy,
			Long idServiceCond) {
		// Same null-id rule as for the MNnstomar list above.
		List<ServiceCondDetail> selectedServices = Objects.isNull(idServiceCond)
				? new ArrayList<>()
						: em.createNamedQuery("ServiceCondDetail.getByIdServiceCond", ServiceCondDetail.class)
								.setParameter("idServiceCond", idServiceCond).getResultList();
				return selectedServices;
	}

	private void insertServiceCond(MarinaProxy marinaProxy, ServiceCond serviceCond) {
		utilsEJB.insertEntity(marinaProxy, serviceCond);
	}

	private void updateServiceCond(MarinaProxy marinaProxy, ServiceCond serviceCond) {
		utilsEJB.updateEntity(marinaProxy, serviceCond);
	}

	/**
	 * Paging happens in two queries: the first selects only ids with filters and sort, applying
	 * the page; the second loads full view rows for those ids. Passing -1 for both startIndex and
	 * count returns every id; any other pair is applied as first result and maximum rows.
	 */
	@Override
	public List<VServiceCond> getServiceCondFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VServiceCond serviceCondFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getServiceCondSortCriteria(marinaProxy, "Z", propSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(serviceCondFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQuery(Long.class, serviceCondFilterData, queryIdStr);
		List<Long> idList = null;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returns early on an empty page, so the second query never gets an empty IN list.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		// The sort is applied again because the IN clause alone does not keep the order of the id
		// page.
		String queryObjectStr = " SELECT Z FROM VServiceCond Z WHERE Z.idServiceCond IN :idList " + sortCriteria;
		TypedQuery<VServiceCond> queryObject = em.createQuery(queryObjectStr, VServiceCond.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}

	private String getServiceCondSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty map falls back to a single "service" entry with false; otherwise the
		// caller's map is used as given.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("service", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idServiceCond", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idServiceCond", propertiesSortStates);
	}

	@Override
	public Long getServiceCondFilterResultsCount(MarinaProxy marinaProxy, VServiceCond serviceCondFilterData) {
		// Built from the same filter method as the list, so the count covers the same rows the
		// pages come from.
		String queryStr = createQueryStringWithoutSortCondition(serviceCondFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(Long.class, serviceCondFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * The count flag picks COUNT(Z) or the id projection. The always-true IS NOT NULL clause lets
	 * every optional filter begin with AND.
	 */
	private String createQueryStringWithoutSortCondition(VServiceCond serviceCondFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(Z) FROM VServiceCond Z ");
		} else {
			queryBuilder.append("SELECT Z.idServiceCond FROM VServiceCond Z ");
		}
		queryBuilder.append("WHERE Z.idServiceCond IS NOT NULL ");
		if (!StringUtils.isBlank(serviceCondFilterData.getDescription())) {
			queryBuilder.append("AND LOWER(Z.description) LIKE LOWER(:description) ");
		}
		if (!StringUtils.isBlank(serviceCondFilterData.getService())) {
			queryBuilder.append("AND LOWER(Z.service) LIKE LOWER(:service) ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQuery(Class<T> targetClass, VServiceCond serviceCondFilterData,
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		// Each parameter is set under the same blank check that added its clause; the two must
		// stay in step or the query fails. Adding % gives a prefix match: "mar" becomes "mar%"
		// and, lowered on both sides, matches "Marina".
		if (!StringUtils.isBlank(serviceCondFilterData.getDescription())) {
			query.setParameter("description", serviceCondFilterData.getDescription() + "%");
		}
		if (!StringUtils.isBlank(serviceCondFilterData.getService())) {
			query.setParameter("service", serviceCondFilterData.getService() + "%");
		}
		return query;
	}

	@Override
	public List<ServiceCond> getAllServiceConds() {
		return em.createNamedQuery("ServiceCond.getAll", ServiceCond.class).getResultList();
	}

	@Override
	public void generateConditionalServices(MarinaProxy marinaProxy, List<MStoritve> services, Long idServiceCond,
			LocalDate serviceDateFrom, LocalDate serviceDateTo) throws IrmException {
		ServiceCond serviceCond = getServiceCond(marinaProxy, idServiceCond);
		// The template is looked up by the condition's service code; the " (2)" suffix tells this
		// case apart from the null-code error raised in getServiceCond.
		MNnstomar serviceTemplate = utilsEJB.findEntity(MNnstomar.class, serviceCond.getServiceCode());
		if (serviceTemplate == null) {
			throw new IrmException(marinaProxy.getTranslation(
					"ERROR_CONDITIONAL_SERVICE_INVALID_SERVICE_CODE", serviceCond.getServiceCode()) + " (2)");
		}
		Map<String, BigDecimal> values = sumServices(services, serviceCond);
		// Nothing is generated when no input service matched the condition's codes.
		if (!values.isEmpty()) {
			generateServices(marinaProxy, values, serviceCond, serviceTemplate, serviceDateFrom, serviceDateTo);
		}
	}

	private ServiceCond getServiceCond(MarinaProxy marinaProxy, Long idServiceCond) throws IrmException {
		ServiceCond serviceCond = utilsEJB.findEntity(ServiceCond.class, idServiceCond);
		if (serviceCond == null) {
			// A null id is put into the message as the text "null".
			throw new IrmException(marinaProxy.getTranslation("ERROR_CONDITIONAL_SERVICE_NOT_FOUND", idServiceCond != null ? idServiceCond.toString() : "null"));
		}
		if (serviceCond.getServiceCode() == null) {
			throw new IrmException(marinaProxy.getTranslation("ERROR_CONDITIONAL_SERVICE_INVALID_SERVICE_CODE",
					serviceCond.getServiceCode()));
		}
		return serviceCond;
	}

	/**
	 * Only services whose storitev is among the condition's detail codes count. Each group's total
	 * starts at zero and is folded with operationType.addValue over the value that limitValueType
	 * reads from the service.
	 */
	private Map<String, BigDecimal> sumServices(List<MStoritve> services, ServiceCond serviceCond) {
		Map<String, BigDecimal> values = new HashMap<>();
		ServiceCond.GroupType groupType = ServiceCond.GroupType.fromCode(serviceCond.getGroupType());
		ServiceCond.OperationType operationType = ServiceCond.OperationType.fromCode(serviceCond.getOperationType());
		ServiceCond.LimitValueType limitValueType = ServiceCond.LimitValueType.fromCode(serviceCond.getLimitValueType());
		List<String> applicableServiceIdList = getApplicableServiceIdList(serviceCond.getIdServiceCond());
		for (MStoritve service : services) {
			if (applicableServiceIdList.contains(service.getStoritev())) {
				String group = groupType.getGroup(service);
				BigDecimal runningTotal = values.get(group);
				if (runningTotal == null) {
					runningTotal = BigDecimal.ZERO;
				}
				BigDecimal value = limitValueType.getValue(service);
				runningTotal = operationType.addValue(value, runningTotal);
				values.put(group, runningTotal);
			}
		}
		return values;
	}

	private List<String> getApplicableServiceIdList(Long idServiceCond) {
		List<ServiceCondDetail> serviceList = em.createNamedQuery("ServiceCondDetail.getByIdServiceCond", ServiceCondDetail.class)
				.setParameter("idServiceCond", idServiceCond).getResultList();
		return serviceList.stream().map(ServiceCondDetail::getServiceCode).collect(Collectors.toList());
	}

	private void generateServices(MarinaProxy marinaProxy, Map<String, BigDecimal> values,
			ServiceCond serviceCond, MNnstomar serviceTemplate, LocalDate serviceDateFrom, LocalDate serviceDateTo) {
		ServiceCond.LimitValueType limitValueType = ServiceCond.LimitValueType.fromCode(serviceCond.getLimitValueType());
		for (String group : values.keySet()) {
			BigDecimal value = values.get(group);
			BigDecimal limitValue = serviceCond.getLimitValue();
			Logger.log("generateServices group: " + group + ", value: " + value + ", limit value: " + limitValue);
			Long idOwner = null;
			Long idBoat = null;
			if (ServiceCond.GroupType.BOAT.getCode().equals(serviceCond.getGroupType())) {
				// For BOAT grouping the key is a boat id, and the owner comes from the boat if it
				// exists; otherwise the key is an owner id. A non-numeric key makes Long.valueOf
				// throw.
				idBoat = Long.valueOf(group);
				Plovila boat = utilsEJB.findEntity(Plovila.class, idBoat);
				if (boat != null) {
					idOwner = boat.getIdLastnika();
				}
			} else {
				idOwner = Long.valueOf(group);
			}
			BigDecimal existingServicesValue = null;
			// Existing services are read only when the flag is YES; otherwise the full limit
			// applies.
			if (YesNoKey.isEngYes(serviceCond.getCheckExistingServices())) {
				existingServicesValue = getExistingServicesValue(idOwner, idBoat, serviceDateFrom, serviceDateTo,
						serviceCond);
				Logger.log("generateServices, existingServicesValue: " + existingServicesValue);
			}
			// Already existing services use up part of the limit
			if (existingServicesValue != null && existingServicesValue.compareTo(BigDecimal.ZERO) != 0) {
				// Example: limit 10 with existing -4 leaves 6, so a group value of 8 is cut to 6.
				// Existing 12 would give -2, which is raised to 0, and then no service is created.
				limitValue = limitValue.subtract(existingServicesValue.abs());
				if (limitValue.compareTo(BigDecimal.ZERO) < 0) {
					limitValue = BigDecimal.ZERO;
				}
			}
			if (value.compareTo(limitValue) > 0) {
				value = limitValue;
			}
			if (value.compareTo(BigDecimal.ZERO) > 0) {
				// Negation comes after the limit check, so the comparison always works with the
				// positive total.
				if (serviceCond.getIsNegateServiceValue()) {
					value = value.negate();
				}
				MStoritve service = createServiceForGroup(idOwner, idBoat, serviceDateFrom, serviceDateTo);
				// The value is written first, then the code, sort, defaults and amount calculation
				// in that order, and the comment is built last before the insert.
				limitValueType.updateService(service, value);
				service.setStoritev(serviceTemplate.getSifra());
				service.setSort(10);
				servicesEJB.setDefaultMStoritveValues(marinaProxy, service);
				servicesEJB.calculateZnesekForService(marinaProxy, service);
				service.setKomentar(servicesEJB.createServiceComment(marinaProxy, service, null, null, true));

				servicesEJB.insertMStoritve(marinaProxy, service);
			}
		}
	}

	/**
	 * Counts services with the condition's code that are not STORNO and overlap the date range;
	 * one with no end date counts only if it starts on or after dateFrom. Owner and boat filters
	 * are added only when non-null, and the total is folded with the same operation and value type
	 * as sumServices, so it is comparable with the limit.
	 */
	private BigDecimal getExistingServicesValue(Long idOwner, Long idBoat, LocalDate serviceDateFrom,
			LocalDate serviceDateTo, ServiceCond serviceCond) {
		String sql = "SELECT S FROM MStoritve S "
				+ "WHERE S.storitev = :storitev "
				+ "AND (S.NRacuna IS NULL OR S.NRacuna <> 'STORNO') "
				+ "AND S.datumOd <= :dateTo "
				+ "AND ((S.datumDo IS NOT NULL AND S.datumDo >= :dateFrom) OR (S.datumDo IS NULL AND S.datumOd >= :dateFrom))";
		if (idOwner != null) {
			sql += " AND S.idLastnika = :idLastnika";
		}
		if (idBoat != null) {
			sql += " AND S.idPlovila = :idPlovila";
		}
		TypedQuery<MStoritve> query = em.createQuery(sql, MStoritve.class)
				.setParameter("storitev", serviceCond.getServiceCode())
				.setParameter("dateFrom", DateUtils.convertLocalDateToDate(serviceDateFrom))
				.setParameter("dateTo", DateUtils.convertLocalDateToDate(serviceDateTo));
		if (idOwner != null) {
			query = query.setParameter("idLastnika", idOwner);
		}
		if (idBoat != null) {
			query = query.setParameter("idPlovila", idBoat);
		}
		List<MStoritve> services = query.getResultList();
		ServiceCond.OperationType operationType = ServiceCond.OperationType.fromCode(serviceCond.getOperationType());
		ServiceCond.LimitValueType limitValueType = ServiceCond.LimitValueType.fromCode(serviceCond.getLimitValueType());
		BigDecimal result = BigDecimal.ZERO;
		for (MStoritve service : services) {
			BigDecimal value = limitValueType.getValue(service);
			result = operationType.addValue(value, result);
		}
		return result;
	}

	/**
	 * Only boat, owner and dates are set here; generateServices fills in the rest before
	 * inserting.
	 */
	private MStoritve createServiceForGroup(Long idLastnika, Long idPlovila, LocalDate serviceDateFrom,
			LocalDate serviceDateTo) {
		MStoritve mStoritve = new MStoritve();
		mStoritve.setIdPlovila(idPlovila);
		mStoritve.setIdLastnikaOrg(idLastnika);
		mStoritve.setDatumOd(DateUtils.convertLocalDateToDate(serviceDateFrom));
		mStoritve.setDatumDo(DateUtils.convertLocalDateToDate(serviceDateTo));
		return mStoritve;
	}
}
