package si.galsavo.mmweb.views.najave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.vaadin.server.VaadinRequest;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Najave;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.VrstaNajaveType;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.ViewShower;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.RefreshViewEvent;
import si.galsavo.webcommon.uiutils.common.WindowManager;
import si.galsavo.webcommon.utils.base.StyleGenerator;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

/**
 * Crane planning: a slot double-clicked on the timeline opens the form with its hours, and
 * the confirmed booking is stored with them, so that the timeline can place it, and with its hash;
 * when the form closes, the screen that opened it is told to refresh.
 */
@ExtendWith(EjbExtension.class)
class CraneFormPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@PersistenceContext
	private EntityManager em;

	@Test
	void aBookingIsStoredWithTheHoursOfItsSlot() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		settingsEJB.setMarinaMarinaSetting(proxy.getMarinaProxy(), SNastavitveNaziv.CRANE_MANDATORY_SERVICE, "0");
		settingsEJB.loadSettings();
		Kupci owner = new Kupci();
		owner.setPriimek("Owner");
		em.persist(owner);
		Plovila boat = new Plovila();
		boat.setIme("Boat");
		boat.setIdLastnika(owner.getId());
		em.persist(boat);
		Najave najave = new Najave();
		najave.setIdLastnika(owner.getId());
		najave.setIdPlovila(boat.getId());
		najave.setVrstaNajave(VrstaNajaveType.CRANE.getCode());
		najave.setSifraDvigala("CRANE");
		najave.setDatum(LocalDate.now().plusDays(3));
		najave.setUraOd("09:00");
		najave.setUraDo("10:00");
		RecordingView formView = new RecordingView();
		EventBus formEventBus = new EventBus();
		new CraneFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(CraneFormView.class, formView), najave, false);

		formEventBus.post(new ButtonConfirmClickedEvent());

		assertFalse(formView.wasCalled("showWarning"));
		assertNotNull(najave.getId());
		em.flush();
		em.clear();
		Najave stored = em.find(Najave.class, najave.getId());
		assertEquals("09:00", stored.getUraOd());
		assertEquals("10:00", stored.getUraDo());
		// Saved again after its insert, the booking keeps the hash the database gave it.
		assertNotNull(stored.getIdHash());
	}

	/**
	 * The first form's close refreshes the planning screen, and so does the close of a second form
	 * ("plan another service") opened on the first form.
	 */
	@Test
	void closingTheFormRefreshesTheScreenThatOpenedIt() throws ReflectiveOperationException {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		proxy.getMarinaProxy().setNuser(em.find(Nuser.class, "ADMIN"));
		List<Object[]> closes = new ArrayList<>();
		// Out of a browser no window is shown: the bus and event that its closing posts are kept.
		WindowManager windowManager = new WindowManager(Locale.UK, null) {
			@Override
			public void showWindow(EventBus eventBus, Window window, Object eventOnClose) {
				closes.add(new Object[] {eventBus, eventOnClose, window});
			}
		};
		UI.setCurrent(new UI() {
			@Override
			protected void init(VaadinRequest request) {
			}
		});
		ViewShower viewShower = new ViewShower(proxy, new ProxyViewData(Locale.UK, new WebUtilityManager(), null, new StyleGenerator(), null,
				windowManager), windowManager);
		Najave najave = new Najave();
		najave.setVrstaNajave(VrstaNajaveType.CRANE.getCode());
		najave.setDatum(LocalDate.now().plusDays(3));
		EventBus planningEventBus = new EventBus();
		List<Object> refreshes = new ArrayList<>();
		planningEventBus.register(new Object() {
			@Subscribe
			public void handleEvent(RefreshViewEvent event) {
				refreshes.add(event);
			}
		});
		viewShower.showCraneFormView(planningEventBus, najave, false);

		((EventBus) closes.get(0)[0]).post(closes.get(0)[1]);
		assertEquals(1, refreshes.size());

		viewShower.showCraneFormView((EventBus) closes.get(0)[0], najave, true);
		Method fireClose = Window.class.getDeclaredMethod("fireClose");
		fireClose.setAccessible(true);
		fireClose.invoke(closes.get(1)[2]);
		assertEquals(2, refreshes.size());
		UI.setCurrent(null);
	}
}
