/*
 * Keeps a contact's group memberships in step with a requested list of group codes. Each
 * membership is a ContactGroup row that links a contact id to an NncontactGroup sifra. The sync
 * method reads the current groups once through a named query, deletes rows whose code is no longer
 * requested and inserts rows for new codes, all through UtilsEJBLocal. Codes are matched with
 * StringUtils.areTrimmedStrEql.
 */
package si.galsavo.mm.ejb.contact;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ContactGroup;
import si.galsavo.mm.entities.NncontactGroup;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ContactGroupEJB implements ContactGroupEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	/**
	 * No user or date fields are set before the insert, unlike the e-mail bean; the id is read
	 * after insertEntity returns.
	 */
	@Override
	public Long insertContactGroup(MarinaProxy marinaProxy, ContactGroup contactGroup) {
		utilsEJB.insertEntity(marinaProxy, contactGroup);
		return contactGroup.getIdContactGroup();
	}

	@Override
	public void updateContactGroup(MarinaProxy marinaProxy, ContactGroup contactGroup) {
		utilsEJB.updateEntity(marinaProxy, contactGroup);
	}
	
	private void deleteContactGroup(MarinaProxy marinaProxy, ContactGroup contactGroup) {
		utilsEJB.deleteEntity(marinaProxy, contactGroup);
	}

	@Override
	public List<NncontactGroup> getAllNncontactGroupsByIdContact(Long idContact) {
		TypedQuery<NncontactGroup> query = em.createNamedQuery("ContactGroup.getAllNncontactGroupByIdContact", NncontactGroup.class);
		query.setParameter("idContact", idContact);
		return query.getResultList();
	}

	@Override
	public ContactGroup getContactGroupByIdContactAndNncontactGroup(Long idContact, String nncontactGroup) {
		TypedQuery<ContactGroup> query = em.createNamedQuery("ContactGroup.getByIdContactAndNncontactGroup", ContactGroup.class);
		query.setParameter("idContact", idContact);
		query.setParameter("nncontactGroup", nncontactGroup);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public void insertOrUpdateContactGroupsForContact(MarinaProxy marinaProxy, Long idContact, 
			List<NncontactGroup> contactGroupList) {
		// Read once before any delete, so the insert loop compares against the memberships as they
		// were on entry.
		List<NncontactGroup> existingContactGroupList = getAllNncontactGroupsByIdContact(idContact);
		// Example: stored {A, B} and requested {B, C}: A's row is deleted, C's row is inserted,
		// and B's row is left untouched.
		for(NncontactGroup existingContactGroup : existingContactGroupList) {
			if(!doesSifraExistsInNncontactGroupList(existingContactGroup.getSifra(), contactGroupList)) {
				ContactGroup contactGroup = getContactGroupByIdContactAndNncontactGroup(idContact, existingContactGroup.getSifra());
				deleteContactGroup(marinaProxy, contactGroup);
			}
		}
		for(NncontactGroup newContactGroup : contactGroupList) {
			if(!doesSifraExistsInNncontactGroupList(newContactGroup.getSifra(), existingContactGroupList)) {
				ContactGroup contactGroup = new ContactGroup();
				contactGroup.setIdContact(idContact);
				contactGroup.setNncontactGroup(newContactGroup.getSifra());
				insertContactGroup(marinaProxy, contactGroup);
			}
		}
		
	}
	
	/**
	 * Linear scan that returns true on the first code that matches after trimming, and false for
	 * an empty list.
	 */
	private boolean doesSifraExistsInNncontactGroupList(String sifra, List<NncontactGroup> contactGroupList) {
		for(NncontactGroup contactGroup : contactGroupList) {
			if(StringUtils.areTrimmedStrEql(sifra, contactGroup.getSifra())) {
				return true;
			}
		}
		return false;
	}

}
