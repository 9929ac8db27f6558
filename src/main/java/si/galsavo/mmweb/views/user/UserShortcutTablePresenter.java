/*
 * Supplies the lazy table with its row count and its pages, both fetched from the user shortcut
 * service with the same filter bean the search form uses. The constructor configures the view with
 * idUserShortcut as the id property and the default number of rows.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of UserShortcut rows, filtered by the bean shared with the search form.
 */
public class UserShortcutTablePresenter extends LazyPresenter<UserShortcut> {

	/**
	 * A shared reference, not a copy, so changes to the bean made elsewhere apply to the next
	 * count or page fetch.
	 */
	private UserShortcut userShortcutFilterData;

	public UserShortcutTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, UserShortcutTableView view,
			UserShortcut userShortcutFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, UserShortcut.class);
		this.userShortcutFilterData = userShortcutFilterData;
		view.initView(UserShortcut.class, "idUserShortcut", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		// The count and the page list are separate calls, but both use the same filter.
		return getEjbProxy().getUserShortcut().getUserShortcutFilterResultsCount(getMarinaProxy(), userShortcutFilterData);
	}

	@Override
	public List<UserShortcut> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The sort map is a LinkedHashMap, so the insertion order of its entries is kept.
		return getEjbProxy().getUserShortcut().getUserShortcutFilterResultList(getMarinaProxy(), startIndex, count, userShortcutFilterData, userPropSortStates);
	}
}
