/*
 * Covers two reservation screens. The first test follows a booking from the timeline into its form
 * and back. An insert click has the timeline view show a form for a new FbReservation, and the
 * answer builds a real FbReservationFormPresenter on a fresh bus kept in a one-slot array.
 * Confirming without a table must warn; confirming with one saves. A search then lists the booking
 * through a real table presenter, a left click reopens it, and delete changes its status. The
 * second test builds a form directly and reads the table options it hands to its view's init.
 */
package si.galsavo.mmweb.views.fb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbReservation;
import si.galsavo.mm.entities.FbReservationStatus;
import si.galsavo.mm.entities.FbTable;
import si.galsavo.mm.entities.VFbReservation;
import si.galsavo.mm.entities.VFbTable;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.mmweb.views.search.LazyView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * F&B > Table reservation: a booking needs its table; booked, it is listed in the area of
 * its table, and deleting it from its form marks it deleted. Its form offers the tables of the F&B area picked in the menu bar.
 */
@ExtendWith(EjbExtension.class)
class FbReservationTimelinePresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;
	@PersistenceContext
	private EntityManager em;

	@Test
	void aTableIsBookedAndTheBookingDeleted() {
		// Uses the first table in the database, so at least one must exist.
		FbTable table = em.createQuery("SELECT T FROM FbTable T", FbTable.class).getResultList().get(0);
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		EventBus timelineEventBus = new EventBus();
		// A lambda can capture only effectively final locals, so the bus sits in an array slot.
		// Each time a form is shown the answer stores a new bus there, so formEventBus[0] points
		// at the latest form.
		EventBus[] formEventBus = new EventBus[1];
		RecordingView tableView = new RecordingView();
		RecordingView formView = new RecordingView();
		// Both answers give timelineEventBus as the parent bus, so events the table and the form
		// send outward reach the timeline presenter.
		RecordingView timelineView = new RecordingView()
				.answer("addFbReservationTimelineTable", args -> new FbReservationTimelineTablePresenter(timelineEventBus, new EventBus(), (ProxyData) args[0],
						RecordingView.create(LazyView.class, tableView), (VFbReservation) args[1]))
				.answer("showFbReservationFormView", args -> new FbReservationFormPresenter(timelineEventBus, formEventBus[0] = new EventBus(), proxy,
						RecordingView.create(FbReservationFormView.class, formView), (FbReservation) args[0]));
		// An empty VFbReservation serves as the starting filter.
		new FbReservationTimelinePresenter(new EventBus(), timelineEventBus, proxy, RecordingView.create(FbReservationTimelineView.class, timelineView), new VFbReservation());

		timelineEventBus.post(new ButtonInsertClickedEvent());
		// The new reservation handed to the view is the same object the answer passes to the form
		// presenter, so setting fields on it below stands in for typing them into the form.
		FbReservation booking = (FbReservation) timelineView.lastArguments("showFbReservationFormView")[0];
		// withNano(0) drops the fraction of a second, e.g. 10:15:30.123 becomes 10:15:30.
		booking.setDateFrom(LocalDateTime.now().withNano(0));
		booking.setDateTo(booking.getDateFrom().plusHours(2));
		// The first confirm has times but no table, and must end in a warning.
		formEventBus[0].post(new ButtonConfirmClickedEvent());
		assertTrue(formView.wasCalled("showWarning"));
		booking.setIdFbTable(table.getIdFbTable());
		// The same booking, now with a table, is confirmed and saved.
		formEventBus[0].post(new ButtonConfirmClickedEvent());
		em.flush();
		// The search reloads the timeline table, whose rows the recording table view captures.
		timelineEventBus.post(new ButtonSearchClickedEvent(null));

		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		// Other bookings may be listed too, so the row is picked by id. get() throws
		// NoSuchElementException if the booking is missing.
		VFbReservation listed = (VFbReservation) rows.stream().filter(r -> booking.getIdFbReservation().equals(((VFbReservation) r).getIdFbReservation())).findFirst().get();
		assertEquals(table.getIdFbLocation(), listed.getIdFbLocation());
		// Opening the row goes through the form answer again, so formEventBus[0] now belongs to
		// this second form.
		timelineEventBus.post(new TableLeftClickEvent(VFbReservation.class, listed));
		// A stored booking's form offers delete.
		assertEquals(true, formView.lastArguments("setDeleteButtonVisible")[0]);
		formEventBus[0].post(new ButtonDeleteClickedEvent(null));
		em.flush();
		// Clearing detaches the cached instance, so em.find reads the row back from the database.
		em.clear();

		// The row still exists after delete; only its status code is DELETED.
		assertEquals(FbReservationStatus.Status.DELETED.getCode(), em.find(FbReservation.class, booking.getIdFbReservation()).getIdStatus());
	}

	@Test
	void aBookingOffersTheTablesOfThePickedAreaOnly() {
		FbLocation bar = new FbLocation();
		bar.setDescription("Bar");
		bar.setActive("Y");
		// The new area is persisted first, so its id can be put on the table.
		em.persist(bar);
		FbTable barTable = new FbTable();
		barTable.setIdFbLocation(bar.getIdFbLocation());
		barTable.setDescription("Bar table");
		barTable.setActive("Y");
		em.persist(barTable);
		em.flush();
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		// Puts the new area on the marina proxy in the way the menu-bar choice would.
		proxy.getMarinaProxy().setFbLocationId(bar.getIdFbLocation());
		RecordingView formView = new RecordingView();
		new FbReservationFormPresenter(new EventBus(), new EventBus(), proxy, RecordingView.create(FbReservationFormView.class, formView), new FbReservation());

		// init's second argument maps field names to their data sources; the cast to Map is
		// unchecked.
		ListDataSource<?> tables = ((Map<String, ListDataSource<?>>) formView.lastArguments("init")[1]).get(FbReservation.ID_FB_TABLE);
		// The list must equal exactly the one bar table, so tables of any other area are left out.
		assertEquals(List.of(barTable.getIdFbTable()), tables.getDataList().stream().map(t -> ((VFbTable) t).getIdFbTable()).collect(Collectors.toList()));
	}
}
