/*
 * Runs the asset category manager, table and form presenters together against the real EJB proxy,
 * with RecordingView proxies for their views. The manager is built first with a description
 * filter, and its table starts empty. An insert click on the manager's bus hands a new category to
 * showAssetCategoryFormView. The form presenter is then wired with the manager's bus as its
 * parent, so its save reaches the manager, which refreshes the table and raises one success event
 * on the global bus. A second form, attached directly to the global bus, checks that a category
 * without a description is refused.
 */
package si.galsavo.mmweb.views.asset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.ejb.EJB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.AssetCategory;
import si.galsavo.mm.enums.ActSfapp;
import si.galsavo.mm.enums.AppVersion;
import si.galsavo.mm.testsupport.EjbExtension;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.AssetEvents;
import si.galsavo.mmweb.views.RecordingView;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;

/**
 * Assets, asset categories: the manager's insert opens the form with a new category, the
 * form saves it through AssetEJB and the manager lists it from the database and passes the save on to
 * its caller (the asset form, which then offers it); a category without a description is rejected
 * and stays unsaved.
 */
@ExtendWith(EjbExtension.class)
class AssetCategoryManagerPresenterTest {

	@EJB
	private MMEJBProxyLocal ejbProxy;

	private final List<Object> globalEvents = new ArrayList<>();

	@Test
	void aSavedCategoryIsListedAndOneWithoutDescriptionIsRejected() {
		ProxyData proxy = new ProxyData(ejbProxy, Locale.UK, ActSfapp.MARINA_MASTER, AppVersion.PC, null);
		EventBus globalEventBus = new EventBus();
		globalEventBus.register(this);

		RecordingView tableView = new RecordingView();
		RecordingView managerView = new RecordingView().answer("addAssetCategoryTable", args -> new AssetCategoryTablePresenter(new EventBus(),
				new EventBus(), (ProxyData) args[0], RecordingView.create(AssetCategoryTableView.class, tableView), (AssetCategory) args[1]));
		EventBus managerEventBus = new EventBus();
		AssetCategory filterData = new AssetCategory();
		filterData.setDescription("Tender");
		AssetCategoryManagerPresenter manager = new AssetCategoryManagerPresenter(globalEventBus, managerEventBus, proxy,
				RecordingView.create(AssetCategoryManagerView.class, managerView), filterData);
		// Nothing matches the filter yet, so the table's first list is empty.
		assertTrue(((List<?>) tableView.lastArguments("updateResultTable")[0]).isEmpty());

		// The manager listens on its own bus, so an insert click posted there makes it ask its
		// view to show the form.
		managerEventBus.post(new ButtonInsertClickedEvent());
		// The category is taken from the recorded call, so the form edits the same object the
		// manager created.
		AssetCategory category = (AssetCategory) managerView.lastArguments("showAssetCategoryFormView")[0];
		EventBus formEventBus = new EventBus();
		RecordingView formView = new RecordingView();
		// Passing managerEventBus as the form's parent bus is what lets the manager hear the save
		// and refresh its table.
		new AssetCategoryFormPresenter(managerEventBus, formEventBus, proxy, RecordingView.create(AssetCategoryFormView.class, formView),
				category);
		// The description is set after construction and before confirm; it contains the filter
		// text "Tender", which keeps the saved row inside the manager's filter.
		category.setDescription("Tenders and dinghies");
		formEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(formView.wasCalled("closeView"));
		List<?> rows = (List<?>) tableView.lastArguments("updateResultTable")[0];
		assertEquals(1, rows.size());
		assertEquals("Tenders and dinghies", ((AssetCategory) rows.get(0)).getDescription());
		// Exactly one success event arrives on the global bus. It can only come through the
		// manager, because the form's parent bus is the manager's.
		assertEquals(1, globalEvents.stream().filter(e -> e instanceof AssetEvents.AssetCategoryWriteToDBSuccessEvent).count());

		AssetCategory withoutDescription = new AssetCategory();
		EventBus secondFormEventBus = new EventBus();
		RecordingView secondFormView = new RecordingView();
		// This form's parent is the global bus itself, so a successful save here would show up as
		// a second event.
		new AssetCategoryFormPresenter(globalEventBus, secondFormEventBus, proxy,
				RecordingView.create(AssetCategoryFormView.class, secondFormView), withoutDescription);
		secondFormEventBus.post(new ButtonConfirmClickedEvent());

		assertTrue(secondFormView.wasCalled("showWarning"));
		assertFalse(secondFormView.wasCalled("closeView"));
		// No id was assigned, so the refused category was never persisted.
		assertNull(withoutDescription.getIdAssetCategory());
		// The count stays at one and the manager's table still holds one row, so the refused save
		// neither raised an event nor changed the list.
		assertEquals(1, globalEvents.stream().filter(e -> e instanceof AssetEvents.AssetCategoryWriteToDBSuccessEvent).count());
		assertEquals(manager.getAssetCategoryTablePresenter().getLastResultList().size(), 1);
	}

	@Subscribe
	public void record(Object event) {
		globalEvents.add(event);
	}
}
