/*
 * Sets up a warehouse, a user whose current warehouse it is, one supplier and three stocked
 * articles. It then lists the articles under their minimum stock and turns the listed ones into
 * purchase orders. The proxy carries that user, and every stock row is at the same warehouse, PO1.
 * The orders are read back after a flush and clear, so the checks see what was stored.
 */
package si.galsavo.mm.ejb.purchaseorder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.warehouse.WarehouseArticleEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.PurchaseDetail;
import si.galsavo.mm.entities.PurchaseOrder;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.SZaloge;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Purchasing: the materials under their minimum stock in the user's warehouse are listed,
 * and ordered with one purchase order per supplier, each line for the reorder quantity or else the
 * shortfall.
 */
@ExtendWith(EjbExtension.class)
class PurchaseOrderEJBTest {

	@EJB
	private PurchaseOrderEJBLocal purchaseOrderEJB;
	@EJB
	private WarehouseArticleEJBLocal warehouseArticleEJB;
	@PersistenceContext
	private EntityManager em;

	@Test
	void materialsUnderMinimumStockAreOrderedFromTheirSuppliers() {
		SLokacije warehouse = new SLokacije();
		warehouse.setIdLokacija("PO1");
		em.persist(warehouse);
		Nuser user = new Nuser();
		user.setCurrentWarehouseId("PO1");
		// The last argument is the user, whose current warehouse PO1 holds the stock added below.
		MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null, null, null, false, null,
				Collections.emptySet(), null, null, user);
		Kupci supplier = new Kupci();
		supplier.setPriimek("Chandler");
		em.persist(supplier);
		SArtikli rope = article("Rope", supplier, "10", null, "2.00");
		SArtikli fenders = article("Fender", supplier, "4", "12", "15.00");
		SArtikli shackles = article("Shackle", supplier, "5", null, "1.00");
		// Rope has 3 against a minimum of 10, and fenders have no stock row, so both are listed.
		// Shackles have 8 against a minimum of 5, so they are not listed.
		stock(rope, "3");
		stock(shackles, "8");

		List<VSArtikli> underMinimum = warehouseArticleEJB.getAllMinimumStockArticles(marinaProxy);
		List<Long> ids = underMinimum.stream().map(VSArtikli::getIdArtikel).collect(Collectors.toList());
		assertTrue(ids.contains(rope.getIdArtikel()));
		assertTrue(ids.contains(fenders.getIdArtikel()));
		assertFalse(ids.contains(shackles.getIdArtikel()));

		// The list is narrowed to this test's supplier before ordering, so only its articles end
		// up in orders.
		purchaseOrderEJB.createPurchaseOrdersFromMinStockMaterials(marinaProxy,
				underMinimum.stream().filter(a -> supplier.getId().equals(a.getDobavitelj())).collect(Collectors.toList()));
		em.flush();
		em.clear();

		List<PurchaseOrder> orders = em.createQuery("SELECT P FROM PurchaseOrder P WHERE P.supplierId = :supplier", PurchaseOrder.class)
				.setParameter("supplier", supplier.getId()).getResultList();
		assertEquals(1, orders.size());
		List<PurchaseDetail> lines = em.createQuery("SELECT D FROM PurchaseDetail D WHERE D.purchaseOrderId = :id", PurchaseDetail.class)
				.setParameter("id", orders.get(0).getPurchaseOrderId()).getResultList();
		// Rope has no reorder quantity, so its line is the shortfall, 10 − 3 = 7. Fenders take
		// their reorder quantity of 12. At the purchase prices, the order value is 7 × 2.00 + 12 ×
		// 15.00 = 194.00.
		assertEquals(0, new BigDecimal("7").compareTo(quantityOf(lines, rope)));
		assertEquals(0, new BigDecimal("12").compareTo(quantityOf(lines, fenders)));
		assertEquals(0, new BigDecimal("194.00").compareTo(orders.get(0).getOrderValue()));
	}

	/**
	 * Returns the quantity on the article's line, and fails with AssertionError if the order has
	 * no line for that article.
	 */
	private BigDecimal quantityOf(List<PurchaseDetail> lines, SArtikli article) {
		return lines.stream().filter(l -> l.getItemId().equals(article.getIdArtikel())).findFirst().orElseThrow(AssertionError::new).getQuantity();
	}

	/**
	 * Persists an article that is in use and kept in stock, with its supplier, minimum stock,
	 * reorder quantity (null for none) and purchase price. It flushes so the bean's queries can
	 * see the article.
	 */
	private SArtikli article(String name, Kupci supplier, String minimum, String reorder, String purchasePrice) {
		SArtikli article = new SArtikli();
		article.setNaziv1(name);
		article.setDobavitelj(supplier.getId());
		article.setMinZaloga(new BigDecimal(minimum));
		article.setReorderQuantity(reorder == null ? null : new BigDecimal(reorder));
		article.setCenaSkl(new BigDecimal(purchasePrice));
		article.setVUporabi("Y");
		article.setStocks("Y");
		em.persist(article);
		em.flush();
		return article;
	}

	/**
	 * Adds a stock quantity for the article at warehouse PO1, and flushes it for the same reason.
	 */
	private void stock(SArtikli article, String quantity) {
		SZaloge stock = new SZaloge();
		stock.setIdArtikel(article.getIdArtikel());
		stock.setIdLokacija("PO1");
		stock.setKolicina(new BigDecimal(quantity));
		em.persist(stock);
		em.flush();
	}
}
