/*
 * Declares the local EJB contract for pushing notices and requests to users, such as warnings,
 * alarms, files, email requests, long-operation updates and contract-sign requests; each method
 * returns nothing, and delivery is left to the implementing bean.
 */
package si.galsavo.mm.ejb.util;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * As a local view, callers in the same application get this by injection, and arguments are passed
 * by reference rather than copied.
 */
@Local
public interface BroadcastEJBLocal {

	void sendWarningToAllUsersOnDuty(String warning);
	/**
	 * Alarm recipients are given as two separate lists, one of user names and one of departments.
	 */
	void sendAlarm(MarinaProxy marinaProxy, Long idAlarm, List<String> userRecipients, List<String> departmentRecipients);
	void sendFileToUser(FileByteData fileByteData, String user);
	void sendEmailRequestToUser(String user, List<Long> ownerIds, List<FileByteData> attachments);
	void sendEmailTemplateRequestToUser(String user, Long idEmailTemplate, Long id);
	void sendEmailLogRequestToUsers(List<String> users, Long emailStatus);
	void sendLongOperationUpdateToUser(String user, LongOperation longOperation);
	void sendUserShortcutUpdateToUser(String user);
	void sendContractSignRequest(Long idPogodbe);
}
