package si.galsavo.mmweb.views.saldkont;

import java.time.LocalDate;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Export of the guest book from a date on: sent to the register, or downloaded as a file.
 */
public interface ExportToAjpesFormFiewView extends BaseView {

	void init(LocalDate dateFrom);

	LocalDate getDateFromFieldValue();

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void showFileDownloadView(FileByteData fileByteData);

	void closeView();
}
