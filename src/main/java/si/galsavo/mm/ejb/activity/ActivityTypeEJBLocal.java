/*
 * Local business view of the NnactivityType bean: plain and validated insert and update, filtered
 * count and list, and lookup by sifra.
 */
package si.galsavo.mm.ejb.activity;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.NnactivityType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ActivityTypeEJBLocal {
	
	public Long insertActivityType(MarinaProxy marinaProxy, NnactivityType activityType);

	public void updateActivityType(MarinaProxy marinaProxy, NnactivityType activityType);

	public Long getActivityTypeFilterResultsCount(MarinaProxy marinaProxy, NnactivityType activityTypeFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every matching row. Any other pair selects
	 * one page, sorted by propSortStates.
	 */
	public List<NnactivityType> getActivityTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			NnactivityType activityTypeFilterData, LinkedHashMap<String, Boolean> propSortStates);

	public NnactivityType getActivityTypeBySifra(String sifra);

	/**
	 * Throws CheckException when the description is blank; the checkAnd methods run this check
	 * before they write.
	 */
	public void checkActivityType(MarinaProxy marinaProxy, NnactivityType activityType) throws CheckException;

	public Long checkAndInsertActivityType(MarinaProxy marinaProxy, NnactivityType activityType) throws CheckException;

	public void checkAndUpdateActivityType(MarinaProxy marinaProxy, NnactivityType activityType) throws CheckException;

}
