/*
 * Declares what a user shortcut search window offers its presenter: a filter form built from a
 * filter bean and data sources, a results table whose presenter it returns, clearing the filters,
 * and showing or hiding a field by id.
 */
package si.galsavo.mmweb.views.user;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface UserShortcutSearchView extends BaseView {

	void init(UserShortcut userShortcutFilterData, Map<String, ListDataSource<?>> dataSourceContainers);

	UserShortcutTablePresenter addUserShortcutTable(ProxyData proxy, UserShortcut userShortcutFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();

	void setFieldVisibleById(String elText, boolean b);

}
