/*
 * Opens the owner-and-boat insert form with its menu flag set and fills the owner and boat objects
 * that the presenter itself holds. It then posts one confirm on the view's event bus, which saves
 * both in one step. The test checks that the form closed, that both objects received ids, and that
 * the stored boat names the owner as its owner.
 */
package si.galsavo.mmweb.views.plovila;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Owner & boat > Add customer and boat: the main view opens the form with its menu flag,
 * and one confirm saves the owner and the boat of that owner.
 */
@ExtendWith(EjbExtension.class)
class VesselOwnerInsertPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void theMenuEntrySavesTheOwnerAndHisBoat() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		RecordingView view = new RecordingView();
		EventBus viewEventBus = new EventBus();
		// The final true is the menu flag; the three nulls are passed as given.
		VesselOwnerInsertPresenter presenter = new VesselOwnerInsertPresenter(new EventBus(), viewEventBus, proxy,
				RecordingView.create(VesselOwnerInsertView.class, view), null, null, null, true);
		// The flag set on construction must have made the vessel fields visible.
		assertEquals(true, view.lastArguments("setVesselFieldsVisible")[0]);

		// The presenter's own entities are filled in place, as typed input would fill them, so the
		// confirm saves these very objects.
		Kupci owner = presenter.getKupci();
		owner.setPriimek("Novak-Test");
		owner.setNdrzava("SI");
		owner.setValutaPlacila("EUR");
		owner.setNtitle("MRS");
		owner.setNaslov("Obala 1");
		owner.setMesto("Portoroz");
		owner.setPosta("6320");
		Plovila boat = presenter.getPlovila();
		boat.setIme("Aurora-Test");
		boat.setNzastava("SI");
		boat.setDolzina(new BigDecimal("11"));
		// Posted on the view bus, the one the presenter was built with as its second bus.
		viewEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(view.wasCalled("closeView"));
		// Ids appear on the same objects, so the save wrote through them and did not use copies
		// made elsewhere.
		assertNotNull(owner.getId());
		assertNotNull(boat.getId());
		// Reads the boat back through the EJB utilities to check the owner link as stored.
		assertEquals(owner.getId(), ejbProxy.getUtils().findEntity(Plovila.class, boat.getId()).getIdLastnika());
	}
}
