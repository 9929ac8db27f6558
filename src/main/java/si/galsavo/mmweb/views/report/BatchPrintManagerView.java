/*
 * Adds closing, warnings and file download to the batch print search view's operations.
 */
package si.galsavo.mmweb.views.report;

import si.galsavo.common.data.FileByteData;

public interface BatchPrintManagerView extends BatchPrintSearchView {

	void closeView();

	void showWarning(String warning);

	void showFileDownloadView(FileByteData fileByteData);
}
