package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VKupci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * loyalty ns: the filter form over a VKupci bean and the table below it.
 */
public interface OwnerLoyaltyManagerView extends BaseView {

	void init(VKupci kupciFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	OwnerLoyaltyTablePresenter addTable(ProxyData proxy, VKupci kupciFilterData);

	void clearAllFormFields();

	void showNotification(String notification);

	void closeView();
}
