/*
 * Wraps a list of NotificationTemplate entities in a Serializable holder with a fixed
 * serialVersionUID; the setter stores and the getter returns the same list reference.
 */
package si.galsavo.mm.utils.data;

import java.io.Serializable;
import java.util.List;

import si.galsavo.mm.entities.NotificationTemplate;

public class NotificationTemplateTransferData implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private List<NotificationTemplate> notificationTemplateList;

	public List<NotificationTemplate> getNotificationTemplateList() {
		return notificationTemplateList;
	}

	public void setNotificationTemplateList(List<NotificationTemplate> notificationTemplateList) {
		this.notificationTemplateList = notificationTemplateList;
	}
	
}
