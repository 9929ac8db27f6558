/*
 * Sets up the F&B order search in its constructor: the caption, the filter form over the given
 * VFbOrder, a table presenter built on the same bean, and a first search. Search clicks rerun the
 * table from page one, and clear clicks blank the filter fields. Subclasses reach the table
 * through getFbOrderTablePresenter.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbOrderStatus;
import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mm.entities.VFbTable;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search: the filter form and the table share one filter bean.
 */
public class FbOrderSearchPresenter extends BasePresenter {

	private FbOrderSearchView view;
	private VFbOrder fbOrderFilterData;
	private FbOrderTablePresenter fbOrderTablePresenter;

	public FbOrderSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbOrderSearchView view,
			VFbOrder fbOrderFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.fbOrderFilterData = fbOrderFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("ORDER_NP"));
		// The filter form goes in first so that the table, added next, sits below it in the
		// layout.
		view.init(fbOrderFilterData, getDataSourceMap());
		fbOrderTablePresenter = view.addFbOrderTable(getProxy(), fbOrderFilterData);
		fbOrderTablePresenter.goToFirstPageAndSearch();
	}

	/**
	 * Builds lookup lists for the three filter fields that offer fixed choices, keyed by their
	 * property IDs. The owner field and the two date filters get no list.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("idFbLocation", new ListDataSource<>(getEjbProxy().getSifranti().getAllActiveEntriesOrdered(FbLocation.class, "active", YesNoKey.YES.engVal(), "description"), FbLocation.class));
		dataSourceMap.put("idStatus", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(FbOrderStatus.class), FbOrderStatus.class));
		dataSourceMap.put("idFbTable", new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(VFbTable.class), VFbTable.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Paging restarts at page one because the changed filter may yield fewer pages than the
		// one being shown.
		fbOrderTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	/**
	 * Set during construction, so it is non-null once the constructor returns.
	 */
	public FbOrderTablePresenter getFbOrderTablePresenter() {
		return fbOrderTablePresenter;
	}

	public VFbOrder getVFbOrderFilterData() {
		return fbOrderFilterData;
	}
}
