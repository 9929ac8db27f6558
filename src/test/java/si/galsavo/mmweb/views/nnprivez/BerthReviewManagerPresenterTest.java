/*
 * Runs the berth review manager with no berth given (the null argument) and an empty review
 * filter. It posts an insert and then the berth selection reply on the manager's bus, and takes
 * the review that the manager passes to showBerthReviewFormView. That review is filled in and
 * confirmed through a form presenter whose outer bus is the manager's. The stored row is then
 * loaded back to check its berth id.
 */
package si.galsavo.mmweb.views.nnprivez;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;

import java.util.Arrays;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mm.entities.VPreglediPrivez;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;

/**
 * Control > Berth reviews: opened from the menu the list names no berth, so an insert first
 * picks the berth; the review is then stored on that berth.
 */
@ExtendWith(EjbExtension.class)
class BerthReviewManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	@Test
	void aReviewMadeFromTheMenuIsStoredOnThePickedBerth() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		Nnprivez berth = new Nnprivez();
		berth.setNPriveza("T01");
		ejbProxy.getEntityManager().persist(berth);

		EventBus managerEventBus = new EventBus();
		// addTable is answered with a real table presenter, so the manager has its table, while
		// the table's own view only records calls.
		RecordingView managerView = new RecordingView().answer("addTable", args -> new BerthReviewTablePresenter(new EventBus(), new EventBus(),
				(ProxyData) args[0], RecordingView.create(BerthReviewTableView.class, new RecordingView()), (VPreglediPrivez) args[1]));
		new BerthReviewManagerPresenter(new EventBus(), managerEventBus, proxy, RecordingView.create(BerthReviewManagerView.class, managerView),
				null, new VPreglediPrivez());

		managerEventBus.post(new ButtonInsertClickedEvent());
		// Because no berth was given, the insert must ask for a berth selection before any form
		// opens.
		assertTrue(managerView.wasCalled("showBerthSelectionView"));
		// The selection reply carries a list with only the persisted berth, and the manager is
		// expected to open the form with a review for that berth.
		managerEventBus.post(new BerthEvents.SelectedBerthsListEvent(Arrays.asList(berth)));

		PreglediPrivez review = (PreglediPrivez) managerView.lastArguments("showBerthReviewFormView")[0];
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		new BerthReviewFormPresenter(managerEventBus, formEventBus, proxy, RecordingView.create(BerthReviewFormView.class, formView), review);
		review.setNstanjePrivez("OK");
		review.setKomentar("Mooring lines fine");
		// The review's fields are set after its form presenter exists, so the confirm saves them.
		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("closeView"));
		assertNotNull(review.getIdPreglediPrivez());
		// The row is loaded by the id the save assigned, and its berth id must equal the picked
		// berth's id.
		assertEquals(berth.getIdPrivez(), ejbProxy.getUtils().findEntity(PreglediPrivez.class, review.getIdPreglediPrivez()).getIdPrivez());
	}
}
