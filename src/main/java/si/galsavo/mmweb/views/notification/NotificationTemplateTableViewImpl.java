/*
 * Table view whose row type is fixed to VNotificationTemplate and which adds nothing to the lazy
 * base view. The presenter configures it through initView.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VNotificationTemplate;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class NotificationTemplateTableViewImpl extends LazyViewImpl<VNotificationTemplate> implements NotificationTemplateTableView  {

	public NotificationTemplateTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
