/*
 * Lazy notification table view with one extra hook for installing the table's cell style
 * generator.
 */
package si.galsavo.mmweb.views.notification;

import si.galsavo.mm.entities.VNotification;
import si.galsavo.mmweb.views.search.LazyView;

public interface NotificationTableView extends LazyView<VNotification> {

	void addCellStyleGenerator();
	
}
