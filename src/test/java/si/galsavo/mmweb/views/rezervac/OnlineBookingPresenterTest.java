/*
 * Runs one portal booking from start to finish. An active online-booking page template and an
 * offer template are persisted straight through the EntityManager. The booking presenter is
 * started for the portal app, and the test takes the Rezervac that the presenter hands to the
 * view's init. Boat and insurance data are filled in first and a payment is posted, which must
 * only warn. Then the owner's name, contact and address are added and the payment is posted again,
 * which must store the booking and an offer made from the chosen template.
 */
package si.galsavo.mmweb.views.rezervac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.NnwebPageTemplateType;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.ServiceGroupTemplate;
import si.galsavo.mm.entities.ServiceTemplate;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.RecordingView;

/**
 * Online berth booking: the portal's booking page refuses a booking without the owner's
 * details, and books one with them through RezervacEJB, together with an offer from the chosen
 * offer template.
 */
@ExtendWith(EjbExtension.class)
class OnlineBookingPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	/**
	 * Used for fixtures that are persisted directly rather than through the EJB beans.
	 */
	@PersistenceContext
	private EntityManager em;

	@Test
	void aBookingWithTheOwnersDetailsIsSavedWithItsOffer() {
		// An active page of the online booking type; its content is a minimal empty block.
		WebPageTemplate page = new WebPageTemplate();
		page.setName("Booking");
		page.setType(NnwebPageTemplateType.WebPageTemplateType.ONLINE_BOOKING.getCode());
		page.setActive(YesNoKey.YES.engVal());
		page.setContent("<div></div>");
		em.persist(page);
		// The offer template is persisted before the presenter starts, so its id already exists
		// when it is set on the booking.
		Long idOfferTemplate = offerTemplate();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER_PORTAL, AppVersion.PC, null);
		EventBus viewEventBus = new EventBus();
		RecordingView view = new RecordingView();
		new OnlineBookingPresenter(new EventBus(), viewEventBus, proxy, RecordingView.create(OnlineBookingLayoutView.class, view));
		// The fourth init argument is the booking the view edits; the test fills in that same
		// object, as the form fields would.
		Rezervac rezervac = (Rezervac) view.lastArguments("init")[3];
		rezervac.setIdOfferTemplate(idOfferTemplate);
		rezervac.setPlovilo("Sea");
		rezervac.setDolzina(new BigDecimal("12"));
		rezervac.setSirina(new BigDecimal("4"));
		rezervac.setnZavarovalnePolice("P-1");
		rezervac.setDatumZavarovanje(new Date());
		// The marina's default booking customer also gives the boat's type, registration and draught.
		rezervac.setNtip("M");
		rezervac.setRegNum("KP-1");
		rezervac.setGrez(new BigDecimal("2"));

		// The payment event acts as the submit; with no owner details set, it must show a warning
		// and leave the booking without an id.
		viewEventBus.post(new InvoiceEvents.PaymentEvent());

		assertTrue(view.wasCalled("showWarning"));
		assertNull(rezervac.getId());

		rezervac.setIme("Ana");
		rezervac.setPriimek("Novak");
		rezervac.setMobilePhone("+386 40 000 000");
		rezervac.setEmail("ana@example.com");
		rezervac.setNaslov("Obala 1");
		rezervac.setPosta("6320");
		rezervac.setMesto("Portoroz");
		rezervac.setState("Primorska");
		rezervac.setNdrzava("SI");
		// The same submit, now with the owner's name, phone, email and full address.
		viewEventBus.post(new InvoiceEvents.PaymentEvent());

		assertNotNull(rezervac.getId());
		MDeNa offer = ejbProxy.getRezervac().getOfferForReservation(rezervac);
		assertEquals(idOfferTemplate, offer.getIdWorkOrderTemplate());
	}

	/**
	 * Persists a service group, a service code BERTHDAY and a one-unit service of that code in the
	 * group. It then adds an active reservation-filter work order template over the group. The
	 * flush writes these rows out before any presenter query reads them, and the template id is
	 * returned.
	 */
	private Long offerTemplate() {
		ServiceGroupTemplate group = new ServiceGroupTemplate();
		group.setName("Berth");
		group.setStatus(1L);
		em.persist(group);
		MNnstomar code = new MNnstomar();
		code.setSifra("BERTHDAY");
		em.persist(code);
		ServiceTemplate service = new ServiceTemplate();
		service.setIdServiceGroupTemplate(group.getId());
		service.setService("BERTHDAY");
		service.setQuantity(BigDecimal.ONE);
		service.setStatus(1L);
		em.persist(service);
		WorkOrderTemplate template = new WorkOrderTemplate();
		template.setName("Transit berth");
		template.setFilter(WorkOrderTemplate.Filter.RESERVATION.getCode());
		template.setIdServiceGroupTemplate(group.getId());
		template.setStatus(WorkOrderTemplate.Status.ACTIVE.getCode());
		em.persist(template);
		em.flush();
		return template.getId();
	}
}
