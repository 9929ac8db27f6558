/*
 * Checks the nightly offer job against two offers that are persisted just before it runs, one
 * valid to yesterday and one valid to today. The automatic status setting is written and reloaded
 * first. After the job, the context is flushed and cleared, so the assertions read stored rows
 * rather than cached entities.
 */
package si.galsavo.mm.ejb.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The nightly owner jobs: with the automatic offer update on, an open offer whose date
 * has passed is closed as expired, while one still valid stays open.
 */
@ExtendWith(EjbExtension.class)
class OwnerSchedulerEJBTest {

	@EJB
	private OwnerSchedulerEJBLocal ownerSchedulerEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	@Test
	void offersWhoseDateHasPassedExpire() {
		// The setting is reloaded right after the write, so the job runs with the update switched
		// on.
		settingsEJB.setMarinaMarinaSetting(new MarinaProxy("ADMIN", Locale.UK), SNastavitveNaziv.AUTOMATIC_OFFER_STATUS_UPDATE, "1");
		settingsEJB.loadSettings();
		MDeNa past = offer(LocalDate.now().minusDays(1));
		// Today is the boundary case: an offer valid to today must still be an open offer after
		// the run.
		MDeNa valid = offer(LocalDate.now());

		ownerSchedulerEJB.updateOfferStatuses();
		em.flush();
		em.clear();

		MDeNa expired = em.find(MDeNa.class, past.getIdDn());
		assertEquals(NnstatdnType.CLOSED_OFFER.getCode(), expired.getStatus());
		assertEquals(MDeNa.ConfirmedType.EXPIRED.getCode(), expired.getConfirmed());
		assertEquals(NnstatdnType.OFFER.getCode(), em.find(MDeNa.class, valid.getIdDn()).getStatus());
	}

	/**
	 * Persists an open offer, unconfirmed as "N", with the given last valid day; the test later
	 * finds it again by getIdDn.
	 */
	private MDeNa offer(LocalDate validTo) {
		MDeNa offer = new MDeNa();
		offer.setStatus(NnstatdnType.OFFER.getCode());
		offer.setConfirmed("N");
		offer.setTerminDo(validTo);
		em.persist(offer);
		return offer;
	}
}
