/*
 * Search contract for open invoices: init binds the filter bean to the form, and addInvoicesTable
 * builds the invoices table on the same filter and returns its presenter.
 */
package si.galsavo.mmweb.views.saldkont;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface InvoicePaymentSearchView extends BaseView {

	void init(VSaldkont saldkontFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	InvoiceTablePresenter addInvoicesTable(ProxyData proxyData, Class<?> callerClass, VSaldkont saldkontFilterData, Integer numberOfRows, String tablePropertySetId);

	void clearAllFormFields();

	void showResultsOnSearch();

}
