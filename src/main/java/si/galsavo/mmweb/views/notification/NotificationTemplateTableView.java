package si.galsavo.mmweb.views.notification;

import si.galsavo.mm.entities.VNotificationTemplate;
import si.galsavo.mmweb.views.search.LazyView;

/**
 * Only the generic lazy view contract is needed for this table.
 */
public interface NotificationTemplateTableView extends LazyView<VNotificationTemplate> {
	//no other methods for interface
}
