/*
 * Local interface for contact work: insert and update, filtered counting and paged listing, saving
 * a contact with its groups and emails, listing contacts in a group, handling contact-us requests,
 * and building enquiry names from tag instructions.
 */
package si.galsavo.mm.ejb.contact;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Contact;
import si.galsavo.mm.entities.ContactEmail;
import si.galsavo.mm.entities.ContactEnquiry;
import si.galsavo.mm.entities.NncontactGroup;
import si.galsavo.mm.entities.VContact;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.ContactData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ContactEJBLocal {

	Long insertContact(MarinaProxy marinaProxy, Contact contact);
	
	void updateContact(MarinaProxy marinaProxy, Contact contact);
	
	Long getContactFilterResultsCount(MarinaProxy marinaProxy, Contact contactFilterData);
	
	/**
	 * Passing -1 for both startIndex and count returns every match, ordered by propSortStates.
	 */
	List<VContact> getContactFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Contact contactFilterData,
			LinkedHashMap<String, Boolean> propSortStates);
	
	/**
	 * Returns the contact's ID and throws CheckException for a blank name before anything is
	 * stored.
	 */
	Long insertOrUpdateContacts(MarinaProxy marinaProxy, Contact contact, List<NncontactGroup> contactGroups, List<ContactEmail> contactEmails)
			throws CheckException;
	
	List<Contact> getAllContactsInGroup(MarinaProxy marinaProxy, String nncontactGroup);
	
	void performActionsOnContactUsRequest(MarinaProxy marinaProxy, ContactData contactData);

	String generateContactEnquiryNameFromInstruction(MarinaProxy marinaProxy, ContactEnquiry contactEnquiry, String buildInstruction);

}
