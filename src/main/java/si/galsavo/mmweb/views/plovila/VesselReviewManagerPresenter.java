/*
 * Drives the vessel review list window. The constructor sets the caption and builds the filter
 * form over a filter bean it shares with the table. It runs the first search and only then adds
 * the insert button. Search and clear run the table again from its first page, and a successful
 * save runs the search again without that reset. Selecting a review loads the full entity and
 * opens it in the form. Insert opens a new review for the filter's vessel, or first opens a vessel
 * overview; picking a vessel there closes the overview and starts the review.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VPregledi;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.VesselReviewEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The reviews of vessels; a review is inserted or edited in the vessel review form.
 */
public class VesselReviewManagerPresenter extends BasePresenter {

	private VesselReviewManagerView view;
	private VesselReviewTablePresenter tablePresenter;
	private VPregledi preglediFilterData;
	private Class<?> callerClass;
	/**
	 * Set only when insert opens the vessel overview; the VPlovila selection branch closes that
	 * window through it.
	 */
	private VesselOverviewPresenter vesselOverviewPresenter;

	public VesselReviewManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselReviewManagerView view,
			Class<?> callerClass, VPregledi preglediFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.callerClass = callerClass;
		// A null filter becomes an empty VPregledi, so the form, the table and the insert check
		// all work on one non-null bean.
		this.preglediFilterData = preglediFilterData == null ? new VPregledi() : preglediFilterData;
		view.setViewCaption(getProxy().getTranslation("BOAT_REVIEW_NP"));
		view.init(this.preglediFilterData, getDataSourceMap());
		tablePresenter = view.addTable(getProxy(), this.preglediFilterData);
		// The table presenter must exist before the insert button, which the view places in the
		// table's navigation bar.
		tablePresenter.goToFirstPageAndSearch();
		view.addInsertButton();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The nnlocationId field lists only the locations active for the current user.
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
	 * A selected row is passed on to the caller's bus, and opened in its form. A vessel picked for
	 * a new review closes the vessel search and opens the new review.
	 */
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// This branch relies on vesselOverviewPresenter having been set by the insert handler.
		if (event.getSelectedBean() instanceof VPlovila) {
			vesselOverviewPresenter.getView().closeView();
			view.showVesselReviewFormView(newVesselReview(((VPlovila) event.getSelectedBean()).getId()));
			return;
		}
		// isAssignableFrom holds when the event's target class is VPregledi or one of its
		// supertypes.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VPregledi.class)) {
			VPregledi row = (VPregledi) event.getSelectedBean();
			getGlobalEventBus().post(event);
			// The view row carries only the id, so the full Pregledi is loaded by it before the
			// form opens.
			view.showVesselReviewFormView(getEjbProxy().getUtils().findEntity(Pregledi.class, row.getIdPregledi()));
		}
	}

	/**
	 * Without the filter's vessel the vessel is picked first.
	 */
	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		// For example, a filter with idPlovila 5 opens a new review with idPlovila 5 directly,
		// while a filter with no vessel first shows every vessel through an empty VPlovila filter.
		if (Objects.isNull(preglediFilterData.getIdPlovila())) {
			vesselOverviewPresenter = view.showVesselOverviewView(new VPlovila());
		} else {
			view.showVesselReviewFormView(newVesselReview(preglediFilterData.getIdPlovila()));
		}
	}


	@Subscribe
	public void handleEvent(VesselReviewEvents.VesselReviewWriteToDBSuccessEvent event) {
		// Runs the search again, unlike search and clear, which first go back to page one.
		tablePresenter.search();
	}

	public VesselReviewTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public VPregledi getPreglediFilterData() {
		return preglediFilterData;
	}

	/**
	 * A new review that carries only the vessel id; everything else is left for the form.
	 */
	private Pregledi newVesselReview(Long idPlovila) {
		Pregledi pregledi = new Pregledi();
		pregledi.setIdPlovila(idPlovila);
		return pregledi;
	}
}
