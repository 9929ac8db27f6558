/*
 * Stateless local bean that stores and reads the e-mail rows of a contact. Inserts and updates
 * stamp the acting user from the MarinaProxy and the database's current time, then hand the entity
 * to UtilsEJBLocal. The list method sends each entry to one of these by its id. The string method
 * joins the active rows found by a named query.
 */
package si.galsavo.mm.ejb.contact;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ContactEmail;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class ContactEmailEJB implements ContactEmailEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	/**
	 * Returns the id the entity holds after insertEntity returns, so it is read only once the
	 * insert call has finished.
	 */
	@Override
	public Long insertContactEmail(MarinaProxy marinaProxy, ContactEmail contactEmail) {
		contactEmail.setUserCreated(marinaProxy.getUser());
		contactEmail.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, contactEmail);
		return contactEmail.getIdContactEmail();
	}

	@Override
	public void updateContactEmail(MarinaProxy marinaProxy, ContactEmail contactEmail) {
		contactEmail.setUserChanged(marinaProxy.getUser());
		contactEmail.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, contactEmail);
	}

	@Override
	public List<ContactEmail> getAllActiveContactEmailsByIdContact(Long idContact) {
		TypedQuery<ContactEmail> query = em.createNamedQuery("ContactEmail.getAllActiveByIdContact", ContactEmail.class);
		query.setParameter("idContact", idContact);
		return query.getResultList();
	}

	/**
	 * Only inserts or updates; stored e-mails that are absent from the list are left as they are.
	 */
	@Override
	public void insertOrUpdateContactEmailsForContact(MarinaProxy marinaProxy, Long idContact,
			List<ContactEmail> contactEmails) {
		for(ContactEmail contactEmail : contactEmails) {
			contactEmail.setIdContact(idContact);
			// A null, zero or negative id marks a new row, and the id is cleared so the
			// placeholder is not stored; for example, id -1 becomes null and is inserted, while id
			// 7 is updated.
			if(NumberUtils.isEmptyOrZero(contactEmail.getIdContactEmail()) || contactEmail.getIdContactEmail() < 0L) {
				contactEmail.setIdContactEmail(null);
				insertContactEmail(marinaProxy, contactEmail);
			}else {
				updateContactEmail(marinaProxy, contactEmail);
			}
		}
	}
	
	@Override
	public String getAllEmailsInStringForContact(Long idContact) {
		// A null id or no active rows give null, never an empty string.
		if(idContact == null) {
			return null;
		}
		List<ContactEmail> contactEmails = getAllActiveContactEmailsByIdContact(idContact);
		if(Utils.isNullOrEmpty(contactEmails)) {
			return null;
		}
		StringBuilder emailBuilder = new StringBuilder();
		for(int i = 0; i < contactEmails.size(); i++) {
			emailBuilder.append(contactEmails.get(i).getEmail());
			// The comma goes only between entries, so three rows give "A,B,C" with no trailing
			// comma.
			if(i < (contactEmails.size() - 1)) {
				emailBuilder.append(",");
			}
		}
		return emailBuilder.toString();
	}
	
}
