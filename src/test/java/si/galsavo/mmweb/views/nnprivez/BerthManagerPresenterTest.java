/*
 * Builds a real BerthManagerViewImpl instead of a recorder, so the confirm button exists as a
 * Vaadin component that can be clicked. A table selection event on the presenter's bus chooses a
 * berth. The click goes through the view to the presenter, and the presenter is expected to post
 * the success event on the caller's bus, where the subscriber collects it.
 */
package si.galsavo.mmweb.views.nnprivez;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;
import si.galsavo.webcommon.uiutils.button.ConfirmButton;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * Master data: the berth manager as a picker hands the berth chosen in its table to its
 * caller when its confirm button is clicked.
 */
@ExtendWith(EjbExtension.class)
class BerthManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void theConfirmButtonHandsTheChosenBerthToTheCaller() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		List<Nnprivez> picked = new ArrayList<>();
		EventBus callerEventBus = new EventBus();
		callerEventBus.register(new Object() {
			@Subscribe
			public void handleEvent(BerthEvents.BerthSelectionSuccessEvent event) {
				picked.add(event.getEntity());
			}
		});
		EventBus eventBus = new EventBus();
		BerthManagerViewImpl view = new BerthManagerViewImpl(eventBus, new ProxyViewData(Locale.UK, new WebUtilityManager(), null,
				new StyleGenerator(), null, null));
		// The true argument together with callerEventBus sets the manager up as a picker that
		// reports its choice to that bus.
		new BerthManagerPresenter(callerEventBus, eventBus, proxy, view, true, new Nnprivez(), new Nnpomol());
		Nnprivez berth = new Nnprivez();
		// The selection is posted before the click so that the confirm has a berth to hand over.
		eventBus.post(new TableSelectionChangedEvent(null, Nnprivez.class, berth, 1L));

		confirmButton(view).click();
		// The equals check on a one-element list needs exactly one success event, carrying this
		// same berth.
		assertEquals(List.of(berth), picked);
	}

	/**
	 * Searches the component tree depth first and returns the first ConfirmButton found, taking a
	 * container's children in iteration order. It returns null when the tree holds none, and the
	 * click above would then throw a NullPointerException.
	 */
	private ConfirmButton confirmButton(Component component) {
		if (component instanceof ConfirmButton) {
			return (ConfirmButton) component;
		}
		if (component instanceof HasComponents) {
			for (Component child : (HasComponents) component) {
				ConfirmButton button = confirmButton(child);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}
}
