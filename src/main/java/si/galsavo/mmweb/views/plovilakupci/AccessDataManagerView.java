package si.galsavo.mmweb.views.plovilakupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VAccessData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * access np: the filter form over a VAccessData bean and the table below it.
 */
public interface AccessDataManagerView extends BaseView {

	void init(VAccessData accessDataFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	AccessDataTablePresenter addTable(ProxyData proxy, VAccessData accessDataFilterData);

	void clearAllFormFields();

	void closeView();
}
