/*
 * Drives the berth income statistics screen by creating one empty filter bean that both the view's
 * form fields and the result table presenter are given, so the refresh handlers below read the
 * calculate type, id and date from that same object. The constructor runs init, which captions the
 * view, builds the form, then attaches the table and loads its first page; the table presenter
 * field stays null until that order completes. Subscribed handlers react to the view's buttons by
 * starting statistics recalculations, a berth history update, or a table search.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.mm.entities.BerthIncomeInstr;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.BerthIncomeInstrEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class BerthIncomeInstrSearchPresenter extends BasePresenter {
	
	private BerthIncomeInstrSearchView view;
	/**
	 * One instance for the presenter's lifetime; it is handed to the form binding and to the table
	 * presenter, so replacing it would disconnect the handlers from what the form and table use.
	 */
	private BerthIncomeInstr berthIncomeInstrFilterData;
	private BerthIncomeInstrTablePresenter berthIncomeInstrTablePresenter;
	
	public BerthIncomeInstrSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, BerthIncomeInstrSearchView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.berthIncomeInstrFilterData = new BerthIncomeInstr();
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("BERTH_INCOME"));
		setDefaultFilterValues();
		// Must run before the table is added, because the view builds its form from this bean and
		// lays out the filter area above where the table is appended.
		view.init(berthIncomeInstrFilterData, getDataSourceMap());
		setFieldsVisibility();
		addBerthIncomeInstrTableAndPerformSearch();
	}

	private void setDefaultFilterValues() {
		
	}
	
	/**
	 * Returns a new empty map, so the field creator receives no list data sources for any filter
	 * field.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}
	
	private void setFieldsVisibility() {
		
	}
	
	public void performSearch() {
		// Resets to the first page before querying, then triggers a second query, and finally lets
		// the view react to new results.
		berthIncomeInstrTablePresenter.goToFirstPageAndSearch();
		berthIncomeInstrTablePresenter.search();
		view.showResultsOnSearch();
	}
	
	private void addBerthIncomeInstrTableAndPerformSearch() {
		// The view constructs the table presenter with the shared filter bean and places the table
		// in its layout; the first page is loaded immediately so the screen opens with results.
		berthIncomeInstrTablePresenter = view.addBerthIncomeInstrTable(getProxy(), berthIncomeInstrFilterData);
		berthIncomeInstrTablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(BerthIncomeInstrEvents.RefreshBerthIncomeEvent event) {
		if (Objects.isNull(berthIncomeInstrFilterData.getCalculateType()) || Objects.isNull(berthIncomeInstrFilterData.getCalculateId())) {
			getEjbProxy().getStatisticsCaller().calculateOnlineAsynchronous(getMarinaProxy(), null, null);
		} else {
			// Registers the type and id with the statistics builder before the asynchronous single
			// calculation is started with the same values.
			getEjbProxy().getStatisticsCaller().addToStatisticsBuilder(getMarinaProxy(), berthIncomeInstrFilterData.getCalculateType(), berthIncomeInstrFilterData.getCalculateId());
			getEjbProxy().getStatisticsCaller().calculateOneAsynchronous(getMarinaProxy(), berthIncomeInstrFilterData.getCalculateType(), berthIncomeInstrFilterData.getCalculateId(), true);
		}
	}
	
	@Subscribe
	public void handleEvent(BerthIncomeInstrEvents.RefreshFullBerthIncomeEvent event) {
		// The full recalculation is period based, so a missing date is reported as missing data
		// and no call is made.
		if (Objects.isNull(berthIncomeInstrFilterData.getDateCalculate())) {
			view.showError(getMarinaProxy().getTranslation("MISSING_DATA") + ": " + getMarinaProxy().getTranslation("DATE_FROM"));
		} else {
			// The entity holds a LocalDate while the statistics call takes a Date, hence the
			// conversion; the second argument is passed as null.
			getEjbProxy().getStatisticsCaller().calculateBerthFullIncomeForPeriod(getMarinaProxy(), DateUtils.convertLocalDateToDate(berthIncomeInstrFilterData.getDateCalculate()), null, false);
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Unlike performSearch, this only resets to the first page and searches once.
		berthIncomeInstrTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}
	
	public BerthIncomeInstrTablePresenter getBerthIncomeInstrTablePresenter() {
		return berthIncomeInstrTablePresenter;
	}
	
	@Subscribe
	public void handleEvent(BerthIncomeInstrEvents.RefreshBerthHistoryEvent event) {
		// Same date guard as the full recalculation; the success notification is shown only after
		// the history call returns without throwing.
		if (Objects.isNull(berthIncomeInstrFilterData.getDateCalculate())) {
			view.showError(getMarinaProxy().getTranslation("MISSING_DATA") + ": " + getMarinaProxy().getTranslation("DATE_FROM"));
		} else {
			getEjbProxy().getNnprivez().createOrUpdateNnprivezCoodebookToHistoryOnFirstDayOfMonth(getMarinaProxy(), berthIncomeInstrFilterData.getDateCalculate());
			view.showNotification(getMarinaProxy().getTranslation("SUCCESS_NS"));
		}
	}
	
}
