/*
 * Local business view of the contact group bean: insert and update single memberships, list a
 * contact's groups, find one membership by contact and group code, and sync a contact's
 * memberships to a given list.
 */
package si.galsavo.mm.ejb.contact;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.ContactGroup;
import si.galsavo.mm.entities.NncontactGroup;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ContactGroupEJBLocal {

	Long insertContactGroup(MarinaProxy marinaProxy, ContactGroup contactGroup);

	void updateContactGroup(MarinaProxy marinaProxy, ContactGroup contactGroup);

	List<NncontactGroup> getAllNncontactGroupsByIdContact(Long idContact);

	ContactGroup getContactGroupByIdContactAndNncontactGroup(Long idContact, String nncontactGroup);

	void insertOrUpdateContactGroupsForContact(MarinaProxy marinaProxy, Long idContact, List<NncontactGroup> contactGroupList);

}
