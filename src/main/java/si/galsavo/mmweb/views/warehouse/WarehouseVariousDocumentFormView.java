/*
 * View contract for a various document form. init binds the header to the document. The lines
 * table, added later, returns its presenter so the caller can run its searches, and opening the
 * traffic form likewise returns that form's presenter.
 */
package si.galsavo.mmweb.views.warehouse;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SRazniDok;
import si.galsavo.mm.entities.SRdPromet;
import si.galsavo.mm.entities.VSRdPromet;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Header of one warehouse document and, once it is saved, the table of its lines.
 */
public interface WarehouseVariousDocumentFormView extends BaseView {

	void init(SRazniDok document, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * The filter data carries the document id that restricts the lines shown.
	 */
	WarehouseVariousTrafficTablePresenter addWarehouseVariousTrafficTable(ProxyData proxyData, VSRdPromet trafficFilterData);

	void setFieldInputRequired(String propertyId);

	/**
	 * One switch covers header editing and the confirm button together.
	 */
	void setFormEnabled(boolean enabled);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	WarehouseVariousTrafficFormPresenter showWarehouseVariousTrafficFormView(SRdPromet traffic);
}
