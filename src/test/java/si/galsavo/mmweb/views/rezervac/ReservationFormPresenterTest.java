package si.galsavo.mmweb.views.rezervac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.RezervacStatusRezervac;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Berth reservations (job 4): the reservation form checks the reservation through RezervacEJB
 * before it saves it; one without its arrival and departure dates is rejected and not saved. A
 * reservation made on the portal (job 74) is saved as an unconfirmed one of the default type.
 */
@ExtendWith(EjbExtension.class)
class ReservationFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void aReservationWithoutDatesIsRejected() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Rezervac rezervac = new Rezervac();
		rezervac.setNaziv("Smith");
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new ReservationFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(ReservationFormView.class, formView), rezervac);

		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("showWarning"));
		assertFalse(formView.wasCalled("closeView"));
		assertNull(rezervac.getId());
	}

	@Test
	void aPortalReservationIsSavedUnconfirmedOfTheDefaultType() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER_PORTAL, AppVersion.PC, null);
		Rezervac rezervac = new Rezervac();
		rezervac.setDatumRezervacije(new Date());
		rezervac.setDatumDo(new Date(System.currentTimeMillis() + 86400000L));
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new ReservationFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(ReservationFormView.class, formView), rezervac);
		rezervac.setIme("Ana");
		rezervac.setPriimek("Novak");
		rezervac.setEmail("ana@example.com");
		rezervac.setMobilePhone("+386 40 000 000");
		rezervac.setPlovilo("Sea Star");
		rezervac.setDolzina(new BigDecimal("12"));
		rezervac.setSirina(new BigDecimal("4"));

		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("closeView"));
		assertNotNull(rezervac.getId());
		assertEquals(RezervacStatusRezervac.REZERVACIJA_NEPOTRJENA.getCode(), rezervac.getStatusRezervac().longValue());
		assertEquals(ejbProxy.getSettings().getDefaultReservationType(false), rezervac.getTipRezervac());
	}
}
