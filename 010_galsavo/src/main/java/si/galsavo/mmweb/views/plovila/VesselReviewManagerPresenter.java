package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Pregledi;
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

	public VesselReviewManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselReviewManagerView view,
			Class<?> callerClass, VPregledi preglediFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.callerClass = callerClass;
		this.preglediFilterData = preglediFilterData == null ? new VPregledi() : preglediFilterData;
		view.setViewCaption(getProxy().getTranslation("BOAT_REVIEW_NP"));
		view.init(this.preglediFilterData, getDataSourceMap());
		tablePresenter = view.addTable(getProxy(), this.preglediFilterData);
		tablePresenter.goToFirstPageAndSearch();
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
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VPregledi.class)) {
			VPregledi row = (VPregledi) event.getSelectedBean();
			getGlobalEventBus().post(event);
			view.showVesselReviewFormView(getEjbProxy().getUtils().findEntity(Pregledi.class, row.getIdPregledi()));
		}
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		view.showVesselReviewFormView(newVesselReview());
	}

	@Subscribe
	public void handleEvent(VesselReviewEvents.VesselReviewWriteToDBSuccessEvent event) {
		tablePresenter.search();
	}

	public VesselReviewTablePresenter getTablePresenter() {
		return tablePresenter;
	}

	public VPregledi getPreglediFilterData() {
		return preglediFilterData;
	}

	/**
	 * A new review is of the filter's vessel.
	 */
	private Pregledi newVesselReview() {
		Pregledi pregledi = new Pregledi();
		pregledi.setIdPlovila(preglediFilterData.getIdPlovila());
		return pregledi;
	}
}
