/*
 * Exercises the alarm bean's insert check and its completion. checkAndinsertAlarm validates and
 * stores an AlarmData and returns its id, and completeAlarm records one receiver's completion.
 * After a flush, the tests read the alarm row and its AlarmHistory row directly through the entity
 * manager. The confirm type decides when completion retires the alarm: ALL_USERS is expected to
 * stay until every listed receiver completes, and ONE_USER to go at the first completion.
 * userMessage builds a valid immediate user-message alarm, which each refusal case changes in one
 * field.
 */
package si.galsavo.mm.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.AlarmHistory;
import si.galsavo.mm.entities.Nnalarm;
import si.galsavo.mm.enums.AlarmPriority;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * An alarm created on the alarm form is completed by its receivers; the form's rules on
 * the due date, the priority, the text and the receivers.
 */
@ExtendWith(EjbExtension.class)
class AlarmEJBTest {

	@EJB
	private AlarmEJBLocal alarmEJB;
	@PersistenceContext
	private EntityManager em;

	/**
	 * ADMIN is the acting user and also one of the receivers in the completion tests.
	 */
	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void alarmForAllItsUsersIsRetiredWhenTheLastOneCompletesIt() throws Exception {
		AlarmData alarm = userMessage(AlarmData.AlarmConfirmType.ALL_USERS, Arrays.asList("ADMIN", "ANA"));

		Long idAlarm = alarmEJB.checkAndinsertAlarm(marinaProxy, alarm);
		alarmEJB.completeAlarm(marinaProxy, idAlarm, "ADMIN", "seen");
		em.flush();
		// After only ADMIN has completed it, the alarm row must still exist and no history row may
		// be written yet.
		assertNotNull(em.find(AlarmData.class, idAlarm));
		assertNull(history(idAlarm));

		// The second receiver's completion is expected to delete the alarm and write its history
		// with status EXPIRED and the original text.
		alarmEJB.completeAlarm(marinaProxy, idAlarm, "ANA", "done");
		em.flush();
		assertNull(em.find(AlarmData.class, idAlarm));
		assertEquals(AlarmData.AlarmStatus.EXPIRED.getCode(), history(idAlarm).getStatus());
		assertEquals("Check the berth", history(idAlarm).getUserMessage());
	}

	@Test
	void alarmForOneUserIsRetiredByTheFirstCompletion() throws Exception {
		Long idAlarm = alarmEJB.checkAndinsertAlarm(marinaProxy,
				userMessage(AlarmData.AlarmConfirmType.ONE_USER, Arrays.asList("ADMIN", "ANA")));

		// A null comment is accepted, and one completion by any listed receiver is enough for
		// ONE_USER.
		alarmEJB.completeAlarm(marinaProxy, idAlarm, "ANA", null);
		em.flush();

		assertNull(em.find(AlarmData.class, idAlarm));
		assertNotNull(history(idAlarm));
	}

	@Test
	void alarmWithoutReceiversTextPriorityOrAFutureDateIsRefused() {
		// Each case starts from the valid alarm built by userMessage and breaks exactly one rule,
		// so each CheckException can be laid on that rule alone.
		AlarmData noReceivers = userMessage(AlarmData.AlarmConfirmType.ALL_USERS, Collections.emptyList());
		assertThrows(CheckException.class, () -> alarmEJB.checkAndinsertAlarm(marinaProxy, noReceivers));

		AlarmData noText = userMessage(AlarmData.AlarmConfirmType.ALL_USERS, Arrays.asList("ADMIN"));
		// The test expects a message of a single space to be refused like an empty one.
		noText.setUserMessage(" ");
		assertThrows(CheckException.class, () -> alarmEJB.checkAndinsertAlarm(marinaProxy, noText));

		AlarmData noPriority = userMessage(AlarmData.AlarmConfirmType.ALL_USERS, Arrays.asList("ADMIN"));
		noPriority.setPriority(null);
		assertThrows(CheckException.class, () -> alarmEJB.checkAndinsertAlarm(marinaProxy, noPriority));

		AlarmData past = userMessage(AlarmData.AlarmConfirmType.ALL_USERS, Arrays.asList("ADMIN"));
		// Only this scheduled alarm gets a due date in the past, one hour earlier (3,600,000 ms).
		// The immediate alarms from userMessage carry the current time and are accepted.
		past.setSftrigger(AlarmData.AlarmTrigger.ON_SCHEDULE.getCode());
		past.setDatumZapadlost(new Date(System.currentTimeMillis() - 3_600_000L));
		assertThrows(CheckException.class, () -> alarmEJB.checkAndinsertAlarm(marinaProxy, past));
	}

	private AlarmData userMessage(AlarmData.AlarmConfirmType confirmType, List<String> users) {
		AlarmData alarm = new AlarmData();
		alarm.setSfalarm(Nnalarm.AlarmType.USER_MESSAGE.getCode());
		alarm.setAlarmCheck(AlarmCheck.AlarmCheckType.USER_MESSAGE.getCode());
		alarm.setSftrigger(AlarmData.AlarmTrigger.IMMEDIATE.getCode());
		alarm.setStatus(AlarmData.AlarmStatus.ACTIVE.getCode());
		alarm.setPriority(AlarmPriority.PRIORITY3.getCode());
		alarm.setConfirmType(confirmType.getCode());
		alarm.setUserMessage("Check the berth");
		alarm.setDatumZapadlost(new Date());
		alarm.setReceiveUserList(users);
		return alarm;
	}

	/**
	 * Returns the first history row for the alarm id, or null when there is none. getResultList is
	 * used because getSingleResult would throw when no row exists.
	 */
	private AlarmHistory history(Long idAlarm) {
		return em.createQuery("SELECT h FROM AlarmHistory h WHERE h.idAlarm = :id", AlarmHistory.class)
				.setParameter("id", idAlarm).getResultList().stream().findFirst().orElse(null);
	}
}
