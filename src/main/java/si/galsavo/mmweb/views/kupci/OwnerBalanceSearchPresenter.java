/*
 * The constructor sets up the whole search in one pass: caption, default location, form, table,
 * then the location field's visibility and editability. After that it only reacts to search and
 * clear clicks. The filter bean is changed in place and never replaced, because replacing it would
 * cut the form off from the table presenter that reads it on each search.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Drives the owner balance search. The form and the table presenter share one filter bean.
 */
public class OwnerBalanceSearchPresenter extends BasePresenter {

	private OwnerBalanceSearchView view;
	private OwnerBalanceTablePresenter ownerBalanceTablePresenter;
	private VKupciBalance kupciBalanceFilterData;

	public OwnerBalanceSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, OwnerBalanceSearchView view,
			VKupciBalance kupciBalanceFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.kupciBalanceFilterData = kupciBalanceFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("BALANCE_NS"));
		// Without a location in the filter the user's current location is shown.
		if (Objects.isNull(kupciBalanceFilterData.getNnlocationId())) {
			// Must run before view.init, so the form shows the default location and the first
			// search filters by it.
			kupciBalanceFilterData.setNnlocationId(getProxy().getLocationId());
		}
		view.init(kupciBalanceFilterData, getDataSourceMap());
		ownerBalanceTablePresenter = view.addOwnerBalanceTable(getProxy(), kupciBalanceFilterData);
		// The first search runs at once, so the window opens with the balances of the current
		// location.
		ownerBalanceTablePresenter.goToFirstPageAndSearch();
		// The location field shows only when the marina locations module is on, and it is editable
		// only with the switch-location right.
		view.setNnlocationIdFieldVisible(getEjbProxy().getSettings().isMarinaLocationsModule(false));
		view.setNnlocationIdFieldEnabled(getProxy().doesUserHaveRight(RightsPravica.SWITCH_LOCATION));
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Offers only the locations active for the current user, under the filter property
		// nnlocationId.
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()),
				Nnlocation.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Restarting from the first page keeps the pager from pointing past the end of a smaller
		// result.
		ownerBalanceTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clearing searches again as well, so the table matches the emptied filter.
		view.clearAllFormFields();
		ownerBalanceTablePresenter.goToFirstPageAndSearch();
	}

	public OwnerBalanceTablePresenter getOwnerBalanceTablePresenter() {
		return ownerBalanceTablePresenter;
	}

	public VKupciBalance getKupciBalanceFilterData() {
		return kupciBalanceFilterData;
	}
}
