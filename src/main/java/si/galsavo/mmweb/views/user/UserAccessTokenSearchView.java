/*
 * Defines the search screen's view calls: bind the filter form, create the result table and return
 * its presenter, clear the fields, and show results after a search.
 */
package si.galsavo.mmweb.views.user;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface UserAccessTokenSearchView extends BaseView {
	
	public void init(NuserAccessToken filterData, Map<String, ListDataSource<?>> dataSourceMap);
	
	/**
	 * The returned presenter is the one the search presenter keeps and uses for every search.
	 */
	public UserAccessTokenTablePresenter addUserAccessTokenTable(ProxyData proxy, NuserAccessToken filterData);
	
	public void clearAllFormFields();
	
	public void showResultsOnSearch();
	
}
