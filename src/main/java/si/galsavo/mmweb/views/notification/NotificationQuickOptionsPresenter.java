/*
 * Drives a small options window for one notification row. On construction it sets the caption and
 * shows or hides each of four buttons based on the notification's data. It then reacts to the
 * button events that the view posts on the presenter bus. Each handler first closes the window,
 * then either opens a follow-up view or marks the notification deleted; the delete path also posts
 * a success event on the global bus.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.NotificationStatus;
import si.galsavo.mm.entities.VNotification;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.NotificationEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class NotificationQuickOptionsPresenter extends BasePresenter {
	
	private NotificationQuickOptionsView view;
	/**
	 * The row the options act on. It is assigned only in the constructor, so handlers read the id,
	 * status message and idLastnika as they were when the window opened.
	 */
	private VNotification notification;

	public NotificationQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus,
											 ProxyData proxy, NotificationQuickOptionsView view,
											 VNotification notification) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.notification = notification;
		// init runs last so that view and notification are already set when it reads them.
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP") + " - " + getProxy().getTranslation("NOTIFICATION_NS"));
		setFieldsVisibility();
	}
	
	private void setFieldsVisibility() {
		view.setShowNotificationButtonVisible(true);
		// The status button appears only when the status message has non-blank text, so the status
		// handler is reached only when there is text to show.
		view.setShowNotificationStatusButtonVisible(StringUtils.isNotBlank(notification.getStatusMessage()));
		view.setShowOwnerInfoButtonVisible(Objects.nonNull(notification.getIdLastnika()));
		// fromCode maps the stored status code to the enum; the delete button is hidden for a
		// notification already marked deleted.
		view.setDeleteNotificationButtonVisible(!NotificationStatus.Status.fromCode(notification.getStatus()).isDeleted());
	}
	
	@Subscribe
	public void handleEvent(NotificationEvents.ShowNotificationFormViewEvent event){
		view.closeView();
		// The full Notification entity is loaded by id because the form takes a Notification, not
		// the VNotification row held here.
		view.showNotificationFormView(getEjbProxy().getUtils().findEntity(Notification.class, notification.getIdNotification()));
	}
	
	@Subscribe
	public void handleEvent(NotificationEvents.ShowStatusMessageEvent event){
		view.closeView();
		// The status message opens in a simple text form with no table component id, a
		// 200-character field limit and no mandatory flag.
		view.showSimpleTextFormView(null, getProxy().getTranslation("SMS"), getProxy().getTranslation("STATUS_MESSAGE"), notification.getStatusMessage(), 200, false);
	}
	
	@Subscribe
	public void handleEvent(OwnerEvents.ShowOwnerInfoViewEvent event){
		view.closeView();
		view.showOwnerInfoView(notification.getIdLastnika());
	}
	
	@Subscribe
	public void handleEvent(NotificationEvents.DeleteNotificationEvent event){
		view.closeView();
		// The delete is written before the confirmation message and the global success event, so
		// listeners that refresh on that event see the deleted state.
		getEjbProxy().getNotification().markNotificationAsDeleted(getMarinaProxy(), notification.getIdNotification());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		getGlobalEventBus().post(new NotificationEvents.NotificationWriteToDBSuccessEvent());
	}
}
