/*
 * The export presenter drives this contract: it builds the filter form on a bean, adds the paged
 * table bound to that same bean, and resets the filters.
 */
package si.galsavo.mmweb.views.attachment;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPlsReadingExp;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter row and result table. init must run before addPulsExportReadingsTable.
 */
public interface PulsExportReadingsView extends BaseView {

	void init(VPlsReadingExp plsReadingExpFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the new table presenter; the caller keeps it for later searches.
	 */
	PulsExportReadingsTablePresenter addPulsExportReadingsTable(ProxyData proxy, VPlsReadingExp plsReadingExpFilterData);

	void clearAllFormFields();
}
