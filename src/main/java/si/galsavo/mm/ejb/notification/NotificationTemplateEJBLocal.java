/*
 * Declares the local EJB view for NotificationTemplate records. It covers inserting and updating
 * templates and paged, sorted filtering over VNotificationTemplate. It also covers building
 * Notification objects from templates, either for a TimerData or when a user runs an action.
 * Templates can be exported as a byte array and imported from a File.
 */
package si.galsavo.mm.ejb.notification;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.NotificationTemplate;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VNotificationTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NotificationTemplateData;

@Local
public interface NotificationTemplateEJBLocal {

	public Long insertNotificationTemplate(MarinaProxy marinaProxy, NotificationTemplate notificationTemplate);
	public void updateNotificationTemplate(MarinaProxy marinaProxy, NotificationTemplate notificationTemplate);
	public Long getNotificationTemplateFilterResultsCount(MarinaProxy marinaProxy, VNotificationTemplate filter);
	public List<VNotificationTemplate> getNotificationTemplateFilterResultList(MarinaProxy marinaProxy, int startPosition,
			int maxResult, VNotificationTemplate filter, LinkedHashMap<String, Boolean> sortingCriteria);
	public boolean isAnyNotificationTemplateActiveByType(MarinaProxy marinaProxy, String typeNotificationTemplate);
	/**
	 * Unlike insertNotificationTemplate and updateNotificationTemplate, this one declares
	 * CheckException, so callers must catch or rethrow it.
	 */
	public Long insertOrUpdateNotificationTemplate(MarinaProxy marinaProxy, NotificationTemplate notificationTemplate) throws CheckException;
	/**
	 * Takes only a TimerData and no MarinaProxy, unlike every other method in this interface.
	 */
	public void createAndInsertNotificationsForAllTemplatesAssignedToTimer(TimerData timerData);
	/**
	 * The three overloads differ in how data arrives: bundled in a NotificationTemplateData, or as
	 * a template-type String with one or two data objects.
	 */
	public <T> void createAndInsertNotificationsOnUserExecution(MarinaProxy proxy, NotificationTemplateData notificationTemplateData);
	public <T> void createAndInsertNotificationsOnUserExecution(MarinaProxy marinaProxy, String notificationTemplateType, T data);
	public <T> void createAndInsertNotificationsOnUserExecution(MarinaProxy marinaProxy, String notificationTemplateType, T data1, Object data2);
	/**
	 * Returns the Notification list built from one given template. executionId is a boxed Integer,
	 * so a caller may pass null.
	 */
	public <T1, T2> List<Notification> createNotificationsFromNotificationTemplate(MarinaProxy marinaProxy, NotificationTemplate tmpNotificationTemplate, T2 dataToUse, Integer executionId);
	/**
	 * Pairs with writeNotificationTemplateTransferDataInFileToDatabase. This method turns a list
	 * of template ids into a byte array, the other reads a File, and both declare IrmException.
	 */
	public byte[] getNotificationTemplateTransferDataFromIdList(MarinaProxy marinaProxy, List<Long> idList) throws IrmException;
	public void writeNotificationTemplateTransferDataInFileToDatabase(MarinaProxy marinaProxy, File fileUpload) throws IrmException;
	
}
