/*
 * Checks that the survey lookup finds an owner's reservation by the reservation's own dates rather
 * than by its berth detail's dates. A reservation and one detail are persisted and flushed inside
 * the test, then the lookup is asked about the reservation's first day.
 */
package si.galsavo.mm.ejb.survey;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.testsupport.EjbExtension;

/**
 * Survey management: an event is matched to the owner's reservation that runs over its
 * date, even where the berth detail starts later than the reservation.
 */
@ExtendWith(EjbExtension.class)
class SurveyEJBTest {

	private static final Long OWNER = 95501L;

	@EJB
	private SurveyEJBLocal surveyEJB;
	@PersistenceContext
	private EntityManager em;

	@Test
	void theOwnersReservationIsFoundOnItsReservationDate() {
		LocalDate from = LocalDate.of(2031, 9, 10);
		Rezervac rezervac = new Rezervac();
		rezervac.setIdLastnika(OWNER);
		rezervac.setStatusRezervac(1L);
		rezervac.setDatumRezervacije(DateUtils.convertLocalDateToDate(from));
		rezervac.setDatumDo(DateUtils.convertLocalDateToDate(from.plusDays(10)));
		em.persist(rezervac);
		RezervacDetail detail = new RezervacDetail();
		// Links the detail by the id that persisting the reservation gave it, so the detail can
		// only be built after that persist.
		detail.setIdRezervac(rezervac.getId());
		detail.setStatusRezervac(1L);
		detail.setDatumOd(DateUtils.convertLocalDateToDate(from.plusDays(2)));
		detail.setDatumDo(DateUtils.convertLocalDateToDate(from.plusDays(10)));
		em.persist(detail);
		em.flush();

		// The window of 10 to 11 September ends before the detail starts on the 12th, so only the
		// reservation's own span (10 to 20 September) can match; no row is persisted for the
		// second id.
		assertEquals(rezervac.getId(), surveyEJB.findRezervationForBoatOrOwner(OWNER, 95502L, from, from.plusDays(1)).getIdRezervac());
	}
}
