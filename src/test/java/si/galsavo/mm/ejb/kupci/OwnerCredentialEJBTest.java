/*
 * Persists one active owner with a username and stores a password through the credential EJB. It
 * then calls login three times on that owner, reading its failure count and changing its active
 * flag between calls.
 */
package si.galsavo.mm.ejb.kupci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.exceptions.LoginException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Owner sign-in to the portal: a wrong password is refused and counted, the right one
 * signs the active owner in and clears the count; an inactive owner is refused.
 */
@ExtendWith(EjbExtension.class)
class OwnerCredentialEJBTest {

	@EJB
	private OwnerCredentialEJBLocal ownerCredentialEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void theRightPasswordSignsAnActiveOwnerIn() throws Exception {
		Kupci owner = new Kupci();
		owner.setPriimek("Novak");
		owner.setUporabniskoIme("ana.novak");
		owner.setAct("Y");
		owner.setAktiven(1);
		em.persist(owner);
		// The password goes through the EJB rather than onto the entity, so it is stored in
		// whatever form that method writes.
		ownerCredentialEJB.savePasswordForKupec(marinaProxy, owner, "secret7");
		em.flush();

		assertThrows(LoginException.class, () -> ownerCredentialEJB.login(marinaProxy, "ana.novak", "wrong"));
		// The failed login must raise the counter on the managed instance the test holds.
		assertEquals(1, owner.getGesloNapake());
		// The upper-case username still matches, and the right password resets the counter to 0.
		assertEquals(owner.getId(), ownerCredentialEJB.login(marinaProxy, "ANA.NOVAK", "secret7").getId());
		assertEquals(0, owner.getGesloNapake());
		// Only aktiven changes while act stays "Y", so the refusal below comes from aktiven.
		owner.setAktiven(0);
		assertThrows(LoginException.class, () -> ownerCredentialEJB.login(marinaProxy, "ana.novak", "secret7"));
	}
}
