/*
 * Runs the berth reviews window: a filter form, a lazy table over the same filter bean, and an
 * insert button. Search and clear both restart the table at its first page; clear empties the
 * filter first. A selected row is passed to the global bus and opened in the review form as the
 * loaded entity. Insert makes a review for the filter's berth, or first asks for a berth and uses
 * the first one chosen. A successful save searches the table again.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.PreglediPrivez;
import si.galsavo.mm.entities.VPreglediPrivez;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.BerthEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The reviews of berths; a review is inserted or edited in the berth review form.
 */
public class BerthReviewManagerPresenter extends BasePresenter {

	private BerthReviewManagerView view;
	private BerthReviewTablePresenter tablePresenter;
	private VPreglediPrivez preglediPrivezFilterData;
	private Class<?> callerClass;

	public BerthReviewManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthReviewManagerView view,
			Class<?> callerClass, VPreglediPrivez preglediPrivezFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.callerClass = callerClass;
		// A null filter is replaced by an empty one, so the form and the table always have a bean
		// to bind.
		this.preglediPrivezFilterData = preglediPrivezFilterData == null ? new VPreglediPrivez() : preglediPrivezFilterData;
		view.setViewCaption(getProxy().getTranslation("BERTH_REVIEW_NP"));
		view.init(this.preglediPrivezFilterData, getDataSourceMap());
		tablePresenter = view.addTable(getProxy(), this.preglediPrivezFilterData);
		tablePresenter.goToFirstPageAndSearch();
		// This must follow addTable, because the button goes into the table's page navigation.
		view.addInsertButton();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		tablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		tablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * A selected row is passed on to the caller's bus, and opened in its form.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom holds when the event's target class is VPreglediPrivez or one of its
		// supertypes; a null selection is skipped.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VPreglediPrivez.class)) {
			VPreglediPrivez row = (VPreglediPrivez) event.getSelectedBean();
			// The event is passed to the global bus before the form opens.
			getGlobalEventBus().post(event);
			view.showBerthReviewFormView(getEjbProxy().getUtils().findEntity(PreglediPrivez.class, row.getIdPreglediPrivez()));
		}
	}

	/**
	 * Without the filter's berth the berth is picked first.
	 */
	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		if (Objects.isNull(preglediPrivezFilterData.getIdPrivez())) {
			// The berth selection view opens with empty berth and reservation filters.
			view.showBerthSelectionView(new Nnprivez(), new VRezervac());
		} else {
			view.showBerthReviewFormView(newBerthReview(preglediPrivezFilterData.getIdPrivez()));
		}
	}

	@Subscribe
	public void handleEvent(BerthEvents.SelectedBerthsListEvent event) {
		// Only the first berth in the list is used; for example, with two berths chosen, one
		// review is made, for the first berth.
		view.showBerthReviewFormView(newBerthReview(event.getSelectedBerthsList().get(0).getIdPrivez()));
	}

	@Subscribe
	public void handleEvent(BerthEvents.BerthReviewWriteToDBSuccessEvent event) {
		// The search re-runs with the current filter, so a saved review shows up in the table.
		tablePresenter.search();
	}

	public BerthReviewTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public VPreglediPrivez getPreglediPrivezFilterData() {
		return preglediPrivezFilterData;
	}

	private PreglediPrivez newBerthReview(Long idPrivez) {
		// Only the berth id is set; insert defaults such as the date are left to the form
		// presenter.
		PreglediPrivez preglediPrivez = new PreglediPrivez();
		preglediPrivez.setIdPrivez(idPrivez);
		return preglediPrivez;
	}
}
