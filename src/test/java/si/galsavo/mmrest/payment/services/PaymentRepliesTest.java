/*
 * Drives the gateways' pay-link replies through the injected beans: MarinaRest.postMwResponse for
 * the XML notify and ApcopayService.handleUserTransactionResponse for the URL-encoded status. Each
 * test builds invoices, as Saldkont rows of record type 11, and PaymentLink rows keyed by unique
 * code, posts a reply naming a code, and then reloads the link from the database to check its
 * status and transaction id. Bookings are checked by listing ZA_PLACILO of every SALDKONT row
 * whose SDK_RN_PL is "P", in id order, so a declined reply shows up as a row that is missing.
 */
package si.galsavo.mmrest.payment.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmrest.main.MarinaRest;

/**
 * The gateways' replies to pay links: a Merchant Warrior notify and an Apcopay status
 * call approve their link and book the payment on the invoice; a declined one fails the link and
 * books nothing.
 */
@ExtendWith(EjbExtension.class)
class PaymentRepliesTest {

	@EJB
	private MarinaRest marinaRest;
	@EJB
	private ApcopayService apcopayService;
	@PersistenceContext
	private EntityManager em;

	private Kupci owner;

	@BeforeEach
	void recordTypesAndCard() {
		// Seeds two record types in one insert: 11 marks invoices ("R") and 12 payments ("P"); the
		// invoice helper uses 11, and payments() finds the booked payments by "P".
		em.createNativeQuery("INSERT INTO NKNJIZBA (nknjizba, gb, saldkont, SDK_RN_PL) VALUES (?1, ?2, ?3, ?4), (?5, ?6, ?7, ?8)")
				.setParameter(1, 11).setParameter(2, "Invoice").setParameter(3, "POS").setParameter(4, "R")
				.setParameter(5, 12).setParameter(6, "Payment").setParameter(7, "PLA").setParameter(8, "P").executeUpdate();
		em.createNativeQuery("INSERT INTO NNCARDS (ID_CARDS, opis, VRSTA_DENARJA, ACTIVE) VALUES (?1, ?2, ?3, ?4)")
				.setParameter(1, "VI").setParameter(2, "Visa").setParameter(3, "KAR").setParameter(4, "Y").executeUpdate();
		// Invoices and links refer to this customer through owner.getId(), and the EUR payment
		// currency matches the currency of the invoices and links.
		owner = new Kupci();
		owner.setPriimek("Novak");
		owner.setValutaPlacila("EUR");
		em.persist(owner);
	}

	@Test
	void aHostedFormNotifyApprovesItsLinkAndBooksThePaymentWhileADeclinedOneFailsTheLink() {
		PaymentLink paid = link(invoice("R-1", "45"), "CODE-1");
		PaymentLink declined = link(invoice("R-2", "30"), "CODE-2");

		// postMwResponse answers 200 for responseCode 0 and 400 for code 2; both replies name
		// their link by custom1, and only the approved one carries a reference.
		assertEquals(200, marinaRest.postMwResponse(mwResponse(0, "<custom1>CODE-1</custom1><reference>REF-1</reference>")).getStatus());
		assertEquals(400, marinaRest.postMwResponse(mwResponse(2, "<custom1>CODE-2</custom1>")).getStatus());

		assertLink(paid, PaymentLink.PaymentLinkStatus.APPROVED, "REF-1");
		// Exactly one payment row, 45.00 from R-1; the declined R-2 of 30 books nothing.
		// BigDecimal.equals compares scale too, so the expected value is written "45.00" and not
		// "45".
		assertEquals(List.of(new BigDecimal("45.00")), payments());
		assertLink(declined, PaymentLink.PaymentLinkStatus.ERROR, null);
		// The declined link keeps the responseMessage text of the reply, which mwResponse sets to
		// "Declined" for any non-zero code.
		assertEquals("Declined", declined.getResponseMessage());
	}

	@Test
	void aNotifyOfTheGatewaysOwnPayLinkPaysItsInvoice() {
		Saldkont invoice = invoice("R-3", "60");
		PaymentLink paid = link(invoice, "PL-3");

		// This notify names the link by uniqueCode and the invoice by linkReferenceID instead of
		// custom1, and has no reference element, so the link is approved with a null transaction
		// id.
		marinaRest.postMwResponse(mwResponse(0, "<uniqueCode>PL-3</uniqueCode><linkReferenceID>" + invoice.getIdSaldkont() + "</linkReferenceID>"));

		assertLink(paid, PaymentLink.PaymentLinkStatus.APPROVED, null);
		assertEquals(List.of(new BigDecimal("60.00")), payments());
	}

	@Test
	void anApcopayStatusApprovesItsLinkWithItsResponseAndADeclinedOneBooksNothing() {
		PaymentLink paid = link(invoice("R-4", "80"), "OREF-4");
		PaymentLink declined = link(invoice("R-5", "70"), "OREF-5");

		// A Result of "OK" approves the link and "DECLINED" fails it; in both cases the pspid
		// becomes the link's transaction id, as the asserts below show.
		apcopayService.handleUserTransactionResponse(apcopayStatus("OREF-4", "OK", "PSP-4"));
		apcopayService.handleUserTransactionResponse(apcopayStatus("OREF-5", "DECLINED", "PSP-5"));

		assertLink(paid, PaymentLink.PaymentLinkStatus.APPROVED, "PSP-4");
		// The approved link points to a PaymentResponse row, and that row's internal status is
		// SUCCESS.
		assertEquals(PaymentResponse.InternalStatus.SUCCESS.getCode(), em.find(PaymentResponse.class, paid.getIdPaymentResponse()).getInternalStatus());
		assertEquals(List.of(new BigDecimal("80.00")), payments());
		assertLink(declined, PaymentLink.PaymentLinkStatus.ERROR, "PSP-5");
	}

	private Saldkont invoice(String number, String amount) {
		Saldkont invoice = new Saldkont();
		invoice.setNKnjizbe(11L);
		invoice.setSdkRnPl("R");
		invoice.setNRacuna(number);
		invoice.setIdKupca(owner.getId());
		invoice.setZaprto("0");
		invoice.setValutaRn("EUR");
		invoice.setZaPlacilo(new BigDecimal(amount));
		invoice.setPorabljeno(BigDecimal.ZERO);
		invoice.setDatum(new Date());
		invoice.setDatumValutacije(new Date());
		em.persist(invoice);
		return invoice;
	}

	private PaymentLink link(Saldkont invoice, String uniqueCode) {
		PaymentLink link = new PaymentLink();
		link.setRequestType(PaymentLink.RequestType.INVOICE.getCode());
		link.setIdSaldkont(invoice.getIdSaldkont());
		link.setIdLastnika(owner.getId());
		link.setUniqueCode(uniqueCode);
		link.setAmount(invoice.getZaPlacilo());
		link.setCurrency("EUR");
		link.setStatus(PaymentLink.PaymentLinkStatus.CREATED.getCode());
		em.persist(link);
		// Flushes so the link row is in the database before the reply handler runs and before
		// assertLink refreshes it.
		em.flush();
		return link;
	}

	private static String mwResponse(int responseCode, String fields) {
		// The message is "Approved" for code 0 and "Declined" for any other code; the declined
		// test compares the link's response message with this text.
		return "<?xml version=\"1.0\"?><mwResponse><responseCode>" + responseCode + "</responseCode><responseMessage>"
				+ (responseCode == 0 ? "Approved" : "Declined") + "</responseMessage>" + fields + "</mwResponse>";
	}

	private static String apcopayStatus(String orderReference, String result, String pspId) {
		String transaction = "<Transaction><ORef>" + orderReference + "</ORef><Result>" + result + "</Result><pspid>" + pspId
				+ "</pspid><Value>1.00</Value></Transaction>";
		// The Transaction XML is URL-encoded as UTF-8 and sent as the params form field, so "<"
		// travels as "%3C".
		return "params=" + URLEncoder.encode(transaction, StandardCharsets.UTF_8);
	}

	private void assertLink(PaymentLink link, PaymentLink.PaymentLinkStatus status, String transactionId) {
		// Flushing first writes any pending change, and refresh then reloads the link from the
		// database, so the asserts see what the service stored rather than stale in-memory state.
		em.flush();
		em.refresh(link);
		assertEquals(status.getCode(), link.getStatus());
		if (transactionId == null) {
			assertNull(link.getTransactionId());
		} else {
			assertEquals(transactionId, link.getTransactionId());
		}
	}

	private List<?> payments() {
		// Ordered by ID_SALDKONT so that, with several payments, the list compares in the order
		// they were booked.
		return em.createNativeQuery("SELECT ZA_PLACILO FROM SALDKONT WHERE SDK_RN_PL = ?1 ORDER BY ID_SALDKONT")
				.setParameter(1, "P").getResultList();
	}
}
