package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Owner search: a filter form over a Kupci bean and the owner table below it. init must run before
 * addOwnerTable, so the form and the table use the same filter bean.
 */
public interface OwnerSearchView extends BaseView {

	void init(Kupci kupciFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	OwnerTablePresenter addOwnerTable(ProxyData proxy, Kupci kupciFilterData);

	void clearAllFormFields();

	void setFieldVisibleById(String fieldId, boolean visible);
}
