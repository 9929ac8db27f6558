/*
 * Local business view of the contact e-mail bean, used to add, change and list a contact's e-mail
 * rows and to get them as one comma-separated string.
 */
package si.galsavo.mm.ejb.contact;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.ContactEmail;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ContactEmailEJBLocal {

	Long insertContactEmail(MarinaProxy marinaProxy, ContactEmail contactEmail);

	void updateContactEmail(MarinaProxy marinaProxy, ContactEmail contactEmail);

	List<ContactEmail> getAllActiveContactEmailsByIdContact(Long idContact);

	void insertOrUpdateContactEmailsForContact(MarinaProxy marinaProxy, Long idContact,
			List<ContactEmail> contactEmails);

	String getAllEmailsInStringForContact(Long idContact);

}
