/*
 * Operations a presenter calls to show a warning or to open the tester, email form or template
 * selection view, while each implementation decides how those views are opened.
 */
package si.galsavo.mmweb.views.email;

import java.util.List;
import java.util.function.Consumer;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.utils.data.EmailAttachmentsData;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.views.base.BaseView;

public interface EmailTemplateTesterProxyView extends BaseView {

	void showWarning(String warning);
	void showEmailTemplateTesterView(EmailTemplateData emailTemplateData, List<EmailAttachmentsData> emailAttachmentsDataList, Long idWebCall, int numberOfAllEmails);
	/**
	 * createdByTemplate tells the form whether the email came from a template; idKupciList and
	 * emailAttachments may be null.
	 */
	void showEmailFormView(Email email, List<EmailsAttach> emailAttachments, boolean createdByTemplate, List<Long> idKupciList, Long idWebCall, Consumer<Email> emailSentConsumer);
	void showEmailTemplateSelectionView(List<EmailTemplate> emailTemplates);
	
}
