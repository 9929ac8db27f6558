package si.galsavo.mm.ejb.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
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
 * The nightly alarm check (job 65): with the alarm module on, the active checks raise their
 * alarms, here an owner's birthday today, once however often the check runs; with the module off
 * nothing is raised.
 */
@ExtendWith(EjbExtension.class)
class AlarmSchedulerEJBTest {

	private static final List<String> CHECKS = Arrays.asList("CONTRACT_BERTH", "CONTRACT_EXPIRED", "CONTRACT_INVOICED", "OWNER_BIRTHDAY",
			"VESSEL_INSURANCE", "VESSEL_REGISTRATION", "VESSEL_SERVICE", "OWNER_SALDKONT_OVERDUE", "VESSEL_OPEN_SERVICES",
			"VESSEL_OPEN_WORK_ORDER", "VESSEL_SAIL_PERMIT", "VESSEL_AUTHORIZATION", "VESSEL_SIGN_IN", "VESSEL_OIL_CHANGE", "PRESPR",
			AlarmCheck.AlarmCheckType.ACCES_CARD_EXPIRE_ALARM.getCode());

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

	private void checks() {
		for (String code : CHECKS) {
			AlarmCheck check = new AlarmCheck();
			check.setSifra(code);
			check.setActive("OWNER_BIRTHDAY".equals(code) ? "Y" : "N");
			check.setPeriodTolerance(BigDecimal.ZERO);
			check.setPriority(3L);
			em.persist(check);
		}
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
