/*
 * Stateless service that stores issue document templates and copies their values into warehouse
 * documents. Inserts and updates stamp the acting user from the proxy and the database clock, then
 * hand persistence to the utilities bean; deletion only changes the status and goes through the
 * update path. Filtered listing works in two passes: a paged query selects only ids under the
 * filter and sort, then a second query loads the view rows for those ids. The count query and the
 * id query share one WHERE builder and one parameter binder.
 */
package si.galsavo.mm.ejb.warehouse;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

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
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.IssueDocumentTemplate;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SRazniDok;
import si.galsavo.mm.entities.VIssueDocumentTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.DateParseUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class WarehouseDocumentTemplateEJB implements WarehouseDocumentTemplateEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	/**
	 * The returned id is read back from the same entity object after insertEntity, so no separate
	 * lookup is made.
	 */
	@Override
	public Long insertWarehouseDocumentTemplate(MarinaProxy marinaProxy, IssueDocumentTemplate warehouseDocumentTemplate) {
		warehouseDocumentTemplate.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		warehouseDocumentTemplate.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, warehouseDocumentTemplate);
		return warehouseDocumentTemplate.getId();
	}
	
	@Override
	public void updateWarehouseDocumentTemplate(MarinaProxy marinaProxy, IssueDocumentTemplate warehouseDocumentTemplate) {
		warehouseDocumentTemplate.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		warehouseDocumentTemplate.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, warehouseDocumentTemplate);
	}

	/**
	 * An unknown id returns without any change. A found row is kept and only its status becomes
	 * DELETED, and updateWarehouseDocumentTemplate stamps the change user and date.
	 */
	@Override
	public void markWarehouseDocumentTemplateAsDeleted(MarinaProxy marinaProxy, Long id) {
		IssueDocumentTemplate warehouseDocumentTemplate = utilsEJB.findEntity(IssueDocumentTemplate.class, id);
		if(warehouseDocumentTemplate == null) {
			return;
		}
		warehouseDocumentTemplate.setStatus(IssueDocumentTemplate.Status.DELETED.getCode());
		updateWarehouseDocumentTemplate(marinaProxy, warehouseDocumentTemplate);
	}

	@Override
	public Long getWarehouseDocumentTemplateFilterResultsCount(MarinaProxy marinaProxy,
			VIssueDocumentTemplate warehouseDocumentTemplateFilterData) {
		// The true flag makes the builder emit SELECT COUNT(V), so the total for paging uses
		// exactly the filter conditions of the list query.
		String queryStr = createQueryStringWithoutSortConditionForWarehouseDocumentTemplate(warehouseDocumentTemplateFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForWarehouseDocumentTemplate(marinaProxy, Long.class,
				warehouseDocumentTemplateFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VIssueDocumentTemplate> getWarehouseDocumentTemplateFilterResultList(MarinaProxy marinaProxy,
			int startIndex, int count, VIssueDocumentTemplate warehouseDocumentTemplateFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getWarehouseDocumentTemplateSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForWarehouseDocumentTemplate(warehouseDocumentTemplateFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForWarehouseDocumentTemplate(marinaProxy, Long.class,
				warehouseDocumentTemplateFilterData, queryIdStr);
		List<Long> idList;
		// Passing -1 as both startIndex and count turns paging off and fetches every matching id.
		// Any other pair is applied as offset and limit; for example, startIndex 20 with count 10
		// yields the 21st to 30th ids in sort order.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// With no ids the second query is skipped, because its IN clause would have nothing to
		// match.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}
		// The sort is applied again because IN does not keep the order of idList. Alias V must
		// match the "V" prefix passed to the sort builder.
		String queryObjectStr = " SELECT V FROM VIssueDocumentTemplate V WHERE V.id IN :idList "+sortCriteria;
		TypedQuery<VIssueDocumentTemplate> queryObject = em.createQuery(queryObjectStr, VIssueDocumentTemplate.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	/**
	 * Each optional condition is added only when its filter field is set.
	 * setParametersAndReturnQueryForWarehouseDocumentTemplate tests the same fields, so both
	 * methods must change together or a named parameter ends up unbound or undeclared.
	 */
	private String createQueryStringWithoutSortConditionForWarehouseDocumentTemplate(VIssueDocumentTemplate warehouseDocumentTemplateFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VIssueDocumentTemplate V ");
		} else {
			queryBuilder.append("SELECT V.id FROM VIssueDocumentTemplate V ");
		}
		// This condition is always present, so every optional filter can start with AND.
		queryBuilder.append("WHERE V.id IS NOT NULL ");
		if(warehouseDocumentTemplateFilterData.getIdWorkOrderTemplate() != null) {
			queryBuilder.append("AND V.idWorkOrderTemplate = :idWorkOrderTemplate ");	
		}
		if(!StringUtils.isBlank(warehouseDocumentTemplateFilterData.getName())) {
			// The match ignores case and matches from the start of the name, because the column is
			// upper-cased here and the bound value is upper-cased with a trailing %.
			queryBuilder.append("AND UPPER(V.name) LIKE :name ");	
		}
		if(warehouseDocumentTemplateFilterData.getStatus() != null) {
			queryBuilder.append("AND V.status = :status ");	
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForWarehouseDocumentTemplate(MarinaProxy marinaProxy,
			Class<T> targetClass, VIssueDocumentTemplate warehouseDocumentTemplateFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(warehouseDocumentTemplateFilterData.getIdWorkOrderTemplate() != null) {
			query.setParameter("idWorkOrderTemplate", warehouseDocumentTemplateFilterData.getIdWorkOrderTemplate());	
		}
		if(!StringUtils.isBlank(warehouseDocumentTemplateFilterData.getName())) {
			// The name is trimmed and upper-cased with the caller's locale before % is appended;
			// for example, " ab " becomes "AB%" and matches names that begin with AB.
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), warehouseDocumentTemplateFilterData.getName())+"%");	
		}
		if(warehouseDocumentTemplateFilterData.getStatus() != null) {
			query.setParameter("status", warehouseDocumentTemplateFilterData.getStatus());	
		}
		return query;
	}
	
	private String getWarehouseDocumentTemplateSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty map falls back to a single id entry flagged true. Otherwise the caller's
		// map is passed on unchanged.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("id", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}

	/**
	 * Validation runs first, so a CheckException stops the call before anything is written. A null
	 * id means a new row is inserted; any other id updates the existing row.
	 */
	@Override
	public void checkAndInsertOrUpdateWarehouseDocumentTemplate(MarinaProxy marinaProxy, IssueDocumentTemplate warehouseDocumentTemplate)
			throws CheckException {
		checkWarehouseDocumentTemplate(marinaProxy, warehouseDocumentTemplate);
		if(warehouseDocumentTemplate.getId() == null) {
			insertWarehouseDocumentTemplate(marinaProxy, warehouseDocumentTemplate);
		} else {
			updateWarehouseDocumentTemplate(marinaProxy, warehouseDocumentTemplate);
		}
	}
	
	/**
	 * Name, date and recipient are checked in that order, and only the first failure is reported,
	 * with the translated field name inside the translated message. The recipient is required only
	 * when the settings call with false returns true.
	 */
	public void checkWarehouseDocumentTemplate(MarinaProxy marinaProxy, IssueDocumentTemplate warehouseDocumentTemplate) throws CheckException {
		if(StringUtils.isBlank(warehouseDocumentTemplate.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
		if(StringUtils.isBlank(warehouseDocumentTemplate.getDate())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		if(settingsEJB.isMandatoryRecipientForIssue(false) && StringUtils.isBlank(warehouseDocumentTemplate.getRecipient())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("RECIPIENT_NS")));
		}
	}
	
	@Override
	public List<IssueDocumentTemplate> getAllActiveWarehouseDocumentTemplatesByIdWorkOrderTemplate(Long idWorkOrderTemplate) {
		// The work order template id is the only parameter bound to the named query, and its rows
		// are returned as entities.
		TypedQuery<IssueDocumentTemplate> query = em.createNamedQuery("IssueDocumentTemplate.getAllActiveByIdWorkOrderTemplate", IssueDocumentTemplate.class);
		query.setParameter("idWorkOrderTemplate", idWorkOrderTemplate);
		return query.getResultList();
	}
	
	@Override
	public void fillWarehouseDocumentValuesFromTemplate(SDokument warehouseDocument, IssueDocumentTemplate warehouseDocumentTemplate) {
		if(warehouseDocument == null || warehouseDocumentTemplate == null) {
			return;
		}
		Date dateNow = utilsEJB.getCurrentDBDate();
		warehouseDocument.setIdDocumentTemplate(warehouseDocumentTemplate.getId());
		if(warehouseDocument.getDatum() == null && !StringUtils.isBlank(warehouseDocumentTemplate.getDate())) {
			// The template stores its date as text. That text is parsed against the current
			// database date, not the server clock, and then reduced to a LocalDate.
			Date datum = DateParseUtils.parseDate(dateNow, warehouseDocumentTemplate.getDate());
			warehouseDocument.setDatum(DateUtils.convertDateToLocalDate(datum));
		}
		if(StringUtils.isBlank(warehouseDocument.getNgrupa()) && !StringUtils.isBlank(warehouseDocumentTemplate.getGroup())) {
			warehouseDocument.setNgrupa(warehouseDocumentTemplate.getGroup());
		}
		if(StringUtils.isBlank(warehouseDocument.getPrejemnik()) && !StringUtils.isBlank(warehouseDocumentTemplate.getRecipient())) {
			warehouseDocument.setPrejemnik(warehouseDocumentTemplate.getRecipient());
		}
	}
	
	@Override
	public void fillWarehouseVariousDocumentValuesFromTemplate(SRazniDok warehouseVariousDocument, IssueDocumentTemplate warehouseDocumentTemplate) {
		if(warehouseVariousDocument == null || warehouseDocumentTemplate == null) {
			return;
		}
		Date dateNow = utilsEJB.getCurrentDBDate();
		warehouseVariousDocument.setIdDocumentTemplate(warehouseDocumentTemplate.getId());
		if(warehouseVariousDocument.getDatum() == null && !StringUtils.isBlank(warehouseDocumentTemplate.getDate())) {
			Date datum = DateParseUtils.parseDate(dateNow, warehouseDocumentTemplate.getDate());
			warehouseVariousDocument.setDatum(DateUtils.convertDateToLocalDate(datum));
		}
		if(StringUtils.isBlank(warehouseVariousDocument.getNgrupa()) && !StringUtils.isBlank(warehouseDocumentTemplate.getGroup())) {
			warehouseVariousDocument.setNgrupa(warehouseDocumentTemplate.getGroup());
		}
	}
}
