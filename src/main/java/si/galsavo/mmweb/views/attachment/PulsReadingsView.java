/*
 * The readings presenter drives this contract: it builds the filter form on a bean, adds the paged
 * table on that same bean, and resets the filters.
 */
package si.galsavo.mmweb.views.attachment;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPlsReading;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter row and result table. init must run before addPulsReadingsTable.
 */
public interface PulsReadingsView extends BaseView {

	void init(VPlsReading plsReadingFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the created table presenter, which the caller keeps for later searches.
	 */
	PulsReadingsTablePresenter addPulsReadingsTable(ProxyData proxy, VPlsReading plsReadingFilterData);

	void clearAllFormFields();
}
