/*
 * Feeds a lazy table with notification rows that match a shared filter bean. The base lazy
 * presenter calls the count and page methods, and both pass the same filter to the notification
 * service, so row counts and pages agree. The constructor sets up the view with idNotification as
 * the id property, a row count and the "default" property set, then installs the cell styles.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VNotification;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.kupci.OwnerCRMMainPresenter;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class NotificationTablePresenter extends LazyPresenter<VNotification> {

	private Class<?> callerClass;
	private VNotification notificationFilterData;
	
	public NotificationTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxyData, NotificationTableView view, Class<?> callerClass, VNotification notificationFilterData) {
		super(globalEventBus, presenterEventBus, proxyData, view, VNotification.class);
		this.callerClass = callerClass;
		this.notificationFilterData = notificationFilterData;
		view.initView(VNotification.class, "idNotification", getNumberOrRows(), getTablePropertySetId());
		view.addCellStyleGenerator();
	}
	
	private Integer getNumberOrRows() {
		// isAssignableFrom is true when callerClass is OwnerCRMMainPresenter or one of its
		// supertypes. For example, on PC with that caller and no owner id the table gets 10 rows,
		// and with an owner id it gets 5; every other case uses the configured default.
		if(getProxy().isPcVersion() && callerClass != null && callerClass.isAssignableFrom(OwnerCRMMainPresenter.class)) {
			if(notificationFilterData.getIdLastnika() == null) {
				return 10;
			} else {
				return 5;
			}
		} else {
			return Config.DEFAULT_NUM_OF_TABLE_ROWS;
		}
	}
	
	private String getTablePropertySetId() {
		return "default";
	}
	
	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getNotification().getNotificationFilterResultsCount(getMarinaProxy(), notificationFilterData);
	}

	@Override
	public List<VNotification> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select one page, and the sort map carries the user's column sort
		// states to the query.
		return getEjbProxy().getNotification().getNotificationFilterResultList(getMarinaProxy(), startIndex, count, notificationFilterData, userPropSortStates);
	}

}
