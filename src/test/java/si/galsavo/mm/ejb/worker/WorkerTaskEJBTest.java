/*
 * Checks one worker's timesheet flow through the timesheet bean. A planned task for worker W1 is
 * saved, and a second task overlapping its hours is rejected. The first task's worked hours are
 * then set and approved. Finally the reloaded row and the day's total of actual hours are
 * asserted.
 */
package si.galsavo.mm.ejb.worker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Delavci;
import si.galsavo.mm.entities.WorkerTaskStatus;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Timesheets: a task is assigned to a worker for planned hours, a second task that
 * overlaps it is refused, and the worked hours are recorded and approved.
 */
@ExtendWith(EjbExtension.class)
class WorkerTaskEJBTest {

	@EJB
	private WorkerTaskEJBLocal workerTaskEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void anAssignedTaskBlocksItsHoursAndItsWorkedHoursAreApproved() throws Exception {
		LocalDate day = LocalDate.now();
		Delavci task = task(day, "08:00", "4");
		workerTaskEJB.checkAndInsertOrUpdateDelavci(marinaProxy, task);

		// The first task runs from 08:00 for 4 hours, that is until 12:00; a 2-hour task from
		// 10:00 falls inside it, so the save throws CheckException.
		assertThrows(CheckException.class, () -> workerTaskEJB.checkAndInsertOrUpdateDelavci(marinaProxy, task(day, "10:00", "2")));
		task.setSteviloUr(new BigDecimal("3.5"));
		workerTaskEJB.checkAndInsertOrUpdateDelavci(marinaProxy, task);
		// With these two flags only the actual hours get approved: the plan status stays OPEN,
		// while the actual status becomes APPROVED with ADMIN as approver.
		workerTaskEJB.approveWorkerTasksHours(marinaProxy, Arrays.asList(task.getIdDelavci()), false, true);
		em.flush();
		em.clear();

		Delavci saved = em.find(Delavci.class, task.getIdDelavci());
		assertEquals(WorkerTaskStatus.Status.OPEN.getCode(), saved.getStatusPlan());
		assertEquals(WorkerTaskStatus.Status.APPROVED.getCode(), saved.getStatusActual());
		assertEquals("ADMIN", saved.getUserApprovedActual());
		// The day's sum for W1 is the 3.5 worked hours, not the 4 planned.
		assertEquals(0, new BigDecimal("3.5").compareTo(workerTaskEJB.getSumOfActualWorkerHoursOnDate("W1", day, null)));
	}

	/**
	 * Builds an unsaved task for W1; only the planned start and the planned hours differ between
	 * calls.
	 */
	private Delavci task(LocalDate day, String from, String hours) {
		Delavci task = new Delavci();
		task.setSifra("W1");
		task.setDatum(day);
		task.setHourFromPlanned(from);
		task.setHoursPlanned(new BigDecimal(hours));
		return task;
	}
}
