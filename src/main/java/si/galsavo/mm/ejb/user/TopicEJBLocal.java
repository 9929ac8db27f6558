/*
 * Local EJB view for topic and department links. It covers a filtered count and listing, adding
 * and deleting links, the full topic name for a code, and the mobile request for updating a user's
 * topic subscriptions. In TopicEJB, passing -1 as both startIndex and count lists every matching
 * row.
 */
package si.galsavo.mm.ejb.user;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.MobileRequestData;
import si.galsavo.mm.entities.VTopicDepartment;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface TopicEJBLocal {
	
	Long getTopicDepartmentFilterResultsCount(MarinaProxy marinaProxy, VTopicDepartment topicDepartmentFilterData);

	List<VTopicDepartment> getTopicDepartmentFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VTopicDepartment topicDepartmentFilterData, LinkedHashMap<String, Boolean> propSortStates);

	void addDepartmentToTopic(MarinaProxy marinaProxy, String nntopic, String ndepartment);

	void deleteTopicDepartment(MarinaProxy marinaProxy, Long id);

	String getFullTopicNameForTopic(MarinaProxy marinaProxy, String topicCode);

	MobileRequestData getMobileRequestDataForTopicSubscriptionUpdateForUser(MarinaProxy marinaProxy, String nuser);

}
