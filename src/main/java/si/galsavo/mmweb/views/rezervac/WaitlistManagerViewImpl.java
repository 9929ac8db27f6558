/*
 * Builds the waitlist manager window on top of the inherited waitlist search form and table.
 * initView creates six action buttons, each built with the presenter event bus and its own event
 * object, and puts them in a spaced row ahead of the table's page navigation. The presenter
 * switches the buttons through the enable and visibility setters. It asks for follow-up windows
 * through the show methods, each of which passes the presenter bus and its arguments to the view
 * shower from the proxy.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import java.util.List;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.EmailEvents;
import si.galsavo.mmweb.events.main.MailChimpEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.events.main.SmsEvents;
import si.galsavo.mmweb.events.main.WaitlistEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.EmailButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.button.SmsButton;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

/**
 * The waitlist search window with its action buttons in the table's paging bar.
 */
public class WaitlistManagerViewImpl extends WaitlistSearchViewImpl implements WaitlistManagerView {

	/**
	 * The button fields stay null until initView runs. Every enable and visibility setter below
	 * dereferences one of them, so calling a setter earlier throws a NullPointerException.
	 */
	private InsertButton insertWaitlistButton;
	private EditButton editWaitlistButton;
	private EmailButton sendEmailButton;
	private SmsButton sendSmsButton;
	private EmailButton sendToMailchimpButton;
	private NormalButton manageDuplicatesButton;

	public WaitlistManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		// addContextClickListener is inherited and runs once per instance, right after the
		// superclass constructor has built the search view.
		addContextClickListener();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	/**
	 * Needs the table, so it runs after addWaitlistTable.
	 */
	@Override
	public void initView() {
		// Insert and edit take the locale for their captions, while the other four take a
		// translated caption. The two EmailButton instances share a class but carry different
		// events: email insert and MailChimp contact sync.
		insertWaitlistButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new WaitlistEvents.InsertWaitlistEvent());
		editWaitlistButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new WaitlistEvents.EditWaitlistEvent());
		sendEmailButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("SEND_EMAIL"), new EmailEvents.InsertEmailEvent());
		sendSmsButton = new SmsButton(getPresenterEventBus(), getProxy().getTranslation("SEND_SMS"), new SmsEvents.InsertSmsEvent());
		sendToMailchimpButton = new EmailButton(getPresenterEventBus(), getProxy().getTranslation("SEND_TO_MAILCHIMP"),
				new MailChimpEvents.SyncContactsEvent());
		manageDuplicatesButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("MANAGE_DUPLICATES"),
				new OwnerEvents.ShowOwnerDuplicatesViewEvent());
		// HorizontalLayout places components in the order they are added, so this argument order
		// is the left-to-right order of the buttons.
		HorizontalLayout buttonsLayout = new HorizontalLayout(insertWaitlistButton, editWaitlistButton, sendEmailButton, sendSmsButton,
				sendToMailchimpButton, manageDuplicatesButton);
		buttonsLayout.setSpacing(true);
		// The row goes into the table's paging bar rather than the window layout, so the buttons
		// sit in line with the page navigation, placed before its controls.
		getWaitlistTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void addTableCheckBoxExtraColumnForWaitlist(String propertyId, List<VWaitlist> selected) {
		// The caller's list reference is handed to the generator, so the caller and the generator
		// share one list of selected rows.
		CheckBoxColumnGenerator<VWaitlist> checkBoxColumnGenerator = new CheckBoxColumnGenerator<>(getPresenterEventBus(), selected);
		// The extra column is keyed by propertyId; setTableHeaderCaption with the same id gives it
		// a header.
		getWaitlistTableView().getLazyCustomTable().getCustomTable().addExtraColumns(new TableExtraColumn(propertyId, checkBoxColumnGenerator));
	}

	@Override
	public void setInsertWaitlistButtonEnabled(boolean enabled) {
		insertWaitlistButton.setEnabled(enabled);
	}

	@Override
	public void setEditWaitlistButtonEnabled(boolean enabled) {
		editWaitlistButton.setEnabled(enabled);
	}

	@Override
	public void setSendEmailButtonEnabled(boolean enabled) {
		sendEmailButton.setEnabled(enabled);
	}

	@Override
	public void setSendSmsButtonEnabled(boolean enabled) {
		sendSmsButton.setEnabled(enabled);
	}

	@Override
	public void setManageDuplicatesButtonEnabled(boolean enabled) {
		manageDuplicatesButton.setEnabled(enabled);
	}

	@Override
	public void setSendToMailchimpButtonEnabled(boolean enabled) {
		sendToMailchimpButton.setEnabled(enabled);
	}

	@Override
	public void setInsertWaitlistButtonVisible(boolean visible) {
		insertWaitlistButton.setVisible(visible);
	}

	@Override
	public void setSendToMailchimpButtonVisible(boolean visible) {
		sendToMailchimpButton.setVisible(visible);
	}

	@Override
	public void setTableHeaderCaption(String propertyId, String caption) {
		// Works for any column id of the custom table, including a check box column added through
		// addTableCheckBoxExtraColumnForWaitlist.
		getWaitlistTableView().getLazyCustomTable().getCustomTable().setColumnHeader(propertyId, caption);
	}

	@Override
	public void showContextClickOptionsView() {
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}

	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), userShortcut);
	}

	@Override
	public void showWaitlistFormView(Waitlist waitlist) {
		getProxy().getViewShower().showWaitlistFormView(getPresenterEventBus(), waitlist);
	}

	@Override
	public void showOwnerInfoView(Long idLastnika) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}

	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}

	@Override
	public void showWaitlistQuickOptionsView(VWaitlist waitlist) {
		getProxy().getViewShower().showWaitlistQuickOptionsView(getPresenterEventBus(), waitlist);
	}

	@Override
	public void showEmailFormView(Email email, List<EmailsAttach> emailAttachments, boolean createdByTemplate, List<Long> idKupciList) {
		// Adds a fixed true between createdByTemplate and idKupciList; every other argument is
		// passed through as received.
		getProxy().getViewShower().showEmailFormView(getPresenterEventBus(), email, emailAttachments, createdByTemplate, true, idKupciList);
	}

	@Override
	public void showSmsFormView(Sms sms, List<Long> idKupciList) {
		getProxy().getViewShower().showSmsFormView(getPresenterEventBus(), sms, idKupciList);
	}

	@Override
	public void showSendToMailchimpFormView(List<Long> idKupciList) {
		// Opens the MailChimp contact sync form, the same action named by the event that
		// sendToMailchimpButton carries.
		getProxy().getViewShower().showMailChimpSyncContactsFormView(getPresenterEventBus(), idKupciList);
	}

	@Override
	public void showOwnerDuplicatesView(List<Long> idKupciList) {
		getProxy().getViewShower().showOwnerDuplicatesView(getPresenterEventBus(), idKupciList);
	}
}
