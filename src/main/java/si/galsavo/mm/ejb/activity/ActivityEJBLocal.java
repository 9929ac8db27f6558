/*
 * Local business view of the Activity bean: insert returning the new id, audited update, soft
 * delete and bulk completion.
 */
package si.galsavo.mm.ejb.activity;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ActivityEJBLocal {
	
	public Long insertActivity(MarinaProxy marinaProxy, Activity activity);

	public void updateActivity(MarinaProxy marinaProxy, Activity activity);
	
	public void markActivityAsDeleted(MarinaProxy marinaProxy, Activity activity);

	public void completeActivities(MarinaProxy marinaProxy, List<Activity> activityList);
}
