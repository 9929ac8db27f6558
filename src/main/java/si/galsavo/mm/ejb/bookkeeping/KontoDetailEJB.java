/*
 * Stateless local bean that validates, stores, soft-deletes and searches SifkontDetail records.
 * Inserts and updates are handed to the injected utility bean. checkAndInsertOrUpdateSifkontDetail
 * validates the record first, then inserts or updates it depending on isNewEntry. Filtered
 * searches build a JPQL string in one helper and bind its parameters in another; both helpers test
 * the same filter fields, so every condition gets its parameter. Listing runs in two steps: a
 * paged query fetches ids in sort order, then a second query loads the entities for those ids
 * using the same ordering.
 */
package si.galsavo.mm.ejb.bookkeeping;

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

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.SifkontDetail;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class KontoDetailEJB implements KontoDetailEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@Override
	public void insertSifkontDetail(MarinaProxy marinaProxy, SifkontDetail sifkontDetail) {
		utilsEJB.insertEntity(marinaProxy, sifkontDetail);
	}

	@Override
	public void updateSifkontDetail(MarinaProxy marinaProxy, SifkontDetail sifkontDetail) {
		utilsEJB.updateEntity(marinaProxy, sifkontDetail);
	}

	@Override
	public void markSifkontDetailAsDeleted(MarinaProxy marinaProxy, Long idSifkontDetail) {
		// An unknown id makes the call a no-op. The row itself is kept, and only its status is set
		// to the deleted code.
		SifkontDetail sifkontDetail = utilsEJB.findEntity(SifkontDetail.class, idSifkontDetail);
		if (Objects.isNull(sifkontDetail)) {
			return;
		}
		sifkontDetail.setStatus(SifkontDetail.Status.DELETED.getCode());
		updateSifkontDetail(marinaProxy, sifkontDetail);
	}

	@Override
	public void checkAndInsertOrUpdateSifkontDetail(MarinaProxy marinaProxy, SifkontDetail sifkontDetail)
			throws CheckException {
		// Validation runs before either write, so a blank description throws CheckException and
		// nothing is stored.
		checkSifkontDetail(marinaProxy, sifkontDetail);
		if (sifkontDetail.isNewEntry()) {
			insertSifkontDetail(marinaProxy, sifkontDetail);
		} else {
			updateSifkontDetail(marinaProxy, sifkontDetail);
		}
	}
	
	public void checkSifkontDetail(MarinaProxy marinaProxy, SifkontDetail sifkontDetail) throws CheckException{
		if(StringUtils.isBlank(sifkontDetail.getDescription())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}

	@Override
	public Long getSifkontDetailFilterResultsCount(MarinaProxy marinaProxy, SifkontDetail sifkontDetailFilterData) {
		// The filter conditions match the list query, but this selects COUNT(S) with no ORDER BY,
		// so it gives the size of the unpaged list.
		String queryStr = createQueryStringWithoutSortConditionForSifkontDetail(sifkontDetailFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSifkontDetail(marinaProxy, Long.class, sifkontDetailFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<SifkontDetail> getSifkontDetailFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			SifkontDetail sifkontDetailFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		
		// The sort criteria are built once and appended to both the id query and the entity query,
		// because IN :idList alone gives no guaranteed order.
		String sortCriteria = getSifkontDetailSortCriteria(marinaProxy, "S", propSortStates);
		
		String queryIdStr = createQueryStringWithoutSortConditionForSifkontDetail(sifkontDetailFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForSifkontDetail(marinaProxy, Long.class, sifkontDetailFilterData, queryIdStr);
		List<Long> idList;
		// -1 for both start index and count means no paging
		if(startIndex == -1 && count == -1){
			idList = queryId.getResultList();
		}else{
			// Paging applies only to the id query. For example, startIndex 20 and count 10 yields
			// at most the 21st to 30th ids.
			idList = queryId.setFirstResult(startIndex).setMaxResults(count)
					.getResultList();			
		}
		
		// Returning early here avoids running the second query with an empty IN list.
		if(idList.isEmpty()){
			return Collections.emptyList();
		}
		
		String queryObjectStr = " SELECT S FROM SifkontDetail S " +
								"WHERE S.idSifkontDetail IN :idList " + sortCriteria;
		TypedQuery<SifkontDetail> queryObject = em.createQuery(queryObjectStr, SifkontDetail.class); 
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	private String createQueryStringWithoutSortConditionForSifkontDetail(
			SifkontDetail sifkontDetailFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		// The count flag selects COUNT(S); otherwise only ids are selected. The always-true IS NOT
		// NULL clause lets each optional filter begin with AND.
		if(count){
			queryBuilder.append("SELECT COUNT(S) FROM SifkontDetail S ");
		}else{
			queryBuilder.append("SELECT S.idSifkontDetail FROM SifkontDetail S ");
		}
		queryBuilder.append("WHERE S.idSifkontDetail IS NOT NULL ");
		// Null filter fields are left out, so a filter with both fields null matches every row,
		// including those marked deleted.
		if(Objects.nonNull(sifkontDetailFilterData.getIdSifkont())){
			queryBuilder.append("AND S.idSifkont = :idSifkont ");
		}
		if(Objects.nonNull(sifkontDetailFilterData.getStatus())){
			queryBuilder.append("AND S.status = :status ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForSifkontDetail(MarinaProxy marinaProxy, Class<T> targetClass,
			SifkontDetail sifkontDetailFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		// These checks must mirror the conditions appended in
		// createQueryStringWithoutSortConditionForSifkontDetail, because binding a parameter the
		// query lacks, or leaving one unbound, makes the query fail.
		if(Objects.nonNull(sifkontDetailFilterData.getIdSifkont())){
			query.setParameter("idSifkont", sifkontDetailFilterData.getIdSifkont());
		}
		if(Objects.nonNull(sifkontDetailFilterData.getStatus())){
			query.setParameter("status", sifkontDetailFilterData.getStatus());
		}
		return query;
	}
	
	private String getSifkontDetailSortCriteria(MarinaProxy marinaProxy, String entityPrefix, 
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty sort map falls back to a single sort on description with flag true.
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idSifkontDetail", defaultPropSortStates);
		}else{
			return QueryUtils.createSortCriteria(entityPrefix, "idSifkontDetail", propertiesSortStates);
		}
	}	
	
	@Override
	public SifkontDetail getActiveSifkontDetailByIdSifkontAndNnlocationId(Long idSifkont, Long nnlocationId) {
		List<SifkontDetail> sifkontDetails = getAllActiveSifkontDetailsByIdSifkontAndNnlocationId(idSifkont, nnlocationId);
		// If several active rows match, the one returned is whichever the named query lists first.
		return Utils.isNotNullOrEmpty(sifkontDetails) ? sifkontDetails.get(0) : null;
	}
	
	private List<SifkontDetail> getAllActiveSifkontDetailsByIdSifkontAndNnlocationId(Long idSifkont, Long nnlocationId) {
		TypedQuery<SifkontDetail> query = em.createNamedQuery("SifkontDetail.getAllActiveByIdSifkontAndNnlocationId", SifkontDetail.class);
		query.setParameter("idSifkont", idSifkont);
		query.setParameter("nnlocationId", nnlocationId);
		return query.getResultList();
	}
}
