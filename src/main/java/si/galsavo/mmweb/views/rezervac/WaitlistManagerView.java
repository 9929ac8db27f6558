/*
 * Declares the window calls that WaitlistManagerPresenter makes beyond the search view. The
 * presenter calls initView first, then adds the check box column and sets the button states. The
 * show methods open the entry form, the info windows and the owner message and duplicate windows.
 */
package si.galsavo.mmweb.views.rezervac;

import java.util.List;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.Waitlist;

/**
 * The waitlist search extended with the actions on its entries: insert and edit, and messages
 * (e-mail, SMS, Mailchimp) to the owners of the checked entries.
 */
public interface WaitlistManagerView extends WaitlistSearchView {

	void initView();

	@Override
	void closeView();

	/**
	 * selected is the presenter's own list of checked entries, shared between the column and the
	 * presenter.
	 */
	void addTableCheckBoxExtraColumnForWaitlist(String propertyId, List<VWaitlist> selected);

	void setInsertWaitlistButtonEnabled(boolean enabled);

	void setEditWaitlistButtonEnabled(boolean enabled);

	void setSendEmailButtonEnabled(boolean enabled);

	void setSendSmsButtonEnabled(boolean enabled);

	void setManageDuplicatesButtonEnabled(boolean enabled);

	void setSendToMailchimpButtonEnabled(boolean enabled);

	void setInsertWaitlistButtonVisible(boolean visible);

	void setSendToMailchimpButtonVisible(boolean visible);

	void setTableHeaderCaption(String propertyId, String caption);

	void showContextClickOptionsView();

	void showUserShortcutFormView(UserShortcut userShortcut);

	void showWaitlistFormView(Waitlist waitlist);

	void showOwnerInfoView(Long idLastnika);

	void showVesselOwnerInfoView(Long idPlovila);

	void showWaitlistQuickOptionsView(VWaitlist waitlist);

	/**
	 * idKupciList holds the owner IDs the message goes to; the manager presenter passes null
	 * attachments.
	 */
	void showEmailFormView(Email email, List<EmailsAttach> emailAttachments, boolean createdByTemplate, List<Long> idKupciList);

	void showSmsFormView(Sms sms, List<Long> idKupciList);

	void showSendToMailchimpFormView(List<Long> idKupciList);

	/**
	 * Receives the distinct owner IDs of the checked entries, with entries that have no owner left
	 * out.
	 */
	void showOwnerDuplicatesView(List<Long> idKupciList);
}
