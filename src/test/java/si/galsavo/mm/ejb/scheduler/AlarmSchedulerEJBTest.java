package si.galsavo.mm.ejb.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The nightly alarm check: with the alarm module on, the active checks raise their
 * alarms, here an owner's birthday today, once however often the check runs; with the module off
 * nothing is raised.
 */
@ExtendWith(EjbExtension.class)
class AlarmSchedulerEJBTest {

	@EJB
	private AlarmSchedulerEJBLocal alarmSchedulerEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void birthdayAlarmIsRaisedOnceForTheOwnerBornToday() {
		checks();
		Kupci birthday = owner("Born today", LocalDate.now().minusYears(40));
		owner("Born tomorrow", LocalDate.now().plusDays(1).minusYears(40));

		alarmSchedulerEJB.runAlarmCheck();
		assertEquals(0, alarms().size());

		settingsEJB.setMarinaMarinaSetting(marinaProxy, SNastavitveNaziv.ALARM_MODULE, "1");
		settingsEJB.loadSettings();
		alarmSchedulerEJB.runAlarmCheck();
		alarmSchedulerEJB.runAlarmCheck();
		em.flush();

		List<AlarmData> alarms = alarms();
		assertEquals(1, alarms.size());
		assertEquals(birthday.getId(), alarms.get(0).getIdLastnika());
		assertEquals("KUPCI", alarms.get(0).getAsociatedTable());
	}

	/**
	 * The checks that the run looks up stand in seed.sql, all inactive: the birthday check is turned on.
	 */
	private void checks() {
		AlarmCheck check = em.find(AlarmCheck.class, "OWNER_BIRTHDAY");
		check.setActive("Y");
		check.setPeriodTolerance(BigDecimal.ZERO);
		check.setPriority(3L);
		em.flush();
	}

	private Kupci owner(String surname, LocalDate born) {
		Kupci owner = new Kupci();
		owner.setPriimek(surname);
		owner.setDatumRojstva(DateUtils.convertLocalDateToDate(born));
		em.persist(owner);
		em.flush();
		return owner;
	}

	private List<AlarmData> alarms() {
		return em.createQuery("SELECT a FROM AlarmData a", AlarmData.class).getResultList();
	}
}
