/*
 * Runs NajaveEJB's crane-plan operations on plans built by plan(). Each plan has its own owner and
 * boat and the comment "test", which plansOn() filters on. Before each test, the settings that
 * require a service and a crane are turned off and reloaded. The tests insert plans singly, as a
 * periodic series, as a pair and tied to a reservation. They check status, deleted flags and
 * reservation dates by reading through the EntityManager after flush and clear. One test checks
 * the times offered for a planner type, with and without its break.
 */
package si.galsavo.mm.ejb.najave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MaintenanceTaskPeriod;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.NajavePeriod;
import si.galsavo.mm.entities.NnajaveStatus;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.VrstaNajaveType;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Crane planning: a crane slot is booked and cancelled; a periodic plan, a pair of plans
 * and a plan made from a reservation keep together when one of them is deleted or moved; and the
 * form offers the planner type's working times.
 */
@ExtendWith(EjbExtension.class)
class NajaveEJBTest {

	/**
	 * A fixed day keeps every plan date and expected value the same on each run.
	 */
	private static final LocalDate DAY = LocalDate.of(2031, 4, 7);

	@EJB
	private NajaveEJBLocal najaveEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	/**
	 * The plans here name no service and no crane, which the marina's settings would require.
	 */
	@BeforeEach
	void planWithoutServiceAndCrane() {
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.CRANE_MANDATORY_SERVICE, "0");
		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.CRANE_MANDATORY_CRANE, "0");
		// Reloaded so that the EJB sees both changed settings.
		settingsEJB.loadSettings();
	}

	@Test
	void aCraneSlotIsBookedAndCancelled() throws IrmException {
		Najave plan = plan(DAY, 9);

		// Inserting assigns the id and leaves the plan in status OPEN.
		najaveEJB.insertNajaveWithEmailSend(marinaProxy, plan);
		em.flush();
		assertNotNull(plan.getId());
		assertEquals(NnajaveStatus.NajaveStatus.OPEN.getCode(), em.find(Najave.class, plan.getId()).getStatus());

		// Cancelling keeps the row and changes its status. Clearing makes the find read the stored
		// status.
		najaveEJB.cancelCranePlan(marinaProxy, plan.getId(), false);
		em.flush();
		em.clear();
		assertEquals(NnajaveStatus.NajaveStatus.CANCELLED.getCode(), em.find(Najave.class, plan.getId()).getStatus());
	}

	@Test
	void aPeriodicPlanIsRepeatedAndDeletedAsAWhole() throws IrmException {
		Najave template = plan(DAY, 9);
		// The plan repeats daily up to DAY + 3.
		template.setFrequency(MaintenanceTaskPeriod.FrequencyType.DAILY.getCode());
		template.setPeriodDateTo(DAY.plusDays(3));

		najaveEJB.checkAndInsertPeriodicNajave(marinaProxy, template);
		em.flush();
		List<Najave> series = plansOn(DAY, DAY.plusDays(5));
		// A daily series from DAY to DAY + 3 gives three plans within DAY to DAY + 5.
		assertEquals(3, series.size());
		Najave second = series.get(1);
		// Any member of the series, here the middle one, is periodic and gives back its period's
		// frequency and end date.
		assertTrue(najaveEJB.isCranePlanPeriodic(second.getId()));
		NajavePeriod period = najaveEJB.getCranePlanPeriodForCranePlan(second.getId());
		assertEquals(MaintenanceTaskPeriod.FrequencyType.DAILY.getCode(), period.getFrequency());
		assertEquals(DAY.plusDays(3), period.getDateTo());

		// Deleting through one member marks every plan of the series as deleted.
		najaveEJB.markAllPeriodicCranePlansAsDeleted(marinaProxy, second.getId());
		em.flush();
		em.clear();
		assertTrue(plansOn(DAY, DAY.plusDays(5)).stream().allMatch(Najave::isDeleted));
	}

	@Test
	void deletingAPlanOfAPairDeletesTheOtherOnlyWhenAsked() throws IrmException {
		Najave lift = plan(DAY, 9);
		Najave launch = plan(DAY.plusDays(10), 9);
		// A second pair is made so that it can show that deleting with false leaves the partner
		// alone.
		najaveEJB.insertNajavePair(marinaProxy, lift, launch);
		Najave otherLift = plan(DAY.plusDays(1), 9);
		Najave otherLaunch = plan(DAY.plusDays(11), 9);
		najaveEJB.insertNajavePair(marinaProxy, otherLift, otherLaunch);
		em.flush();
		// For the lift plan, the end date is its partner's day, DAY + 10.
		assertEquals(DAY.plusDays(10), najaveEJB.getDatumDoFromCranePlanAndOpositeCranePlan(lift.getId()));

		// true deletes the partner as well, while false below deletes only otherLift.
		najaveEJB.deleteNajave(marinaProxy, lift, true);
		najaveEJB.deleteNajave(marinaProxy, otherLift, false);
		em.flush();
		em.clear();

		assertTrue(em.find(Najave.class, lift.getId()).isDeleted());
		assertTrue(em.find(Najave.class, launch.getId()).isDeleted());
		assertTrue(em.find(Najave.class, otherLift.getId()).isDeleted());
		assertFalse(em.find(Najave.class, otherLaunch.getId()).isDeleted());
	}

	@Test
	void theOfferedTimesAreThePlannerTypesWorkingHoursInItsTimeUnit() {
		VrstaNajave plannerType = new VrstaNajave();
		plannerType.setSifra("TST");
		plannerType.setOperatingTimeFrom("08:00");
		plannerType.setOperatingTimeTo("12:00");
		plannerType.setNonWorkTimeFrom("10:00");
		plannerType.setNonWorkTimeTo("11:00");
		plannerType.setTimeUnit(Najave.TimeUnit.HALF_HOUR.getCode());
		// The type works from 08:00 to 12:00 with a break from 10:00 to 11:00, in half-hour steps.
		em.persist(plannerType);
		Najave plan = new Najave();
		plan.setVrstaNajave("TST");

		// With false, every half hour from 08:00 to 12:00 is offered, both ends included, which
		// makes 9 times.
		assertEquals(List.of("08:00", "08:30", "09:00", "09:30", "10:00", "10:30", "11:00", "11:30", "12:00"),
				values(najaveEJB.getTimesForSelection(marinaProxy, plan, false)));
		// With true, only 10:30, which lies strictly inside the break, is left out. 10:00 and
		// 11:00 stay.
		assertEquals(List.of("08:00", "08:30", "09:00", "09:30", "10:00", "11:00", "11:30", "12:00"),
				values(najaveEJB.getTimesForSelection(marinaProxy, plan, true)));
	}

	@Test
	void aPlanMovedAwayFromItsReservationsDateMovesTheReservationWhenAsked() throws IrmException {
		Rezervac rezervac = new Rezervac();
		// The reservation is confirmed from DAY at 14:00 to DAY + 5.
		rezervac.setDatumRezervacije(DateUtils.convertLocalDateTimeToDate(DAY.atTime(14, 0)));
		rezervac.setDatumDo(DateUtils.convertLocalDateToDate(DAY.plusDays(5)));
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_POTRJENA.getCode());
		rezervac.setDolzina(BigDecimal.TEN);
		em.persist(rezervac);
		Najave plan = plan(DAY, 9);
		plan.setIdRezervac(rezervac.getId());
		najaveEJB.insertNajaveWithEmailSend(marinaProxy, plan);
		em.flush();
		// While the plan stays on the reservation's day, no update of the reservation is proposed.
		assertFalse(najaveEJB.shouldCranePlanReservationBeUpdated(marinaProxy, plan));

		Najave moved = em.find(Najave.class, plan.getId());
		moved.setDatum(DAY.plusDays(2));
		moved.setDatumOd(DAY.plusDays(2).atTime(9, 0));
		moved.setDatumDo(DAY.plusDays(2).atTime(10, 0));
		// Moved two days later, the plan no longer matches the reservation's start, so an update
		// is proposed.
		assertTrue(najaveEJB.shouldCranePlanReservationBeUpdated(marinaProxy, moved));
		moved.setUserDecisions(new UserDecisions());
		// New UserDecisions and the update flag ask checkAndInsertOrUpdateNajave to move the
		// reservation as well.
		moved.setUpdateReservation(true);
		najaveEJB.checkAndInsertOrUpdateNajave(marinaProxy, moved);
		em.flush();
		em.clear();

		Rezervac movedReservation = em.find(Rezervac.class, rezervac.getId());
		// The start moves with the plan by two days and keeps its 14:00 time, while the end stays
		// at DAY + 5.
		assertEquals(DAY.plusDays(2).atTime(14, 0), DateUtils.convertDateToLocalDateTime(movedReservation.getDatumRezervacije()));
		assertEquals(DAY.plusDays(5), DateUtils.convertDateToLocalDate(movedReservation.getDatumDo()));
	}

	private List<String> values(List<NameValueData> times) {
		return times.stream().map(t -> (String) t.getValue()).collect(Collectors.toList());
	}

	private List<Najave> plansOn(LocalDate from, LocalDate to) {
		// Only plans with the "test" comment within the dates are returned, in day order.
		return em.createQuery("SELECT N FROM Najave N WHERE N.datum >= :from AND N.datum <= :to AND N.komentar = 'test' ORDER BY N.datum",
				Najave.class).setParameter("from", from).setParameter("to", to).getResultList();
	}

	/**
	 * A plan for a boat and its owner, which the marina's settings ask for by default.
	 */
	private Najave plan(LocalDate day, int hour) {
		Kupci owner = new Kupci();
		owner.setPriimek("Owner");
		em.persist(owner);
		Plovila boat = new Plovila();
		boat.setIme("Boat");
		boat.setIdLastnika(owner.getId());
		em.persist(boat);
		Najave plan = new Najave();
		plan.setIdLastnika(owner.getId());
		plan.setIdPlovila(boat.getId());
		plan.setVrstaNajave(VrstaNajaveType.CRANE.getCode());
		plan.setDatum(day);
		plan.setDatumOd(LocalDateTime.of(day, LocalTime.of(hour, 0)));
		// Each plan is a one-hour slot. hour must stay below 23 so that LocalTime.of accepts hour
		// + 1.
		plan.setDatumDo(LocalDateTime.of(day, LocalTime.of(hour + 1, 0)));
		plan.setKomentar("test");
		plan.setUserDecisions(new UserDecisions());
		return plan;
	}
}
