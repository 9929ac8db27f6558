/*
 * Feeds a lazy VMenu table. The count and each page are fetched from the menu back end with the
 * filter bean and the marina proxy, and page requests also carry the start index, the row count
 * and the sort states. The constructor sets up the view keyed by the "id" property.
 */
package si.galsavo.mmweb.views.menu;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VMenu;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VMenu. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class MenuTablePresenter extends LazyPresenter<VMenu> {

	/**
	 * The same bean the search form is bound to; it is read on every count and page fetch.
	 */
	private VMenu menuFilterData;

	public MenuTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MenuTableView view,
			VMenu menuFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VMenu.class);
		this.menuFilterData = menuFilterData;
		view.initView(VMenu.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getMenu().getMenuFilterResultsCount(getMarinaProxy(), menuFilterData);
	}

	@Override
	public List<VMenu> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getMenu().getMenuFilterResultList(getMarinaProxy(), startIndex, count, menuFilterData, userPropSortStates);
	}

	public VMenu getMenuFilterData() {
		return menuFilterData;
	}
}
