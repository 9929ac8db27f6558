/*
 * Lets the presenter bind the export bean, show the uploaded file's name, offer the result for
 * download, report warnings and errors, and close the window.
 */
package si.galsavo.mmweb.views.statistics;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.SpreadsheetData;
import si.galsavo.mmweb.views.base.BaseView;

public interface SpreadsheetView extends BaseView {

	void init(SpreadsheetData spreadsheetData);

	void setFileName(String fileName);

	void showFileDownloadView(FileByteData fileByteData);

	void showWarning(String warning);

	void showError(String error);

	void closeView();
}
