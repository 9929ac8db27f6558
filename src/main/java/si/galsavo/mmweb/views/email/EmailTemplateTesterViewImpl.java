/*
 * Window that lays out the generated emails in a 15-row table, with a send-all button and the
 * count label beside it. The button posts SendAllEmailsEvent on the presenter bus, and row clicks
 * reach the presenter as table selection events. The email form it opens gets the same presenter
 * bus, so the form's write events come back to the presenter.
 */
package si.galsavo.mmweb.views.email;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;

import java.util.List;
import java.util.function.Consumer;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.button.EmailButton;

/**
 * Window with the generated emails, their number and the button that sends them all.
 */
public class EmailTemplateTesterViewImpl extends BaseViewWindowImpl implements EmailTemplateTesterView {

	public EmailTemplateTesterViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 865);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(List<Email> emails, String numberOfEmailsInfo) {
		// Rows are keyed by Email.INDEX, the same index the presenter uses to find each email's
		// attachments.
		CustomTable<Email> emailTable = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), Email.class, Email.INDEX);
		emailTable.setPageLength(15);
		emailTable.getTcHelper().updateData(emails);
		EmailButton sendAllButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("SEND_V") + " - " + getProxy().getTranslation("ALL_P"),
				new EmailEvents.SendAllEmailsEvent());
		// The label holds the "shown / total" text built by the presenter.
		HorizontalLayout buttonsLayout = new HorizontalLayout(sendAllButton, new Label(numberOfEmailsInfo));
		buttonsLayout.setSpacing(true);
		getLayout().addComponents(emailTable, buttonsLayout);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showEmailFormView(Email email, List<EmailsAttach> emailAttachments, boolean onlyDownloadAttachment, List<Long> idKupciList,
			Long idWebCall, Consumer<Email> emailSentConsumer) {
		// The true between onlyDownloadAttachment and idKupciList is fixed here; every other
		// argument passes through unchanged.
		getProxy().getViewShower().showEmailFormView(getPresenterEventBus(), email, emailAttachments, onlyDownloadAttachment, true, idKupciList,
				idWebCall, emailSentConsumer);
	}
}
