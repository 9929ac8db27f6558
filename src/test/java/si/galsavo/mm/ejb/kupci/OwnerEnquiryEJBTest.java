package si.galsavo.mm.ejb.kupci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Enquiry;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Owner CRM (job 15): the enquiry of an owner opens on a new marina, whose activity types (seed.sql) hold the
 * no-further-action type that the next follow-up leaves out.
 */
@ExtendWith(EjbExtension.class)
class OwnerEnquiryEJBTest {

	@EJB
	private OwnerEnquiryEJBLocal ownerEnquiryEJB;
	@PersistenceContext
	private EntityManager em;

	@Test
	void theEnquiryOfAnOwnerOpens() {
		Kupci owner = new Kupci();
		owner.setPriimek("Novak");
		em.persist(owner);
		em.flush();

		Enquiry enquiry = ownerEnquiryEJB.getEnquiryForOwner(new MarinaProxy("ADMIN", Locale.UK), owner.getId());
		assertEquals(owner.getId(), enquiry.getIdKupca());
		assertNull(enquiry.getNextFollowUpDate());
	}
}
