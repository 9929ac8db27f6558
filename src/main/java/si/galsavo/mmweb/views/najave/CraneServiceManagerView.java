package si.galsavo.mmweb.views.najave;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNajaveService;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * service np: the filter form over a VNajaveService bean and the table below it.
 */
public interface CraneServiceManagerView extends BaseView {

	void init(VNajaveService najaveServiceFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	CraneServiceTablePresenter addTable(ProxyData proxy, VNajaveService najaveServiceFilterData);

	void clearAllFormFields();

	void closeView();
}
