package si.galsavo.mmweb.views.charter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.event.FieldEvents.FocusEvent;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinSession;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.ViewShower;
import si.galsavo.mmweb.views.nnprivez.BerthInfoViewImpl;
import si.galsavo.mmweb.views.plovilakupci.VesselOwnerInfoViewImpl;
import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webcommon.uiutils.form.FormDateField;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * Charter set-up and Control > Charter booking: the windows come up in front of the one
 * that opened them, so that they can be used: the boat's info (whose edit opens the vessel form
 * with the charter Booking) over the crane form, and the charter filter form over the charter list,
 * where it stays until its period is changed. So does a berth's info over the berth reservation
 * system.
 */
@ExtendWith(EjbExtension.class)
class CharterWindowsTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	private final List<Window> shown = new ArrayList<>();
	// Vaadin keeps the current UI weakly: the test holds it.
	private final UI ui = new UI() {
		@Override
		protected void init(VaadinRequest request) {
		}
	};
	private ViewShower viewShower;

	@BeforeEach
	void showWindowsInAUi() {
		UI.setCurrent(ui);
		// As the program's window manager shows a window: added to the UI and brought to its front.
		WindowManager windowManager = new WindowManager(Locale.UK, null) {
			@Override
			public void showWindow(Window window) {
				showWindow(null, window, null);
			}

			@Override
			public void showWindow(EventBus eventBus, Window window, Object eventOnClose) {
				ui.addWindow(window);
				window.bringToFront();
				shown.add(window);
			}
		};
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		viewShower = new ViewShower(proxy, new ProxyViewData(Locale.UK, new WebUtilityManager(), null, new StyleGenerator(), null,
				windowManager), windowManager);
	}

	@AfterEach
	void leaveTheUi() {
		UI.setCurrent(null);
	}

	@Test
	void theBoatInfoOfAModalFormComesToItsFront() {
		Window craneForm = new Window();
		craneForm.setModal(true);
		ui.addWindow(craneForm);
		Plovila boat = new Plovila();
		boat.setIme("Sea Breeze");
		em.persist(boat);

		viewShower.showVesselOwnerInfoView(new EventBus(), boat.getId(), true);

		assertTrue(shown.get(0) instanceof VesselOwnerInfoViewImpl);
	}

	@Test
	void theBerthInfoComesInFrontOfTheModalTimeline() {
		Window timeline = new Window();
		timeline.setModal(true);
		ui.addWindow(timeline);
		Nnprivez berth = new Nnprivez();
		berth.setKategorija("A");
		berth.setNPriveza("CW-01");
		em.persist(berth);

		viewShower.showBerthInfoView(new EventBus(), berth.getIdPrivez());

		assertTrue(shown.get(0) instanceof BerthInfoViewImpl);
	}

	@Test
	void theCharterFilterFormComesInFrontOfTheCharterList() {
		viewShower.showReservationCharterTimelineView(new EventBus());

		assertEquals(2, shown.size());
		assertTrue(shown.get(1) instanceof ReservationCharterFilterFormViewImpl);
	}

	/**
	 * A field change closes the filter form and searches; clicking into its period, which the form
	 * set when it opened, is no change.
	 */
	@Test
	void theCharterFilterFormStaysOpenWhenItsDateIsClicked() throws ReflectiveOperationException {
		ui.setSession(new VaadinSession(null) {
			@Override
			public boolean hasLock() {
				return true;
			}
		});
		viewShower.showReservationCharterTimelineView(new EventBus());
		Field filterForm = ReservationCharterFilterFormViewImpl.class.getDeclaredField("rezervacijeFilterForm");
		filterForm.setAccessible(true);
		FormDateField dateFrom = (FormDateField) ((BeanFieldGroup<?>) filterForm.get(shown.get(1))).getField("dateFromFilter");

		dateFrom.changeVariables(dateFrom, Map.of(FocusEvent.EVENT_ID, true));

		assertTrue(ui.getWindows().contains(shown.get(1)));
	}
}
