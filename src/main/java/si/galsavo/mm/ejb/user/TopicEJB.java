/*
 * Manages links between topics and departments, and builds topic names and subscription requests
 * for mobile clients. Listing works in two passes: a filtered, sorted, optionally paged query of
 * view ids, then a load of the matching VTopicDepartment rows. Topic names join the company's
 * upper-cased topic prefix and the topic code. When the company for the caller's location is
 * missing or has a blank prefix, the name and request methods return null.
 */
package si.galsavo.mm.ejb.user;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.MobileParamData;
import si.galsavo.common.data.MobileRequestData;
import si.galsavo.common.enums.MobileRequest;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.TopicDepartment;
import si.galsavo.mm.entities.VTopicDepartment;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class TopicEJB implements TopicEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private CompanyEJBLocal companyEJB;
	
	@Override
	public Long getTopicDepartmentFilterResultsCount(MarinaProxy marinaProxy, VTopicDepartment topicDepartmentFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForTopicDepartment(topicDepartmentFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForTopicDepartment(marinaProxy, Long.class, topicDepartmentFilterData, queryStr);
		// The count is whatever QueryUtils.getSingleResultOrNull gives for the COUNT query.
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VTopicDepartment> getTopicDepartmentFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VTopicDepartment topicDepartmentFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getTopicDepartmentSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForTopicDepartment(topicDepartmentFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForTopicDepartment(marinaProxy, Long.class, topicDepartmentFilterData, queryIdStr);
		
		List<Long> idList;
		// Passing -1 for both startIndex and count disables paging and returns every matching id.
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Skips the second query entirely when no ids match.
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}
		
		// The sort criteria are appended again because the IN clause alone does not keep the order
		// of idList. Both queries must use the alias "V" that the sort criteria were built for.
		String queryObjectStr = " SELECT V FROM VTopicDepartment V WHERE V.id IN :idList " + sortCriteria;
		TypedQuery<VTopicDepartment> queryObject = em.createQuery(queryObjectStr, VTopicDepartment.class);
		queryObject.setParameter("idList",idList);
		return queryObject.getResultList();
	}
	
	private String createQueryStringWithoutSortConditionForTopicDepartment(VTopicDepartment topicDepartmentFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		// The count form selects COUNT(V), while the list form selects only V.id for the first
		// pass.
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VTopicDepartment V ");
		} else {			
			queryBuilder.append("SELECT V.id FROM VTopicDepartment V ");
		}
		queryBuilder.append("WHERE V.id IS NOT NULL ");
		// The named parameter is added only under the same blank test that binds it in the next
		// method.
		if (!StringUtils.isBlank(topicDepartmentFilterData.getNntopic())) {
			queryBuilder.append("AND V.nntopic = :nntopic ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForTopicDepartment(MarinaProxy marinaProxy, Class<T> targetClass, VTopicDepartment topicDepartmentFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (!StringUtils.isBlank(topicDepartmentFilterData.getNntopic())) {
			query.setParameter("nntopic", topicDepartmentFilterData.getNntopic());
		}
		return query;
	}
	
	private String getTopicDepartmentSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, sorting falls back to nntopic, then ndepartmentOpis, both
		// marked true.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String,Boolean> defaultPropSortStates = new LinkedHashMap<String,Boolean>();
			defaultPropSortStates.put("nntopic", true);
			defaultPropSortStates.put("ndepartmentOpis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {			
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}

	@Override
	public void addDepartmentToTopic(MarinaProxy marinaProxy, String nntopic, String ndepartment) {
		// A link that already exists is left as is, and the call returns without inserting or
		// reporting anything.
		if (isDepartmentAlreadyInsertedForTopic(nntopic, ndepartment)) {
			return;
		}
		TopicDepartment topicDepartment = new TopicDepartment();
		topicDepartment.setNntopic(nntopic);
		topicDepartment.setNdepartment(ndepartment);
		utilsEJB.insertEntity(marinaProxy, topicDepartment);
	}
	
	private boolean isDepartmentAlreadyInsertedForTopic(String nntopic, String ndepartment) {
		TypedQuery<Long> query = em.createNamedQuery("TopicDepartment.countByNntopicAndNdepartment", Long.class);
		query.setParameter("nntopic", nntopic);
		query.setParameter("ndepartment", ndepartment);
		// A null count is treated as zero, so only a positive count counts as an existing link.
		if (NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0L) {
			return true;
		}
		return false;
	}

	@Override
	public void deleteTopicDepartment(MarinaProxy marinaProxy, Long id) {
		// The entity is looked up by id and passed straight to deleteEntity. What happens for an
		// unknown id depends on those helpers.
		TopicDepartment topicDepartment = utilsEJB.findEntity(TopicDepartment.class, id);
		utilsEJB.deleteEntity(marinaProxy, topicDepartment);
	}

	@Override
	public String getFullTopicNameForTopic(MarinaProxy marinaProxy, String topicCode) {
		Nnfirma company = companyEJB.getCompany(marinaProxy.getLocationId());
		if (company != null && !StringUtils.isBlank(company.getTopicPrefix())) {
			// For example, prefix "abc" and topic "T1" give "ABC_T1".
			return getTopicNameFromPrefixAndTopic(company.getTopicPrefix(), topicCode);
		}
		return null;
	}

	private String getTopicNameFromPrefixAndTopic(String topicPrefix, String topicCode) {
		// Only the prefix is upper-cased, using the default locale, while the topic code is kept
		// as given.
		return topicPrefix.toUpperCase().concat("_").concat(topicCode);
	}

	@Override
	public MobileRequestData getMobileRequestDataForTopicSubscriptionUpdateForUser(MarinaProxy marinaProxy, String nuser) {
		Nnfirma company = companyEJB.getCompany(marinaProxy.getLocationId());
		if (company != null && !StringUtils.isBlank(company.getTopicPrefix())) {
			// With a usable prefix, a request is always returned, and its parameter list is empty
			// when the user has no subscribed topics.
			MobileRequestData requestData = new MobileRequestData(MobileRequest.UPDATE_TOPIC_SUBSCRIPTION);
			List<MobileParamData> paramList = new LinkedList<MobileParamData>();
			
			List<Nntopic> subscribedTopics = getAllSubscribedTopicsForUser(nuser);
			for (Nntopic subscribedTopic : subscribedTopics) {
				String topicName = getTopicNameFromPrefixAndTopic(company.getTopicPrefix(), subscribedTopic.getSifra());
				// Each subscribed topic adds one "topicName" parameter, in the order the named
				// query returns them.
				paramList.add(new MobileParamData("topicName", topicName));
			}
			
			requestData.setParameters(paramList);
			return requestData;
		}
		return null;
	}
	
	private List<Nntopic> getAllSubscribedTopicsForUser(String nuser) {
		TypedQuery<Nntopic> query = em.createNamedQuery("Nntopic.getAllTopicsForUser", Nntopic.class);
		query.setParameter("nuser", nuser);
		return query.getResultList();
	}
}
