package si.galsavo.mmweb.views.email;

import java.util.List;
import java.util.function.Consumer;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Preview of the emails an email template gives, with sending of them all.
 */
public interface EmailTemplateTesterView extends BaseView {

	void init(List<Email> emails, String numberOfEmailsInfo);

	void showNotification(String notification);

	void closeView();

	void showEmailFormView(Email email, List<EmailsAttach> emailAttachments, boolean onlyDownloadAttachment, List<Long> idKupciList,
			Long idWebCall, Consumer<Email> emailSentConsumer);
}
