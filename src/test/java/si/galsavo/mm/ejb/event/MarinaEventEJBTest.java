/*
 * Drives the event EJB's single check-and-save method for both insert and update, using events
 * that a helper builds from a title and two dates. The first test saves one instance, retitles it
 * and saves it again, then rereads it from a cleared persistence context. The second test sends
 * one bad input per call.
 */
package si.galsavo.mm.ejb.event;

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

import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * An external event is saved from its form and then changed; it needs a title and both
 * dates.
 */
@ExtendWith(EjbExtension.class)
class MarinaEventEJBTest {

	@EJB
	private MarinaEventEJBLocal marinaEventEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void eventIsSavedAndThenChanged() throws Exception {
		MarinaEvent event = event("Regatta", LocalDate.now(), LocalDate.now().plusDays(2));

		// The first call must put an id on the instance passed in, and the second call saves that
		// same instance.
		marinaEventEJB.checkAndInsertOrUpdateMarinaEvent(marinaProxy, event);
		assertNotNull(event.getId());
		event.setTitle("Spring regatta");
		marinaEventEJB.checkAndInsertOrUpdateMarinaEvent(marinaProxy, event);
		// The flush and clear make the find below read the database row, not the cached instance
		// that already holds the new title.
		em.flush();
		em.clear();

		assertEquals("Spring regatta", em.find(MarinaEvent.class, event.getId()).getTitle());
		// A count of 1 shows that the second save changed the row rather than adding another.
		assertEquals(1L, em.createQuery("SELECT COUNT(e) FROM MarinaEvent e", Long.class).getSingleResult());
	}

	@Test
	void eventWithoutTitleOrDatesIsRefused() {
		// A title of one space is refused, so blank counts as missing. Each lambda breaks exactly
		// one input, so each refusal points at that field.
		assertThrows(CheckException.class, () -> marinaEventEJB.checkAndInsertOrUpdateMarinaEvent(marinaProxy, event(" ", LocalDate.now(), LocalDate.now())));
		assertThrows(CheckException.class, () -> marinaEventEJB.checkAndInsertOrUpdateMarinaEvent(marinaProxy, event("Fair", null, LocalDate.now())));
		assertThrows(CheckException.class, () -> marinaEventEJB.checkAndInsertOrUpdateMarinaEvent(marinaProxy, event("Fair", LocalDate.now(), null)));
	}

	private MarinaEvent event(String title, LocalDate from, LocalDate to) {
		MarinaEvent event = new MarinaEvent();
		event.setTitle(title);
		event.setDateFrom(from);
		event.setDateTo(to);
		return event;
	}
}
