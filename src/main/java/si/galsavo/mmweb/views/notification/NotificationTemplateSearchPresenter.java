/*
 * Sets up the notification template search screen. It sets the caption, fills missing filter
 * defaults, gives the form its dropdown data, sets whether the location field can be edited or
 * seen, and then creates the results table and runs the first search. The same filter object goes
 * to the form and to the table presenter, which the subclass reaches through
 * getNotificationTemplateTablePresenter. The search and clear buttons are handled here.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.NotificationTemplateType;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VNotificationTemplate;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class NotificationTemplateSearchPresenter extends BasePresenter {

	private NotificationTemplateSearchView view;
	/**
	 * Assigned at the end of init, inside the constructor, so it is already set when a subclass
	 * constructor continues.
	 */
	private NotificationTemplateTablePresenter notificationTemplateTablePresenter;
	private VNotificationTemplate notificationTemplateFilterData;
	
	public NotificationTemplateSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			NotificationTemplateSearchView view, VNotificationTemplate notificationTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.notificationTemplateFilterData = notificationTemplateFilterData;
		init();
	}
	
	private void init() {
		view.setViewCaption(new StringBuilder(String.valueOf(getProxy().getTranslation("TEMPLATE_NP"))).append(" - ")
				.append(getProxy().getTranslation("NOTIFICATION_NS")).toString());
		// Defaults are filled before view.init so the form starts with them, and the table is
		// added last so the first search uses the completed filter.
		setDefaultFilterValues();
		view.init(notificationTemplateFilterData, getDataSourceMap());
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		addTemplateTableAndPerformSearch();
	}

	private void setDefaultFilterValues() {
		// Fills only blank values: a missing location becomes the proxy's current location and a
		// blank active value becomes YES in English; the filter object must be non-null.
		if(Objects.isNull(notificationTemplateFilterData.getNnlocationId())) {
			notificationTemplateFilterData.setNnlocationId(getProxy().getLocationId());
		}
		if(StringUtils.isBlank(notificationTemplateFilterData.getActive())) {
			notificationTemplateFilterData.setActive(YesNoKey.YES.engVal());
		}
	}
	
	/**
	 * Keys are the form field ids: the user's active locations, active template types ordered by
	 * the active and description columns, and the active user-created timer data of the
	 * NOTIFICATION_SEND type.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap(){
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<Nnlocation>(
				getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("type", new ListDataSource<NotificationTemplateType>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(NotificationTemplateType.class, "active", "description"), NotificationTemplateType.class));
		dataSourceMap.put("idTimerData", 
				new ListDataSource<>(getProxy().getEjbProxy().getTimerData().getActiveUserCreatedTimerDataByIdType(TimerData.TimerIdType.NOTIFICATION_SEND), TimerData.class));
		return dataSourceMap;
	}
	
	private void setFieldsEnabledOrDisabled() {
		// The location filter can be edited only by users with the SWITCH_LOCATION right.
		view.setFieldEnabledById("nnlocationId", getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
	}
	
	private void setFieldsVisibility() {
		// The location field is shown only when the locations module setting is on.
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
	}
	
	private void addTemplateTableAndPerformSearch() {
		notificationTemplateTablePresenter = view.addNotificationTemplateTable(getProxy(), notificationTemplateFilterData);
		notificationTemplateTablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Each search starts again from the first page.
		notificationTemplateTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clear only empties the form fields and does not run a new search.
		view.clearAllFormFields();
	}

	public NotificationTemplateTablePresenter getNotificationTemplateTablePresenter() {
		return notificationTemplateTablePresenter;
	}
}
