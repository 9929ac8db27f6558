/*
 * Coordinates the notification search window. It fills filter defaults, hands the view the filter
 * bean and the choice lists, asks the view to build a table presenter bound to the same filter
 * bean, and runs the first search. Because the form and the table presenter share one filter bean,
 * the handlers only re-run the query. On the PC version, changes to the date, topic or status
 * fields, and clearing the form, search at once; otherwise only the search button searches.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nntopic;
import si.galsavo.mm.entities.NotificationStatus;
import si.galsavo.mm.entities.VNotification;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

public class NotificationSearchPresenter extends BasePresenter {
	
	/**
	 * Property ids that re-run the search as soon as their value changes on the PC version;
	 * receiver, title and content take effect only when the search button is pressed.
	 */
	private static final String[] IMMEDIATE_CHANGE_PROPERTY_IDS = new String[] {"dateCreatedFrom", "dateCreatedTo", "topicCode", "status"};
	
	private NotificationSearchView view;
	private NotificationTablePresenter notificationTablePresenter;
	
	private VNotification notificationFilterData;
	/**
	 * Becomes true only after init has finished, so value-change events raised while the form is
	 * being built are ignored.
	 */
	private boolean viewInitialized;
	
	public NotificationSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
									   NotificationSearchView view, Class<?> callerClass, VNotification notificationFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.notificationFilterData = notificationFilterData;
		init(callerClass);
		viewInitialized = true;
	}
	
	private void init(Class<?> callerClass) {
		view.setViewCaption(getViewCaption());
		setDefaultFilterValues();
		view.init(notificationFilterData, getDataSourceMap());
		notificationTablePresenter = view.addNotificationTable(getProxy(), callerClass, notificationFilterData);
		// The first search runs inside the constructor, so results appear as soon as the window
		// opens.
		notificationTablePresenter.goToFirstPageAndSearch();
	}
	
	public String getViewCaption() {
		return getProxy().getTranslation("NOTIFICATION_NP");
	}

	private void setDefaultFilterValues() {
		// The default is set only when the list is null, so a caller-supplied list, even an empty
		// one, is kept; a null list becomes a one-element list holding the DELETED status code.
		if(Objects.isNull(notificationFilterData.getExcludeStatusList())) {
			notificationFilterData.setExcludeStatusList(Arrays.asList(NotificationStatus.Status.DELETED.getCode()));
		}
	}

	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Map keys must match the form property ids topicCode and status so the field creator can
		// find the choices for each field.
		dataSourceMap.put("topicCode", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nntopic.class, "opis"), Nntopic.class));
		dataSourceMap.put("status", new ListDataSource<>(getNotificationStatusList(), NotificationStatus.class));
		return dataSourceMap;
	}

	private List<NotificationStatus> getNotificationStatusList() {
		List<NotificationStatus> notificationStatusList = getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(NotificationStatus.class, "active", YesNoKey.YES.engVal(), false, 
				"description", true);
		// The deleted status is dropped from the choices, matching the default exclusion of
		// deleted notifications.
		notificationStatusList.removeIf(s -> s.getNotificationStatus().isDeleted());
		return notificationStatusList;
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(!viewInitialized) return;
		
		// Both conditions must hold; for example, a change to title on PC, or to status on another
		// version, does not search.
		if(getProxy().isPcVersion() && StringUtils.doesArrayContainString(event.getPropertyID(), IMMEDIATE_CHANGE_PROPERTY_IDS)) {
			notificationTablePresenter.goToFirstPageAndSearch();
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		notificationTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// On the PC version the cleared filter is searched at once; otherwise the table keeps its
		// results until the search button is pressed.
		view.clearAllFormFields();
		if(getProxy().isPcVersion()) {
			notificationTablePresenter.goToFirstPageAndSearch();
		}
	}
	
	public NotificationTablePresenter getNotificationTablePresenter() {
		return notificationTablePresenter;
	}
	
	public VNotification getNotificationFilterData() {
		return notificationFilterData;
	}

	public NotificationSearchView getNotificationSearchView() {
		return view;
	}
}
