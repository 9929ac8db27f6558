/*
 * Checks two price list operations against stored MNncenmar rows; each test builds its own
 * service, price lists and prices through the helpers and then calls the EJB.
 * updatePricesFromPlanPrices is expected to move a row's plan gross into its gross and work the
 * net out from the service's tax, while a row without a plan is left alone.
 * copyPricesForServiceToOtherPriceLists is expected to write each source price of one service into
 * the target lists, raised by the given percentage. It must reuse a target row with the same Kat
 * and add the rows that are missing.
 */
package si.galsavo.mm.ejb.ceniki;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.MNncenmar;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Price lists: the plan prices become the prices, and prices are copied to other price
 * lists raised by a percentage.
 */
@ExtendWith(EjbExtension.class)
class CenikEJBTest {

	@EJB
	private CenikEJBLocal cenikEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void planPricesBecomeThePricesWithTheNetWorkedOutFromTheTax() {
		// The 22 set here is what the net is worked out from: 122 gross divided by 1.22 gives the
		// 100 asserted below.
		service("TST_BERTH", new BigDecimal("22"));
		MPriceList priceList = priceList("Season");
		MNncenmar planned = price(priceList, "TST_BERTH", "K1", new BigDecimal("100"), new BigDecimal("122"));
		// A null plan marks the row that must keep its 50 gross and its null plan.
		MNncenmar unplanned = price(priceList, "TST_BERTH", "K2", new BigDecimal("50"), null);

		cenikEJB.updatePricesFromPlanPrices(marinaProxy);

		// Flush writes pending changes and clear detaches everything, so find reloads the rows
		// from the database instead of returning these managed objects.
		em.flush();
		em.clear();
		MNncenmar updated = em.find(MNncenmar.class, planned.getIdMNncenmar());
		// compareTo is used instead of equals so a value with another scale, such as 122.00, still
		// matches.
		assertEquals(0, new BigDecimal("122").compareTo(updated.getBrutoDomacaValuta()));
		assertEquals(0, new BigDecimal("100").compareTo(updated.getNetoDomacaValuta()));
		MNncenmar kept = em.find(MNncenmar.class, unplanned.getIdMNncenmar());
		assertEquals(0, new BigDecimal("50").compareTo(kept.getBrutoDomacaValuta()));
		assertNull(kept.getPlanDomacaValuta());
	}

	@Test
	void copiedPricesAreRaisedByThePercentageIntoExistingAndNewRows() {
		service("TST_POWER", new BigDecimal("22"));
		MPriceList source = priceList("2024");
		MPriceList target = priceList("2025");
		price(source, "TST_POWER", "K1", new BigDecimal("100"), null);
		price(source, "TST_POWER", "K2", new BigDecimal("200"), null);
		// K1 already has a row in the target, so the copy must update this row, keeping its id,
		// and not add a second one; K2 has none and must be created.
		MNncenmar existing = price(target, "TST_POWER", "K1", new BigDecimal("50"), null);

		cenikEJB.copyPricesForServiceToOtherPriceLists(marinaProxy, source.getIdPricelist(), "TST_POWER", Arrays.asList(target), new BigDecimal("10"));

		em.flush();
		em.clear();
		List<MNncenmar> targetPrices = cenikEJB.getAllMNncenmarByServiceCodeListForPriceList(target.getIdPricelist(), Arrays.asList("TST_POWER"));
		assertEquals(2, targetPrices.size());
		MNncenmar k1 = targetPrices.stream().filter(p -> "K1".equals(p.getKat())).findFirst().get();
		MNncenmar k2 = targetPrices.stream().filter(p -> "K2".equals(p.getKat())).findFirst().get();
		assertEquals(existing.getIdMNncenmar(), k1.getIdMNncenmar());
		// 100 raised by 10 percent gives 110.00 and 200 gives 220.00; the target's own 50 for K1
		// plays no part in the result.
		assertEquals(0, new BigDecimal("110.00").compareTo(k1.getBrutoDomacaValuta()));
		assertEquals(0, new BigDecimal("220.00").compareTo(k2.getBrutoDomacaValuta()));
		// The source list keeps its prices.
		List<MNncenmar> sourcePrices = cenikEJB.getAllMNncenmarByServiceCodeListForPriceList(source.getIdPricelist(), Arrays.asList("TST_POWER"));
		assertEquals(0, new BigDecimal("100").compareTo(sourcePrices.stream().filter(p -> "K1".equals(p.getKat())).findFirst().get().getBrutoDomacaValuta()));
	}

	@Test
	void copyWithoutPercentageKeepsTheAmounts() {
		service("TST_WATER", new BigDecimal("22"));
		MPriceList source = priceList("A");
		MPriceList target = priceList("B");
		price(source, "TST_WATER", "K1", new BigDecimal("33.33"), null);

		// A null percentage must copy the amount unchanged, so 33.33 stays 33.33.
		cenikEJB.copyPricesForServiceToOtherPriceLists(marinaProxy, source.getIdPricelist(), "TST_WATER", Arrays.asList(target), null);

		em.flush();
		List<MNncenmar> targetPrices = cenikEJB.getAllMNncenmarByServiceCodeListForPriceList(target.getIdPricelist(), Arrays.asList("TST_WATER"));
		assertEquals(1, targetPrices.size());
		assertEquals(0, new BigDecimal("33.33").compareTo(targetPrices.get(0).getBrutoDomacaValuta()));
	}

	private void service(String code, BigDecimal tax) {
		MNnstomar service = new MNnstomar();
		service.setSifra(code);
		service.setOpis(code);
		service.setDavek(tax);
		em.persist(service);
	}

	private MPriceList priceList(String description) {
		MPriceList priceList = new MPriceList();
		priceList.setDescription(description);
		priceList.setAct("Y");
		em.persist(priceList);
		// Flushing after persist writes the list to the database before any price refers to its
		// id.
		em.flush();
		return priceList;
	}

	/**
	 * Creates a price row for one service and Kat in the given list; planGross may be null to
	 * leave the row without a plan price.
	 */
	private MNncenmar price(MPriceList priceList, String service, String kat, BigDecimal gross, BigDecimal planGross) {
		MNncenmar price = new MNncenmar();
		price.setIdPricelist(priceList.getIdPricelist());
		price.setStoritev(service);
		price.setKat(kat);
		price.setBrutoDomacaValuta(gross);
		price.setPlanDomacaValuta(planGross);
		em.persist(price);
		em.flush();
		return price;
	}
}
