/*
 * Saves one reservation through the reservation bean, then searches for it through the management
 * bean. The search gives a vessel name and the reservation's own date range, but no category. The
 * test checks that the saved reservation is the first row found, and that the count call agrees
 * with the size of the list.
 */
package si.galsavo.mm.ejb.rezervac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.NtipRezervac;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VReservationsManagement;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Reservations management: a saved reservation is listed when the search has a date range
 * but no category.
 */
@ExtendWith(EjbExtension.class)
class ReservationsManagementEJBTest {

	/**
	 * The span of both the reservation and the search.
	 */
	private static final LocalDate FROM = LocalDate.of(2031, 8, 10);
	private static final LocalDate TO = LocalDate.of(2031, 8, 20);

	@EJB
	private RezervacEJBLocal rezervacEJB;
	@EJB
	private ReservationsManagementEJBLocal reservationsManagementEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void aDateRangeWithoutACategoryListsTheReservation() throws IrmException {
		// The berth is persisted first, so its id can go on the reservation and into the berth
		// list.
		Nnprivez berth = new Nnprivez();
		berth.setNPriveza("RM1");
		em.persist(berth);
		Rezervac rezervac = new Rezervac();
		rezervac.setIdPrivez(berth.getIdPrivez());
		rezervac.setDatumRezervacije(DateUtils.convertLocalDateToDate(FROM));
		rezervac.setDatumDo(DateUtils.convertLocalDateToDate(TO));
		rezervac.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode());
		rezervac.setTipRezervac(NtipRezervac.Type.TRANSIT.getCode());
		rezervac.setPriimek("Guest");
		rezervac.setPlovilo("Managed Sea");
		rezervac.setDolzina(new BigDecimal("12"));
		// Saves the reservation with a detail for the one listed berth, wrapping the id in a
		// modifiable list.
		rezervacEJB.checkAndInsertOrUpdateRezervacWithDetailsFromBerthsWithFeedback(marinaProxy, rezervac,
				new ArrayList<>(Arrays.asList(berth.getIdPrivez())), new UserDecisions());
		em.flush();

		VReservationsManagement filter = new VReservationsManagement();
		// The vessel name narrows the result to this reservation, so the first row can be
		// compared.
		filter.setPlovilo("Managed Sea");
		filter.setDateFromFilter(FROM);
		filter.setDateToFilter(TO);
		List<VReservationsManagement> rows = reservationsManagementEJB.getReservationsManagementFilterResultList(marinaProxy, -1, -1, filter, null);
		assertFalse(rows.isEmpty());
		assertEquals(rezervac.getId(), rows.get(0).getIdRezervac());
		// The count is compared with the list fetched with -1 for both paging arguments, so both
		// calls must apply the same filter.
		assertEquals(rows.size(), reservationsManagementEJB.getReservationsManagementFilterResultsCount(marinaProxy, filter).intValue());
	}
}
