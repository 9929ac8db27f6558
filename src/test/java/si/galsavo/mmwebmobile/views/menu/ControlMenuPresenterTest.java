/*
 * Checks the mobile control menu presenter against settings, rights and berths written through
 * SettingsEJBLocal, RightsEJBLocal and the entity manager. A reflection proxy over ControlMenuView
 * records each call's name and arguments into parallel lists. argumentOf reads the first call of a
 * name, so the visibility set when the presenter is built is what the assertions see. Each setting
 * is followed by loadSettings, and the entity manager is flushed before anything reads from views.
 * Clicks are replayed by posting events on the view-side bus.
 */
package si.galsavo.mmwebmobile.views.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.user.RightsEJBLocal;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.mmweb.events.main.OwnerEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.mmwebmobile.views.dockwalk.DockWalkTimelinePresenter;
import si.galsavo.mmwebmobile.views.dockwalk.DockWalkTimelineView;
import si.galsavo.webcommon.events.base.ButtonNoniconizedClickedEvent;

/**
 * The mobile control menu: its options follow the user's rights, and an option opens its
 * view with the filter data the desktop menu uses.
 */
@ExtendWith(EjbExtension.class)
class ControlMenuPresenterTest {

	/**
	 * Injected by EjbExtension and wrapped in each test's ProxyData.
	 */
	@EJB
	private MMEJBProxyLocal ejbProxy;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private RightsEJBLocal rightsEJB;
	@PersistenceContext
	private EntityManager em;

	/**
	 * Call names and argument arrays stay index-aligned, and each test method starts with empty
	 * lists.
	 */
	private final List<String> calls = new ArrayList<>();
	private final List<Object[]> arguments = new ArrayList<>();

	@Test
	void optionsFollowTheRightsOfTheUserAndOpenTheirViews() {
		// The berth reservation system setting is turned on. loadSettings follows, so the
		// presenter built afterwards sees the new value.
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.BERTH_RESERVATION_SYSTEM, "1");
		settingsEJB.loadSettings();
		// The user is not persisted; only its name is used for the rights rows and the proxy.
		Nuser dockMaster = new Nuser();
		dockMaster.setNuser("DOCKMASTER");
		dockMaster.setAkt("Y");
		// DOCKWALK and MARINA_STATE are granted, and no other right; the null first argument is
		// passed as it stands.
		rightsEJB.insertUserRight(null, dockMaster.getNuser(), RightsPravica.DOCKWALK.getCode());
		rightsEJB.insertUserRight(null, dockMaster.getNuser(), RightsPravica.MARINA_STATE.getCode());
		// The rights are read from a view, which a query does not flush for.
		em.flush();
		// UK locale, Marina Master application and MOBILE version, with the last argument null.
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.MOBILE, null);
		proxy.setNuser(dockMaster);
		EventBus viewEventBus = new EventBus();

		// Building the presenter sets each option's visibility from the user's rights.
		new ControlMenuPresenter(new EventBus(), viewEventBus, proxy, recordingView());

		// The two granted rights show their options, and the two not granted stay hidden.
		assertEquals(Boolean.TRUE, argumentOf("setDockWalkOptionVisible"));
		assertEquals(Boolean.TRUE, argumentOf("setMarinaStateOptionVisible"));
		assertEquals(Boolean.FALSE, argumentOf("setContractsOptionVisible"));
		assertEquals(Boolean.FALSE, argumentOf("setAssetRentalOptionVisible"));

		// An option click is a ButtonNoniconizedClickedEvent carrying the option's id constant.
		viewEventBus.post(new ButtonNoniconizedClickedEvent(ControlMenuPresenter.DOCK_WALK_OPTION_ID));
		assertTrue(calls.contains("showDockWalkView"));
		// The asset rental event is posted directly, without the hidden option, and still opens
		// its view.
		viewEventBus.post(new AssetEvents.ShowAssetRentalManagerViewEvent());
		assertTrue(calls.contains("showAssetRentalManagerView"));

		// Owner accounts: the owner is chosen first, and his accounts open.
		viewEventBus.post(new ButtonNoniconizedClickedEvent(ControlMenuPresenter.OWNER_ACCOUNTS_OPTION_ID));
		assertTrue(calls.contains("showVesselOwnerManagerView"));
		// A selected owner with id 77.
		VKupciPlovila owner = new VKupciPlovila();
		owner.setIdLastnika(77L);
		viewEventBus.post(new OwnerEvents.OwnerVesselSelectionEvent(owner));
		// The owner's id 77 is carried into the VRacuniKupcev filter the account manager opens
		// with.
		assertEquals(77L, ((VRacuniKupcev) argumentOf("showOwnerAccountManagerView")).getIdLastnika());
	}

	/**
	 * With the locations module on, the dock walk goes over the berths of the user's location.
	 */
	@Test
	void theDockWalkGoesOverTheBerthsOfTheUsersLocation() {
		// The locations module is turned on and loaded before the presenter is built.
		settingsEJB.setMarinaMarinaSetting(null, SNastavitveNaziv.MARINA_LOCATIONS_MODULE, "1");
		settingsEJB.loadSettings();
		// A location, then a dock with code CMN linked to it; the location's id is read right
		// after persist.
		Nnlocation location = new Nnlocation();
		location.setOpis("North marina");
		em.persist(location);
		Nnpomol dock = new Nnpomol();
		dock.setSifra("CMN");
		dock.setNnlocationId(location.getId());
		em.persist(dock);
		// One berth on dock CMN and one on dock A, so only the first belongs to the user's
		// location.
		Nnprivez berth = berth("CMN", "CM-01");
		Nnprivez otherBerth = berth("A", "CM-02");
		em.flush();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.MOBILE, null);
		// The ADMIN user, set at the new location through the marina proxy.
		proxy.setNuser(em.find(Nuser.class, "ADMIN"));
		proxy.getMarinaProxy().setLocationId(location.getId());
		EventBus viewEventBus = new EventBus();
		new ControlMenuPresenter(new EventBus(), viewEventBus, proxy, recordingView());

		// The dock walk option makes the menu call showDockWalkView, whose first argument is the
		// Nnprivez the timeline is built on.
		viewEventBus.post(new ButtonNoniconizedClickedEvent(ControlMenuPresenter.DOCK_WALK_OPTION_ID));

		// This view proxy answers null for every call, so the timeline is built here by hand from
		// the recorded argument.
		DockWalkTimelinePresenter timeline = new DockWalkTimelinePresenter(new EventBus(), new EventBus(), proxy,
				RecordingView.create(DockWalkTimelineView.class, new RecordingView()), (Nnprivez) argumentOf("showDockWalkView"), null, null, false);
		// The timeline's berth list must hold the CMN berth and must not hold the berth of dock A.
		List<Long> berths = timeline.getCurrentBerthList().stream().map(Nnprivez::getIdPrivez).collect(Collectors.toList());
		assertTrue(berths.contains(berth.getIdPrivez()));
		assertFalse(berths.contains(otherBerth.getIdPrivez()));
	}

	/**
	 * Persists a berth whose setKategorija value is the dock's code and whose setNPriveza value is
	 * the given name.
	 */
	private Nnprivez berth(String dockCode, String berthName) {
		Nnprivez berth = new Nnprivez();
		berth.setKategorija(dockCode);
		berth.setNPriveza(berthName);
		em.persist(berth);
		return berth;
	}

	@Test
	void aUserWithoutRightsSeesNoOption() {
		// No user is set on the proxy.
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.MOBILE, null);

		new ControlMenuPresenter(new EventBus(), new EventBus(), proxy, recordingView());

		// No one-argument call passes TRUE, so no option is made visible.
		assertFalse(arguments.stream().anyMatch(a -> a.length == 1 && Boolean.TRUE.equals(a[0])));
	}

	/**
	 * indexOf takes the first call of that name; a name never called gives -1, and get then
	 * throws.
	 */
	private Object argumentOf(String method) {
		return arguments.get(calls.indexOf(method))[0];
	}

	/**
	 * Returns null for every call, which holds only while the view methods the presenter calls
	 * return objects or void.
	 */
	private ControlMenuView recordingView() {
		return (ControlMenuView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ControlMenuView.class },
				(proxyInstance, method, args) -> {
					calls.add(method.getName());
					arguments.add(args == null ? new Object[0] : args);
					return null;
				});
	}
}
