/*
 * Runs the boat-review manager with an empty filter, then walks through an insert step by step.
 * The insert opens a vessel search; the test picks its own boat from the search table, and the
 * manager then opens a review form. A hand-built form presenter confirms that form. Recording
 * views stand in for every screen and answer the calls that create sub-presenters, so each step's
 * output feeds the next.
 */
package si.galsavo.mmweb.views.plovila;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.common.data.UserDecisions;
import si.galsavo.common.enums.OperationType;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VPregledi;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Control > Boat reviews: opened from the menu the list names no boat, so an insert first
 * picks the boat in the vessel search; the review is then stored on that boat and its owner.
 */
@ExtendWith(EjbExtension.class)
class VesselReviewManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void aReviewMadeFromTheMenuIsStoredOnThePickedBoat() throws IrmException {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Plovila boat = new Plovila();
		boat.setIme("Review-Test");
		boat.setNzastava("SI");
		boat.setDolzina(new BigDecimal("9"));
		// Inserts the boat through the application's own insert path and flushes, so the vessel
		// search lists it.
		ejbProxy.getPlovila().checkAndInsertOrUpdatePlovila(proxy.getMarinaProxy(), boat, null, new UserDecisions(), OperationType.INSERT, null);
		ejbProxy.getEntityManager().flush();

		RecordingView vesselTableView = new RecordingView();
		// The overview view answers addVesselTable with a real table presenter whose rows are
		// recorded in vesselTableView; the last argument is passed as given.
		RecordingView overviewView = new RecordingView().answer("addVesselTable", args -> new VesselTablePresenter(new EventBus(), new EventBus(),
				(ProxyData) args[0], RecordingView.create(VesselTableView.class, vesselTableView), (VPlovila) args[1], 10));
		EventBus managerEventBus = new EventBus();
		// addTable gets a review table with a throwaway recorder. showVesselOverviewView builds
		// the overview presenter with managerEventBus as its first bus, so events posted on the
		// manager's bus below also reach the overview.
		RecordingView managerView = new RecordingView()
				.answer("addTable", args -> new VesselReviewTablePresenter(new EventBus(), new EventBus(), (ProxyData) args[0],
						RecordingView.create(VesselReviewTableView.class, new RecordingView()), (VPregledi) args[1]))
				.answer("showVesselOverviewView", args -> new VesselOverviewPresenter(managerEventBus, new EventBus(), proxy,
						RecordingView.create(VesselOverviewView.class, overviewView), (VPlovila) args[0]));
		// A new VPregledi as filter names no boat, which is what makes the insert go through the
		// vessel search.
		new VesselReviewManagerPresenter(new EventBus(), managerEventBus, proxy, RecordingView.create(VesselReviewManagerView.class, managerView),
				null, new VPregledi());

		managerEventBus.post(new ButtonInsertClickedEvent());
		// Picks this test's boat among the listed rows; get() throws if the boat is not listed.
		VPlovila row = ((List<?>) vesselTableView.lastArguments("updateResultTable")[0]).stream().map(VPlovila.class::cast)
				.filter(v -> boat.getId().equals(v.getId())).findFirst().get();
		// Choosing the row must close the overview and go on to the review form.
		managerEventBus.post(new TableSelectionChangedEvent(null, VPlovila.class, row, row.getId()));
		assertTrue(overviewView.wasCalled("closeView"));

		// The manager hands the new review to its form through showVesselReviewFormView; the test
		// reuses that same object.
		Pregledi review = (Pregledi) managerView.lastArguments("showVesselReviewFormView")[0];
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		// The form presenter is built by hand because the recorder does not answer
		// showVesselReviewFormView.
		new VesselReviewFormPresenter(managerEventBus, formEventBus, proxy, RecordingView.create(VesselReviewFormView.class, formView), review);
		review.setNstanje("OK");
		review.setKomentar("Fenders checked");
		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("closeView"));
		assertNotNull(review.getIdPregledi());
		// Re-reads the stored review to check that it points at the picked boat.
		assertEquals(boat.getId(), ejbProxy.getUtils().findEntity(Pregledi.class, review.getIdPregledi()).getIdPlovila());
	}
}
