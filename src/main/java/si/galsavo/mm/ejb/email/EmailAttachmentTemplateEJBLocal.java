/*
 * Local EJB view of the attachment-template operations that EmailAttachmentTemplateEJB implements:
 * insert, update, batch insert-or-update, tag-name counting, reads by one or many email template
 * ids, and validation of tagged names and contents.
 */
package si.galsavo.mm.ejb.email;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.EmailAttachmentTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface EmailAttachmentTemplateEJBLocal {

	Long insertEmailAttachmentTemplate(MarinaProxy marinaProxy, EmailAttachmentTemplate emailAttachmentTemplate);
	
	void updateEmailAttachmentTemplate(MarinaProxy marinaProxy, EmailAttachmentTemplate emailAttachmentTemplate);
	
	/**
	 * Binds every item to idEmailTemplate and inserts or updates it depending on its id.
	 */
	void insertOrUpdateEmailAttachmentsForTemplate(MarinaProxy marinaProxy, Long idEmailTemplate, 
			List<EmailAttachmentTemplate> emailAttachmentTemplates);
	
	Long countActiveEmailAttachmentTemplatesWithTagsByGivenName(String name);
	
	List<EmailAttachmentTemplate> getAllActiveEmailAttachmentTemplatesByIdEmailTemplate(Long idEmailTemplate);
	
	List<EmailAttachmentTemplate> getAllEmailAttachmentTemplatesByIdEmailTemplateList(List<Long> idEmailTemplateList);
	
	void checkEmailAttachmentTemplates(MarinaProxy marinaProxy, List<EmailAttachmentTemplate> emailAttachmentTemplates) throws CheckException;
}
