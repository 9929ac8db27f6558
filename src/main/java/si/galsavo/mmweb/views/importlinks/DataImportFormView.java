package si.galsavo.mmweb.views.importlinks;

import java.util.List;

import si.galsavo.mm.entities.Nnimport;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Import of a text file into one table: the import type and the uploaded file.
 */
public interface DataImportFormView extends BaseView {

	void init(List<Nnimport> importTypes);

	String getSelectedImportType();

	void setUploadedFileName(String fileName);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();
}
