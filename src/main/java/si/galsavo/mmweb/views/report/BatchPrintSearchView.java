/*
 * What BatchPrintSearchPresenter needs: bind the filter, add a table that returns its own
 * presenter, and clear the filter fields.
 */
package si.galsavo.mmweb.views.report;

import si.galsavo.mm.entities.VBatchPrint;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface BatchPrintSearchView extends BaseView {

	void init(VBatchPrint batchPrintFilterData);

	BatchPrintTablePresenter addBatchPrintTable(ProxyData proxyData, VBatchPrint batchPrintFilterData);

	void clearAllFormFields();
}
