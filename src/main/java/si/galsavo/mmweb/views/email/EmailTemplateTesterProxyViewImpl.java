/*
 * Implements the tester proxy view as a window that is hidden on creation and only forwards each
 * request to the view shower or the window manager, together with its presenter event bus. It
 * shows nothing itself; the presenter picks which target view to open.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.function.Consumer;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.utils.data.EmailAttachmentsData;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

public class EmailTemplateTesterProxyViewImpl extends BaseViewWindowImpl implements EmailTemplateTesterProxyView {

	public EmailTemplateTesterProxyViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// Hidden right after construction, so the window itself is not shown.
		setVisible(false);
	}

	@Override
	public void setViewCaption(String caption) {
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showEmailTemplateTesterView(EmailTemplateData emailTemplateData,
			List<EmailAttachmentsData> emailAttachmentsDataList, Long idWebCall, int numberOfAllEmails) {
		getProxy().getViewShower().showEmailTemplateTesterView(getPresenterEventBus(), emailTemplateData,
				emailAttachmentsDataList, idWebCall, numberOfAllEmails);
	}

	@Override
	public void showEmailFormView(Email email, List<EmailsAttach> emailAttachments, boolean createdByTemplate,
			List<Long> idKupciList, Long idWebCall, Consumer<Email> emailSentConsumer) {
		// Adds a fixed true argument after createdByTemplate that the interface does not expose.
		getProxy().getViewShower().showEmailFormView(getPresenterEventBus(), email, emailAttachments, createdByTemplate, true,
				idKupciList, idWebCall, emailSentConsumer);
	}

	@Override
	public void showEmailTemplateSelectionView(List<EmailTemplate> emailTemplates) {
		getProxy().getViewShower().showEmailTemplateSelectionView(getPresenterEventBus(), emailTemplates);
	}

}
