/*
 * Feeds a lazily loaded notification-template table from the notification-template service,
 * filtering every count and page query with the filter bean given at construction. The constructor
 * configures the view right after super: idNotificationTemplate as the id property, the default
 * row count, the "default" property set and an active-status cell style. The filter is held by
 * reference, so later changes to that object affect the next query.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VNotificationTemplate;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class NotificationTemplateTablePresenter extends LazyPresenter<VNotificationTemplate> {

	private VNotificationTemplate notificationTemplateFilterData;
	private NotificationTemplateTableView view;
	
	public NotificationTemplateTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, 
			ProxyData proxy, NotificationTemplateTableView view, VNotificationTemplate notificationTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VNotificationTemplate.class);
		this.notificationTemplateFilterData = notificationTemplateFilterData;
		this.view = view;
		this.view.initView(VNotificationTemplate.class, "idNotificationTemplate", getNumberOrRows(), getTablePropertySetId());
		view.addActiveStatusCellStyleGenerator();
	}

	private Integer getNumberOrRows() {
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}
	
	private String getTablePropertySetId() {
		return "default";
	}
	
	@Override
	public Long getNumberOfResults() {
		// Uses the same filter as getResultList, so the total count and the pages describe the
		// same result set.
		return getEjbProxy().getNotificationTemplate().getNotificationTemplateFilterResultsCount(getMarinaProxy(), notificationTemplateFilterData);
	}

	@Override
	public List<VNotificationTemplate> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select the page. The map gives the sort state of each property, in
		// its insertion order.
		return getEjbProxy().getNotificationTemplate().getNotificationTemplateFilterResultList(getMarinaProxy(), startIndex, count, notificationTemplateFilterData, userPropSortStates);
	}
	
	public List<VNotificationTemplate> getAllResultList() {
		// Calls the same service method as getResultList, but with -1 for both start and count and
		// no sort states.
		return getEjbProxy().getNotificationTemplate().getNotificationTemplateFilterResultList(getMarinaProxy(), -1, -1, notificationTemplateFilterData, null);
	}

	public VNotificationTemplate getNotificationTemplateFilterData() {
		return notificationTemplateFilterData;
	}

}
