/*
 * Creates an offer through the offers manager and the work order form, then runs the owners'
 * scheduled offer status update directly. The offer must end up closed and expired. Its terminDo
 * is set to yesterday before the save, and the automatic offer status setting is switched on and
 * the settings reloaded before the scheduler runs. Flush and clear between the steps make each
 * read come from the database.
 */
package si.galsavo.mmweb.views.workorder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;

import java.time.LocalDate;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.scheduler.OwnerSchedulerEJBLocal;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.NnstatdnType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.mmweb.views.service.ServiceTablePresenter;
import si.galsavo.mmweb.views.service.ServiceTableView;

/**
 * Work orders and offers: an offer made in the offers' manager is saved as an offer, so
 * the nightly owners' job expires it once its validity has passed.
 */
@ExtendWith(EjbExtension.class)
class OfferManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private OwnerSchedulerEJBLocal ownerSchedulerEJB;
	@PersistenceContext
	private EntityManager em;

	@Test
	void anOfferMadeInTheOffersManagerExpiresAfterItsValidity() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// The manager view answers addWorkOrderTable by building a real table presenter from the
		// arguments it is handed.
		RecordingView managerView = new RecordingView().answer("addWorkOrderTable", args -> new WorkOrderTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(WorkOrderTableView.class, new RecordingView()), (VMDeNa) args[1], 10,
				(String) args[2]));
		EventBus managerEventBus = new EventBus();
		new OfferManagerPresenter(new EventBus(), managerEventBus, proxy, RecordingView.create(OfferManagerView.class, managerView),
				new VMDeNa());
		// Creating on the manager bus opens the form with a new MDeNa, which is read from the
		// recorded call as the offer.
		managerEventBus.post(new WorkOrderEvents.CreateWorkOrderEvent());
		MDeNa offer = (MDeNa) managerView.lastArguments("showWorkOrderFormView")[0];
		// With terminDo set to yesterday, the validity has already passed when the scheduler runs
		// today.
		offer.setTerminDo(LocalDate.now().minusDays(1));
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView().answer("addServiceTable", args -> new ServiceTablePresenter(formEventBus,
				new EventBus(), (ProxyData) args[0], RecordingView.create(ServiceTableView.class, new RecordingView()), (VStoritve) args[1]));
		new WorkOrderFormPresenter(managerEventBus, formEventBus, proxy, RecordingView.create(WorkOrderFormView.class, formView), offer);
		// The same event on the form bus saves the offer and gives it the idDn read at the end.
		formEventBus.post(new WorkOrderEvents.CreateWorkOrderEvent());
		// Flushed and cleared so the scheduler and the final find see the stored row, not the
		// test's object.
		em.flush();
		em.clear();

		// The setting is switched on with "1", and loadSettings then rereads it before the
		// scheduler uses it.
		settingsEJB.setMarinaMarinaSetting(proxy.getMarinaProxy(), SNastavitveNaziv.AUTOMATIC_OFFER_STATUS_UPDATE, "1");
		settingsEJB.loadSettings();
		ownerSchedulerEJB.updateOfferStatuses();
		em.flush();
		em.clear();

		MDeNa expired = em.find(MDeNa.class, offer.getIdDn());
		// The expired offer must have closed offer status and the expired confirmed code.
		assertEquals(NnstatdnType.CLOSED_OFFER.getCode(), expired.getStatus());
		assertEquals(MDeNa.ConfirmedType.EXPIRED.getCode(), expired.getConfirmed());
	}
}
