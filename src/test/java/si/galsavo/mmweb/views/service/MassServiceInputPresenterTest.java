/*
 * Builds a MassServiceInputPresenter on a recorded view and types the owner's id and the code
 * MASS_WATER into rows 0 and 1 through text-change events on its bus. When only row 0 has a price,
 * confirm must warn, naming the row without a price, and keep the form open. After row 1 gets a
 * price, confirm closes the form. Both rows must then be stored as MStoritve records carrying the
 * code and the owner.
 */
package si.galsavo.mmweb.views.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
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
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Services, mass input: the owner and service code typed in a row are resolved, the rows
 * are charged through ServicesEJB, and a row without a price is rejected with its row number.
 */
@ExtendWith(EjbExtension.class)
class MassServiceInputPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void typedRowsAreChargedAndARowWithoutPriceIsRejected() {
		Kupci owner = new Kupci();
		owner.setPriimek("Mass input owner");
		em.persist(owner);
		MNnstomar serviceCode = new MNnstomar();
		serviceCode.setSifra("MASS_WATER");
		serviceCode.setOpis("Water");
		serviceCode.setDavek(new BigDecimal("22"));
		em.persist(serviceCode);
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		EventBus presenterEventBus = new EventBus();
		RecordingView view = new RecordingView();
		MassServiceInputPresenter presenter = new MassServiceInputPresenter(new EventBus(), presenterEventBus, proxy,
				RecordingView.create(MassServiceInputView.class, view));

		for (int row = 0; row < 2; row++) {
			// The owner is typed as the text of its id.
			presenterEventBus.post(new ServiceEvents.OwnerTextChangeEvent(row, String.valueOf(owner.getId())));
			presenterEventBus.post(new ServiceEvents.ServiceTextChangeEvent(row, "MASS_WATER"));
		}
		// The typed code is resolved to its description, which is passed as the second argument.
		assertEquals("Water", view.lastArguments("setServiceNameValue")[1]);
		// getServices returns the rows the presenter holds, and only the first one gets a price
		// before the confirm.
		presenter.getServices().get(0).setPrice(new BigDecimal("12.20"));
		presenterEventBus.post(new ButtonConfirmClickedEvent());

		// Row index 1 has no price and the warning starts "2: ", so the message numbers rows from
		// one.
		assertTrue(((String) view.lastArguments("showWarning")[0]).startsWith("2: "));
		assertFalse(view.wasCalled("closeView"));

		presenter.getServices().get(1).setPrice(new BigDecimal("6.10"));
		presenterEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(view.wasCalled("closeView"));
		// subList(0, 2) checks only the two typed rows, each read back from the database by the id
		// the row now carries.
		for (MStoritve row : presenter.getServices().subList(0, 2)) {
			assertNotNull(row.getIdStoritve());
			MStoritve saved = em.find(MStoritve.class, row.getIdStoritve());
			assertEquals("MASS_WATER", saved.getStoritev());
			assertEquals(owner.getId(), saved.getIdLastnikaOrg());
		}
	}
}
