/*
 * Saves contract contacts after checking required fields, and serves paged, sorted, filtered
 * searches over the contact view. A search builds its query text from the filter object, then
 * binds parameters from the same filter, so the count and the page of results apply the same
 * conditions. Writes go through the shared utility bean, which receives the caller's proxy with
 * each entity.
 */
package si.galsavo.mm.ejb.contract;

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
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ContractContact;
import si.galsavo.mm.entities.VContractContact;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ContractContactEJB implements ContractContactEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public void insertContractContact(MarinaProxy marinaProxy, ContractContact contractContact) {
		utilsEJB.insertEntity(marinaProxy, contractContact);
	}

	@Override
	public void updateContractContact(MarinaProxy marinaProxy, ContractContact contractContact) {
		utilsEJB.updateEntity(marinaProxy, contractContact);
	}

	@Override
	public void checkAndInsertOrUpdateContractContact(MarinaProxy marinaProxy, ContractContact contractContact) throws CheckException {
		// Checks run before any write, so a contact without a type or last name is never inserted
		// or updated.
		checkContractContact(marinaProxy, contractContact);
		if(contractContact.isNewEntry()){
			insertContractContact(marinaProxy, contractContact);
		} else{
			updateContractContact(marinaProxy, contractContact);
		}
	}

	private void checkContractContact(MarinaProxy marinaProxy, ContractContact contractContact) throws CheckException {
		// The error text is built from translations through the proxy, with the missing field's
		// label placed into the generic message.
		if(Objects.isNull(contractContact.getIdType())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("TYPE_NS")));
		}
		if(StringUtils.isBlank(contractContact.getLastName())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", 
					marinaProxy.getTranslation("LAST_NAME")));
		}
	}
	
	@Override
	public Long getContractContactFilterResultsCount(MarinaProxy marinaProxy, VContractContact contractContactFilterData) {
		// The count uses the same WHERE text as the list query but without a sort, so paging
		// totals match the rows returned.
		String queryStr = createQueryStringWithoutSortConditionForContractContact(contractContactFilterData, true);
		TypedQuery<Long> query =  setParametersAndReturnQueryForContractContact(marinaProxy, Long.class, contractContactFilterData,
				queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VContractContact> getContractContactFilterResultList(MarinaProxy marinaProxy, int startIndex,
			int count, VContractContact contractContactFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The sort is appended after the WHERE conditions, and "C" must match the alias used in
		// the query text.
		String sortCriteria = getContractContactSortCriteria(marinaProxy, "C", propSortStates);
		String queryStr = new StringBuilder(createQueryStringWithoutSortConditionForContractContact(contractContactFilterData, false))
				.append(sortCriteria).toString();
		TypedQuery<VContractContact> query = setParametersAndReturnQueryForContractContact(marinaProxy, VContractContact.class,
				contractContactFilterData, queryStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}
	
	private String createQueryStringWithoutSortConditionForContractContact(VContractContact contractContactFilterData, boolean count){
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(C) FROM VContractContact C ");
		}else{
			queryBuilder.append("SELECT C FROM VContractContact C ");
		}
		// Always true for stored rows, this condition lets every optional filter start with AND.
		queryBuilder.append("WHERE C.idContractContact IS NOT NULL ");
		if(Objects.nonNull(contractContactFilterData.getIdPogodbe())){
			queryBuilder.append("AND C.idPogodbe = :idPogodbe ");
		}
		if(Objects.nonNull(contractContactFilterData.getIdType())){
			queryBuilder.append("AND C.idType = :idType ");
		}
		if(StringUtils.isNotBlank(contractContactFilterData.getFirstName())){
			queryBuilder.append("AND UPPER(C.firstName) LIKE :firstName ");
		}
		if(StringUtils.isNotBlank(contractContactFilterData.getLastName())){
			queryBuilder.append("AND UPPER(C.lastName) LIKE :lastName ");
		}
		// Written into the query text with no parameter, so the setter below has nothing to bind
		// for it.
		if(StringUtils.getBoolFromEngStr(contractContactFilterData.getActive())){
			queryBuilder.append("AND C.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	

	/**
	 * Each parameter is bound under exactly the condition that added its placeholder in the query
	 * builder; changing one side without the other leaves a placeholder unbound or binds a name
	 * that is not in the query.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForContractContact(MarinaProxy marinaProxy, Class<T> targetClass,
			VContractContact contractContactFilterData,	String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(contractContactFilterData.getIdPogodbe())){
			query.setParameter("idPogodbe", contractContactFilterData.getIdPogodbe());
		}
		if(Objects.nonNull(contractContactFilterData.getIdType())){
			query.setParameter("idType", contractContactFilterData.getIdType());
		}
		if(StringUtils.isNotBlank(contractContactFilterData.getFirstName())){
			// The name is prepared with the caller's locale and followed by %, so " ana " filters
			// to names starting with ANA, matched against UPPER of the stored value.
			query.setParameter("firstName", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					contractContactFilterData.getFirstName()) + "%");
		}
		if(StringUtils.isNotBlank(contractContactFilterData.getLastName())){
			query.setParameter("lastName", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					contractContactFilterData.getLastName()) + "%");
		}
		return query;
	}
	
	private String getContractContactSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort given, the results are ordered by idContractContact with the flag false;
		// otherwise the caller's map is used in its insertion order.
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("idContractContact", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idContractContact", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idContractContact", propertiesSortStates);
	}

	
}
