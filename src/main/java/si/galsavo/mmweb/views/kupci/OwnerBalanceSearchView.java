/*
 * Window contract for the owner balance search. addOwnerBalanceTable builds the table and returns
 * its presenter, which the caller keeps in order to start searches. The setters let a caller hide
 * the whole filter, the location field or the owner name fields, or lock the location.
 */
package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Owner balance search: the filter form and the balance table below it. init must run before addOwnerBalanceTable.
 */
public interface OwnerBalanceSearchView extends BaseView {

	void init(VKupciBalance kupciBalanceFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	OwnerBalanceTablePresenter addOwnerBalanceTable(ProxyData proxyData, VKupciBalance kupciBalanceFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();

	void setNnlocationIdFieldEnabled(boolean isEnabled);

	void setFilterLayoutVisible(boolean isVisible);

	void setNnlocationIdFieldVisible(boolean isVisible);

	void setKupciImeFieldVisible(boolean isVisible);

	void setKupciPriimekFieldVisible(boolean isVisible);
}
