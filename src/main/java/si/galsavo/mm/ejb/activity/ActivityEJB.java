/*
 * Stateless bean that fills in Activity defaults and audit fields and hands the actual persistence
 * to the utilities bean. Insert sets a missing status to NEW and records the creating user and the
 * database's current time. Deletion and completion both change fields and then go through
 * updateActivity, so the changing user and change time are always refreshed. Deletion is a status
 * change to DELETED; the row is not removed.
 */
package si.galsavo.mm.ejb.activity;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ActivityEJB implements ActivityEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;

	@Override
	public Long insertActivity(MarinaProxy marinaProxy, Activity activity) {
		// Defaults go in before the insert so the first stored row already has a status.
		setDefaultActivityValues(marinaProxy, activity);
		activity.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		activity.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, activity);
		// The id is read only after insertEntity, so it reflects whatever the insert set on the
		// entity.
		return activity.getIdActivity();
	}
	
	@Override
	public void updateActivity(MarinaProxy marinaProxy, Activity activity) {
		activity.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		activity.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, activity);
	}
	
	private void setDefaultActivityValues(MarinaProxy marinaProxy, Activity activity) {
		if(activity.getStatus() == null){
			activity.setStatus(Activity.ActivityStatus.NEW.getCode());
		}
	}

	@Override
	public void markActivityAsDeleted(MarinaProxy marinaProxy, Activity activity) {
		// A null activity is ignored rather than raising an error.
		if(activity == null){
			return;
		}
		activity.setStatus(Activity.ActivityStatus.DELETED.getCode());
		updateActivity(marinaProxy, activity);
	}
	
	@Override
	public void completeActivities(MarinaProxy marinaProxy, List<Activity> activityList) {
		// Each activity is updated on its own; a null list throws NullPointerException, and an
		// empty list does nothing.
		for(Activity activity : activityList){
			activity.setCompleted(YesNoKey.YES.engVal());
			updateActivity(marinaProxy, activity);
		}
	}


}
