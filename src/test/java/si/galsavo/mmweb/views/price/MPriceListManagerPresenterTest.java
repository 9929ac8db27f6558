/*
 * Three tests of the price-list screens. Two drive the price lists' manager: one inserts and
 * confirms a described price list, the other confirms with no description. The test object
 * registers itself on the global bus, and every event posted there is collected in globalEvents so
 * the tests can check what was announced. The third test stores two categories, two services and a
 * price list directly. It then switches the price list manager from one service to the other
 * before saving and counts the stored price rows of each service.
 */
package si.galsavo.mmweb.views.price;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mm.entities.VMNncenmar;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.MPriceListEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Price lists: a price list inserted in the price lists' manager is saved through
 * CenikEJB, listed in the manager's table from the database and offered to the price list manager,
 * which is told to reload its price lists.
 */
@ExtendWith(EjbExtension.class)
class MPriceListManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	/**
	 * Each test gets a new test instance under JUnit's default lifecycle, so this list starts
	 * empty in every test.
	 */
	private final List<Object> globalEvents = new ArrayList<>();

	@Test
	void anInsertedPriceListIsSavedListedAndAnnounced() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		EventBus globalEventBus = new EventBus();
		// Makes record receive the events posted on the global bus.
		globalEventBus.register(this);
		RecordingView tableView = new RecordingView();
		// The manager view answers addMPriceListTable with a real table presenter whose rows are
		// recorded in tableView.
		RecordingView managerView = new RecordingView().answer("addMPriceListTable", args -> new MPriceListTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(MPriceListTableView.class, tableView), (MPriceList) args[1]));
		EventBus managerEventBus = new EventBus();
		new MPriceListManagerPresenter(globalEventBus, managerEventBus, proxy, RecordingView.create(MPriceListManagerView.class, managerView));

		managerEventBus.post(new ButtonInsertClickedEvent());
		// The insert creates a new price list and hands it to the form; the test fills that same
		// object.
		MPriceList priceList = (MPriceList) managerView.lastArguments("setFormDataSource")[0];
		priceList.setDescription("Summer season 2027");
		managerEventBus.post(new ButtonConfirmClickedEvent());

		// The table's last refresh must already hold the new price list.
		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertTrue(rows.stream().anyMatch(row -> "Summer season 2027".equals(((MPriceList) row).getDescription())));
		assertTrue(ejbProxy.getCenik().getAllActivePriceLists().stream().anyMatch(p -> "Summer season 2027".equals(p.getDescription())));
		// Success is announced on the global bus, where the price list manager would hear it.
		assertTrue(globalEvents.stream().anyMatch(e -> e instanceof MPriceListEvents.MPriceListWriteToDBSuccessEvent));
	}

	@Test
	void aPriceListWithoutDescriptionIsNotSaved() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		EventBus globalEventBus = new EventBus();
		globalEventBus.register(this);
		RecordingView managerView = new RecordingView().answer("addMPriceListTable", args -> new MPriceListTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(MPriceListTableView.class, new RecordingView()), (MPriceList) args[1]));
		EventBus managerEventBus = new EventBus();
		new MPriceListManagerPresenter(globalEventBus, managerEventBus, proxy, RecordingView.create(MPriceListManagerView.class, managerView));
		// Counts the active price lists before the confirm so the count can be compared
		// afterwards.
		int priceLists = ejbProxy.getCenik().getAllActivePriceLists().size();

		// Confirms with no insert and no description filled in.
		managerEventBus.post(new ButtonConfirmClickedEvent());

		// The warning, the unchanged count and the empty event list together show that nothing was
		// saved or announced.
		assertTrue(managerView.wasCalled("showWarning"));
		assertEquals(priceLists, ejbProxy.getCenik().getAllActivePriceLists().size());
		assertTrue(globalEvents.isEmpty());
	}

	/**
	 * The price list manager saves the prices of the service it shows only: the cells of a service
	 * with more categories, shown before it, are not saved with it.
	 */
	@Test
	void onlyThePricesOfTheShownServiceAreSaved() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// Two categories in the PLM_SIZE set; the berth service uses that set, so it has two price
		// cells, while the wash service has no category set.
		category("SMALL");
		category("LARGE");
		MNnstomar berth = serviceCode("PLM_BERTH");
		// Changed after persist on a managed entity; the flush below writes the change.
		berth.setKat("PLM_SIZE");
		serviceCode("PLM_WASH");
		MPriceList priceList = new MPriceList();
		priceList.setDescription("Prices");
		priceList.setAct("Y");
		em.persist(priceList);
		em.flush();
		VMNncenmar filterData = new VMNncenmar();
		filterData.setStoritev("PLM_BERTH");
		filterData.setIdPricelist(priceList.getIdPricelist());
		EventBus managerEventBus = new EventBus();
		new PriceListManagerPresenter(new EventBus(), managerEventBus, proxy, RecordingView.create(PriceListManagerView.class,
				new RecordingView()), filterData);

		// Switches the filter to the wash service and announces the field change, as the form
		// would, so the manager reloads its cells before the confirm.
		filterData.setStoritev("PLM_WASH");
		managerEventBus.post(new FormFieldValueChangedEvent("storitev"));
		managerEventBus.post(new ButtonConfirmClickedEvent());
		// The wash service, which has no category, gets exactly one price row, and none of the
		// berth's two cells are stored under the berth.
		assertEquals(1, ejbProxy.getCenik().getAllMNncenmarByServiceCodeListForPriceList(priceList.getIdPricelist(), List.of("PLM_WASH")).size());
		assertTrue(ejbProxy.getCenik().getAllMNncenmarByServiceCodeListForPriceList(priceList.getIdPricelist(), List.of("PLM_BERTH")).isEmpty());
	}

	/**
	 * Stores an active category in the PLM_SIZE set, with its code also used as its description.
	 */
	private void category(String code) {
		MNnkateg category = new MNnkateg();
		category.setSifraSklopa("PLM_SIZE");
		category.setSifra(code);
		category.setOpis(code);
		category.setActive("Y");
		em.persist(category);
	}

	/**
	 * Stores an active service code with its code as description and returns it so the caller can
	 * change it further.
	 */
	private MNnstomar serviceCode(String code) {
		MNnstomar serviceCode = new MNnstomar();
		serviceCode.setSifra(code);
		serviceCode.setOpis(code);
		serviceCode.setAkt("Y");
		em.persist(serviceCode);
		return serviceCode;
	}

	/**
	 * Guava routes every event to a subscriber that takes Object, so this records everything
	 * posted on the bus it is registered on.
	 */
	@Subscribe
	public void record(Object event) {
		globalEvents.add(event);
	}
}
