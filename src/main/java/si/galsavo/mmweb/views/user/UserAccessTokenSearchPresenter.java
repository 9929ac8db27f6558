/*
 * Search screen for user access tokens, driven by one filter entity. The constructor sets the
 * caption, defaults the active filter to YES when it is blank, binds the filter and the dropdown
 * lists in the view, then has the view create the table presenter with the same filter object and
 * runs a first search. The search button searches again from the first page and then shows the
 * results; the clear button empties the form fields.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mm.entities.Sifrant;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class UserAccessTokenSearchPresenter extends BasePresenter {
	
	private UserAccessTokenSearchView view;
	private UserAccessTokenTablePresenter userAccessTokenTablePresenter;
	/**
	 * One object is shared by the form and the table presenter, and setDefaultFilterValues changes
	 * it.
	 */
	private NuserAccessToken filterData;

	public UserAccessTokenSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			UserAccessTokenSearchView view, NuserAccessToken filterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.filterData = filterData;
		init();
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		// Runs before view.init so that the form opens with the default already in place.
		setDefaultFilterValues(filterData);
		view.init(filterData, getDataSourceMap());
		userAccessTokenTablePresenter = view.addUserAccessTokenTable(getProxy(), filterData);
		// A search is run at once, so the table shows active tokens before the user clicks Search.
		userAccessTokenTablePresenter.goToFirstPageAndSearch();
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("appCode", new ListDataSource<Sifrant>(getEjbProxy().getSifranti().getAllSifrantByStringtableAndIdString(
				"NUSER_ACCESS_TOKEN", "APP_CODE"), Sifrant.class));
		dataSourceMap.put("nuser", new ListDataSource<Nuser>(
				getEjbProxy().getSifranti().getAllActiveEntriesOrdered(Nuser.class, "akt", "user"), Nuser.class));
		return dataSourceMap;
	}

	protected String getViewCaption() {
		return getProxy().getTranslation("ACCESS_TOKENS");
	}
	
	private void setDefaultFilterValues(NuserAccessToken filterData) {
		// Only a blank value is replaced, so an active value the caller set is kept.
		if(StringUtils.isBlank(filterData.getActive())) {
			filterData.setActive(YesNoKey.YES.engVal());
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		userAccessTokenTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}
	
	public UserAccessTokenTablePresenter getUserAccessTokenTablePresenter() {
		return userAccessTokenTablePresenter;
	}
	
	public NuserAccessToken getFilterData() {
		return filterData;
	}

}
