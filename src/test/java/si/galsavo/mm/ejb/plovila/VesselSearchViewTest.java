/*
 * Data is persisted directly or through insertPlovila, then flushed so the view over the tables
 * can see it. It is then read with the bean's search methods and with em.find on the view entity.
 * Each vessel name ends in Viewtest, and the owner filter narrows the name search to this test's
 * owner.
 */
package si.galsavo.mm.ejb.plovila;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nntip;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Privezi;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The vessel search reads V_PLOVILA (META-INF/views.sql): a vessel saved through PlovilaEJB is
 * found with the name of its type, and the view tells a vessel on a temporary berth from one on
 * its contract berth only, as PlovilaEJB does.
 */
@ExtendWith(EjbExtension.class)
class VesselSearchViewTest {

	@EJB
	private PlovilaEJBLocal plovilaEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void savedVesselIsFoundByTheSearchWithTheNameOfItsType() {
		Nntip type = new Nntip();
		type.setSifra("VST");
		type.setOpis("Sailing yacht");
		em.persist(type);
		Kupci owner = new Kupci();
		owner.setPriimek("Viewtest");
		em.persist(owner);
		Plovila vessel = new Plovila();
		vessel.setIme("Galeb Viewtest");
		// The type is referred to only by its code VST, and the view supplies its description.
		vessel.setNtip("VST");
		vessel.setIdLastnika(owner.getId());

		Long id = plovilaEJB.insertPlovila(marinaProxy, vessel);
		em.flush();
		VPlovila filter = new VPlovila();
		// The lower-case fragment "galeb view" still finds "Galeb Viewtest", so the name filter
		// matches part of the name whatever its case. The owner filter keeps other vessels out of
		// the result.
		filter.setIme("galeb view");
		filter.setIdLastnika(owner.getId());
		List<VPlovila> found = plovilaEJB.getPlovilaFilterResultList(marinaProxy, -1, -1, filter, null);

		assertEquals(1, found.size());
		assertEquals(id, found.get(0).getId());
		assertEquals("Sailing yacht", found.get(0).getNntipOpis());
	}

	@Test
	void onlyAVesselOnATemporaryBerthIsInTheMarina() {
		Nnprivez berth = new Nnprivez();
		berth.setNPriveza("VT1");
		em.persist(berth);
		Plovila present = vessel("Present Viewtest");
		Plovila contractOnly = vessel("Contract Viewtest");
		// The two berth rows differ only in the third constructor argument: null for the present
		// vessel and 1L for the contract-only one.
		em.persist(new Privezi(null, present.getId(), null, berth.getIdPrivez(), null, null, null));
		em.persist(new Privezi(null, contractOnly.getId(), 1L, berth.getIdPrivez(), null, null, null));
		em.flush();

		List<VPlovila> onBerth = plovilaEJB.getAllVesselsCurrentlyPresentOnBerthsForFastBoatCheckinCheckout(marinaProxy,
				Collections.singletonList(berth.getIdPrivez()));

		// Only the first vessel is listed as on the berth, and the view marks the other vessel as
		// not in the marina with N.
		assertEquals(1, onBerth.size());
		assertEquals(present.getId(), onBerth.get(0).getId());
		assertEquals("N", em.find(VPlovila.class, contractOnly.getId()).getInMarina());
	}

	/**
	 * Persists a vessel with only its name set, which is enough for a berth row to point at.
	 */
	private Plovila vessel(String name) {
		Plovila vessel = new Plovila();
		vessel.setIme(name);
		em.persist(vessel);
		return vessel;
	}
}
