/*
 * Colours every cell of a notification row by its status code: light red for ERROR, light gray for
 * NOT_SENT and light green for SENT_OK. Any other status, including one that fromCode does not
 * map, is shown as "normal".
 */
package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Table;

import si.galsavo.mm.entities.NotificationStatus;
import si.galsavo.mm.entities.VNotification;

public class NotificationCellStyleGenerator implements Table.CellStyleGenerator {

	@Override
	public String getStyle(Table source, Object itemId, Object propertyId) {
		Object currentBean = ((BeanContainer<?,?>) source.getContainerDataSource()).getItem(itemId).getBean();
		return getStyleForCells((VNotification) currentBean);
	}

	private String getStyleForCells(VNotification notification) {
		// Compared by identity against enum constants, so a null status simply falls through to
		// "normal".
		NotificationStatus.Status status = NotificationStatus.Status.fromCode(notification.getStatus());
		if(status == NotificationStatus.Status.ERROR) {
			return "background-color-light-red";
		} else if(status == NotificationStatus.Status.NOT_SENT) {
			return "background-color-light-gray";
		} else if(status == NotificationStatus.Status.SENT_OK) {
			return "background-color-light-green";
		}
		return "normal";
	}
}
