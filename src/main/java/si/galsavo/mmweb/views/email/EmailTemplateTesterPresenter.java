/*
 * The caller supplies the preview list, the template data, the total email count and a web call
 * id. The constructor fills the window with the preview's emails and a count label. A row
 * selection looks up that email's attachments by its index in the preview list and opens the email
 * form in download-only mode. Send all sends every email, then re-posts the same
 * SendAllEmailsEvent on the global bus and closes the window. Write events from the opened form
 * are forwarded to the global bus.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailTemplate;
import si.galsavo.mm.utils.data.EmailAttachmentsData;
import si.galsavo.mm.utils.data.EmailTemplateData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Lists the emails generated from one template (at most the first hundred of them). A row opens
 * its email in the email form; sending all generates the emails again for every id, without the
 * preview limit, and sends them.
 */
public class EmailTemplateTesterPresenter extends BasePresenter {

	private EmailTemplateTesterView view;
	private EmailTemplateData emailTemplateData;
	private List<EmailAttachmentsData> emailAttachmentsDataList;
	/**
	 * Passed unchanged to every email form opened from here.
	 */
	private Long idWebCall;
	/**
	 * Total number of emails the template gives. It is compared with the preview size to decide
	 * whether sending must generate the emails again.
	 */
	private int numberOfAllEmails;

	public EmailTemplateTesterPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, EmailTemplateTesterView view,
			EmailTemplateData emailTemplateData, List<EmailAttachmentsData> emailAttachmentsDataList, Long idWebCall, int numberOfAllEmails) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.emailTemplateData = emailTemplateData;
		this.emailAttachmentsDataList = emailAttachmentsDataList;
		this.idWebCall = idWebCall;
		this.numberOfAllEmails = numberOfAllEmails;
		view.setViewCaption(getProxy().getTranslation("TEST_NS") + " - " + getProxy().getTranslation("EMAIL_TEMPLATE"));
		// The label is the preview size, then the total. For example, a preview of 100 emails from
		// a template that gives 250 shows "100 / 250".
		view.init(emailAttachmentsDataList.stream().map(EmailAttachmentsData::getEmail).collect(Collectors.toList()),
				emailAttachmentsDataList.size() + " / " + numberOfAllEmails);
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		if (event.getSelectedBean() == null || !event.getTargetClass().isAssignableFrom(Email.class)) {
			return;
		}
		Email email = (Email) event.getSelectedBean();
		// Relies on each email's index being its position in emailAttachmentsDataList.
		EmailAttachmentsData emailAttachmentsData = emailAttachmentsDataList.get(email.getIndex().intValue());
		// true is the onlyDownloadAttachment flag.
		view.showEmailFormView(email, emailAttachmentsData.getAttachments(), true, getIdKupciList(email), idWebCall,
				emailTemplateData.getEmailSentConsumer());
	}

	@Subscribe
	public void handleEvent(EmailEvents.SendAllEmailsEvent event) {
		// When the preview already holds every email, it is sent exactly as previewed.
		List<EmailAttachmentsData> emailsToSend = emailAttachmentsDataList;
		// The preview holds fewer emails than the template gives, so they are generated again.
		if (emailAttachmentsDataList.size() < numberOfAllEmails) {
			// The template is loaded again by id to generate the complete list.
			EmailTemplate emailTemplate = getEjbProxy().getUtils().findEntity(EmailTemplate.class, emailTemplateData.getIdEmailTemplate());
			// Only the first parameter's value is used as the top query parameter; it is null when
			// there are no parameters.
			Object topQueryParamValue = Utils.isNullOrEmpty(emailTemplateData.getParameters()) ? null : emailTemplateData.getParameters().get(0).getValue();
			emailsToSend = getEjbProxy().getEmailTemplate().getEmailAttachmentsDataListFromEmailTemplates(getMarinaProxy(), Arrays.asList(emailTemplate),
					topQueryParamValue);
			// The fixed attachments replace the generated ones only when the template data asks
			// for it.
			if (emailTemplateData.isOverwriteTemplateAttachments()) {
				getEjbProxy().getEmailTemplate().setFixedEmailAttachmentsToEmailAttachmentsDataList(emailsToSend, emailTemplateData.getAttachments());
			}
		}
		// Each email is inserted and sent in turn, and only then passed to the consumer. The
		// consumer is optional.
		for (EmailAttachmentsData emailAttachmentsData : emailsToSend) {
			Email email = emailAttachmentsData.getEmail();
			getEjbProxy().getEmails().insertEmailWithAttachmentsAndSend(getMarinaProxy(), email, emailAttachmentsData.getAttachments(),
					getIdKupciList(email));
			if (Objects.nonNull(emailTemplateData.getEmailSentConsumer())) {
				emailTemplateData.getEmailSentConsumer().accept(email);
			}
		}
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		// The received event is re-posted on the global bus only after all emails have been sent.
		getGlobalEventBus().post(event);
		view.closeView();
	}

	/**
	 * An email written after a form was sent reaches the caller as well.
	 */
	@Subscribe
	public void handleEvent(EmailEvents.EmailWriteToDBSuccessEvent event) {
		// Forwarded from the presenter bus to the global bus.
		getGlobalEventBus().post(event);
	}

	private List<Long> getIdKupciList(Email email) {
		// A single customer id becomes a one-element list; a null id gives null, not an empty
		// list.
		return Objects.isNull(email.getKupciId()) ? null : Arrays.asList(email.getKupciId());
	}
}
