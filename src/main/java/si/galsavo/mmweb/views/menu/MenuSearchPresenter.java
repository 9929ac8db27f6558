/*
 * Sets up the menu search and runs it again when the buttons are clicked. The constructor sets the
 * view's caption, binds the form to the filter bean, adds the table presenter over the same bean
 * and runs a first search, in that order. The search and clear buttons both return to the first
 * page.
 */
package si.galsavo.mmweb.views.menu;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.VMenu;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Drives the menu search. The form and the table presenter share one filter bean.
 */
public class MenuSearchPresenter extends BasePresenter {

	private MenuSearchView view;
	private MenuTablePresenter menuTablePresenter;
	private VMenu menuFilterData;

	public MenuSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MenuSearchView view,
			VMenu menuFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty VMenu, so the form and the table always share a non-null
		// bean.
		this.menuFilterData = menuFilterData == null ? new VMenu() : menuFilterData;
		view.setViewCaption(getProxy().getTranslation("MENU_NS"));
		view.init(this.menuFilterData, getDataSourceMap());
		menuTablePresenter = view.addMenuTable(getProxy(), this.menuFilterData);
		menuTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The key matches the nnlocationId filter field, which lists the locations that are active
		// for the user held by the proxy.
		dataSourceMap.put("nnlocationId", new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()), Nnlocation.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		menuTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// The fields are emptied before the search, so the refreshed table follows the cleared
		// form.
		view.clearAllFormFields();
		menuTablePresenter.goToFirstPageAndSearch();
	}

	public MenuTablePresenter getMenuTablePresenter() {
		return menuTablePresenter;
	}

	public MenuSearchView getMenuSearchView() {
		return view;
	}

	public VMenu getMenuFilterData() {
		return menuFilterData;
	}
}
