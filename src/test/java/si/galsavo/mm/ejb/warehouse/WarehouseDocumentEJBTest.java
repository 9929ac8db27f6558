/*
 * Tests the stock-document EJB on receipts, using a fresh warehouse location in each test. Helpers
 * persist the location, a closed-period row and a supplier, while a document is only built and its
 * saving is left to the EJB. Each closure is flushed at once so the EJB's period checks can see
 * it.
 */
package si.galsavo.mm.ejb.warehouse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.Collections;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.SZakljucek;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stock documents: a receipt or an issue is posted with its own number, needs its date
 * and partner, is refused in a closed period, and a closed one is reopened only by a user with the
 * right while its period is open.
 */
@ExtendWith(EjbExtension.class)
class WarehouseDocumentEJBTest {

	/**
	 * A fixed day; every document and closure in these tests uses it or the day after.
	 */
	private static final LocalDate DAY = LocalDate.of(2031, 2, 10);

	@EJB
	private WarehouseDocumentEJBLocal warehouseDocumentEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void aReceiptIsPostedWithItsOwnNumber() throws CheckException {
		String warehouse = warehouse("W1");
		SDokument first = document(warehouse, SDokument.Tip.RECEIPT, DAY);
		SDokument second = document(warehouse, SDokument.Tip.RECEIPT, DAY);

		warehouseDocumentEJB.checkAndInsertOrUpdateSDokument(marinaProxy, first);
		warehouseDocumentEJB.checkAndInsertOrUpdateSDokument(marinaProxy, second);
		// Flush and clear so the finds below read from the database and not from the instances
		// just saved.
		em.flush();
		em.clear();

		SDokument saved = em.find(SDokument.class, first.getIdDokument());
		assertNotNull(saved);
		assertEquals(warehouse, saved.getIdLokacija());
		// The EJB assigns the number, and two receipts in the same warehouse on the same day must
		// still get different ones.
		assertNotNull(saved.getStevilka());
		assertNotEquals(saved.getStevilka(), em.find(SDokument.class, second.getIdDokument()).getStevilka());
	}

	@Test
	void aDocumentNeedsADateAndAPartnerAndAnOpenPeriod() {
		String warehouse = warehouse("W2");
		// A null date must be refused.
		SDokument withoutDate = document(warehouse, SDokument.Tip.RECEIPT, null);
		assertThrows(CheckException.class, () -> warehouseDocumentEJB.checkAndInsertOrUpdateSDokument(marinaProxy, withoutDate));
		SDokument withoutSupplier = document(warehouse, SDokument.Tip.RECEIPT, DAY);
		// Removes the supplier that the helper set.
		withoutSupplier.setDobavitelj(null);
		assertThrows(CheckException.class, () -> warehouseDocumentEJB.checkAndInsertOrUpdateSDokument(marinaProxy, withoutSupplier));

		// Closes the warehouse on DAY itself, so a receipt dated that day falls inside the closed
		// period.
		close(warehouse, DAY);
		SDokument inClosedPeriod = document(warehouse, SDokument.Tip.RECEIPT, DAY);
		assertThrows(CheckException.class, () -> warehouseDocumentEJB.checkAndInsertOrUpdateSDokument(marinaProxy, inClosedPeriod));
	}

	@Test
	void aClosedDocumentIsReopenedOnlyWithTheRightAndWhileItsPeriodIsOpen() throws CheckException {
		String warehouse = warehouse("W3");
		SDokument document = document(warehouse, SDokument.Tip.RECEIPT, DAY);
		warehouseDocumentEJB.checkAndInsertOrUpdateSDokument(marinaProxy, document);
		// Same user as the plain proxy, but holding the reopen right in its set of rights.
		MarinaProxy withRight = new MarinaProxy("ADMIN", Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null, null, null, false, null,
				Collections.singleton(RightsPravica.REOPEN_WAREHOUSE_DOCUMENT.getCode()), null, null, null);

		// The saved document is not closed yet, so reopening is refused even with the right.
		assertFalse(warehouseDocumentEJB.isWarehouseDocumentReopenPossible(withRight, document));

		// The status is set on the instance only, without saving, before the checks below.
		document.setStatus(SDokument.Status.CLOSED.getCode());
		assertFalse(warehouseDocumentEJB.isWarehouseDocumentReopenPossible(marinaProxy, document));
		assertTrue(warehouseDocumentEJB.isWarehouseDocumentReopenPossible(withRight, document));

		// A closure on the next day puts the document's day inside a closed period, so even the
		// right no longer allows reopening.
		close(warehouse, DAY.plusDays(1));
		assertFalse(warehouseDocumentEJB.isWarehouseDocumentReopenPossible(withRight, document));
	}

	private String warehouse(String id) {
		SLokacije warehouse = new SLokacije();
		warehouse.setIdLokacija(id);
		em.persist(warehouse);
		return id;
	}

	private void close(String warehouse, LocalDate date) {
		SZakljucek closure = new SZakljucek();
		closure.setIdLokacija(warehouse);
		closure.setDatum(date);
		closure.setZakljucen(1);
		em.persist(closure);
		em.flush();
	}

	private SDokument document(String warehouse, SDokument.Tip type, LocalDate date) {
		Kupci supplier = new Kupci();
		supplier.setPriimek("Supplier");
		// Each call persists a new supplier so that the document gets a real partner id.
		em.persist(supplier);
		SDokument document = new SDokument();
		document.setTip(type.getCode());
		document.setIdLokacija(warehouse);
		// The date may be null, which gives the missing-date case.
		document.setDatum(date);
		document.setDobavitelj(supplier.getId());
		return document;
	}
}
