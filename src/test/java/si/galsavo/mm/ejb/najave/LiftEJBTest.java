/*
 * Persists five lifts with different capacities, online-booking flags, priorities and planner
 * types. It then asks getFirstAvailableOnlineBookingLiftForMinWeight for a planner type and a
 * weight. The results show that a lift is chosen only if it has online booking Y, a capacity at
 * least the weight, and either the asked planner type or none.
 */
package si.galsavo.mm.ejb.najave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Nndvigal;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Choosing the lift for a crane slot booked online: of the lifts open to online booking
 * that carry the boat and serve the planner, the one of the highest priority is taken.
 */
@ExtendWith(EjbExtension.class)
class LiftEJBTest {

	@EJB
	private LiftEJBLocal liftEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void liftOfTheHighestPriorityThatCarriesTheBoatIsTaken() {
		lift("SMALL", "5", "Y", 1, null);
		lift("MEDIUM", "10", "Y", 2, null);
		lift("LARGE", "30", "Y", 3, "LAUNCH");
		lift("YARD", "50", "N", 0, null);
		lift("HAUL", "60", "Y", 0, "HAULOUT");

		// At 8 tonnes, SMALL (5) is too weak and YARD is not open online. MEDIUM is taken ahead of
		// LARGE, which would also carry the boat.
		assertEquals("MEDIUM", liftEJB.getFirstAvailableOnlineBookingLiftForMinWeight(marinaProxy, "LAUNCH", new BigDecimal("8")).getSifra());
		// At 12 tonnes, LARGE is the only online lift for LAUNCH that carries the boat.
		assertEquals("LARGE", liftEJB.getFirstAvailableOnlineBookingLiftForMinWeight(marinaProxy, "LAUNCH", new BigDecimal("12")).getSifra());
		// At 40 tonnes nothing fits: YARD has the capacity but is not online, and HAUL serves only
		// HAULOUT.
		assertNull(liftEJB.getFirstAvailableOnlineBookingLiftForMinWeight(marinaProxy, "LAUNCH", new BigDecimal("40")));
		// For HAULOUT, HAUL (60 tonnes, priority 0) is chosen.
		assertEquals("HAUL", liftEJB.getFirstAvailableOnlineBookingLiftForMinWeight(marinaProxy, "HAULOUT", new BigDecimal("40")).getSifra());
	}

	private void lift(String code, String capacity, String online, int priority, String plannerType) {
		Nndvigal lift = new Nndvigal();
		lift.setSifra(code);
		lift.setOpis(code);
		lift.setNosilnost(new BigDecimal(capacity));
		lift.setOnlineBooking(online);
		lift.setOnlineBookingPriority(priority);
		lift.setPlannerType(plannerType);
		em.persist(lift);
		// Flushed per lift so that every lift is in the database before the query runs.
		em.flush();
	}
}
