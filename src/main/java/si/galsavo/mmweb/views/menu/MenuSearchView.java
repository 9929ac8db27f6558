package si.galsavo.mmweb.views.menu;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VMenu;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Search over VMenu: the filter form and the table below it. init must run before the table is
 * added, so the form and the table use the same filter bean.
 */
public interface MenuSearchView extends BaseView {

	void init(VMenu menuFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	MenuTablePresenter addMenuTable(ProxyData proxy, VMenu menuFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();

	void setSearchButtonEnterKeyClickShortcut();

	void removeSearchButtonClickShortcut();

	void closeView();
}
