/*
 * Manages item templates that belong to an issue document template, and uses them to prefill
 * warehouse traffic rows. Insert and update stamp audit fields, then hand persistence to utilsEJB;
 * deletion only sets a status. Filtered listing runs two queries: the first selects ids with
 * filters, sort and paging applied, and the second loads the view rows for those ids. The count
 * query and the id query share one WHERE builder and one parameter binder, so those two must stay
 * in step. The fill methods copy template values only into fields that are still empty.
 */
package si.galsavo.mm.ejb.warehouse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.IssueDocTrafficTemplate;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.SRdPromet;
import si.galsavo.mm.entities.VIssueDocTrafficTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class WarehouseDocumentTrafficTemplateEJB implements WarehouseDocumentTrafficTemplateEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public Long insertWarehouseDocumentTrafficTemplate(MarinaProxy marinaProxy, IssueDocTrafficTemplate warehouseDocumentTrafficTemplate) {
		// Created user comes from the proxy, or a default when the proxy has none. The date comes
		// from the database clock rather than the application server clock.
		warehouseDocumentTrafficTemplate.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		warehouseDocumentTrafficTemplate.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, warehouseDocumentTrafficTemplate);
		// Returns whatever id insertEntity left on the passed entity.
		return warehouseDocumentTrafficTemplate.getId();
	}

	@Override
	public void updateWarehouseDocumentTrafficTemplate(MarinaProxy marinaProxy, IssueDocTrafficTemplate warehouseDocumentTrafficTemplate) {
		warehouseDocumentTrafficTemplate.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		warehouseDocumentTrafficTemplate.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, warehouseDocumentTrafficTemplate);
	}

	@Override
	public void markWarehouseDocumentTrafficTemplateAsDeleted(MarinaProxy marinaProxy, Long id) {
		// An unknown id is ignored silently; no exception reaches the caller.
		IssueDocTrafficTemplate warehouseDocumentTrafficTemplate = utilsEJB.findEntity(IssueDocTrafficTemplate.class, id);
		if(warehouseDocumentTrafficTemplate == null){
			return;
		}
		// Soft delete: the row stays and only its status changes. Going through the update method
		// also stamps the changed user and date.
		warehouseDocumentTrafficTemplate.setStatus(IssueDocTrafficTemplate.Status.DELETED.getCode());
		updateWarehouseDocumentTrafficTemplate(marinaProxy, warehouseDocumentTrafficTemplate);
	}
	
	@Override
	public Long getWarehouseDocumentTrafficTemplateFilterResultsCount(MarinaProxy marinaProxy, VIssueDocTrafficTemplate warehouseDocumentTrafficTemplateFilterData) {
		// Passing true makes the builder select COUNT(V) under the same filters as the list query,
		// so the count matches the list size. No sort is appended here.
		String queryStr = createQueryStringWithoutSortConditionForWarehouseDocumentTrafficTemplate(warehouseDocumentTrafficTemplateFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForWarehouseDocumentTrafficTemplate(Long.class, warehouseDocumentTrafficTemplateFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VIssueDocTrafficTemplate> getWarehouseDocumentTrafficTemplateFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VIssueDocTrafficTemplate warehouseDocumentTrafficTemplateFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// Built once and appended to both queries. The second query selects by an IN list, which
		// does not keep the order of idList, so the sort has to be applied again there.
		String sortCriteria = getWarehouseDocumentTrafficTemplateSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForWarehouseDocumentTrafficTemplate(
				warehouseDocumentTrafficTemplateFilterData, false))
				.append(sortCriteria).toString();
		TypedQuery<Long> queryId = setParametersAndReturnQueryForWarehouseDocumentTrafficTemplate(Long.class, warehouseDocumentTrafficTemplateFilterData, queryIdStr);
		List<Long> idList;
		// The pair -1/-1 means fetch every id. Any other pair pages the sorted ids; for example,
		// startIndex 20 and count 10 give the 21st to 30th ids.
		if(startIndex == -1 && count == -1){
			idList = queryId.getResultList();
		}else{
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returning early avoids running the second query with an empty IN list.
		if(idList.isEmpty()){
			return Collections.emptyList();
		}
		String queryObjectStr = new StringBuilder(
				" SELECT V FROM VIssueDocTrafficTemplate V WHERE V.id IN :idList ")
				.append(sortCriteria).toString();
		TypedQuery<VIssueDocTrafficTemplate> queryObject = em.createQuery(queryObjectStr, VIssueDocTrafficTemplate.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	/**
	 * The fixed condition "V.id IS NOT NULL" lets each optional filter start with AND. Every
	 * clause added here needs a parameter of the same name, bound under the same null check, in
	 * setParametersAndReturnQueryForWarehouseDocumentTrafficTemplate. Otherwise the query fails on
	 * an unbound or unknown parameter.
	 */
	private String createQueryStringWithoutSortConditionForWarehouseDocumentTrafficTemplate(VIssueDocTrafficTemplate warehouseDocumentTrafficTemplateFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(V) FROM VIssueDocTrafficTemplate V ");
		}else{
			queryBuilder.append("SELECT V.id FROM VIssueDocTrafficTemplate V ");
		}
		queryBuilder.append("WHERE V.id IS NOT NULL ");
		
		if(warehouseDocumentTrafficTemplateFilterData.getIdIssueDocumentTemplate() != null){
			queryBuilder.append("AND V.idIssueDocumentTemplate = :idIssueDocumentTemplate ");
		}
		if(warehouseDocumentTrafficTemplateFilterData.getStatus() != null){
			queryBuilder.append("AND V.status = :status ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Repeats the builder's null checks, so a parameter is bound exactly when its clause exists in
	 * queryStr.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForWarehouseDocumentTrafficTemplate(Class<T> targetClass, VIssueDocTrafficTemplate warehouseDocumentTrafficTemplateFilterData, String queryStr){
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if(warehouseDocumentTrafficTemplateFilterData.getIdIssueDocumentTemplate() != null){
			query.setParameter("idIssueDocumentTemplate", warehouseDocumentTrafficTemplateFilterData.getIdIssueDocumentTemplate());
		}
		if(warehouseDocumentTrafficTemplateFilterData.getStatus() != null){
			query.setParameter("status", warehouseDocumentTrafficTemplateFilterData.getStatus());
		}
		return query;
	}
	
	private String getWarehouseDocumentTrafficTemplateSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, the sort falls back to a single entry for "id" set to true,
		// so paging still sees a fixed order.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("id", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}
	
	@Override
	public void checkAndInsertOrUpdateWarehouseDocumentTrafficTemplate(MarinaProxy marinaProxy, IssueDocTrafficTemplate warehouseDocumentTrafficTemplate) throws CheckException {
		// A CheckException from validation propagates before anything is written.
		checkWarehouseDocumentTrafficTemplate(marinaProxy, warehouseDocumentTrafficTemplate);
		// A null id means the template is new and gets created-user and created-date stamps;
		// otherwise it gets changed-user and changed-date stamps.
		if(warehouseDocumentTrafficTemplate.getId() == null){
			insertWarehouseDocumentTrafficTemplate(marinaProxy, warehouseDocumentTrafficTemplate);
		}else{
			updateWarehouseDocumentTrafficTemplate(marinaProxy, warehouseDocumentTrafficTemplate);
		}
	}
	
	public void checkWarehouseDocumentTrafficTemplate(MarinaProxy marinaProxy, IssueDocTrafficTemplate warehouseDocumentTrafficTemplate) throws CheckException {
		// Checks run in a fixed order, and only the first missing field is reported, with a
		// translated message. For example, a template missing both quantity and margin reports
		// quantity. Invoice and comment are optional.
		if(warehouseDocumentTrafficTemplate.getIdArtikel() == null){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MATERIAL_NS")));
		}
		if(warehouseDocumentTrafficTemplate.getQuantity() == null){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("QUANTITY_NS")));
		}
		if(warehouseDocumentTrafficTemplate.getDiscount() == null){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DISCOUNT_NS")));
		}
		if(warehouseDocumentTrafficTemplate.getMargin() == null){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MARGIN_NS")));
		}
	}

	@Override
	public List<IssueDocTrafficTemplate> getAllActiveWarehouseDocumentTrafficTemplatesByIdIssueDocumentTemplate(Long idIssueDocumentTemplate) {
		TypedQuery<IssueDocTrafficTemplate> query = em.createNamedQuery("IssueDocTrafficTemplate.getAllActiveByIdIssueDocumentTemplate", IssueDocTrafficTemplate.class);
		query.setParameter("idIssueDocumentTemplate", idIssueDocumentTemplate);
		return query.getResultList();
	}

	@Override
	public void fillWarehouseDocumentTrafficValuesFromTemplate(SPromet warehouseDocumentTraffic, IssueDocTrafficTemplate warehouseDocumentTrafficTemplate) {
		// Either argument being null makes the whole call a no-op.
		if(warehouseDocumentTraffic == null || warehouseDocumentTrafficTemplate == null){
			return;
		}
		// The template link is always set, even when the traffic row already points to another
		// template.
		warehouseDocumentTraffic.setIdTrafficTemplate(warehouseDocumentTrafficTemplate.getId());
		// Numeric and id fields are copied only when the traffic field is null, so values already
		// entered win. For example, kolicina 5 on the traffic row stays 5 even if the template's
		// quantity is 3.
		if(warehouseDocumentTraffic.getIdArtikel() == null && warehouseDocumentTrafficTemplate.getIdArtikel() != null){
			warehouseDocumentTraffic.setIdArtikel(warehouseDocumentTrafficTemplate.getIdArtikel());
		}
		if(warehouseDocumentTraffic.getKolicina() == null && warehouseDocumentTrafficTemplate.getQuantity() != null){
			warehouseDocumentTraffic.setKolicina(warehouseDocumentTrafficTemplate.getQuantity());
		}
		if(warehouseDocumentTraffic.getRabat() == null && warehouseDocumentTrafficTemplate.getDiscount() != null){
			warehouseDocumentTraffic.setRabat(warehouseDocumentTrafficTemplate.getDiscount());
		}
		if(warehouseDocumentTraffic.getMarza() == null && warehouseDocumentTrafficTemplate.getMargin() != null){
			warehouseDocumentTraffic.setMarza(warehouseDocumentTrafficTemplate.getMargin());
		}
		// Text fields use a blank check instead of a null check, so a whitespace-only invoice or
		// comment on the traffic row is replaced by the template's text.
		if(StringUtils.isBlank(warehouseDocumentTraffic.getInvoice()) && !StringUtils.isBlank(warehouseDocumentTrafficTemplate.getInvoice())){
			warehouseDocumentTraffic.setInvoice(warehouseDocumentTrafficTemplate.getInvoice());
		}
		if(StringUtils.isBlank(warehouseDocumentTraffic.getKomentar()) && !StringUtils.isBlank(warehouseDocumentTrafficTemplate.getComment())){
			warehouseDocumentTraffic.setKomentar(warehouseDocumentTrafficTemplate.getComment());
		}
	}
	
	@Override
	public void fillWarehouseVariousDocumentTrafficValuesFromTemplate(SRdPromet warehouseVariousDocumentTraffic, IssueDocTrafficTemplate warehouseDocumentTrafficTemplate) {
		if(warehouseVariousDocumentTraffic == null || warehouseDocumentTrafficTemplate == null){
			return;
		}
		// Same rule as the SPromet variant, but only id, article, quantity, discount and comment
		// are copied. The comment goes into opomba; margin and invoice are not copied.
		warehouseVariousDocumentTraffic.setIdTrafficTemplate(warehouseDocumentTrafficTemplate.getId());
		if(warehouseVariousDocumentTraffic.getIdArtikel() == null && warehouseDocumentTrafficTemplate.getIdArtikel() != null){
			warehouseVariousDocumentTraffic.setIdArtikel(warehouseDocumentTrafficTemplate.getIdArtikel());
		}
		if(warehouseVariousDocumentTraffic.getKolicina() == null && warehouseDocumentTrafficTemplate.getQuantity() != null){
			warehouseVariousDocumentTraffic.setKolicina(warehouseDocumentTrafficTemplate.getQuantity());
		}
		if(warehouseVariousDocumentTraffic.getRabat() == null && warehouseDocumentTrafficTemplate.getDiscount() != null){
			warehouseVariousDocumentTraffic.setRabat(warehouseDocumentTrafficTemplate.getDiscount());
		}
		if(StringUtils.isBlank(warehouseVariousDocumentTraffic.getOpomba()) && !StringUtils.isBlank(warehouseDocumentTrafficTemplate.getComment())){
			warehouseVariousDocumentTraffic.setOpomba(warehouseDocumentTrafficTemplate.getComment());
		}
	}

}
