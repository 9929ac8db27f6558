/*
 * The meter presenter drives this contract: it builds the filter form on a PlsMeter bean, adds the
 * paged table on the same bean, and resets the filters.
 */
package si.galsavo.mmweb.views.attachment;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.PlsMeter;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter row and result table. init must run before addPulsTable.
 */
public interface PulsView extends BaseView {

	void init(PlsMeter plsMeterFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	PulsTablePresenter addPulsTable(ProxyData proxy, PlsMeter plsMeterFilterData);

	void clearAllFormFields();
}
