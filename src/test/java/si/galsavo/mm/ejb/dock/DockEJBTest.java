/*
 * Runs a dock walk through its start and end and checks how the state reset time is chosen. Before
 * any walk or setting the reset time is null; after a walk today it is that walk's end. Once
 * DOCKWALK_STATE_RESET_TIME is set, it is today at that time.
 */
package si.galsavo.mm.ejb.dock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.DockWalk;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * A dock walk is started and ended from the dock walk screen; the berth states are reset
 * from the set time or else from the day's last walk.
 */
@ExtendWith(EjbExtension.class)
class DockEJBTest {

	@EJB
	private DockEJBLocal dockEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void startedWalkIsOpenUntilItIsEnded() {
		dockEJB.startDockWalk(marinaProxy);
		em.flush();
		// A walk started today that has no end yet is found here, carrying the proxy's user.
		DockWalk open = dockEJB.getLastNotEndedDockWalkStartedOnDate(marinaProxy, LocalDate.now());
		assertNotNull(open);
		assertEquals("ADMIN", open.getUserStarted());

		dockEJB.endDockWalk(marinaProxy);
		em.flush();

		// Ending the walk leaves no open walk for today and stores its end time on the row.
		assertNull(dockEJB.getLastNotEndedDockWalkStartedOnDate(marinaProxy, LocalDate.now()));
		assertNotNull(em.find(DockWalk.class, open.getIdDockWalk()).getDateEnded());
	}

	@Test
	void statesResetAtTheSetTimeElseAtTheEndOfTheDaysLastWalk() {
		LocalDateTime now = LocalDateTime.now();
		assertNull(dockEJB.getDockWalkStateResetTime(marinaProxy, now));

		dockEJB.startDockWalk(marinaProxy);
		dockEJB.endDockWalk(marinaProxy);
		em.flush();
		DockWalk walk = dockEJB.getLastDockWalkStartedOnDate(marinaProxy, now.toLocalDate());
		assertEquals(walk.getDateEnded(), dockEJB.getDockWalkStateResetTime(marinaProxy, now));

		// The setting takes over from the walk end; settings are reloaded after the change and
		// before the time is read.
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.DOCKWALK_STATE_RESET_TIME, "06:30");
		settingsEJB.loadSettings();
		// The setting "06:30" becomes today at 6:30.
		assertEquals(now.toLocalDate().atTime(6, 30), dockEJB.getDockWalkStateResetTime(marinaProxy, now));
	}
}
