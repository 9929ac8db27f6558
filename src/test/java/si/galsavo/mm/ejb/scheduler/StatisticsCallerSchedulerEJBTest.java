/*
 * Exercises two scheduler runs on data set up in the same test. The presence test books one of two
 * berths through the reservation bean and switches income statistics on. It then runs the job,
 * reads the presence rows of a given day with a named query and maps them by berth id. The refresh
 * test sets the income window limit, its current position and the per-night step, then calls the
 * run twice to see the position grow and then stop.
 */
package si.galsavo.mm.ejb.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.rezervac.RezervacEJBLocal;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NtipRezervac;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.PriveziZasedenost;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Nightly statistics: the berth presence run records, for every coming day up to the
 * last booked departure, which boat is on each berth, and leaves a free berth empty; the berth
 * income "refresh all" run moves its window on.
 */
@ExtendWith(EjbExtension.class)
class StatisticsCallerSchedulerEJBTest {

	@EJB
	private StatisticsCallerSchedulerEJBLocal statisticsSchedulerEJB;
	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	@Test
	void theBerthPresenceOfTheComingDaysIsPrecomputed() throws Exception {
		MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);
		// Two berths, so that both a booked and a free berth can be checked, and each must get a
		// row of its own for the day.
		Nnprivez booked = berth("S1");
		Nnprivez free = berth("S2");
		Plovila boat = new Plovila();
		boat.setIme("Sea");
		em.persist(boat);
		Rezervac rezervac = new Rezervac();
		rezervac.setIdPrivez(booked.getIdPrivez());
		rezervac.setIdPlovila(boat.getId());
		// The stay runs from today to four days on: tomorrow the boat is on the berth, and day
		// four is the departure.
		rezervac.setDatumRezervacije(DateUtils.convertLocalDateToDate(LocalDate.now()));
		rezervac.setDatumDo(DateUtils.convertLocalDateToDate(LocalDate.now().plusDays(4)));
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
		rezervac.setTipRezervac(NtipRezervac.Type.TRANSIT.getCode());
		rezervac.setPriimek("Guest");
		rezervac.setPlovilo("Sea");
		rezervac.setDolzina(new BigDecimal("12"));
		// The reservation goes in through the bean's full check-and-insert path, with the booked
		// berth as its only berth and an empty set of user decisions, rather than being persisted
		// directly.
		rezervacEJB.checkAndInsertOrUpdateRezervacWithDetailsFromBerthsWithFeedback(marinaProxy, rezervac,
				new ArrayList<>(Arrays.asList(booked.getIdPrivez())), new UserDecisions());
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.ENABLE_STATISTICS_INCOME, "1");
		em.flush();

		statisticsSchedulerEJB.runBerthPresentBoatsFuture();
		em.flush();
		// Clearing the context makes the named query return what the run stored, not entities
		// still held in memory.
		em.clear();

		Map<Long, PriveziZasedenost> tomorrow = presence(LocalDate.now().plusDays(1));
		assertEquals(boat.getId(), tomorrow.get(booked.getIdPrivez()).getIdPlovila());
		// The free berth must have a row for the day, or get would return null and this line would
		// throw; the row exists with no boat.
		assertNull(tomorrow.get(free.getIdPrivez()).getIdPlovila());
		// The day of departure is computed too, with the berth free again.
		assertNull(presence(LocalDate.now().plusDays(4)).get(booked.getIdPrivez()).getIdPlovila());
	}

	@Test
	void theRefreshAllWindowOfTheBerthIncomeMovesOnEachNight() {
		MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);
		// Limit 365, position 100, step 200: the first run gives 100 + 200 = 300, and the second
		// would give 500 but is held at 365.
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.BERTH_INCOME_DAYS, "365");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.BERTH_INCOME_CALCULATE_ALL_DAYS, "100");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.BERTH_INCOME_CALCULATE_PER_NIGHT, "200");

		statisticsSchedulerEJB.runBerthIncomeRefreshAll();
		assertEquals(300, settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.BERTH_INCOME_CALCULATE_ALL_DAYS, true));
		// The window stops at BERTH_INCOME_DAYS.
		statisticsSchedulerEJB.runBerthIncomeRefreshAll();
		assertEquals(365, settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.BERTH_INCOME_CALCULATE_ALL_DAYS, true));
	}

	private Map<Long, PriveziZasedenost> presence(LocalDate day) {
		// Collectors.toMap throws on a duplicate key, so this also checks that the run writes at
		// most one row per berth for a day.
		return em.createNamedQuery(PriveziZasedenost.QUERY_NAME_GET_ALL_BY_DATE, PriveziZasedenost.class).setParameter("date", day)
				.getResultList().stream().collect(Collectors.toMap(PriveziZasedenost::getIdPrivez, row -> row));
	}

	/**
	 * Persists a berth with only its name set; the tests use its id as the key of the presence
	 * rows.
	 */
	private Nnprivez berth(String name) {
		Nnprivez berth = new Nnprivez();
		berth.setNPriveza(name);
		em.persist(berth);
		return berth;
	}
}
