/*
 * Contract that the search presenter drives. The view initialises the form on the shared filter
 * bean, builds the table and returns its presenter, reads the ID field, toggles the three exchange
 * buttons and shows messages.
 */
package si.galsavo.mmweb.views.importlinks;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form over the data-exchange links with their table below it.
 */
public interface ImportLinksSearchView extends BaseView {

	void init(VImportLinks importFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	ImportLinksTablePresenter addRegisterClosureTable(ProxyData proxy, VImportLinks importFilterData);

	void clearAllFormFields();

	Long getIdFieldValue();

	Long getStatusFieldValue();

	void setSendInvoiceButtonVisible(boolean visible);

	void setDataExchangeButtonVisible(boolean visible);

	void setSendAllWaitingButtonVisible(boolean visible);

	void showError(String message);

	void showNotification(String message);

	void showInfo(String message);

	void showResultsOnSearch();
}
