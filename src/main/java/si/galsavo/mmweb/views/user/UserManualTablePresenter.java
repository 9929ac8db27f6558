/*
 * Lazy data source for the manual table: LazyPresenter asks getNumberOfResults for the total and
 * getResultList for each page, and both pass the held filter bean to the user manual EJB.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.UserManual;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class UserManualTablePresenter extends LazyPresenter<UserManual> {

	private UserManual userManualFilterData;

	public UserManualTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, UserManualTableView view,
			UserManual userManualFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, UserManual.class);
		// Kept by reference, so changes to the shared filter object apply to the next count and
		// page query.
		this.userManualFilterData = userManualFilterData;
		view.initView(UserManual.class, UserManual.ID_USER_MANUAL, Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getUserManual().getUserManualFilterResultsCount(getMarinaProxy(), userManualFilterData);
	}

	@Override
	public List<UserManual> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select the page; the sort states map property ids to Boolean flags
		// in the map's insertion order.
		return getEjbProxy().getUserManual().getUserManualFilterResultList(getMarinaProxy(), startIndex, count, userManualFilterData, userPropSortStates);
	}
}
