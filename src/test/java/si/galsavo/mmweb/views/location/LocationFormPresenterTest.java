/*
 * Builds the real LocationFormViewImpl, so the portal online-booking check box exists as a
 * component, and finds that box by walking the view's component tree. Ticking it and posting
 * Confirm on the form's bus saves the new Nnlocation. The test then asks the code-list service for
 * the active locations with that flag and for the portal boat types.
 */
package si.galsavo.mmweb.views.location;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;

import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nntip;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.uiutils.common.CustomCheckBox;
import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * Online berth booking: a location flagged for online booking on the location form's portal
 * tab is one that the portal's booking offers, with the boat types that the start seeds for it.
 */
@ExtendWith(EjbExtension.class)
class LocationFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void aLocationFlaggedForOnlineBookingIsOfferedByThePortal() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		// Out of a browser no notification is shown.
		WindowManager windowManager = new WindowManager(Locale.UK, null) {
			@Override
			public void showNotification(String notification) {
			}
		};
		Nnlocation location = new Nnlocation();
		location.setSifra("OB");
		location.setOpis("Online marina");
		EventBus formEventBus = new EventBus();
		// The windowManager above goes into the view data, so the view's notifications reach its
		// empty override.
		LocationFormViewImpl formView = new LocationFormViewImpl(formEventBus, new ProxyViewData(Locale.UK, new WebUtilityManager(), null,
				new StyleGenerator(), null, windowManager));
		new LocationFormPresenter(new EventBus(), formEventBus, proxy, formView, location);
		// The flag is set through the check box, not on the entity, so Confirm has to take it from
		// the view's field.
		findCheckBox(formView, Nnlocation.PORTAL_ONLINE_BOOKING).setComponentValue(true);
		formEventBus.post(new ButtonConfirmClickedEvent());

		// The active locations with the online-booking flag, ordered by opis, must include "OB".
		assertTrue(ejbProxy.getSifranti().getAllActiveEntriesOrdered(Nnlocation.class, Nnlocation.PORTAL_ONLINE_BOOKING, "opis").stream()
				.anyMatch(l -> "OB".equals(l.getSifra())));
		// At least one active boat type has portal set to "Y".
		assertFalse(ejbProxy.getSifranti().getAllActiveEntriesOrdered(Nntip.class, "portal", "Y", "opis").isEmpty());
	}

	/**
	 * Searches depth first: each component is tested before its children, and only HasComponents
	 * containers are entered. The first match wins. If no box has the property, it returns null,
	 * and the caller would then throw NullPointerException.
	 */
	private static CustomCheckBox findCheckBox(HasComponents parent, String propertyId) {
		for (Component component : parent) {
			if (component instanceof CustomCheckBox && propertyId.equals(((CustomCheckBox) component).getPropertyID())) {
				return (CustomCheckBox) component;
			}
			CustomCheckBox found = component instanceof HasComponents ? findCheckBox((HasComponents) component, propertyId) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
