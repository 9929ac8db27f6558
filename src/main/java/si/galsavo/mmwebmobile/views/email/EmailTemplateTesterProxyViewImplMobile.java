/*
 * Mobile proxy for email template testing that builds no layout of its own. Each show method hands
 * off to the proxy's mobile view shower or window manager and passes this view's presenter bus
 * along, so the opened view or message is tied to the same bus. Only the arguments listed in each
 * forwarding call reach the target views.
 */
package si.galsavo.mmwebmobile.views.email;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.function.Consumer;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.utils.data.EmailAttachmentsData;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.views.email.EmailTemplateTesterProxyView;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;

public class EmailTemplateTesterProxyViewImplMobile extends BaseViewNavigationImplMobile implements EmailTemplateTesterProxyView {
	
	public EmailTemplateTesterProxyViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void setViewCaption(String caption) { }
	
	@Override
	public void showWarning(String warning) {
		// Warnings are shown through the mobile window manager and are tied to the presenter bus.
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showEmailTemplateTesterView(EmailTemplateData emailTemplateData, List<EmailAttachmentsData> emailAttachments, 
			Long emailInReportId, int numberOfAllEmails) {
		// The tester view receives the template data, the attachment list and the total email
		// count, all on this view's presenter bus.
		getProxy().getViewShowerMobile().showEmailTemplateTesterView(getPresenterEventBus(), 
				emailTemplateData, emailAttachments, numberOfAllEmails);
	}
	
	@Override
	public void showEmailFormView(Email email, List<EmailsAttach> emailAttachments, boolean deleteEmailAttachmentsAndEmailfilesAfterSuccessfulSend, 
			List<Long> idKupciList, Long idReport, Consumer<Email> onEmailSent) {
		// The form view receives the email, its attachments, the delete-after-send flag, a literal
		// true and the id list, in that order.
		getProxy().getViewShowerMobile().showEmailFormView(getPresenterEventBus(), email, emailAttachments, 
				deleteEmailAttachmentsAndEmailfilesAfterSuccessfulSend, true, idKupciList);
	}
	
	@Override
	public void showEmailTemplateSelectionView(List<EmailTemplate> emailTemplates) {
		getProxy().getViewShowerMobile().showEmailTemplateSelectionView(getPresenterEventBus(), emailTemplates);
	}
}
