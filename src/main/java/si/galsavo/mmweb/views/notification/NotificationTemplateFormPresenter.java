/*
 * Drives a window for creating or editing one notification template. The constructor treats the
 * template as new when it has no id. It then fills defaults, gives the bean and drop-down data
 * sources to the view, and sets which fields are required, enabled and visible. Confirm saves
 * through the backend, closes the window and posts a success event on the global bus; a
 * CheckException instead shows its message as a warning. Each of the four add-tag buttons stores
 * its event in queryCallerEvent and opens the query manager, and a later query selection uses that
 * stored event to pick which text field gets the tag appended.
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
import si.galsavo.mm.entities.NotificationTemplate;
import si.galsavo.mm.entities.NotificationTemplateType;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.NotificationTemplateEvents;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

public class NotificationTemplateFormPresenter extends BasePresenter {

	private NotificationTemplateFormView view;
	private NotificationTemplate notificationTemplate;
	/**
	 * Fixed once in the constructor and read by the caption, the defaults and the save.
	 */
	private boolean insertOperation;
	/**
	 * Last add-tag event received; it is not reset after a selection, so it keeps naming the last
	 * field chosen.
	 */
	private Object queryCallerEvent;
	
	public NotificationTemplateFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			NotificationTemplateFormView view, NotificationTemplate notificationTemplate) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.notificationTemplate = notificationTemplate;
		// Must be decided before init(), because the caption and the defaults both depend on it.
		this.insertOperation = this.notificationTemplate.getIdNotificationTemplate() == null;
		init();
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		// Defaults go onto the bean before view.init binds it, so the new form opens showing them.
		setDefaultValues();
		view.init(notificationTemplate, getDataSourceMap());
		// These three steps need the fields and buttons that view.init has just created.
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
	}

	private String getViewCaption() {
		String caption = getProxy().getTranslation("TEMPLATE_NS") + "/" + getProxy().getTranslation("NOTIFICATION_NS") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}

	/**
	 * Runs only for a new template. Location is preset to the user's current location only when
	 * none is set and the locations module is on; a blank active flag becomes YES.
	 */
	private void setDefaultValues() {
		if(!insertOperation) {
			return;
		}
		if(Objects.isNull(notificationTemplate.getNnlocationId()) && getEjbProxy().getSettings().isMarinaLocationsModule(false)) {
			notificationTemplate.setNnlocationId(getProxy().getLocationId());
		}
		if(StringUtils.isBlank(notificationTemplate.getActive())) {
			notificationTemplate.setActive(YesNoKey.YES.engVal());
		}
	}

	/**
	 * Keys are the property ids the view builds fields for. Locations are those active for the
	 * current user, timer data is active user-created NOTIFICATION_SEND entries, and types are
	 * active entries ordered by description.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		dataSourceMap.put("idTimerData", new ListDataSource<>(getProxy().getEjbProxy().getTimerData().getActiveUserCreatedTimerDataByIdType(
				TimerData.TimerIdType.NOTIFICATION_SEND), TimerData.class));
		dataSourceMap.put("type", new ListDataSource<>(getProxy().getEjbProxy().getSifranti().getAllActiveEntriesOrdered(NotificationTemplateType.class, 
				"active", YesNoKey.YES.engVal(), false, "description", true), NotificationTemplateType.class));
		return dataSourceMap;
	}

	private void setRequiredFields() {
		view.setNameFieldInputRequired();
	}

	private void setFieldsEnabledOrDisabled() {
		// The location can be changed only by users holding SWITCH_LOCATION.
		view.setFieldEnabledById("nnlocationId", getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
	}

	private void setFieldsVisibility() {
		// All four tag buttons need both conditions: the user is marina master and has the QUERIES
		// right.
		boolean hasUserQueryManagementRight = getProxy().isMarinaMaster() && getProxy().doesUserHaveRight(RightsPravica.QUERIES);
		view.setFieldVisibleById("nnlocationId", getEjbProxy().getSettings().isMarinaLocationsModule(false));
		view.setAddValueTagButtonVisible(hasUserQueryManagementRight);
		view.setAddReceiverTagButtonVisible(hasUserQueryManagementRight);
		view.setAddTitleTagButtonVisible(hasUserQueryManagementRight);
		view.setAddContentTagButtonVisible(hasUserQueryManagementRight);
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		try {
			if(insertOperation) {
				// In insert mode the id is forced back to null on every attempt, matching the
				// decision made at construction.
				notificationTemplate.setIdNotificationTemplate(null);
			}
			getProxy().getEjbProxy().getNotificationTemplate().insertOrUpdateNotificationTemplate(getProxy().getMarinaProxy(), notificationTemplate);
			// On success the message is shown, the window closed, and then the same entity is
			// posted for other listeners.
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new NotificationTemplateEvents.NotificationTemplateWriteToDBSuccessEvent().setEntity(notificationTemplate));
		} catch (CheckException ex) {
			// Only CheckException is handled; the window stays open so the user can correct the
			// input and confirm again.
			view.showWarning(ex.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(NotificationTemplateEvents.AddValueTagEvent event) {
		this.queryCallerEvent = event;
		// Value, receiver and title prefill the query manager filter from their current text;
		// content opens with an empty filter.
		view.showQueryManagerView(true, getQueryFilterDataForTag());
	}
	
	@Subscribe
	public void handleEvent(NotificationTemplateEvents.AddReceiverTagEvent event) {
		this.queryCallerEvent = event;
		view.showQueryManagerView(true, getQueryFilterDataForTag());
	}
	
	@Subscribe
	public void handleEvent(NotificationTemplateEvents.AddTitleTagEvent event) {
		this.queryCallerEvent = event;
		view.showQueryManagerView(true, getQueryFilterDataForTag());
	}

	@Subscribe
	public void handleEvent(NotificationTemplateEvents.AddContentTagEvent event) {
		this.queryCallerEvent = event;
		view.showQueryManagerView(true, new QueryDB());
	}

	/**
	 * Returns an empty filter when no tag button was pressed, or for the content event, which no
	 * branch matches. Otherwise the name comes from CommonUtils.getTagName applied to the matching
	 * field's text.
	 */
	private QueryDB getQueryFilterDataForTag() {
		QueryDB queryFilterData = new QueryDB();
		if(Objects.isNull(queryCallerEvent)) {
			return queryFilterData;
		}
		// isAssignableFrom is true when the stored event's class is the named class or one of its
		// supertypes.
		if(queryCallerEvent.getClass().isAssignableFrom(NotificationTemplateEvents.AddValueTagEvent.class)) {
			queryFilterData.setName(CommonUtils.getTagName(notificationTemplate.getValue()));
		} else if(queryCallerEvent.getClass().isAssignableFrom(NotificationTemplateEvents.AddReceiverTagEvent.class)) {
			queryFilterData.setName(CommonUtils.getTagName(notificationTemplate.getReceiver()));
		} else if(queryCallerEvent.getClass().isAssignableFrom(NotificationTemplateEvents.AddTitleTagEvent.class)) {
			queryFilterData.setName(CommonUtils.getTagName(notificationTemplate.getTitle()));
		}
		return queryFilterData;
	}

	// Appends the selected query as a tag to the field whose button opened the query manager
	@Subscribe
	public void handleEvent(QueryEvents.QuerySelectionSuccessEvent event) {
		// A selection arriving before any tag button was pressed is ignored.
		if(this.queryCallerEvent == null) {
			return;
		}
		// A query named "Guests" yields the tag "##Guests###".
		String tagName = StringUtils.concat("##", StringUtils.emptyIfNull(event.getEntity().getName()) , "###");
		if(queryCallerEvent.getClass().isAssignableFrom(NotificationTemplateEvents.AddValueTagEvent.class)) {
			notificationTemplate.setValue(StringUtils.concat(notificationTemplate.getValue(), tagName));
		} else if(queryCallerEvent.getClass().isAssignableFrom(NotificationTemplateEvents.AddReceiverTagEvent.class)) {
			notificationTemplate.setReceiver(StringUtils.concat(notificationTemplate.getReceiver(), tagName));
		} else if(queryCallerEvent.getClass().isAssignableFrom(NotificationTemplateEvents.AddTitleTagEvent.class)) {
			notificationTemplate.setTitle(StringUtils.concat(notificationTemplate.getTitle(), tagName));
		} else if(queryCallerEvent.getClass().isAssignableFrom(NotificationTemplateEvents.AddContentTagEvent.class)) {
			notificationTemplate.setContent(StringUtils.concat(notificationTemplate.getContent(), tagName));
		}
		// Rebinds the form to the bean so the appended text shows up in the fields.
		view.setNotificationTemplateDatasource(notificationTemplate);
	}

}
