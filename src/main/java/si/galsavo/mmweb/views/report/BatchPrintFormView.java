/*
 * Window operations BatchPrintFormPresenter calls: bind the BatchPrint bean with its choice lists,
 * fill the translations table and select a row in it, offer a download, show warnings, errors or
 * notices, and close.
 */
package si.galsavo.mmweb.views.report;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.VPrintPrevod;
import si.galsavo.mmweb.views.base.BaseView;

public interface BatchPrintFormView extends BaseView {

	void init(BatchPrint batchPrint, Map<String, ListDataSource<?>> dataSourceMap);

	void updatePrintTranslationsTable(List<VPrintPrevod> printTranslations);

	void selectPrintTranslation(VPrintPrevod printTranslation);

	void showFileDownloadView(FileByteData fileByteData);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void closeView();
}
