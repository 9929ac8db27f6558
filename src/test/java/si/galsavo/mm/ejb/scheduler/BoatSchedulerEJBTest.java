/*
 * Makes two active contracts whose terms run six months on either side of today. One has a
 * cancellation date of yesterday and the other one five days ahead. The test runs the cancellation
 * job, then rereads both contracts after flush and clear to check that only the first changed
 * status.
 */
package si.galsavo.mm.ejb.scheduler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.enums.NnstatpogType;
import si.galsavo.mm.testsupport.EjbExtension;

/**
 * The nightly contract run: a running contract whose cancellation date has come is
 * cancelled; one marked for a later day keeps running.
 */
@ExtendWith(EjbExtension.class)
class BoatSchedulerEJBTest {

	@EJB
	private BoatSchedulerEJBLocal boatSchedulerEJB;
	@PersistenceContext
	private EntityManager em;

	@Test
	void contractsWhoseCancellationDateHasComeAreCancelled() {
		// Yesterday has passed, so this contract is due for cancellation.
		MPogodbe due = contract(LocalDate.now().minusDays(1));
		MPogodbe later = contract(LocalDate.now().plusDays(5));

		boatSchedulerEJB.cancelActiveContractsMarkedAsCancelled();
		em.flush();
		// Clearing forces the status to be read back from the database.
		em.clear();

		assertEquals(NnstatpogType.CANCELLED.getCode(), em.find(MPogodbe.class, due.getIdPogodbe()).getStatus());
		assertEquals(NnstatpogType.ACTIVE.getCode(), em.find(MPogodbe.class, later.getIdPogodbe()).getStatus());
	}

	/**
	 * Each contract gets its own owner. The start and end dates put today inside the term, so the
	 * two contracts differ only in their cancellation date.
	 */
	private MPogodbe contract(LocalDate cancellation) {
		Kupci owner = new Kupci();
		owner.setPriimek("Leaving owner");
		em.persist(owner);
		MPogodbe contract = new MPogodbe();
		contract.setIdLastnika(owner.getId());
		contract.setStatus(NnstatpogType.ACTIVE.getCode());
		contract.setDatumZacetka(LocalDate.now().minusMonths(6));
		contract.setDatumKonca(LocalDate.now().plusMonths(6));
		contract.setDatumPrekinitve(cancellation);
		em.persist(contract);
		em.flush();
		return contract;
	}
}
