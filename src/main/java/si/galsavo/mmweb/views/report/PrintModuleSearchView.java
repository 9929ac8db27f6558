/*
 * Window contract for the print module search: init builds the filter form for the filter bean,
 * and addPrintModuleTable creates the result table and returns its presenter.
 */
package si.galsavo.mmweb.views.report;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPrintModuli;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface PrintModuleSearchView extends BaseView {

	void init(VPrintModuli printModuliFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	PrintModuleTablePresenter addPrintModuleTable(ProxyData proxyData, VPrintModuli printModuliFilterData);

	void clearAllFormFields();
}
