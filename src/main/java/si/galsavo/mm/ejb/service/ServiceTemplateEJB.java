/*
 * Stores, validates and searches service templates, service group templates, template builds and
 * template discounts, and applies a template's values to service and sample records. Saving runs a
 * mandatory-field check first and then either inserts or updates through the shared utility bean;
 * templates and group templates also get user and timestamp audit fields and are soft-deleted by
 * status. Each filtered search pairs a string builder that appends a JPQL condition for every
 * filter field that is set with a binder that sets exactly the matching named parameters, so the
 * count query and the list query share one WHERE clause. Template application copies values when
 * the target field is empty or the template forces overwriting, then resolves date strings against
 * the record's start date. Reservations are turned into unsaved service records that carry their
 * dates, berth, owner and vessel.
 */
package si.galsavo.mm.ejb.service;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.ServiceTemplateBuild;
import si.galsavo.mm.entities.ServiceTemplateDiscount;
import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mm.entities.VServiceTemplateDiscount;
import si.galsavo.mm.enums.ParamType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.DateParseUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless local bean that keeps no per-call state. Every method works only on its arguments, the
 * persistence context and the two injected beans, so calls can run in any order.
 */
@Stateless
@LocalBean
public class ServiceTemplateEJB implements ServiceTemplateEJBLocal {
	
	/**
	 * Container-managed persistence context used for all JPQL and named queries built here; entity
	 * saves go through utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Shared helper bean that does entity find/insert/update and supplies the database's current
	 * date and time for audit fields and date parsing.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Used only by the boat-match check, to read the boat type codes a service code is restricted
	 * to.
	 */
	@EJB
	private ServiceCodeEJBLocal serviceCodeEJB;
	
	/**
	 * Stamps the creating user, taken from the proxy or a default, and the database time before
	 * inserting. It returns whatever id the entity holds once utilsEJB.insertEntity has run.
	 */
	@Override
	public Long insertServiceTemplate(MarinaProxy marinaProxy, ServiceTemplate serviceTemplate) {
		serviceTemplate.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		serviceTemplate.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, serviceTemplate);
		return serviceTemplate.getId();
	}
	
	/**
	 * Stamps the changing user and the database time on every update, including the soft delete
	 * done by markServiceTemplateAsDeleted.
	 */
	@Override
	public void updateServiceTemplate(MarinaProxy marinaProxy, ServiceTemplate serviceTemplate) {
		serviceTemplate.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		serviceTemplate.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, serviceTemplate);
	}
	
	/**
	 * Soft delete: the row stays and only its status becomes the DELETED code. An unknown id is
	 * ignored silently rather than raising an error.
	 */
	@Override
	public void markServiceTemplateAsDeleted(MarinaProxy marinaProxy, Long id) {
		ServiceTemplate serviceTemplate = utilsEJB.findEntity(ServiceTemplate.class, id);
		
		if(serviceTemplate == null) {
			return;
		}
		
		serviceTemplate.setStatus(ServiceTemplate.Status.DELETED.getCode());
		updateServiceTemplate(marinaProxy, serviceTemplate);
	}
	
	/**
	 * Uses the same WHERE builder and parameter binder as the list query, with count=true. The
	 * count therefore always matches the unpaged list for the same filter. No sort clause is
	 * added, because a COUNT query has nothing to order.
	 */
	@Override
	public Long getServiceTemplateFilterResultsCount(MarinaProxy marinaProxy, VServiceTemplate serviceTemplateFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForServiceTemplate(serviceTemplateFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForServiceTemplate(Long.class, serviceTemplateFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Passing -1 for both startIndex and count returns every matching row. Any other pair is
	 * applied as first-result and max-results paging; for example, startIndex 20 and count 10
	 * returns rows 21 to 30 of the sorted result.
	 */
	@Override
	public List<VServiceTemplate> getServiceTemplateFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VServiceTemplate serviceTemplateFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort clause is appended after the filter conditions, so it must start with its own
		// ORDER BY; QueryUtils builds it from the "V" alias used in the FROM clause.
		String sortCriteria = getServiceTemplateSortCriteria(marinaProxy, "V", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForServiceTemplate(serviceTemplateFilterData, false) + sortCriteria;
		
		TypedQuery<VServiceTemplate> query = setParametersAndReturnQueryForServiceTemplate(VServiceTemplate.class, serviceTemplateFilterData, queryStr);
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	/**
	 * Every optional condition begins with "AND", and the fixed "V.id IS NOT NULL" clause gives
	 * them a WHERE to attach to, so any subset of filters yields valid JPQL. Every condition that
	 * uses a named parameter must have a matching guard in
	 * setParametersAndReturnQueryForServiceTemplate, or the query fails with an unbound or unknown
	 * parameter.
	 */
	private String createQueryStringWithoutSortConditionForServiceTemplate(VServiceTemplate serviceTemplateFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VServiceTemplate V ");
		} else {
			queryBuilder.append("SELECT V FROM VServiceTemplate V ");
		}
		
		queryBuilder.append("WHERE V.id IS NOT NULL ");
		// With a location set, locationCanBeEmpty also returns templates that have no location at
		// all. A null flag counts as false and gives an exact location match.
		if(Objects.nonNull(serviceTemplateFilterData.getNnlocationId())) {
			if(Utils.getPrimitiveFromBoolean(serviceTemplateFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (V.nnlocationId IS NULL OR V.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
			}
		}
		if(serviceTemplateFilterData.getIdWorkOrderTemplate() != null) {
			queryBuilder.append("AND V.idWorkOrderTemplate = :idWorkOrderTemplate ");
		}
		if(serviceTemplateFilterData.getIdServiceGroupTemplate() != null) {
			queryBuilder.append("AND V.idServiceGroupTemplate = :idServiceGroupTemplate ");
		}
		// The name filter is a case-insensitive prefix match: the column is uppercased here and
		// the parameter is uppercased and given a trailing % by the binder.
		if(StringUtils.isNotBlank(serviceTemplateFilterData.getName())) {
			queryBuilder.append("AND UPPER(V.name) LIKE :name ");
		}
		if(serviceTemplateFilterData.getStatus() != null) {
			queryBuilder.append("AND V.status = :status ");
		}
		if(Objects.nonNull(serviceTemplateFilterData.getGroupType())) {
			queryBuilder.append("AND V.groupType = :groupType ");
		}
		if(Objects.nonNull(serviceTemplateFilterData.getGroupStatus())) {
			queryBuilder.append("AND V.groupStatus = :groupStatus ");
		}
		// This condition is a literal 'Y' with no parameter, so the binder has no matching
		// setParameter. It is added only when the filter value reads as true.
		if(StringUtils.getBoolFromEngStr(serviceTemplateFilterData.getGroupTemplateSelection())) {
			queryBuilder.append("AND V.groupTemplateSelection = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Creates the typed query for either Long (count) or VServiceTemplate (list) and binds
	 * parameters under the same guards the string builder used. The guards must stay identical on
	 * both sides; if a parameter is bound that the string does not contain, or one is left
	 * unbound, the JPA provider rejects the query.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForServiceTemplate(Class<T> targetClass, VServiceTemplate serviceTemplateFilterData,
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(serviceTemplateFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", serviceTemplateFilterData.getNnlocationId());
		}
		if(serviceTemplateFilterData.getIdWorkOrderTemplate() != null) {
			query.setParameter("idWorkOrderTemplate", serviceTemplateFilterData.getIdWorkOrderTemplate());
		}
		if(serviceTemplateFilterData.getIdServiceGroupTemplate() != null) {
			query.setParameter("idServiceGroupTemplate", serviceTemplateFilterData.getIdServiceGroupTemplate());
		}
		if(StringUtils.isNotBlank(serviceTemplateFilterData.getName())) {
			// Turns input such as " abc" into "ABC%" for the prefix LIKE. A null locale is passed
			// here, while the group-template binder uses the proxy's locale.
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(null, serviceTemplateFilterData.getName()) + "%");
		}
		if(serviceTemplateFilterData.getStatus() != null) {
			query.setParameter("status", serviceTemplateFilterData.getStatus());
		}
		if(Objects.nonNull(serviceTemplateFilterData.getGroupType())) {
			query.setParameter("groupType", serviceTemplateFilterData.getGroupType());
		}
		if(Objects.nonNull(serviceTemplateFilterData.getGroupStatus())) {
			query.setParameter("groupStatus", serviceTemplateFilterData.getGroupStatus());
		}
		return query;
	}
	
	/**
	 * With no sort map, null or empty, it falls back to a single ascending-flagged entry for the
	 * "sort" property. Otherwise the caller's map is passed on, and its insertion order is kept
	 * because it is a LinkedHashMap.
	 */
	private String getServiceTemplateSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {	
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true);
			return QueryUtils.createSortCriteria(entityPrefix, "sort", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "sort", propertiesSortStates);
		}
	}
	
	/**
	 * Validation always runs first, so a CheckException stops the save. A null id is the only sign
	 * of a new template; any non-null id goes to update.
	 */
	@Override
	public void checkAndInsertOrUpdateServiceTemplate(MarinaProxy marinaProxy, ServiceTemplate serviceTemplate)
			throws CheckException {
		checkServiceTemplate(marinaProxy, serviceTemplate);
		if(serviceTemplate.getId() == null) {
			insertServiceTemplate(marinaProxy, serviceTemplate);
		} else {
			updateServiceTemplate(marinaProxy, serviceTemplate);
		}
	}
	
	/**
	 * Service code and the date-from expression are the only mandatory fields. The message is the
	 * translated "value must be inserted" text with the translated field label filled in.
	 */
	public void checkServiceTemplate(MarinaProxy marinaProxy, ServiceTemplate serviceTemplate) throws CheckException {
		if(StringUtils.isBlank(serviceTemplate.getService())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SERVICE_NS")));
		}
		if(StringUtils.isBlank(serviceTemplate.getDateFrom())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
	}
	
	/**
	 * Runs a named query by its literal name. Which templates count as active is decided by that
	 * query's definition on the entity.
	 */
	@Override
	public List<ServiceTemplate> getAllActiveServiceTemplatesByIdServiceGroupTemplate(Long idServiceGroupTemplate) {
		TypedQuery<ServiceTemplate> query = em.createNamedQuery("ServiceTemplate.getAllActiveByIdServiceGroupTemplate", ServiceTemplate.class);
		query.setParameter("idServiceGroupTemplate", idServiceGroupTemplate);
		return query.getResultList();
	}

	/**
	 * Same as the method above but uses the named query constant that also filters on the
	 * insert-quantity setting.
	 */
	@Override
	public List<ServiceTemplate> getAllActiveServiceTemplatesByIdServiceGroupTemplateAndInsertQuantity(Long idServiceGroupTemplate) {
		TypedQuery<ServiceTemplate> query = em.createNamedQuery(ServiceTemplate.QUERY_NAME_GET_ALL_ACTIVE_BY_ID_SERVICE_GROUP_TEMPLATE_AND_INSERT_QUANTITY, ServiceTemplate.class);
		query.setParameter("idServiceGroupTemplate", idServiceGroupTemplate);
		return query.getResultList();
	}
	
	/**
	 * Copies template values onto a service. Each field is copied only when the template has a
	 * value and the service field is empty, or when the template's overwrite flag reads as true. A
	 * null service or template makes the method a no-op.
	 */
	@Override
	public void fillServiceValuesFromTemplate(MStoritve service, ServiceTemplate serviceTemplate) {
		if(Objects.isNull(service) ||Objects.isNull(serviceTemplate)) {
			return;
		}
		
		// The reference date for parsing the template's date strings is the service's own start
		// date if it has one, otherwise the database date. It is captured once, so the date-to
		// string is parsed against the original start date even when the line below replaces that
		// start date.
		Date dateNow = Objects.nonNull(service.getDatumOd()) ? service.getDatumOd() : utilsEJB.getCurrentDBDate();
		
		service.setIdServiceTemplate(serviceTemplate.getId());
		if(StringUtils.isNotBlank(serviceTemplate.getService()) && (StringUtils.isBlank(service.getStoritev()) ||
				StringUtils.getBoolFromEngStr(serviceTemplate.getOverwriteParam()))) {
			service.setStoritev(serviceTemplate.getService());
		}
		if(StringUtils.isNotBlank(serviceTemplate.getCategory()) && (StringUtils.isBlank(service.getKat()) ||
				StringUtils.getBoolFromEngStr(serviceTemplate.getOverwriteParam()))) {
			service.setKat(serviceTemplate.getCategory());
		}
		if(StringUtils.isNotBlank(serviceTemplate.getTimeCategory()) &&(StringUtils.isBlank(service.getTimekat()) ||
				StringUtils.getBoolFromEngStr(serviceTemplate.getOverwriteParam()))) {
			service.setTimekat(serviceTemplate.getTimeCategory());
		}
		// Date strings are parsed by DateParseUtils relative to dateNow. Strings that start with
		// PARAM are overwritten later in fillServiceValuesFromExistingServiceValuesAndTemplate,
		// whatever this parse returned.
		if(StringUtils.isNotBlank(serviceTemplate.getDateFrom()) && (Objects.isNull(service.getDatumOd()) ||
				StringUtils.getBoolFromEngStr(serviceTemplate.getOverwriteParam()))) {
			service.setDatumOd(DateParseUtils.parseDate(dateNow, serviceTemplate.getDateFrom()));
		}
		if(StringUtils.isNotBlank(serviceTemplate.getDateTo()) && (Objects.isNull(service.getDatumDo()) ||
				StringUtils.getBoolFromEngStr(serviceTemplate.getOverwriteParam()))) {
			service.setDatumDo(DateParseUtils.parseDate(dateNow, serviceTemplate.getDateTo()));
		}
		if(Objects.nonNull(serviceTemplate.getQuantity()) && (Objects.isNull(service.getKolicina()) ||
				StringUtils.getBoolFromEngStr(serviceTemplate.getOverwriteParam()))) {
			service.setKolicina(serviceTemplate.getQuantity());
		}
		if(StringUtils.isNotBlank(serviceTemplate.getUserComment()) && (StringUtils.isBlank(service.getUserComment()) || 
				StringUtils.getBoolFromEngStr(serviceTemplate.getOverwriteParam()))) {
			service.setUserComment(serviceTemplate.getUserComment());
		}
		// The form flag can only be switched on here, never off: a service already showing the
		// form keeps it even if the template does not ask for it.
		if(!service.isShowServiceForm() && StringUtils.getBoolFromEngStr(serviceTemplate.getServiceForm())) {
			service.setShowServiceForm(true);
		}
		// Must run after the copies above. It resolves PARAM date references against the values
		// just set and applies the sort, and these override the parsed dates whatever the
		// overwrite flag says.
		fillServiceValuesFromExistingServiceValuesAndTemplate(service, serviceTemplate);
	}
	
	/**
	 * A date string starting with PARAM, in any letter case, is replaced by a value taken from the
	 * service itself, chosen by ParamType. The start date is resolved first, so a date-to of the
	 * DATE_FROM kind picks up the start date as it stands after that step. The sort is copied only
	 * when it is non-null and non-zero.
	 */
	private void fillServiceValuesFromExistingServiceValuesAndTemplate(MStoritve service, ServiceTemplate serviceTemplate) {
		if(StringUtils.isNotBlank(serviceTemplate.getDateFrom()) && serviceTemplate.getDateFrom().toUpperCase().startsWith("PARAM")) {
			service.setDatumOd((Date) getServiceValueFromParamType(service, ParamType.fromStringParameter(serviceTemplate.getDateFrom())));
		}
		if(StringUtils.isNotBlank(serviceTemplate.getDateTo()) && serviceTemplate.getDateTo().toUpperCase().startsWith("PARAM")) {
			service.setDatumDo((Date) getServiceValueFromParamType(service, ParamType.fromStringParameter(serviceTemplate.getDateTo())));
		}
		if(NumberUtils.isNotEmptyOrZero(serviceTemplate.getSort())) {
			service.setSort(serviceTemplate.getSort());
		}
	}
	
	/**
	 * Maps a parameter type to a field of the service. A null, UNKNOWN or NULL type, or any type
	 * other than DATE_FROM and DATE_TO, returns null, which clears the date it is assigned to.
	 */
	private Object getServiceValueFromParamType(MStoritve service, ParamType paramType) {
		if(Objects.isNull(paramType) || paramType == ParamType.UNKNOWN || paramType == ParamType.NULL) {
			return null;
		}
		
		if(paramType == ParamType.DATE_FROM) {
			return service.getDatumOd();
		} else if(paramType == ParamType.DATE_TO) {
			return service.getDatumDo();
		} else {
			return null;
		}
	}
	
	/**
	 * Sample version of the template copy, with the same empty-or-overwrite rule on the sample's
	 * start and end dates. Unlike the service version it has no PARAM resolution and no
	 * service-form flag, and it copies the sort directly when it is non-zero.
	 */
	@Override
	public void fillSampleValuesFromTemplate(MVzorciPs sample, ServiceTemplate serviceTemplate) {
		if(Objects.isNull(sample) || Objects.isNull(serviceTemplate)) {
			return;
		}
		
		// The reference date is the sample's start date, or the database date when that is
		// missing. It is read before the start date may be replaced below, so both date strings
		// parse against the same reference.
		Date dateNow = Objects.isNull(sample.getDatumZacetka()) ? utilsEJB.getCurrentDBDate() : sample.getDatumZacetka();
		
		sample.setIdServiceTemplate(serviceTemplate.getId());
		if(StringUtils.isNotBlank(serviceTemplate.getService()) && (StringUtils.isBlank(sample.getStoritev()) ||
				StringUtils.getBoolFromEngStr(serviceTemplate.getOverwriteParam()))) {
			sample.setStoritev(serviceTemplate.getService());
		}
		if(StringUtils.isNotBlank(serviceTemplate.getCategory()) && (StringUtils.isBlank(sample.getKat()) ||
				StringUtils.getBoolFromEngStr(serviceTemplate.getOverwriteParam()))) {
			sample.setKat(serviceTemplate.getCategory());
		}
		if(StringUtils.isNotBlank(serviceTemplate.getTimeCategory()) &&(StringUtils.isBlank(sample.getTimekat()) ||
				StringUtils.getBoolFromEngStr(serviceTemplate.getOverwriteParam()))) {
			sample.setTimekat(serviceTemplate.getTimeCategory());
		}
		if(StringUtils.isNotBlank(serviceTemplate.getDateFrom()) && (Objects.isNull(sample.getDatumZacetka()) ||
				StringUtils.getBoolFromEngStr(serviceTemplate.getOverwriteParam()))) {
			sample.setDatumZacetka(DateParseUtils.parseDate(dateNow, serviceTemplate.getDateFrom()));
		}
		if(StringUtils.isNotBlank(serviceTemplate.getDateTo()) && (Objects.isNull(sample.getDatumKonca()) ||
				StringUtils.getBoolFromEngStr(serviceTemplate.getOverwriteParam()))) {
			sample.setDatumKonca(DateParseUtils.parseDate(dateNow, serviceTemplate.getDateTo()));
		}
		if(Objects.nonNull(serviceTemplate.getQuantity()) && (Objects.isNull(sample.getKolicina()) ||
				StringUtils.getBoolFromEngStr(serviceTemplate.getOverwriteParam()))) {
			sample.setKolicina(serviceTemplate.getQuantity());
		}
		if(StringUtils.isNotBlank(serviceTemplate.getUserComment()) && (StringUtils.isBlank(sample.getUserComment()) || 
				StringUtils.getBoolFromEngStr(serviceTemplate.getOverwriteParam()))) {
			sample.setUserComment(serviceTemplate.getUserComment());
		}
		if(NumberUtils.isNotEmptyOrZero(serviceTemplate.getSort())) {
			sample.setSort(serviceTemplate.getSort());
		}
	}
	
	/**
	 * Looks up the service code entry for the template's service. If that entry does not exist, or
	 * the boat id finds no boat, the answer is true, so generation is blocked only by an explicit
	 * mismatch.
	 */
	@Override
	public boolean shouldServiceBeGeneratedFromServiceTemplate(ServiceTemplate serviceTemplate, Long idPlovila) {
		MNnstomar serviceCodeTable = utilsEJB.findEntity(MNnstomar.class, serviceTemplate.getService());
		boolean shouldBeGenerated = true;
		if(Objects.isNull(serviceCodeTable)) {
			return shouldBeGenerated;
		}
		
		Plovila boat = utilsEJB.findEntity(Plovila.class, idPlovila);
		if(Objects.nonNull(boat)) {
			shouldBeGenerated = doesBoatMatchConditionsOnServiceCodeTable(boat, serviceCodeTable);
		}
		return shouldBeGenerated;
	}
	
	/**
	 * Both rules block only on a real conflict. Purpose of use must match, after trimming, only
	 * when both sides have one. The boat type must be in the service's type list only when the
	 * boat has a type and the list is not empty. For example, a boat of type "S" against the list
	 * ["M","L"] fails, and against an empty list it passes.
	 */
	private boolean doesBoatMatchConditionsOnServiceCodeTable(Plovila boat, MNnstomar serviceCodeTable) {
		if(StringUtils.isNotBlank(serviceCodeTable.getPurposeOfUse()) && StringUtils.isNotBlank(boat.getPurposeOfUse()) && 
				!StringUtils.areTrimmedStrEql(serviceCodeTable.getPurposeOfUse(), boat.getPurposeOfUse())) {
			return false;
		}
		
		if(StringUtils.isNotBlank(boat.getNtip())) {
			List<String> serviceCodeBoatTypes = serviceCodeEJB.getServiceBoatTypeCodesForService(serviceCodeTable.getSifra());
			if(Utils.isNotNullOrEmpty(serviceCodeBoatTypes)
					&& serviceCodeBoatTypes.stream().noneMatch(bt -> StringUtils.areTrimmedStrEql(bt, boat.getNtip()))) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same audit stamping as for service templates: creating user from the proxy or a default, and
	 * database time, before the insert.
	 */
	@Override
	public Long insertServiceGroupTemplate(MarinaProxy marinaProxy, ServiceGroupTemplate serviceGroupTemplate) {
		serviceGroupTemplate.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		serviceGroupTemplate.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, serviceGroupTemplate);
		return serviceGroupTemplate.getId();
	}
	
	/**
	 * Stamps the changing user and database time. The soft delete below relies on this too.
	 */
	@Override
	public void updateServiceGroupTemplate(MarinaProxy marinaProxy, ServiceGroupTemplate serviceGroupTemplate) {
		serviceGroupTemplate.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		serviceGroupTemplate.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, serviceGroupTemplate);   
	}
	
	/**
	 * Soft delete by status code. A missing id is ignored without an error.
	 */
	@Override
	public void markServiceGroupTemplateAsDeleted(MarinaProxy marinaProxy, Long id) {
		ServiceGroupTemplate serviceGroupTemplate = utilsEJB.findEntity(ServiceGroupTemplate.class, id);
		
		if(serviceGroupTemplate == null) {
			return;
		}
		
		serviceGroupTemplate.setStatus(ServiceGroupTemplate.Status.DELETED.getCode());
		updateServiceGroupTemplate(marinaProxy, serviceGroupTemplate);
	}
	
	/**
	 * Count query with the same WHERE clause as the list; here the binder also needs the proxy,
	 * because it uses the proxy's locale for uppercasing.
	 */
	@Override
	public Long getServiceGroupTemplateFilterResultsCount(MarinaProxy marinaProxy, VServiceGroupTemplate serviceGroupTemplateFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForServiceGroupTemplate(serviceGroupTemplateFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForServiceGroupTemplate(marinaProxy, Long.class, serviceGroupTemplateFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Unpaged list using the default sort: -1/-1 disables paging and a null sort map selects the
	 * name ordering.
	 */
	@Override
	public List<VServiceGroupTemplate> getAllServiceGroupTemplateFilterResultList(MarinaProxy marinaProxy,
			VServiceGroupTemplate serviceGroupTemplateFilterData) {
		return getServiceGroupTemplateFilterResultList(marinaProxy, -1, -1, serviceGroupTemplateFilterData, null);
	}
	
	/**
	 * Two-step search. The first query selects only ids with filter, sort and paging applied. The
	 * second loads the view rows for those ids and applies the same sort again, because an IN
	 * lookup does not keep the order of the id list.
	 */
	@Override
	public List<VServiceGroupTemplate> getServiceGroupTemplateFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VServiceGroupTemplate serviceGroupTemplateFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getServiceGroupTemplateSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForServiceGroupTemplate(serviceGroupTemplateFilterData, false) + sortCriteria;
		
		TypedQuery<Long> queryId = setParametersAndReturnQueryForServiceGroupTemplate(marinaProxy, Long.class, serviceGroupTemplateFilterData, queryIdStr);
		List<Long> idList;
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// An empty page returns at once, so the second query never runs with an empty IN list.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		String queryObjectStr = " SELECT V FROM VServiceGroupTemplate V WHERE V.id IN :idList " + sortCriteria;
		TypedQuery<VServiceGroupTemplate> queryObject = em.createQuery(queryObjectStr, VServiceGroupTemplate.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	/**
	 * In list mode it selects V.id, not whole rows, to suit the two-step fetch. As in the
	 * service-template builder, every parameterised condition here needs a matching guard in the
	 * binder.
	 */
	private String createQueryStringWithoutSortConditionForServiceGroupTemplate(VServiceGroupTemplate serviceGroupTemplateFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VServiceGroupTemplate V ");
		} else {
			queryBuilder.append("SELECT V.id FROM VServiceGroupTemplate V ");
		}
		
		queryBuilder.append("WHERE V.id IS NOT NULL ");
		if(!StringUtils.isBlank(serviceGroupTemplateFilterData.getName())) {
			queryBuilder.append("AND UPPER(V.name) LIKE :name ");
		}
		if(!StringUtils.isBlank(serviceGroupTemplateFilterData.getInternalDescription())) {
			queryBuilder.append("AND UPPER(V.internalDescription) LIKE :internalDescription ");
		}
		// locationCanBeEmpty widens an exact location match to also include groups that have no
		// location.
		if(Objects.nonNull(serviceGroupTemplateFilterData.getNnlocationId())) {
			if(Utils.getPrimitiveFromBoolean(serviceGroupTemplateFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (V.nnlocationId IS NULL OR V.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
			}
		}
		if(Objects.nonNull(serviceGroupTemplateFilterData.getIdType())) {
			queryBuilder.append("AND V.idType = :idType ");
		}
		if(Objects.nonNull(serviceGroupTemplateFilterData.getStatus())) {
			queryBuilder.append("AND V.status = :status ");
		}
		// purposeOfUseCanBeEmpty works like the location flag: it also admits groups whose purpose
		// of use is null.
		if(StringUtils.isNotBlank(serviceGroupTemplateFilterData.getPurposeOfUse())) {
			if(Utils.getPrimitiveFromBoolean(serviceGroupTemplateFilterData.getPurposeOfUseCanBeEmpty())) {
				queryBuilder.append("AND (V.purposeOfUse IS NULL OR V.purposeOfUse = :purposeOfUse) ");
			} else {
				queryBuilder.append("AND V.purposeOfUse = :purposeOfUse ");
			}
		}
		// onlyActive adds "status > 0" with no parameter. It can be combined with an explicit
		// status filter, and then both conditions must hold.
		if(Utils.getPrimitiveFromBoolean(serviceGroupTemplateFilterData.getOnlyActive())) {
			queryBuilder.append("AND V.status > 0 ");
		}
		if(StringUtils.getBoolFromEngStr(serviceGroupTemplateFilterData.getQuickServiceGroup())) {
			queryBuilder.append("AND V.quickServiceGroup = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds parameters under the same guards as the group builder. Name and internal description
	 * become uppercase prefix patterns using the proxy's locale; for example "Winter " becomes
	 * "WINTER%".
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForServiceGroupTemplate(MarinaProxy marinaProxy, Class<T> targetClass,
			VServiceGroupTemplate serviceGroupTemplateFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(!StringUtils.isBlank(serviceGroupTemplateFilterData.getName())) {
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), serviceGroupTemplateFilterData.getName()) + "%");
		}
		if(!StringUtils.isBlank(serviceGroupTemplateFilterData.getInternalDescription())) {
			query.setParameter("internalDescription", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					serviceGroupTemplateFilterData.getInternalDescription()) + "%");
		}
		if(Objects.nonNull(serviceGroupTemplateFilterData.getIdType())) {
			query.setParameter("idType", serviceGroupTemplateFilterData.getIdType());
		}
		if(Objects.nonNull(serviceGroupTemplateFilterData.getStatus())) {
			query.setParameter("status", serviceGroupTemplateFilterData.getStatus());
		}
		if(StringUtils.isNotBlank(serviceGroupTemplateFilterData.getPurposeOfUse())) {
			query.setParameter("purposeOfUse", serviceGroupTemplateFilterData.getPurposeOfUse());
		}
		if(Objects.nonNull(serviceGroupTemplateFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", serviceGroupTemplateFilterData.getNnlocationId());
		}
		return query;
	}
	
	/**
	 * The second argument is "id" rather than "sort" as in the template version. The default map
	 * holds a single "name" entry set to true.
	 */
	private String getServiceGroupTemplateSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {	
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("name", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}
	
	/**
	 * Validation first; a null id means insert, anything else means update.
	 */
	@Override
	public void checkAndInsertOrUpdateServiceGroupTemplate(MarinaProxy marinaProxy, ServiceGroupTemplate serviceGroupTemplate)
			throws CheckException {
		checkServiceGroupTemplate(marinaProxy, serviceGroupTemplate);
		if(serviceGroupTemplate.getId() == null) {
			insertServiceGroupTemplate(marinaProxy, serviceGroupTemplate);
		} else {
			updateServiceGroupTemplate(marinaProxy, serviceGroupTemplate);
		}		
	}
	
	/**
	 * Only the group name is mandatory.
	 */
	public void checkServiceGroupTemplate(MarinaProxy marinaProxy, ServiceGroupTemplate serviceGroupTemplate) throws CheckException {
		if(StringUtils.isBlank(serviceGroupTemplate.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
	}
	
	/**
	 * Maps an empty result to zero through NumberUtils, so callers always get a number.
	 */
	@Override
	public Long countAllActiveServiceGroupTemplates() {
		TypedQuery<Long> query = em.createNamedQuery("ServiceGroupTemplate.countAllActive", Long.class);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	/**
	 * Active groups for the caller's own location only, taken from the proxy.
	 */
	@Override
	public List<ServiceGroupTemplate> getAllActiveServiceGroupTemplates(MarinaProxy marinaProxy) {
		TypedQuery<ServiceGroupTemplate> query = em.createNamedQuery("ServiceGroupTemplate.getAllActiveByLocation", ServiceGroupTemplate.class);
		query.setParameter("nnlocationId", marinaProxy.getLocationId());
		return query.getResultList();
	}
	
	/**
	 * Builds an unsaved service record from a reservation. Dates and times prefer the
	 * reservation's explicit service times and fall back to its reservation and end dates. The
	 * berth is set from the reservation, and takeBerthFromBoat is cleared.
	 */
	@Override
	public MStoritve getServiceParamForTemplateFromRezervac(Rezervac rezervac) {
		MStoritve mStoritve = new MStoritve();
		mStoritve.setIdRezervacije(rezervac.getId());
		mStoritve.setNnlocationId(rezervac.getIdLocation());
		mStoritve.setDatumOd(Objects.nonNull(rezervac.getServiceTimeFrom()) ? 
				DateUtils.convertLocalDateTimeToDate(rezervac.getServiceTimeFrom()) : rezervac.getDatumRezervacije());
		mStoritve.setDatumDo(Objects.nonNull(rezervac.getServiceTimeTo()) ? 
				DateUtils.convertLocalDateTimeToDate(rezervac.getServiceTimeTo()) : rezervac.getDatumDo());
		mStoritve.setIdPrivez(rezervac.getIdPrivez());
		mStoritve.setTakeBerthFromBoat(false);
		// casOd mirrors datumOd: it uses the service time directly, or converts the reservation
		// date. If both are null it stays unset.
		if(Objects.nonNull(rezervac.getServiceTimeFrom())) {
			mStoritve.setCasOd(rezervac.getServiceTimeFrom());
		} else if(Objects.nonNull(rezervac.getDatumRezervacije())) {
			mStoritve.setCasOd(DateUtils.convertDateToLocalDateTime(rezervac.getDatumRezervacije()));
		}
		
		if(Objects.nonNull(rezervac.getServiceTimeTo())) {
			mStoritve.setCasDo(rezervac.getServiceTimeTo());
		} else if(Objects.nonNull(rezervac.getDatumDo())) {
			mStoritve.setCasDo(DateUtils.convertDateToLocalDateTime(rezervac.getDatumDo()));
		}
		
		// With a known owner it sets the payer's id, or the owner's id when there is no payer;
		// otherwise it sets the reservation's customer data. Vessel data below follows the same
		// known-or-not rule.
		if(rezervac.isOwnerKnown()) {
			mStoritve.setIdLastnika(Objects.nonNull(rezervac.getIdPayer()) ? rezervac.getIdPayer() : rezervac.getIdLastnika());
		} else {
			mStoritve.setKupci(rezervac.getKupci());
		}
		if(rezervac.isVesselKnown()) {
			mStoritve.setIdPlovila(rezervac.getIdPlovila());
		} else {
			mStoritve.setPlovila(rezervac.getPlovila());
		}
		
		// The map is set only when both codes are present. It then holds a single entry mapping
		// the service code to the category code; the online booking names the category by its id.
		String categoryCode = rezervac.getCategoryCode();
		// When the code is blank but an id is present, the code is read from the category entity.
		// If no category exists for that id the code stays null and no map is set.
		if(StringUtils.isBlank(categoryCode) && Objects.nonNull(rezervac.getCategoryId())) {
			MNnkateg category = utilsEJB.findEntity(MNnkateg.class, rezervac.getCategoryId());
			categoryCode = Objects.nonNull(category) ? category.getSifra() : null;
		}
		if(StringUtils.isNotBlank(rezervac.getServiceCode()) && StringUtils.isNotBlank(categoryCode)) {
			Map<String, String> serviceCodeCategoryMap = new HashMap<>();
			serviceCodeCategoryMap.put(rezervac.getServiceCode(), categoryCode);
			mStoritve.setServiceCodeCategoryMap(serviceCodeCategoryMap);
		}
		return mStoritve;
	}
	
	/**
	 * Charter reservations map one-to-one: the same start and end values fill both the Date fields
	 * and the LocalDateTime fields, and the customer and boat ids are copied unchanged.
	 */
	@Override
	public MStoritve getServiceParamForTemplateFromCharterReservation(Rezervacije charterReservation) {
		MStoritve mStoritve = new MStoritve();
		mStoritve.setIdRezervacijeCharter(charterReservation.getIdRezervacije());
		mStoritve.setNnlocationId(charterReservation.getNnlocationId());
		mStoritve.setDatumOd(DateUtils.convertLocalDateTimeToDate(charterReservation.getDatumOd()));
		mStoritve.setDatumDo(DateUtils.convertLocalDateTimeToDate(charterReservation.getDatumDo()));
		mStoritve.setCasOd(charterReservation.getDatumOd());		
		mStoritve.setCasDo(charterReservation.getDatumDo());		
		mStoritve.setIdLastnika(charterReservation.getIdkupca());
		mStoritve.setIdPlovila(charterReservation.getIdplovila());
		return mStoritve;
	}
	
	/**
	 * Count for template builds; it shares the WHERE clause with the list query below.
	 */
	@Override
	public Long getServiceTemplateBuildFilterResultsCount(MarinaProxy marinaProxy, ServiceTemplateBuild serviceTemplateBuildFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForServiceTemplateBuild(serviceTemplateBuildFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForServiceTemplateBuild(marinaProxy, Long.class, serviceTemplateBuildFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Single-step list query on the ServiceTemplateBuild entity with alias "A". -1/-1 disables
	 * paging, as in the other lists.
	 */
	@Override
	public List<ServiceTemplateBuild> getServiceTemplateBuildFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			ServiceTemplateBuild serviceTemplateBuildFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getServiceTemplateBuildSortCriteria(marinaProxy, "A", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForServiceTemplateBuild(serviceTemplateBuildFilterData, false) + sortCriteria;
		
		TypedQuery<ServiceTemplateBuild> query = setParametersAndReturnQueryForServiceTemplateBuild(marinaProxy,
				ServiceTemplateBuild.class, serviceTemplateBuildFilterData, queryIdStr);
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	/**
	 * The description filter is the only optional condition; it is an uppercase prefix match.
	 */
	private String createQueryStringWithoutSortConditionForServiceTemplateBuild(ServiceTemplateBuild serviceTemplateBuildFilterData,
			boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(A) FROM ServiceTemplateBuild A ");
		} else {
			queryBuilder.append("SELECT A FROM ServiceTemplateBuild A ");
		}
		
		queryBuilder.append("WHERE A.id IS NOT NULL ");
		if(StringUtils.isNotBlank(serviceTemplateBuildFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(A.description) LIKE :description ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Binds the description as a prefix pattern uppercased in the proxy's locale, for example
	 * "base" becomes "BASE%".
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForServiceTemplateBuild(MarinaProxy marinaProxy, Class<T> targetClass,
			ServiceTemplateBuild serviceTemplateBuildFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(StringUtils.isNotBlank(serviceTemplateBuildFilterData.getDescription())) {
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), serviceTemplateBuildFilterData.getDescription()) + "%");
		}
		return query;
	}
	
	/**
	 * With no sort map it sorts by description, with "id" passed as the second argument to
	 * QueryUtils.
	 */
	private String getServiceTemplateBuildSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}
	
	/**
	 * Builds and discounts are saved without audit user or timestamp fields, unlike templates and
	 * groups.
	 */
	@Override
	public void insertServiceTemplateBuild(MarinaProxy marinaProxy, ServiceTemplateBuild serviceTemplateBuild) {
		utilsEJB.insertEntity(marinaProxy, serviceTemplateBuild);   
	}
	
	@Override
	public void updateServiceTemplateBuild(MarinaProxy marinaProxy, ServiceTemplateBuild serviceTemplateBuild) {
		utilsEJB.updateEntity(marinaProxy, serviceTemplateBuild);   
	}
	
	/**
	 * The entity's isNewEntry flag, not a null id, decides between insert and update.
	 */
	@Override
	public void checkAndInsertOrUpdateServiceTemplateBuild(MarinaProxy marinaProxy, ServiceTemplateBuild serviceTemplateBuild)
			throws CheckException {
		checkServiceTemplateBuild(marinaProxy, serviceTemplateBuild);
		if(serviceTemplateBuild.isNewEntry()) {
			insertServiceTemplateBuild(marinaProxy, serviceTemplateBuild);
		} else {
			updateServiceTemplateBuild(marinaProxy, serviceTemplateBuild);
		}		
	}
	
	/**
	 * A description is mandatory for a template build.
	 */
	private void checkServiceTemplateBuild(MarinaProxy marinaProxy, ServiceTemplateBuild serviceTemplateBuild) throws CheckException {
		if(StringUtils.isBlank(serviceTemplateBuild.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}
	
	/**
	 * Count of discount view rows; it shares the WHERE clause with the list query.
	 */
	@Override
	public Long getServiceTemplateDiscountFilterResultsCount(MarinaProxy marinaProxy,
			VServiceTemplateDiscount serviceTemplateDiscountFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForServiceTemplateDiscount(serviceTemplateDiscountFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForServiceTemplateDiscount(marinaProxy, Long.class, 
				serviceTemplateDiscountFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Discount list on the view with alias "A"; -1/-1 returns all rows, otherwise one page.
	 */
	@Override
	public List<VServiceTemplateDiscount> getServiceTemplateDiscountFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VServiceTemplateDiscount serviceTemplateDiscountFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getServiceTemplateDiscountSortCriteria(marinaProxy, "A", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForServiceTemplateDiscount(serviceTemplateDiscountFilterData, false) + sortCriteria;
		
		TypedQuery<VServiceTemplateDiscount> query = setParametersAndReturnQueryForServiceTemplateDiscount(marinaProxy,
				VServiceTemplateDiscount.class, serviceTemplateDiscountFilterData, queryIdStr);
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	/**
	 * The only optional filter is the exact build id. Without it, every discount row matches.
	 */
	private String createQueryStringWithoutSortConditionForServiceTemplateDiscount(VServiceTemplateDiscount serviceTemplateDiscountFilterData,
			boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(A) FROM VServiceTemplateDiscount A ");
		} else {
			queryBuilder.append("SELECT A FROM VServiceTemplateDiscount A ");
		}
		
		queryBuilder.append("WHERE A.id IS NOT NULL ");
		if(Objects.nonNull(serviceTemplateDiscountFilterData.getIdServiceTemplateBuild())) {
			queryBuilder.append("AND A.idServiceTemplateBuild = :idServiceTemplateBuild ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForServiceTemplateDiscount(MarinaProxy marinaProxy, Class<T> targetClass,
			VServiceTemplateDiscount serviceTemplateDiscountFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(serviceTemplateDiscountFilterData.getIdServiceTemplateBuild())) {
			query.setParameter("idServiceTemplateBuild", serviceTemplateDiscountFilterData.getIdServiceTemplateBuild());
		}
		return query;
	}
	
	/**
	 * By default discounts are ordered by their build id.
	 */
	private String getServiceTemplateDiscountSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("idServiceTemplateBuild", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}
	
	@Override
	public void insertServiceTemplateDiscount(MarinaProxy marinaProxy, ServiceTemplateDiscount serviceTemplateDiscount) {
		utilsEJB.insertEntity(marinaProxy, serviceTemplateDiscount);   
	}
	
	@Override
	public void updateServiceTemplateDiscount(MarinaProxy marinaProxy, ServiceTemplateDiscount serviceTemplateDiscount) {
		utilsEJB.updateEntity(marinaProxy, serviceTemplateDiscount);   
	}
	
	/**
	 * Check first, then insert or update according to isNewEntry.
	 */
	@Override
	public void checkAndInsertOrUpdateServiceTemplateDiscount(MarinaProxy marinaProxy, ServiceTemplateDiscount serviceTemplateDiscount)
			throws CheckException {
		checkServiceTemplateDiscount(marinaProxy, serviceTemplateDiscount);
		if(serviceTemplateDiscount.isNewEntry()) {
			insertServiceTemplateDiscount(marinaProxy, serviceTemplateDiscount);
		} else {
			updateServiceTemplateDiscount(marinaProxy, serviceTemplateDiscount);
		}		
	}
	
	/**
	 * A discount must belong to a template build. A missing build id is reported with the
	 * translated type label.
	 */
	private void checkServiceTemplateDiscount(MarinaProxy marinaProxy, ServiceTemplateDiscount serviceTemplateDiscount) throws CheckException {
		if(Objects.isNull(serviceTemplateDiscount.getIdServiceTemplateBuild())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
	}
}
