/*
 * Declares what the CRM options presenter needs from its window: closing it, showing messages and
 * a tagged question, toggling each action button, and opening follow-up views, each of which
 * receives the selected owner ids as a List<Long>.
 */
package si.galsavo.mmweb.views.kupci;

import java.util.List;

import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.Sms;
import si.galsavo.mmweb.views.base.BaseView;

public interface OwnerCRMOptionsView extends BaseView {

	void closeView();
	/**
	 * The presenter matches answers to the question by this senderId.
	 */
	void showQuestion(String senderId, String question);
	void showNotification(String notification);
	void setManageDuplicatesButtonVisible(boolean visible);
	void setActivateOwnersButtonVisible(boolean visible);
	void setAddToCustomerContactsButtonVisible(boolean visible);
	void setSendEmailButtonVisible(boolean visible);
	void setSendSmsButtonVisible(boolean visible);
	void setSyncMailChimpContactsButtonVisible(boolean visible);
	void setSendNotificationButtonVisible(boolean visible);
	void showOwnerDuplicatesView(List<Long> idKupciList);
	void showOwnerSearchView(Kupci kupciFilterData);
	/**
	 * Closes the window opened by showOwnerSearchView, if there is one.
	 */
	void closeOwnerSearchView();
	void showEmailFormView(Email email, List<EmailsAttach> emailAttachments, boolean createdByTemplate, List<Long> idKupciList);
	void showSmsFormView(Sms sms, List<Long> idKupciList);
	void showMailChimpSyncContactsFormView(List<Long> idKupciList);
	void showNotificationFormView(Notification notification, List<Long> idKupciList);
	
}
