/*
 * Calls OfferService directly over MDeNa rows, which are offers or work orders, and DatotekeKupcev
 * documents attached to them by work order id. Each test saves its rows with saveWorkOrder and
 * saveDocument, both of which flush at once, and checks that only offers are served: an offer of
 * the given customer is listed, found or downloaded, while a missing customer gives 400 and a work
 * order, an unknown id or an offer without a document gives 404.
 */
package si.galsavo.mmrest.services;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.core.Response;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.api.common.data.Offer;
import si.galsavo.mm.entities.DatotekeKupcev;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.testsupport.EjbExtension;

/**
 * A customer's offers, one offer, and the document of an offer, as the REST API serves them.
 */
@ExtendWith(EjbExtension.class)
class OfferServiceTest {

	/**
	 * Fixed customer id; CUSTOMER + 1 stands for another customer whose offer must not be listed.
	 */
	private static final long CUSTOMER = 9001L;

	@EJB
	private OfferService offerService;
	@PersistenceContext
	private EntityManager em;

	@SuppressWarnings("unchecked")
	@Test
	void offersOfTheCustomerAreListedAndDocumentPresentKeepsThoseWithADocument() {
		MDeNa withDocument = saveWorkOrder("OF-1", MDeNa.WorkOrderType.OFFER, CUSTOMER);
		MDeNa withoutDocument = saveWorkOrder("OF-2", MDeNa.WorkOrderType.OFFER, CUSTOMER);
		saveWorkOrder("WO-1", MDeNa.WorkOrderType.WORK_ORDER, CUSTOMER);
		saveWorkOrder("OF-3", MDeNa.WorkOrderType.OFFER, CUSTOMER + 1);
		saveDocument(withDocument, "offer.pdf", "PDF".getBytes());

		// The last argument set to true keeps only offers that have a document, so the second call
		// returns OF-1 alone.
		Response all = offerService.listOffers(CUSTOMER, null, null, false);
		Response documented = offerService.listOffers(CUSTOMER, null, null, true);

		List<Offer> offers = (List<Offer>) all.getEntity();
		// Sorted before comparing, since the test does not fix the order of the list; WO-1 and the
		// other customer's OF-3 are left out.
		assertEquals(List.of("OF-1", "OF-2"), offers.stream().map(Offer::getNumber).sorted().collect(Collectors.toList()));
		assertEquals(List.of(withDocument.getIdDn()), ((List<Offer>) documented.getEntity()).stream().map(Offer::getOfferId).collect(Collectors.toList()));
		Offer second = offers.stream().filter(o -> o.getOfferId().equals(withoutDocument.getIdDn())).findFirst().get();
		// The total is the skupaj saved with the row, 150.00; compareTo ignores scale.
		assertEquals(0, new BigDecimal("150.00").compareTo(second.getTotal()));
		// Listing without a customer id is a bad request.
		assertEquals(Response.Status.BAD_REQUEST.getStatusCode(), offerService.listOffers(null, null, null, false).getStatus());
	}

	@Test
	void oneOfferIsFoundById() {
		MDeNa offer = saveWorkOrder("OF-1", MDeNa.WorkOrderType.OFFER, CUSTOMER);

		Offer found = (Offer) offerService.getOffer(offer.getIdDn()).getEntity();

		assertEquals("OF-1", found.getNumber());
		assertEquals(CUSTOMER, found.getCustomerId());
		assertEquals(LocalDate.of(2024, 5, 2), found.getDate());
		assertEquals(Response.Status.NOT_FOUND.getStatusCode(), offerService.getOffer(-1L).getStatus());
		MDeNa workOrder = saveWorkOrder("WO-1", MDeNa.WorkOrderType.WORK_ORDER, CUSTOMER);
		// A work order's id gives 404 although the row exists, because only offers are served by
		// id.
		assertEquals(Response.Status.NOT_FOUND.getStatusCode(), offerService.getOffer(workOrder.getIdDn()).getStatus());
	}

	@Test
	void theDocumentOfAnOfferIsDownloaded() {
		MDeNa offer = saveWorkOrder("OF-1", MDeNa.WorkOrderType.OFFER, CUSTOMER);
		MDeNa withoutDocument = saveWorkOrder("OF-2", MDeNa.WorkOrderType.OFFER, CUSTOMER);
		MDeNa workOrder = saveWorkOrder("WO-1", MDeNa.WorkOrderType.WORK_ORDER, CUSTOMER);
		saveDocument(offer, "offer.pdf", "PDF".getBytes());
		saveDocument(workOrder, "workorder.pdf", "WO".getBytes());

		Response download = offerService.downloadOfferFile(offer.getIdDn());

		assertEquals(Response.Status.OK.getStatusCode(), download.getStatus());
		assertArrayEquals("PDF".getBytes(), (byte[]) download.getEntity());
		// The header marks the body as an attachment and quotes the stored file name.
		assertEquals("attachment; filename=\"offer.pdf\"", download.getHeaderString("Content-Disposition"));
		assertEquals(Response.Status.NOT_FOUND.getStatusCode(), offerService.downloadOfferFile(withoutDocument.getIdDn()).getStatus());
		// The work order has a document but is not an offer, so its download gives 404 like the
		// offer without a document.
		assertEquals(Response.Status.NOT_FOUND.getStatusCode(), offerService.downloadOfferFile(workOrder.getIdDn()).getStatus());
	}

	private MDeNa saveWorkOrder(String number, MDeNa.WorkOrderType type, long customer) {
		MDeNa workOrder = new MDeNa();
		workOrder.setStevilka(number);
		workOrder.setType(type.getCode());
		workOrder.setIdLastnika(customer);
		workOrder.setDatumDn(LocalDate.of(2024, 5, 2));
		workOrder.setSkupaj(new BigDecimal("150.00"));
		workOrder.setStatus("O");
		em.persist(workOrder);
		// Offers are read through the view V_M_DE_NA, which a query does not flush for.
		em.flush();
		return workOrder;
	}

	private void saveDocument(MDeNa workOrder, String name, byte[] content) {
		DatotekeKupcev document = new DatotekeKupcev();
		document.setIdKupca(workOrder.getIdLastnika());
		document.setIdDn(workOrder.getIdDn());
		document.setImeDatoteke(name);
		document.setDatoteka(content);
		document.setStatus(DatotekeKupcev.DatotekeKupcevStatusType.CREATED.getCode());
		em.persist(document);
		em.flush();
	}
}
