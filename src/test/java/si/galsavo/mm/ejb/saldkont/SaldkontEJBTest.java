/*
 * Builds issued records for one owner in EUR at rate 1 through the record helper, then calls the
 * closing and reversal methods. Results are reread after flush and clear. Invoices and payments
 * differ only in their kind and record type, and each starts open with getPorabljeno at zero. The
 * tests cover closing one invoice with two payments, the checks that refuse wrong inputs, capping
 * an amount at what is still open, and reversing an invoice once.
 */
package si.galsavo.mm.ejb.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Statements of account: invoices are closed with payments, partly or wholly, and the
 * closing refuses what does not fit.
 */
@ExtendWith(EjbExtension.class)
class SaldkontEJBTest {

	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@PersistenceContext
	private EntityManager em;

	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void anInvoiceIsClosedWithTheSelectedPayments() throws IrmException {
		Kupci owner = owner();
		Saldkont invoice = record(owner, SdkRnPlType.INVOICE, Nknjizba.NknjizbaType.REGISTER, "100");
		Saldkont firstPayment = record(owner, SdkRnPlType.PAYMENT, Nknjizba.NknjizbaType.PAYMENT, "60");
		Saldkont secondPayment = record(owner, SdkRnPlType.PAYMENT, Nknjizba.NknjizbaType.PAYMENT, "50");

		// The expected outcome follows list order: the first payment of 60 goes wholly against the
		// invoice of 100, and the remaining 40 is taken from the second payment of 50.
		saldkontEJB.checkAndCloseInvoicesWithPayments(marinaProxy, Arrays.asList(invoice), Arrays.asList(firstPayment, secondPayment));
		em.flush();
		em.clear();

		Saldkont closedInvoice = em.find(Saldkont.class, invoice.getIdSaldkont());
		assertTrue(closedInvoice.isClosed());
		// 60 + 40 = 100, the invoice's whole amount.
		assertAmount("100", closedInvoice.getPorabljeno());
		assertTrue(em.find(Saldkont.class, firstPayment.getIdSaldkont()).isClosed());
		Saldkont partlyUsed = em.find(Saldkont.class, secondPayment.getIdSaldkont());
		assertFalse(partlyUsed.isClosed());
		// Only 40 of the 50 is used, leaving 10 open, so the payment stays unclosed.
		assertAmount("40", partlyUsed.getPorabljeno());
		List<SaldkontZap> closings = em.createQuery("SELECT Z FROM SaldkontZap Z WHERE Z.idSaldkont = :id", SaldkontZap.class)
				.setParameter("id", invoice.getIdSaldkont()).getResultList();
		// One closing row is written per payment used, so two in all.
		assertEquals(2, closings.size());
	}

	@Test
	void closingNeedsAnInvoiceAndAPaymentOfTheRightKinds() {
		Kupci owner = owner();
		Saldkont invoice = record(owner, SdkRnPlType.INVOICE, Nknjizba.NknjizbaType.REGISTER, "100");
		Saldkont otherInvoice = record(owner, SdkRnPlType.INVOICE, Nknjizba.NknjizbaType.REGISTER, "30");

		// Refused with no payments given.
		assertThrows(CheckException.class,
				() -> saldkontEJB.checkAndCloseInvoicesWithPayments(marinaProxy, Arrays.asList(invoice), Collections.emptyList()));
		// Refused with no invoices given and an invoice passed as a payment.
		assertThrows(CheckException.class,
				() -> saldkontEJB.checkAndCloseInvoicesWithPayments(marinaProxy, Collections.emptyList(), Arrays.asList(invoice)));
		// Refused because an invoice is passed where payments belong, so the kinds do not match.
		assertThrows(CheckException.class,
				() -> saldkontEJB.checkAndCloseInvoicesWithPayments(marinaProxy, Arrays.asList(invoice), Arrays.asList(otherInvoice)));
	}

	@Test
	void anAmountAboveWhatIsOpenClosesOnlyWhatIsOpen() throws IrmException {
		Kupci owner = owner();
		Saldkont invoice = record(owner, SdkRnPlType.INVOICE, Nknjizba.NknjizbaType.REGISTER, "100");
		Saldkont payment = record(owner, SdkRnPlType.PAYMENT, Nknjizba.NknjizbaType.PAYMENT, "500");

		// Asked to close 300 with a payment of 500, only the invoice's open 100 is taken.
		saldkontEJB.closeInvoiceWithPaymentAndAmount(marinaProxy, invoice, payment, new BigDecimal("300"));
		em.flush();
		em.clear();

		assertTrue(em.find(Saldkont.class, invoice.getIdSaldkont()).isClosed());
		// The payment has 100 used and 400 still open.
		assertAmount("100", em.find(Saldkont.class, payment.getIdSaldkont()).getPorabljeno());
	}

	@Test
	void aReversedInvoiceIsClosedAgainstItsReversal() throws IrmException {
		Kupci owner = owner();
		// A record type for register records with the reversal counter STORNORACUNA is persisted
		// before the invoice is made and reversed.
		Nknjizba recordType = new Nknjizba();
		recordType.setSaldkont(Nknjizba.NknjizbaType.REGISTER.getCode());
		recordType.setStornoCnt("STORNORACUNA");
		em.persist(recordType);
		Saldkont invoice = record(owner, SdkRnPlType.INVOICE, Nknjizba.NknjizbaType.REGISTER, "80");

		// Returns the id of the new reversal record. The flags are passed as given.
		Long idReversal = saldkontEJB.cancelSaldkont(marinaProxy, invoice.getIdSaldkont(), false, "wrong owner", null, false, true, false, null);
		em.flush();
		em.clear();

		assertNotNull(idReversal);
		Saldkont reversal = em.find(Saldkont.class, idReversal);
		Saldkont original = em.find(Saldkont.class, invoice.getIdSaldkont());
		// The reversal carries the negated amount to pay: 80 gives -80.
		assertAmount("-80", reversal.getZaPlacilo());
		// The reversal's getStornonr points back to the original invoice.
		assertEquals(original.getIdSaldkont(), reversal.getStornonr());
		assertEquals(Saldkont.Storno.INVOICE_REVERSAL.getCode(), original.getStorno());
		// Both the original and the reversal end up closed, leaving neither open.
		assertTrue(original.isClosed());
		assertTrue(reversal.isClosed());
		// A second reversal of the same invoice makes nothing.
		assertEquals(null, saldkontEJB.cancelSaldkont(marinaProxy, invoice.getIdSaldkont(), false, null, null, false, true, false, null));
	}

	/**
	 * Compares by value so that scale does not matter, and prints both values when it fails.
	 */
	private static void assertAmount(String expected, BigDecimal actual) {
		assertNotNull(actual);
		assertTrue(new BigDecimal(expected).compareTo(actual) == 0, "expected " + expected + " but was " + actual);
	}

	private Kupci owner() {
		Kupci kupci = new Kupci();
		kupci.setPriimek("Debtor");
		em.persist(kupci);
		return kupci;
	}

	/**
	 * Persists and flushes so the generated id is set before the record is used. The document
	 * number is built from the type code and the amount, so two records get different numbers only
	 * when their types or amounts differ.
	 */
	private Saldkont record(Kupci owner, SdkRnPlType kind, Nknjizba.NknjizbaType type, String amount) {
		Saldkont saldkont = new Saldkont();
		saldkont.setIdKupca(owner.getId());
		saldkont.setSdkRnPl(kind.getCode());
		saldkont.setSdkRnTip(SdkRnTipType.ISSUED.getCode());
		saldkont.setVrstaRacuna(type.getCode());
		saldkont.setNRacuna(type.getCode() + "-" + amount);
		// A fixed date, so the result does not depend on the day the test runs.
		saldkont.setDatum(DateUtils.convertLocalDateToDate(LocalDate.of(2030, 3, 1)));
		saldkont.setZnesek(new BigDecimal(amount));
		saldkont.setZaPlacilo(new BigDecimal(amount));
		saldkont.setProtivrednost(new BigDecimal(amount));
		saldkont.setPorabljeno(BigDecimal.ZERO);
		saldkont.setZaprto("0");
		saldkont.setValutaRn("EUR");
		saldkont.setValutaPl("EUR");
		saldkont.setTecajValute(BigDecimal.ONE);
		saldkont.setTecajPreracun(BigDecimal.ONE);
		em.persist(saldkont);
		em.flush();
		return saldkont;
	}
}
