/*
 * Adds management actions to the notification search presenter: an insert button, a context click
 * that saves a shortcut to this view, right-click quick options, and opening the form for a
 * selected row. A new notification is prefilled with the filter's owner id, when one is set, as a
 * one-element owner list. Selecting a row loads the full Notification and opens it with no owners.
 * A saved-notification event re-runs the table search.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;

import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VNotification;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.NotificationEvents;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class NotificationManagerPresenter extends NotificationSearchPresenter {

	private NotificationManagerView view;
	private VNotification selectedNotification;

	public NotificationManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			NotificationManagerView view, Class<?> callerClass, VNotification notificationFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, callerClass, notificationFilterData);
		this.view = view;
		// Runs after the superclass constructor, so the search view and table exist when initView
		// adds the insert button.
		init();
	}

	private void init() {
		view.initView();
		setFieldsEnabledOrDisabled();
	}

	/**
	 * Insert is always enabled; this is reapplied on every selection change.
	 */
	private void setFieldsEnabledOrDisabled() {
		view.setInsertNotificationButtonEnabled(true);
	}
	
	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		view.showContextClickOptionsView();
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		UserShortcut userShortcut = getEjbProxy().getUserShortcut()
				.createUserShortcutWithParametersForMarinaView(getMarinaProxy(), MarinaViewType.NOTIFICATION_MANAGER_VIEW,
						this.getViewCaption());
		view.showUserShortcutFormView(userShortcut);
	}

	@Subscribe
	public void handleEvent(NotificationEvents.InsertNotificationEvent event) {
		// For example, a filter owner id of 7 opens the form with the list [7]; with no owner id
		// the list is null.
		view.showNotificationFormView(new Notification(), getNotificationFilterData().getIdLastnika() == null ? null : Arrays.asList(getNotificationFilterData().getIdLastnika()));
	}

	private void showNotificationFormViewFromSelectedObject() {
		// The table row is a VNotification view object, so the editable entity is loaded by its
		// id.
		Notification notification = getEjbProxy().getUtils().findEntity(Notification.class, selectedNotification.getIdNotification());
		view.showNotificationFormView(notification, null);
	}

	@Subscribe
	public void handleEvent(NotificationEvents.NotificationWriteToDBSuccessEvent event) {
		getNotificationTablePresenter().search();
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A selection that is missing or not a VNotification clears it, so no form opens.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VNotification.class)) {
			selectedNotification = (VNotification) event.getSelectedBean();
		} else {
			selectedNotification = null;
		}

		setFieldsEnabledOrDisabled();
		if (selectedNotification != null) {
			showNotificationFormViewFromSelectedObject();
		}
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VNotification.class)) {
			doActionOnNotificationRightClick((VNotification) event.getSelectedBean());
		}
	}

	private void doActionOnNotificationRightClick(VNotification notification) {
		view.showNotificationQuickOptionsView(notification);
	}

	@Override
	public NotificationSearchView getNotificationSearchView() {
		return view;
	}

}
