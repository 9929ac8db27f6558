/*
 * Drives the stock-taking bean through the EJB test extension. Each test persists an open
 * inventory and its count lines through the injected EntityManager, then calls the bean. It then
 * flushes and clears, so the asserts read rows back from the database rather than objects held in
 * memory. Finishing is checked twice, once with a difference and once without. The third test
 * saves a changed date of an open inventory through the bean's check-and-save method.
 */
package si.galsavo.mm.ejb.warehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SInvPromet;
import si.galsavo.mm.entities.SInventura;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stock-taking: finishing a count closes the inventory and posts its differences on one
 * closed inventory issue; a count without differences posts nothing.
 */
@ExtendWith(EjbExtension.class)
class WarehouseInventoryEJBTest {

	@EJB
	private WarehouseInventoryEJBLocal warehouseInventoryEJB;
	@PersistenceContext
	private EntityManager em;

	/**
	 * User and locale passed to each bean call.
	 */
	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void finishingACountPostsItsDifferencesAndClosesIt() {
		SInventura inventory = inventory();
		SArtikli missing = article("Oil");
		SArtikli matching = article("Filter");
		// Only the Oil line has a difference (-2), so the Filter line with 0 must not appear on
		// the issue.
		line(inventory, missing, "-2");
		line(inventory, matching, "0");

		SDokument issue = warehouseInventoryEJB.finishInventory(marinaProxy, inventory.getIdInventura());
		// Flush writes what the bean changed and clear empties the persistence context, so the
		// find and query below load fresh rows instead of returning the cached entities.
		em.flush();
		em.clear();

		assertNotNull(issue.getIdDokument());
		SDokument saved = em.find(SDokument.class, issue.getIdDokument());
		assertEquals(SDokument.Tip.ISSUE.getCode(), saved.getTip());
		assertEquals(SDokument.Status.CLOSED.getCode(), saved.getStatus());
		assertEquals("INV", saved.getIdLokacija());
		List<SPromet> traffic = em.createQuery("SELECT P FROM SPromet P WHERE P.idDokument = :id", SPromet.class)
				.setParameter("id", issue.getIdDokument()).getResultList();
		assertEquals(1, traffic.size());
		assertEquals(missing.getIdArtikel(), traffic.get(0).getIdArtikel());
		// compareTo rather than equals, because BigDecimal.equals also compares scale, and the
		// stored quantity may come back with a different number of decimals.
		assertEquals(0, new BigDecimal("-2").compareTo(traffic.get(0).getKolicina()));
		SInventura closed = em.find(SInventura.class, inventory.getIdInventura());
		assertEquals(SInventura.InventoryStatus.CLOSED.getCode(), closed.getStatus());
		assertEquals(issue.getIdDokument(), closed.getIdDokument());
	}

	@Test
	void aCountWithoutDifferencesPostsNothingAndStaysOpen() {
		SInventura inventory = inventory();
		line(inventory, article("Rope"), "0");

		// With only zero differences the bean returns no issue, and the inventory keeps its OPEN
		// status, as checked after the reload.
		assertNull(warehouseInventoryEJB.finishInventory(marinaProxy, inventory.getIdInventura()));
		em.flush();
		em.clear();
		assertEquals(SInventura.InventoryStatus.OPEN.getCode(), em.find(SInventura.class, inventory.getIdInventura()).getStatus());
	}

	@Test
	void theOpenCountItselfCanBeMovedToALaterDate() throws CheckException {
		SInventura inventory = inventory();
		em.flush();
		em.clear();
		// The row is loaded and detached, so the date change below reaches the database only
		// through the bean and not through an automatic flush of a managed entity.
		SInventura edited = em.find(SInventura.class, inventory.getIdInventura());
		em.detach(edited);
		edited.setDatum(edited.getDatum().plusDays(1));

		warehouseInventoryEJB.checkAndInsertOrUpdateSInventura(marinaProxy, edited);
		em.flush();
		em.clear();
		assertEquals(edited.getDatum(), em.find(SInventura.class, inventory.getIdInventura()).getDatum());
	}

	private SInventura inventory() {
		SInventura inventory = new SInventura();
		inventory.setIdLokacija("INV");
		inventory.setDatum(LocalDateTime.of(2031, 12, 31, 18, 0));
		inventory.setStatus(SInventura.InventoryStatus.OPEN.getCode());
		em.persist(inventory);
		return inventory;
	}

	private SArtikli article(String name) {
		SArtikli article = new SArtikli();
		article.setNaziv1(name);
		em.persist(article);
		return article;
	}

	/**
	 * Adds one count line whose difference string is stored as the line quantity; the first test
	 * checks that the same -2 reappears as the posted quantity. The flush writes the line at once.
	 */
	private void line(SInventura inventory, SArtikli article, String difference) {
		SInvPromet line = new SInvPromet();
		line.setIdInventura(inventory.getIdInventura());
		line.setIdArtikel(article.getIdArtikel());
		line.setKolicina(new BigDecimal(difference));
		em.persist(line);
		em.flush();
	}
}
