/*
 * Signs in a portal owner and checks out that owner's reservation. An active owner with a user
 * name is persisted, his password is saved through the owner credential bean, and a checked-in,
 * registered, hourly reservation of his is persisted. The checkout view answers
 * showReservationProcessExistingOwnerFormView by building a real sign-in presenter whose parent
 * bus is the checkout bus. The test fills in the Kupci that was given to the sign-in view's init,
 * first with a wrong password and then with the right one, and confirms each time.
 */
package si.galsavo.mmweb.views.rezervac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.Date;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * The portal's reservation checkout link: the owner signs in with his user name and
 * password, and his checked-in hourly reservation is checked out; a wrong password checks out
 * nothing.
 */
@ExtendWith(EjbExtension.class)
class ReservationProcessCheckoutPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void theSignedInOwnersCheckedInReservationIsCheckedOut() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER_PORTAL, AppVersion.PC, null);
		Kupci owner = new Kupci();
		owner.setPriimek("Kos");
		owner.setUporabniskoIme("eva.kos");
		// Both activity fields are set for the owner.
		owner.setAct(YesNoKey.YES.engVal());
		owner.setAktiven(1);
		em.persist(owner);
		// The password is stored through the bean and not set on the entity.
		ejbProxy.getOwnerCredential().savePasswordForKupec(proxy.getMarinaProxy(), owner, "secret7");
		Rezervac reservation = new Rezervac();
		reservation.setIdLastnika(owner.getId());
		reservation.setDatumRezervacije(new Date());
		reservation.setDatumDo(new Date());
		// Registered status, hourly, and checked in: the state that the checkout is expected to
		// move from.
		reservation.setStatusRezervac(RezervacStatusRezervac.REZERVACIJA_PRIJAVLJENA.getCode());
		reservation.setHourly(YesNoKey.YES.engVal());
		reservation.setCheckinStatus(Rezervac.CheckinStatus.CHECK_IN.getCode());
		em.persist(reservation);
		em.flush();
		EventBus checkoutEventBus = new EventBus();
		EventBus ownerFormEventBus = new EventBus();
		RecordingView ownerFormView = new RecordingView();
		RecordingView checkoutView = new RecordingView().answer("showReservationProcessExistingOwnerFormView",
				args -> new ReservationProcessExistingOwnerFormPresenter(checkoutEventBus, ownerFormEventBus, proxy,
						RecordingView.create(ReservationProcessExistingOwnerFormView.class, ownerFormView), (Kupci) args[0]));
		new ReservationProcessCheckoutPresenter(new EventBus(), checkoutEventBus, proxy,
				RecordingView.create(ReservationProcessCheckoutView.class, checkoutView));
		// The first init argument is the sign-in record; the test types the credentials into it,
		// as the form would.
		Kupci signIn = (Kupci) ownerFormView.lastArguments("init")[0];
		signIn.setUporabniskoIme("eva.kos");
		signIn.setPassword("wrong7");

		ownerFormEventBus.post(new ButtonConfirmClickedEvent());

		// A wrong password warns on the sign-in form and no checkout notification follows.
		assertTrue(ownerFormView.wasCalled("showWarning"));
		assertFalse(checkoutView.wasCalled("showNotification"));

		signIn.setPassword("secret7");
		ownerFormEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(checkoutView.wasCalled("showNotification"));
		// The persisted instance itself is read without a refresh, and its check-in status must
		// now be the checkout code.
		assertEquals(Rezervac.CheckinStatus.CHECK_OUT.getCode(), reservation.getCheckinStatus());
	}
}
