/*
 * Search window contract: init builds the filter form, addUserManualTable attaches the results
 * table and returns its presenter, and clearAllFormFields empties the filters.
 */
package si.galsavo.mmweb.views.user;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.UserManual;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface UserManualSearchView extends BaseView {

	void init(UserManual userManualFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	UserManualTablePresenter addUserManualTable(ProxyData proxyData, UserManual userManualFilterData);

	void clearAllFormFields();
}
