/*
 * Saves a guest through the person bean, then registers that guest through the registration bean
 * by the person's id. The test checks what the stored registration took from the person and that a
 * second registration of the same guest is refused.
 */
package si.galsavo.mm.ejb.person;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.time.LocalDate;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Osebe;
import si.galsavo.mm.entities.Prijave;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Guest book: a guest is saved as a person and registered for a stay from today to
 * tomorrow, with the next registration number; the same guest cannot be registered twice for a day.
 */
@ExtendWith(EjbExtension.class)
class RegistrationEJBTest {

	@EJB
	private PersonEJBLocal personEJB;
	@EJB
	private RegistrationEJBLocal registrationEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void aGuestIsRegisteredOncePerDay() throws Exception {
		Osebe guest = new Osebe();
		guest.setIme("Ana");
		guest.setPriimek("Novak");
		guest.setVrstaDokumenta("P");
		guest.setNdokumenta("PB123");
		guest.setDatumRojstva(LocalDate.of(1980, 5, 1));
		guest.setDrzavaRojstva("SI");
		guest.setNdrzava("SI");
		guest.setSpol("F");
		guest.setStatusOsebe("1");
		// The person is saved and flushed first, because the registration is initialised from the
		// person's id.
		personEJB.checkAndInsertOrUpdatePerson(marinaProxy, guest, true);
		em.flush();

		Prijave registration = register(guest.getId());
		em.flush();

		Prijave saved = em.find(Prijave.class, registration.getIdZapisa());
		assertEquals("Novak", saved.getPriimek());
		assertEquals("1", saved.getStatusGosta());
		// The surname is copied from the person, and the stay ends on the day after the test's own
		// LocalDate.now().
		assertEquals(LocalDate.now().plusDays(1), saved.getDoo());
		assertNotNull(saved.getId());
		// A second registration of the same guest on the same day is refused with CheckException.
		assertThrows(CheckException.class, () -> register(guest.getId()));
	}

	/**
	 * Fills a new registration from the person with the given id, then checks and inserts it, and
	 * returns it with its new id.
	 */
	private Prijave register(Long idOsebe) throws CheckException {
		Prijave registration = new Prijave();
		registrationEJB.initRegistration(marinaProxy, registration, idOsebe, null, null);
		registrationEJB.checkAndInsertOrUpdateRegistration(marinaProxy, registration, true);
		return registration;
	}
}
