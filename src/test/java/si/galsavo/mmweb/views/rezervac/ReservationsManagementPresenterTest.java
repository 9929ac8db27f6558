package si.galsavo.mmweb.views.rezervac;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * Reservations management (job 4): each click on a row opens that reservation's options, also a
 * second click on the row that stays selected once its options are closed.
 */
@ExtendWith(EjbExtension.class)
class ReservationsManagementPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void everyClickOnARowOpensItsOptions() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		EventBus managementEventBus = new EventBus();
		List<Object> opened = new ArrayList<>();
		RecordingView managementView = new RecordingView()
				.answer("addReservationManagementTable", args -> new ReservationManagementTablePresenter(new EventBus(), new EventBus(),
						proxy, RecordingView.create(ReservationManagementTableView.class, new RecordingView()), (VReservation) args[1]))
				.answer("showReservationManagementOptionsView", args -> opened.add(args[0]));
		new ReservationsManagementPresenter(new EventBus(), managementEventBus, proxy,
				RecordingView.create(ReservationsManagementView.class, managementView), null, null, false);
		VReservation reservation = new VReservation();
		reservation.setIdRezervac(1L);

		managementEventBus.post(new TableLeftClickEvent(VReservation.class, reservation));
		managementEventBus.post(new TableLeftClickEvent(VReservation.class, reservation));

		assertEquals(List.of(reservation, reservation), opened);
	}
}
