/*
 * Contract between the long operation manager presenter and its window: it builds the filter and
 * both tables, drives the filter fields and the row selection, and opens related views.
 */
package si.galsavo.mmweb.views.operation;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.LongOperationDetail;
import si.galsavo.mm.entities.VLongOperation;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.saldkont.InvoiceGeneratorMainPresenter;

/**
 * The long operations: the filter, the table of operations and the table of the selected
 * operation's failed details.
 */
public interface LongOperationManagerView extends BaseView {

	/**
	 * Must run before the filter field setters, which work on the form it builds.
	 */
	void init(VLongOperation longOperationFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	LongOperationTablePresenter addLongOperationTable(ProxyData proxy, VLongOperation longOperationFilterData);

	LongOperationDetailTablePresenter addLongOperationDetailTable(ProxyData proxy, LongOperationDetail longOperationDetailFilterData);

	void selectLongOperationById(Long idLongOperation);

	void setUserCreatedFilterFieldValue(String value);

	void setTypeFilterFieldValue(Object value);

	void setStatusFilterFieldValue(Object value);

	/**
	 * Returns the presenter of the opened invoice generator, so the caller can keep working with
	 * it.
	 */
	InvoiceGeneratorMainPresenter showInvoiceGeneratorView(VSaldkont invoiceResultsFilterData);

	void showWarehouseArticleManagerView(VSArtikli artikliFilterData);
}
