/*
 * Declares the local EJB view for email templates. It covers creating and updating templates,
 * filtered and paged searches, and lookups of active templates by several keys. It also declares
 * checks on tags in template text and building attachment data and emails from templates. Transfer
 * data moves out as a byte array and in from a File. Check methods report a failed rule by
 * throwing CheckException, and the transfer methods throw IrmException.
 */
package si.galsavo.mm.ejb.email;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailAttachmentTemplate;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.NnemailTemplateType;
import si.galsavo.mm.entities.VEmailTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.EmailAttachmentsData;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface EmailTemplateEJBLocal {
	Long insertEmailTemplate(MarinaProxy marinaProxy, EmailTemplate emailTemplate);
	void updateEmailTemplate(MarinaProxy marinaProxy, EmailTemplate emailTemplate);
	/**
	 * Counts the rows matching the same filter that the paged list below takes, so a caller can
	 * work out the number of pages.
	 */
	Long getEmailTemplateFilterResultsCount(MarinaProxy marinaProxy, VEmailTemplate vEmailTemplateFilter);
	/**
	 * Unpaged variant that returns every row matching the filter.
	 */
	List<VEmailTemplate> getAllEmailTemplateFilterResultList(MarinaProxy marinaProxy, VEmailTemplate vEmailTemplateFilter);
	/**
	 * Results are read from startPosition, at most pageSize rows. The LinkedHashMap keeps
	 * insertion order, so the first key added is the first sort field, and each Boolean sets that
	 * field's direction.
	 */
	List<VEmailTemplate> getEmailTemplateFilterResultList(MarinaProxy marinaProxy,
			int startPosition, int pageSize, VEmailTemplate vEmailTemplateFilter, LinkedHashMap<String, Boolean> orderFieldsMap);
	List<EmailTemplateData> getAllActiveEmailTemplateData();
	List<EmailTemplate> getAllActiveEmailTemplates();
	List<EmailTemplate> getAllActiveEmailTemplatesByEmailTemplateData(MarinaProxy marinaProxy, EmailTemplateData emailTemplateData);
	List<EmailTemplate> getAllActiveEmailTemplatesByTypeAndLocation(String templateType, Long idLocation);
	List<EmailTemplate> getAllEmailTemplatesByIdList(List<Long> idEmailTemplateList);
	Long countAllActiveEmailTemplatesByTypeAndLocation(String templateType, Long idLocation);
	Long countActiveEmailTemplatesWithTagsByGivenName(String name);
	List<String> getTagsForTemplate(String value);
	String replaceHtmlTemplateTagsOnEmailTemplateContent(String content);
	/**
	 * Takes the template text, the tags to look for and a count n, and signals a failed check only
	 * by throwing CheckException.
	 */
	void checkTemplateForNTags(MarinaProxy marinaProxy, String value, List<String> tags, int n) throws CheckException;
	/**
	 * Same inputs as the check above, but n is used as an upper bound on the number of tags.
	 */
	void checkTemplateForMaxNTags(MarinaProxy marinaProxy, String value, List<String> tags, int n) throws CheckException;
	/**
	 * Validates a template together with its attachment templates as one unit before anything is
	 * written.
	 */
	void checkEmailTemplateAndAttachments(MarinaProxy marinaProxy, EmailTemplate emailTemplate, 
			List<EmailAttachmentTemplate> emailAttachmentTemplateList) throws CheckException;
	/**
	 * Returns a Long and may throw CheckException, so a caller must be ready for a rejected save.
	 */
	Long insertOrUpdateEmailTemplateAndAttachments(MarinaProxy marinaProxy, EmailTemplate emailTemplate, 
			List<EmailAttachmentTemplate> emailAttachmentTemplateList) throws CheckException;
	/**
	 * Fills the given attachment data list in place from the file byte list and returns nothing.
	 */
	void setFixedEmailAttachmentsToEmailAttachmentsDataList(List<EmailAttachmentsData> emailAttachmentsDataList,
			List<FileByteData> fileByteDataList);
	<T> List<EmailAttachmentsData> getEmailAttachmentsDataListFromEmailTemplatesNumbered(MarinaProxy marinaProxy, 
			List<EmailTemplate> emailTemplates, T topQueryParamValue);
	<T1, T2> int countEmailAttachmentsDataFromEmailTemplates(MarinaProxy marinaProxy, List<EmailTemplate> emailTemplates, 
			T2 topQueryParamValue);
	<T1, T2> List<EmailAttachmentsData> getEmailAttachmentsDataListFromEmailTemplates(MarinaProxy marinaProxy, 
			List<EmailTemplate> emailTemplates, T2 topQueryParamValue);
	<T1, T2> void insertEmailAndTimerAndAttachmentsFromEmailTemplateInNewTransaction(MarinaProxy marinaProxy, EmailTemplate emailTemplate,
			T1 paramValue, Long idTimerDataFirstLevel, Long idTimerDataSecondLevel, T2 idKupca);
	<T1, T2> void insertEmailAndTimerAndAttachmentsFromEmailTemplate(MarinaProxy marinaProxy, EmailTemplate emailTemplate,
			T1 paramValue, Long idTimerDataFirstLevel, Long idTimerDataSecondLevel, T2 idKupca);
	/**
	 * Filters template types by a subtype string.
	 */
	List<NnemailTemplateType> getEmailTemplateTypesByTemplateSubtype(String templateSubtype);
	/**
	 * Builds export data for the listed template ids as a byte array.
	 */
	byte[] getEmailTemplateTransferDataFromIdEmailTemplateList(MarinaProxy marinaProxy, List<Long> idEmailTemplateList) throws IrmException;
	/**
	 * Reads data from the given File and writes it into the database, failing with IrmException.
	 */
	void writeEmailTemplateTransferDataInFileToDatabase(MarinaProxy marinaProxy, File file) throws IrmException;
	/**
	 * Builds an Email object from an EmailTemplate.
	 */
	Email getEmailFromEmptyTemplate(MarinaProxy marinaProxy, EmailTemplate emailTemplate);
}
