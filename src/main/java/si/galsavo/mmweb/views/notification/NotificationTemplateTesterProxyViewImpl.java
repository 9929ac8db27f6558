/*
 * Window that is hidden from construction and only forwards requests. Warnings go to the shared
 * window manager. Opening the tester preview or the notification form goes to the view shower,
 * which gets this window's presenter bus.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;

import java.util.List;

import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.utils.data.NotificationTemplateData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

public class NotificationTemplateTesterProxyViewImpl extends BaseViewWindowImpl implements NotificationTemplateTesterProxyView {

	public NotificationTemplateTesterProxyViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// Hidden so that only the windows it opens are seen.
		setVisible(false);
	}

	@Override
	public void setViewCaption(String caption) {
		//not used	
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotificationTemplateTesterView(NotificationTemplateData notificationTemplateData,
			List<Notification> notificationList) {
		getProxy().getViewShower().showNotificationTemplateTesterView(getPresenterEventBus(), notificationTemplateData, notificationList);
	}

	@Override
	public void showNotificationFormView(Notification notification, List<Long> idKupciList) {
		getProxy().getViewShower().showNotificationFormView(getPresenterEventBus(), notification, idKupciList);
	}

}
