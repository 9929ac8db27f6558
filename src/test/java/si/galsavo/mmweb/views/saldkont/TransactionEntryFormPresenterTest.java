/*
 * Drives TransactionEntryFormPresenter through a recorded view. Each form is opened by open with
 * its own presenter bus and is given confirm clicks on that bus. A successful booking posts
 * SaldkontWriteToDBSuccessEvent on the form's global bus, where a subscriber adds it to passedOn.
 * The first confirm on an invoice with no amount must warn and pass nothing on; the same
 * PaymentData then gets an amount and is confirmed again. The owner's stored Saldkont rows are
 * read back in id order and checked against both bookings.
 */
package si.galsavo.mmweb.views.saldkont;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Statements of account: "New" books an invoice and a payment of the owner by hand; an
 * entry without an amount is refused and books nothing.
 */
@ExtendWith(EjbExtension.class)
class TransactionEntryFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@PersistenceContext
	private EntityManager em;

	/**
	 * Collects the success events from the global bus of every form opened here, so its size
	 * counts the bookings that went through.
	 */
	private final List<Object> passedOn = new ArrayList<>();

	@Test
	void anInvoiceAndAPaymentAreEnteredByHand() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// The proxy's user is the Nuser stored under the key "ADMIN", loaded from the database
		// rather than built here.
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		Kupci owner = new Kupci();
		owner.setPriimek("Entry");
		em.persist(owner);
		// The invoice type is persisted with sdkRnPl "R" and the payment type with "P"; the form
		// books each entry under one of them.
		Nknjizba invoiceType = recordType(Nknjizba.NknjizbaType.BY_POST, "R");
		Nknjizba paymentType = recordType(Nknjizba.NknjizbaType.PAYMENT, "P");

		RecordingView invoiceView = new RecordingView();
		PaymentData invoice = new PaymentData();
		EventBus invoiceForm = open(proxy, owner, invoiceType, invoice, invoiceView);
		invoiceForm.post(new ButtonConfirmClickedEvent());
		assertTrue(invoiceView.wasCalled("showWarning"));
		assertTrue(passedOn.isEmpty());

		// The amount goes onto the same PaymentData the open form holds, so the second confirm on
		// invoiceForm books it without reopening the form.
		invoice.setWholeAmount(new BigDecimal("120.00"));
		invoiceForm.post(new ButtonConfirmClickedEvent());
		PaymentData payment = new PaymentData();
		payment.setWholeAmount(new BigDecimal("45.00"));
		open(proxy, owner, paymentType, payment, new RecordingView()).post(new ButtonConfirmClickedEvent());

		// Ordering by idSaldkont puts the invoice first, because it is booked before the payment.
		List<Saldkont> records = em.createQuery("SELECT s FROM Saldkont s WHERE s.idKupca = :owner ORDER BY s.idSaldkont", Saldkont.class)
				.setParameter("owner", owner.getId()).getResultList();
		assertEquals(2, records.size());
		assertTrue(records.get(0).isInvoiceByPostTransaction());
		assertEquals(0, new BigDecimal("120.00").compareTo(records.get(0).getZaPlacilo()));
		assertTrue(records.get(0).isOpen());
		assertTrue(records.get(1).isPayment());
		assertEquals(0, new BigDecimal("45.00").compareTo(records.get(1).getZaPlacilo()));
		// One event for each of the two bookings; the refused first confirm adds none.
		assertEquals(2, passedOn.size());
		assertFalse(invoiceView.wasCalled("showError"));
	}

	/**
	 * Persists a record type with the given NknjizbaType code and sdkRnPl value, plus fixed
	 * sdkRnTip and rocniVnos values.
	 */
	private Nknjizba recordType(Nknjizba.NknjizbaType type, String sdkRnPl) {
		Nknjizba recordType = new Nknjizba();
		recordType.setSaldkont(type.getCode());
		recordType.setSdkRnTip("I");
		recordType.setSdkRnPl(sdkRnPl);
		recordType.setRocniVnos("D");
		em.persist(recordType);
		return recordType;
	}

	/**
	 * Opens the form for the owner with the record type chosen.
	 */
	private EventBus open(ProxyData proxy, Kupci owner, Nknjizba recordType, PaymentData paymentData, RecordingView view) {
		EventBus globalEventBus = new EventBus();
		// Guava calls the public @Subscribe method of this anonymous object for each
		// SaldkontWriteToDBSuccessEvent posted on this bus.
		globalEventBus.register(new Object() {
			@Subscribe
			public void saved(InvoiceEvents.SaldkontWriteToDBSuccessEvent event) {
				passedOn.add(event);
			}
		});
		EventBus presenterEventBus = new EventBus();
		// The owner is set before the presenter is built, and the record type only afterwards.
		paymentData.setIdLastnika(owner.getId());
		new TransactionEntryFormPresenter(globalEventBus, presenterEventBus, proxy, RecordingView.create(TransactionEntryFormView.class, view),
				paymentData);
		// The later confirm posts see the record type through this same PaymentData object.
		paymentData.setNknjizba(recordType.getNknjizba());
		// Returning the presenter bus lets the caller post confirm clicks to this one form.
		return presenterEventBus;
	}
}
