/*
 * Sets up the berth type search screen. The constructor sets the caption, defaults the filter to
 * active records, passes the filter to the form and adds a lazy table that searches at once. The
 * form and the table get the same filter instance, which the table's queries read. Search and
 * clear buttons arrive as bus events.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.NnprivezType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class BerthTypeSearchPresenter extends BasePresenter {

	private BerthTypeSearchView view;
	
	private NnprivezType nnprivezTypeFilterData;
	private BerthTypeTablePresenter nnprivezTypeTablePresenter;
	
	public BerthTypeSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, BerthTypeSearchView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		nnprivezTypeFilterData = new NnprivezType();
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("BERTH_TYPE_NP"));
		setDefaultFilterValues();
		view.init(nnprivezTypeFilterData, null);
		addNnprivezTypeTableAndPerformSearch();
	}
	
	private void setDefaultFilterValues() {
		// Fills Akt only when it is unset, so a value already on the filter is kept.
		if(Objects.isNull(nnprivezTypeFilterData.getAkt())) {
			nnprivezTypeFilterData.setAkt(YesNoKey.YES.engVal());//default filter value
		}
	}
	
	/**
	 * Unlike the search button handler, this public entry also calls search() after
	 * goToFirstPageAndSearch.
	 */
	public void performSearch() {
		nnprivezTypeTablePresenter.goToFirstPageAndSearch();
		nnprivezTypeTablePresenter.search();
		view.showResultsOnSearch();
	}

	private void addNnprivezTypeTableAndPerformSearch() {
		nnprivezTypeTablePresenter = view.addNnprivezTypeTable(getProxy(), nnprivezTypeFilterData);
		nnprivezTypeTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		nnprivezTypeTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clearing only resets the form fields; no search follows.
		view.clearAllFormFields();
	}

	public BerthTypeTablePresenter getNnprivezTypeTablePresenter() {
		return nnprivezTypeTablePresenter;
	}

}
