/*
 * Preview window that lists generated notifications in a table above a bar holding a count label
 * and a send-all button. initLayout runs in the constructor, so the table, labels and button exist
 * before the presenter calls the setters. The button is built with the presenter bus and a
 * SendAllNotificationEvent, which the tester presenter handles by sending, confirming and closing
 * this window. The other methods hand dialogs to the window manager and the form to the view
 * shower, or set the table and label contents.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.util.List;

import si.galsavo.mm.entities.Notification;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.NotificationEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.uiutils.button.SmsButton;

public class NotificationTemplateTesterViewImpl extends BaseViewWindowImpl implements NotificationTemplateTesterView {

	private CustomTable<Notification> notificationTable;
	private SmsButton sendAllNotificationButton;
	private Label numberOfAllNotificationLabel;
	private Label numberOfNotificationInPreviewLabel;

	public NotificationTemplateTesterViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 750);
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	private void initLayout() {
		// Rows are keyed by idNotification, so each row needs a distinct value there. The tester
		// proxy presenter provides this by numbering the notifications.
		notificationTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), Notification.class,
				"idNotification", "OWNER_NOTIFICATION_PROPERTY_SET_ID");
		getLayout().addComponents(notificationTable, getNavigationLayout());
	}

	private HorizontalLayout getNavigationLayout() {
		HorizontalLayout navigationLayout = new HorizontalLayout();
		// Full width lets the bottom-left labels and bottom-right buttons sit at opposite ends of
		// the bar.
		navigationLayout.setWidth(100f, Unit.PERCENTAGE);

		HorizontalLayout labelsLayout = new HorizontalLayout();
		labelsLayout.setSpacing(true);

		numberOfAllNotificationLabel = new Label();
		getProxy().getStyleGenerator().addStyle(CommonStyleType.FONT_WEIGHT_BOLD, numberOfAllNotificationLabel);
		numberOfNotificationInPreviewLabel = new Label();
		getProxy().getStyleGenerator().addStyle(CommonStyleType.FONT_WEIGHT_BOLD, numberOfNotificationInPreviewLabel);
		labelsLayout.addComponent(numberOfNotificationInPreviewLabel);
		navigationLayout.addComponent(labelsLayout);
		navigationLayout.setComponentAlignment(labelsLayout, Alignment.BOTTOM_LEFT);

		// The button gets the presenter bus and a single event instance created here. The tester
		// presenter subscribes to that event type on the same bus.
		sendAllNotificationButton = new SmsButton(getPresenterEventBus(), getProxy().getTranslation("SEND_ALL_MESSAGES"), new NotificationEvents.SendAllNotificationEvent());

		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		buttonsLayout.addComponent(sendAllNotificationButton);
		navigationLayout.addComponent(buttonsLayout);
		navigationLayout.setComponentAlignment(buttonsLayout, Alignment.BOTTOM_RIGHT);

		return navigationLayout;
	}

	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void updateNotificationTable(List<Notification> notificationList) {
		// Replaces the table's rows with the given list through the table's helper.
		notificationTable.getTcHelper().updateData(notificationList);
	}

	@Override
	public void setNumberOfAllNotificationLabelValue(String value) {
		numberOfAllNotificationLabel.setValue(value);
	}

	@Override
	public void setNumberOfNotificationInPreviewLabelValue(String value) {
		numberOfNotificationInPreviewLabel.setValue(value);
	}

	@Override
	public void showNotificationFormView(Notification notification, List<Long> idKupciList) {
		// The form is opened with this window's presenter bus, and the owner id list is passed
		// through unchanged.
		getProxy().getViewShower().showNotificationFormView(getPresenterEventBus(), notification, idKupciList);
	}
	
}
