package si.galsavo.mmweb.views.kupci;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * file np: the filter form over a VDatotekeKupcev bean and the table below it.
 */
public interface OwnerFileManagerView extends BaseView {

	void init(VDatotekeKupcev datotekeKupcevFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	OwnerFileTablePresenter addTable(ProxyData proxy, VDatotekeKupcev datotekeKupcevFilterData);

	void clearAllFormFields();

	void closeView();
}
