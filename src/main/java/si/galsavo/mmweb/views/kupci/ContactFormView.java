package si.galsavo.mmweb.views.kupci;

import si.galsavo.mm.utils.data.ContactData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * The "contact us" form: name, e-mail, subject and message.
 */
public interface ContactFormView extends BaseView {

	void init(ContactData contactData);

	/**
	 * Writes the fields' values into the contact data.
	 */
	void commitValues(ContactData contactData);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
