package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Search over VKupciCreditCard: the filter form and the table below it. init must run before the table is
 * added, so the form and the table use the same filter bean.
 */
public interface OwnerCreditCardSearchView extends BaseView {

	void init(VKupciCreditCard kupciCreditCardFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	OwnerCreditCardTablePresenter addOwnerCreditCardTable(ProxyData proxy, VKupciCreditCard kupciCreditCardFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();

	void setSearchButtonEnterKeyClickShortcut();

	void removeSearchButtonClickShortcut();

	void closeView();
}
