/*
 * The operations DataExportFormPresenter needs from its window: fill it from an export, show a
 * notice, offer a file for download, and close.
 */
package si.galsavo.mmweb.views.records;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.NndataExport;
import si.galsavo.mmweb.views.base.BaseView;

public interface DataExportFormView extends BaseView {

	void init(NndataExport dataExport);

	void showNotification(String notification);

	void showFileDownloadView(FileByteData fileByteData);

	void closeView();
}
