package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VOsebe;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * guest np: the filter form over a VOsebe bean and the table below it.
 */
public interface PersonManagerView extends BaseView {

	void init(VOsebe personFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	PersonTablePresenter addTable(ProxyData proxy, VOsebe personFilterData);

	void clearAllFormFields();

	void closeView();
}
