/*
 * Drives the bookkeeping-rules search window. Setup runs in a fixed order: caption, then filter
 * defaults, then the form built from the filter bean and the combo-box sources, then a lazy
 * results table that runs its first search. Search and clear button events arrive on the presenter
 * bus. A search sends the table back to page one. The form and the table presenter share the same
 * filter object, so the query reads whatever the form holds.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class BookkeepingRulesSearchPresenter extends BasePresenter {

	private BookkeepingRulesSearchView view;
	private BookkeepingRulesTablePresenter bookkeepingRulesTablePresenter;
	private BookkeepingRules bookkeepingRulesFilterData;
	
	public BookkeepingRulesSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			BookkeepingRulesSearchView view, BookkeepingRules bookkeepingRulesFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.bookkeepingRulesFilterData = bookkeepingRulesFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("BOOKKEEPING_NS") + " " + getProxy().getTranslation("RULE_NP"));
		setDefaultFilterValues();
		// The last argument comes from the settings and decides whether the view builds the
		// location filter field.
		view.init(bookkeepingRulesFilterData, getDataSourceMap(), getEjbProxy().getSettings().isMarinaLocationsModule(false));
		// The table must be added after view.init, because the view places it below the filter
		// fields and search buttons that init adds.
		addBookkeepingRulesTable();
		setFieldsVisible();
	}

	
	private void setDefaultFilterValues() {
	}

	private void setFieldsVisible() {
	}

	/**
	 * Each key is the property id the field creator looks up, so a key that does not match a
	 * BookkeepingRules property gives that field no list of choices; profit centers and locations
	 * hold only active entries, sorted by "opis".
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("type", new ListDataSource<>(AccountType.getAvailableTypes(getMarinaProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("condition1", new ListDataSource<>(BookkeepingRules.ConditionType.getAvailableTypes(getMarinaProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("profitCenter", new ListDataSource<Nnpc>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnpc.class, "active", "opis"), Nnpc.class));
		dataSourceMap.put("nnlocationId", new ListDataSource<Nnlocation>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nnlocation.class, "akt", "opis"), Nnlocation.class));
		return dataSourceMap;
	}
	
	private void addBookkeepingRulesTable() {
		bookkeepingRulesTablePresenter = view.addBookkeepingRulesTable(getProxy(), bookkeepingRulesFilterData);
		// Runs the first query as the window opens, so results show before any button is pressed.
		bookkeepingRulesTablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		searchData();
	}
	
	public void searchData() {
		// Goes back to the first page so that a narrower filter never leaves the table on a page
		// past its last result.
		bookkeepingRulesTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clearing only empties the form; the table keeps its old rows until the next search.
		view.clearAllFormFields();
	}

	public BookkeepingRulesTablePresenter getBookkeepingRulesTablePresenter() {
		return bookkeepingRulesTablePresenter;
	}

	public BookkeepingRules getBookkeepingRulesFilterData() {
		return bookkeepingRulesFilterData;
	}
}
