/*
 * Persists an owner, a service code RMBERTH and a reservation for that owner. It registers a
 * listener on the management bus that counts RezervacWriteToDBSuccessEvent posts, and builds the
 * options presenter with the management bus as parent and its own bus. The invoice option makes
 * the options view show the service form with an MStoritve. The test builds a ServiceFormPresenter
 * around it with the options bus as parent, sets the code and confirms. It then checks the stored
 * service's reservation and owner ids and that exactly one refresh event was posted.
 */
package si.galsavo.mmweb.views.rezervac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ReservationEvents;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.mmweb.views.service.ServiceFormPresenter;
import si.galsavo.mmweb.views.service.ServiceFormView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Reservations management: the invoice option of a reservation opens the service form for
 * it, and the service saved there is the reservation's; the list is then refreshed.
 */
@ExtendWith(EjbExtension.class)
class ReservationManagementOptionsPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void theInvoiceOfAReservationIsAServiceOfIt() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		Kupci owner = new Kupci();
		owner.setPriimek("Novak");
		em.persist(owner);
		MNnstomar code = new MNnstomar();
		code.setSifra("RMBERTH");
		em.persist(code);
		Rezervac rezervac = new Rezervac();
		rezervac.setIdLastnika(owner.getId());
		rezervac.setDatumRezervacije(new Date());
		rezervac.setDatumDo(new Date(System.currentTimeMillis() + 86400000L));
		em.persist(rezervac);
		em.flush();
		// The list row carries only the reservation's id.
		VReservation reservation = new VReservation();
		reservation.setIdRezervac(rezervac.getId());
		EventBus managementEventBus = new EventBus();
		List<Object> refreshes = new ArrayList<>();
		// Guava's EventBus calls this @Subscribe method for each RezervacWriteToDBSuccessEvent
		// posted on the management bus, so the list holds one entry per refresh.
		managementEventBus.register(new Object() {
			@Subscribe
			public void handleEvent(ReservationEvents.RezervacWriteToDBSuccessEvent event) {
				refreshes.add(event);
			}
		});
		EventBus optionsEventBus = new EventBus();
		RecordingView optionsView = new RecordingView();
		new ReservationManagementOptionsPresenter(managementEventBus, optionsEventBus, proxy,
				RecordingView.create(ReservationManagementOptionsView.class, optionsView), reservation);

		optionsEventBus.post(new ServiceEvents.ShowServiceFormViewEvent());
		// The first argument of showServiceFormView is the service that the form will edit.
		MStoritve service = (MStoritve) optionsView.lastArguments("showServiceFormView")[0];
		RecordingView formView = new RecordingView();
		EventBus formEventBus = new EventBus();
		// The options bus is the form's parent bus; the single refresh seen on the management bus
		// shows that the save reached the list through the options presenter.
		new ServiceFormPresenter(optionsEventBus, formEventBus, proxy, RecordingView.create(ServiceFormView.class, formView), service);
		// The service code matches the MNnstomar persisted above.
		service.setStoritev("RMBERTH");
		formEventBus.post(new ButtonConfirmClickedEvent());

		assertFalse(formView.wasCalled("showWarning"));
		em.flush();
		em.clear();
		MStoritve stored = em.find(MStoritve.class, service.getIdStoritve());
		// Neither id was set on the service by the test, so both come from the reservation that
		// the options presenter opened.
		assertEquals(rezervac.getId(), stored.getIdRezervacije());
		assertEquals(owner.getId(), stored.getIdLastnika());
		// Exactly one refresh: a missing or a repeated refresh both fail.
		assertEquals(1, refreshes.size());
	}
}
