/*
 * Exercises the work order form presenter in four ways: turning a saved offer into a new work
 * order, confirming and signing an offer and then paying its advance, taking the payer and boat
 * from selection events and invoicing open service, and storing an uploaded photo. Every test
 * builds the form through showForm, which sets the shared formEventBus and formView fields, so
 * showForm must run before events are posted or recorded calls are read; a later call replaces
 * both fields. Saves are triggered by CreateWorkOrderEvent on the form bus. Results are read back
 * through the EntityManager after flush and clear, or through the EJB proxy.
 */
package si.galsavo.mmweb.views.workorder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.common.eventbus.EventBus;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.TakePhotoEvent;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.mmweb.views.service.ServiceTablePresenter;
import si.galsavo.mmweb.views.service.ServiceTableView;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Work orders and offers: the form as the work order manager opens it, with its service
 * table.
 */
@ExtendWith(EjbExtension.class)
class WorkOrderFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	/**
	 * This is the bus of the form most recently built by showForm; every test posts its events
	 * here.
	 */
	private EventBus formEventBus;
	/**
	 * This is the view of that same form, whose recorded calls the assertions read.
	 */
	private RecordingView formView;

	private WorkOrderFormPresenter showForm(MDeNa workOrder) {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		EventBus eventBus = new EventBus();
		// The lambda below captures the local eventBus, not this field. A service table built for
		// this form therefore keeps this form's bus even after a later showForm replaces the
		// field.
		formEventBus = eventBus;
		formView = new RecordingView().answer("addServiceTable", args -> new ServiceTablePresenter(eventBus, new EventBus(), (ProxyData) args[0],
				RecordingView.create(ServiceTableView.class, new RecordingView()), (VStoritve) args[1]));
		// The parent bus is a fresh EventBus, so nothing outside the form receives what it posts
		// there.
		return new WorkOrderFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(WorkOrderFormView.class, formView), workOrder);
	}

	@Test
	void aSavedOfferIsTransferredToANewOpenWorkOrder() {
		MDeNa offer = new MDeNa();
		offer.setType(MDeNa.WorkOrderType.OFFER.getCode());
		offer.setStatus(NnstatdnType.OFFER.getCode());
		offer.setConfirmed(MDeNa.ConfirmedType.OPEN.getCode());
		WorkOrderFormPresenter presenter = showForm(offer);

		// Saving first gives the offer an idDn, which the transfer then puts on the new work order
		// as idPredracun.
		formEventBus.post(new WorkOrderEvents.CreateWorkOrderEvent());
		Long idOffer = presenter.getWorkOrder().getIdDn();
		assertNotNull(idOffer);
		formEventBus.post(new WorkOrderEvents.TransferOfferToWorkOrderEvent());

		// The new work order is the one the form opens with showWorkOrderFormView; it must be an
		// open work order.
		MDeNa workOrder = (MDeNa) formView.lastArguments("showWorkOrderFormView")[0];
		assertEquals(MDeNa.WorkOrderType.WORK_ORDER.getCode(), workOrder.getType());
		assertEquals(NnstatdnType.OPEN.getCode(), workOrder.getStatus());
		assertEquals(idOffer, workOrder.getIdPredracun());
		// The offer held by the presenter is itself moved to closed offer status.
		assertEquals(NnstatdnType.CLOSED_OFFER.getCode(), presenter.getWorkOrder().getStatus());
	}

	/**
	 * The owner confirms an open offer by signing it: it is confirmed before the signature form
	 * opens for the owner, and its advance is offered for payment.
	 */
	@Test
	void anOpenOfferIsConfirmedBeforeItsOwnerSignsAndItsAdvanceIsOfferedForPayment() {
		Kupci owner = new Kupci();
		owner.setPriimek("Customer");
		em.persist(owner);
		em.flush();
		MDeNa offer = new MDeNa();
		offer.setType(MDeNa.WorkOrderType.OFFER.getCode());
		offer.setStatus(NnstatdnType.OFFER.getCode());
		offer.setIdLastnika(owner.getId());
		// The advance of 50.00 is what the payment form must be offered below.
		offer.setZnesekAvans(new BigDecimal("50.00"));
		WorkOrderFormPresenter presenter = showForm(offer);
		formEventBus.post(new WorkOrderEvents.CreateWorkOrderEvent());

		// The database read after flush and clear shows the offer confirmed once the signature
		// form has been opened.
		formEventBus.post(new WorkOrderEvents.ConfirmAndSignOfferEvent());
		em.flush();
		em.clear();
		assertEquals(MDeNa.ConfirmedType.CONFIRMED.getCode(), em.find(MDeNa.class, presenter.getWorkOrder().getIdDn()).getConfirmed());
		// The signature parameters carry the owner's id and the offer's idDn.
		CommonParam signature = (CommonParam) formView.lastArguments("showSignatureFormView")[0];
		assertEquals(owner.getId(), signature.getIdKupca());
		assertEquals(presenter.getWorkOrder().getIdDn(), signature.getIdDn());

		formEventBus.post(new WorkOrderEvents.AdvancePaymentEvent());
		PaymentData advance = (PaymentData) formView.lastArguments("showPaymentFormView")[0];
		assertEquals(presenter.getWorkOrder().getIdDn(), advance.getIdDn());
		// compareTo ignores scale, so 50 matches the stored 50.00.
		assertEquals(0, new BigDecimal("50").compareTo(advance.getWholeAmount()));
	}

	/**
	 * The payer and boat come from their searches, before and after the first save; what is typed
	 * into the form after a save is stored by the next one; the order's service not yet invoiced
	 * goes to the invoice.
	 */
	@Test
	void aWorkOrderGetsItsPayerAndBoatKeepsLaterEditsAndIsInvoicedWithItsOpenService() {
		Kupci owner = new Kupci();
		owner.setPriimek("Payer");
		em.persist(owner);
		Plovila boat = new Plovila();
		boat.setIme("Wave");
		boat.setIdLastnika(owner.getId());
		em.persist(boat);
		em.flush();
		WorkOrderFormPresenter newOrderForm = showForm(new MDeNa());
		// The payer is chosen before the first save through a selection event that carries the
		// Kupci and its id.
		formEventBus.post(new TableSelectionChangedEvent(null, Kupci.class, owner, owner.getId()));
		formEventBus.post(new WorkOrderEvents.CreateWorkOrderEvent());
		Long idDn = newOrderForm.getWorkOrder().getIdDn();
		// Each back-end call of the program runs in its own transaction: what it reads is detached.
		em.flush();
		em.clear();

		// The work order is read and then detached by clear, as a back-end call would return it,
		// and the form is built on this detached object.
		MDeNa boundWorkOrder = em.find(MDeNa.class, idDn);
		em.clear();
		showForm(boundWorkOrder);
		VPlovila boatRow = new VPlovila();
		boatRow.setId(boat.getId());
		// The boat row carries only its id. The name "Wave" passed to setBoatFieldValue shows that
		// the presenter loads the rest.
		formEventBus.post(new TableLeftClickEvent(VPlovila.class, boatRow));
		// This edit is made on the object the form holds after it was bound, and the next save
		// must store it.
		boundWorkOrder.setDescription("Antifouling");
		formEventBus.post(new WorkOrderEvents.CreateWorkOrderEvent());
		em.flush();
		em.clear();

		// All three values must survive: the payer from the first save, and the boat and
		// description from the second.
		MDeNa stored = em.find(MDeNa.class, idDn);
		assertEquals(owner.getId(), stored.getIdLastnika());
		assertEquals(boat.getId(), stored.getIdPlovila());
		assertEquals("Antifouling", stored.getDescription());
		assertEquals("Wave", formView.lastArguments("setBoatFieldValue")[0]);

		MStoritve service = new MStoritve();
		service.setStoritev("WASH");
		service.setIdDn(stored.getIdDn());
		service.setIdLastnika(owner.getId());
		service.setKolicina(BigDecimal.ONE);
		service.setZnesek(new BigDecimal("100"));
		// A service with zakljucen 0 on this order and owner; the invoice event must pick it up.
		service.setZakljucen(BigDecimal.ZERO);
		em.persist(service);
		em.flush();
		formEventBus.post(new WorkOrderEvents.InvoiceWorkOrderEvent());

		// The second argument of showInvoiceServiceView is a PaymentData, and its details list
		// must hold just this one service.
		List<PaymentData> toBeInvoiced = ((PaymentData) formView.lastArguments("showInvoiceServiceView")[1]).getToBeInvoicedDataDetails();
		assertEquals(1, toBeInvoiced.size());
		assertEquals(service.getIdStoritve(), toBeInvoiced.get(0).getIdStoritve());
	}

	@Test
	void aPhotoTakenOnAWorkOrderIsStoredOnIt() throws Exception {
		MDeNa workOrder = new MDeNa();
		// Persisted and flushed so the work order has the idDn that the photo is stored under.
		em.persist(workOrder);
		em.flush();
		showForm(workOrder);
		// Taking a photo, named with the MDeNa class's simple name, must open the document file
		// form.
		formEventBus.post(new TakePhotoEvent(MDeNa.class.getSimpleName()));
		assertNotNull(formView.lastArguments("showDocumentFileSimpleFormProxyView"));

		// A temporary file with three bytes of content; its generated name is what the stored
		// record must carry.
		File photo = File.createTempFile("hull", ".jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		formEventBus.post(new FileUploadedEvent(photo, null));

		// The photo is looked up by table name "M_DE_NA" and the work order's idDn, and exactly
		// one active file must exist.
		List<DocumentFile> files = ejbProxy.getDocumentFile().getAllActiveDocumentFilesByTablenameAndIdMaster("M_DE_NA",
				workOrder.getIdDn());
		assertEquals(1, files.size());
		assertEquals(photo.getName(), files.get(0).getFilename());
	}
}
