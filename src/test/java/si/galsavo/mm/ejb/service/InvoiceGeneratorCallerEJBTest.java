/*
 * Runs the invoice generator end to end on three services of two owners, all on one service code
 * taxed at 22 %. The test creates the batch through the generator bean. It then hands that batch,
 * the service ids, the invoice head data and the print settings to the caller bean. Finally it
 * flushes and clears, and reads back the long-operation messages, the batch's invoices ordered by
 * amount due, and the batch's completion flag.
 */
package si.galsavo.mm.ejb.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.PrintPrevod;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.InvoiceGeneratorData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

/**
 * The invoice generator: the selected services of each owner become one invoice by post
 * in a new batch, which is completed at the end.
 */
@ExtendWith(EjbExtension.class)
class InvoiceGeneratorCallerEJBTest {

	@EJB
	private InvoiceGeneratorCallerEJBLocal invoiceGeneratorCallerEJB;
	@EJB
	private InvoiceGeneratorEJBLocal invoiceGeneratorEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@PersistenceContext
	private EntityManager em;

	/**
	 * Shared by the test and the service helper; the ADMIN user entity is attached to it at the
	 * start of the test.
	 */
	private final MarinaProxy marinaProxy = new MarinaProxy("ADMIN", Locale.UK);

	@Test
	void selectedServicesOfEachOwnerBecomeOneInvoiceInTheBatch() {
		// The user row is attached before any bean call receives the proxy.
		marinaProxy.setNuser(em.find(Nuser.class, "ADMIN"));
		MNnstomar berth = new MNnstomar();
		berth.setSifra("IG_BERTH");
		berth.setOpis("Berth");
		berth.setDavek(new BigDecimal("22"));
		em.persist(berth);
		// A posting type for invoices by post; the invoice head data below names it by the same
		// code.
		Nknjizba byPost = new Nknjizba();
		byPost.setSaldkont(Nknjizba.NknjizbaType.BY_POST.getCode());
		byPost.setSdkRnPl("R");
		byPost.setSdkRnTip("I");
		em.persist(byPost);
		Kupci ana = owner("Ana");
		Kupci bob = owner("Bob");
		// Nets of 100 and 50 for Ana and 10 for Bob, so Ana's invoice is the larger and comes
		// first when ordered by amount due.
		MStoritve anaFirst = service(ana, "100");
		MStoritve anaSecond = service(ana, "50");
		MStoritve bobOnly = service(bob, "10");
		InvoiceGeneratorData data = new InvoiceGeneratorData();
		data.setIdStoritveList(Arrays.asList(anaFirst.getIdStoritve(), anaSecond.getIdStoritve(), bobOnly.getIdStoritve()));
		PaymentData invoiceMainData = new PaymentData();
		invoiceMainData.setRecordType(Nknjizba.NknjizbaType.BY_POST.getCode());
		invoiceMainData.setDate(new Date());
		invoiceMainData.setMaturityDate(new Date());
		data.setInvoiceMainData(invoiceMainData);
		// As the generator's screen hands it on for the invoices' print.
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setPrintModuleId(PrintModuli.PrintModuleId.RACUNPOPOSTI.getCode());
		batchPrint.setVrsta(BatchPrint.BatchPrintType.INVOICE.getCode());
		batchPrint.setPriority(BatchPrint.BatchPrintPriority.URGENT.getPriority());
		batchPrint.setSaveReportToDatabase(false);
		batchPrint.setReturnSelection(true);
		batchPrint.setPrintFilter(PrintPrevod.FilterType.INVOICE_GENERATOR.getCode());
		batchPrint.setShowBlankPrintFilter(true);
		data.setBatchPrint(batchPrint);
		// The batch is created first and loaded by id for the caller; the invoices are then found
		// by the same id.
		Long idBatch = invoiceGeneratorEJB.createInvoicesBatch(marinaProxy);

		invoiceGeneratorCallerEJB.createServicesAndInvoices(marinaProxy, data, em.find(Batch.class, idBatch));
		em.flush();
		em.clear();

		// Any long-operation row with a description counts as a problem report. Comparing with
		// List.of() prints the messages themselves if the list is not empty.
		List<String> problems = em.createQuery("SELECT l.description FROM LongOperation l WHERE l.description IS NOT NULL", String.class).getResultList();
		assertEquals(List.of(), problems);
		List<Saldkont> invoices = em.createQuery("SELECT s FROM Saldkont s WHERE s.idBatch = :batch ORDER BY s.zaPlacilo DESC", Saldkont.class)
				.setParameter("batch", idBatch).getResultList();
		assertEquals(2, invoices.size());
		assertEquals(ana.getId(), invoices.get(0).getIdKupca());
		// Ana's two services: (100 + 50) × 1.22 = 183.00. compareTo ignores the scale of the
		// stored amount.
		assertEquals(0, new BigDecimal("183.00").compareTo(invoices.get(0).getZaPlacilo()));
		assertEquals(Nknjizba.NknjizbaType.BY_POST.getCode(), invoices.get(0).getVrstaRacuna());
		assertEquals(bob.getId(), invoices.get(1).getIdKupca());
		assertEquals("Y", em.find(Batch.class, idBatch).getComplete());
	}

	private Kupci owner(String name) {
		Kupci owner = new Kupci();
		owner.setPriimek(name);
		em.persist(owner);
		return owner;
	}

	/**
	 * Builds a one-unit service for today with the given net and 22 % tax, lets the bean fill in
	 * defaults, inserts it and flushes so its id can go into the generator's list.
	 */
	private MStoritve service(Kupci owner, String net) {
		MStoritve service = new MStoritve();
		service.setStoritev("IG_BERTH");
		service.setIdLastnika(owner.getId());
		service.setDatumOd(new Date());
		service.setDatumDo(new Date());
		service.setKolicina(BigDecimal.ONE);
		service.setZnesek(new BigDecimal(net));
		service.setDavek(new BigDecimal("22"));
		servicesEJB.setDefaultMStoritveValues(marinaProxy, service);
		servicesEJB.insertMStoritve(marinaProxy, service);
		em.flush();
		return service;
	}
}
