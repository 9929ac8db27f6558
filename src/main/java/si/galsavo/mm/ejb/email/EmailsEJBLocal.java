/*
 * Local EJB contract for email handling. It covers storing emails and attachments, moving stored
 * content and attachment files to the file system, filtered and paged VEmail listing, validation,
 * sending and resending, customer reminders, address lookups, duplicate checks, reply/forward/copy
 * preparation, and marking or deleting emails.
 */
package si.galsavo.mm.ejb.email;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.NnemailStatus;
import si.galsavo.mm.entities.VEmail;
import si.galsavo.mm.exceptions.EmailException;
import si.galsavo.mm.utils.data.EmailAttachmentsData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface EmailsEJBLocal {

	Long insertEmail(MarinaProxy marinaProxy, Email email);

	void updateEmail(MarinaProxy marinaProxy, Email email);

	Long insertEmailAttachment(MarinaProxy marinaProxy, EmailsAttach emailAttachment);

	void updateEmailAttachment(MarinaProxy marinaProxy, EmailsAttach emailAttachment);

	void transferAllEmailContentFromDatabaseToFileSystem();

	void transferAllEmailAttachmentFilesFromDatabaseToFileSystem();

	Long getEmailFilterResultsCount(MarinaProxy marinaProxy, VEmail vEmail);

	/**
	 * startIndex and pageSize select one page, and orderBy is a LinkedHashMap, so its entries
	 * iterate in insertion order.
	 */
	List<VEmail> getEmailFilterResultList(MarinaProxy marinaProxy, int startIndex, int pageSize,
			VEmail vEmail, LinkedHashMap<String, Boolean> orderBy);

	List<VEmail> getAllEmailFilterResultList(MarinaProxy marinaProxy, VEmail vEmail);

	/**
	 * Declares the checked EmailException, and isNewEntry tells the check whether the email is
	 * being inserted or updated.
	 */
	void checkEmail(MarinaProxy marinaProxy, Email email, boolean isNewEntry)
			throws EmailException;

	/**
	 * EmailTimerEJB calls this with a null MarinaProxy when sending from a timer execution.
	 */
	void sendEmailFromEmail(MarinaProxy marinaProxy, Email email);

	/**
	 * Takes email ids, while the next method takes Email entities.
	 */
	void resendAllNonSentEmailsByIdList(MarinaProxy marinaProxy, List<Long> longSifraList);

	void resendAllNonSentEmails(MarinaProxy marinaProxy, List<Email> emailList);

	void insertRemindersFromEmailAndIdKupciList(MarinaProxy marinaProxy, Long idEmail,
			List<Long> idKupcaList);

	void updateRemindersAndOwnerWithEmail(MarinaProxy marinaProxy, Long idEmail, Long idEmployeeOld,
			Long idEmployee, boolean updateReminders, String newOwnerUsername);

	void insertEmailWithAttachmentsAndSend(MarinaProxy marinaProxy, Email email,
			List<EmailsAttach> emailAttachmentList, List<Long> idKupcaList);

	void updateEmailWithAttachments(MarinaProxy marinaProxy,
			Email email, List<EmailsAttach> emailAttachmentList);

	/**
	 * Both insert-or-update variants declare EmailException, unlike
	 * insertEmailWithAttachmentsAndSend and updateEmailWithAttachments, so their callers must
	 * handle it.
	 */
	void insertOrUpdateEmailWithAttachments(MarinaProxy marinaProxy,
			Email email, List<EmailsAttach> oldEmailAttachmentList,
			List<Long> idKupcaList, boolean isNewEntry) throws EmailException;

	void insertOrUpdateEmailWithAttachmentsAndSend(MarinaProxy marinaProxy,
			Email email, List<EmailsAttach> oldEmailAttachmentList,
			List<Long> idKupcaList) throws EmailException;

	void notifyAllUsersWithUnsuccessfullySentEmails();

	String getMainEmailAddress();

	String getUserEmailAddress(String usernameFromProxyOrDefault);

	String getDefaultFromEmailAddress(String usernameFromProxyOrDefault);

	String getDefaultBCCEmailAddress(String usernameFromProxyOrDefault);

	List<EmailsAttach> getEmailAttachmentsByIdEmail(Long idEmail);

	List<Email> getAllEmailsByPosiljatelj(String posiljatelj);

	List<NnemailStatus> getEmailStatusListBySifraList(List<Long> idNnemailStatusList);

	List<Long> getEmailReferenceIdsByReferenceIdsAndReferenceTableAndStatus(
			List<Long> idNnreferences, String imeTabele,
			NnemailStatus.EmailStatus emailStatus);

	/**
	 * The body is matched by a hash passed in by the caller, not by its full text.
	 */
	boolean doesAnyEmailExistsBySenderSubjectAndContentHash(String posiljatelj,
			String predmet, String hashTelo);

	boolean doesAnyEmailExistByMessageId(String messageId);

	Long getMaxUniqueId();

	Email getEmailByMessageId(String messageId);

	Email getLastReceivedEmail();

	/**
	 * The reply, forward and copy methods take an existing Email and return data for a new email
	 * rather than sending anything, since each has a non-void return type.
	 */
	Email getReplyEmailFromEmail(MarinaProxy marinaProxy, Email email);

	EmailAttachmentsData getForwardEmailDataFromEmail(MarinaProxy marinaProxy, Email email);

	EmailAttachmentsData createCopyEmailForNewSending(MarinaProxy marinaProxy, Email email);

	void markEmailAsRead(Long idEmail);

	void markEmailAsDeleted(Long idEmail);

	/**
	 * Takes a list of ids, so one call can delete several emails together with their attachments.
	 */
	void deleteEmailsWithAttachments(List<Long> idEmailList);

}
