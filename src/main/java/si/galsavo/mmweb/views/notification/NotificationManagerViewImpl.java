/*
 * Notification search window with management extras. It places an insert button before the table's
 * page navigation and enables context clicks on the window. Every dialog it opens goes through the
 * view shower with the presenter bus, so the dialogs' events reach the manager presenter.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;

import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VNotification;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.NotificationEvents;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class NotificationManagerViewImpl extends NotificationSearchViewImpl implements NotificationManagerView {

	private InsertButton insertNotificationButton;
	
	public NotificationManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		// The context click posts to the presenter bus, where the presenter opens the context
		// options.
		addContextClickListener();
	}
	
	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		// Posts InsertNotificationEvent, which the presenter answers by opening an empty form.
		insertNotificationButton = new InsertButton(getPresenterEventBus(), getProxy().getTranslation("SEND_NOTIFICATION"), new NotificationEvents.InsertNotificationEvent());
		
		buttonsLayout.addComponents(insertNotificationButton);
		getNotificationTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setInsertNotificationButtonEnabled(boolean enabled) {
		insertNotificationButton.setEnabled(enabled);
	}

	@Override
	public void showContextClickOptionsView() {
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}

	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), userShortcut);
	}

	@Override
	public void showNotificationFormView(Notification notification, List<Long> idKupciList) {
		getProxy().getViewShower().showNotificationFormView(getPresenterEventBus(), notification, idKupciList);
	}

	@Override
	public void showNotificationQuickOptionsView(VNotification notification) {
		getProxy().getViewShower().showNotificationQuickOptionsView(getPresenterEventBus(), notification);
	}

}
