/*
 * Contract the document form presenter drives: init builds the header from a document and its
 * lookup sources, the setters then switch fields and buttons, and two methods create child views
 * and return their presenters.
 */
package si.galsavo.mmweb.views.warehouse;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.VSPromet;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Header of one warehouse document and, once it is saved, the table of its lines.
 */
public interface WarehouseDocumentFormView extends BaseView {

	void init(SDokument document, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the new table's presenter so the caller can start searches on it.
	 */
	WarehouseTrafficTablePresenter addWarehouseTrafficTable(ProxyData proxyData, VSPromet trafficFilterData);

	void setFieldInputRequired(String propertyId);

	void setFormEnabled(boolean enabled);

	void setFieldVisible(String propertyId, boolean visible);

	void setFinishButtonVisible(boolean visible);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	IssueTrafficFormPresenter showIssueTrafficFormView(SPromet traffic);
}
