/*
 * Creates two berth states, one flagged for alarms, and a berth-review alarm receiver for ADMIN.
 * It then records two reviews of berth 5 through insertReview. The stored PreglediPrivez rows are
 * read back in id order. Exactly one AlarmData row for table PREGLEDI_PRIVEZ must exist, and it
 * must point at the second review.
 */
package si.galsavo.mm.ejb.nnprivez;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.AlarmCheckRecieve;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.NstanjePrivez;
import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * A berth review from the dock walk is stored with its date and time; a state marked for
 * an alarm raises one for the review to the configured receivers, other states raise none.
 */
@ExtendWith(EjbExtension.class)
class BerthReviewEJBTest {

	@EJB
	private BerthReviewEJBLocal berthReviewEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void reviewInAnAlarmStateRaisesAnAlarmForIt() {
		// DMG has the alarm flag Y and OK has N, so only the DMG review should raise an alarm.
		state("DMG", "Y");
		state("OK", "N");
		// The receiver of berth-review alarms is the user ADMIN, the same user the proxy carries.
		AlarmCheckRecieve receiver = new AlarmCheckRecieve();
		receiver.setAlarm(AlarmCheck.AlarmCheckType.BERTH_REVIEW.getCode());
		receiver.setNuser("ADMIN");
		em.persist(receiver);
		em.flush();

		// OK is recorded before DMG, so the alarm-raising review is the second row in id order.
		berthReviewEJB.insertReview(marinaProxy, 5L, "OK", "All fine");
		berthReviewEJB.insertReview(marinaProxy, 5L, "DMG", "Broken cleat");
		em.flush();

		List<PreglediPrivez> reviews = em.createQuery("SELECT p FROM PreglediPrivez p WHERE p.idPrivez = 5 ORDER BY p.idPreglediPrivez", PreglediPrivez.class).getResultList();
		assertEquals(2, reviews.size());
		assertNotNull(reviews.get(0).getDatum());
		assertNotNull(reviews.get(0).getCas());
		// The creating user is the proxy's user, ADMIN.
		assertEquals("ADMIN", reviews.get(0).getUserKreiranja());
		List<AlarmData> alarms = em.createQuery("SELECT a FROM AlarmData a WHERE a.asociatedTable = 'PREGLEDI_PRIVEZ'", AlarmData.class).getResultList();
		assertEquals(1, alarms.size());
		// The alarm holds the review's id as text in asociatedData.
		assertEquals(reviews.get(1).getIdPreglediPrivez().toString(), alarms.get(0).getAsociatedData());
		// The review's comment becomes the alarm's user message.
		assertEquals("Broken cleat", alarms.get(0).getUserMessage());
	}

	private void state(String code, String alarm) {
		NstanjePrivez state = new NstanjePrivez();
		state.setSifra(code);
		state.setAlarm(alarm);
		em.persist(state);
	}
}
