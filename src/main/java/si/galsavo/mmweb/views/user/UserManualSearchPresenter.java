/*
 * Drives the user manual search window. The constructor captions the view, builds the filter form
 * and the lazy results table over one shared UserManual filter bean, and runs a first search.
 * Search and Clear clicks on the presenter bus both restart the query from the first page; Clear
 * first empties the filter fields.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.UserManual;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class UserManualSearchPresenter extends BasePresenter {

	private UserManualSearchView view;
	private UserManualTablePresenter userManualTablePresenter;
	private UserManual userManualFilterData;

	public UserManualSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, UserManualSearchView view,
			UserManual userManualFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty UserManual, so the form and the table presenter always
		// receive the same non-null instance.
		this.userManualFilterData = Objects.nonNull(userManualFilterData) ? userManualFilterData : new UserManual();
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("USER_MANUALS"));
		view.init(userManualFilterData, getDataSourceMap());
		// The table must exist before the search below and before any button event, since both
		// handlers call it.
		userManualTablePresenter = view.addUserManualTable(getProxy(), userManualFilterData);
		userManualTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The location filter's choices are the active locations of the logged-in user.
		dataSourceMap.put(UserManual.NNLOCATION_ID, new ListDataSource<>(getEjbProxy().getLocation().getActiveLocationsForUser(getProxy().getNuser()),
				Nnlocation.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		userManualTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		userManualTablePresenter.goToFirstPageAndSearch();
	}

	public UserManualTablePresenter getUserManualTablePresenter() {
		return userManualTablePresenter;
	}
}
