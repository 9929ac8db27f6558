/*
 * Lazy table view for notification rows. Beyond its base class, it only installs a
 * NotificationCellStyleGenerator on the inner custom table. The table presenter requests this
 * right after initView in its constructor.
 */
package si.galsavo.mmweb.views.notification;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VNotification;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.NotificationCellStyleGenerator;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class NotificationTableViewImpl extends LazyViewImpl<VNotification> implements NotificationTableView {
	
	public NotificationTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void addCellStyleGenerator() {
		getLazyCustomTable().getCustomTable().setCellStyleGenerator(new NotificationCellStyleGenerator());		
	}

}
