/*
 * Drives user-defined timers through their data EJB and the container's TimerService. Timer data
 * is saved and a running timer is built from it. Its timeout method is then called directly to
 * stand for runs, and the log view and the run count are read back. The second test saves a
 * changed interval on a detached copy and checks that the running timer is replaced.
 */
package si.galsavo.mm.ejb.timer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Timer;
import javax.ejb.TimerService;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VTimerLog;
import si.galsavo.mm.enums.NntimerType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * User-defined timers: each run of a timer counts and is written to its log.
 */
@ExtendWith(EjbExtension.class)
class TimerEJBTest {

	@EJB
	private TimerEJB timerEJB;
	@EJB
	private TimerDataEJBLocal timerDataEJB;
	@Resource
	private TimerService timerService;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void eachRunOfAUserTimerIsLogged() {
		TimerData timerData = intervalTimerData();
		timerDataEJB.insertTimerData(marinaProxy, timerData);
		timerEJB.createTimerFromTimerData(timerData);
		// Takes the first timer the service holds, which relies on this test's timer being the
		// only one.
		Timer timer = timerService.getTimers().iterator().next();

		// Called directly twice to stand for two runs, without waiting for the container to fire
		// the timer.
		timerEJB.timeout(timer);
		timerEJB.timeout(timer);
		// The server commits each log row by itself; here they are in the test's one transaction.
		em.flush();

		VTimerLog filter = new VTimerLog();
		filter.setIdTimerData(timerData.getIdTimerData());
		// Filters the log by the timer data's id and reads rows 0 to 10 with no sort columns.
		List<VTimerLog> log = timerDataEJB.getTimerLogFilterResultList(marinaProxy, 0, 10, filter, new LinkedHashMap<>());
		assertEquals(2, log.size());
		assertEquals("NIGHTLY SQL", log.get(0).getTimerId());
		// The count is asserted on the very instance that was saved, so the two timeouts must have
		// updated that instance.
		assertEquals(2L, timerData.getNumOfExecutions());
	}

	@Test
	void aNewIntervalOfAnActiveTimerRebuildsItsRunningTimer() throws CheckException {
		TimerData timerData = intervalTimerData();
		timerData.setDescription("Nightly SQL");
		// Saves the data and starts its timer in a single call.
		timerDataEJB.insertTimerDataAndTimer(marinaProxy, timerData);
		Timer running = timerService.getTimers().iterator().next();
		em.flush();
		// Detaching makes the update below work on an unmanaged copy, the way an edited form would
		// send it back.
		em.detach(timerData);

		// Changes the interval from 60000 to 120000.
		timerData.setIntervalDuration(120000L);
		timerDataEJB.updateTimerDataAndTimer(marinaProxy, timerData, true);

		assertEquals(1, timerService.getTimers().size());
		// Still exactly one timer, but not the instance made at insert, so the old timer was
		// replaced rather than kept alongside.
		assertNotSame(running, timerService.getTimers().iterator().next());
	}

	private TimerData intervalTimerData() {
		TimerData timerData = new TimerData();
		timerData.setTimerId("NIGHTLY SQL");
		timerData.setIdType(TimerData.TimerIdType.SQL_EXECUTE.getCode());
		timerData.setType(NntimerType.INTERVAL.getCode());
		timerData.setInitialDuration(60000L);
		timerData.setIntervalDuration(60000L);
		timerData.setTimerLevel(1L);
		timerData.setCreatedByUser(YesNoKey.YES.engVal());
		timerData.setAct(YesNoKey.YES.engVal());
		timerData.setPersistent(YesNoKey.NO.engVal());
		return timerData;
	}
}
