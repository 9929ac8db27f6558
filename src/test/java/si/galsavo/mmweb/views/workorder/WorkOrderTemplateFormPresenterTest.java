/*
 * An end-to-end test that drives real presenters on recording views against the EJB layer and the
 * test's entity manager. Each presenter gets a Guava event bus as its view-side bus, and posting
 * button events there plays the user's clicks. What each screen is given is read back from the
 * recording view with lastArguments. The boat is persisted first so it has an id. The vessel form
 * then saves it as a charter boat, and the template form with its boats window picks it. The last
 * assertions read both results from the database after a flush and clear.
 */
package si.galsavo.mmweb.views.workorder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.entities.WorkOrderTemplateBoat;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.enums.BookingType;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.mmweb.views.plovila.VesselFormPresenter;
import si.galsavo.mmweb.views.plovila.VesselFormView;
import si.galsavo.mmweb.views.plovila.VesselOverviewPresenter;
import si.galsavo.mmweb.views.plovila.VesselOverviewView;
import si.galsavo.mmweb.views.plovila.VesselTablePresenter;
import si.galsavo.mmweb.views.plovila.VesselTableView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * Charter set-up through the screens: the vessel form offers the booking types and saves a boat
 * as a charter boat; the offer template form offers the filters, and a boat picked in its boats window
 * is saved with the template.
 */
@ExtendWith(EjbExtension.class)
class WorkOrderTemplateFormPresenterTest {

	/**
	 * Injected by EjbExtension; every ProxyData built here wraps this same proxy.
	 */
	@EJB
	private MMEJBProxyLocal ejbProxy;

	/**
	 * Used to persist the boat, flush it before presenters query it, and read the saved booking
	 * back.
	 */
	@PersistenceContext
	private EntityManager em;

	@Test
	void aCharterBoatIsMarkedAndPickedForACharterOfferTemplate() {
		// Every presenter in the test runs with these settings: UK locale, Marina Master
		// application and PC version, with the last argument left null.
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Plovila boat = new Plovila();
		boat.setIme("Charter one");
		boat.setAct(YesNoKey.YES.engVal());
		boat.setNzastava("SI");
		boat.setDolzina(new BigDecimal("12"));
		// Persist and flush give the boat its id, which the pick from the vessel table and the
		// final assertions match on.
		em.persist(boat);
		em.flush();

		// The view-side bus of the vessel form: its confirm event below is what saves the boat.
		EventBus vesselFormEventBus = new EventBus();
		RecordingView vesselFormView = new RecordingView();
		// Constructing the presenter calls the view's init, whose second argument maps each
		// property to its list data source; values() reads the booking list from it.
		new VesselFormPresenter(new EventBus(), vesselFormEventBus, proxy, RecordingView.create(VesselFormView.class, vesselFormView), boat);
		// The booking list must offer CHARTER before the boat can be set to it.
		assertTrue(values(vesselFormView.lastArguments("init"), "booking").contains(BookingType.CHARTER.getCode()));
		// The boat handed to the presenter is changed directly, as a bound field would change it,
		// before confirm saves it.
		boat.setBooking(BookingType.CHARTER.getCode());
		vesselFormEventBus.post(new ButtonConfirmClickedEvent());

		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		WorkOrderTemplate template = new WorkOrderTemplate();
		new WorkOrderTemplateFormPresenter(new EventBus(), formEventBus, proxy, RecordingView.create(WorkOrderTemplateFormView.class, formView),
				template);
		// The template form's init must likewise offer the CHARTER filter.
		assertTrue(values(formView.lastArguments("init"), "filter").contains(WorkOrderTemplate.Filter.CHARTER.getCode()));
		template.setName("Charter week");
		template.setFilter(WorkOrderTemplate.Filter.CHARTER.getCode());

		EventBus boatsEventBus = new EventBus();
		RecordingView vesselTableView = new RecordingView();
		// When the overview asks to add its vessel table, a real VesselTablePresenter is built
		// from the call's ProxyData and filter, with 10 as its last argument. Its rows are
		// recorded in vesselTableView.
		RecordingView overviewView = new RecordingView().answer("addVesselTable", args -> new VesselTablePresenter(new EventBus(), new EventBus(),
				(ProxyData) args[0], RecordingView.create(VesselTableView.class, vesselTableView), (VPlovila) args[1], 10));
		// Opening the vessel overview from the boats window builds a real VesselOverviewPresenter
		// that takes boatsEventBus as its first bus, the same bus the boats window listens on.
		RecordingView boatsView = new RecordingView().answer("showVesselOverviewView", args -> new VesselOverviewPresenter(boatsEventBus,
				new EventBus(), proxy, RecordingView.create(VesselOverviewView.class, overviewView), (VPlovila) args[0]));
		// The boats presenter takes the form's bus as its first bus, where the other presenters
		// get a fresh one; its last argument is null.
		new WorkOrderTemplateBoatsPresenter(formEventBus, boatsEventBus, proxy, RecordingView.create(WorkOrderTemplateBoatsView.class, boatsView),
				template, null);
		// Insert opens the overview, and its table's updateResultTable call carries the rows read
		// from the database.
		boatsEventBus.post(new ButtonInsertClickedEvent());
		// get() throws if the persisted boat is not among those rows, which fails the test right
		// here.
		VPlovila picked = ((List<?>) vesselTableView.lastArguments("updateResultTable")[0]).stream().map(VPlovila.class::cast)
				.filter(v -> boat.getId().equals(v.getId())).findFirst().get();
		// Left-clicking the boat's row picks it, and the overview must then close itself.
		boatsEventBus.post(new TableLeftClickEvent(VPlovila.class, picked));
		assertTrue(overviewView.wasCalled("closeView"));
		// The boats window is confirmed first and the template form second; the form's confirm
		// saves the template.
		boatsEventBus.post(new ButtonConfirmClickedEvent());
		formEventBus.post(new ButtonConfirmClickedEvent());
		// Clearing drops the cached entities, so find and the EJB query below read what was
		// written.
		em.flush();
		em.clear();

		assertEquals(BookingType.CHARTER.getCode(), em.find(Plovila.class, boat.getId()).getBooking());
		// getId_2 is read after the save, so it holds the key the template got when the form saved
		// it.
		List<WorkOrderTemplateBoat> templateBoats = ejbProxy.getWorkOrderTemplate().getAllWorkOrderTemplateBoatsForTemplate(template.getId_2());
		// Exactly one boat is tied to the template, and it is the persisted one.
		assertEquals(List.of(boat.getId()), templateBoats.stream().map(WorkOrderTemplateBoat::getIdPlovila).toList());
	}

	/**
	 * Returns the values of one property's list. It takes the map in init's second argument, gets
	 * the ListDataSource for propertyId, and maps each NameValueData to its value. The cast to
	 * Object lets contains compare them with any code. A property id missing from the map gives
	 * null here and a NullPointerException on getDataList.
	 */
	@SuppressWarnings("unchecked")
	private List<Object> values(Object[] initArguments, String propertyId) {
		ListDataSource<?> list = ((Map<String, ListDataSource<?>>) initArguments[1]).get(propertyId);
		return list.getDataList().stream().map(data -> ((NameValueData<?>) data).getValue()).map(Object.class::cast).toList();
	}
}
